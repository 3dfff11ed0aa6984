package net.torritra.wisdomtree.core.bean;

import java.io.Serializable;
import java.util.ArrayList;

import net.torritra.wisdomtree.net.bean.BannerAdsNewResult;
import net.torritra.wisdomtree.net.bean.RequestCfgBean;

/**
 * One feed item; it can also be a banner entry or an album holding nested contents.
 */
public class FindContentsData implements Serializable {

    public String content_id;
    public String title;
    public String update_time;
    public String parent_id;
    public String sub_title;
    public String type_name;
    public String text;
    public String source_url;
    public String create_time;
    public Author author;
    public ArrayList<Tag> tags;
    public ArrayList<String> cover_url;
    public int is_collected; //是否收藏
    public String create_time_milli;
    public String update_time_milli;
    public String url;
    public int comment_num;
    public int is_read;
    public int doc_type_on_one_cover; // 封面类型
    public boolean need_explosure;//是否需要上报推荐曝光
    /**
     * Created up front, so toString and reporting code can read it without a null check.
     */
    public ExposureParam doc_explosure_post_param = new ExposureParam();//推荐曝光上报参数
    public String cover_pic_size_on_one_cover;
    public String doc_explosure_tag;
    public String doc_explosure_reading_time_url;//阅读时长上报地址
    /**
     * Created up front like the exposure parameters; read_seconds begins at 0.
     */
    public ExposureTimeParam doc_explosure_reading_time_param = new ExposureTimeParam();//阅读时长上报参数
    public int is_praised;
    public long time;
    public String origin_type_name;
    public String h5_url;//h5分享url
    public String description;
    public int is_vip;
    public int play_num;
    public boolean isPlay;
    /**
     * Nested items of the same type, used for album entries; album_num gives their count.
     */
    public ArrayList<FindContentsData> contents;
    public int album_num;
    public String doc_explosure_post_url;
    public int type;

    /**
     * Set only on banner items made with the two-argument constructor.
     */
    public BannerAdsNewResult.AdsInfo banner;

    /**
     * No-arg constructor kept for JSON parsing and Serializable use.
     */
    public FindContentsData() {
    }

    @Override
    public String toString() {
        // Calls toString on both parameter objects directly, so setting either one to null makes
        // this method throw.
        return "FindContentsData{" +
                "content_id='" + content_id +
                ", parent_id='" + parent_id +
                ", title='" + title +
                ", sub_title='" + sub_title +
                ", description='" + description +
                ", type=" + type +
                ", type_name='" + type_name +
                ", text='" + text +
                ", source_url='" + source_url +
                ", cover_url=" + cover_url +
                ", url='" + url +
                ", comment_num=" + comment_num +
                ", time=" + time +
                ", album_num=" + album_num +
                ", play_num=" + play_num +
                ", is_vip=" + is_vip +
                ", is_praised=" + is_praised +
                ", is_collected=" + is_collected +
                ", tags=" + tags +
                ", author=" + author +
                ", create_time='" + create_time +
                ", create_time_milli='" + create_time_milli +
                ", update_time='" + update_time +
                ", update_time_milli='" + update_time_milli +
                ", h5_url='" + h5_url +
                ", origin_type_name='" + origin_type_name +
                ", contents=" + contents +
                ", isPlay=" + isPlay +
                ", is_read=" + is_read +
                ", doc_type_on_one_cover=" + doc_type_on_one_cover +
                ", cover_pic_size_on_one_cover='" + cover_pic_size_on_one_cover +
                ", need_explosure=" + need_explosure +
                ", doc_explosure_post_url='" + doc_explosure_post_url +
                ", doc_explosure_post_param=" + doc_explosure_post_param.toString() +
                ", doc_explosure_tag='" + doc_explosure_tag +
                ", doc_explosure_reading_time_url='" + doc_explosure_reading_time_url +
                ", doc_explosure_reading_time_param=" + doc_explosure_reading_time_param.toString() +
                ", banner=" + banner +
                '}';


    }

    /**
     * 轮播图
     */
    public FindContentsData(int type, BannerAdsNewResult.AdsInfo banner) {
        // Builds a banner item; only type and banner are set, and every other field keeps its
        // default.
        this.type = type;
        this.banner = banner;
    }

    /**
     * 列表项类型
     */
    public int getItemType() {
        // The list adapter uses type as the view type, so banner and content items must use
        // different values.
        return type;
    }

    /**
     * Static, so it can be serialized and parsed without a FindContentsData instance.
     */
    public static class Tag implements Serializable {
        public String tag_id;
        public String tag_name;
    }

    public static class Author implements Serializable {
        public String user_id;
        public int attention_num;
        public boolean is_attention;
        public String name;
        public String introduction;
        public String avatar;
    }

    /**
     * A non-static inner class of a Serializable outer; serializing it also writes the enclosing
     * item.
     */
    public class ExposureParam extends RequestCfgBean {
        public String doc_cmsid;
        public int user_id;
        public boolean is_cms_doc;
        public String go_traceid;
        public String cms_trace_id;
        public int cms_origin_type;

        @Override
        public String toString() {
            // The quoted string values are opened but never closed in the output; it is meant only
            // for logging.
            return "ExposureParam{" +
                    "doc_cmsid='" + doc_cmsid +
                    ", user_id=" + user_id +
                    ", is_cms_doc=" + is_cms_doc +
                    ", go_traceid='" + go_traceid +
                    ", cms_trace_id='" + cms_trace_id +
                    ", cms_origin_type='" + cms_origin_type +
                    '}';
        }
    }

    /**
     * Reading-time report parameters; read_seconds is filled in by the client.
     */
    public class ExposureTimeParam extends RequestCfgBean {
        public String doc_cmsid;
        public int user_id;
        public boolean is_cms_doc;
        public String go_traceid;
        public String cms_trace_id;
        public int cms_origin_type;
        public int cms_content_type;
        public int golang_doc_type;
        public int read_seconds;

        @Override
        public String toString() {
            return "ExposureTimeParam{" +
                    "doc_cmsid='" + doc_cmsid +
                    ", user_id=" + user_id +
                    ", is_cms_doc=" + is_cms_doc +
                    ", go_traceid='" + go_traceid +
                    ", cms_trace_id='" + cms_trace_id +
                    ", cms_origin_type=" + cms_origin_type +
                    ", cms_content_type=" + cms_content_type +
                    ", golang_doc_type=" + golang_doc_type +
                    ", read_seconds=" + read_seconds +
                    '}';
        }
    }
}
