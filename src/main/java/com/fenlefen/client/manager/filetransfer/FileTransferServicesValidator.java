/*
 * Checks the file transfer services dialog before it is accepted. It requires at least one
 * pattern/policy pair, then checks the endpoint, server credentials, client credentials and
 * directories in that order, and stops at the first failure. Each failure shows an error through
 * MsgBox, and the result of that call becomes the validation result. The directory checks throw
 * the private BadDir exception to carry a message key and the offending path to one catch in
 * validateDirs. The portWarningDone field keeps its value across validate calls on the same
 * instance.
 */
package com.fenlefen.client.manager.filetransfer;

import com.fenlefen.client.manager.attr.ScreenAttribute;
import com.fenlefen.client.manager.util.MsgBox;
import com.fenlefen.client.manager.wizard.EntityContext;
import com.fenlefen.client.manager.wizard.IValidator;
import com.fenlefen.el.Selector;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.trace.Trace;

import java.util.HashSet;
import java.util.Set;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang.StringUtils;

public class FileTransferServicesValidator implements IValidator {

  @Override
  public boolean validate(EntityContext ec) {
    // pattern and policy
    FileTransferServicesDialog dlg = (FileTransferServicesDialog) ec;
    // An empty PatternPolicyPair table fails before any attribute is read.
    if (dlg.getTablePage("PatternPolicyPair").getTable().getAllChildren().size() == 0) {
      return (MsgBox.showError(ec.___2("ERROR_FILE_UPLOAD_POLICY_REQUIRED")));
    }

    boolean result = validateEndPoint(ec);
    if (!result)
      return result;

    result = validateServerCredentials(ec);
    if (!result)
      return result;

    result = validateClientCredentials(ec); 
    if (!result)
      return result;

    result = validateDirs(ec); 
    if (!result)
      return result;

    return true;
  }

  /**
   * An sftp service passes if either a password or a public key auth circuit is set; any other
   * type needs the password circuit. ES_NULL_PK marks an unset reference.
   */
  private boolean validateClientCredentials(EntityContext ec) {
    // use password or pubkey authentication
    String serviceType = Util.getStringValue(ec, "serviceType");
    ESPK passwordAuthCircuit = Util.getReferenceValue(ec, "passwordAuthCircuit");
    if (serviceType.equals("sftp")) {
      ESPK pubKeyAuthCircuit = Util.getReferenceValue(ec, "pubKeyAuthCircuit");
      if (EntityStore.ES_NULL_PK.equals(passwordAuthCircuit) && EntityStore.ES_NULL_PK.equals(pubKeyAuthCircuit)){
        return(MsgBox.showError(ec.___2("ERROR_SFTP_CLIENT_AUTH")));
      }
    }
    else if (EntityStore.ES_NULL_PK.equals(passwordAuthCircuit) ){
      return(MsgBox.showError(ec.___2("ERROR_FTP_CLIENT_AUTH")));
    }
    return true;
  }

  private boolean validateServerCredentials(EntityContext ec) {
    // ftps needs an SSL Cert, sftp needs either an SSL Cert or a key pair
    String serviceType = Util.getStringValue(ec, "serviceType");
    // skip validation for ftp
    if (serviceType.equals("ftp")) {
      return true;
    }

    ESPK sslCertificate = Util.getReferenceValue(ec, "sslCertificate");
    ESPK keyPair = Util.getReferenceValue(ec, "keyPair");

    // Only ftps and sftp reach this point, so the else branch handles sftp and any other non-ftp
    // value.
    if (serviceType.equals("ftps")) {
      // ftps requires the ssl server cert unless it is environmentalized
      if (EntityStore.ES_NULL_PK.equals(sslCertificate) &&
          ec.getAttribute("sslCertificate").isMarkedForEnvironmentalization() == false) {
        return(MsgBox.showError(ec.___2("ERROR_FTPS_SERVER_AUTH")));
      }
    }
    else { //sftp
      // sftp needs exactly one of the certificate or the key pair: having neither is an error, and
      // having both is ambiguous.
      if (EntityStore.ES_NULL_PK.equals(sslCertificate) && EntityStore.ES_NULL_PK.equals(keyPair)) {
        return(MsgBox.showError(ec.___2("ERROR_SFTP_SERVER_AUTH")));
      }
      if (!EntityStore.ES_NULL_PK.equals(sslCertificate) && !EntityStore.ES_NULL_PK.equals(keyPair)) {
        return(MsgBox.showError(ec.___2("ERROR_SFTP_SERVER_AUTH_AMBIGUOUS")));
      }
    }

    // A certificate that is set must be stored with a "key" binary value. A certificate with only
    // a public part fails, and so does any store lookup error.
    if (!EntityStore.ES_NULL_PK.equals(sslCertificate)) {
      // SSL Certificate needs to have a private key
      EntityStore store = ec.getManager().getSelectedEntityStore();
      try {
        Entity cert = store.getEntity(sslCertificate);
        if (cert.getBinaryValue("key") != null)
          return true;
        //if this is a certificate without a private key
        else {
          return (MsgBox.showError(ec.___2("ERROR_SERVER_CERT_NO_PRIVATE_KEY")));
        }
      } catch (EntityStoreException e) {
        Trace.error(e);
        return (MsgBox.showError(ec.___2("ERROR_SERVER_CERT_ERROR")));
      }
    }
    return true;
  }

  /**
   * The port is checked first; a blank or whitespace-only binding address then fails.
   */
  private boolean validateEndPoint(EntityContext ec) {
    if (!validatePort(ec))
      return false;

    String bindingAddress = Util.getStringValue(ec, "bindingAddress");
    if (StringUtils.isBlank(bindingAddress)) 
      return (MsgBox.showError(ec.___2("ERROR_BINDING_ADDR")));

    return true;
  }

  private boolean validatePort(EntityContext ec) {
    ScreenAttribute sa = ec.getAttribute("port");
    // Parsing happens only after validateAttr succeeds. A value with selector wildcards skips the
    // range check entirely.
    if (sa != null &&  sa.validateAttr()) {
      String text = sa.getText();
      Selector<String> wild = new Selector<String>(text, String.class);
      if (! wild.containsWildcards()) {
        long port = Long.parseLong(text);
        // For example, 0 is rejected, and 80 passes with a one-time note about privileged ports.
        // 8080 passes silently.
        if (port < 1) {
          return(MsgBox.showError(ec.___2("ERROR_BAD_PORT")));
        } else if (port < 1024 && !portWarningDone) {
          MsgBox.showWarning(ec.___2("NOTE_PORT"), ec.___2("NOTE"));
          portWarningDone = true;
        }
      }
    }
    return true;
  }
  
  /**
   * Carries a resource key and the directory that caused it, so one catch can build the message.
   */
  private static class BadDir extends Exception {
    private String userMsg;
    private String dir;
    public BadDir(String userMsg, String dir) {
      this.userMsg = userMsg;
      this.dir = dir;
    }
    public String getUserMsg() {
      return userMsg;
    }
    public String getDir() {
      return dir;
    }
  }

  private static final String DEFAULT_FILE_SERVICE_ROOT = "${environment.VINSTDIR}";

  private boolean validateDirs(EntityContext ec) {
    String indir = Util.getStringValue(ec, "inDir");
    String outdir = Util.getStringValue(ec, "outDir");
    String quarantineDir = Util.getStringValue(ec, "quarantineDir");

    // Null and empty paths are rejected before warnIfNecessary, which dereferences all three.
    // Relative out and quarantine directories are never checked for containment in the in
    // directory.
    try {
      assertNotNullOrEmpty(indir);
      assertNotNullOrEmpty(outdir);
      assertNotNullOrEmpty(quarantineDir);

      warnIfNecessary(ec, indir, outdir, quarantineDir);

      assertValidDir(indir);
      assertValidDir(outdir);
      assertValidDir(quarantineDir);

      // The in directory must be absolute or start with the environment root, so for example "in"
      // fails.
      if (!isAbsolute(indir)) throw new BadDir("ERROR_BAD_IN_DIR", indir);

      // For example, in "/data/in" with out "/data/in/out" fails, because the output would sit
      // inside the watched input directory.
      if (isAbsolute(outdir) && contains(indir, outdir)) 
        throw new BadDir("ERROR_BAD_OUT_DIR", outdir);

      if (isAbsolute(quarantineDir) && contains(indir, quarantineDir)) 
        throw new BadDir("ERROR_BAD_QUARANTINE_DIR", quarantineDir);

      return true;

    } catch (BadDir e) {
      return MsgBox.showError(resolve(ec, e.getUserMsg(), e.getDir()));
    }
  }

  private void assertNotNull(String dir) throws BadDir { 
    if (dir == null) throw new BadDir("ERROR_BAD_DIR", dir);
  }

  private void assertNotNullOrEmpty(String dir) throws BadDir { 
    assertNotNull(dir);
    if (dir.length() == 0) throw new BadDir("ERROR_BAD_DIR", dir);
  }

  /**
   * The first warning lists values that differ from the defaults
   * "${environment.VINSTDIR}/file-transfer/in/", "out" and "quarantine". The second warning lists
   * absolute paths outside the environment root, such as "/data/in". Both are warnings only, but
   * isAbsolute can still throw BadDir here.
   */
  private void warnIfNecessary(EntityContext ec, String indir, String outdir, String quarantineDir) throws BadDir {
    Set<String> changed = new HashSet<String>();
    if (false == indir.equals(DEFAULT_FILE_SERVICE_ROOT + "/file-transfer/in/")) changed.add(indir);
    if (false == outdir.equals("out")) changed.add(outdir);
    if (false == quarantineDir.equals("quarantine")) changed.add(quarantineDir);

    if (!changed.isEmpty()) {
      MsgBox.showWarning(resolve(ec, "WARN_DIR_CHANGE", changed.toString()),
          ec.___2("WARN"));
    }

    Set<String> notPortable = new HashSet<String>();
    if (!indir.startsWith(DEFAULT_FILE_SERVICE_ROOT) && isAbsolute(indir)) notPortable.add(indir);
    if (!outdir.startsWith(DEFAULT_FILE_SERVICE_ROOT) && isAbsolute(outdir)) notPortable.add(outdir);
    if (!quarantineDir.startsWith(DEFAULT_FILE_SERVICE_ROOT) && isAbsolute(quarantineDir)) notPortable.add(quarantineDir);

    if (!notPortable.isEmpty()) {
      MsgBox.showWarning(
          resolve(ec, "WARN_DIR_NOT_PORTABLE", DEFAULT_FILE_SERVICE_ROOT, notPortable.toString()),
          ec.___2("WARN"));
    }
  }

  private void assertValidDir(String dir) throws BadDir {
    // normalize returns null when a path cannot be resolved, for example when ".." climbs above
    // the root.
    if (FilenameUtils.normalize(dir) == null) throw new BadDir("ERROR_BAD_DIR", dir);
  }

  /**
   * Normalizing a path that cannot be resolved gives null, and getPrefix of null is null, so such
   * a path throws BadDir. An empty prefix means relative ("out"), while "/" or "C:\" means
   * absolute.
   */
  private boolean isAbsolute(String dir) throws BadDir {
    // fake it for environmentalized directories
    if (dir.startsWith(DEFAULT_FILE_SERVICE_ROOT)) return true;

    dir = FilenameUtils.normalize(dir);
    Trace.debug("In: isAbsolute. FilenameUtils.normalize: " + dir);
    String prefix = FilenameUtils.getPrefix(dir);
    if (prefix == null) throw new BadDir("ERROR_BAD_DIR", dir);
    if (prefix.equals("")) return false;
    return true;
  }

  /**
   * Equal paths count as contained, compared without regard to case. Otherwise
   * FilenameUtils.directoryContains decides, and anything it throws becomes BadDir for the child
   * path.
   */
  private boolean contains(String parentDir, String childDir) throws BadDir {
    // make both paths end in a separator so they are treated as directories
    String parent = addSlash(parentDir);
    String child = addSlash(childDir);

    // normalize ..'s, separators etc. before comparing
    parent = FilenameUtils.normalize(parent);
    Trace.debug("In: contains. FilenameUtils.normalize parent: " + parent);
    child = FilenameUtils.normalize(child);
    Trace.debug("In: contains. FilenameUtils.normalize child: " + child);
    // same directory, ignoring case
    if (parent.toLowerCase().equals(child.toLowerCase()))
      return true;
    try {
      return FilenameUtils.directoryContains(parent, child);
    } catch (Exception e) {
      throw new BadDir("ERROR_BAD_DIR", childDir);
    }
  }

  private String addSlash(String dir) {
    // Accepts either separator so Windows and UNIX style paths are not given a second one.
    if (dir.endsWith("/") || dir.endsWith("\\")) return dir;

    //use UNIX directory separator
    dir += "/";
    return dir;
  }


  /**
   * Formats the resource string for name with args substituted, as used for the path-bearing
   * messages.
   */
  private String resolve(EntityContext ec, String name, Object ... args) {
    return ec.getResourceBase().getResourceString(name, args);
  }

  /**
   * Makes the low-port warning appear at most once per validator instance.
   */
  private boolean portWarningDone = false;
}
