package net.torritra.wisdomtree.core.circle_common.bean;

import net.torritra.wisdomtree.net.bean.BaseResultV2;

/**
 * Share fields sit directly on the result, not under a data object.
 */
public class ShareNoticeResult extends BaseResultV2 {
    public String title;
    public String summary;
    public String url;
    public String icon;
}
