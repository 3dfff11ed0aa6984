package net.torritra.wisdomtree.core.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.torritra.wisdomtree.net.bean.VideoDraftInfo;

/**
 * Local publish draft, kept Serializable so it survives being passed or stored; every field type
 * must stay serializable.
 */
public class WeiboPublishLocalBean implements Serializable {


    /**
     * Life cycle of one publish; a new bean starts at CREATE.
     */
    public enum PushlishState {
        CREATE, START, INPROGRESS, FAIL, SUC;
    }

    public enum PublishFrom {
        DYNAMIC, GROWTH, CIRCLE, COOK,REPICES_PICS;
    }

    public String localId;

    /**
     * Starts empty rather than null, so callers can use it without a null check.
     */
    public String circle_id = "";
    public int circle_type;
    public String circle_name;
    public PushlishState state = PushlishState.CREATE;
    public String date;
    public int sync;
    public int source;
    public int content_type;
    public int type;
    public int user_id;
    public String class_id;
    public String keyword;
    public String range;
    public String pics;
    public int audio_time;
    public String audio_url;
    public String autho_name;
    public String mongo_timeline_id;
    public String status;
    public int maintype;
    public ArrayList<String> circle_ids;
    public CircleV7Article.Page page;
    public String topic_id;
    public int syncCircle;
    public String failDate;
    public String failReason;
    public String userKey;
    public int client_type;

    public String link_title;
    public String link_sub_title;
    public String link_url;
    public String link_pic;
    public String link_info;

    /**
     * Left null until the caller sets where the publish came from.
     */
    public PublishFrom publishFrom;

    //保密
    public boolean isSecret = false;
    public String timeline_school_id;

    public VideoDraftInfo draftInfo;

    //视频上传使用
    public ArrayList<String> localPicPaths;
    public ArrayList<String> remotePicUrls;
    public String remoteAudioUrl;
    public int recipeDateId;
    public String imgs;
    public String recipe_time;
    public List<RecipeBean> recipe;

    public String video_name;
    public String video__thumb_pic;
}
