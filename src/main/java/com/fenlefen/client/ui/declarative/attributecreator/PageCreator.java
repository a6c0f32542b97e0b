/*
 * Creates a nested sub-page from an XML element in one of three ways: a CompoundPage rendered from
 * the element's children, a class instantiated by reflection and configured from "set…"
 * attributes, or a UIRenderedPage built from a resource. The result is added to the current page
 * under the entity name, given the manager, built into the parent and recorded in the renderer.
 * Any exception is logged through Trace, and the method always returns null.
 */
package com.fenlefen.client.ui.declarative.attributecreator;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.wizard.CompoundPage;
import com.fenlefen.client.manager.wizard.EntityContext;
import com.fenlefen.client.manager.wizard.UIRenderedPage;
import com.fenlefen.client.manager.wizard.FenlefenPage;
import com.fenlefen.client.ui.declarative.UiRenderer;
import com.fenlefen.client.ui.declarative.UiUtil;
import com.fenlefen.trace.Trace;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class PageCreator extends AttributeCreatorBase implements AttributeCreator {

	public Control createControl(Composite parent, Element e, EntityContext page, UiRenderer r, boolean environmentalizable) {
		String clazz = e.getAttribute("class");
		String entityName = e.getAttribute("entity");

		try {
			EntityContext subpage;

			if (!e.hasAttribute("resource")) {	// embedded Ui rendering
				if (!e.hasAttribute("class")) {
					// Without class or resource, a fresh renderer bound to the new CompoundPage
					// renders each child element straight into the parent.
					FenlefenPage pg = new CompoundPage();
					pg.setResourceBase(page.getResourceBase());
					pg.setManager(page.getManager());
					subpage = pg;
					UiRenderer renderer = new UiRenderer(subpage);

					for (Element elem : UiUtil.getChildElements(e)) {
						renderer.parseDoc(elem, parent);
					}
				} else {
					Constructor cons = null;
					try {
						// A constructor taking the entity name is preferred; when none exists, the
						// no-argument constructor is used.
						cons = (Class.forName(clazz)).getConstructor(new Class[] {String.class});
						subpage=(EntityContext)cons.newInstance(new Object[] {entityName});
					} catch (NoSuchMethodException x) {
						cons = (Class.forName(clazz)).getConstructor();
						subpage=(EntityContext)cons.newInstance(new Object[] {});
					}
					NamedNodeMap m = e.getAttributes();

					// Each attribute whose name starts with "set" is called as a setter, trying
					// String, then Boolean, then Integer parameters. For example,
					// setVisible="true" calls setVisible(String) if it exists, otherwise
					// setVisible(Boolean). getMethod matches only these exact wrapper types.
					for (int i =0; i < m.getLength();i++) {
						Node n = m.item(i);
						String nodeName = n.getNodeName();
						if (nodeName.startsWith("set")) {
							String val = n.getNodeValue();
							try {
								Method method = (Class.forName(clazz)).getMethod(nodeName, new Class[] {String.class});
								method.invoke(subpage, new Object[] {val});
							} catch(Exception e1) {
								try {
									Method method = (Class.forName(clazz)).getMethod(nodeName, new Class[] {Boolean.class});
									method.invoke(subpage, new Object[] {new Boolean(val)});
								} catch (Exception ex1) {
									try {
										Method method = (Class.forName(clazz)).getMethod(nodeName, new Class[] {Integer.class});
										method.invoke(subpage, new Object[] {new Integer(val)});
									} catch (Exception ex) {
										// Only a setter that fails all three attempts is logged;
										// the loop goes on with the next attribute.
										Trace.error("Couldn't call set method:" + nodeName + " val:" + val);
									}
								}
							}
						}
					}
				}
			} else {	// page rendered from a UI resource
				subpage = new UIRenderedPage(loadFilterProviderClass(page.getManager(), clazz), e.getAttribute("resource"));
			}
			// Order here: register the sub-page with its parent page, give it the manager, then
			// build its controls.
			page.addSubPage(entityName, subpage);
			subpage.setManager(page.getManager());
			subpage.createControl(parent);
			r.recordWidget(e.getAttribute("label"), subpage);
		} catch(Exception ex) {
			Trace.error("Problem creating page for class: " + clazz, ex);
		}
		// Callers always receive null; the sub-page is reachable through the page and the renderer
		// record.
		return null;
	}

	/**
	 * Resolves a class by name with Class.forName first and asks the manager only on
	 * ClassNotFoundException.
	 */
	private static Class<?> loadFilterProviderClass(Manager manager, String className) {
		Class<?> cls = null;
		try {
			cls = Class.forName(className);
		} catch (ClassNotFoundException e) {
			cls = manager.loadFilterProviderClass(className);
		}
		return cls;
	}
}
