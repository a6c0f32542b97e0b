package com.fenlefen.client.manager.filter.cert;

import com.fenlefen.client.manager.ManagerView;
import com.fenlefen.common.ResourceBase;
import com.fenlefen.common.util.DigestUtil;
import com.fenlefen.es.Entity;
import com.fenlefen.security.CertFactories;
import com.fenlefen.trace.Trace;

import java.io.ByteArrayInputStream;
import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.Principal;
import java.security.PublicKey;
import java.security.cert.X509Certificate;
import java.security.spec.DSAPublicKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.text.DateFormat;
import java.util.Date;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Read-only grid of the fields of a single X509 certificate, filled from a certificate or a stored
 * entity.
 */
public class CertDetailsPanel
implements ManagerView {

  private static final String CERTIFICATE_VERSION = "CERTIFICATE_VERSION";
  private static final String CERTIFICATE_SUBJECT = "CERTIFICATE_SUBJECT";
  private static final String CERTIFICATE_ISSUER = "CERTIFICATE_ISSUER";
  private static final String CERTIFICATE_SERIAL_NUMBER = "CERTIFICATE_SERIAL_NUMBER";
  private static final String CERTIFICATE_VALID_FROM = "CERTIFICATE_VALID_FROM";
  private static final String CERTIFICATE_VALID_TO = "CERTIFICATE_VALID_TO";
  private static final String CERTIFICATE_PUBLIC_KEY = "CERTIFICATE_PUBLIC_KEY";
  private static final String CERTIFICATE_SIGNATURE_ALGORITHM = "CERTIFICATE_SIGNATURE_ALGORITHM";
  private static final String CERTIFICATE_MD5_FINGERPRINT = "CERTIFICATE_MD5_FINGERPRINT";
  private static final String CERTIFICATE_SHA1_FINGERPRINT = "CERTIFICATE_SHA1_FINGERPRINT";

  /**
   * Never assigned a certificate here; clear resets it to null.
   */
  X509Certificate cert = null;
  Composite certPanel = null;

  Text versionText = null;
  Text subjectText = null;
  Text issuerText = null;
  Text serialNumberText = null;
  Text validFromText = null;
  Text validToText = null;
  Text publicKeyText = null;
  Text sigAlgText = null;
  Text md5Text = null;
  Text sha1Text = null;
  Text skiText = null;
  ResourceBase resourceBase = new ResourceBase(getClass());

  /**
   * Constructs the panel.
   * 
   * @param parent the parent composite
   */
  public CertDetailsPanel(Composite parent) {
    super();
    getCertPanel(parent);
  }

  /**
   * Gets the panel object
   * 
   * @return the composite
   */
  public Composite getCertPanel() {
    return certPanel;
  }

  public String ___2(String name) {		
    return resourceBase.getResourceString(name);
  }

  /**
   * Builds the label and field pairs; the order of the calls sets the order of the rows on screen.
   */
  private void getCertPanel(Composite parent) {
    certPanel = new Composite(parent, SWT.NONE);
    GridLayout layout = new GridLayout();
    layout.numColumns = 2;

    certPanel.setLayout(layout);
    GridData gridData = new GridData();
    gridData.horizontalAlignment = GridData.FILL;
    gridData.verticalAlignment = GridData.FILL;
    gridData.grabExcessHorizontalSpace = true;
    gridData.grabExcessVerticalSpace = true;
    certPanel.setLayoutData(gridData);

    Label label = new Label(certPanel, SWT.NONE);
    label.setText(___2(CERTIFICATE_SUBJECT));
    subjectText = getTextField(certPanel);

    label = new Label(certPanel, SWT.NONE);
    label.setText(___2(CERTIFICATE_ISSUER));
    issuerText = getTextField(certPanel);

    label = new Label(certPanel, SWT.NONE);
    label.setText(___2(CERTIFICATE_VERSION));
    versionText = getTextField(certPanel);

    label = new Label(certPanel, SWT.NONE);
    label.setText(___2(CERTIFICATE_SERIAL_NUMBER));
    serialNumberText = getTextField(certPanel);

    label = new Label(certPanel, SWT.NONE);
    label.setText(___2(CERTIFICATE_VALID_FROM));
    validFromText = getTextField(certPanel);

    label = new Label(certPanel, SWT.NONE);
    label.setText(___2(CERTIFICATE_VALID_TO));
    validToText = getTextField(certPanel);

    label = new Label(certPanel, SWT.NONE);
    label.setText(___2(CERTIFICATE_PUBLIC_KEY));
    publicKeyText = getTextField(certPanel);

    label = new Label(certPanel, SWT.NONE);
    label.setText(___2(CERTIFICATE_SIGNATURE_ALGORITHM));
    sigAlgText = getTextField(certPanel);

    label = new Label(certPanel, SWT.NONE);
    label.setText(___2(CERTIFICATE_MD5_FINGERPRINT));
    md5Text = getTextField(certPanel);

    label = new Label(certPanel, SWT.NONE);
    label.setText(___2(CERTIFICATE_SHA1_FINGERPRINT));
    sha1Text = getTextField(certPanel);  

    label = new Label(certPanel, SWT.NONE);
    label.setText(___2("CERTIFICATE_SKI_LABEL"));
    skiText = getTextField(certPanel);  
  }

  /**
   * Updates the panel from the supplied <code>X509Certificate</code>
   * 
   * @param cert the certificate to display
   */
  public void refresh(X509Certificate cert) {
    // A null certificate leaves the fields showing whatever they held before.
    if (cert == null)
      return;

    setTextFieldValue(versionText, cert.getVersion());
    setTextFieldValue(subjectText, cert.getSubjectDN());
    setTextFieldValue(issuerText, cert.getIssuerDN());
    setTextFieldValue(serialNumberText, getSerialNumberText(cert));
    setTextFieldValue(validFromText, cert.getNotBefore());
    setTextFieldValue(validToText, cert.getNotAfter());
    setTextFieldValue(publicKeyText, getPublicKeyText(cert));
    setTextFieldValue(sigAlgText, cert.getSigAlgName());
    setTextFieldValue(md5Text, getMD5Digest(cert));
    setTextFieldValue(sha1Text, getSHA1Digest(cert));
    setTextFieldValue(skiText, getSKI(cert));
  }

  /**
   *  Get the "length" in bits of a certificate's public key.
   * 
   * @param cert cert to get public key keysize
   * @return keysize int value, or -1 if unknown
   */

  public static int getCertificateKeyLength(X509Certificate cert) {
    try{
      PublicKey pubKey = cert.getPublicKey();
      String algorithm = pubKey.getAlgorithm();

      BigInteger modulus;
      if(algorithm.equals("RSA")){

        KeyFactory keyFact = KeyFactory.getInstance(algorithm);
        RSAPublicKeySpec keySpec = keyFact.getKeySpec(pubKey, RSAPublicKeySpec.class);
        modulus = keySpec.getModulus();
        // BigInteger.toString(2) drops leading zeros, so the length is the bit length of a
        // positive modulus.
        return modulus.toString(2).length();

      }else if(algorithm.equals("DSA")){

        KeyFactory keyFact = KeyFactory.getInstance(algorithm);
        DSAPublicKeySpec keySpec = keyFact.getKeySpec(pubKey, DSAPublicKeySpec.class);
        BigInteger prime = keySpec.getP();
        return prime.toString(2).length();

      }
    } catch(Exception ex){
      Trace.error("Could not get certificate's public key's keysize");
      Trace.debug (ex);
    }
    return(-1);
  }

  /**
   * Gets the binary encoded form of the certificate.
   * 
   * @param cert
   *            certificate to encode
   * 
   * @return encoded certificate in binary form on success, else null
   */
  public byte[] getEncodedCert(X509Certificate cert) {
    // Stays null if encoding fails, and that null is passed straight on to the digest helpers.
    byte[] encodedCert = null;

    try {
      encodedCert = cert.getEncoded();
    } catch (Exception ex) {
      Trace.error("Could not get the encoded form of the certificate");
      Trace.debug(ex);
    }
    return encodedCert;
  }

  /**
   * Gets the SHA1 message digest of the supplied certificate.
   */
  public String getSHA1Digest(X509Certificate cert) {
    return DigestUtil.getSHA1MessageDigest(getEncodedCert(cert));
  }

  /**
   * Gets the MD5 message digest of the supplied certificate.
   * 
   * @param cert
   *            certificate to get MD5 message digest
   * @return message digest of the certificate in string form
   */
  public String getMD5Digest(X509Certificate cert) {
    return DigestUtil.getMD5MessageDigest(getEncodedCert(cert));
}

  /**
   * Gets the certificate serial number as a hexadecimal string.
   */
  public String getSerialNumberText(X509Certificate cert) {
    // Rebuilding from the two's-complement bytes keeps the same value; toString(16) prints
    // lowercase hex with no leading zeros, e.g. 255 gives "ff".
    BigInteger serial = new BigInteger(cert.getSerialNumber().toByteArray());
    return serial.toString(16);
  }

  /**
   * Gets the public key algorithm, with the key size in bits when known.
   */
  public String getPublicKeyText(X509Certificate cert) {
    StringBuffer  buf = new StringBuffer();
    buf.append(cert.getPublicKey().getAlgorithm());
    int keyLength = getCertificateKeyLength(cert);
    // -1 marks an unknown size, so only the algorithm name is shown, e.g. "EC"; otherwise e.g.
    // "RSA (2048 bits)".
    if (keyLength != -1) {
      buf.append(" (");
      buf.append(keyLength);
      buf.append(" bits)");
    }
    return buf.toString();
  }

  /**
   * Gets the subject key identifier, or an empty string on error.
   */
  public String getSKI(X509Certificate cert){
    try{
      return CertFactories.getSubjectKeyIdentifier(cert);
    }catch(Exception e){
      // An empty field is shown rather than letting the error stop refresh from filling the
      // remaining fields.
      Trace.error(e);
      return "";
    }
  }

  private Text getTextField(Composite parent) {
    Text text = new Text(parent, SWT.SINGLE | SWT.BORDER);
    GridData gridData = new GridData();
    gridData.horizontalAlignment = GridData.FILL;
    gridData.grabExcessHorizontalSpace = true;
    text.setLayoutData(gridData);
    // Read only, but still selectable so values such as fingerprints can be copied.
    text.setEditable(false);
    return text;
  }

  private void setTextFieldValue(Text text, String value) {
    text.setText(value);
  }

  private void setTextFieldValue(Text text, Principal principal) {
    setTextFieldValue(text, principal.toString());
  }

  private void setTextFieldValue(Text text, int value) {
    try {
      setTextFieldValue(text, Integer.toString(value));
    } catch (Exception exp) {
      Trace.error("Problem converting " + value + " to a string");
      Trace.debug(exp);
    }
    // Sets the same text again after the try, so the field is filled even when the first attempt
    // throws.
    setTextFieldValue(text, "" + value);
  }

  private void setTextFieldValue(Text text, Date date) {
    // Uses the default locale, so the same date displays differently from one machine to another.
    DateFormat formater = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM);
    String txt = formater.format(date);
    setTextFieldValue(text, txt);
  }

  /**
   * Get the type of the Manager View.
   * 
   * @return the type of the view.
   * 
   * @see com.fenlefen.client.manager.ManagerView#getType()
   */
  @Override
  public String getType() {
    return "certificateDetails";
  }

  /**
   * Get the SWT Control of the view that can be used to display and edit the
   * view
   * 
   * @return the Swt Control
   * 
   * @see com.fenlefen.client.manager.ManagerView#getControl()
   */
  @Override
  public Control getControl() {
    return getCertPanel();
  }

  /**
   * Set the entity of the ManagerView.
   * 
   * @param entity
   *            entity whose details should be displayed in the view.
   * 
   * @see com.fenlefen.client.manager.ManagerView#setEntity(com.fenlefen.es.Entity)
   */
  @Override
  public void setEntity(Entity entity) {
    try {
      // The entity's "content" field holds the encoded certificate bytes; any parse failure is
      // logged and the panel is left unchanged.
      byte[] certData = entity.getBinaryValue("content");
      X509Certificate cert = (X509Certificate) CertFactories.defaultFactory.generateCertificate(new ByteArrayInputStream(certData));
      refresh(cert);
    } catch (Exception e) {
      Trace.error("Error loading the certificate: ", e);
    }
  }

  /**
   * Clears the View of any data contained by the view, this
   * method need only be called if the view will be reused at a later point in
   * time and setEntity will be called again with a new entity.
   * 
   * @see com.fenlefen.client.manager.ManagerView#clear()
   */
  @Override
  public void clear() {
    cert = null;
    setTextFieldValue(versionText, "");
    setTextFieldValue(subjectText, "");
    setTextFieldValue(issuerText, "");
    setTextFieldValue(serialNumberText, "");
    setTextFieldValue(validFromText, "");
    setTextFieldValue(validToText, "");
    setTextFieldValue(publicKeyText, "");
    setTextFieldValue(sigAlgText, "");
    setTextFieldValue(md5Text, "");
    setTextFieldValue(sha1Text, "");	
    setTextFieldValue(skiText, "");
  }
}
