/*
 * Shows, in a single label, the URL a web service filter sends to. It implements the entity
 * context interface only as far as needed: most methods are empty or return null or false, and
 * only setManager, createControl and initialize do work. initialize reads the parent of the given
 * entity; if its findURL choice is specified it shows the specified URL, otherwise it loads the
 * referenced web service's WSDL, finds the operation named by the first operation reference child
 * and shows the endpoints for that operation's binding. Failures log an error and show "???". Call
 * setManager and createControl before initialize, which uses both.
 */
package com.fenlefen.client.manager.filter.ws;

import com.fenlefen.circuit.ws.WSFilter;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.ManagerEntityStore;
import com.fenlefen.client.manager.attr.ScreenAttribute;
import com.fenlefen.client.manager.attr.ScreenAttributeHolder;
import com.fenlefen.client.manager.filter.TablePage;
import com.fenlefen.client.manager.wizard.EntityContext;
import com.fenlefen.client.manager.wizard.IValidator;
import com.fenlefen.client.ui.declarative.UiRenderer;
import com.fenlefen.common.ResourceBase;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.KeyHolder;
import com.fenlefen.trace.Trace;
import com.fenlefen.ws.WebService;
import com.fenlefen.wsdl.Operation;
import com.fenlefen.wsdl.WSDLDocument;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

import javax.xml.namespace.QName;

import org.eclipse.gef.commands.Command;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class URIViewer implements EntityContext
{
	private Manager manager;
	private Label label;

	/**
	 * Resource lookups return null, so this viewer has no localized strings.
	 */
	public String getString(String attribute){return null;}
	
	public String getFormattedString(String attribute, Object... args){return null;}

	/**
	 * Delegates to getFormattedString, so it also returns null.
	 */
	public String getString(String attribute, Object... args){return getFormattedString(attribute, args);}
	
	public ResourceBase getResourceBase(){return null;}
	
	public Manager getManager()
	{
		return manager;
	}

	public void addSubPage(String shk, EntityContext page){}
	
	public void addChildView(TablePage page){}

	public void setParentPage(EntityContext pg){}

	public void setManager(Manager manager)
	{
		this.manager = manager;
	}

	public void createControl(Composite parent)
	{
		label = new Label(parent, SWT.NONE);
	}

	public void addRequiredAttribute(ScreenAttribute attr){}
	
	public void addAttribute(ScreenAttribute attr){}

	public ScreenAttribute getAttribute(String value){return null;}

	public ScreenAttributeHolder getAttributes(){return null;}

	public boolean hasValue(String value){return false;}

	public Entity getEntity(){return null;}

	public Map<String, Entity> getSubEntities(){return null;}

	public Map<String, EntityContext> getSubPages(){return null;}
	 
	public Set<TablePage> getTablePages(){return null;}
	
	public Command getCommand(KeyHolder kh){return null;}

	/**
	 * Returns true when a URL was shown and false after any handled failure.
	 */
	public boolean initialize(Entity e)
	{
		ManagerEntityStore es = manager.getSelectedEntityStore();
		try
		{
			// findURL, specifiedURL and webService are read from the parent of e, not from e.
			Entity ws = es.getEntity(e.getParentPK());

			// valueOf throws an unchecked exception for a missing or unknown findURL value, and
			// only EntityStoreException is caught around it.
			if(WSFilter.URLChoice.valueOf(ws.getStringValue("findURL")) == WSFilter.URLChoice.specified)
			{
				label.setText(ws.getStringValue("specifiedURL"));
				return true;
			}
			else
			{
				try
				{
					// Only children of type OperationCircuitReference are listed; their keys are
					// used below.
					Collection<ESPK> ops = es.listChildren(e.getPK(), es.getTypeForName("OperationCircuitReference"));
					
					// Any failure in this block, including runtime errors while loading the WSDL,
					// reaches the Throwable handler and is logged with its cause.
					WebService wso = new WebService(es.rc, es, ws.getReferenceValue("webService"), manager.getSystemWSPolicies());
					WSDLDocument doc = wso.getWSDLDocument();
					
					if(ops.size() > 0)
					{
						// Only the first listed reference counts: with three references, the other
						// two are never read.
						Entity ope = es.getEntity(ops.iterator().next());
						// QName equality needs both namespace and local name to match the WSDL
						// operation.
						QName qname = new QName(ope.getStringValue("operationNamespace"), ope.getStringValue("operationName"));
						
						for(Operation op:doc.getAllOperations())
							if(op.getQName().equals(qname))
							{
								// The first matching operation wins, and its binding's endpoints
								// become the label text.
								label.setText(Operation.getEndpointsForBinding(doc.getDefinitions(), op.getBinding()));
								return true;
							}
						
						return initFail("Couldn't find the operation " + qname + " in the WSDL");
					}
					else
						return initFail("Couldn't locate the service operations");
				}
				catch(Throwable t)
				{
					return initFail("Couldn't set the service URL from the WSDL", t);
				}
			}
		}
		catch(EntityStoreException ese)
		{
			return initFail("Couldn't determine the Service URL");
		}
	}

	/**
	 * The cause is logged only when exactly one throwable is passed; with none, or with two or
	 * more, only the message is logged.
	 */
	private boolean initFail(String message, Throwable... throwables)
	{
		if(throwables.length == 1)
			Trace.error(message, throwables[0]);
		else
			Trace.error(message);
		// Writing "???" makes sure the label never keeps text from an earlier call.
		label.setText("???");
		return false;
	}

	public boolean performFinish(Entity e){return true;}

	public void addValidator(IValidator v){}
	
	public void trackChange(ScreenAttribute attr){}
	
	@Override
	public void setRenderer(UiRenderer renderer) {}
	
	@Override
	public UiRenderer getRenderer(){return null;}
}
