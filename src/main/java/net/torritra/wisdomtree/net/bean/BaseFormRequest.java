package net.torritra.wisdomtree.net.bean;

import java.util.HashMap;

public class BaseFormRequest extends RequestCfgBean {
    public HashMap<String, String> params = new HashMap<String, String>();
    public String content = null;

    public BaseFormRequest() {
    }

    /**
     * Creates the map again if it was set to null, and stores every value as text, e.g. 5 becomes
     * "5" and null becomes "null". A repeated key overwrites the earlier value. Returns this so
     * calls can be chained.
     */
    public BaseFormRequest addParam(String key, Object value) {
        if (params == null) {
            params = new HashMap<String, String>();
        }
        params.put(key, "" + value);
        return this;
    }
}
