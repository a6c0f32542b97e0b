/*
 * Dialog for adding or editing a CronExpression entity, laid out from an XML layout and titled by
 * a shared resource key. On finish it adds its own checks after the superclass's. The superclass
 * runs first, then the name field is checked, then the expression field, and last the expression
 * syntax, stopping at the first failure.
 */
package com.fenlefen.client.manager.filter.scheduler;

import com.fenlefen.client.manager.EntityContextAdapterDialog;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.attr.CronAttribute;
import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.ui.CronExpressionBuilder;
import com.fenlefen.client.manager.util.MsgBox;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityType;
import com.fenlefen.es.KeyHolder;

import org.eclipse.swt.widgets.Shell;

public class CronExpressionDialog extends EntityContextAdapterDialog
{
    public CronExpressionDialog(Shell parentShell, Manager manager, Entity selected)
    {
        super(parentShell, "CRON_EXPRESSION_DIALOG_TITLE", manager, selected);
    }

    public CronExpressionDialog(Shell parentShell, Manager manager, EntityType type, KeyHolder parentKeyHolder)
    {
        super(parentShell, "CRON_EXPRESSION_DIALOG_TITLE", manager, type, parentKeyHolder);
    }

    @Override
    public String getHelpID()
    {
        return "cron_expression.help";
    }

    @Override
    protected String getFlavor()
    {
        return "dlg-cron-expression.xml";
    }

    /**
     * The entity is only handed to the superclass; the checked values are read back from the
     * dialog's attributes.
     */
    @Override
    public boolean performFinish(Entity entity)
    {
        // specific validation of the cron expression dialog parameters

        // allow superclass to do its processing
        if (!super.performFinish(entity))
        {
            return false;
        }

    	// check mandatory values entered in the GUI
        TextAttribute nameAttr = (TextAttribute)getAttribute("name");
        // A missing attribute is treated the same as empty text. The error box's return value
        // becomes the result, so finishing stops here with a message naming the field.
        if ((nameAttr == null) || nameAttr.getText().length() == 0) {
        	return MsgBox.showError("No value entered for name field");
        }

        CronAttribute expressionAttr = (CronAttribute)getAttribute("expression");
        if ((expressionAttr == null) || expressionAttr.getText().length() == 0) {
        	return MsgBox.showError("No value entered for cron expression field");
        }

    	// validate cron expression
        return CronExpressionBuilder.verifyCronExpression(expressionAttr.getText());
    }
}
