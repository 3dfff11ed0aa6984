package net.torritra.wisdomtree.core.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Search history kept as a list of strings in a Serializable bean.
 */
public class SearchHistoryBean implements Serializable {
    public ArrayList<String> historyList;
}
