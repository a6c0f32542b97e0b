package com.fenlefen.policy.security.token;

import com.fenlefen.policy.Assertion;
import com.sun.xml.ws.policy.AssertionSet;
import com.sun.xml.ws.policy.PolicyAssertion;
import com.sun.xml.ws.policy.sourcemodel.AssertionData;

import java.util.Collection;

/**
 * A WS-SecurityPolicy token assertion. The generator marks, through the setters, which roles the
 * token plays in the binding it was found in.
 */
public abstract class TokenAssertion extends Assertion {

	/**
	 * The sp:IncludeToken values (the last segment of the attribute's URI).
	 */
	public enum IncludeToken {
		ALWAYS("Always"), ONCE("Once"), ALWAYS_TO_RECIPIENT("AlwaysToRecipient"), ALWAYS_TO_INITIATOR("AlwaysToInitiator"), NEVER("Never");

		private final String uriSuffix;

		private IncludeToken(String uriSuffix) {
			this.uriSuffix = uriSuffix;
		}

		static IncludeToken fromURI(String uri) {
			// Only the text after the last slash is compared, so ".../IncludeToken/Never" gives
			// NEVER. A value without a slash is compared whole.
			String suffix = uri.substring(uri.lastIndexOf('/') + 1);
			for (IncludeToken it : values()) {
				if (it.uriSuffix.equals(suffix))
					return it;
			}
			// An unrecognised suffix is read as ALWAYS, the same as an absent attribute.
			return ALWAYS;
		}
	}

	/**
	 * Key reference mechanisms: X509v3 is a direct reference to the (included) token, SKI a key
	 * identifier.
	 */
	public enum KeyRefMech {
		X509v3, THUMBPRINT, ISSUERSERIAL, SKI
	}

	/**
	 * The X.509 token types; the names follow sp:WssX509V3Token10 and its siblings.
	 */
	public enum X509Version {
		WSS_X509_V3_TP10("WssX509V3Token10"), WSS_X509_V3_TP11("WssX509V3Token11"),
		WSS_X509_V1_TP11("WssX509V1Token11"),
		WSS_X509_PKCS7_TP10("WssX509Pkcs7Token10"), WSS_X509_PKCS7_TP11("WssX509Pkcs7Token11"),
		WSS_X509_PKI_PATH_V1_TP10("WssX509PkiPathV1Token10"), WSS_X509_PKI_PATH_V1_TP11("WssX509PkiPathV1Token11");

		final String localName;

		private X509Version(String localName) {
			this.localName = localName;
		}
	}

	/**
	 * The role flags start false and change only through the setters. They are not derived from
	 * the policy content.
	 */
	private boolean initiatorSignatureToken;
	private boolean initiatorEncryptionToken;
	private boolean recipientSignatureToken;
	private boolean recipientEncryptionToken;

	public TokenAssertion(AssertionData data, Collection<? extends PolicyAssertion> parameters, AssertionSet nestedAlternative) {
		super(data, parameters, nestedAlternative);
	}

	/**
	 * ALWAYS when the token has no sp:IncludeToken attribute (the WS-SecurityPolicy default).
	 */
	public IncludeToken getIncludeToken() {
		String v = getLocalAttribute("IncludeToken");
		// Surrounding whitespace is trimmed before the URI suffix is matched.
		return v == null ? IncludeToken.ALWAYS : IncludeToken.fromURI(v.trim());
	}

	public boolean requiresDerivedKeys() {
		// Any of the three derived-key assertions counts. Explicit and implied derivation are not
		// told apart here.
		return hasNestedAssertion("RequireDerivedKeys") || hasNestedAssertion("RequireExplicitDerivedKeys") || hasNestedAssertion("RequireImpliedDerivedKeys");
	}

	public boolean isInitiatorSignatureToken() {
		return initiatorSignatureToken;
	}

	public void setInitiatorSignatureToken(boolean b) {
		initiatorSignatureToken = b;
	}

	public void setInitiatorEncryptionToken(boolean b) {
		initiatorEncryptionToken = b;
	}

	public boolean isRecipientSignatureToken() {
		return recipientSignatureToken;
	}

	public void setRecipientSignatureToken(boolean b) {
		recipientSignatureToken = b;
	}

	public void setRecipientEncryptionToken(boolean b) {
		recipientEncryptionToken = b;
	}
}
