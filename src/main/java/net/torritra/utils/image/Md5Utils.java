/*
 * Hashes a string with MD5 over its UTF-8 bytes and renders the 16-byte digest as 32 lower-case
 * hex characters, high nibble first; any exception yields null.
 */
package net.torritra.utils.image;

import java.security.MessageDigest;

public class Md5Utils {

    /**
     * @param s the text to hash
     * @return the lower case hex MD5 of the UTF-8 bytes of s, or null on failure.
     */
    public static String md5(final String s) {
        final char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7',
                '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
        String hash = null;
        try {
            // Create MD5 Hash
            MessageDigest digest = MessageDigest
                    .getInstance("MD5");
            digest.update(s.getBytes("UTF-8"));
            byte messageDigest[] = digest.digest();

            // Create Hex String
            char str[] = new char[32];
            int k = 0;
            for (int i = 0; i < 16; i++) {
                byte byte0 = messageDigest[i];
                // >>> binds tighter than &, and the mask is needed because the byte is
                // sign-extended: 0xff shifted gives 0x0fffffff, which is masked to 15, giving 'f'.
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            hash = new String(str);
        } catch (final Exception e) {
        }
        return hash;
    }
}
