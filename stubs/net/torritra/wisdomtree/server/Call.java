/*
 * Builds one request record from an HttpExchange: the constructor URL-decodes the query, then
 * looks for an encrypted payload in a JSON body holding data and uuid, else in the query (spaces
 * turned back into plus signs), else in headers. open tries the keys Store gives, and the first
 * whose result parses as a JSON object fills body and key. Otherwise body is the plain JSON or the
 * query pairs. encrypt reuses that key, and the readers fall back through curr and Store.
 */
package net.torritra.wisdomtree.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import net.torritra.utils.Crypto;

/**
 * One request to the stand-in: its path, method, headers, query, raw body and the JSON it carries
 * (decrypted when the app sent the encrypted envelope {"data": ..., "uuid": ...}).
 */
public class Call {

    public final Store store;
    public final String path;
    public final String method;
    public final byte[] raw;
    public final Map<String, String> query = new HashMap<>();
    public final HttpExchange exchange;
    /** The request's JSON: the decrypted data, the plain body, or the query's parameters. */
    public JsonObject body = new JsonObject();
    /** Whether the answer goes back encrypted (set when the request came encrypted). */
    public boolean encrypted;
    /** The key that opened the request, and that locks the answer. */
    public String key = "";
    public String uuid;

    Call(Store store, HttpExchange exchange, String path, byte[] raw) throws Exception {
        this.store = store;
        this.exchange = exchange;
        this.path = path;
        this.method = exchange.getRequestMethod();
        this.raw = raw;
        String q = exchange.getRequestURI().getRawQuery();
        if (q != null) {
            for (String pair : q.split("&")) {
                int eq = pair.indexOf('=');
                String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                query.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        String text = new String(raw, "UTF-8").trim();
        JsonObject plain = null;
        if (text.startsWith("{")) {
            try {
                plain = JsonParser.parseString(text).getAsJsonObject();
            } catch (Exception ignore) {
            }
        }
        String data = null;
        if (plain != null && plain.has("data") && plain.get("data").isJsonPrimitive() && plain.has("uuid")) {
            data = plain.get("data").getAsString();
            uuid = plain.get("uuid").isJsonNull() ? null : plain.get("uuid").getAsString();
        } else if (plain == null && query.containsKey("data")) {
            data = query.get("data").replace(' ', '+');
            uuid = query.get("uuid");
        } else if (plain == null && exchange.getRequestHeaders().getFirst("data") != null) {
            data = exchange.getRequestHeaders().getFirst("data");
            uuid = exchange.getRequestHeaders().getFirst("uuid");
        }
        if (data != null && open(data)) {
            encrypted = true;
        } else if (plain != null) {
            body = plain;
        } else {
            for (Map.Entry<String, String> e : query.entrySet()) {
                body.addProperty(e.getKey(), e.getValue());
            }
        }
    }

    /** Tries the uuid's key, the empty key (calls made before a key exists), then every key handed out. */
    private boolean open(String data) {
        for (String candidate : store.keysToTry(uuid)) {
            try {
                JsonElement json = JsonParser.parseString(Crypto.decrypt(candidate, data));
                if (json.isJsonObject()) {
                    body = json.getAsJsonObject();
                    key = candidate;
                    return true;
                }
            } catch (Exception ignore) {
            }
        }
        Store.log("could not decrypt the request to " + path);
        return false;
    }

    String encrypt(String json) throws Exception {
        return Crypto.encrypt(key, json);
    }

    /** A string field of the request ("" when absent or null). */
    public String str(String name) {
        JsonElement e = body.get(name);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** A number field of the request (0 when absent, null or not a number). */
    public long num(String name) {
        try {
            return Long.parseLong(str(name).trim());
        } catch (NumberFormatException e) {
            try {
                return (long) Double.parseDouble(str(name).trim());
            } catch (NumberFormatException e2) {
                return 0;
            }
        }
    }

    private long curr(String name, String... others) {
        JsonElement curr = body.get("curr");
        if (curr != null && curr.isJsonObject() && curr.getAsJsonObject().has(name)) {
            try {
                long value = curr.getAsJsonObject().get(name).getAsLong();
                if (value > 0) {
                    return value;
                }
            } catch (Exception ignore) {
            }
        }
        for (String other : others) {
            if (num(other) > 0) {
                return num(other);
            }
        }
        return 0;
    }

    /** The caller: curr.user_id, else the request's own user id field. */
    public int userId() {
        return (int) curr("user_id", "user_id", "userId");
    }

    /** The caller's school: curr.school_id, else the request's own school id field, else the user's. */
    public int schoolId() {
        long id = curr("school_id", "school_id", "schoolId");
        if (id == 0) {
            JsonObject user = store.user(userId());
            id = user == null ? 0 : user.get("school_id").getAsLong();
        }
        return (int) id;
    }

    /** The calling user's record, or null. */
    public JsonObject user() {
        return store.user(userId());
    }
}
