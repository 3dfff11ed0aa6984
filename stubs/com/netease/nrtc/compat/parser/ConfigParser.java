// Stand-in for NetEase NRTC (not served by any registry): written from the tree's com/netease/nrtc callers.
package com.netease.nrtc.compat.parser;

import com.netease.nrtc.compat.CompatAnnotations.CompatType;
import com.netease.nrtc.compat.CompatKeys;
import com.netease.nrtc.compat.CompatValueFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 兼容配置文件的解析。文件是 JSON：{"default": {键: 值...}, "extra": {...}}，每一节解析成
 * 键到取值的表；取值按键的类型转换（MA 类型的值是字符串数组，或 {"includes": [...], "excludes": [...]}），
 * 未知的键和类型不合的值丢掉。
 */
public class ConfigParser {

    /** 节名到该节取值表；读不了或不是 JSON 时返回 null */
    public Map<String, Object> parseFile(String path) {
        try {
            InputStream in = new FileInputStream(new File(path));
            StringBuilder text = new StringBuilder();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                text.append(new String(buffer, 0, n, "UTF-8"));
            }
            in.close();
            JSONObject json = new JSONObject(text.toString());
            Map<String, Object> sections = new HashMap<>();
            for (Iterator<String> it = json.keys(); it.hasNext(); ) {
                String name = it.next();
                JSONObject section = json.optJSONObject(name);
                if (section != null) {
                    sections.put(name, parseMap(toMap(section)));
                }
            }
            return sections;
        } catch (IOException | JSONException e) {
            return null;
        }
    }

    /** 按键的类型转换取值，留下合法的 */
    public Map<String, Object> parseMap(Map<String, Object> map) {
        Map<String, Object> values = new HashMap<>();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            CompatKeys.CompatRequest request = CompatKeys.find(entry.getKey());
            if (request != null) {
                Object value = convert(request.type, entry.getValue());
                if (CompatKeys.verify(entry.getKey(), value) != null) {
                    values.put(entry.getKey(), value);
                }
            }
        }
        return values;
    }

    @SuppressWarnings("unchecked")
    private static Object convert(CompatType type, Object value) {
        if (value instanceof Number) {
            Number number = (Number) value;
            switch (type) {
                case INT:
                    return number.intValue();
                case LONG:
                    return number.longValue();
                case FLOAT:
                    return number.floatValue();
                case DOUBLE:
                    return number.doubleValue();
                default:
                    break;
            }
        }
        if (type == CompatType.STRING && value != null) {
            return value.toString();
        }
        if (type == CompatType.MA || type == CompatType.IMA) {
            Object includes = value instanceof Map ? ((Map<String, Object>) value).get("includes") : value;
            Object excludes = value instanceof Map ? ((Map<String, Object>) value).get("excludes") : null;
            return CompatValueFactory.create(strings(includes), strings(excludes), String.class);
        }
        return value;
    }

    private static String[] strings(Object list) {
        if (!(list instanceof List)) {
            return null;
        }
        List<?> items = (List<?>) list;
        String[] result = new String[items.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = String.valueOf(items.get(i));
        }
        return result;
    }

    private static Map<String, Object> toMap(JSONObject json) throws JSONException {
        Map<String, Object> map = new HashMap<>();
        for (Iterator<String> it = json.keys(); it.hasNext(); ) {
            String key = it.next();
            map.put(key, plain(json.get(key)));
        }
        return map;
    }

    private static Object plain(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            return toMap((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(plain(array.get(i)));
            }
            return list;
        }
        return value;
    }
}
