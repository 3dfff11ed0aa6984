package net.torritra.wisdomtree.schoolmaster.workstate.ui;

/**
 * Copies a bean into another type through a JSON round trip, so only matching field names carry
 * over.
 */
public class BeanConverter {
    /**
     * 通过JSON序列化再反序列化，将对象转换为指定类型
     */
    public static <T> T convert(Object bean, Class<T> rawType) {
        // Each call makes its own serializer instance.
        String json = new com.google.gson.Gson().toJson(bean);
        return new com.google.gson.Gson().fromJson(json, rawType);
    }
}
