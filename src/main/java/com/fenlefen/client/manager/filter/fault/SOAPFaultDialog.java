/*
 * Supplies the editor entry for a SOAP fault filter: an icon id, a category, a type name and two
 * property pages. The first page is an inner class that builds its widgets directly with SWT. When
 * its createControl runs, it stacks a name panel, a format group and a contents group in a
 * one-column grid, and registers each input with the page as an attribute keyed by a field name.
 * Both icon lookups come from getSmallIconId, so the image and its descriptor stay paired.
 */
package com.fenlefen.client.manager.filter.fault;

import com.fenlefen.client.manager.Images;
import com.fenlefen.client.manager.attr.ButtonAttribute;
import com.fenlefen.client.manager.attr.RadioGroupAttribute;
import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.filter.DefaultGUIFilter;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.client.manager.wizard.FenlefenPage;

import java.util.Vector;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;

public class SOAPFaultDialog extends DefaultGUIFilter { 
 
    public String getSmallIconId() { 
        return "soapfault"; 
    } 
 
    public Image getSmallImage() { 
        // Looks the image up in the shared registry under the id from getSmallIconId, so
        // overriding that id moves this image and the descriptor below together.
        return Images.getImageRegistry().get(getSmallIconId()); 
    } 
 
    public ImageDescriptor getSmallIcon() { 
        return Images.getImageDescriptor(getSmallIconId()); 
    } 
  
    public String[] getCategories() { 
        return new String[] {___2("FAULT_HANDLERS")}; 
    } 

    public Vector getPropertyPages() { 
        Vector pages = new Vector(); 
        // Order sets the page sequence: the SOAP fault settings come first, then the log page from
        // createLogPage; a new Vector and new pages are built on each call.
        pages.add(new SOAPFaultPage()); 
        pages.add(createLogPage()); 
        return pages; 
    } 
    
    public String getTypeName() { 
        return ___2("SOAP_FAULT_TYPE");
    } 
 
    private class SOAPFaultPage extends FenlefenPage {    
    	
        public SOAPFaultPage() { 
            super("soapfault"); 
            setTitle(___2("SOAP_FAULT_DIALOG_TITLE")); 
            setDescription(___2("SOAP_FAULT_DIALOG_DESC")); 
            // Marked complete up front, so this page never holds back the wizard's finish state on
            // its own.
            setPageComplete(true);
        } 
        
        public void createControl(Composite parent) { 
            Composite container = new Composite(parent, SWT.NONE); 
            GridLayout layout = new GridLayout(); 
            // A single-column grid stacks the three panels vertically in call order (name, format,
            // contents), so reordering the calls reorders them on screen.
            layout.numColumns = 1; 
            container.setLayout(layout); 

            createNamePanel(container); 
            createFormatPanel(container); 
            createContentsPanel(container);
            // setControl runs last, so the page receives the container only after every child
            // panel exists.
            setControl(container); 
        } 
        
        public boolean performFinish() { 
            return true; 
    	}
 
        private void createFormatPanel(Composite parent) { 
            Group container = new Group(parent, SWT.NONE); 
            container.setText(___2("SOAP_FAULT_FORMAT_LABEL")); 
            GridLayout layout = new GridLayout(); 
            // Two columns: the radio group and the indent check box each span both, while the
            // namespace label and its text field share one row, one cell each.
            layout.numColumns = 2; 
            container.setLayout(layout); 
            container.setLayoutData(SWTUtil.getFillSpanGrid(1)); 
            
            // The SOAP version choice is registered under the key soapVersion, with three buttons
            // paired with the values FROM_MESSAGE, 1.2 and 1.1 in that order.
            RadioGroupAttribute soapVersion = new RadioGroupAttribute("soapVersion", container, 3);
            soapVersion.addButton(___2("SOAP_FAULT_VERSION_FROM_MESSAGE"),"FROM_MESSAGE");
            soapVersion.addButton(___2("SOAP_FAULT_VERSION_1_2"),"1.2");
            soapVersion.addButton(___2("SOAP_FAULT_VERSION_1_1"),"1.1");
            soapVersion.setDisplayName(___2("SOAP_FAULT_VERSION_DISP_NAME"));
            soapVersion.setFireSelectionEvent(true);
            soapVersion.getControl().setLayoutData(SWTUtil.getHorizontalSpanGrid(2));
            // Added as required, like faultNamespace and faultString, whereas the check boxes go
            // through addAttribute.
            addRequiredAttribute(soapVersion);
            
            // The label is created before the text field because a grid places children in
            // creation order, which puts the label in the left cell of the row.
            Label label = new Label(container, SWT.NONE); 
            label.setText(___2("SOAP_FAULT_NAMESPACE_LABEL")); 
            TextAttribute faultNamespace = new TextAttribute("faultNamespace", container);
            faultNamespace.setDisplayName(___2("SOAP_FAULT_NAMESPACE_DISP_NAME"));
            addRequiredAttribute(faultNamespace);
            faultNamespace.getControl().setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
            
            ButtonAttribute attrib = new ButtonAttribute("doIndent", container, SWT.CHECK);
            attrib.setText(___2("SOAP_FAULT_INDENT_WITH_XSLT"));
            // Every check box on this page uses the same on/off pair, 1 and 0.
            attrib.setOnOff("1", "0");
            addAttribute(attrib);
            attrib.getControl().setLayoutData(SWTUtil.getHorizontalSpanGrid(2));
    		       		
        } 
 
        private void createContentsPanel(Composite parent) { 
            Group container = new Group(parent, SWT.NONE); 
            container.setText(___2("SOAP_FAULT_CONTENTS_LABEL")); 
            GridLayout layout = new GridLayout(); 
            layout.numColumns = 2; 
            container.setLayout(layout); 
            container.setLayoutData(SWTUtil.getFillSpanGrid(1)); 
            
            // The warning spans both columns on its own row. Below it, the detailed-reason check
            // box and the fault text field share a row, and then the path, stack and attribute
            // check boxes each take a full row.
            Label warning = new Label(container, SWT.NONE); 
            warning.setText(___2("SOAP_FAULT_WARNING_LABEL")); 
            warning.setLayoutData(SWTUtil.getHorizontalSpanGrid(2)); 
        	
            ButtonAttribute attrib = new ButtonAttribute("showDetailedReason", container, SWT.CHECK); 
            attrib.setText(___2("SOAP_FAULT_SHOW_DETAILED_REASON")); 
            attrib.setOnOff("1", "0"); 
            addAttribute(attrib); 
            attrib.getControl().setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
            
            // The fault text is the only required input in this group, and it fills the cell to
            // the right of showDetailedReason, so it must be created right after that check box.
            TextAttribute faultString = new TextAttribute("faultString", container);
            faultString.setDisplayName(___2("SOAP_FAULT_TEXT_DISP_NAME")); 
            addRequiredAttribute(faultString);
            faultString.getControl().setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
            
            // attrib is reused for each further check box, and each one is passed to addAttribute
            // before the variable is reassigned.
            attrib = new ButtonAttribute("showPath", container, SWT.CHECK); 
            attrib.setText(___2("SOAP_FAULT_SHOW_CIRCUIT_PATH"));
            attrib.setOnOff("1", "0"); 
            addAttribute(attrib); 
            attrib.getControl().setLayoutData(SWTUtil.getHorizontalSpanGrid(2));
            
            attrib = new ButtonAttribute("showStack", container, SWT.CHECK); 
            attrib.setText(___2("SOAP_FAULT_SHOW_EXCEPTION_STACK")); 
            attrib.setOnOff("1", "0"); 
            addAttribute(attrib); 
            attrib.getControl().setLayoutData(SWTUtil.getHorizontalSpanGrid(2));
            
            attrib = new ButtonAttribute("showAttributes", container, SWT.CHECK); 
            attrib.setText(___2("SOAP_FAULT_SHOW_ATTRIBUTE_LABEL")); 
            attrib.setOnOff("1", "0"); 
            addAttribute(attrib); 
            attrib.getControl().setLayoutData(SWTUtil.getHorizontalSpanGrid(2));
    		       		           		
        } 
       
        public String getHelpID() {
        	return "com.fenlefen.rcp.policystudio.filter.help.soapfault_help";
        }
        
    }    
}
