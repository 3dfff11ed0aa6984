// Stand-in for Qiniu Pili player's AVOptions (served by no registry): the player's options, by name;
// the same options as the shrunk a_2 that other callers use.
package com.pili.pldroid.player;

public class AVOptions extends a_2 {

    public void setInteger(String name, int value) {
        b(name, value);
    }
}
