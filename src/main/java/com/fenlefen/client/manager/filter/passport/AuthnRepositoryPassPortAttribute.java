/*
 * Builds the editing panel for a passport authentication repository and makes sure its stored
 * entity carries an encrypted keystore password. The constructor runs the base setup, then
 * generates and saves a random password only when the entity has the expected type and no password
 * yet. createControl lets the base class build its container, then appends four panels:
 * connection, certificates, ports and authentication. Each panel registers its widgets as
 * attributes. validateAttrs then adds a check on top of the base result: the CSD value must be a
 * bare file name.
 */
package com.fenlefen.client.manager.filter.passport;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.attr.AuthnRepositoryAttribute;
import com.fenlefen.client.manager.attr.NumberAttribute;
import com.fenlefen.client.manager.attr.PasswordAttribute;
import com.fenlefen.client.manager.attr.ScreenAttribute;
import com.fenlefen.client.manager.attr.SelectCertAttribute;
import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.common.crypto.PasswordCipher;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.KeyHolder;
import com.fenlefen.trace.Trace;

import java.io.File;
import java.security.SecureRandom;

import org.apache.commons.lang.RandomStringUtils;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;

public class AuthnRepositoryPassPortAttribute extends AuthnRepositoryAttribute implements PassPortUIConstants {

	/**
	 * Entity type name that must match before a keystore password is generated; entities of any
	 * other type are left untouched.
	 */
	private final String GROUP_NAME = "AuthnRepositoryPassPortGroup";
	
	/**
	 * Bounds handed to setValidRange for both port fields, so 0 and anything above 65535 are
	 * rejected.
	 */
	private final int PORT_RANGE_MIN = 1;
	private final int PORT_RANGE_MAX = 65535;
	
	/**
	 * Any EntityStoreException from password setup propagates out of the constructor, so no
	 * attribute is built for an entity whose password could not be stored.
	 */
	public AuthnRepositoryPassPortAttribute(String name, Manager manager, Composite parent, KeyHolder holder) throws EntityStoreException {
		super(name, manager, parent, holder);
		/*
		 * Generate and save the keystore password.
		 */
		PasswordCipher cipher = manager.getSelectedEntityStore().getPasswordCipher();
		initializeKeyStorePassword(cipher);
	}
	
	/**
	 * Reads the entity for this key holder from the store and writes back only when the type
	 * matches and the field is still null, so later constructions on the same entity keep the
	 * first generated password.
	 */
	private void initializeKeyStorePassword(PasswordCipher cipher) throws EntityStoreException {
		Trace.debug("In AuthnRepositoryPassPortAttribute.initializeKeyStorePassword");
		
		Entity e = getManager().getEntityStore().getEntity(getKeyHolder().getPK());
		if (GROUP_NAME.equals(e.getType().getName())) {
			if (e.getEncryptedValue(FIELD_KEYSTORE_PASSWORD) == null) {
				try {
					// With start and end both 0 and letters and numbers enabled, RandomStringUtils
					// draws 32 ASCII letters and digits from a SecureRandom. The string is encoded
					// as UTF-8 bytes and encrypted with the selected store's cipher before
					// storage.
					byte [] passwordEnc = cipher.encrypt(RandomStringUtils.random(32, 0, 0, true, true, null, new SecureRandom()).getBytes("UTF-8"));
					e.setEncryptedValue(FIELD_KEYSTORE_PASSWORD, passwordEnc);
					getManager().getEntityStore().updateEntity(e);
				} catch (Exception ex) {
					Trace.error("Error generating key store password.", ex);
					throw new EntityStoreException("Error generating key store password.", ex);
				}
			} 
		}
	}

	/**
	 * The CSD check runs only after base validation succeeds. On failure it returns whatever
	 * showError returns, with a message built from the ERROR_CSD_INVALID key and the field's
	 * display name.
	 */
	@Override
	public boolean validateAttrs() {
		Trace.debug("In AuthnRepositoryPassPortAttribute.validateAttrs");

		boolean valid = super.validateAttrs();
		if (valid == true) {
			ScreenAttribute csdAttr = getAttribute(FIELD_CSD);
			if(!validateCSDAttr(csdAttr)) {
				// return without any more validation.
				return showError(___3("ERROR_CSD_INVALID", csdAttr.getDisplayName()));
			} 
		}
		return valid;
	}
	
	/**
	 * Valid only when the text equals File.getName of itself, meaning it has no directory part.
	 * For example, "csd.xml" passes, while "conf/csd.xml" fails because getName yields "csd.xml".
	 * A thrown exception, such as from null text, is logged and counts as invalid.
	 */
	public boolean validateCSDAttr(ScreenAttribute csdAttr) {
		boolean valid = false;
		String csdAttrText = csdAttr.getText();
		try {
			valid = csdAttrText.equals((new File(csdAttrText)).getName());
		} catch( Exception ex ) {
			Trace.debug("Invalid csd text: " + csdAttrText, ex);
		} 
		return valid;
	}
	
	/**
	 * super.createControl must run first because the panels are added to the inherited container.
	 * The call order below is the order in which the panels are laid out.
	 */
	@Override
	public void createControl(Composite parent) {
		Trace.debug("In AuthnRepositoryPassPortAttribute.createControl");

		super.createControl(parent);
		
		addPassPortConnectionPanel(container);
		addPassPortCertificatePanel(container);
		addPassPortPortPanel(container);
		addPassPortAuthenticationPanel(container);
	}
	
	/**
	 * Plain composite in a two-column grid, holding a label then a field per row. Hostname, shared
	 * secret and CSD are all required and environmentalizable.
	 */
	private void addPassPortConnectionPanel(Composite parent) {
		// connection panel
        final Composite panel = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout();
        layout.numColumns = 2;
        layout.marginRight = 10;
        panel.setLayout(layout);
        GridData gd = getFillSpanGrid(2);
        gd.widthHint = 400;
        panel.setLayoutData(gd);
		
		Label l = new Label(panel, SWT.NONE);
		l.setText(___2(AUTHN_PASSPORT_HOSTNAME_LABEL));
		TextAttribute hostname = new TextAttribute(FIELD_HOSTNAME, panel);
		hostname.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
		hostname.setDisplayName(___2(AUTHN_PASSPORT_HOSTNAME_DISPLAY_NAME));
		addRequiredAttribute(hostname);
		hostname.setEnvironmentalizable(true);
		
		l = new Label(panel, SWT.NONE);
		l.setText(___2(AUTHN_PASSPORT_SHARED_SECRET_LABEL));
		PasswordAttribute sharedSecret = new PasswordAttribute(FIELD_SHARED_SECRET, panel);
		sharedSecret.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
		sharedSecret.setDisplayName(___2(AUTHN_PASSPORT_SHARED_SECRET_DISPLAY_NAME));
		addRequiredAttribute(sharedSecret);
		sharedSecret.setEnvironmentalizable(true);
		
		l = new Label(panel, SWT.NONE);
		l.setText(___2(AUTHN_PASSPORT_CSD_LABEL));
		TextAttribute csdPath = new TextAttribute(FIELD_CSD, panel);
		csdPath.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
		csdPath.setDisplayName(___2(AUTHN_PASSPORT_CSD_DISPLAY_NAME));
		addRequiredAttribute(csdPath);
		csdPath.setEnvironmentalizable(true);
	}
	
	/**
	 * Titled group in a three-column grid. The SSL certificate is added as required, while the
	 * mutual authentication certificate uses addAttribute and is therefore optional.
	 */
	private void addPassPortCertificatePanel(Composite parent) {
		Group panel = new Group(parent, SWT.NONE);
		panel.setText(___2(AUTHN_PASSPORT_CERT_GROUP_LABEL));
		// Set the do-layout
		GridLayout layout = new GridLayout();
		layout.numColumns = 3;
		layout.marginRight = 10;
		panel.setLayout(layout);
        GridData gd = getFillSpanGrid(3);
        gd.widthHint = 400;
        panel.setLayoutData(gd);
		
		Label l = new Label(panel, SWT.NONE);
		l.setText(___2(AUTHN_PASSPORT_SSL_CERT_LABEL));
		SelectCertAttribute sslCertificate = new SelectCertAttribute(FIELD_SSL_CERTIFICATE, panel, getManager(), ___2( AUTHN_PASSPORT_SSL_CERT_BUTTON_LABEL ) ,1,false,null); 
		sslCertificate.setDisplayName(___2(AUTHN_PASSPORT_SSL_CERT_DISPLAY_NAME));
		addRequiredAttribute(sslCertificate);
		sslCertificate.setEnvironmentalizable(true);

		l = new Label(panel, SWT.NONE);
		l.setText(___2(AUTHN_PASSPORT_MUTUAL_AUTHENTICATION_CERT_LABEL));
		SelectCertAttribute mutualAuthenticationCertificate = new SelectCertAttribute(FIELD_MUTUAL_AUTHENTICATION_CERTIFICATE, panel, getManager(), ___2( AUTHN_PASSPORT_MUTUAL_AUTHENTICATION_CERT_BUTTON_LABEL ) ,1,false,null);
		mutualAuthenticationCertificate.setDisplayName(___2(AUTHN_PASSPORT_MUTUAL_AUTHENTICATION_CERT_DISPLAY_NAME));
		addAttribute(mutualAuthenticationCertificate);
		mutualAuthenticationCertificate.setEnvironmentalizable(true);
	}
	
	/**
	 * Both port fields are required and limited to PORT_RANGE_MIN through PORT_RANGE_MAX.
	 */
	private void addPassPortPortPanel(Composite parent) {
		Group panel = new Group(parent, SWT.NONE);
		panel.setText(___2(AUTHN_PASSPORT_PORT_GROUP_LABEL));
		// Set the do-layout
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		layout.marginRight = 10;
		panel.setLayout(layout);
        GridData gd = getFillSpanGrid(2);
        gd.widthHint = 400;
        panel.setLayoutData(gd);
		
		Label l = new Label(panel, SWT.NONE);
		l.setText(___2(AUTHN_PASSPORT_SECURE_PORT_LABEL));
		NumberAttribute securePort = new NumberAttribute(FIELD_SECURE_PORT, panel);
		securePort.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
		securePort.setDisplayName(___2(AUTHN_PASSPORT_SECURE_PORT_DISPLAY_NAME));
		securePort.setValidRange(PORT_RANGE_MIN, PORT_RANGE_MAX);
		addRequiredAttribute(securePort);
		securePort.setEnvironmentalizable(true);
		
		l = new Label(panel, SWT.NONE);
		l.setText(___2(AUTHN_PASSPORT_MUTUAL_PORT_LABEL));
		NumberAttribute mutualAuthenticationPort = new NumberAttribute(FIELD_MUTUAL_AUTHENICATION_PORT, panel);
		mutualAuthenticationPort.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
		mutualAuthenticationPort.setDisplayName(___2(AUTHN_PASSPORT_MUTUAL_PORT_DISPLAY_NAME));
		mutualAuthenticationPort.setValidRange(PORT_RANGE_MIN, PORT_RANGE_MAX);
		addRequiredAttribute(mutualAuthenticationPort);
		mutualAuthenticationPort.setEnvironmentalizable(true);
	}
	
	/**
	 * A single required, environmentalizable domain field in its own titled group.
	 */
	private void addPassPortAuthenticationPanel(Composite parent) {
		Group panel = new Group(parent, SWT.NONE);
		panel.setText(___2(AUTHN_PASSPORT_AUTHENTICATION_GROUP_LABEL));
		// Set the do-layout
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		layout.marginRight = 10;
		panel.setLayout(layout);
        GridData gd = getFillSpanGrid(2);
        gd.widthHint = 400;
        panel.setLayoutData(gd);
		
		Label l = new Label(panel, SWT.NONE);
		l.setText(___2(AUTHN_PASSPORT_DOMAIN_LABEL));
		TextAttribute domain = new TextAttribute(FIELD_DOMAIN, panel);
		domain.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
		domain.setDisplayName(___2(AUTHN_PASSPORT_DOMAIN_DISPLAY_NAME));
		addRequiredAttribute(domain);
		domain.setEnvironmentalizable(true);
	}	
}
