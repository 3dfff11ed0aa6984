package net.torritra.wisdomtree.core.circle_common.bean;

import net.torritra.wisdomtree.net.bean.BaseResultV2;

/**
 * Success carries no data fields.
 */
public class CircleV7ArticleTopResult extends BaseResultV2 {
    public TopData data;

    public class TopData {
    }
}
