/*
 * Turns a WS-Security UsernameToken assertion into gateway filters. processAssertion works out
 * from the parent assertion and the security binding whether the token is to be signed or
 * encrypted, then splits by side. On the server side, a token that is always sent to the recipient
 * gets a validation filter, and a token that is never sent gets a delegate to a circuit testing
 * that it is absent. On the client side, an included token gets an insert filter. Each filter is
 * found or created in the before-operation hooks and wired in through the FilterTracker, and the
 * validate and insert cases also add a config task and touch the signature and encryption lists.
 */
package com.fenlefen.client.policy.handlers;

import com.fenlefen.circuit.ws.OperationCircuitChain;
import com.fenlefen.circuit.xml.LocateNodeProcessor;
import com.fenlefen.client.policy.ConfigPoint;
import com.fenlefen.client.policy.ConfigurationException;
import com.fenlefen.client.policy.generator.FilterTracker;
import com.fenlefen.client.policy.generator.GenerationContext;
import com.fenlefen.client.policy.gui.PolicyGenerator;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityBranch;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreDelegate;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.EntityType;
import com.fenlefen.policy.Assertion;
import com.fenlefen.policy.security.SecurityBinding;
import com.fenlefen.policy.security.token.TokenAssertion;
import com.fenlefen.policy.security.token.UsernameToken;
import com.fenlefen.trace.Trace;

import java.util.Collection;
import java.util.List;

public class UsernameTokenHandler extends CommonHandler {

	/**
	 * Labels and entity names. NAME_TEST_UT is also the lookup key for the delegate filter, so an
	 * existing delegate with that name is reused.
	 */
	public static final String CONF_UT = "UsernameToken Assertion Configuration";
	public static final String TASK_INSERT_UT = "Insert WSS UsernameToken Filter";
	public static final String NAME_TEST_UT = "Test WSS Username Token";
	public static final String NAME_VALIDATE_UT = "Validate Client's WS-Security UsernameToken";
	public static final String NAME_SIGN_UT = "UsernameToken must be Signed";
	public static final String NAME_ENCRYPT_UT = "UsernameToken must be Encrypted";

	public UsernameTokenHandler() {
        
	}

    /**
     * USE CASES TO CONSIDER:
     *
     * Initiator, UT token is signed and encrypted.
     * Initiator, UT token is signed only
     * Initiator, UT token is encrypted only.
     * Initiator, neither signed nor encrypted.
     *
     *
     */
    public void processAssertion(Assertion a, Assertion parent, 
                                 GenerationContext gc,
                                 boolean serverSide,
                                 List<ConfigPoint> ucpl, 
                                 PolicyGenerator.Role role) throws EntityStoreException, ConfigurationException {

        UsernameToken ut = (UsernameToken) a;
        SecurityBinding sb = gc.getSecurityBinding();

        // Both flags come from the inherited checks on the parent assertion, binding and side, and
        // are only passed on to the list updates.
        boolean encryptToken = isTokenForEncrypting(parent, sb, serverSide);
        boolean signToken = isTokenForSigning(parent, sb, serverSide);

        if (serverSide) {
            processRecipient(ut, parent, gc, ucpl, signToken, encryptToken, serverSide, role);
        } else {
            processInitiator(ut, gc, ucpl, signToken, encryptToken, serverSide, role);            
        }
    }

    private void processRecipient(UsernameToken ut, 
                                  Assertion parent,
                                  GenerationContext cv, List<ConfigPoint> ucpl,
                                  boolean forSigning, boolean forEncrypting, 
                                  boolean serverSide, 
                                  PolicyGenerator.Role role) throws EntityStoreException {

        TokenAssertion.IncludeToken include = ut.getIncludeToken();
        // ALWAYS_TO_RECIPIENT and ALWAYS lead to validation and NEVER leads to the absence test.
        // Any other include value adds nothing on this side.
        if (include == TokenAssertion.IncludeToken.ALWAYS_TO_RECIPIENT || 
            include == TokenAssertion.IncludeToken.ALWAYS) {
            procRecipientUTFilter(ut, cv, ucpl, forSigning, forEncrypting, serverSide, role);
        } else if (include == TokenAssertion.IncludeToken.NEVER) {
            procUTAbsent(cv, serverSide, false, role);
        }
    }

    private void processInitiator(UsernameToken ut, GenerationContext gc,
                                  List<ConfigPoint> ucpl,
                                  boolean forSigning, boolean forEncrypting,
                                  boolean serverSide, 
                                  PolicyGenerator.Role role) throws EntityStoreException {
		TokenAssertion.IncludeToken include = ut.getIncludeToken();
		// When the inherited includeToken check says the token is not sent, no filter, config
		// point or list change is made.
		if(!includeToken(include, true)) {
			Trace.debug("No UsernameToken to be included in the message");
			return;
		}

		OperationCircuitChain occ = this.getCircuitChain(gc, serverSide, true, "before", role);

		// A password is inserted unless the token asks for none, as a digest when it asks for a
		// hashed password and in plaintext otherwise.
		Entity insertUtFilter = createInsertUTFilter(gc, serverSide, !ut.useNoPassword(), ut.useHashPassword() ? "digest" : "plaintext", occ);
		FilterTracker ft = gc.getFilterTracker(occ.beforeOperationHooksPK);
		ft.wireIn(insertUtFilter);

		ConfigPointImpl ucp = new ConfigPointImpl(CONF_UT);
		// The insert filter task is always marked as needing user input.
		ucp.addTask(TASK_INSERT_UT, insertUtFilter, true);
		ucpl.add(ucp);

		touchLists(forSigning, forEncrypting, gc, occ, serverSide);
	}

	/**
	 * Returns the first WsUsernameInsertFilter under the before-operation hooks, or creates one.
	 * The password arguments only shape a new filter: it stores passwordType 1 for "plaintext" and
	 * 2 for any other type.
	 */
	public Entity createInsertUTFilter(GenerationContext gc, boolean serverSide, boolean usePassword, String passwordType, OperationCircuitChain occ) throws EntityStoreException {
		EntityStore es = gc.es;
		EntityType type = es.getTypeForName("WsUsernameInsertFilter");
		Collection<ESPK> utfilterPKs = es.listChildren(occ.beforeOperationHooksPK, type);
		Entity e = null;
		if (utfilterPKs.size() == 0){
			e = EntityStoreDelegate.createDefaultedEntity(es, type);
			e.setStringField("name", "Insert WSS UsernameToken Filter");
			e.setStringField("actor", "##current##");
			if(!usePassword) {
				e.setStringField("insertPassword", "n");
			}else{
				e.setStringField("insertPassword", "y");
				if(passwordType.equals("plaintext"))
					e.setIntegerField("passwordType", 1);
				else
					e.setIntegerField("passwordType", 2);
			}
			e = es.getEntity(es.addEntity(occ.beforeOperationHooksPK, e));
		}
		else {
			// Reusing an entity only writes it back as read, without applying the password
			// arguments.
			e = es.getEntity(utfilterPKs.iterator().next());
			es.updateEntity(e);
		}
		return e;
	}

	/**
	 * Points a CircuitDelegateFilter in the before-operation hooks at the "Test WSS Username Token
	 * is Absent" circuit held in the same container as those hooks.
	 */
	private void procUTAbsent(GenerationContext gc, boolean serverSide, boolean initiator, PolicyGenerator.Role role) throws EntityStoreException {
		OperationCircuitChain occ = getCircuitChain(gc, serverSide, initiator, "before", role);
		EntityStore es = gc.es;
		ESPK containerPK = es.getEntity(occ.beforeOperationHooksPK).getParentPK();
		Entity cts = EntityStoreDelegate.getEntity(es, containerPK, "[FilterCircuit]name=Test WSS Username Token is Absent");
		if (cts == null) {
			// When the container lacks the circuit, the one from the Policy Library's WS-Policy
			// container is copied in with graftTo. That library circuit must exist, since its PK
			// is read without a check.
			Entity te = EntityStoreDelegate.getEntity(es,
			 "/[CircuitContainer]name=Policy Library/[CircuitContainer]name=WS-Policy/[FilterCircuit]name=Test WSS Username Token is Absent");
			EntityBranch branch = new EntityBranch(es, te.getPK());
			cts = es.getEntity(branch.graftTo(es, containerPK, null, null));
		}

		Entity cde  = EntityStoreDelegate.getEntity(es, occ.beforeOperationHooksPK, "[CircuitDelegateFilter]name=" + NAME_TEST_UT);
		if (cde == null) {
			cde  = EntityStoreDelegate.createDefaultedEntity(es, es.getTypeForName("CircuitDelegateFilter"));
			cde.setStringField("name", NAME_TEST_UT);
			cde = es.getEntity(es.addEntity(occ.beforeOperationHooksPK, cde));
		}
		// The reference is set on both new and existing delegates, so a reused delegate is
		// repointed to this container's circuit.
		cde.setReferenceField("circuitPK", gc.asSoftRef(cts.getPK()));
		es.updateEntity(cde);
		
		FilterTracker ft = gc.getFilterTracker(occ.beforeOperationHooksPK);
		ft.wireIn(cde);

	}
	
	/**
	 * Returns the first WsUsernameTokenFilter under the hooks, or creates one with a 300 second
	 * validity period, no drift, and no nonce or timestamp required. Without a password,
	 * respositoryAction is 2 and noPassword is set; with one, it is 1 and requiredPasswordType is
	 * 1 for plaintext and 2 otherwise.
	 */
	public Entity createValidateUTFilter(GenerationContext gc, boolean serverSide, boolean usePassword, String passwordType, OperationCircuitChain occ) throws EntityStoreException {
		EntityStore es = gc.es;
		EntityType type = es.getTypeForName("WsUsernameTokenFilter");
		Collection<ESPK> utfilterPKs = es.listChildren(occ.beforeOperationHooksPK, type);
		Entity e = null;
		if (utfilterPKs.size() == 0){
			e = EntityStoreDelegate.createDefaultedEntity(es, type);
			e.setStringField("name", NAME_VALIDATE_UT);
			e.setStringField("actor", "##current##");
			e.setLongField("validityPeriodSecs", 300);
			e.setLongField("driftTime", 0);
			e.setStringField("nonceRequired", "n");
			e.setStringField("timestampRequired", "n");
			if(!usePassword) {
				e.setIntegerField("respositoryAction", 2);
				e.setStringField("noPassword", "y");
			}else{
				e.setIntegerField("respositoryAction", 1);
				if(passwordType.equals("plaintext"))
					e.setIntegerField("requiredPasswordType", 1);
				else
					e.setIntegerField("requiredPasswordType", 2);
			}
			e.setStringField("credentialFormat", "Username");
			// A new filter checks credentials against the Local User Store, referenced softly
			// through the context, and that repository must exist under the Authentication
			// Repositories group.
			ESPK pk = gc.asSoftRef(EntityStoreDelegate.getEntity(es,
					"/[AuthnRepositoryGroup]name=Authentication Repositories/[AuthnRepositoryLocalGroup]name=Local Repositories/[AuthnRepositoryLocal]name=Local User Store").getPK());
			e.setReferenceField("repository", pk);
			
			e = es.getEntity(es.addEntity(occ.beforeOperationHooksPK, e));
		}else {
			// As with the insert filter, an existing validation filter keeps its own settings.
			e = es.getEntity(utfilterPKs.iterator().next());
			es.updateEntity(e);
		}
		return e;
	}
	
	private void procRecipientUTFilter(UsernameToken ut, GenerationContext gc, List<ConfigPoint> ucpl, boolean forSigning, boolean forEncrypting, 
			                           boolean serverSide, PolicyGenerator.Role role) throws EntityStoreException {
		UsernameToken.Profile prof = ut.getProfile();
		
		// Only the WSS UsernameToken profiles 1.0 and 1.1 get a validation filter, and other
		// profiles add nothing.
		if (prof == UsernameToken.Profile.WSS_UTP_10 || prof == UsernameToken.Profile.WSS_UTP_11) {
			OperationCircuitChain occ = this.getCircuitChain(gc, serverSide, false, "before", role);
			Entity utFilter = createValidateUTFilter(gc, serverSide, !ut.useNoPassword(), ut.useHashPassword() ? "digest" : "plaintext", occ);;
			
			FilterTracker ft = gc.getFilterTracker(occ.beforeOperationHooksPK);
			ft.wireIn(utFilter);

			ConfigPointImpl ucp = new ConfigPointImpl(CONF_UT);
			// This task is added by PK only, without the explicit needs-input flag used by the
			// insert task.
			ucp.addTask(NAME_VALIDATE_UT, utFilter.getPK());
			ucpl.add(ucp);
			//add the signature and encryption lists...
			touchLists(forSigning, forEncrypting, gc, occ, serverSide);		
		}
	}

	/**
	 * Both lists target the UsernameToken element specifier and append to the nodes already
	 * listed. The signature list is touched whenever the token is for signing, and the encryption
	 * list only on the client side.
	 */
	public void touchLists(boolean forSigning, boolean forEncrypting, GenerationContext gc, OperationCircuitChain occ, boolean serverSide) throws EntityStoreException {
		if (forSigning)
			gc.touchSignatureList(occ.beforeOperationHooksPK, NAME_SIGN_UT, 
					new String[] { "/[ElementSpecifiers]name=Element Specifiers/[ElementSpecifier]name=UsernameToken" },
					LocateNodeProcessor.NodeListInsertionType.append);

		if (forEncrypting && !serverSide)
			gc.touchEncryptionList(occ.beforeOperationHooksPK, NAME_ENCRYPT_UT, 
					new String[] { "/[ElementSpecifiers]name=Element Specifiers/[ElementSpecifier]name=UsernameToken" },
					LocateNodeProcessor.NodeListInsertionType.append);
	}
}
