package com.fenlefen.client.manager.filter.schema;

import com.fenlefen.client.manager.util.MsgBox;
import com.fenlefen.client.manager.wizard.EntityContext;
import com.fenlefen.client.manager.wizard.IValidator;

/**
 *
 * This class has been created only for pre-validate some issue related to JSONSchemaValdation filter
 * of Policy Studio.
 *
 */
public class JSONSchemaPageValidator implements IValidator {

    /**
     * Check if the JSONSchema has being properly selected by user in the
     * filter configurations.
     *
     * @param ec Reference for a EntityContext
     * @return True if everything is properly setted
     */
    public boolean validate(EntityContext ec) {
        // A schema reference is checked only in JSON schema mode; in any other mode the object and
        // attribute names must be set.
        String selectedType = ec.getAttribute("schemaTypeChosen").getCurrentValue().getData();
        if(selectedType.equals("USE_JSON_SCHEMA")) {
            if(!ec.getAttribute("jsonSchemaRef").hasValue())
                return MsgBox.showError(ec.getString("JSON_SCHEMA_FILE_NOT_SET"), ec.getString("JSON_SCHEMA_ERROR_TITLE"));
        }else{
            String objectToUse = ec.getAttribute("objectToUse").getCurrentValue().getData();
            // An empty value is rejected, but a value of only spaces passes this check.
            if(objectToUse.length() <= 0)
                return MsgBox.showError(ec.getString("JSON_SCHEMA_OBJECT_NOT_SET"), ec.getString("JSON_SCHEMA_ERROR_TITLE"));

           String msgToBeStored = ec.getAttribute("storeInMsgAttr").getCurrentValue().getData();
            if(msgToBeStored.length() <= 0)
                return MsgBox.showError(ec.getString("JSON_SCHEMA_MSG_ATTR_NOT_SET"), ec.getString("JSON_SCHEMA_ERROR_TITLE"));
        }
        return true;
    }
}
