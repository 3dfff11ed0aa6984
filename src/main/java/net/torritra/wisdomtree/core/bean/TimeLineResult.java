package net.torritra.wisdomtree.core.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.torritra.utils.media.album.PictureBean;
import net.torritra.wisdomtree.net.bean.BaseResult;
import net.torritra.wisdomtree.net.bean.TargetNativeInfo;
import net.torritra.wisdomtree.net.bean.UserInfo;

/**
 * Timeline page. statuses mixes ordinary posts with ads, and adType tells them apart.
 */
public class TimeLineResult extends BaseResult implements Serializable {
    public int total_number;
    public ArrayList<Condition> statuses;

    /**
     * Ad entry. countType 0 is the older ad format. The callback maps start as null until filled,
     * so check them first.
     */
    public class Admodel implements Serializable {
        public String picRatio;
        public String keyWord; // 广告关键字
        public String point;
        public String ownercode;
        public String id; // 随机id
        public int is_exposure;
        public int countType;//0默认 1钟跟随广告 2音频广告 3视频广告。默认是旧的广告，1.2.3是新的代码
        public String videoPath;
        public String picture;
        public boolean videoFlag;
        public String link;
        public TargetNativeInfo linkNative;
        /**
         * Keyed by integer, each key mapping to an array of callback URLs.
         */
        public HashMap<Integer, String[]> exposure = null;
        public HashMap<Integer, String[]> click_callback = null;
        public HashMap<Integer, String[]> playCallback = null;
    }

    /**
     * A single timeline entry. When issecret is 2, from_user may be null, so read the author from
     * other fields.
     */
    public static class Condition implements Serializable {
        /**
         * Starts empty, so a post with no ads has a non-null list.
         */
        public List<Admodel> ads = new ArrayList<>();
        public int id; // 动态id
        public int adType;//判断当前的数据是否是广告
        public int jumpType;//用于判断是哪一个版本的广告
        public String avatar; // 头像
        public UserInfo from_user; // 发表人
        public int type; // 数据类型 0 普通 1 系统信息
        /**
         * Defaults to 0.
         */
        public int issecret = 0; // 是否公开/公开/私密 2 家校互信 ，当type为2时，from_user==null informant_user!=null
        public String name; // 发表人名字
        public String content; // 文本内容
        public ArrayList<PictureBean> pics; // 图片 地址数组
        public ArrayList<UserInfo> praise_user; // 赞人id
        public int praise_count; // 赞数量
        public ArrayList<Comment> comment_list; // 评论列表人id
        public int comment_count; // 评论数量
        public int is_essence = 0;
        public String link;
        public String closeCallBack;
        public HashMap<Integer, String[]> exposure = null;
        public String deepLink;

        /**
         * Starts as an empty string, not null.
         */
        public String keyword = ""; // 数字或关键字
        public ArrayList<String> sensitive_key;// 敏感词数组
        public String timeline_school_id; // 新鲜事id
        public String mongo_timeline_id; // 第一次新增新鲜事返回的id
        public String domain;
        public String bucket;
        public String title; // 新鲜事标题
        public String range;//新鲜时范围
        public String picture; // 推送新鲜事图片地址
        /**
         * 0 means not shielded, and it is the default.
         */
        public int is_shield = 0;// 是否屏蔽
        public String instructions;
        public String tag_pic; // 标识
        public String link_info;
        public String http_method;
        public String exposure_callback_url;
        public String exposure_url;
        public String click_callback_url;
        public int is_exposure;
        /**
         * Starts as null; check it before use.
         */
        public HashMap<Integer, String[]> click_callback = null;


        public String date; // 时间

        public String recipe_time; // 菜谱时间
        public String source;//Android，来源包名
        /**
         * Server-relative video path, as in /video/xxx.mp4.
         */
        public String video_name; ///video/xxx.mp4 视频的地址
        public String linkTitle;
    }
    /**
     * Share payload. articleId is a number and article_id is a string, and they are separate
     * fields. commentType 0 is class and 1 is school.
     */
    public static class ShareLinkInfo {
        public int articleId;
        public String share_url;
        public String share_image_url;
        public String share_title;

        public String article_id;
        public String circle_id;

        //0、班级 1、学校
        public int commentType;
    }
    public static class ShareLinkInfoShare {
        public String share_url;
        public String share_image_url;
        public String share_title;
    }
    /**
     * A comment or reply. to_user is the person being replied to; type uses codes 0 to 3.
     */
    public class Comment implements Serializable {
        public UserInfo from_user; // 评论人
        public UserInfo to_user; // 被评论人
        public int type; // 数据类型 0 普通 1 系统信息 2 教师回复 3 转发
        public String comment_content; // 内容
        public int user_id;
        public String mongo_comment_id; // mongo id
        public String user_name;
        public String to_user_name;
        public int child_id; // 孩子id
        public int comment_id; // 评论id
        public String datetime; // 时间
        public String timeline_school_id; // 新鲜事id
        public int school_id; // 园所id
        public int class_id; // 班级id
    }
}
