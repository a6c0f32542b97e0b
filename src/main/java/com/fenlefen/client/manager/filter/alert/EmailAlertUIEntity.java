/*
 * Describes the email alert kind to the manager through its type string, menu text key, image name
 * and dialogs. Adding and editing both open EMailAlertPanel, the first with a type and parent key
 * and the second with the existing entity.
 */
package com.fenlefen.client.manager.filter.alert;

import com.fenlefen.client.manager.EntityDialog;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityType;

import org.eclipse.swt.widgets.Shell;

public class EmailAlertUIEntity extends AlertUIEntityBase
{    
	public String getType(){
		return "EmailAlertSystem";
	}
	
	public String getMenuText(){
		return getMessage("MENU_ALERT_EMAIL_ALERT");
	}
    
    public String getRegisteredImageName(){
        return "alert_email";
    }
    
    public EntityDialog getAddDialog(Shell shell, Manager manager, EntityType type, ESPK parentKey){
        return new EMailAlertPanel(shell, manager, type, parentKey);
    }

    public EntityDialog getEditDialog(Shell shell, Manager manager, Entity entity){
        return new EMailAlertPanel(shell, manager, entity);
    }

}
