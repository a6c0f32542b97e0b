/*
 * Abstract wizard page for SAML insertion that adds key info handling to the inherited page
 * behaviour. initialize must run first, because it caches the SigningKeyAttribute that
 * performFinish validates and the command builders read. Each getCommand result is a compound: the
 * inherited command first, then the commands that replace the key info formats.
 */
package com.fenlefen.client.manager.filter.saml;

import com.fenlefen.client.manager.attr.ScreenAttributeHolder;
import com.fenlefen.client.manager.commands.DeleteAllChildrenCommand;
import com.fenlefen.client.manager.commands.EntityKeyHolder;
import com.fenlefen.client.manager.commands.FenlefenCompoundCommand;
import com.fenlefen.client.manager.filter.sig.SigningKeyAttribute;
import com.fenlefen.client.manager.wizard.FenlefenPage;
import com.fenlefen.es.Entity;
import com.fenlefen.es.KeyHolder;
import com.fenlefen.trace.Trace;

import org.eclipse.gef.commands.Command;

public abstract class SamlInsertPage extends FenlefenPage implements SamlConstants {

    SigningKeyAttribute ska;

    public SamlInsertPage(String title) {
        super(title);
    }

    public boolean initialize(Entity e) {
        if (!super.initialize(e)) return false;

        ScreenAttributeHolder sah = getScreenAttributes();
        // Uses the same name under which SamlInsertAttribute registers its signing key attribute.
        ska = (SigningKeyAttribute)sah.getAttribute("SigningKeyAttribute");

        return true;
    }

    public boolean performFinish() {
        if (!ska.validateData()) return false;
        return true;
    }

    public Command getCommand(KeyHolder parent) {
        Trace.debug("SAML Insert Page: getCommand");
        FenlefenCompoundCommand command = new FenlefenCompoundCommand();
        command.add( super.getCommand( parent ) );
        command.add( getKeyInfoFormatCmd(parent) );
        return( command );
    }

    public Command getCommand(Entity e) {
        Trace.debug("SAML Insert Page: getCommand");
        FenlefenCompoundCommand command = new FenlefenCompoundCommand();
        command.add( super.getCommand( e ) );
        // Wraps the entity so it can act as the key holder for the key info commands.
        KeyHolder parent = new EntityKeyHolder(e);
        command.add( getKeyInfoFormatCmd(parent) );

        return( command );
    }

    public FenlefenCompoundCommand getKeyInfoFormatCmd(KeyHolder parent) {
        FenlefenCompoundCommand commands = new FenlefenCompoundCommand();

        // A parent with a primary key already exists, so all its children are deleted first. The
        // add command follows in the compound, so old formats are removed before new ones are
        // written; a null or keyless parent only gets the add.
        if (parent != null && parent.getPK() != null) {
            // For editing - we delete the old key info formats, and create new ones
            DeleteAllChildrenCommand c = new DeleteAllChildrenCommand(parent);
            if (c != null) commands.add(c);
        }

        // The key info panel may return no add command, and a null result is skipped.
        Command c = ska.getKeyInfoPanel().getAddCommand(parent);
        if (c != null) commands.add(c);

        return commands;
    }

}
