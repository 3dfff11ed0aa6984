package net.torritra.wisdomtree.schoolmaster.workstate.ui;

import net.torritra.utils.ListUtils;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.schoolmaster.workstate.bean.NewFunctionBean;

/**
 * Each key ends in user_id then school_id so data is cached per user and school; "master" is used
 * when App.getUserInfo() is null. The two ids are joined with no separator, so 12 with 3 and 1 with 23 both
 * give "123".
 */
public class WorkStateCacheKeys {
    /**
     * 所有卡片接口的数据
     */
    public static String cardAllCacheKey() {
        // App.getUserInfo() is called up to three times, so it should return the same object each time.
        return "workstate_card_all" + (App.getUserInfo() != null ? ("" + App.getUserInfo().user_id + App.getUserInfo().school_id) : "master");
    }

    /**
     * 卡片列表接口数据
     */
    public static String cardListCacheKey() {
        return "workstate_card_list" + (App.getUserInfo() != null ? ("" + App.getUserInfo().user_id + App.getUserInfo().school_id) : "master");
    }

    /**
     * 列表接口的数据
     */
    public static String functionCacheKey() {
        return "workstate_function" + (App.getUserInfo() != null ? ("" + App.getUserInfo().user_id + App.getUserInfo().school_id) : "master");
    }

    /**
     * 新功能返回的数据
     */
    public static String newFunctionCacheKey() {
        return "workstate_new_function" + (App.getUserInfo() != null ? ("" + App.getUserInfo().user_id + App.getUserInfo().school_id) : "master");
    }

    /**
     * 查看返回的数据里是否存在新功能menuCode
     *
     * @param values
     * @param menuCode
     * @return true 缺失新功能menuCode  false 存在新功能menuCode
     */
    public static boolean isMenuCodeMissing(NewFunctionBean values, String menuCode) {
        // Null input, a null menuCode or an empty list all count as missing, so the result is
        // true.
        if (values == null || menuCode == null || ListUtils.size(values.list) <= 0) {
            return true;
        }
        for (int i = 0; i < values.list.size(); i++) {
            // Calling equals on menuCode means a null item code is fine, and the first match ends
            // the loop.
            if (menuCode.equals(values.list.get(i).menuCode)) {
                return false;
            }
        }
        return true;
    }
}
