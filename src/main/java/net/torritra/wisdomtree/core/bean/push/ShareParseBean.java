package net.torritra.wisdomtree.core.bean.push;

/**
 * is_share_to_classcircle is a string, so compare it with "0"/"1", not as a number.
 */
public  class ShareParseBean {
    public String shareUrl;

    public String is_share_to_classcircle;//是否是圈子内分享(0:外部分享  1：圈子内分享，可以发表到圈子)

    public String imgUrl;

    public String title;

    public String desc;
}
