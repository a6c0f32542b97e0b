/*
 * Translates Kerberos encryption type numbers to names and back through two static methods that
 * share no state. intToString knows six numbers and falls back to the decimal text of any other.
 * stringToInt accepts more aliases, compared without regard to case, and returns -1 for null or an
 * unknown name. Names made by the fallback, such as "7", are not parsed back and give -1.
 */
package com.fenlefen.client.manager.filter.gss;

public class KerberosEType {


    /**
     * Any number other than the six listed, including 0 and negatives, comes back as its decimal
     * text; for example 7 gives "7".
     */
    public static String intToString(int etype) {
        if (etype == 1) {
            return("des-cbc-crc");
        } else if (etype == 3) {
            return("des-cbc-md5");
          } else if (etype == 23) {
            return("rc4-hmac");
          } else if (etype == 16) {
            return("des3-cbc-sha1");
          } else if (etype == 17) {
            return("aes128-cts");
          } else if (etype == 18) {
            return("aes256-cts");
          } else {
            return((new Integer(etype)).toString());
          }
    }

    public static int stringToInt(String name) {
        // -1 is the not-found result, returned for null and for any name no branch matches.
        int etype = -1;
        if (name == null) {
            return etype;
        }

        // Branches on the first letter before comparing whole names, so a name starting with d, a
        // or r that matches none of its group's aliases stays -1 without reaching the later
        // checks.
        if (name.startsWith("d") || name.startsWith("D")) {
            if (name.equalsIgnoreCase("des-cbc-crc")) {
                etype = 1;
            } else if (name.equalsIgnoreCase("des-cbc-md5")) {
                etype = 3;
            } else if (name.equalsIgnoreCase("des-mac")) {
                etype = 4;
            } else if (name.equalsIgnoreCase("des-mac-k")) {
                etype = 5;
            } else if (name.equalsIgnoreCase("des-cbc-md4")) {
                etype = 2;
            } else if (name.equalsIgnoreCase("des3-cbc-sha1") || name.equalsIgnoreCase("des3-hmac-sha1") ||
                   name.equalsIgnoreCase("des3-cbc-sha1-kd") || name.equalsIgnoreCase("des3-cbc-hmac-sha1-kd")) {
                etype = 16;
            }
    
        } else if (name.startsWith("a") || name.startsWith("A")) {
            if (name.equalsIgnoreCase("aes128-cts") || name.equalsIgnoreCase("aes128-cts-hmac-sha1-96")) {
                etype = 17;
            } else if (name.equalsIgnoreCase("aes256-cts") || name.equalsIgnoreCase("aes256-cts-hmac-sha1-96")) {
                etype = 18;
            } else if (name.equalsIgnoreCase("arcfour-hmac") || name.equalsIgnoreCase("arcfour-hmac-md5")) {
                etype = 23;
            }
    
        } else if (name.equalsIgnoreCase("rc4-hmac")) {
            etype = 23;
        } else if (name.equalsIgnoreCase("CRC32")) {
            etype = 1;
        } else if (name.startsWith("r") || name.startsWith("R")) {
            if (name.equalsIgnoreCase("rsa-md5")) {
                etype = 7;
            } else if (name.equalsIgnoreCase("rsa-md5-des")) {
                etype = 8;
            }
        } else if (name.equalsIgnoreCase("hmac-sha1-des3-kd")) {
            etype = 12;
        } else if (name.equalsIgnoreCase("hmac-sha1-96-aes128")) {
            etype = 15;
        } else if (name.equalsIgnoreCase("hmac-sha1-96-aes256")) {
            etype = 16;
        } else if (name.equalsIgnoreCase("hmac-md5-rc4") || name.equalsIgnoreCase("hmac-md5-arcfour") ||
                   name.equalsIgnoreCase("hmac-md5-enc")) {
            etype = -138;
        } else if (name.equalsIgnoreCase("NULL"))  {
            etype = 0;
        }
    
        return etype;
    }

}
