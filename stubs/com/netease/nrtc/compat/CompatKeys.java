// Stand-in for NetEase NRTC (not served by any registry): written from the tree's com/netease/nrtc callers.
package com.netease.nrtc.compat;

/**
 * 兼容配置的键和各自的取值类型。
 */
public final class CompatKeys {

    public static final CompatRequest NON_SAMSUNG_SWITCH = new CompatRequest("non_samsung_switch", CompatAnnotations.CompatType.BOOL);
    public static final CompatRequest NON_SAMSUNG_NEXUS_SWITCH = new CompatRequest("non_samsung_nexus_switch", CompatAnnotations.CompatType.BOOL);
    public static final CompatRequest DEFAULT_OFF_SWITCH = new CompatRequest("default_off_switch", CompatAnnotations.CompatType.BOOL);
    public static final CompatRequest ZERO_VALUE_SETTING = new CompatRequest("zero_value_setting", CompatAnnotations.CompatType.INT);
    public static final CompatRequest LISTED_MODELS_SWITCH = new CompatRequest("listed_models_switch", CompatAnnotations.CompatType.BOOL);
    public static final CompatRequest HTC_802T_SWITCH = new CompatRequest("htc_802t_switch", CompatAnnotations.CompatType.BOOL);
    public static final CompatRequest DEFAULT_OFF_OPTION = new CompatRequest("default_off_option", CompatAnnotations.CompatType.BOOL);
    public static final CompatRequest AUDIO_MIME_TYPES = new CompatRequest("audio_mime_types", CompatAnnotations.CompatType.MA);
    public static final CompatRequest DEVICE_MODE_SETTING = new CompatRequest("device_mode_setting", CompatAnnotations.CompatType.INT);

    private static final CompatRequest[] ALL = {NON_SAMSUNG_SWITCH, NON_SAMSUNG_NEXUS_SWITCH, DEFAULT_OFF_SWITCH,
            ZERO_VALUE_SETTING, LISTED_MODELS_SWITCH, HTC_802T_SWITCH, DEFAULT_OFF_OPTION, AUDIO_MIME_TYPES, DEVICE_MODE_SETTING};

    /** 键的类型 */
    public static CompatRequest find(String key) {
        for (CompatRequest request : ALL) {
            if (request.key.equals(key)) {
                return request;
            }
        }
        return null;
    }

    /** 取值合这个键的类型时返回它，未知的键或类型不合返回 null */
    public static Object verify(String key, Object value) {
        CompatRequest request = find(key);
        return request != null && request.type.type.isInstance(value) ? value : null;
    }

    /**
     * 一个键：名字和取值类型。
     */
    public static final class CompatRequest {
        public final String key;
        public final CompatAnnotations.CompatType type;

        CompatRequest(String key, CompatAnnotations.CompatType type) {
            this.key = key;
            this.type = type;
        }
    }
}
