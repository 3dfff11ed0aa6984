// Stand-in for OpenUDID's OpenUDID_manager (served by no registry): an id for this installation,
// made once per process from 64 random bits.
package org.openudid;

import java.security.SecureRandom;

public class OpenUDID_manager {
    private static String openUDID;

    public static synchronized String getOpenUDID() {
        // Never persisted here, unlike OpenUDID's stored id.
        if (openUDID == null) {
            openUDID = Long.toHexString(new SecureRandom().nextLong());
        }
        return openUDID;
    }
}
