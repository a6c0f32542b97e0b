/*
 * Edits a file transfer service entity together with its child table pages, including the
 * FileTransferCommand table. Pages register through addChildView, are initialized after the base
 * dialog, and each adds its own command to the compound command that getCommand returns. A
 * listener on serviceType enables or disables the authentication, certificate, key pair and
 * implicit FTPS fields for sftp, ftps and ftp. A new entity gets default commands and lifetime
 * values, while an existing one is left as loaded. The constructors fill the shared ServiceType
 * label map once with localized names.
 */
package com.fenlefen.client.manager.filetransfer;

import com.fenlefen.client.manager.ESUtil;
import com.fenlefen.client.manager.EntityContextAdapterDialog;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.attr.ComboAttribute;
import com.fenlefen.client.manager.attr.ESPKReferenceSummaryAttribute;
import com.fenlefen.client.manager.attr.LifeTimeAttribute;
import com.fenlefen.client.manager.attr.RadioGroupAttribute;
import com.fenlefen.client.manager.attr.SelectCertAttribute;
import com.fenlefen.client.manager.filter.TablePage;
import com.fenlefen.client.manager.table.EntityChildrenTable;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.EntityType;
import com.fenlefen.trace.Trace;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Shell;

public class FileTransferServicesDialog extends EntityContextAdapterDialog {

    public FileTransferServicesDialog(Shell shell, Manager m, Entity e) {
        super(shell, "FILE_TRANSFER", m, e);
        localise();
    }

    public FileTransferServicesDialog(Shell shell, Manager m, EntityType et, ESPK kh) {
        super(shell, "FILE_TRANSFER", m, et, kh);
        localise();
    }

    /*-------------------------------------------------------------------------*]
    [                             EntityDialog support                        ]
    [*-------------------------------------------------------------------------*/

    @Override
    public String getHelpID() {
        return "file_transfer_services_dialog_help";
    }

    /**
     * Pages are keyed by child type, so a second page for the same type replaces the first.
     */
    @Override
    public void addChildView(TablePage table) {
        tablePages.put(table.getChildType(), table);
    }

    /**
     * Returns false if the base initialize or any page's initialize fails; defaults are loaded
     * only when all of them succeed.
     */
    @Override
    public boolean initialize(Entity entity) {

        initEnablers();

        if (super.initialize(entity)) {

            for (TablePage tp : tablePages.values()) {
                if (!tp.initialize(entity)) {
                    return false;
                }
            }

            loadDefaults(entity);
            return true;
        }
        return false;
    }

    @Override
    public Command getCommand() {

        // The base dialog's command comes first, followed by one command per table page built
        // against keyHolder, in the map's iteration order.
        Command command = super.getCommand();

        CompoundCommand cc = new CompoundCommand();
        cc.add(command);

        for (TablePage tp : tablePages.values()) {
            cc.add(tp.getCommand(keyHolder));
        }

        return cc;
    }

    TablePage getTablePage(String childType) {
        return tablePages.get(childType);
    }

    @Override
    protected String getFlavor() {
        return "file-transfer-services-dlg.xml";
    }

    /**
     * Each attribute is looked up by name and cast, so the layout must declare it with the
     * matching attribute class or a ClassCastException follows.
     */
    private void initEnablers() {
        final ComboAttribute serviceType = (ComboAttribute) getAttribute("serviceType");
        final ESPKReferenceSummaryAttribute pwdAuth = (ESPKReferenceSummaryAttribute) getAttribute("passwordAuthCircuit");
        final ESPKReferenceSummaryAttribute pubKeyAuth = (ESPKReferenceSummaryAttribute) getAttribute("pubKeyAuthCircuit");
        final SelectCertAttribute serverCert = (SelectCertAttribute) getAttribute("sslCertificate");
        final ESPKReferenceSummaryAttribute serverKeyPair = (ESPKReferenceSummaryAttribute) getAttribute("keyPair");
        final RadioGroupAttribute useImplicitFtps = (RadioGroupAttribute) getAttribute("useImplicitFtps");

        serviceType.addSelectionListener(new SelectionAdapter() {

            @Override
            public void widgetSelected(SelectionEvent e) {

                // A value other than sftp, ftps or ftp leaves every field's enabled state
                // unchanged.
                if (serviceType.getText().equals("sftp")) {

                    pwdAuth.setEnabled(true);
                    pubKeyAuth.setEnabled(true);
                    serverCert.setEnabled(true);
                    serverKeyPair.setEnabled(true);
                    useImplicitFtps.setEnabled(false);

                } else if (serviceType.getText().equals("ftps")) {

                    pwdAuth.setEnabled(true);
                    pubKeyAuth.setEnabled(false);
                    serverCert.setEnabled(true);
                    serverKeyPair.setEnabled(false);
                    useImplicitFtps.setEnabled(true);

                } else if (serviceType.getText().equals("ftp")) {

                    pwdAuth.setEnabled(true);
                    pubKeyAuth.setEnabled(false);
                    serverCert.setEnabled(false);
                    serverKeyPair.setEnabled(false);
                    useImplicitFtps.setEnabled(false);

                }
            }
        });
    }

    /**
     * Edits are skipped so loaded values are not overwritten. A new service gets five commands, of
     * which only PASV is enabled, plus the two lifetime defaults. This requires a
     * FileTransferCommand page registered through addChildView; a store error while adding
     * commands is logged, the remaining commands are skipped, and the lifetimes are still set.
     */
    private void loadDefaults(Entity entity) {

        if (isEdit(entity)) {
            return;
        }

        TablePage tablePage = getTablePage("FileTransferCommand");
        EntityChildrenTable table = tablePage.getTable();

        try {
            addDefault(table, "STOU", "ftp(s)", getString("COMMAND_STOU"), false);
            addDefault(table, "DELE", "ftp(s)", getString("COMMAND_DELE"), false);
            addDefault(table, "PASV", "ftp(s)", getString("COMMAND_PASV"), true);
            addDefault(table, "REST", "ftp(s)", getString("COMMAND_REST"), false);
            addDefault(table, "RMD", "ftp(s)", getString("COMMAND_RMD"), false);
        } catch (EntityStoreException ex) {
            Trace.error("Could not added default table entries", ex);
        }

        LifeTimeAttribute fileExpiry = (LifeTimeAttribute)getAttribute("fileExpiry");
        fileExpiry.setExpireTime("3600");

        LifeTimeAttribute filePurgerSleepTime = (LifeTimeAttribute)getAttribute("filePurgerSleepTime");
        filePurgerSleepTime.setExpireTime("1800");
    }

    /**
     * A store failure from createEntity or addEntity reaches loadDefaults, which logs it and adds
     * no further defaults.
     */
    private void addDefault(EntityChildrenTable table,
            String name, String type, String description, boolean enabled) throws EntityStoreException {

        Entity child = ESUtil.createEntity("FileTransferCommand");
        child.setStringField("name", name);
        child.setStringField("type", type);
        child.setStringField("description", description);
        child.setBooleanField("enabled", enabled);
        table.addEntity(child);
    }

    /**
     * Fills ServiceType.SERVICE_TYPES only while it is null, so the localized labels mapped to
     * ftp, ftps and sftp by the first dialog are kept for every later dialog.
     */
    private void localise() {
        if (ServiceType.SERVICE_TYPES == null) {
            ServiceType.SERVICE_TYPES = new HashMap<String, String>();
            ServiceType.SERVICE_TYPES.put(getString("GENERAL_TYPE_FTP"), "ftp");
            ServiceType.SERVICE_TYPES.put(getString("GENERAL_TYPE_FTPS"), "ftps");
            ServiceType.SERVICE_TYPES.put(getString("GENERAL_TYPE_SFTP"), "sftp");
        }
    }
    /**
     * Table pages by child type, filled by addChildView.
     */
    private Map<String, TablePage> tablePages = new HashMap<String, TablePage>();
}
