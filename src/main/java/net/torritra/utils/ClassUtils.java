/*
 * Looks up classes by name, turning ClassNotFoundException into null; forName and getClassByName
 * are aliases of loadClass.
 */
package net.torritra.utils;

public class ClassUtils {

    /**
     * 按类名加载类，这个构建里没有该类时返回 null
     */
    public static Class<?> loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    public static Class<?> forName(String className) {
        return loadClass(className);
    }

    public static Class<?> getClassByName(String className) {
        return loadClass(className);
    }
}
