package com.fenlefen.rr;

/**
 * The content of one resource: its bytes, their encoding, their fingerprint (the blob ID) and the
 * kind of document.
 */
public class Payload {
	/**
	 * The kinds of documents the repository keeps.
	 */
	public enum Type {
		wsdl, schema
	}

	public byte[] data;
	public String encoding;
	/**
	 * The lowercase hex SHA-1 digest of data; blobs are keyed by it, so equal bytes share one
	 * blob.
	 */
	public String fingerprint;
	public Type type;

	public Payload(byte[] data, String encoding, String fingerprint, Type type) {
		this.data = data;
		this.encoding = encoding;
		this.fingerprint = fingerprint;
		this.type = type;
	}
}
