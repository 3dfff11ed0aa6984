package net.torritra.wisdomtree.core.circle_common.bean;

import net.torritra.wisdomtree.net.bean.BaseResultV2;

/**
 * Success carries no data fields.
 */
public class CircleV7ArticleCommentReportResult extends BaseResultV2 {
    public Data data;

    public class Data {
    }
}
