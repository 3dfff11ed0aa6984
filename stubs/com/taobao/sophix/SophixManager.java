// Stand-in for the Sophix hot-fix SDK's SophixManager (served by no registry). There is no patch
// server here, so a query finds no patch and nothing is loaded.
package com.taobao.sophix;

public class SophixManager {
    private static final SophixManager instance = new SophixManager();

    public static SophixManager getInstance() {
        return instance;
    }

    /**
     * Returns at once, whereas the SDK's call asks its patch server for a new patch and loads any
     * it finds.
     */
    public void queryAndLoadNewPatch() {
    }
}
