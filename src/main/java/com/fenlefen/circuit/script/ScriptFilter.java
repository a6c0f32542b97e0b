package com.fenlefen.circuit.script;

import com.fenlefen.circuit.Filter;
import com.fenlefen.common.util.PropDef;
import com.fenlefen.config.ConfigContext;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStoreException;

import java.util.List;
import java.util.Set;

/**
 * Runs the script of its script field with the engine named by engineName. The attributes the script requires,
 * generates and consumes are listed in the requiredProperties, generatedProperties and consumedProperties fields.
 */
public class ScriptFilter extends Filter {
    @Override
    protected void configureFromEntity(ConfigContext ctx, Entity entity) throws EntityStoreException {
        addAll(reqProps, entity.getStringValues("requiredProperties"));
        addAll(genProps, entity.getStringValues("generatedProperties"));
        addAll(consProps, entity.getStringValues("consumedProperties"));
    }

    /**
     * Null and empty names are skipped; each kept name is declared with type Object.
     */
    private static void addAll(Set<PropDef> props, List<String> names) {
        for (String name : names) {
            if (name != null && name.length() > 0) {
                props.add(new PropDef(name, Object.class));
            }
        }
    }

    @Override
    public Class<?> getConfigPanelClass() throws ClassNotFoundException {
        // The panel class is resolved by name, so renaming it breaks this lookup.
        return Class.forName("com.fenlefen.client.manager.filter.script.ScriptGUIFilter");
    }
}
