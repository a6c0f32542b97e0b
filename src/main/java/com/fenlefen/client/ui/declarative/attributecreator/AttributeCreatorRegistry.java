/*
 * Maps declarative UI element names to the creator that builds them. A static initializer fills
 * the map once, when the class is first used, with one shared instance per name. Callers look up a
 * creator by element name and get null, with an error logged, for names that are not registered.
 * Further creators can be added or replaced at runtime through registerCreator.
 */
package com.fenlefen.client.ui.declarative.attributecreator;

import com.fenlefen.trace.Trace;

import java.util.HashMap;
import java.util.Map;

public class AttributeCreatorRegistry {

    /**
     * Static and unsynchronized; the capacity of 1024 only presizes the table. Keys are matched
     * exactly, including case.
     */
    private static Map<String, AttributeCreator> creators = new HashMap<String, AttributeCreator>(1024);

    static {
        // Each creator instance is shared by every element with that name, so a creator must not
        // keep per-element state between createControl calls.
        registerCreator("panel", new PanelCreator());
        registerCreator("tabFolder", new TabFolderCreator());
        registerCreator("tab", new TabCreator());
        registerCreator("group", new GroupCreator());
        registerCreator("WebServiceSelectorAttribute", new WebServiceSelectorAttributeCreator());
        // Element "label" uses the same LabelCreator class that other creators instantiate
        // directly for their own label attribute.
        registerCreator("label", new LabelCreator());
        registerCreator("TextAttribute", new TextAttributeCreator());
        registerCreator("NumberAttribute", new NumberAttributeCreator());
        registerCreator("ComboAttribute", new ComboAttributeCreator());
        registerCreator("ApiKeySigningAttribute", new ApiKeySigningAttributeCreator());
        registerCreator("MsgAttrAttribute", new MsgAttrAttributeCreator());
        registerCreator("BitMaskAttribute", new BitMaskAttributeCreator());
        // "ButtonAttribute" (a checkbox bound to a field) and the lowercase "button" later in the
        // list map to different creators.
        registerCreator("ButtonAttribute", new ButtonAttributeCreator());
        registerCreator("DirectoryChooser", new DirectoryChooserCreator());
        registerCreator("FileChooserText", new FileChooserTextCreator());
        registerCreator("RadioGroupAttribute", new RadioGroupAttributeCreator());
        registerCreator("CheckboxGroupAttribute", new CheckboxGroupAttributeCreator());
        registerCreator("TablePage", new TablePageCreator());
        registerCreator("FieldTable", new FieldTableCreator());
        registerCreator("ReferenceSelector", new ReferenceSelectorCreator());
        registerCreator("page", new PageCreator());
        registerCreator("CircuitChainTable", new CircuitChainTableCreator());
        // "binding" wires existing widgets together and produces no control of its own.
        registerCreator("binding", new BindingCreator());
        registerCreator("CertDNameAttribute", new CertDNameAttributeCreator());
        registerCreator("LifeTimeAttribute", new LifeTimeAttributeCreator());
        registerCreator("SamlAttribute", new SamlAttributeCreator());
        registerCreator("SpinAttribute", new SpinAttributeCreator());
        registerCreator("WsSecurityPolicyLayoutAttribute", new WsSecurityPolicyLayoutAttributeCreator());
        registerCreator("SamlSubjectConfirmationAttribute", new SamlSubjectConfirmationAttributeCreator());
        registerCreator("SigningKeyAttribute", new SigningKeyAttributeCreator());
        // The ActorAttribute creator casts its context to FenlefenPage, so this element only works
        // on such pages.
        registerCreator("ActorAttribute", new ActorAttributeCreator());
        registerCreator("XPathAttribute", new XPathAttributeCreator());
        registerCreator("SoftRefListAttribute", new SoftRefListAttributeCreator());
        registerCreator("AuthNRepositoryAttribute", new AuthNRepositoryAttributeCreator());
        registerCreator("CertTableAttribute", new CertTableAttributeCreator());
        registerCreator("include", new IncludeCreator());
        registerCreator("PasswordAttribute", new PasswordAttributeCreator());
        registerCreator("validator", new ValidatorCreator());
        registerCreator("Condition", new ConditionCreator());
        registerCreator("scrollpanel", new ScrollPanelCreator());
        // Some keys differ from their creator's class name; here "certSelector" maps to
        // SelectCertAttributeCreator.
        registerCreator("certSelector", new SelectCertAttributeCreator());
        registerCreator("section", new SectionCreator());
        registerCreator("HTTPStatusTableAttribute", new HTTPStatusTableAttributeCreator());
        registerCreator("button", new ButtonCreator());
        registerCreator("ReferenceListAttribute", new ReferenceListAttributeCreator());
        registerCreator("CategoryAttribute", new CategoryAttributeCreator());
        registerCreator("NameAttribute", new NameAttributeCreator());
        registerCreator("widget", new WidgetCreator());
        registerCreator("SoftRefTableAttribute", new SoftRefTableAttributeCreator());
        registerCreator("AgeAttribute", new AgeAttributeCreator());
        registerCreator("SizeAttribute", new SizeAttributeCreator());
        registerCreator("CronAttribute", new CronAttributeCreator());
        registerCreator("CertTreeAttribute", new CertTreeAttributeCreator());
        registerCreator("CipherSuiteAttribute", new CipherSuiteAttributeCreator());
        registerCreator("SoftRefTreeAttribute", new SoftRefTreeAttributeCreator());
        registerCreator("MultiValueTextAttribute", new MultiValueTextAttributeCreator());
        registerCreator("ComboStackPanel", new ComboStackPanelCreator());
        // "text" and "TextAttribute" are separate keys with separate creators; only the exact
        // spelling selects each.
        registerCreator("text", new TextCreator());
        registerCreator("ContentEncodingAttribute", new ContentEncodingAttributeCreator());
        registerCreator("comboBinding", new ComboBindingCreator());
        registerCreator("ESPKReferenceSummaryAttribute", new ESPKReferenceSummaryAttributeCreator());
        registerCreator("CompatibilityModeAttribute", new CompatibilityModeAttributeCreator());
        registerCreator("RESTParameterValidationList", new RESTParameterValidationListCreator());

    }


    /**
     * A later call with an existing name replaces the earlier creator, including one registered by
     * the static block.
     */
    public static void registerCreator(String name, AttributeCreator creator) {
        creators.put(name, creator);
    }

    /**
     * Unknown names log an error and return null, so callers must check the result before calling
     * createControl.
     */
    public static AttributeCreator get(String name) {
        AttributeCreator creator = creators.get(name);
        if (creator == null)
            Trace.error("Unknown UI element name '" + name + "'");
        return creator;
    }
}
