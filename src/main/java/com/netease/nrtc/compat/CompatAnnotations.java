package com.netease.nrtc.compat;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.Map;

import org.json.JSONObject;

/**
 * Compat annotations
 */
public final class CompatAnnotations {

    /**
     * Compat field
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target({ElementType.FIELD})
    public @interface CompatField {

        /**
         * Field types
         */
        CompatType valueType() default CompatType.STRING;
        // Applies to map-like fields and defaults to STRING, like valueType.
        CompatType keyType() default CompatType.STRING;

        /**
         * Field names
         */
        String[] names() default {};

    }

    /**
     * Compat types
     */
    public enum CompatType {
        /**
         * Each constant carries the class its values are held as. JSON values are Maps, COLLECTION
         * values are JSONObjects, and IMA and MA map to CompatIncludes and CompatValueFactory.
         */
        INT(java.lang.Integer.class),
        LONG(java.lang.Long.class),
        FLOAT(java.lang.Float.class),
        DOUBLE(java.lang.Double.class),
        BOOL(java.lang.Boolean.class),
        STRING(java.lang.String.class),
        IMA(CompatIncludes.class),
        MA(CompatValueFactory.class),
        JSON(Map.class),
        COLLECTION(JSONObject.class);

        /**
         * Field type
         */
        public final Class<?> type;

        /**
         * Constructor
         *
         * @param type Type
         */
        CompatType(Class<?> type) {
            this.type = type;
        }
    }

}
