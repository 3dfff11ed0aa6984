package com.netease.nrtc.compat.item;

import android.os.Build;

import com.netease.nrtc.base.Trace;
import com.netease.nrtc.compat.CompatKeys;
import com.netease.nrtc.compat.CompatValueFactory;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 内置的配置
 */
public final class BuiltinCompatItem extends CompatItem {

    /**
     * Manufacturer, board and model joined by '#', for example "HUAWEI#EVA-AL00#EVA-AL00", matched
     * exactly and case-sensitively.
     */
    private static final String deviceSignature = Build.MANUFACTURER + "#" + Build.BOARD + "#" + Build.MODEL;

    /**
     * Device defaults are built from Build fields. A later put for the same key overwrites an
     * earlier one, so the order of the blocks below matters.
     */
    public BuiltinCompatItem(CompatInfo info) {
        super(info);

        final Map<String, Object> map = new HashMap<>(16);
        // String switch matching is case-sensitive, so only a manufacturer of exactly "samsung"
        // turns this off.
        switch (Build.MANUFACTURER) {
            case "samsung": {
                map.put(CompatKeys.NON_SAMSUNG_SWITCH.key, false);
                break;
            }
            default: {
                map.put(CompatKeys.NON_SAMSUNG_SWITCH.key, true);
                break;
            }
        }

        // Runs after the manufacturer switch, so these models end up true whatever their
        // manufacturer.
        switch (Build.MODEL) {
            case "MotoG3":
            case "D6503":
            case "ONE A2005":
            case "Lenovo S860e": {
                map.put(CompatKeys.NON_SAMSUNG_SWITCH.key, true);
                break;
            }
            default: {
                break;
            }
        }

        // True by default. Samsung turns it off, then the listed models force it back on.
        map.put(CompatKeys.NON_SAMSUNG_NEXUS_SWITCH.key, true);

        switch (Build.MANUFACTURER) {
            case "samsung": {
                map.put(CompatKeys.NON_SAMSUNG_NEXUS_SWITCH.key, false);
                break;
            }
        }
        switch (Build.MODEL) {
            case "Nexus 10":
            case "Nexus 9":
            case "ONE A2005":
            case "Lenovo S860e": {
                map.put(CompatKeys.NON_SAMSUNG_NEXUS_SWITCH.key, true);
                break;
            }
            default: {
                break;
            }
        }

        map.put(CompatKeys.DEFAULT_OFF_SWITCH.key, false);

        // Only these models get an entry. Other devices have no ZERO_VALUE_SETTING here, so find()
        // moves on to later items.
        if (Build.MODEL.equals("ROB6_QW")) {
            map.put(CompatKeys.ZERO_VALUE_SETTING.key, 0);
        } else if (Build.MANUFACTURER.equalsIgnoreCase("HTC")) {
            if (Build.MODEL.equalsIgnoreCase("HTC_D820u")) {
                map.put(CompatKeys.ZERO_VALUE_SETTING.key, 0);
            }
        }

        map.put(CompatKeys.LISTED_MODELS_SWITCH.key, false);
        switch (Build.MODEL) {
            case "SAMSUNG-SGH-I337":
            case "Nexus 4":
            case "Nexus 7":
            case "MI 2S": {
                map.put(CompatKeys.LISTED_MODELS_SWITCH.key, true);
                break;
            }
            default: {
                break;
            }
        }

        map.put(CompatKeys.HTC_802T_SWITCH.key, false);
        switch (Build.MODEL) {
            case "HTC 802t": {
                map.put(CompatKeys.HTC_802T_SWITCH.key, true);
                break;
            }
            default: {
                break;
            }
        }

        map.put(CompatKeys.DEFAULT_OFF_OPTION.key, false);

        // Includes only, with null excludes.
        switch (Build.MODEL) {
            case "vivo X5V": {
                map.put(CompatKeys.AUDIO_MIME_TYPES.key, CompatValueFactory.create(new String[] {"audio/x-ms-wma"}, null, String.class));
                break;
            }
            default: {
                break;
            }
        }

        // Runs after the model switch. If both matched, this value would be the one kept.
        switch (deviceSignature) {
            case "HUAWEI#EVA-AL00#EVA-AL00": {
                map.put(CompatKeys.AUDIO_MIME_TYPES.key, CompatValueFactory.create(new String[] {"audio/flac"}, null, String.class));
                break;
            }
            default: {
                break;
            }
        }

        // Most checks ignore case. "9070" and "SM701" use equals and must match exactly. Devices
        // not listed get no DEVICE_MODE_SETTING entry.
        if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi") && Build.MODEL.equalsIgnoreCase("MI 3C")) {
            map.put(CompatKeys.DEVICE_MODE_SETTING.key, 2);

        } else if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi") && Build.MODEL.equalsIgnoreCase("MI 5")) {
            map.put(CompatKeys.DEVICE_MODE_SETTING.key, 2);

        } else if (Build.MANUFACTURER.equalsIgnoreCase("HUAWEI") && Build.MODEL.equalsIgnoreCase("HUAWEI G510-0010")) {
            map.put(CompatKeys.DEVICE_MODE_SETTING.key, 2);

        } else if (Build.MANUFACTURER.equalsIgnoreCase("HUAWEI") && Build.MODEL.equalsIgnoreCase("HUAWEI A199")) {
            map.put(CompatKeys.DEVICE_MODE_SETTING.key, 2);

        } else if (Build.MANUFACTURER.equalsIgnoreCase("LENOVO") && Build.MODEL.equalsIgnoreCase("Lenovo K910e")) {
            map.put(CompatKeys.DEVICE_MODE_SETTING.key, 2);

        } else if (Build.MANUFACTURER.equalsIgnoreCase("LENOVO") && Build.MODEL.equalsIgnoreCase("Lenovo S860e")) {
            map.put(CompatKeys.DEVICE_MODE_SETTING.key, 2);

        } else if (Build.MANUFACTURER.equalsIgnoreCase("LENOVO") && Build.MODEL.equalsIgnoreCase("Lenovo A750e")) {
            map.put(CompatKeys.DEVICE_MODE_SETTING.key, 2);

        } else if (Build.MANUFACTURER.equalsIgnoreCase("YuLong") && Build.MODEL.equals("9070")) {
            map.put(CompatKeys.DEVICE_MODE_SETTING.key, 2);

        } else if (Build.MODEL.equals("SM701")) {
            map.put(CompatKeys.DEVICE_MODE_SETTING.key, 2);

        } else if (Build.MODEL.equalsIgnoreCase("A0001")) {
            map.put(CompatKeys.DEVICE_MODE_SETTING.key, 2);
        } else if (Build.MODEL.equalsIgnoreCase("XT1058") || Build.MODEL.equalsIgnoreCase("XT1053")
            || Build.MODEL.equalsIgnoreCase("XT1060")) {
            map.put(CompatKeys.DEVICE_MODE_SETTING.key, 2);

        } else if (Build.MANUFACTURER.equalsIgnoreCase("Sony") && Build.MODEL.equalsIgnoreCase("L39h")) {
            map.put(CompatKeys.DEVICE_MODE_SETTING.key, 2);

        } else if (Build.MANUFACTURER.equalsIgnoreCase("Meizu") && Build.MODEL.equalsIgnoreCase("MX4 Pro")) {
            map.put(CompatKeys.DEVICE_MODE_SETTING.key,2);
        }


        //校验合法性
        for (Iterator<Map.Entry<String,Object>> it = map.entrySet().iterator(); it.hasNext(); ) {
            // Removal goes through the iterator so the map can shrink while being walked. An entry
            // is dropped when verify returns null.
            Map.Entry<String, Object> entry = it.next();
            if (CompatKeys.verify(entry.getKey(), entry.getValue()) == null) {
                Trace.warn("BuiltinCompatItem", "verify fails, discard by key -> " + entry.getKey());
                it.remove();
            }
        }

        // Stored as defaults, not overrides, so resetValues(false) still applies them.
        merge(map, false);
    }
}
