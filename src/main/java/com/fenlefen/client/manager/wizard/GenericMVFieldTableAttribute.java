package com.fenlefen.client.manager.wizard;

import com.fenlefen.client.manager.attr.DefaultMVFieldTableAttribute;

import org.eclipse.swt.widgets.Composite;

/**
 * A DefaultMVFieldTableAttribute that overrides the getDialogHelpID
 * method, so that the desired help ID can be passed in for the
 * error dialogs of the MV Field table attribute.
 */
public class GenericMVFieldTableAttribute extends DefaultMVFieldTableAttribute {

	/** The helpID to use in constructing the error dialog */
    private String helpID;

	/**
	 * This is identical to DefaultMVFieldTableAttribute's constructor, however it
	 * takes an additional parameter here, the helpID, which is passed in. Calling
	 * this constructor will result in the default table height hint values being used.
	 */
	public GenericMVFieldTableAttribute(String name, String key, Composite parent, int width, String helpID) {
		// The key is passed to the superclass a second time, in its fourth argument, so that
		// argument always equals the key. The default height hint applies.
		super(name, key, parent, key, width);
		this.helpID = helpID;
    }

	/**
	 * This is identical to DefaultMVFieldTableAttribute's constructor, however it
	 * takes an additional parameter here, the helpID, which is passed in, and the
	 * specified height hint.
	 */
	public GenericMVFieldTableAttribute(String name, String key, Composite parent, int width, int heightHint,
                                          String helpID)
    {
		// The key is passed twice here as well, and the given height hint is used instead of the
		// default.
		super(name, key, parent, key, width, heightHint);
		this.helpID = helpID;
    }

	/**
	 * This method returns the help ID passed into the constructor.
	 */
	public String getDialogHelpID() {
		// This is null if the constructor was given null.
		return helpID;
	}

}
