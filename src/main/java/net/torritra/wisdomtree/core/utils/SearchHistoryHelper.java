package net.torritra.wisdomtree.core.utils;

import android.content.Context;

import java.util.ArrayList;

import net.torritra.utils.ListUtils;
import net.torritra.wisdomtree.core.bean.SearchHistoryBean;
import net.torritra.wisdomtree.net.security.CacheUtils;

public class SearchHistoryHelper {
    public static void addSearchHistory(Context mContext, String key) {
        SearchHistoryBean searchHistoryBean = CacheUtils.getObject(mContext, "search_history_list", SearchHistoryBean.class);
        if (searchHistoryBean != null) {
            ArrayList<String> historyList = searchHistoryBean.historyList;
            // Keeps at most ten entries, newest first: when full, a repeated key is moved to the
            // front, otherwise the oldest (last) entry is dropped before the insert.
            if (ListUtils.size(historyList) >= 10) {
                if (historyList.contains(key)) {
                    historyList.remove(key);
                } else {
                    historyList.remove(ListUtils.size(historyList) - 1);
                }
            } else if (historyList.contains(key)) {
                // Removing an existing copy first means the list never holds the same key twice.
                historyList.remove(key);
            }
            historyList.add(0, key);
            CacheUtils.saveObject(mContext, "search_history_list", searchHistoryBean);
        } else {
            // No cached history yet, so start a one-entry list under the same cache key.
            SearchHistoryBean newSearchHistoryBean = new SearchHistoryBean();
            newSearchHistoryBean.historyList = new ArrayList<>();
            newSearchHistoryBean.historyList.add(0, key);
            CacheUtils.saveObject(mContext, "search_history_list", newSearchHistoryBean);
        }
    }

    /**
     * Rewrites the cache even when the key was not present; does nothing if no history was ever
     * saved.
     */
    public static void removeSearchHistory(Context mContext, String key) {
        SearchHistoryBean searchHistoryBean = CacheUtils.getObject(mContext, "search_history_list", SearchHistoryBean.class);
        if (searchHistoryBean != null) {
            ArrayList<String> historyList = searchHistoryBean.historyList;
            if (historyList.contains(key)) {
                historyList.remove(key);
            }
            CacheUtils.saveObject(mContext, "search_history_list", searchHistoryBean);
        }
    }
}
