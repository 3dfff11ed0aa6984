package net.torritra.wisdomtree.core.utils;

import android.content.Context;

import net.torritra.wisdomtree.core.bean.push.ConfigSwitchResult;
import net.torritra.wisdomtree.net.security.CacheUtils;

public class ConfigSwitchManager {


    /**
     * Lazily created without synchronization; calls from several threads may create separate
     * instances.
     */
    public static ConfigSwitchManager instance;

    public static ConfigSwitchManager getInstance() {
        if (instance == null) {
            instance = new ConfigSwitchManager();
        }
        return instance;
    }

    private ConfigSwitchResult config;

    /**
     * Keeps the result in memory and caches it under "config_switch".
     */
    public void saveConfig(Context context, ConfigSwitchResult result) {
        config = result;
        CacheUtils.save(context, "config_switch", config);
    }

    /**
     * Returns 0 until a config with data has been saved in this process.
     */
    public int getAliPushSwitch() {
        if (config != null && config.data != null) {
            return config.data.aliPushswitch;
        }
        return 0;
    }
}
