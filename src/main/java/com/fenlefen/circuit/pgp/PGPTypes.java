/*
 * Holds three read-only lookup tables from algorithm name to numeric id, for symmetric ciphers,
 * hashes and compression, built once in a static block.
 */
package com.fenlefen.circuit.pgp;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The OpenPGP algorithm names the PGP filters offer, with their algorithm ids (RFC 4880, 9).
 */
public class PGPTypes {
    public static final Map<String, Integer> SYM_KEY_TYPE;
    public static final Map<String, Integer> HASH_TYPE;
    public static final Map<String, Integer> COMPRESSION_TYPE;

    static {
        // LinkedHashMap keeps insertion order, so iteration lists the names as written here, not
        // sorted by id.
        Map<String, Integer> sym = new LinkedHashMap<String, Integer>();
        sym.put("IDEA", 1);
        sym.put("TRIPLE_DES", 2);
        sym.put("CAST5", 3);
        sym.put("BLOWFISH", 4);
        // The ids are not contiguous: after 4 the next is 7, so treat the values as codes, not
        // indexes.
        sym.put("AES_128", 7);
        sym.put("AES_192", 8);
        sym.put("AES_256", 9);
        sym.put("TWOFISH", 10);
        // The wrapped map rejects put and remove with UnsupportedOperationException.
        SYM_KEY_TYPE = Collections.unmodifiableMap(sym);

        Map<String, Integer> hash = new LinkedHashMap<String, Integer>();
        hash.put("MD5", 1);
        hash.put("SHA1", 2);
        hash.put("RIPEMD160", 3);
        hash.put("SHA256", 8);
        hash.put("SHA384", 9);
        hash.put("SHA512", 10);
        hash.put("SHA224", 11);
        HASH_TYPE = Collections.unmodifiableMap(hash);

        Map<String, Integer> compression = new LinkedHashMap<String, Integer>();
        // Zero is a valid id here, while a missing name makes get return null, and unboxing that
        // throws NullPointerException.
        compression.put("UNCOMPRESSED", 0);
        compression.put("ZIP", 1);
        compression.put("ZLIB", 2);
        compression.put("BZIP2", 3);
        COMPRESSION_TYPE = Collections.unmodifiableMap(compression);
    }
}
