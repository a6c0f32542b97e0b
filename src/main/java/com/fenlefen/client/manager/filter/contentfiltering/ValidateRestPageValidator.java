/*
 * Checks the Validate REST page before it is accepted, so that the path parameters named in its
 * URI template match the PathFacetRestriction rows of the page's table. validate first gathers the
 * attribute names of those rows from the first table page in the context. Unless the uriTemplate
 * attribute is marked for environmentalization, it then pulls out each name between braces,
 * compares the counts, and checks that each such name is defined, showing an error box at the
 * first mismatch.
 */
package com.fenlefen.client.manager.filter.contentfiltering;

import com.fenlefen.client.manager.filter.TablePage;
import com.fenlefen.client.manager.table.EntityTableEntry;
import com.fenlefen.client.manager.table.TableEntry;
import com.fenlefen.client.manager.util.MsgBox;
import com.fenlefen.client.manager.wizard.EntityContext;
import com.fenlefen.client.manager.wizard.IValidator;
import com.fenlefen.es.Entity;

import java.util.ArrayList;
import java.util.Vector;

/**
 *  ValidateREST filter validator
 *
 */
public class ValidateRestPageValidator implements IValidator {
    public ValidateRestPageValidator() {}
    
    public boolean validate(EntityContext event){
        //need to validate the URI Template against the parameters
        Vector<TableEntry> children = event.getTablePages().iterator().next().getTable().getAllChildren();
        
        //get the names of the parameters
        Vector<String> pathNames = new Vector<String>();
        for (TableEntry entry: children) {
            // Every table entry must be an EntityTableEntry, or this cast throws.
            Entity entity = ((EntityTableEntry)entry).getEntity();
            if (entity.getType().getName().equals("PathFacetRestriction")) {
                pathNames.add(entity.getStringValue("attribute"));
            }
        }
        
        if (!event.getAttribute("uriTemplate").isMarkedForEnvironmentalization()) {        
            //collect the names between each '{' and the following '}' of the URI template
            String uriTemplate = event.getAttribute("uriTemplate").getCurrentValue().getData();
            ArrayList<String> segments = new ArrayList<String>();
            int startIndex = -1;
            int endIndex = -1;
            // A negative start index is treated as 0 by indexOf. For "/a/{id}/{x" the loop adds
            // "id" and then stops at the unclosed brace, so "x" is never collected.
            while((startIndex = uriTemplate.indexOf('{', startIndex)) != -1) {
                startIndex++;
                if ((endIndex=uriTemplate.indexOf('}', startIndex))==-1) {
                    break;
                } else {
                    segments.add(uriTemplate.substring(startIndex, endIndex));
                }
            }
        
        
            // For example, a template with two names but only one restriction fails here.
            if (segments.size() != pathNames.size()) {
                return MsgBox.showError(event.getString("INVALID_PATH_PARAM_STRUCTURE"));
            } else {
                // Each template name must equal some restriction's attribute name exactly, case
                // included.
                for (String s: segments) {
                    boolean found = false;
                    for (String name: pathNames) {
                        if (s.equals(name)) {
                            found = true;
                            break;
                        }
                    }
                    if (!found) {
                        return MsgBox.showError("Path parameter '"+s+"' has no definition");
                    }
                }
            }
        }
        
        return true;
    }
    
}
