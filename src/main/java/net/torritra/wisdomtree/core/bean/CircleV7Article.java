package net.torritra.wisdomtree.core.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.torritra.wisdomtree.net.bean.BannerADsResult;
import net.torritra.wisdomtree.net.bean.BannerAdsNewResult;
import net.torritra.wisdomtree.net.bean.TargetNativeInfo;

/**
 * A circle article or feed ad. The same bean carries both, and the ad fields stay empty for normal
 * posts.
 */
public class CircleV7Article implements Serializable {
    /**
     * Task theme codes: 1 for share and 2 for picture share.
     */
    public static final int TASK_THEME_PIC_SHARE = 2;
    public static final int TASK_THEME_SHARE = 1;
    public int adType;
    public String appName;
    public String article_id;
    public Author author;
    public String avatar;
    public int can_join;
    public ChannelListResult.Channel channel;
    public String circle_id;
    public String circle_name;
    public int circle_type;
    public String click_callback_url;
    public ArrayList<Comment> comments;
    public int comments_num;
    public Content content;
    public int content_type;
    public String create_time;
    public String create_time_milli;
    public String deepLink;
    public String desc;
    public BannerAdsNewResult.DownloadExtend downloadExtend;
    public ArrayList<String> dptrackers;
    public String exposure_callback_url;
    public String exposure_url;
    public String extra;
    public String http_method;
    public String id;
    public boolean isRepairClick;
    public boolean isRepairExposure;
    public boolean isSystemExposure;
    public boolean isTopic;
    public int is_exposure;
    public int join_num;
    public int jumpType;
    public ArrayList<String> keywords;
    public String link;
    public String linkTitle;
    public String link_info;
    public String name;
    public int open_type;
    public int order;
    public String pic;
    public boolean praised;
    public ArrayList<Praise> praises;
    public int praises_num;
    public String recipe_time;
    public ArrayList<Region> regions;
    public int repairClickInterval;
    public int repairExposureInterval;
    public OperateRole role;
    public boolean share_to_timeline;
    public String source;
    public String strClickid;
    public String strDimension;
    public String tag_pic;
    public ArrayList<String> tags;
    public String title;
    public TopicInfo topicCircleVo;
    public int topicId;
    public int type;
    public int user_role;
    public boolean videoFlag;
    public BannerAdsNewResult.XcxContent xcxContent;
    public String picture = null;
    public String closeCallBack = null;
    public String instructions = null;
    public int is_essence = 0;
    /**
     * Exposure and click callback maps are keyed by an int and hold url arrays. They stay null
     * when the feed sends none.
     */
    public HashMap<Integer, String[]> exposure = null;
    public HashMap<Integer, String[]> click_callback = null;
    /**
     * Starts as an empty list, so callers can iterate it without a null check.
     */
    public List<Admodel> ads = new ArrayList();
    /**
     * -1 means no source page has been set.
     */
    public int fromPage = -1;
    public String downloadCallback = "";
    public String downloadLink = "";

    /**
     * Non-static inner class, so it keeps a reference to its article, which must also be
     * Serializable.
     */
    public class Admodel implements Serializable {
        public int commentType;
        public String id;
        public boolean isZhhArticle;
        public String keyWord;
        public String link;
        public TargetNativeInfo linkNative;
        public String ownercode;
        public int picHeight;
        public String picRatio;
        public int picWidth;
        public String picture;
        public String point;
        public boolean videoFlag;
        public String videoPath;
        public int is_exposure;
        public HashMap<Integer, String[]> exposure = null;
        public HashMap<Integer, String[]> click_callback = null;
        public int countType = 0;
        public HashMap<Integer, String[]> playCallback = null;
        public HashMap<String, String[]> playExtend = null;

        public Admodel() {
        }

        /**
         * Copies the ad into a banner bean so banner code can show and track it. title is always
         * "".
         */
        public BannerADsResult.BannerImg toADBean() {
            BannerADsResult.BannerImg bannerImg = new BannerADsResult.BannerImg();
            bannerImg.id = this.id;
            bannerImg.target = this.link;
            bannerImg.url = this.picture;
            bannerImg.title = "";
            bannerImg.is_exposure = this.is_exposure;
            bannerImg.exposure = this.exposure;
            bannerImg.click_callback = this.click_callback;
            bannerImg.keyWord = this.keyWord;
            bannerImg.point = this.point;
            bannerImg.ownercode = this.ownercode;
            bannerImg.countType = this.countType;
            bannerImg.videoFlag = this.videoFlag;
            bannerImg.picRatio = this.picRatio;
            bannerImg.playCallback = this.playCallback;
            bannerImg.targetNative = this.linkNative;
            bannerImg.isZhhArticle = this.isZhhArticle;
            bannerImg.commentType = this.commentType;
            // Copied only when non-null, so a null here leaves the BannerImg default in place.
            if (this.videoPath != null) {
                bannerImg.videoPath = this.videoPath;
            }
            return bannerImg;
        }
    }

    public static class Audio implements Serializable {
        public int audio_time;
        public String url;
    }

    public static class Author implements Serializable {
        public String avatar;
        public int child_id;
        public int class_id;
        public int id;
        public int is_vip;
        public String nick;
        public int school_id;
        public int sex;
        public int type;
        public String user_name;
    }

    public static class Comment implements Serializable {
        public int author_id;
        public String author_nick;
        public Content content;
        public String pic;
        public String thumb;
        public int to_user_id;
        public String to_user_nick;
    }

    public static class Content implements Serializable {
        public Audio audio;
        public PunchCard clock_in;
        public Link link;
        public Page page;
        public ArrayList<Pic> pics;
        public String share_link;
        public String text;
        public Video video;
    }

    public static class Link implements Serializable {
        public String pic_url;
        public String sub_title;
        public String title;
        public String url;
    }

    public static class OperateRole implements Serializable {
        public boolean canBlock;
        public boolean canComment;
        public boolean canDel;
        public boolean canRecommend;
        public boolean canReply;
        public boolean canReport;
        public boolean canShare;
        public boolean canTop;
        public boolean canTopComment;
    }

    public static class Page implements Serializable {
        public String bgPicUrl;
        public String btnColor;
        public String btnText;
        public String btnTextColor;
        public String busiName;
        public String desc;
        public String expandAttr;
        public String iconUrl;
        public String oriParam;
        public String oriType;
        public String pageType;
        public int pageUIStyle;
        public String subTitle;
        public String subTitleColor;
        public int theme;
        public String title;
        public String titleColor;
        public String url;
    }

    public static class Praise implements Serializable {
        public String nick;
        public int user_id;
    }

    public static class PunchCard implements Serializable {
        public int times;
        public String title;
        public String unit;
    }

    public static class Pic implements Serializable {
        public int isNew;
        public String resource_id;
        public String thumb;
        public String time;
        public String url;
        public String url_with_px;

        public Pic() {
        }

        public Pic(String url, String thumb, String url_with_px) {
            this.url = url;
            this.thumb = thumb;
            this.url_with_px = url_with_px;
        }

        public Pic(String url, String thumb, String url_with_px, String resource_id) {
            this.resource_id = resource_id;
            this.url = url;
            this.thumb = thumb;
            this.url_with_px = url_with_px;
        }

        public Pic(String url, String thumb, String url_with_px, String resource_id, String time) {
            this.resource_id = resource_id;
            this.url = url;
            this.thumb = thumb;
            this.url_with_px = url_with_px;
            this.time = time;
        }

        /**
         * Pics compare by resource_id alone, so two Pics that both have a null id are equal. Any
         * object that is not a Pic falls back to identity.
         */
        @Override // java.lang.Object
        public boolean equals(Object obj) {
            if (!(obj instanceof Pic)) {
                return super.equals(obj);
            }
            String otherId = ((Pic) obj).resource_id;
            return this.resource_id != null ? this.resource_id.equals(otherId) : otherId == null;
        }
    }

    public static class Region implements Serializable {
        public String id;
        public String name;
    }

    /**
     * Share payload for an article. Ids appear both as int and as string fields.
     */
    public static class ShareLinkInfo implements Serializable {
        public int articleId;
        public String article_id;
        public String circle_id;
        public int commentType;
        public String content_id;
        public String recipe_time;
        public String recipe_time_new;
        public String share_image_url;
        public String share_sub_title;
        public String share_title;
        public int share_type;
        public String share_url;
    }

    public static class TopicInfo implements Serializable {
        public String id;
        public String name;
        public int can_join = 0;
        public String topic;
        public int topicId = 0;
        public int type = 0;

        public TopicInfo() {
        }

        /**
         * Argument order is id, name, topic, topicId, type, can_join.
         */
        public TopicInfo(String id, String name, String topic, int topicId, int type, int can_join) {
            this.id = id;
            this.name = name;
            this.topic = topic;
            this.topicId = topicId;
            this.type = type;
            this.can_join = can_join;
        }

        public static TopicInfo newInstance(String id, String name, String topic, int topicId, int type, int can_join) {
            return new TopicInfo(id, name, topic, topicId, type, can_join);
        }
    }

    public static class Video implements Serializable {
        public String bucket;
        public String domain;
        public String url;

        public String getVideoUrl() {
            return "http://" + this.bucket + "." + this.domain + this.url;
        }
    }
}
