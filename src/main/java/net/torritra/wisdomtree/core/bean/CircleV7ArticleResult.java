package net.torritra.wisdomtree.core.bean;

import net.torritra.wisdomtree.net.bean.BaseResultV2;

public class CircleV7ArticleResult extends BaseResultV2 {
    public CircleV7Article data;
}
