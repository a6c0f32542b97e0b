/*
 * Checks a key pair dialog before it is accepted: at least one key must be present, and the alias
 * must be unique among key pairs of the same type. An alias left unchanged on an existing entity
 * is accepted without a lookup. validateAlias finds the type's group under the store root, either
 * KeyPairs or PGPKeyPairs, and compares the alias against each entity in the first group found.
 */
package com.fenlefen.client.manager.filter.cert;

import com.fenlefen.client.manager.util.MsgBox;
import com.fenlefen.client.manager.wizard.EntityContext;
import com.fenlefen.client.manager.wizard.IValidator;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.EntityType;
import com.fenlefen.trace.Trace;

import java.util.Collection;

public class KeyPairDialogValidator implements IValidator 
{
	public KeyPairDialogValidator()
	{
	}

	public boolean validate(EntityContext ec)
	{
		Entity entity = ec.getEntity();
		String inputAlias = ec.getAttribute("alias").getCurrentValue().getData().toString(); //$NON-NLS-1$
		byte[] privKey = ec.getEntity().getEncryptedValue("privateKey"); //$NON-NLS-1$
		byte[] pubKey = ec.getEntity().getBinaryValue("publicKey"); //$NON-NLS-1$

		// Only the case where both keys are missing is rejected here; a single key passes this
		// check.
		if ((pubKey == null) && (privKey == null))
		{	
		    return MsgBox.showError(ec.getString("ADD_KEYPAIR_NO_KEYS_ERROR")); //$NON-NLS-1$
		}
		
		// An unchanged alias on an edit would otherwise match the entity itself and be reported as
		// a duplicate.
		if (isEdit(entity) && entity.getStringValue("alias").equals(inputAlias)){ //$NON-NLS-1$
			return true;
		}
		else if (!validateAlias(ec.getManager().getEntityStore(), entity.getType(), inputAlias)){
			return MsgBox.showError(ec.getString("PLEASE_PROVIDE_A_UNIQUE_ALIAS_NAME")); //$NON-NLS-1$
		}
		
		
		return true;
	}

	
	/**
	 * Returns false on the first exact, case-sensitive alias match, and also when a store error
	 * occurs, so a lookup failure blocks the save.
	 */
	public boolean validateAlias(EntityStore es, EntityType type, String screenText)
	{
	    try
	    {
	        
	        String groupTypeName = "KeyPairs";  //$NON-NLS-1$
	        // For example, type PGPKeyPair is looked up under PGPKeyPairs, and every other type is
	        // looked up under KeyPairs.
	        if (type.getName().equals("PGPKeyPair")) //$NON-NLS-1$
	        {
	            groupTypeName = "PGPKeyPairs"; //$NON-NLS-1$
	        }
	        
	        EntityType groupType = es.getTypeForName(groupTypeName);
	        Collection<ESPK> groupKey = es.findChildren(es.getRootPK(), null, groupType);
	        // Only the first group found under the root is searched.
	        Collection<ESPK> keyPairPks = es.listChildren(groupKey.iterator().next(), type);
	        if (!keyPairPks.isEmpty())
	        {
	            for (ESPK pk: keyPairPks)
	            {
	                Entity keyPairEntity = es.getEntity(pk);
	                if (keyPairEntity.getStringValue("alias").equals(screenText)) { //$NON-NLS-1$
	                    return false;
	                }
	            }
	        }
	        
	    }
	    catch (EntityStoreException e)
	    {
	        Trace.error("Problem validating the alias name for PGPKeyPair/KeyPair. ", e);
	        return false;
	    }
	    return true;
	}
	
	/**
	 * An entity counts as stored when it has a primary key other than the store's null key.
	 */
	public boolean isEdit(Entity e)
	{
		return (e != null && e.getPK() != null && !e.getPK().equals(EntityStore.ES_NULL_PK));
	}
}
