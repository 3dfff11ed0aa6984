package net.torritra.wisdomtree.core.bean;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.HashMap;

import net.torritra.utils.NumberParser;
import net.torritra.wisdomtree.net.JsonHelper;

/**
 * String map carried through a Bundle as JSON under the key "json_params".
 */
public class BundleParamsBean extends HashMap<String, String> {
    // Strings, numbers and booleans are stored as text; other objects as JSON.
    public BundleParamsBean addParam(String str, Object obj) {
        if (obj instanceof String) {
            put(str, (String) obj);
        } else if ((obj instanceof Number) || (obj instanceof Boolean)) {
            put(str, String.valueOf(obj));
        } else if (obj != null) {
            put(str, JsonHelper.getInstance().toJson(obj));
        }
        return this;
    }

    /**
     * Returns 0 when the key is absent. Unparsable text is handled by NumberParser.toInt.
     */
    public int getIntParam(String str) {
        if (containsKey(str)) {
            return NumberParser.toInt(get(str));
        }
        return 0;
    }

    /**
     * Returns 0 when the key is absent.
     */
    public long getLongParam(String str) {
        if (containsKey(str)) {
            return NumberParser.toLong(get(str));
        }
        return 0L;
    }

    /**
     * Falls back to i both when the key is absent and, through toIntOrDefault, when the value is
     * unusable.
     */
    public int getIntParam(String str, int i) {
        if (containsKey(str)) {
            return NumberParser.toIntOrDefault(get(str), i);
        }
        return i;
    }

    /**
     * Only "true", in any letter case, gives true. Absent keys and any other text give false.
     */
    public boolean getBooleanParam(String str) {
        if (containsKey(str)) {
            return Boolean.parseBoolean(get(str));
        }
        return false;
    }

    public boolean getBooleanParam(String str, boolean z) {
        return containsKey(str) ? Boolean.parseBoolean(get(str)) : z;
    }

    /**
     * Returns "" instead of null when the key is absent.
     */
    public String getStrParam(String str) {
        return containsKey(str) ? get(str) : "";
    }

    /**
     * Returns null when the key is absent or the JSON cannot be converted to cls. The failure is
     * only printed.
     */
    public <T> T getObjectParam(String str, Class cls) {
        try {
            if (containsKey(str)) {
                return (T) new Gson().fromJson(get(str), cls);
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same as the Class overload, but takes a Type so generic targets such as lists can be
     * restored.
     */
    public <T> T getObjectParam(String str, Type type) {
        try {
            if (containsKey(str)) {
                return (T) new Gson().fromJson(get(str), type);
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns null for a null bundle or a missing or empty "json_params" string. Parse errors are
     * not caught here.
     */
    public static BundleParamsBean getParamsBean(Bundle bundle) {
        String string;
        if (bundle == null || (string = bundle.getString("json_params")) == null || TextUtils.isEmpty(string)) {
            return null;
        }
        return new Gson().fromJson(string, BundleParamsBean.class);
    }

    @Override // java.util.AbstractMap
    public String toString() {
        return new Gson().toJson(this);
    }
}
