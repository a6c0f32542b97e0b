/*
 * Holds the strings used for key pair entities in the entity store and the resource keys for key
 * pair labels, columns, errors and warnings; each resource key's value matches its constant's
 * name.
 */
package com.fenlefen.client.manager.filter.cert;

public interface KeyPairConstants {
	
	/**
	 * Entity type names; KeyPairAddAction looks up the same "KeyPair" type by its literal name.
	 */
	public static final String KEYPAIRS_ENTITY 				= "KeyPairs";
	public static final String KEYPAIR_ENTITY 				= "KeyPair";
	
	/**
	 * Name of the field that holds a key pair's alias.
	 */
	public static final String KEYPAIR_ALIAS_FIELD 			= "alias";
	
	public static final String KEY_PAIRS_LABEL 		= "KEY_PAIRS_LABEL";
	public static final String KEYPAIR_COLUMN_ALIAS 		= "KEYPAIR_COLUMN_ALIAS";
	public static final String KEYPAIR_COLUMN_PRIVATEKEY 	= "KEYPAIR_COLUMN_PRIVATEKEY";
	public static final String KEYPAIR_COLUMN_FINGERPRINT 	= "KEYPAIR_COLUMN_FINGERPRINT";
	public static final String EDIT_KEYPAIR_ERROR_TITLE 	= "EDIT_KEYPAIR_ERROR_TITLE";
    public static final String EDIT_KEYPAIRS_REMOVE_ALL_ERROR 	= "EDIT_KEYPAIRS_REMOVE_ALL_ERROR";
    public static final String WARNING_REMOVE_ALL_KEYPAIRS_TITLE = "WARNING_REMOVE_ALL_KEYPAIRS_TITLE";
    public static final String WARNING_REMOVE_ALL_KEYPAIRS 	= "WARNING_REMOVE_ALL_KEYPAIRS";
    public static final String EDIT_KEYPAIR_REMOVE_ERROR 	= "EDIT_KEYPAIR_REMOVE_ERROR";
    public static final String REMOVE_KEYPAIR_TITLE 		= "REMOVE_KEYPAIR_TITLE";
    public static final String REMOVE_KEYPAIR							= "REMOVE_KEYPAIR";
	public static final String ADD_KEYPAIR_ERROR_TITLE 				= "ADD_KEYPAIR_ERROR_TITLE";
	public static final String ADD_KEYPAIR_ERROR 					= "ADD_KEYPAIR_ERROR";
	
	/**
	 * Resource keys for the algorithm choice, RSA or DSA, and for the key strength prompt.
	 */
	public static final String KEYPAIRS_ALGORITHM_RSA = "KEYPAIRS_ALGORITHM_RSA";
	public static final String KEYPAIRS_ALGORITHM_DSA = "KEYPAIRS_ALGORITHM_DSA";
	public static final String KEYPAIRS_ALGORITHM_TITLE = "KEYPAIRS_ALGORITHM_TITLE";
	public static final String KEYPAIRS_ALGORITHM_LABEL = "KEYPAIRS_ALGORITHM_LABEL";
	public static final String KEYPAIRS_ALGORITHM_STRENGTH_LABEL = "KEYPAIRS_ALGORITHM_STRENGTH_LABEL";
}
