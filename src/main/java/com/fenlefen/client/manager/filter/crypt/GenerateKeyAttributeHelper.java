/*
 * Maps each key-kind display label to its stored type name; filled once at class load.
 */
package com.fenlefen.client.manager.filter.crypt;

import java.util.HashMap;
import java.util.Map;

public class GenerateKeyAttributeHelper {
	public static Map<String, String> keyTypes;
	static {
		keyTypes = new HashMap<String, String>();
		keyTypes.put("RSA Asymmetric Key Pair","RSAKeyPair");
		keyTypes.put("Symmetric Key","SymmetricKey");
	}
}
