// Stand-in for Qiniu Pili player's shrunk a_2 (served by no registry): the player's options, by name.
package com.pili.pldroid.player;

import java.util.HashMap;
import java.util.Map;

public class a_2 {
    final Map<String, Integer> integers = new HashMap<String, Integer>();

    public void b(String name, int value) {
        integers.put(name, value);
    }
}
