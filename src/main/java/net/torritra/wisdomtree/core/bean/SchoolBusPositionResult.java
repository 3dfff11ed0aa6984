package net.torritra.wisdomtree.core.bean;

import java.io.Serializable;

import net.torritra.wisdomtree.net.bean.BaseResultV2;

/**
 * @Description: 校车定位返回实体类
 */
public class SchoolBusPositionResult extends BaseResultV2 {
    public PositionData data;

    /**
     * Coordinates are strings of digits with no decimal point, as in the samples; scale them
     * before use.
     */
    public static class PositionData implements Serializable {
        public String longitude; // 128191949
        public String latitude; //35949855
    }
}
