package com.fenlefen.client.manager.attr;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.util.MsgBox;
import com.fenlefen.common.base64.Encoder;
import com.fenlefen.common.crypto.PasswordCipher;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityType;
import com.fenlefen.es.Field;
import com.fenlefen.es.FieldType;
import com.fenlefen.es.Value;
import com.fenlefen.trace.Trace;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

/** This class represents a password field. The value is stored encrypted
  * with the password cipher of the selected entity store.
  */

public class PasswordAttribute extends TextAttribute {
	public static final String PASSWORD_MISSING	= "PASSWORD_MISSING";
	private static final String DIGEST		  	= "DIGEST";
    public static final String PASSWORD_MISSING_TITLE = "PASSWORD_MISSING_TITLE";
	private String hashField						= null;
    private static final String ENCRYPT_PASSWORD_ERROR	= "ENCRYPT_PASSWORD_ERROR";
    private static final String ENCRYPT_PASSWORD_ERROR_TITLE = "ENCRYPT_PASSWORD_ERROR_TITLE";
	
	/** Constructs a new PasswordAttribute that will look
	  * to the attribute dependantField when initializing. If
	  * the dependant attribute is set to DIGEST, then the field
	  * is made read-only.
	  *
	  * @param name The field name to retrieve the value from.
	  * @param dependantField The field name that decides whether the password is editable
	  * @param parent The composite to contain this user input control.
	  */
	public PasswordAttribute(String name, final String dependantField, Composite parent)
	{
		super(name, parent);
		// Only used when the stored field exists, to decide whether the text is editable.
		hashField = dependantField;
		txtField.setEchoChar('*');
	}
	
    /** Constructs a new PasswordAttribute with the given name
      * and parent Composite.
      *
      * @param name The name of the attribute to initialize from and store under.
      * @param parent The composite to contain this user input control.
      * @param usePasswordMask Whether the typed characters are masked.
      */
    public PasswordAttribute(String name, Composite parent, boolean usePasswordMask)
    {
        super(name, parent);
        if(usePasswordMask) {
          txtField.setEchoChar('*');
        }
    }

    /** Constructs a new masked PasswordAttribute with the given name
      * and parent Composite.
      *
      * @param name The name of the attribute to initialize from and store under.
      * @param parent The composite to contain this user input control.
      */
    public PasswordAttribute(String name, Composite parent)
    {
    	this(name, parent, true);
    }

	public PasswordAttribute(String name, Composite parent, int style) {
		this(name, parent, style, true);
	}

	/** Constructs a new PasswordAttribute with the given name
	 * and text field.
	 *
	 * @param name The name of the attribute to initialize from and store under.
	 * @param tf The TextBox to poll for user input.
	 */
	public PasswordAttribute(String name, Text tf, boolean usePasswordMask)
	{
		super(name, tf);
		if(usePasswordMask) {
	        txtField.setEchoChar('*');
		}
	}

	public PasswordAttribute(String name, Composite parent, int style, boolean usePasswordMask) {
		super(name, parent, style);
		if(usePasswordMask) {
			txtField.setEchoChar('*');
		}
	}

	public PasswordAttribute(String name, Text tf)
	{
		this(name, tf, true);
	}

	/**
	 * Returns the text exactly as typed, unencrypted.
	 */
	public String getPassword() {
		return txtField.getText();
	}

    /** implements the initialize method for this attribute. The stored
      * password is decrypted and shown in the text field.
      *
      * @param initValue The entity to initialize this attribute from.
      * @return true if the method valuate successfully, false if it cannot
      *         be initialized.
      */
    public boolean initialize(final Entity initValue)
    {
        try {
			setEntity(initValue);
								
            final Field field = initValue.getField(getName());
            final EntityType et = initValue.getType();
			
			// With no stored field, an empty field is created only if the entity type defines it.
			// The text, editability and decorator are then left untouched, yet the attribute is
			// still marked initialized.
			if (field == null) {
				Trace.debug("Unable to load the initial value for '" + getName() +
						"' from the entity " + initValue + ". Creating an empty field.");
				FieldType ft = et.getFieldType(getName());
				if (ft != null) {
					initialValue = new Value("");
					this.field = new Field(ft, getName(), new Value[] { initialValue });	
				}
			} else {
				this.field = field;
							
				// The stored binary value is decrypted with the selected store's cipher and shown
				// as plain text.
				final String decrytedPass = getDecryptedPassword(initValue);
			
				initialValue = new Value(decrytedPass);
				
				checkHashFieldSetting(initValue);
				
				initialize(initialValue);
				
				initializeDecorator();
			}
			
			inited = true;
            return true;

        } catch(Exception exp) {
			MsgBox.showError(getString(ENCRYPT_PASSWORD_ERROR), getString(ENCRYPT_PASSWORD_ERROR_TITLE));            
            return false;
        }            
	}


	private void checkHashFieldSetting(final Entity entity) {
		if (hashField == null || entity == null)
			return;

		String hfv = entity.getStringValue(hashField);
		// Only the exact value DIGEST makes the text read-only. Any other value, including null,
		// makes it editable again, so reinitializing from another entity restores editing.
		if (hfv != null && hfv.equals(DIGEST)) {
			// If the password field is set to use the digest then make it read-only
			setEditable(false);

		} else { // has hash field, but isn't set
			setEditable(true);

		}
	}

	public Field onOK() {
		try {

			final String pass = txtField.getText();
			final PasswordCipher pc = Manager.getInstance().getSelectedEntityStore().getPasswordCipher();
			// getBytes uses the platform default charset, as does new String in
			// getDecryptedPassword. A round trip therefore matches only under the same charset.
			byte[] enc = pc.encrypt(pass.getBytes());
            if (enc == null) {
				// if we couldn't encrypt we save an empty password
				Trace.debug("Unable to encrypt the password, setting password to empty");
				// A null cipher result is replaced by empty, unencrypted bytes, so an empty
				// password is stored.
				enc = "".getBytes();
			}
			
			final String encodedBinary = Encoder.encode(enc);
			
			// Returns a new Field built from the loaded one, with its values replaced by the
			// encoded ciphertext.
			final Field encodedPass = new Field(field);
			Value[] vals = null;
			if (encodedBinary == null) {
				Trace.error("Unable to ecode the password, setting password to empty");
				vals = new Value[] { new Value("") };
			} 
			
			vals = new Value[] { new Value(encodedBinary) }; 
			
			encodedPass.setValues(vals);
			
			return encodedPass;
			
		} catch(Exception exp) {
			Trace.error("Problem in the onOK of the EncryptedPasswordAttribute: " + exp.getMessage());
			Trace.debug(exp);
			// On any failure, the field as loaded is returned instead of the typed password.
			return field;
		}
	}


	private String getDecryptedPassword(Entity entity) throws Exception {

        final byte[] encodedValue = entity.getBinaryValue(getName());
		// An absent binary value gives an empty password without calling the cipher.
		if (encodedValue == null) return "";
	
		final PasswordCipher pc = Manager.getInstance().getSelectedEntityStore().getPasswordCipher();
		final byte[] v = pc.decrypt(encodedValue);			
		
		return new String(v);		
	}
}
