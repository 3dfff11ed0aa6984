package net.torritra.wisdomtree.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The stand-in's store: named tables of JSON records, loaded from seed.json beside this class;
 * changes are kept in memory while it runs. In the seed, "@today" (or "@today-3", "@today+1")
 * inside a string becomes that date as yyyy-MM-dd, so records can be dated relative to today.
 * Also holds the device keys (one per request uuid) and the SMS codes sent.
 */
public class Store {

    private static final Pattern TODAY = Pattern.compile("@today([+-]\\d+)?");
    private static final SecureRandom RANDOM = new SecureRandom();

    private JsonObject tables;
    private final Map<String, String> keys = new ConcurrentHashMap<>();
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    /** The server's own address, ending in "/" (for the URLs it hands out). */
    public volatile String baseUrl = "";

    Store() {
        reset();
    }

    /** Back to the seed records. */
    public synchronized void reset() {
        try (Reader in = new InputStreamReader(Store.class.getResourceAsStream("seed.json"), "UTF-8")) {
            tables = (JsonObject) dated(JsonParser.parseReader(in));
        } catch (Exception e) {
            throw new IllegalStateException("seed.json", e);
        }
        codes.clear();
    }

    private static JsonElement dated(JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
                entry.setValue(dated(entry.getValue()));
            }
        } else if (e.isJsonArray()) {
            JsonArray array = e.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) {
                array.set(i, dated(array.get(i)));
            }
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().contains("@today")) {
            Matcher m = TODAY.matcher(e.getAsString());
            StringBuffer out = new StringBuffer();
            while (m.find()) {
                m.appendReplacement(out, date(m.group(1) == null ? 0 : Integer.parseInt(m.group(1).replace("+", ""))));
            }
            m.appendTail(out);
            return new com.google.gson.JsonPrimitive(out.toString());
        }
        return e;
    }

    /** Today plus the days, as yyyy-MM-dd. */
    public static String date(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    public static void log(String line) {
        System.out.println("[stand-in] " + line);
    }

    // ---- tables ----

    /** The table's records (the live array; created empty when the seed has none). */
    public synchronized JsonArray table(String name) {
        if (!tables.has(name)) {
            tables.add(name, new JsonArray());
        }
        return tables.getAsJsonArray(name);
    }

    /** A copy of the list of the table's records. */
    public synchronized List<JsonObject> rows(String name) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : table(name)) {
            rows.add(e.getAsJsonObject());
        }
        return rows;
    }

    /** The records whose field equals the value (compared as text). */
    public synchronized List<JsonObject> where(String name, String field, Object value) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : rows(name)) {
            if (same(row.get(field), value)) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** The first record whose field equals the value, or null. */
    public synchronized JsonObject find(String name, String field, Object value) {
        List<JsonObject> rows = where(name, field, value);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** Adds the record; gives it the next "id" when it has none. */
    public synchronized JsonObject insert(String name, JsonObject row) {
        if (!row.has("id")) {
            row.addProperty("id", nextId(name, "id"));
        }
        table(name).add(row);
        return row;
    }

    /** One more than the largest value of the field in the table (1 when empty). */
    public synchronized long nextId(String name, String field) {
        long max = 0;
        for (JsonObject row : rows(name)) {
            if (row.has(field)) {
                try {
                    max = Math.max(max, row.get(field).getAsLong());
                } catch (Exception ignore) {
                }
            }
        }
        return max + 1;
    }

    /** Removes the records whose field equals the value; tells how many went. */
    public synchronized int delete(String name, String field, Object value) {
        JsonArray table = table(name);
        int removed = 0;
        for (int i = table.size() - 1; i >= 0; i--) {
            if (same(table.get(i).getAsJsonObject().get(field), value)) {
                table.remove(i);
                removed++;
            }
        }
        return removed;
    }

    private static boolean same(JsonElement e, Object value) {
        if (e == null || e.isJsonNull()) {
            return value == null;
        }
        String text = e.isJsonPrimitive() ? e.getAsString() : e.toString();
        return value != null && text.equals(String.valueOf(value));
    }

    /** A user record by user_id, or null. */
    public JsonObject user(int userId) {
        return find("users", "user_id", userId);
    }

    // ---- keys and codes ----

    /** The device's key (32 characters), made on its first appkey request and kept. */
    public String keyFor(String uuid) {
        String id = uuid == null ? "" : uuid;
        String key = keys.get(id);
        if (key == null) {
            StringBuilder b = new StringBuilder();
            String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
            for (int i = 0; i < 32; i++) {
                b.append(chars.charAt(RANDOM.nextInt(chars.length())));
            }
            keys.putIfAbsent(id, b.toString());
            key = keys.get(id);
        }
        return key;
    }

    Set<String> keysToTry(String uuid) {
        Set<String> candidates = new LinkedHashSet<>();
        if (uuid != null && keys.containsKey(uuid)) {
            candidates.add(keys.get(uuid));
        }
        candidates.add("");
        candidates.addAll(keys.values());
        return candidates;
    }

    /** Makes a new 6-digit code for the phone (no SMS gateway here: it is kept and logged). */
    public String sendCode(String phone) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        codes.put(phone, code);
        log("SMS code for " + phone + ": " + code);
        return code;
    }

    /** The last code sent to the phone, or null. */
    public String code(String phone) {
        return codes.get(phone);
    }

    /** Whether the code is the last one sent to the phone. */
    public boolean checkCode(String phone, String code) {
        return code != null && code.equals(codes.get(phone));
    }
}
