/*
 * Supplies the labels for the nodes of a WSDL tree viewer. Documents, services, bindings, ports
 * and operations each get a label built from their WSDL data. The "Endpoints" and "Operations"
 * group nodes get fixed text, and null or any other object gets an empty string. The binding and
 * group node types are the wrappers nested in WSDLItemContentProvider, so the type checks here
 * have to follow the kinds of nodes that class produces. Every node gets the same image, the one
 * stored under "folder" in the shared image registry.
 */
package com.fenlefen.client.swt.wsdl;

import com.fenlefen.client.manager.Images;
import com.fenlefen.wsdl.Operation;
import com.fenlefen.wsdl.Service;
import com.fenlefen.wsdl.WSDLDocument;

import java.util.List;

import javax.wsdl.Definition;
import javax.wsdl.Port;
import javax.wsdl.extensions.ExtensibilityElement;
import javax.wsdl.extensions.soap.SOAPAddress;
import javax.wsdl.extensions.soap.SOAPBinding;
import javax.wsdl.extensions.soap12.SOAP12Address;
import javax.wsdl.extensions.soap12.SOAP12Binding;
import javax.xml.namespace.QName;

import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

public class WSDLItemLabelProvider extends LabelProvider
{

    public WSDLItemLabelProvider()
    {
    }

    public String getText(Object element)
    {
        if(element != null)
        {
            if(element instanceof WSDLDocument)
            {
                WSDLDocument doc = (WSDLDocument)element;
                Definition def = doc.getDefinitions();
                String tns = def.getTargetNamespace();
                QName name = def.getQName();
                // Without a QName the label shows only the target namespace. Otherwise namespace
                // "urn:a" with local part "Stock" gives "{urn:a}Stock", and a null namespace
                // prints as "null".
                if(name == null)
                    return "<Unnamed document> namespace: '" + tns + "'";
                else
                    return "{" + tns + "}" + name.getLocalPart();
            }
            if(element instanceof Service)
            {
                Service svc = (Service)element;
                return svc.getServiceName();
            }
            if(element instanceof WSDLItemContentProvider.BindingWrapper)
            {
                WSDLItemContentProvider.BindingWrapper br = (WSDLItemContentProvider.BindingWrapper)element;
                // The binding's local name is followed by its SOAP versions in parentheses,
                // appended in element order with no separator. A binding with no SOAP extension
                // gives "Name ()", and one with both gives "Name (SOAP 1.1SOAP 1.2)".
                String desc = br.binding.getQName().getLocalPart().toString() + " (";
                for(ExtensibilityElement ee : (List<ExtensibilityElement>)br.binding.getExtensibilityElements())
                {
                    if(ee instanceof SOAPBinding)
                        desc = desc + "SOAP 1.1";
                    if(ee instanceof SOAP12Binding)
                        desc = desc + "SOAP 1.2";
                }

                desc = desc + ")";
                return desc;
            }
            if(element instanceof WSDLItemContentProvider.PortList)
                return "Endpoints";
            if(element instanceof WSDLItemContentProvider.OperationList)
                return "Operations";
            if(element instanceof Port)
            {
                Port port = (Port)element;
                // Port labels work the same way: the port name, then every SOAP 1.1 and 1.2
                // address location run together inside the parentheses.
                String desc = port.getName() + " (";
                for(ExtensibilityElement ee : (List<ExtensibilityElement>)port.getExtensibilityElements())
                {
                    if(ee instanceof SOAPAddress)
                        desc = desc + ((SOAPAddress)ee).getLocationURI();
                    if(ee instanceof SOAP12Address)
                        desc = desc + ((SOAP12Address)ee).getLocationURI();
                }

                desc = desc + ")";
                return desc;
            }
            if(element instanceof Operation)
            {
                Operation op = (Operation)element;
                String desc = op.getBindingOperation().getName();
                // For example, an RPC operation "getQuote" with use "literal", request QName
                // {urn:a}getQuote and action "q" yields getQuote (rpc-literal style, Body child
                // element: "{urn:a}getQuote", SOAPAction: "q").
                desc = desc + (op.isRPC() ? " (rpc-" : " (document-") + op.use + " style";
                desc = desc + (op.soapRequestQName != null ? ", Body child element: \"" + op.soapRequestQName.toString() + "\"" : ", No Body child element");
                String sa = op.soapAction;
                desc = desc + (sa != null ? ", SOAPAction: \"" + sa + "\")" : ", no SOAPAction)");
                return desc;
            }
        }
        // Reached for a null element and for any type not matched above.
        return "";
    }

    public Image getImage(Object obj)
    {
        // The argument is ignored, so every node shows the same image.
        ImageRegistry ir = Images.getImageRegistry();
        return ir.get("folder");
    }
}
