package net.torritra.wisdomtree.core.utils;

import android.text.TextUtils;

import java.util.ArrayList;

/**
 * Singleton wrapper over a static list of (value, type) pairs; clear empties it for all callers.
 */
public class StringCacheManager {
    private static StringCacheManager instance = null;

    class StringCacheEntry {
        public String value;
        public int type;
    }

    public static ArrayList<StringCacheEntry> entries = new ArrayList<>();

    public static StringCacheManager getInstance() {
        if (instance == null) {
            instance = new StringCacheManager();

        }
        return instance;
    }

    public void addEntry(String value, int type) {
        StringCacheEntry entry = new StringCacheEntry();
        entry.value = value;
        entry.type = type;
        // Identity comparison, as the entry type has no equals, so repeated adds of the same pair
        // all stay in the list.
        if (!entries.contains(entry)) {
            entries.add(entry);
        }
    }

    public void clear() {
        entries.clear();
    }

    /**
     * Compares the argument against the stored value field; null equals null here.
     */
    public boolean containsEntry(String name, int type) {
        boolean contains = false;
        for (int i = 0; i < entries.size(); i++) {
            if (TextUtils.equals(entries.get(i).value, name) && entries.get(i).type == type) {
                contains = true;
                break;
            }
        }
        return contains;
    }

}
