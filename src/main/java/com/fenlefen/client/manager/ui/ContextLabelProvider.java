/*
 * Chooses the label text and icon for an entity shown in a context list, using a family of
 * providers that each recognise certain entity types. DefaultLabelProvider.getLabel loads the
 * entity's parent from the store and asks the provider for its binding values with
 * getEntityValues. It then fills the message template named by getI18NResource through the shared
 * ctx resources. Subclasses mostly change only the template key, the bindings, the match test and
 * the icon. Every provider is built once in a static list, with the catch-all DefaultLabelProvider
 * last, and getLabelProviders hands that list out.
 */
package com.fenlefen.client.manager.ui;

import com.fenlefen.client.manager.Images;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.ManagerEntityStore;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.EntityType;
import com.fenlefen.es.Field;
import com.fenlefen.trace.Trace;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.graphics.Image;

public class ContextLabelProvider {
	/**
	 * Maps a transport entity's type name to an image registry key; the transport, POP and JMS
	 * providers read it in getImage, and a type absent from the map gives a null key. It is filled
	 * by the instance initialiser of an anonymous HashMap subclass, which is why it declares its
	 * own serialVersionUID.
	 */
	public static Map<String, String> TRANSPORT_IMAGES =  new HashMap<String, String>() {
		private static final long serialVersionUID = 5156346684720809943L;
	{
		put("EMSListener", "filter_small");
		put("RendezvousListener", "filter_small");
		put("PopClient", "mail");
		put("DirectoryScanner", "dir_scan");
		put("CircuitScheduler", "pcap_wait");
		put("JMSConsumer", "jms");
	}};
	
	/**
	 * One shared resource lookup that every provider uses to turn a template key plus bindings
	 * into text.
	 */
	static ContextLabelResources ctx = new ContextLabelResources();
	
	/**
	 * Base provider and catch-all: matches returns true for every entity, so it has to stay after
	 * the specific providers in labelProviders. Subclasses change the label by overriding
	 * getEntityValues and getI18NResource, which getLabel calls in that order once the parent is
	 * loaded.
	 */
	public static class DefaultLabelProvider {
		/**
		 * The parent is resolved before the bindings are built because most getEntityValues
		 * overrides read from it; a failing lookup throws EntityStoreException to the caller.
		 */
		public String getLabel(Entity circuit, ManagerEntityStore entityStore) throws EntityStoreException {		
			Entity parent = entityStore.getEntity(circuit.getParentPK());

			String[] bindings = getEntityValues(parent, circuit);
            return ctx.getFormattedResource(getI18NResource(), bindings);
		}
		public String getI18NResource() {
			return ContextLabelResources.CONTEXT_USAGE;
		}
		public String [] getEntityValues(Entity parent, Entity circuit) {
			// Binds the entity's type name as argument 0 and the parent's key description as
			// argument 1 of the template.
			return new String[] {circuit.getType().toString(), parent.getKeyDescription()};
		}
		public boolean matches(Entity circuit) {
			return true;
		}
		public Image getImage(Entity circuit) {
			return Images.getImageRegistry().get("");
		}
	}
	public static class FirewallLabelProvider extends DefaultLabelProvider {
		/**
		 * An entity without a uriprefix value gets the fixed default-usage text with no bindings;
		 * only an entity that has one is formatted with the prefix and the parent value.
		 */
		public String getLabel(Entity circuit, ManagerEntityStore entityStore) throws EntityStoreException {		
			Entity parent = entityStore.getEntity(circuit.getParentPK());
			String uriPrefix = circuit.getStringValue("uriprefix");
			if (uriPrefix != null) {
				String[] bindings = getEntityValues(parent, circuit);
	            return ctx.getFormattedResource(getI18NResource(), bindings);
			}
			return ctx.getResource(getI18NDefaultResource());	        
		}
		
		public String getI18NResource() {
			return ContextLabelResources.CONTEXT_FIREWALL_USAGE;
		}
		public String getI18NDefaultResource() {
			return ContextLabelResources.CONTEXT_FIREWALL_DEFAULT_USAGE;
		}
		public String [] getEntityValues(Entity parent, Entity circuit) {
			String uriPrefix = circuit.getStringValue("uriprefix");
			String parentValue;
			// An XMLFirewall parent is described by its own uriprefix, and any other parent by its
			// name field.
			if (parent.getType().getName().equals("XMLFirewall"))
				parentValue = parent.getStringValue("uriprefix");
			else
				parentValue = parent.getStringValue("name");

			return new String[] {uriPrefix, parentValue};
	        
		}
		
		public boolean matches(Entity circuit) {
			return circuit.getType().getName().equals("XMLFirewall");
		}
		
		public Image getImage(Entity circuit) {
			return Images.getImageRegistry().get("firewall");	
		}
	}

	
	public static class CircuitDelegateLabelProvider extends DefaultLabelProvider {
		public String getI18NResource() {
			return ContextLabelResources.CONTEXT_DELEGATE_USAGE;
		}
		public String[] getEntityValues(Entity parent, Entity circuit) {
			// Binds the delegate filter's name, then the name of the parent that holds it.
			return new String[] { circuit.getStringValue("name"), parent.getStringValue("name")};
	        
		}
		public boolean matches(Entity circuit) {
			return circuit.getType().getName().equals("CircuitDelegateFilter");
		}
		public Image getImage(Entity circuit) {
			return Images.getImageRegistry().get("circuit");	
		}
	}

	public static class CircuitDelegatePerBodyLabelProvider extends DefaultLabelProvider {
		public String getI18NResource() {
			return ContextLabelResources.CONTEXT_DELEGATE_PER_BODY_USAGE;
		}
		public String[] getEntityValues(Entity parent, Entity circuit) {
			// Same binding order as the plain delegate provider: the filter's name, then its
			// parent's name.
			return new String[] { circuit.getStringValue("name"), parent.getStringValue("name")};
	        
		}
		public boolean matches(Entity circuit) {
			return circuit.getType().getName().equals("CircuitDelegatePerBodyFilter");
		}
		public Image getImage(Entity circuit) {
			return Images.getImageRegistry().get("circuit");	
		}
	}

	public static class WSFilterLabelProvider extends DefaultLabelProvider {
		
		public String getI18NResource() {
			return ContextLabelResources.CONTEXT_WSFILTER_USAGE;
		}
		public String[] getEntityValues(Entity parent, Entity circuit) {
			// Binds the web service filter's name, then its parent's name.
			return new String[] { circuit.getStringValue("name"), parent.getStringValue("name") };
	        
		}
		public boolean matches(Entity circuit) {
			return circuit.getType().getName().equals("WSFilter");
		}
		public Image getImage(Entity circuit) {
			return Images.getImageRegistry().get("web_service");	
		}

	}

	/**
	 * Matches any type that extends TransportModule rather than one exact name, so it can also
	 * accept types that more specific providers handle; PopClientLabelProvider and
	 * FileTransferLabelProvider are listed ahead of it.
	 */
	public static class TransportLabelProvider extends DefaultLabelProvider {
	
		public String getI18NResource() {
			return ContextLabelResources.CONTEXT_TRANSPORT_USAGE;
		}
	
		public String[] getEntityValues(Entity parent, Entity circuit) {
			// Unlike the base class, both bindings come from the transport entity itself: its type
			// name and its own key description. The parent that getLabel loads goes unused.
			return new String[] { circuit.getType().toString(), circuit.getKeyDescription()};
	        
		}
		public boolean matches(Entity circuit) {
			EntityType t  = circuit.getType();
			return t.extendsType("TransportModule") ;
		}
		public Image getImage(Entity circuit) {
			// The icon comes from TRANSPORT_IMAGES by type name; for example, DirectoryScanner
			// resolves to the registry key dir_scan.
			return Images.getImageRegistry().get(TRANSPORT_IMAGES.get(circuit.getType().toString()));	
		}
	}
	
	public static class PopClientLabelProvider extends DefaultLabelProvider {
	
		public String getI18NResource() {
			return ContextLabelResources.CONTEXT_POPCLIENT_USAGE;
		}
	
		public String[] getEntityValues(Entity parent, Entity circuit) {
			// Binds the type name and the configured popServer value instead of anything from the
			// parent.
			return new String[] { circuit.getType().toString(), circuit.getStringValue("popServer")};
	        
		}
		public boolean matches(Entity circuit) {
			return circuit.getType().getName().equals("PopClient");
		}
		public Image getImage(Entity circuit) {
			return Images.getImageRegistry().get(TRANSPORT_IMAGES.get(circuit.getType().toString()));	
		}
	}
	
	
	public static class JMSConsumerLabelProvider extends DefaultLabelProvider {

		/**
		 * Overridden because the base getLabel calls the two-argument getEntityValues, which here
		 * would fall back to the base bindings. This version routes through the three-argument
		 * overload, which needs the store.
		 */
		public String getLabel(Entity circuit, ManagerEntityStore entityStore) throws EntityStoreException {		
			Entity parent = entityStore.getEntity(circuit.getParentPK());

			String[] bindings = getEntityValues(parent, circuit, entityStore);
	        return ctx.getFormattedResource(getI18NResource(), bindings);
		}
		
		public String getI18NResource() {
			return ContextLabelResources.CONTEXT_TRANSPORT_JMS_USAGE;
		}
		
		/**
		 * Follows the parent's servicePK reference to a second entity in the same store and binds
		 * the consumer's key description and that service's. A failing lookup propagates
		 * EntityStoreException.
		 */
		public String [] getEntityValues(Entity parent, Entity circuit, ManagerEntityStore entityStore) throws EntityStoreException {
			ESPK servicePK = parent.getReferenceValue("servicePK"); 
			Entity serviceEntity = entityStore.getEntity(servicePK);
			return new String[] {circuit.getKeyDescription(), serviceEntity.getKeyDescription()};
		}
		
		public boolean matches(Entity circuit) {
			return circuit.getType().toString().equals("JMSConsumer");
		}
		
		public Image getImage(Entity circuit) {
			return Images.getImageRegistry().get(TRANSPORT_IMAGES.get(circuit.getType().toString()));	
		}
	}
	
	public static class SMTPHeloLabelProvider extends DefaultLabelProvider {

		public String getI18NResource() {
			return ContextLabelResources.CONTEXT_SMTP_HELO_USAGE;
		}

		public String[] getEntityValues(Entity parent, Entity circuit) {
			// The SMTP handler providers bind only the parent's key description, so their
			// templates take a single argument.
			return new String[] { parent.getKeyDescription()};
		}
		
		public boolean matches(Entity circuit) {
			return circuit.getType().toString().equals("HELOHandler");
		}
		
		public Image getImage(Entity circuit) {
			return Images.getImageRegistry().get("http_world");	
		}
	}

	public static class SMTPAuthLabelProvider extends DefaultLabelProvider {

		public String getI18NResource() {
			return ContextLabelResources.CONTEXT_SMTP_AUTH_USAGE;
		}

		public String[] getEntityValues(Entity parent, Entity circuit) {
			return new String[] { parent.getKeyDescription()};
		}
		
		public boolean matches(Entity circuit) {
			return circuit.getType().toString().equals("AUTHHandler");
		}
		
		public Image getImage(Entity circuit) {
			return Images.getImageRegistry().get("http_world");	
		}
	}
	
	public static class APIBrokerLabelProvider extends DefaultLabelProvider {
		/**
		 * Same flow as the base getLabel, with bindings taken from the API method's name and its
		 * parent's name.
		 */
		public String getLabel(Entity circuit, ManagerEntityStore entityStore) throws EntityStoreException {		
			Entity parent = entityStore.getEntity(circuit.getParentPK());

			String[] bindings = getEntityValues(parent, circuit);
	        return ctx.getFormattedResource(getI18NResource(), bindings);
		}
		public String getI18NResource() {
			return ContextLabelResources.CONTEXT_APIMETHOD_USAGE;
		}
		public String [] getEntityValues(Entity parent, Entity circuit) {
			return new String[] {
				circuit.getStringValue("name"),
				parent.getStringValue("name")
			};
		}
		public boolean matches(Entity circuit) {
			return circuit.getType().getName().equals("CoreAPIMethod");
		}
		public Image getImage(Entity circuit) {
			return Images.getImageRegistry().get("apimethod");	
		}
	}
	
	public static class PortalAlertLabelProvider extends DefaultLabelProvider {
		public String getLabel(Entity circuit, ManagerEntityStore entityStore) throws EntityStoreException {		
			Entity parent = entityStore.getEntity(circuit.getParentPK());

			String[] bindings = getEntityValues(parent, circuit);
	        return ctx.getFormattedResource(getI18NResource(), bindings);
		}
		public String getI18NResource() {
			return ContextLabelResources.CONTEXT_PORTAL_ALERT;
		}
		public String [] getEntityValues(Entity parent, Entity circuit) {
			// Binds only the callback's name; the parent that getLabel loads is not used.
			return new String[] {circuit.getStringValue("name")};
		}
		public boolean matches(Entity circuit) {
			return circuit.getType().getName().equals("PortalCallback");
		}
		public Image getImage(Entity circuit) {
			return Images.getImageRegistry().get("orange_bullet");	
		}
	}

	public static class SMTPDataLabelProvider extends DefaultLabelProvider {

		public String getI18NResource() {
			return ContextLabelResources.CONTEXT_SMTP_DATA_USAGE;
		}

		public String[] getEntityValues(Entity parent, Entity circuit) {
			return new String[] { parent.getKeyDescription()};
		}
		
		public boolean matches(Entity circuit) {
			return circuit.getType().toString().equals("DATAHandler");
		}
		
		public Image getImage(Entity circuit) {
			return Images.getImageRegistry().get("http_world");	
		}
	}

	public static class SMTPMailLabelProvider extends DefaultLabelProvider {

		public String getI18NResource() {
			return ContextLabelResources.CONTEXT_SMTP_MAIL_USAGE;
		}

		public String[] getEntityValues(Entity parent, Entity circuit) {
			return new String[] { parent.getKeyDescription()};
		}
		
		public boolean matches(Entity circuit) {
			return circuit.getType().toString().equals("MAILHandler");
		}
		
		public Image getImage(Entity circuit) {
			return Images.getImageRegistry().get("http_world");	
		}
	}

	public static class SMTPRCPTLabelProvider extends DefaultLabelProvider {

		public String getI18NResource() {
			return ContextLabelResources.CONTEXT_SMTP_RCPT_USAGE;
		}

		public String[] getEntityValues(Entity parent, Entity circuit) {
			return new String[] { parent.getKeyDescription()};
		}
		
		public boolean matches(Entity circuit) {
			return circuit.getType().toString().equals("RCPTHandler");
		}
		
		public Image getImage(Entity circuit) {
			return Images.getImageRegistry().get("http_world");	
		}
	}
	
	public static class ReferencePropertyLabelProvider extends DefaultLabelProvider {
		public String getI18NResource() {
			return ContextLabelResources.CONTEXT_REFERENCE_PROPERTY;
		}
		
		public String[] getEntityValues(Entity parent, Entity circuit) {
			
			// Stays empty unless the property is one of the three global policy names checked
			// below.
			String name = "";
			
			String globalProp = circuit.getStringValue("name");
			
			// Show only the last segment of the known global policy property names
			if (globalProp.equals("system.policy.request")) {
				// Keeps the text after the last dot, so system.policy.request becomes request; the
				// other two branches work the same way, giving response and faulthandler.
				name = "system.policy.request".substring("system.policy.request".lastIndexOf(".") + 1);
			} else if (globalProp.equals("system.policy.response")) {
				name = "system.policy.response".substring("system.policy.response".lastIndexOf(".") + 1);
			} else if (globalProp.equals("system.policy.faulthandler")) {
				name = "system.policy.faulthandler".substring("system.policy.faulthandler".lastIndexOf(".") + 1);
			}
			
			String circuitName = "";
			// The value field holds a reference to another entity, whose name becomes the second
			// binding.
			Field value = circuit.getField("value");
			try {
				// Resolves the reference in the Manager's currently selected store, not the store
				// passed to getLabel.
				Entity refEntity = Manager.getInstance().getSelectedEntityStore().getEntity(value.getReference());
				circuitName = refEntity.getStringValue("name");
			}
			catch (EntityStoreException e){
				// The error is logged and circuitName stays empty, so a label is still produced
				// with a blank second argument.
				Trace.error(e);
			}
			
			return new String[] { name, circuitName };
		}
		
		public boolean matches(Entity circuit) {
			return circuit.getType().getName().equals("ReferenceProperty");
		}
		
		public Image getImage(Entity circuit) {
			return Images.getImageRegistry().get("http_world");	
		}
	}
	/**
	 * Extends TransportLabelProvider and so inherits its TRANSPORT_IMAGES icon lookup, but
	 * overrides matches to accept only two exact type names.
	 */
	public static class FileTransferLabelProvider extends TransportLabelProvider {
		public String getLabel(Entity circuit, ManagerEntityStore entityStore) throws EntityStoreException {		
			Entity parent = entityStore.getEntity(circuit.getParentPK());

			String[] bindings = getEntityValues(parent, circuit);
	        return ctx.getFormattedResource(getI18NResource(), bindings);
		}
		
		public String [] getEntityValues(Entity parent, Entity circuit) {
			String name = null;
			String desc = null;
			String type = circuit.getType().toString();
			// A pattern pair takes its name from the parent; for example, pattern *.xml gives the
			// description File name pattern match '*.xml'.
			if (type.equals("PatternPolicyPair")) {
				name = parent.getStringValue("name");
				desc = "File name pattern match '" + circuit.getStringValue("pattern") + "'";
			} else {
				// The only other type that matches accepts is FileTransfer, which binds its own
				// name with the fixed text Authentication.
				name = circuit.getStringValue("name");
				desc = "Authentication";
			}
			return new String[] { name, desc };
		}
		public String getI18NResource() {
			return ContextLabelResources.CONTEXT_FILE_TRANSFER_USAGE;
		}
	
		
		public boolean matches(Entity circuit) {
			String type = circuit.getType().toString();
			if (type.equals("FileTransfer") || type.equals("PatternPolicyPair")) 
				return true;
			return false;
		}

	}
	
	public static class FTPScannerLabelProvider extends DefaultLabelProvider {
		
		public String getI18NResource() {
			return ContextLabelResources.CONTEXT_FTP_POLLER_USAGE;
		}

		public String[] getEntityValues(Entity parent, Entity circuit) {
			return new String[] { circuit.getKeyDescription()};
		}
		
		public boolean matches(Entity circuit) {
			return circuit.getType().toString().equals("FTPScanner");
		}
		
		public Image getImage(Entity circuit) {
			return Images.getImageRegistry().get("ftp_upload");	
		}
	}
	
	/**
	 * Holds the providers in priority order. getLabelProviders returns this same mutable instance,
	 * so every caller shares it.
	 */
	static ArrayList<DefaultLabelProvider> labelProviders = new ArrayList<DefaultLabelProvider>();
	
	static {
		// Specific types come first. DefaultLabelProvider, which matches everything, is added
		// last, so a first-match search reaches it only when no earlier provider accepts the
		// entity.
		labelProviders.add(new FirewallLabelProvider());
		labelProviders.add(new CircuitDelegateLabelProvider());
		labelProviders.add(new CircuitDelegatePerBodyLabelProvider());
		labelProviders.add(new WSFilterLabelProvider());
		labelProviders.add(new PopClientLabelProvider());
		labelProviders.add(new FileTransferLabelProvider());
		labelProviders.add(new FTPScannerLabelProvider());
		labelProviders.add(new TransportLabelProvider());
		labelProviders.add(new JMSConsumerLabelProvider());
		labelProviders.add(new SMTPHeloLabelProvider());
		labelProviders.add(new SMTPAuthLabelProvider());
		labelProviders.add(new SMTPDataLabelProvider());
		labelProviders.add(new SMTPMailLabelProvider());
		labelProviders.add(new SMTPRCPTLabelProvider());
		labelProviders.add(new ReferencePropertyLabelProvider());
		labelProviders.add(new APIBrokerLabelProvider());
		labelProviders.add(new PortalAlertLabelProvider());
		labelProviders.add(new DefaultLabelProvider());
	}
	
	/**
	 * Returns the live static list itself, not a copy.
	 */
	public static ArrayList<DefaultLabelProvider> getLabelProviders() {
		return labelProviders;
	}
}
