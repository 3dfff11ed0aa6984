package net.torritra.wisdomtree.net.bean;

/**
 * 幼儿园分享结构
 *
 */
public class KindergartenShareRp extends BaseResult {
    public DataInfo data;

    /**
     * Share content returned for a KindergartenShareRq. share_pic is the image link.
     */
    public class DataInfo {

        public String share_url;
        public String school_name;
        public String share_content;
        public String share_pic;
    }
}
