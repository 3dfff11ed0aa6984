package net.torritra.wisdomtree.net;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import net.torritra.utils.Crypto;
import net.torritra.utils.LogUtils2;
import net.torritra.wisdomtree.net.security.HeadsetUtils;

/**
 * Shared Gson wrapper with lenient numeric adapters for Integer, Long and Double.
 */
public class JsonHelper {
    private static final String TAG = JsonHelper.class.getSimpleName();

    private Gson gson;
    private static JsonHelper instance = new JsonHelper();

    public static JsonHelper getInstance() {
        return instance;
    }


    /**
     * Registers each adapter for both the boxed and primitive type, so fields of either form get
     * the lenient parsing.
     */
    public JsonHelper() {
        this.gson = new GsonBuilder().registerTypeAdapter(Integer.class, new IntegerAdapter())
                .registerTypeAdapter(int.class, new IntegerAdapter())
                .registerTypeAdapter(Double.class, new DoubleAdapter())
                .registerTypeAdapter(double.class, new DoubleAdapter())
                .registerTypeAdapter(Long.class, new LongAdapter())
                .registerTypeAdapter(long.class, new LongAdapter())
                .create();
    }

    /**
     * Returns "" instead of throwing when serialization fails.
     */
    public String toJson(Object src) {
        String json = "";
        try {
            json = gson.toJson(src);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }


    /**
     * When needAES is set, the body is decrypted with the device key before parsing. tag only
     * labels the log line.
     */
    public <T> T parseResult(Context context, String result, Class<T> clazz, boolean needAES, String tag) throws Exception {
        try {
            LogUtils2.verbose(TAG, "josn result before:" + result);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (needAES) {
            result = Crypto.decrypt(HeadsetUtils.getKey(context), result);
        }

        LogUtils2.info(TAG, "RESULT: " + tag + "-->" + clazz.getSimpleName() + "-->josn result after:" + result);
        return gson.fromJson(result, clazz);
    }

    public <T> T parseResult(Context context, String result, Class<T> clazz, boolean needAES) throws Exception {
        try {
            LogUtils2.verbose(TAG, "josn result before:" + result);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (needAES) {
            result = Crypto.decrypt(HeadsetUtils.getKey(context), result);
            LogUtils2.error(TAG, "json result after:" + result);
        }

        return gson.fromJson(result, clazz);
    }


    /**
     * Returns null when the object's class has no generic interface or its first type argument is
     * not a Class, for example when it is itself parameterized.
     */
    public <T> Class<T> getTypeArgument(Object subClass) {
        Class<T> tClass = null;
        try {
            tClass = (Class<T>) ((ParameterizedType) subClass.getClass().getGenericInterfaces()[0]).getActualTypeArguments()[0];
        } catch (Throwable e) {

        }

        return tClass;
    }


    private class DoubleAdapter implements JsonDeserializer, JsonSerializer<Double> {

        @Override
        public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            return read(json, typeOfT, context);
        }

        /**
         * Empty text or the literal "null" reads as 0.0. If the element is not a primitive, the
         * check is skipped and the number conversion below decides.
         */
        public Double read(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                throws JsonParseException {
            try {
                if (json.getAsString().equals("") || json.getAsString().equals("null")) {
                    return 0.0;
                }
            } catch (Exception ignore) {
            }
            try {
                return json.getAsNumber().doubleValue();
            } catch (NumberFormatException e) {
                return 0.0;
            }
        }

        @Override
        public JsonElement serialize(Double src, Type typeOfSrc, JsonSerializationContext context) {
            return new JsonPrimitive(src);
        }
    }


    private class LongAdapter implements JsonDeserializer, JsonSerializer<Long> {

        @Override
        public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            return read(json, typeOfT, context);
        }

        /**
         * Applies the same leniency as DoubleAdapter: "", "null" and unparseable text all read as
         * 0L.
         */
        public Long read(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                throws JsonParseException {
            try {
                if (json.getAsString().equals("") || json.getAsString().equals("null")) {
                    return 0L;
                }
            } catch (Exception ignore) {
            }
            try {
                return json.getAsNumber().longValue();
            } catch (NumberFormatException e) {
                return 0L;
            }
        }

        @Override
        public JsonElement serialize(Long src, Type typeOfSrc, JsonSerializationContext context) {
            return new JsonPrimitive(src);
        }
    }

    private class IntegerAdapter implements JsonDeserializer, JsonSerializer<Integer> {

        @Override
        public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            return read(json, typeOfT, context);
        }

        /**
         * Applies the same leniency: "", "null" and unparseable text all read as 0. Values out of
         * int range are narrowed by intValue.
         */
        public Integer read(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                throws JsonParseException {
            try {
                if (json.getAsString().equals("") || json.getAsString().equals("null")) {
                    return 0;
                }
            } catch (Exception ignore) {
            }
            try {
                return json.getAsNumber().intValue();
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        @Override
        public JsonElement serialize(Integer src, Type typeOfSrc, JsonSerializationContext context) {
            return new JsonPrimitive(src);
        }
    }

}
