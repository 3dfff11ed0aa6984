/*
 * Wraps PinyinUtils.toPinyin behind a lazily created shared instance.
 */
package com.torritra.wangyilibrary.utils;

import net.torritra.utils.PinyinUtils;

/**
 * 汉字转拼音，用于成员列表按首字母分组和按拼音搜索。
 */
public class CharacterParser {
    private static CharacterParser instance;

    public static CharacterParser getInstance() {
        if (instance == null) {
            instance = new CharacterParser();
        }
        return instance;
    }

    /** 小写无声调的拼音，非汉字原样保留 */
    public String getSelling(String chs) {
        // Delegates entirely to PinyinUtils, so handling of null or empty input is whatever
        // PinyinUtils does.
        return PinyinUtils.toPinyin(chs);
    }
}
