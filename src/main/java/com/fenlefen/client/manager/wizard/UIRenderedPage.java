package com.fenlefen.client.manager.wizard;

import com.fenlefen.common.ResourceBase;

import org.eclipse.swt.widgets.Composite;

/**
 * A page whose UI is rendered from a resource of the given class.
 */
public class UIRenderedPage extends FenlefenPage
{
	/**
	 * bundle-access to the locale-aware resources
	 */
	private ResourceBase rb;

	/**
	 * internal store of help-id.
	 */
	private String helpID;
	
	/**
	 * the class being used by the page
	 */
	private Class clazz;
	
	/**
	 * the resource being used by the page
	 */
	private String resource;
	
	/**
	 * our constructor.
	 */
	public UIRenderedPage(Class clazz, String resource)
	{
		// Every rendered page has the same page name. toString tells them apart by class.
		super("UIRenderedPage");
		this.clazz = clazz;
		this.resource = resource;
		
		// The bundle is built from the class that was passed in, not from this page's class. The
		// same class also loads the UI resource, so both resolve from that class's package.
		rb = new ResourceBase(clazz);
	}
	
	/**
	 * @return the help-id
	 */
	public String getHelpID()
	{
		return helpID;
	}
	
	/**
     * This method realizes the display of the page.
	 * @param parent compsoite used as parent
     */
	public void createControl(Composite parent) 
	{
		//ask our super-class to render the field-group.
		Composite panel = render(parent, clazz.getResourceAsStream(resource));
		
		//we really need the control set!
		setControl(panel);
	}

	/**
     * Extends default to use UI bundle.
	 * @param key the key-string
	 * @return the locale-aware resource-string
     */
	public String getString(String key) {
		// Strings are looked up in the passed class's bundle.
		return rb.getResourceString(key);
	}
	
	
	/**
     * This method answers a text representation of this activity
	 * @return a text representation of this activity
     */
	public String toString()
	{
		StringBuffer buf = new StringBuffer();
        buf.append("UIRenderedPage: ");
		// The class name is used because the page name is the same for every instance.
		buf.append(clazz.getName());
		return buf.toString();
	}
	
	/**
	 * @return our ResourceBase
	 */
	public ResourceBase getResourceBase() {
		return rb;
	}
	
}
