/*
 * Registers a SOAP fault filter with the editor by giving it an icon id, the fault-handler
 * category, a type name and its property pages. The main page is an inner class that lays out its
 * widgets in code. It shows a name panel, then a format group for the SOAP version, fault
 * namespace and indenting, then a contents group that chooses what the fault includes. Each input
 * is wrapped in an attribute object keyed by a field name and registered with the page.
 */
package com.fenlefen.client.manager.filter.faulthandlers;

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
		// Both icon methods key off getSmallIconId, so changing that id changes the image and the
		// descriptor together.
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
		// The settings page precedes the log page from createLogPage in the returned list.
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
			setPageComplete(true);
		}

		public void createControl(Composite parent) {
			Composite container = new Composite(parent, SWT.NONE);
			GridLayout layout = new GridLayout();
			layout.numColumns = 1;
			container.setLayout(layout);

			// The panels stack in call order inside the one-column grid.
			createNamePanel(container);
			createFormatPanel(container);
			createContentsPanel(container);
			setControl(container);
		}

		public boolean performFinish() {
			return true; 
		}

		private void createFormatPanel(Composite parent) {
			Group container = new Group(parent, SWT.NONE);
			container.setText(___2("SOAP_FAULT_FORMAT_LABEL"));
			GridLayout layout = new GridLayout();
			// With two columns, soapVersion and doIndent fill whole rows, while the namespace
			// label and text field sit side by side.
			layout.numColumns = 2;
			container.setLayout(layout);
			container.setLayoutData(SWTUtil.getFillSpanGrid(1));

			// The three choices carry the values FROM_MESSAGE, 1.2 and 1.1 and are registered
			// under the key soapVersion.
			RadioGroupAttribute soapVersion = new RadioGroupAttribute("soapVersion", container, 3);
			soapVersion.addButton(___2("SOAP_FAULT_VERSION_FROM_MESSAGE"),"FROM_MESSAGE");
			soapVersion.addButton(___2("SOAP_FAULT_VERSION_1_2"),"1.2");
			soapVersion.addButton(___2("SOAP_FAULT_VERSION_1_1"),"1.1");
			soapVersion.setDisplayName(___2("SOAP_FAULT_VERSION_DISP_NAME"));
			soapVersion.setFireSelectionEvent(true);
			soapVersion.getControl().setLayoutData(SWTUtil.getHorizontalSpanGrid(2));
			// The required inputs on this page are soapVersion, faultNamespace and faultString;
			// all check boxes use addAttribute instead.
			addRequiredAttribute(soapVersion);

			// The label is created before the text field because a grid places children in
			// creation order, which puts the label in the left cell.
			Label label = new Label(container, SWT.NONE);
			label.setText(___2("SOAP_FAULT_NAMESPACE_LABEL"));
			TextAttribute faultNamespace = new TextAttribute("faultNamespace", container);
			faultNamespace.setDisplayName(___2("SOAP_FAULT_NAMESPACE_DISP_NAME"));
			addRequiredAttribute(faultNamespace);
			faultNamespace.getControl().setLayoutData(SWTUtil.getHorizontalSpanGrid(1));

			ButtonAttribute attrib = new ButtonAttribute("doIndent", container, SWT.CHECK);
			attrib.setText(___2("SOAP_FAULT_INDENT_WITH_XSLT"));
			// Every check box here uses the on/off pair 1 and 0.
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

			// The warning fills the first row. showDetailedReason and faultString then share the
			// next row, one cell each.
			Label warning = new Label(container, SWT.NONE);
			warning.setText(___2("SOAP_FAULT_WARNING_LABEL"));
			warning.setLayoutData(SWTUtil.getHorizontalSpanGrid(2));

			ButtonAttribute attrib = new ButtonAttribute("showDetailedReason", container, SWT.CHECK);
			attrib.setText(___2("SOAP_FAULT_SHOW_DETAILED_REASON"));
			attrib.setOnOff("1", "0");
			addAttribute(attrib);
			attrib.getControl().setLayoutData(SWTUtil.getHorizontalSpanGrid(1));

			// faultString must stay created right after showDetailedReason to keep that shared
			// row.
			TextAttribute faultString = new TextAttribute("faultString", container);
			faultString.setDisplayName(___2("SOAP_FAULT_TEXT_DISP_NAME"));
			addRequiredAttribute(faultString);
			faultString.getControl().setLayoutData(SWTUtil.getHorizontalSpanGrid(1));

			// attrib is reassigned for each check box after the previous one has been passed to
			// addAttribute.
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
