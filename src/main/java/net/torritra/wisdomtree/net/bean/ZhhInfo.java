package net.torritra.wisdomtree.net.bean;

import java.io.Serializable;

/**
 * Serializable summary of a resident, column or album, passed between screens.
 */
public class ZhhInfo implements Serializable {
    public String headSculptureUrl; // String 头像
    public int type; // int 类型 0:居民；1:专栏；2:专辑（专栏的分组）
    public String name; // String 名
    public String classify_name; // String 类型
    public String introduction; // String 介绍
    public int wis_id; // int 居民id
    /**
     * Uses snake_case keys, unlike the camelCase header bean that carries the same data.
     */
    public int classify_id; // int 类型id
}
