/*
 * Keeps a synchronized, process-wide set of keys built from a scene and an ad id. isExposed checks
 * for a key and markExposed adds it; marking twice changes nothing, and no key is ever removed.
 */
package net.torritra.wisdomtree.core.utils.remedy_ad;

import java.util.HashSet;
import java.util.Set;

/**
 * 记下每个场景里已经上报过曝光的广告 id，同一广告在同一场景只上报一次
 */
public class ExposedAdRegistry {

    private static ExposedAdRegistry instance;

    private final Set<String> exposed = new HashSet<>();

    public static synchronized ExposedAdRegistry getInstance() {
        if (instance == null) {
            instance = new ExposedAdRegistry();
        }
        return instance;
    }

    public synchronized boolean isExposed(int scene, String adId) {
        // Scene 3 with ad id "x" gives the key "3/x"; a null id becomes "3/null".
        return exposed.contains(scene + "/" + adId);
    }

    public synchronized void markExposed(int scene, String adId) {
        exposed.add(scene + "/" + adId);
    }
}
