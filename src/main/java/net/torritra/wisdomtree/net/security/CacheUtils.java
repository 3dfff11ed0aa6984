/*
 * Keeps values by key in one private SharedPreferences file, always as strings, so every reader
 * parses text back. save stores strings, numbers and booleans as their text, stores everything
 * else as JSON through a shared Gson, and removes the key when given null. getString returns ""
 * for a missing key, and the typed getters parse that text or fall back to a default. The many
 * short methods only forward to save, getString, getObject or remove, so every name for a key
 * shares one stored value.
 */
package net.torritra.wisdomtree.net.security;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 按 key 保存与读取的本地缓存：存在应用的 SharedPreferences 里，重启应用后仍可读回。
 * 字符串原样保存，数字与布尔保存为文字，其它对象保存为 JSON。
 */
public class CacheUtils {
    private static final String PREFS_NAME = "wisdomtree_cache";
    private static final Gson gson = new Gson();

    /**
     * 内存中的秘钥，为空时 HeadsetUtils.getKey 从缓存 "secret_key" 重新读取
     */
    public static String secretKeyCache = "";

    private static SharedPreferences prefs(Context context) {
        // Goes through the application context, so any Context reaches the same file.
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    // ---------- 写入 ----------

    public static void save(Context context, String key, Object value) {
        // Null deletes the key, so a later read gives "" or the getter's default.
        if (value == null) {
            remove(context, key);
            return;
        }
        String text;
        // For example 42 is stored as "42" and true as "true"; strings are stored raw, without
        // JSON quotes.
        if (value instanceof String || value instanceof Number || value instanceof Boolean) {
            text = String.valueOf(value);
        } else {
            text = gson.toJson(value);
        }
        // apply updates the in-memory copy at once and writes the file in the background, so an
        // immediate read sees the new value.
        prefs(context).edit().putString(key, text).apply();
    }

    public static void saveObject(Context context, String key, Object value) { save(context, key, value); }
    public static void putObject(Context context, String key, Object value) { save(context, key, value); }
    public static void cacheObject(Context context, String key, Object value) { save(context, key, value); }
    public static void saveCache(Context context, String key, Object value) { save(context, key, value); }
    public static void putCache(Context context, String key, Object value) { save(context, key, value); }
    public static void writeCache(Context context, String key, Object value) { save(context, key, value); }
    public static void write(Context context, String key, Object value) { save(context, key, value); }
    public static void put(Context context, String key, Object value) { save(context, key, value); }
    /**
     * A list is not a String, Number or Boolean, so it is stored as a JSON array.
     */
    public static void saveList(Context context, String key, List<?> value) { save(context, key, value); }

    public static void putString(Context context, String key, String value) { save(context, key, value); }
    public static void saveString(Context context, String key, String value) { save(context, key, value); }
    public static void cacheString(Context context, String key, String value) { save(context, key, value); }
    public static void saveValue(Context context, String key, String value) { save(context, key, value); }

    public static void putInt(Context context, String key, int value) { save(context, key, value); }
    public static void saveInt(Context context, String key, int value) { save(context, key, value); }
    public static void putLong(Context context, String key, long value) { save(context, key, value); }
    public static void putBoolean(Context context, String key, boolean value) { save(context, key, value); }
    public static void saveBoolean(Context context, String key, boolean value) { save(context, key, value); }
    public static void saveBooleanCache(Context context, String key, boolean value) { save(context, key, value); }

    // 记下当前时间（毫秒）
    public static void saveTime(Context context, String key) {
        // Saved as text; read it back with getLong.
        save(context, key, System.currentTimeMillis());
    }

    // 首次安装时记下安装时间
    public static void initFirstInstall(Context context) {
        // Each call overwrites first_install_time with the current time.
        save(context, "first_install_time", System.currentTimeMillis());
    }

    // ---------- 读取 ----------

    public static String getString(Context context, String key) {
        // Every reader in this class starts here, so a missing key gives "" rather than null.
        return prefs(context).getString(key, "");
    }

    public static String get(Context context, String key) { return getString(context, key); }
    public static String getCache(Context context, String key) { return getString(context, key); }
    public static String readString(Context context, String key) { return getString(context, key); }
    public static String getCachedString(Context context, String key) { return getString(context, key); }

    public static int getInt(Context context, String key) {
        // Returns -1 when the key is missing or the text is not an integer.
        return getInt(context, key, -1);
    }

    public static int getInt(Context context, String key, int defValue) {
        try {
            // A missing key gives "", which fails to parse and falls back to defValue. " 7 " gives
            // 7 after trim, while "7.5" or "abc" give defValue.
            return Integer.parseInt(getString(context, key).trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    public static long getLong(Context context, String key, long defValue) {
        try {
            // Works the same way as getInt; a value saved with putInt also reads back here.
            return Long.parseLong(getString(context, key).trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    public static boolean getBoolean(Context context, String key) {
        return getBoolean(context, key, false);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        String text = getString(context, key);
        // Empty text gives defValue, but any other text is parsed. parseBoolean yields true only
        // for "true" in any case, so a stored "1" reads as false.
        return TextUtils.isEmpty(text) ? defValue : Boolean.parseBoolean(text.trim());
    }

    public static boolean getBooleanCache(Context context, String key, boolean defValue) {
        return getBoolean(context, key, defValue);
    }

    /**
     * 读回保存的对象，type 可以是 Class 或带泛型的 Type；没有或解析失败时返回 null
     */
    @SuppressWarnings("unchecked")
    public static <T> T getObject(Context context, String key, Type type) {
        String text = getString(context, key);
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        // Strings are stored raw rather than as JSON, so they are returned as is instead of being
        // parsed.
        if (type == String.class) {
            return (T) text;
        }
        try {
            // The cast to T is unchecked: if the caller's T differs from type, the error shows up
            // where the result is used.
            return gson.fromJson(text, type);
        } catch (Exception e) {
            // A parse failure only prints the stack trace and returns null, so callers cannot tell
            // it apart from a missing key.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Every one of these forwards to getObject with the same arguments.
     */
    public static <T> T get(Context context, String key, Type type) { return getObject(context, key, type); }
    public static <T> T getCache(Context context, String key, Type type) { return getObject(context, key, type); }
    public static <T> T getCachedObject(Context context, String key, Type type) { return getObject(context, key, type); }
    public static <T> T getCacheList(Context context, String key, Type type) { return getObject(context, key, type); }
    public static <T> T readObject(Context context, String key, Type type) { return getObject(context, key, type); }
    public static <T> T readObjectByType(Context context, String key, Type type) { return getObject(context, key, type); }
    public static <T> T readCache(Context context, String key, Type type) { return getObject(context, key, type); }
    public static <T> T readCacheObject(Context context, String key, Type type) { return getObject(context, key, type); }
    public static <T> T readData(Context context, String key, Type type) { return getObject(context, key, type); }
    public static <T> T read(Context context, String key, Type type) { return getObject(context, key, type); }
    public static <T> T readByType(Context context, String key, Type type) { return getObject(context, key, type); }
    public static <T> T load(Context context, String key, Type type) { return getObject(context, key, type); }
    public static <T> T loadObject(Context context, String key, Type type) { return getObject(context, key, type); }
    public static <T> T loadList(Context context, String key, Type type) { return getObject(context, key, type); }

    // ---------- 删除 ----------

    public static void remove(Context context, String key) {
        // Uses apply, so the removal is seen at once in memory and written to the file later.
        prefs(context).edit().remove(key).apply();
    }

    public static void removeString(Context context, String key) { remove(context, key); }
    public static void removeObject(Context context, String key) { remove(context, key); }
    public static void removeCache(Context context, String key) { remove(context, key); }
    public static void clearCache(Context context, String key) { remove(context, key); }
    public static void clear(Context context, String key) { remove(context, key); }

    // 发布成功后清掉已选的列表
    public static void recordChoice(Context context, String key) { remove(context, key); }
}
