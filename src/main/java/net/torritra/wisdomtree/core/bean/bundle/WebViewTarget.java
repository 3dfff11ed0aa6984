package net.torritra.wisdomtree.core.bean.bundle;

import com.google.gson.Gson;

import java.util.HashMap;

/**
 * Target passed to a web view screen; extend holds extra string parameters.
 */
public class WebViewTarget {

    public String title;
    public int rightIcon;
    public String url;
    public int type;
    public int id;
    public int jd_type; // 0绑定银行卡,1开通银行卡
    public WebViewExtend extend;

    public static final class WebViewExtend {

        /**
         * Stores every value as a string: strings as they are, numbers and booleans via
         * String.valueOf, anything else as JSON.
         */
        public WebViewExtend addParam(String key, Object value) {
            if (value instanceof String) {
                extendParams.put(key, (String) value);
            } else if (value instanceof Number || value instanceof Boolean) {
                extendParams.put(key, String.valueOf(value));
            } else {
                // other objects are stored as their JSON form
                extendParams.put(key, new Gson().toJson(value));
            }
            // Returns itself so calls can be chained.
            return this;
        }

        public HashMap<String, String> extendParams = new HashMap<String, String>();
    }
}
