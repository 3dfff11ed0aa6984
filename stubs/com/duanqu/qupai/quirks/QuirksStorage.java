// Stand-in for the Qupai live SDK's QuirksStorage (served by no registry): which quirks this device has; a
// device with none known has none.
package com.duanqu.qupai.quirks;

import java.util.EnumSet;
import java.util.Set;

public class QuirksStorage {
    private static final Set<Quirk> quirks = EnumSet.noneOf(Quirk.class);

    public static boolean getBoolean(Quirk quirk) {
        return quirks.contains(quirk);
    }
}
