/*
 * Builds a tree of soft references from a declarative element. The optional searches and
 * selectableType lists are split on commas. A SoftRefTreeSelector is built for the given
 * composite, attached to a SoftRefTreeAttribute and initialized with the searches. It is sized
 * with width and height hints and registered on the entity context. If a class attribute is
 * present, a validator of that class is created and added to the context.
 */
package com.fenlefen.client.ui.declarative.attributecreator;

import com.fenlefen.client.manager.attr.SoftRefTreeAttribute;
import com.fenlefen.client.manager.softref.SoftRefTreeSelector;
import com.fenlefen.client.manager.wizard.EntityContext;
import com.fenlefen.client.manager.wizard.IValidator;
import com.fenlefen.client.ui.declarative.UiRenderer;
import com.fenlefen.client.ui.declarative.UiUtil;
import com.fenlefen.trace.Trace;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.w3c.dom.Element;

/**
 * Uses a {@link SoftRefTreeSelector} to create a soft reference attribute. 
 */
public class SoftRefTreeAttributeCreator extends AttributeCreatorBase implements AttributeCreator {

  /**
   * Here the parameter named page is the parent composite and entityContext is the page context,
   * the reverse of the other creators' naming.
   */
  public Control createControl(Composite page, Element e,
      EntityContext entityContext, UiRenderer r, boolean environmentalizable) {

    // Without a searches attribute, null is passed to initialize; without selectableType, an empty
    // set is passed to the selector.
    List<String> searches = null;
    
    Set<String> selectableTypes = new HashSet<String>();
    if (e.hasAttribute("searches")) {
      searches = Arrays.asList(e.getAttribute("searches").split(","));
    }
    
    if (e.hasAttribute("selectableType")) {
      List<String> types = Arrays.asList(e.getAttribute("selectableType").split(","));
      selectableTypes = new HashSet<String>(types);
    }

    SoftRefTreeAttribute srta = new SoftRefTreeAttribute(e.getAttribute("field"));
    SoftRefTreeSelector tree = new SoftRefTreeSelector(entityContext.getManager(), page, selectableTypes);
    srta.setSelector(tree);

    tree.initialize(searches, null);

    GridData gridData = new GridData(GridData.FILL_BOTH);
    gridData.horizontalSpan = 1;
    // Both hints fall back to 300 pixels when absent or unparsable by UiUtil.getInt.
    gridData.heightHint = UiUtil.getInt(e.getAttribute("heightHint"), 300);
    gridData.widthHint = UiUtil.getInt(e.getAttribute("widthHint"), 300);
    tree.getControl().setLayoutData(gridData);
    // Unlike the list creator, the display name is used as written, not translated.
    if (e.hasAttribute("displayName"))
      srta.setDisplayName(e.getAttribute("displayName"));
    
    addAttribute(entityContext, srta, e.getAttribute("required"));
   
    
    if (e.hasAttribute("class")){
    	String clazz = e.getAttribute("class");
    	try {
    		// The class is loaded through the entity context's class loader and built with its
    		// no-argument constructor; it must implement IValidator.
    		Class c = Class.forName(clazz,true,entityContext.getClass().getClassLoader());
    		IValidator v = (IValidator)c.newInstance();
    		entityContext.addValidator(v);
    	}
    	catch(Throwable e1){
    		Trace.error("Failed to create validator! Unknown class: "+clazz);
    	}
    }
    return srta.getControl();
  }
}
