package net.torritra.wisdomtree.core.utils;

import android.text.TextUtils;

import java.util.ArrayList;

/**
 * Process-wide singleton holding two lists; the lists are static, so every instance shares the
 * same contents.
 */
public class DataCacheManager {
    private static DataCacheManager instance = null;

    class NamedCacheEntry {
        public String name;
        public int type;
    }

    class CacheEntry {
        public int type;
        public String key;
        public int id;
    }

    public static ArrayList<NamedCacheEntry> namedEntries = new ArrayList<>();
    public static ArrayList<CacheEntry> entries = new ArrayList<>();

    public static DataCacheManager getInstance() {
        if (instance == null) {
            instance = new DataCacheManager();

        }
        return instance;
    }

    public void addNamedEntry(String name, int type) {
        NamedCacheEntry entry = new NamedCacheEntry();
        entry.name = name;
        entry.type = type;
        // The inner class does not override equals, so contains compares by identity and a fresh
        // entry never matches; duplicates are appended.
        if(!namedEntries.contains(entry)) {
            namedEntries.add(entry);
        }
    }

    public void clear() {
        namedEntries.clear();
        entries.clear();
    }

    /**
     * Linear scan matching name and type; TextUtils.equals treats two nulls as equal, so a null
     * name matches a stored null name.
     */
    public boolean containsNamedEntry(String name, int type) {
        boolean contains = false;
        for(int i = 0; i < namedEntries.size(); i++) {
            if(TextUtils.equals(namedEntries.get(i).name, name) && namedEntries.get(i).type == type) {
                contains = true;
                break;
            }
        }
        return contains;
    }

    /**
     * Adds a (type, key, id) record; all three fields must match later in containsEntry.
     */
    public void addEntry(int type, String key, int id) {
        CacheEntry entry = new CacheEntry();
        entry.type = type;
        entry.key = key;
        entry.id = id;
        if(!entries.contains(entry)) {
            entries.add(entry);
        }
    }

    /**
     * True only when one stored entry matches all three of type, key and id; an empty list returns
     * false.
     */
    public boolean containsEntry(int type, String key, int id) {
        boolean contains = false;
        for(int i = 0; i < entries.size(); i++) {
            if(entries.get(i).type == type && TextUtils.equals(entries.get(i).key, key)
                    && entries.get(i).id == id) {
                contains = true;
                break;
            }
        }
        return contains;
    }
}
