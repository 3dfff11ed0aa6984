package net.torritra.wisdomtree.core.attendance;

import java.util.ArrayList;

public class StringListCache {

    public static ArrayList<String> items;

    /**
     * Replaces the contents of the same static list, so anyone already holding a reference sees
     * the new items. A null argument throws after the list has been cleared.
     */
    public static void replaceItems(ArrayList<String> items1) {
        if (items == null){
            items = new ArrayList<String>();
        }
        items.clear();
        items.addAll(items1);
    }

}
