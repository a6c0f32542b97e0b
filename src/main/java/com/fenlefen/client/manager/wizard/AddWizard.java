package com.fenlefen.client.manager.wizard;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.es.Entity;
import com.fenlefen.es.KeyHolder;

import org.eclipse.gef.commands.Command;

public final class AddWizard extends FenlefenWizard
{
    private static final String ADD_FILTER_DIALOG_TITLE = "ADD_FILTER_DIALOG_TITLE";

    private KeyHolder keyHolder = null;

    /**
     * The construct which should be used for all Wizard classes.
     *
     * @param initial Config entity, if available
     * @param manager our manager
     * @param keyHolder The keyHolder which will be used for the wizard command.
     * @param parentCommand The initial parent Command, for WizardPages to build on.
     * @param type the type shown in the localized title
     */
    public AddWizard(Entity initial, Manager manager, KeyHolder keyHolder, Command parentCommand, String type)
    {
        // The third argument is passed to the superclass unchanged.
        super(initial, manager, 1);

        this.keyHolder = keyHolder;

        // The parent command goes into the wizard command before any page contributes, so the
        // pages build on top of it.
        getWizardCommand().add(parentCommand);
        setLocalizedTitle(ADD_FILTER_DIALOG_TITLE, type);
    }

    public KeyHolder getKeyHolder()
    {
        return keyHolder;
    }

    @Override
    protected final Command getCommand(FenlefenPage page)
    {
        // Every page gets the key holder given to the constructor, so pages share one holder.
        return page.getCommand(keyHolder);
    }
}
