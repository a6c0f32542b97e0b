package com.fenlefen.client.manager.filter.script;

import com.fenlefen.client.manager.Images;

import org.eclipse.swt.graphics.Image;

public class ScriptUtil {
    /**
     * Return the icon associated to the engine name.
     * @param engineName - js, rhino, nashorn, groovy, jython, etc
     * @return the icon for the engine, or the generic JavaScript icon if none is registered
     */
    public static Image getScriptIcon(String engineName) {
        // engineName must be non-null; the equals calls below would otherwise throw.
        Image icon = null;
        //-- nashorn uses the JavaScript icon; js, rhino and empty names use the rhino icon
        if (engineName.equals("nashorn")) {            
            // nashorn has no icon of its own and shares the generic JavaScript icon.
            icon = Images.getImageRegistry().get("jscript");
        } else if (!engineName.equals("js") && !engineName.equals("rhino") && engineName.length() >= 1) {
            icon = Images.getImageRegistry().get(engineName);
        } else {
            icon = Images.getImageRegistry().get("rhino");
        }
        /*-- Falls back to the generic JavaScript icon --*/
        if (icon == null) {
            icon = Images.getImageRegistry().get("jscript");
        }        
        return icon;        
    }
}
