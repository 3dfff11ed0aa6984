package net.torritra.wisdomtree.net.bean;

/**
 * Share response. data carries the image, the link and the texts.
 */
public class GrowthRecordShareResult extends BaseResult {

    public String code;
    public Data data;

    public class Data{
        public String image;
        public String share_url;
        public String share_info;
        public String title;
        public String base_url;
    }
}
