/*
 * Holds the constants shared by the encryption and decryption filter classes. They cover
 * entity-store type and field names, string flag values, algorithm identifiers, user-attribute bit
 * flags and resource-bundle keys. Classes that implement this interface, such as CryptoUserItem
 * and RecipientCombo, use these names unqualified, so renaming a value changes what those classes
 * read from the store or look up as text.
 */
package com.fenlefen.client.manager.filter.crypt;

public interface CryptConstants {
	
	/**
	 * Entity type names for the two filters as the entity store knows them.
	 */
	String ENCRYPTION_ENTITY = "XMLEncryptionFilter";
	String DECRYPTION_ENTITY = "XMLDecryptionFilter";
	String NAME_FIELD = "name";
	String RECIPIENT_GROUP_FIELD = "recipientGroup";
	String XPATH_FIELD = "xpath";
	String ENCRYPTION_ALG_FIELD = "encryptionAlg";
	String TIMESTAMP_FIELD = "insertTimestamp";
	String CANONICALISE_FIELD = "canonicalise";
	
	/**
	 * Field names on the decryption filter entity. The stored name of FORCE_DECRYPT_FIELD is
	 * "hasToBeEncrypted", which differs from the constant's own name.
	 */
	String DECRYPTION_GROUP_FIELD = "decryptionGroup";
	String DECRYPT_ALL_FIELD = "decryptAll";
	String FORCE_DECRYPT_FIELD = "hasToBeEncrypted";
	
	/**
	 * Type names passed to EntityStore.getTypeForName, for example by RecipientCombo and
	 * CryptoUserItem.
	 */
	String CRYPTO_USER_GROUPS_ENTITY = "CryptoUserGroups";
	String CRYPTO_USER_GROUP_ENTITY = "CryptoUserGroup";
	String CRYPTO_USER_ENTITY = "CryptoUser";
	
	/**
	 * NAME_FIELD and USER_NAME_FIELD both hold "name", so the two constants read the same field
	 * value.
	 */
	String USER_FIELD = "user";
	String USER_ENTITY = "User";
	String ACTOR_FIELD = "actor";
	String INSERT_MASK_FIELD = "insertMask";	
	String USER_GROUP_ENTITY = "UserStore";	
	String USER_NAME_FIELD = "name";
	String USER_PRIVILEGE_FIELD = "privilege";
	
	String XPATH_ENTITY = "XPath";
	String XPATH_DECRYPTION_ENTITY = "XPathDecryptionGroup";
	
	/**
	 * Boolean-like fields are stored as the strings "1" and "0". CryptoUserItem starts insertMask
	 * at FALSE.
	 */
	String TRUE = "1";
	String FALSE = "0";
	/**
	 * These are stored algorithm identifiers, kept apart from the human-readable key labels below.
	 */
	String AES_256 = "AES_256";
	String AES_192 = "AES_192";
	String AES_128 = "AES_128";
	String TRIPLEDES = "TRIPLEDES";
	
	String AES_256_KEY = "AES 256";
	String AES_192_KEY = "AES 192";
	String AES_128_KEY = "AES 128";
	String TRIPLEDES_KEY = "TripleDES";
	
	/**
	 * Each attribute flag is a distinct power of two, so flags combine with bitwise OR. For
	 * example, USERNAME | X509 = 2 | 4 = 6. The value 0xFFFF sets the low 16 bits, so it contains
	 * every flag from 1 to 32.
	 */
	int USER_ALL_ATTRIBUTES = 0xFFFF;
	int USER_ATTRIBUTE_NONE = 1;
	int USER_ATTRIBUTE_USERNAME = 2;
	int USER_ATTRIBUTE_X509 = 4;
	int USER_ATTRIBUTE_DISTINGUISHED_NAME = 8;
	int USER_ATTRIBUTE_COMMON_NAME = 16;
	int USER_ATTRIBUTE_NEXT = 32;	
	
	/**
	 * From here on, each value equals its constant's name and is used as a resource-bundle key,
	 * the way CryptGUIFilter calls getString("FILTER_GROUP_ENCRYPTION").
	 */
	String CRYPT_USER_X509_LABEL = "CRYPT_USER_X509_LABEL";
	String CRYPT_USER_USERNAME_LABEL = "CRYPT_USER_USERNAME_LABEL";
	String CRYPT_USER_DN_LABEL = "CRYPT_USER_DN_LABEL";
	String CRYPT_USER_COMMON_NAME_LABEL = "CRYPT_USER_COMMON_NAME_LABEL";
	
	/** Common Fiters Properties **/
	String FILTER_GROUP_ENCRYPTION = "FILTER_GROUP_ENCRYPTION";
	String NAME_LABEL = "NAME_LABEL";
	String NAME_DISPLAY_NAME = "NAME_DISPLAY_NAME";
	
	/** XMLEncryptionFilter Constants **/
	String ENCRYPTION_PALETTE_NAME = "ENCRYPTION_PALETTE_NAME";
	String ENCRYPTION_TITLE = "ENCRYPTION_TITLE";
	String ENCRYPTION_DESCRIPTION = "ENCRYPTION_DESCRIPTION";
	String DECRYPTION_PALETTE_NAME = "DECRYPTION_PALETTE_NAME";
	String DECRYPTION_TITLE = "DECRYPTION_TITLE";
	String DECRYPTION_DESCRIPTION = "DECRYPTION_DESCRIPTION"; 
	String ENCRYPT_DATA_BORDER = "ENCRYPT_DATA_BORDER";
	String RECIPIENT_GROUP_LABEL = "RECIPIENT_GROUP_LABEL";
	String RECIPIENT_GROUP_DISPLAY_NAME = "RECIPIENT_GROUP_DISPLAY_NAME";
	String ENCRYPT_XPATH_LABEL = "ENCRYPT_XPATH_LABEL";
	String ENCRYPT_XPATH_DISPLAY_NAME = "ENCRYPT_XPATH_DISPLAY_NAME";
	String ENCRYPTION_ALG_LABEL = "ENCRYPTION_ALG_LABEL";
	String ENCRYPTION_ALG_DISPLAY_NAME = "ENCRYPTION_ALG_DISPLAY_NAME";
	String TIMESTAMP_LABEL = "TIMESTAMP_LABEL";	
	String CANONICALISE_LABEL = "CANONICALISE_LABEL";
	String PROCESS_RESPONSE_LABEL = "PROCESS_RESPONSE_LABEL";
	String ADVANCED_BORDER = "ADVANCED_BORDER";

	/** XMLDecryptionFilter Constants **/
	String DECRYPT_DATA_BORDER = "DECRYPT_DATA_BORDER";
	String RECIPIENTS_BORDER = "RECIPIENTS_BORDER";
	String GROUP_LABEL = "GROUP_LABEL";
	String GROUP_DISPLAY_NAME = "GROUP_DISPLAY_NAME";
	String DECRYPTION_GROUP_LABEL = "DECRYPTION_GROUP_LABEL";
	String DECRYPTION_GROUP_DISPLAY_NAME = "DECRYPTION_GROUP_DISPLAY_NAME";
	
	String DECRYPT_XPATH_LABEL = "DECRYPT_XPATH_LABEL";
	String DECRYPT_XPATH_DISPLAY_NAME = "DECRYPT_XPATH_DISPLAY_NAME";
	String DECRYPT_ALL_LABEL = "DECRYPT_ALL_LABEL";
	String FORCE_DECRYPT_LABEL = "FORCE_DECRYPT_LABEL";
	
	String RECIPIENT_GROUP_TITLE = "RECIPIENT_GROUP_TITLE";
	String CRYPTO_USER_LABEL = "CRYPTO_USER_LABEL";
	
	String DECRYPT_GROUP_TITLE = "DECRYPT_GROUP_TITLE";
	String USER_TABLE_NAME = "USER_TABLE_NAME";
	String ACTOR_DISPLAY_NAME = "ACTOR_DISPLAY_NAME";
	String ACTOR_LABEL = "ACTOR_LABEL";
	String INSERT_MASK_LABEL = "INSERT_MASK_LABEL";
	
	String CRYPTO_USER_PROPERTIES = "CRYPTO_USER_PROPERTIES";
	
	/** Recipient Group **/
	String UPDATE_RECIPIENT_GROUP_ERROR_MESSAGE = "UPDATE_RECIPIENT_GROUP_ERROR_MESSAGE";
	String UPDATE_RECIPIENT_GROUP_ERROR_TITLE = "UPDATE_RECIPIENT_GROUP_ERROR_TITLE";
	String RECIPIENT_GROUP_MISSING_NAME = "RECIPIENT_GROUP_MISSING_NAME";
	
	String RECIPIENT_GROUP_ERROR = "RECIPIENT_GROUP_ERROR";
	String RECIPIENT_GROUP_MISSING_USERS = "RECIPIENT_GROUP_MISSING_USERS";
	
}
