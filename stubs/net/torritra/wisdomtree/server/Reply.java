package net.torritra.wisdomtree.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Answer shapes of the stand-in. A failure fills both error forms the app reads: BaseResult's
 * `error` (with errcode/message) and BaseResultV2's code/msg.
 */
public final class Reply {

    private static final Gson GSON = new Gson();

    private Reply() {
    }

    /** Success in both forms, with nothing else. */
    public static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("code", "000");
        o.addProperty("msg", "成功");
        o.addProperty("errcode", 0);
        o.addProperty("error_code", 0);
        return o;
    }

    /** Success with `data` (BaseResultV2 and the results that read `data`). */
    public static JsonObject data(Object data) {
        JsonObject o = ok();
        o.add("data", tree(data));
        return o;
    }

    /** A refusal that every result class reads as an error, with the message the app shows. */
    public static JsonObject fail(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("error", message);
        o.addProperty("error_code", 1);
        o.addProperty("errcode", 1);
        o.addProperty("message", message);
        o.addProperty("code", "001");
        o.addProperty("msg", message);
        return o;
    }

    /** Any bean, map or list as a JSON tree. */
    public static JsonElement tree(Object value) {
        return value instanceof JsonElement ? (JsonElement) value : GSON.toJsonTree(value);
    }

    /** Bytes sent as they are (pages, files), never encrypted. */
    public static Raw raw(int status, String contentType, byte[] bytes) {
        Raw raw = new Raw();
        raw.status = status;
        raw.contentType = contentType;
        raw.bytes = bytes;
        return raw;
    }

    public static final class Raw {
        public int status;
        public String contentType;
        public byte[] bytes;
    }
}
