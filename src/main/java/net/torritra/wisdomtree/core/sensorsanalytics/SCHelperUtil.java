package net.torritra.wisdomtree.core.sensorsanalytics;

import android.content.Context;
import android.text.TextUtils;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.tencent.smtt.sdk.WebView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.torritra.utils.LogUtils2;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.bean.EventInfoBean;
import net.torritra.wisdomtree.core.log.EventLogger;
import net.torritra.wisdomtree.net.bean.UserInfo;
import net.torritra.wisdomtree.net.security.CacheUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SCHelperUtil {
    public static final String TAG = "Sensors_Analytics";
    private static SCHelperUtil scHelperUtil = null;
    private Map<String, EventInfoBean> pagePaths;
    private boolean isStartTarck;

    //debug 调试模式
    private static final String SA_D_SERVER_URL = "http://sa-debug.example/sa?project=default";
    //release 正式模式
    private static final String SA_R_SERVER_URL = "http://sa-release.example/sa?project=production";

    public enum EventType{
        element_click,            // 点击事件
        share,                    // 分享
        app_browse,               // 浏览事件
        chat,                     // 聊天
        video_play,               // 播放
        stay,                     // 停留
        advert,                   // 广告
        video_record_end,         // 事件:动态视频录制完成
        video_compress_end,       // 事件:动态视频压缩完成
        video_post,               // 事件:动态视频发布(发送)
        circle_video_download,    // 事件:圈子动态视频下载完成
        content_QR_view,          // 事件:扫二维码进入查看成绩单
        save,                     // 事件:智慧树点击保存相关事件
        push_received,            // 事件:手机收到推送
        push_open,                // 事件:推送点击事件
        alipush_tag,              // 事件:标签推送
        alipush_alias,            // 事件:别名绑定解绑推送
        page_request              // 集团品牌引导动态采用回调埋点(请求数据)
    }

    /**
     * Lazy singleton with no locking. Two threads making the first call together can each build an
     * instance, and each instance has its own pagePaths map.
     */
    public static SCHelperUtil getInstance(){
        if(scHelperUtil==null){
            scHelperUtil = new SCHelperUtil();
        }
        return scHelperUtil;
    }

    /**
     * The constructor is public, so code calling new gets a separate timer map that is not seen
     * through getInstance.
     */
    public SCHelperUtil(){
        pagePaths = new HashMap<>();
        isStartTarck = false;
    }

    /**
     * 实例化神策SDK
     * @param context
     */
    public void sharedInstance(Context context){
        // With debug logging on, events go to the debug server in DEBUG_AND_TRACK mode. Otherwise
        // they go to the release server with debug off. Only the release branch catches setup
        // exceptions.
        if(LogUtils2.enabled){
            //调试信息及可视化埋点时  切换上传URL
            SensorsDataAPI.sharedInstance(context
                    , SA_D_SERVER_URL
                    , SensorsDataAPI.DebugMode.DEBUG_AND_TRACK);
        } else {
            try {
                //正常上传地址
                SensorsDataAPI.sharedInstance(context
                        , SA_R_SERVER_URL
                        , SensorsDataAPI.DebugMode.DEBUG_OFF);
            } catch (Exception e){ e.printStackTrace(); }
        }
    }

    /**
     * 注册 为每个事件添加公共属性
     * @param context       上下文对象
     */
    public void registerSuperProperties(Context context){
        // Each of these guards asks the SDK for its instance again. Setup must have gone through
        // sharedInstance(Context, url, mode) first for anything to be reported.
        if(SensorsDataAPI.sharedInstance(context)==null) {
            return ;
        }
        // The common properties are read from the current user at this moment and then attached to
        // every later event. If the user changes, call this again to refresh them.
        JSONObject properties = set_click_publicProperties();
        SensorsDataAPI.sharedInstance(context).registerSuperProperties(properties);
    }

    /**
     * APP 全埋点属性
     * @param context
     */
    public void enableAutoTrack(Context context){
        if(SensorsDataAPI.sharedInstance(context)==null) {
            return ;
        }

        List<SensorsDataAPI.AutoTrackEventType> eventTypeList = new ArrayList<>();
        eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_START);            // APP 启动
        eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_END);              // APP 关闭
        eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_VIEW_SCREEN);      // 浏览事件
        eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_CLICK);            // 部分控件点击

        // APP 全埋点属性
        SensorsDataAPI.sharedInstance(context).enableAutoTrack(eventTypeList);
    }

    /**
     *
     * @param context           上下文对象
     * @param userId            用户ID
     */
    public void login(Context context , String userId){
        if(SensorsDataAPI.sharedInstance(context)==null) { return ; }
        SensorsDataAPI.sharedInstance(context).login(userId);
    }

    /**
     * 事件 方式一 (字符串 json) 发送
     * @param context           上下文对象
     * @param EventName         事件名称
     * @param properties        事件属性
     */
    public void track_JSNOString(Context context , String EventName , String properties){
        // An empty or null string sends nothing. Malformed JSON is only printed, with no event
        // sent.
        if(!TextUtils.isEmpty(properties)) {
            try {
                JSONObject datas = new JSONObject(properties);
                SensorsDataAPI.sharedInstance(context).track(EventName, datas);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 事件 方式二 (Json 对象) 发送
     * @param context           上下文对象
     * @param EventName         事件名称
     * @param datas             事件属性
     */
    public void track_JSONObject(Context context , String EventName ,JSONObject datas){
        // Unlike the string variant, this one checks the SDK instance before tracking.
        if(datas==null || SensorsDataAPI.sharedInstance(context)==null) {
            return ;
        }
        SensorsDataAPI.sharedInstance(context).track(EventName, datas);
    }

    /**
     *
     * @param context           上下文对象
     * @param EventName         事件名称
     * @param elementContent    (页面播放与点击事件), 元素内容 ---> 所建名称: element_content
     * @param page_name         (页面播放与点击事件), 页面名称  --> 所建名称: page_name
     */
    public void track_click(Context context , String EventName , String elementContent , String page_name){
        // Passes an empty title type, so title_type is left out of the event and the given event
        // name is kept.
        track_click(context , EventName , "" ,elementContent , page_name);
    }

    public void trackClickWithTitleType(Context context , String title_type , String elementContent , String page_name){
        // Passes an empty event name, which the overload below turns into element_click.
        track_click(context , "" , title_type , elementContent , page_name);
    }

    /**
     * 页面播放与点击事件
     * @param context           上下文对象
     * @param EventName         事件名称
     * @param elementContent    (页面播放与点击事件), 元素内容 ---> 所建名称: element_content
     * @param page_name         (页面播放与点击事件), 页面名称  --> 所建名称: page_name
     * @param title_type        (页面播放与点击事件), 标题分类  --> 所建名称: title_type
     */
    public void track_click(Context context
            , String EventName
            , String title_type
            , String elementContent
            , String page_name){

        // Starts from the common properties, so a same-named key put afterwards replaces the
        // common value.
        JSONObject datas = set_click_publicProperties();
        try {
            datas.put("element_content", elementContent);
            // 页面播放与点击事件 --- 页面名称
            datas.put("page_name", page_name);
            // title_type is added only when it is non-empty. The longer overload always writes it.
            if (!TextUtils.isEmpty(title_type)) {
                // 页面播放与点击事件 --- 标题分类
                datas.put("title_type", title_type);
            }

            // A null or empty name falls back to element_click, so callers can leave it out.
            if(TextUtils.isEmpty(EventName)){
                EventName = EventType.element_click.toString();
            }
            SensorsDataAPI.sharedInstance(context).track(EventName, datas);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 页面播放与点击事件
     * @param context           上下文对象
     * @param EventName         事件名称
     * @param elementContent    (页面播放与点击事件), 元素内容 ---> 所建名称: element_content
     * @param page_name         (页面播放与点击事件), 页面名称  --> 所建名称: page_name
     * @param title_type        (页面播放与点击事件), 标题分类  --> 所建名称: title_type
     * @param content_channel   (页面播放与点击事件), 内容频道  --> 所建名称: content_channel
     * @param content_source    (页面播放与点击事件), 内容可视范围  --> 所建名称: content_source
     * @param wisdom_name       (页面播放与点击事件), 券名称 --> 所建名称: wisdom_name
     */
    public void track_click(Context context
            , String EventName
            , String elementContent
            , String page_name
            , String title_type
            , String activity_name
            , String circle_name
            , String content_channel
            , String content_source
            , String wisdomID
            , String wisdom_name){

        // Writes every field as given. A null argument is passed straight to JSONObject.put, which
        // removes that key instead of storing it.
        JSONObject datas = set_click_publicProperties();
        try {
            datas.put("element_content", elementContent);
            // 页面播放与点击事件 --- 页面名称
            datas.put("page_name", page_name);
            // 页面播放与点击事件 --- 标题分类
            datas.put("title_type", title_type);
            // 页面播放与点击事件 --- 活动名称
            datas.put("activity_name", activity_name);
            // 页面播放与点击事件 --- 圈子名称
            datas.put("circle_name", circle_name);
            // 页面播放与点击事件 --- 内容频道
            datas.put("content_channel", content_channel);
            // 页面播放与点击事件 --- 内容可视范围
            datas.put("content_source", content_source);
            // 页面播放与点击事件 --- 券id
            datas.put("wisdomID", wisdomID);
            // 页面播放与点击事件 --- 券名称
            datas.put("wisdom_name", wisdom_name);

            // A null or empty name falls back to element_click.
            if(TextUtils.isEmpty(EventName)){
                EventName = EventType.element_click.toString();
            }
            SensorsDataAPI.sharedInstance(context).track(EventName, datas);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 浏览事件
     * @param context           上下文对象
     * @param title_name        标题名称 --> 所建名称: title_name
     * @param title_type        标题分类 --> 所建名称: title_type
     * @param circle_name       圈子名称 --> 所建名称: circle_name
     * @param wisdom_name       券名称  --> 所建名称: wisdom_name
     */
    public void track_app_browse(Context context
            , String title_name
            , String title_type
            , String circle_name
            , String wisdomID
            , String wisdom_name){

        // Always sent as app_browse. These three overloads differ only in which extra fields they
        // write.
        JSONObject datas = set_click_publicProperties();

        try {
            // 标题名称
            datas.put("title_name", title_name);

            // 标题分类
            datas.put("title_type", title_type);

            // 圈子名称
            datas.put("circle_name", circle_name);

            // 券id
            datas.put("wisdomID", wisdomID);

            // 券名称
            datas.put("wisdom_name", wisdom_name);

            String EventName = EventType.app_browse.toString();
            SensorsDataAPI.sharedInstance(context).track(EventName, datas);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 浏览事件 (含活动名称)
     * @param context           上下文对象
     * @param title_name        标题名称 --> 所建名称: title_name
     * @param title_type        标题分类 --> 所建名称: title_type
     * @param circle_name       圈子名称 --> 所建名称: circle_name
     * @param wisdom_name       券名称  --> 所建名称: wisdom_name
     */
    public void track_app_browse(Context context
            , String title_name
            , String title_type
            , String activity_name
            , String circle_name
            , String wisdomID
            , String wisdom_name){

        JSONObject datas = set_click_publicProperties();
        try {
            // 标题名称
            datas.put("title_name", title_name);

            // 标题分类
            datas.put("title_type", title_type);

            // 活动名称
            datas.put("activity_name", activity_name);

            // 圈子名称
            datas.put("circle_name", circle_name);

            // 券id
            datas.put("wisdomID", wisdomID);

            // 券名称
            datas.put("wisdom_name", wisdom_name);

            String EventName = EventType.app_browse.toString();
            SensorsDataAPI.sharedInstance(context).track(EventName, datas);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 浏览事件 (含内容频道、可视范围与标签)
     * @param context           上下文对象
     * @param title_name        标题名称 --> 所建名称: title_name
     * @param title_type        标题分类 --> 所建名称: title_type
     * @param circle_name       圈子名称 --> 所建名称: circle_name
     * @param wisdom_name       券名称  --> 所建名称: wisdom_name
     */
    public void track_app_browse(Context context
            , String title_name
            , String title_type
            , String activity_name
            , String circle_name
            , String content_channel
            , String content_source
            , String content_label
            , String wisdomID
            , String wisdom_name){

        JSONObject datas = set_click_publicProperties();
        try {
            // 标题名称
            datas.put("title_name", title_name);

            // 标题分类
            datas.put("title_type", title_type);

            // 活动名称
            datas.put("activity_name", activity_name);

            // 圈子名称
            datas.put("circle_name", circle_name);

            // 内容频道
            datas.put("content_channel", content_channel);

            // 内容可视范围
            datas.put("content_source", content_source);

            // 内容标签
            datas.put("content_label", content_label);

            // 券id
            datas.put("wisdomID", wisdomID);

            // 券名称
            datas.put("wisdom_name", wisdom_name);

            String EventName = EventType.app_browse.toString();
            SensorsDataAPI.sharedInstance(context).track(EventName, datas);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 聊天原始数据
     * @param context             上下文对象
     * @param getmessage_usertype (聊天原始数据), 收到消息用户类型 ---> 所建名称:getmessage_usertype
     * @param message_type        (聊天原始数据), 消息类型       ---> 所建名称:message_type
     * @param chat_type           (聊天原始数据), 聊天类型       ---> 所建名称:chat_type
     * @param resendCode          (聊天原始数据), 失败码         ---> 所建名称:resendCode
     */
    public void track_chat(Context context
            , String getmessage_usertype
            , String message_type
            , String chat_type
            , String resendCode){

        JSONObject datas = set_click_publicProperties();
        try {
            // 聊天原始数据 --- 收到消息用户类型
            datas.put("getmessage_usertype", getmessage_usertype);
            // 聊天原始数据 --- 消息类型
            datas.put("message_type", message_type);
            // 聊天原始数据 --- 聊天类型
            datas.put("chat_type", chat_type);
            // 聊天原始数据 --- 失败码
            datas.put("resendCode", resendCode);
            // Client types 1, 2 and 3 map to parent, teacher and kindergarten leader. Any other
            // value gives an empty user_type, which replaces the one from the common properties
            // with the same rule.
            String user_type = "";
            if(App.getAppType() == 1) {
                user_type = "家长";
            } else if(App.getAppType() == 2){
                user_type = "教师";
            } else if(App.getAppType() == 3){
                user_type = "园领导";
            }
            //用户类型 // 区分家长，教师和园领导
            datas.put("user_type", user_type);
            // Without a logged-in user both IDs are sent as empty strings, so the keys are always
            // present.
            if(App.getUserInfo()==null){
                datas.put("class_id", "");
                datas.put("school_id", "");
            } else {
                //班级ID
                datas.put("class_id", "" + App.getUserInfo().class_id);
                //学校ID
                datas.put("school_id", "" + App.getUserInfo().school_id);
            }
            String EventName = EventType.chat.toString();
            SensorsDataAPI.sharedInstance(context).track(EventName, datas);
        } catch (Exception e ){
            e.printStackTrace();
        }
    }

    /**
     * 停留时间
     * @param context             上下文对象
     * @param stayType            停留页面Type ---> 所建名称: stay_type
     * @param stayNumber          停留页面名称 ---> 所建名称: stay_number
     * @param pageNumber          页面数量     ---> 所建名称: page_number
     */
    public void track_stay(Context context
            , String stayType
            , String stayNumber
            , String pageNumber
            ){

        // Same user_type rule as in track_chat, written again over the common value.
        JSONObject datas = set_click_publicProperties();

        try {
            // 停留时间 --- 停留页面Type
            datas.put("stay_type", stayType);
            // 停留时间 --- 停留页面名称
            datas.put("stay_number", stayNumber);
            //停留时间 --- 页面数量
            datas.put("page_number", pageNumber);
            String user_type = "";
            if(App.getAppType() == 1) {
                user_type = "家长";
            } else if(App.getAppType() == 2){
                user_type = "教师";
            } else if(App.getAppType() == 3){
                user_type = "园领导";
            }
            //用户类型 // 区分家长，教师和园领导
            datas.put("user_type", user_type);
            String EventName = EventType.stay.toString();
            SensorsDataAPI.sharedInstance(context).track(EventName, datas);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Video Play 视频播放事件
     * @param context             上下文对象
     * @param video_type          视频类型 ---> 所建名称：video_type
     * @param video_id            视频id --->所建名称：video_id
     * @param video_name          视频名称 ---> 所建名称：video_name
     * @param is_pay              是否支付 ---> 所建名称：is_pay
     * @param wisdomID            券id ---> 所建名称：wisdomID
     * @param wisdom_name         券名称 ---> 所建名称：wisdom_name
     * @param album_id            专辑id ---> 所建名称：album_id
     * @param album_name          专辑名称----> 所建名称:album_name
     * @param video_classify      视频分类----> 所建名称:video_classify
     */
    public void track_video_play(Context context
            , String video_type
            , String video_id
            , String video_name
            , boolean is_pay
            , String wisdomID
            , String wisdom_name
            ,String album_id
            ,String album_name
            ,String video_classify
    ){
        // Starts from an empty object, not the common properties, so this event carries only the
        // fields below plus any registered super properties.
        JSONObject datas = new JSONObject();
        try {
            //  视频播放事件 --- 视频类型
            datas.put("video_type", TextUtils.isEmpty(video_type)?"":video_type);
            //  视频播放事件 --- 所建名称：video_id
            datas.put("video_id", TextUtils.isEmpty(video_id)?"":video_id);
            //  视频播放事件 --- 所建名称：video_name
            datas.put("video_name",TextUtils.isEmpty(video_name)? "":video_name);
            //  视频播放事件 --- 是否支付
            datas.put("is_pay", is_pay);
            //  视频播放事件 --- 券id
            datas.put("wisdomID", TextUtils.isEmpty(wisdomID)?"":wisdomID);
            //  视频播放事件 --- 券名称
            datas.put("wisdom_name", TextUtils.isEmpty(wisdom_name)?"":wisdom_name);
            //视频播放事件 ---所建名称：album_id
            datas.put("album_id",TextUtils.isEmpty(album_id)?"":album_id);
            //视频播放事件 ---所建名称：album_name
            datas.put("album_name",TextUtils.isEmpty(album_name)?"":album_name);
            //视频播放事件 ---所建名称：video_classify
            datas.put("video_classify",TextUtils.isEmpty(video_classify)?"":video_classify);
            String EventName = EventType.video_play.toString();
            SensorsDataAPI.sharedInstance(context).track(EventName, datas);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Video Play 视频播放事件
     * @param context             上下文对象
     * @param video_type          视频类型 ---> 所建名称：video_type
     * @param video_id            视频id --->所建名称：video_id
     * @param video_name          视频名称 ---> 所建名称：video_name
     * @param is_pay              是否支付 ---> 所建名称：is_pay
     * @param wisdomID            券id ---> 所建名称：wisdomID
     * @param wisdom_name         券名称 ---> 所建名称：wisdom_name
     * @param album_id            专辑id ---> 所建名称：album_id
     * @param album_name          专辑名称----> 所建名称:album_name
     * @param content_channel     内容频道 ---> 所建名称:content_channel
     * @param content_label       内容标签 ---> 所建名称：content_label
     * @param content_source      内容可视范围 --->所建名称：content_source
     * @param video_classify      视频分类 --->所建名称：video_classify
     */
    public void track_video_play(Context context
            , String video_type, String video_id, String video_name, boolean is_pay
            , String wisdomID, String wisdom_name, String album_id , String album_name
            , String content_channel , String content_label , String content_source , String video_classify
    ){
        // Same as the shorter overload plus the content_channel, content_label and content_source
        // fields. It also has no common properties.
        JSONObject datas = new JSONObject();
        try {
            //  视频播放事件 --- 视频类型
            datas.put("video_type", TextUtils.isEmpty(video_type)?"":video_type);
            //  视频播放事件 --- 所建名称：video_id
            datas.put("video_id", TextUtils.isEmpty(video_id)?"":video_id);
            //  视频播放事件 --- 所建名称：video_name
            datas.put("video_name",TextUtils.isEmpty(video_name)? "":video_name);
            //  视频播放事件 --- 是否支付
            datas.put("is_pay", is_pay);
            //  视频播放事件 --- 券id
            datas.put("wisdomID", TextUtils.isEmpty(wisdomID)?"":wisdomID);
            //  视频播放事件 --- 券名称
            datas.put("wisdom_name", TextUtils.isEmpty(wisdom_name)?"":wisdom_name);
            //视频播放事件 ---所建名称：album_id
            datas.put("album_id",TextUtils.isEmpty(album_id)?"":album_id);
            //视频播放事件 ---所建名称：album_name
            datas.put("album_name",TextUtils.isEmpty(album_name)?"":album_name);
            //视频播放事件 --- 内容频道
            datas.put("content_channel", TextUtils.isEmpty(content_channel)?"":content_channel);
            //视频播放事件 ---所建名称：content_label
            datas.put("content_label",TextUtils.isEmpty(content_label)?"":content_label);
            //视频播放事件 --- 内容可视范围
            datas.put("content_source", TextUtils.isEmpty(content_source)?"":content_source);
            //视频播放事件 ---所建名称：video_classify
            datas.put("video_classify",TextUtils.isEmpty(video_classify)?"":video_classify);
            String EventName = EventType.video_play.toString();
            SensorsDataAPI.sharedInstance(context).track(EventName, datas);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Advert 广告事件
     * @param context             上下文对象
     * @param advert_id      广告id            ---> 所建名称: advert_id
     * @param advert_name    广告名称            ---> 所建名称: advert_name
     * @param advert_address 广告位置            ---> 所建名称: advert_address
     * @param advert_type    广告类型            ---> 所建名称: advert_type
     * @param advert_form    广告形式            ---> 所建名称: advert_form
     * @param advert_operation    广告操作       ---> 所建名称: advert_operation
     * @param ismember        是否为会员        ---> 所建名称: ismember
     * @param page_name       页面名称          ---> 所建名称: page_name
     */
    public void track_advert(Context context
            , String advert_id , String advert_name , String advert_address , String advert_type
            , String advert_form , String advert_operation , boolean ismember , String page_name
    ){
        // Built from an empty object like the video events. ismember here comes from the argument,
        // not from the user record.
        JSONObject datas = new JSONObject();
        try {
            //  Advert广告事件 --- 广告id
            datas.put("advert_id", TextUtils.isEmpty(advert_id)?"":advert_id);
            //  Advert广告事件 --- 广告名称
            datas.put("advert_name", TextUtils.isEmpty(advert_name)?"":advert_name);
            //  Advert广告事件 --- 广告位置
            datas.put("advert_address",TextUtils.isEmpty(advert_address)? "":advert_address);
            //  Advert广告事件 --- 广告类型
            datas.put("advert_type", TextUtils.isEmpty(advert_type)?"":advert_type);
            //  Advert广告事件 --- 广告形式
            datas.put("advert_form", TextUtils.isEmpty(advert_form)?"":advert_form);
            //Advert广告事件 --- 广告操作
            datas.put("advert_operation",TextUtils.isEmpty(advert_operation)?"":advert_operation);
            //Advert广告事件 --- 是否为会员
            datas.put("ismember", ismember);
            //Advert广告事件 --- 页面名称
            datas.put("page_name",TextUtils.isEmpty(page_name)?"":page_name);
            String EventName = EventType.advert.toString();
            SensorsDataAPI.sharedInstance(context).track(EventName, datas);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 注册 超属性(每个事件都会主动增加这些属性)
     * @param context           上下文对象
     * @param properties        超属性Json 字符串
     */
    public void registerSuperProperties_JSNOString(Context context , String properties){
        // An empty string registers nothing. Invalid JSON is only printed.
        if(!TextUtils.isEmpty(properties)) {
            try {
                JSONObject datas = new JSONObject(properties);
                SensorsDataAPI.sharedInstance(context).registerSuperProperties(datas);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 注册 超属性(每个事件都会主动增加这些属性)
     * @param context           上下文对象
     * @param datas             超属性jsonObject类型
     */
    public void registerSuperProperties_JSONObject(Context context , JSONObject datas){
        // A null object or a missing SDK instance is ignored without error.
        if(datas==null || SensorsDataAPI.sharedInstance(context)==null) {
            return ;
        }
        SensorsDataAPI.sharedInstance(context).registerSuperProperties(datas);
    }

    /**
     * 事件 发送 & flush   Json 字符串
     * @param context           上下文对象
     * @param EventName         事件名称
     * @param properties        事件属性
     */
    public void flush_track_JSNOString(Context context , String EventName , String properties){
        // flush runs even when the JSON fails to parse, which forces an upload of events already
        // queued. An empty string skips both steps.
        if(!TextUtils.isEmpty(properties)) {
            try {
                JSONObject datas = new JSONObject(properties);
                SensorsDataAPI.sharedInstance(context).track(EventName, datas);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            SensorsDataAPI.sharedInstance(context).flush();
        }
    }

    /**
     * 事件 发送 & flush    Json 对象
     * @param context           上下文对象
     * @param EventName         事件名称
     * @param datas             事件属性
     */
    public void flush_track_JSONObject(Context context , String EventName ,JSONObject datas){
        // Unlike flush_track_JSNOString, the SDK instance is not checked before use.
        if(datas!=null) {
            SensorsDataAPI.sharedInstance(context).track(EventName, datas);
            SensorsDataAPI.sharedInstance(context).flush();
        }
    }
    // 设置公共属性
    public void publicProperties( Context context , UserInfo info){
        // Because the flag is stored in the cache, a later login with a different UserInfo does
        // not change these properties unless the flag is cleared.
        if(!CacheUtils.getBoolean(context, "publicproperties_set")){
            try {
                JSONObject datas = new JSONObject();
                //主账号信息
                datas.put("maintype", info.call);
                //是否是从账号登录
                datas.put("isinvited", "" + info.is_invite);
                //操作人会员状态
                datas.put("memberstatus", info.is_vip);
                String sex = "未知" ;
                // Here sex 1 is male and 2 is female, and anything else is "unknown". The key is
                // child_sex even though the value comes from info.sex.
                if(info.sex == 1) {
                    sex = "男";
                }
                else if( info.sex == 2) {
                    sex = "女";
                }
                datas.put("child_sex", sex);
                //孩子状态
                datas.put("child_status", "");
                //孩子年龄
                datas.put("child_age", "");
                //用户id
                datas.put("object_id", info.child_id);
                //用户姓名
                datas.put("object_name", info.name);
                //平台，登陆设备端
                datas.put("platform", "android");
                //园所id
                datas.put("org_id", info.school_id);
                //园所类型
                datas.put("org_type", "");

                registerSuperProperties_JSONObject( context , datas );
                CacheUtils.putBoolean(context, "publicproperties_set", true);
            }catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 个人属性 Set方式
     * @param context           上下文对象
     * @param info              用户信息
     */
    public void profileSet(Context context , UserInfo info){
        // A null user sends no profile.
        if(info==null) {
            return ;
        }
        try {
            JSONObject datas = new JSONObject();
            //Profile Set --- 用户id
            datas.put("zhsuser_id", "" + info.user_id);

            String user_type = "";
            if(App.getAppType()== 1) {
                user_type = "家长";
            }
            else if( App.getAppType() == 2) {
                user_type = "教师";
            }
            else if( App.getAppType() == 3) {
                user_type = "园领导";
            }
            // Profile Set --- 用户类型 // 区分家长，教师和园领导
            datas.put("user_type", user_type);

            // Profile Set --- 用户昵称
            datas.put("nick_name", info.nickname);
            String sex = "未知";
            // Profile Set --- 用户姓名
            if(App.getAppType()== 1) {
                datas.put("user_name", (Object)null);
                //性别为家长性别
                if("1".equals(info.parent_sex)){
                    sex = "男";
                } else if("2".equals(info.parent_sex)) {
                    sex = "女";
                }
            }
            else  {
                datas.put("user_name", info.name);
                if(info.sex == 1) {
                    sex = "男";
                }
                else if( info.sex == 2) {
                    sex = "女";
                }
            }

            // Profile Set --- 用户性别
            datas.put("user_sex", sex);
            //Profile Set --- 生日 yyyy-MM-dd HH:mm:ss 或 yyyy-MM-dd
            if(!TextUtils.isEmpty(info.birthday)){
                try {
                    // All-zero dates are skipped so that SimpleDateFormat, which is lenient by
                    // default, does not roll them into a real date.
                    if(!"0000-00-00 00:00:00".equals(info.birthday)&&
                            !"0000-00-00".equals(info.birthday)) {
                        Date date;
                        // Length picks the pattern. For example, "2015-03-08 10:20:30" is 19
                        // characters and uses the long pattern, while "2015-03-08" is 10 and uses
                        // the short one. The local default time zone applies.
                        if (info.birthday.length() > 10) {
                            SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            date = simpleDate.parse(info.birthday);
                        } else {
                            SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd");
                            date = simpleDate.parse(info.birthday);
                        }
                        // A parse failure is caught just above, so the profile is still sent
                        // without user_birthday.
                        datas.put("user_birthday", date);
                    }
                } catch (ParseException e1) {
                    e1.printStackTrace();
                }
            }
            // Profile Set --- 园所id
            datas.put("school_id", "" + info.school_id);
            // Profile Set --- 数据来源
            datas.put("data_sources", "android_login");
            // The SDK check comes only after the whole object is built, so a missing SDK drops the
            // profile without error.
            if(SensorsDataAPI.sharedInstance(context)!=null) {
                SensorsDataAPI.sharedInstance(context).profileSet(datas);
            }
        }catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 神策直接对X5的WebView 进行自动埋点的方法
     * @param context           上下文对象
     * @param  view             WebView 对象
     */
    public void showUpWebView(Context context , WebView view){
        try{
            // Wraps the SDK call in a catch, so a failing WebView hookup does not break the
            // caller.
            SensorsDataAPI.sharedInstance(context).showUpX5WebView(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 页面浏览事件, 以页面名称作为标题属性
     * @param context           上下文对象
     * @param title             页面名称
     */
    public void trackViewScreen( Context context , String title){
        try{
            JSONObject datas = set_click_publicProperties();
            // $title is an SDK preset property, so this page name shows as the screen title. The
            // null first argument leaves the URL unset.
            datas.put("$title", title);
            SensorsDataAPI.sharedInstance(context).trackViewScreen( null , datas);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 事件:动态视频录制完成
     * @param context           上下文对象
     * @param eventname         事件名称
     * @param Post_classification 发布类型
     * @param video_record_time 视频录制时间
     * @param video_source_size 视频源大小
     * @param video_kbps        上传kbps
     * @param video_fps         视频压缩帧数
     * @param video_hvga        视频分辨率
     * @param is_success        上传 是否成功
     * @param error_messge      错误信息
     */
    public void video_record_end( Context context
            , String eventname
            , String Post_classification
            , String video_record_time
            , String video_source_size
            , String video_kbps
            , String video_fps
            , String video_hvga
            , boolean is_success
            , String error_messge ){
        try{
            JSONObject datas = set_click_publicProperties();
            //事件:动态视频录制完成 --- 发布类型
            datas.put("post_classfication", Post_classification);
            //事件:动态视频录制完成 --- 视频录制时间
            datas.put("video_record_time", video_record_time);
            //事件:动态视频录制完成 --- 视频源大小
            datas.put("video_source_size", video_source_size);
            //事件:动态视频录制完成 --- 上传kbps
            datas.put("video_kbps", video_kbps);
            //事件:动态视频录制完成 --- 视频压缩帧数
            datas.put("video_fps", video_fps);
            //事件:动态视频录制完成 --- 视频分辨率
            datas.put("video_hvga", video_hvga);
            //事件:动态视频录制完成 --- 上传 是否成功
            datas.put("is_success", is_success);
            //事件:动态视频录制完成 --- 错误信息
            datas.put("error_messge", error_messge);
            // The event name comes from the caller. The keys keep the spellings post_classfication
            // and error_messge, and changing them would split the reported data.
            SensorsDataAPI.sharedInstance(context).track( eventname  , datas);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 事件:动态视频压缩完成
     * @param context           上下文对象
     * @param eventname         事件名称
     * @param Post_classification 发布类型
     * @param Video_source_size 视频源大小
     * @param Video_kbps        上传kbps
     * @param Video_fps         视频压缩帧数
     * @param Video_hvga        视频分辨率
     * @param Record_time       视频录制完成时间
     * @param Video_music_name  背景音乐名称
     * @param Video_filter_name 滤镜名称
     * @param Video_compressed_size 视频压缩完成大小
     * @param is_success        上传 是否成功
     * @param error_messge      错误信息
     */
    public void video_compress_end( Context context
            , String eventname
            , String Post_classification
            , String Video_source_size
            , String Video_kbps
            , String Video_fps
            , String Video_hvga
            , String Record_time
            , String Video_music_name
            , String Video_filter_name
            , String Video_compressed_size
            , boolean is_success
            , String error_messge){
        try{
            JSONObject datas = set_click_publicProperties();
            //事件:动态视频压缩完成 --- 发布类型
            datas.put("post_classfication", Post_classification);
            //事件:动态视频压缩完成 --- 视频录制完成时间
            datas.put("record_time", Record_time);
            //事件:动态视频压缩完成 --- 视频源大小
            datas.put("video_source_size", Video_source_size);
            //事件:动态视频压缩完成 --- 背景音乐名称
            datas.put("video_music_name", Video_music_name);
            //事件:动态视频压缩完成 --- 滤镜名称
            datas.put("video_filter_name", Video_filter_name);
            //事件:动态视频压缩完成 --- 视频压缩完成大小
            datas.put("video_compressed_size", Video_compressed_size);
            //事件:动态视频压缩完成 --- 上传kbps
            datas.put("video_kbps", Video_kbps);

            //事件:动态视频压缩完成 --- 视频压缩帧数
            datas.put("video_fps", Video_fps);

            //事件:动态视频压缩完成 --- 视频分辨率
            datas.put("video_hvga", Video_hvga);

            //事件:动态视频压缩完成 --- 上传是否成功
            datas.put("is_success", is_success);
            //事件:动态视频压缩完成 --- 错误信息
            datas.put("error_messge", error_messge);
            // Same key spellings as video_record_end, so the stages of one video can be matched
            // up.
            SensorsDataAPI.sharedInstance(context).track( eventname , datas);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 事件:动态视频发布(发送)
     * @param context           上下文对象
     * @param eventname         事件名称
     * @param Post_classification 发布类型
     * @param record_time       视频录制时间
     * @param video_source_size 视频源大小
     * @param Video_compressed_size 视频压缩完成大小
     * @param Video_kbps        上传kbps
     * @param Video_fps         视频压缩帧数
     * @param Video_hvga        视频分辨率
     * @param is_success        上传是否成功
     * @param error_code        错误码
     * @param error_messge      错误信息
     */
    public void video_post( Context context
            , String eventname
            , String Post_classification
            , String record_time
            , String video_source_size
            , String Video_compressed_size
            , String Video_kbps
            , String Video_fps
            , String Video_hvga
            , boolean is_success
            , String error_code
            , String error_messge){
        try{
            JSONObject datas = set_click_publicProperties();
            //事件:动态视频发布(发送) --- 发布类型
            datas.put("post_classfication", Post_classification);
            //事件:动态视频发布(发送) --- 视频录制时间
            datas.put("record_time", record_time);
            //事件:动态视频发布(发送) --- 视频源大小
            datas.put("video_source_size", video_source_size);
            //事件:动态视频发布(发送) --- 视频压缩完成大小
            datas.put("video_compressed_size", Video_compressed_size);
            //事件:动态视频发布(发送) --- 上传kbps
            datas.put("video_kbps", Video_kbps);
            //事件:动态视频发布(发送) --- 视频压缩帧数
            datas.put("video_fps", Video_fps);
            //事件:动态视频发布(发送)--- 视频分辨率
            datas.put("video_hvga", Video_hvga);

            //事件:动态视频发布(发送) --- 上传是否成功
            datas.put("is_success", is_success);
            //事件:动态视频发布(发送) --- 错误码
            datas.put("error_code", error_code);
            //事件:动态视频发布(发送) --- 错误信息
            datas.put("error_messge", error_messge);
            // Also carries error_code, which the earlier stages do not send.
            SensorsDataAPI.sharedInstance(context).track( eventname ,datas);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 事件:圈子动态视频下载完成
     * @param context           上下文对象
     * @param eventname         事件名称
     * @param post_classification 发布类型
     * @param video_download_time        视频下载时间
     * @param video_download_size       视频下载大小
     * @param video_time        视频时长
     * @param is_success        下载是否成功
     * @param error_messge      错误信息
     */
    public void circle_video_download( Context context
            , String eventname
            , String post_classification
            , String video_download_time
            , String video_download_size
            , String video_time
            , boolean is_success
            , String error_messge){

        try{
            JSONObject datas = set_click_publicProperties();

            //事件:圈子动态视频下载完成 --- 发布类型
            datas.put("post_classfication", post_classification);
            //事件:圈子动态视频下载完成 --- 视频下载时间
            datas.put("video_download_time", video_download_time);
            //事件:圈子动态视频下载完成 --- 视频下载大小
            datas.put("video_download_size", video_download_size);
            //事件:圈子动态视频下载完成 --- 视频时长
            datas.put("video_time", video_time);
            //事件:圈子动态视频下载完成 --- 下载是否成功
            datas.put("is_success", is_success);
            //事件:圈子动态视频下载完成 --- 错误信息
            datas.put("error_messge", error_messge);
            // Uses the caller's event name, like the other video events.
            SensorsDataAPI.sharedInstance(context).track( eventname ,datas);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 事件:扫二维码进入查看成绩单
     * @param context           上下文对象
     * @param school_id         园所id
     * @param school_name       园所名称
     * @param module_name       模板名称
     */
    public void content_QR_view( Context context
            , int school_id
            , String school_name
            , String module_name){
        try{
            JSONObject datas = set_click_publicProperties();
            //事件:扫二维码进入查看成绩单 --- 园所id
            datas.put("school_id", "" + school_id);
            //事件:扫二维码进入查看成绩单 --- 园所名称
            datas.put("school_name", school_name);

            //所建名称:content_category
            datas.put("content_category", "");
            //所建名称:content_name
            datas.put("content_name", "");
            //事件:扫二维码进入查看成绩单 --- 模板名称
            datas.put("module_name", module_name);
            // Always content_QR_view, whatever the caller.
            String eventname = EventType.content_QR_view.toString();;
            SensorsDataAPI.sharedInstance(context).track( eventname , datas);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 事件:手机收到推送
     * @param context           上下文对象
     * @param push_type         推送类型
     * @param push_content      推送内容
     * @param push_module       推送接收页面名称
     */
    public void push_received( Context context
            , String push_type
            , String push_content
            , String push_module){
        try{
            JSONObject datas = set_click_publicProperties();
            //事件:手机收到推送 --- 推送类型
            datas.put("push_type", push_type);
            //事件:手机收到推送 --- 推送内容
            datas.put("push_content", push_content);
            //事件:手机收到推送 --- 推送接收页面名称
            datas.put("push_module", push_module);
            // Always push_received. Null arguments remove their keys rather than storing null.
            String eventname = EventType.push_received.toString();
            SensorsDataAPI.sharedInstance(context).track( eventname , datas);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 事件:推送点击事件
     * @param context           上下文对象
     * @param push_type         推送类型
     * @param push_content      推送内容
     * @param push_module       推送接收页面名称
     * @param push_landing_page   推送落地页名称
     */
    public void push_open( Context context
            , String push_type
            , String push_content
            , String push_module
            , String push_landing_page){
        try{
            JSONObject datas = set_click_publicProperties();
            //事件:推送点击事件 --- 推送类型
            datas.put("push_type", push_type);
            //事件:推送点击事件 --- 推送内容
            datas.put("push_content", push_content);
            //事件:推送点击事件 --- 推送接收页面名称
            datas.put("push_module", push_module);
            //事件:推送点击事件 --- 推送落地页名称
            datas.put("push_landing_page", push_landing_page);
            // Always push_open.
            String eventname = EventType.push_open.toString();
            SensorsDataAPI.sharedInstance(context).track( eventname , datas);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     *
     * @param context           上下文对象
     * @param event_type        事件名称
     * @param recommend_num     推荐内容数量
     * @param my_save_num       保存内容数量
     * @param save_rate         本次保存占比
     */
    public void smart_save( Context context
            , String event_type
            , int recommend_num
            , int my_save_num
            , String save_rate){
        try{
            JSONObject datas = set_click_publicProperties();
            //事件:智慧树点击保存相关事件 --- 推荐内容数量
            datas.put("recommend_num", recommend_num);
            //事件:智慧树点击保存相关事件 --- 保存内容数量
            datas.put("my_save_num", my_save_num);
            //事件:智慧树点击保存相关事件 --- 本次保存占比
            datas.put("save_rate", save_rate);
            // The event name is the caller's event_type. save_rate is passed through as a string,
            // and nothing here computes it from the two counts.
            SensorsDataAPI.sharedInstance(context).track( event_type , datas);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 开启计时器
    public void trackTimerStart(String titleName, String titleType) {
        try {
            // The map is keyed by page title, so two pages with the same title share one record.
            EventInfoBean eventInfoBean = new EventInfoBean(titleType, System.currentTimeMillis());
            pagePaths.put(titleName, eventInfoBean);
            // Uses the no-argument sharedInstance, so the SDK must already be set up through
            // sharedInstance(Context). Otherwise the exception is only printed and isStartTarck
            // stays unchanged.
            SensorsDataAPI.sharedInstance().trackTimerStart(titleName);
            isStartTarck = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 结束计时器
    public void trackTimerEnd(String titleName) {
        // Ends the timer for one page and removes its record. A name that was never started makes
        // remove return null; reading its titleType then throws, the catch below swallows it, and
        // nothing is tracked.
        try {
            // 移除该页面的计时记录
            EventInfoBean eventInfoBean = pagePaths.remove(titleName);
            String titleType = eventInfoBean.titleType;
            // Only pages started with a non-empty title type send an end event, so a page started
            // with an empty type is dropped from the map without reporting.
            if (!TextUtils.isEmpty(titleType)) {
                JSONObject datas = set_click_publicProperties();
                datas.put("title_type", titleType);
                // The SDK pairs this end call with the trackTimerStart of the same titleName. The
                // extra title_type property is added on top of the common properties.
                SensorsDataAPI.sharedInstance().trackTimerEnd(titleName, datas);
                // Runs after the SDK call, so the local tab-bar log measures up to about the same
                // moment as the SDK timer.
                selfTrackTimer(eventInfoBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ends every running page timer at once but leaves the map entries in place, so
     * trackTimerAllStart can restart the same pages later.
     */
    public void trackTimerAllEnd() {
        try {
            // The flag stops a second call from sending duplicate end events. After one pass the
            // flag is false until some start call sets it again.
            if (pagePaths.isEmpty() || !isStartTarck) {
                return;
            }
            // Entries are only read here, never added or removed, so iterating the key set
            // directly is allowed.
            for (String key : pagePaths.keySet()) {
                EventInfoBean eventInfoBean = pagePaths.get(key);
                if (!TextUtils.isEmpty(eventInfoBean.titleType)) {
                    JSONObject datas = set_click_publicProperties();
                    datas.put("title_type", eventInfoBean.titleType);
                    SensorsDataAPI.sharedInstance().trackTimerEnd(key, datas);
                    selfTrackTimer(eventInfoBean);
                }
            }
            // Cleared only when the whole loop finishes. If any entry throws part way, the flag
            // stays true and a later call resends the ends already sent.
            isStartTarck = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirrors a page duration into the app's own EventLogger, but only for the five tab titles
     * below. Any other title type logs nothing.
     */
    private void selfTrackTimer(EventInfoBean eventInfoBean) {
        String titleType = eventInfoBean.titleType;
        EventLogger.Behavior behavior = null;
        if (TextUtils.equals(titleType, "班级圈")) {
            behavior = EventLogger.Behavior.class_circle;
        } else if (TextUtils.equals(titleType, "成长")) {
            behavior = EventLogger.Behavior.growing;
        } else if (TextUtils.equals(titleType, "发现")) {
            behavior = EventLogger.Behavior.find;
        } else if (TextUtils.equals(titleType, "消息")) {
            behavior = EventLogger.Behavior.im;
        } else if (TextUtils.equals(titleType, "我")) {
            behavior = EventLogger.Behavior.me;
        }
        if (behavior != null) {
            // Duration in milliseconds from the last start. For example, a start at 1000 and an
            // end at 4500 gives a time of 3500.
            long viewTime = System.currentTimeMillis() - eventInfoBean.startTime;
            BundleParamsBean paramsBean = new BundleParamsBean();
            paramsBean.addParam("time", viewTime);
            EventLogger.getInstance().recordLog(EventLogger.LogElement.tab_bar, behavior, EventLogger.LogType.click, paramsBean);
        }
    }

    // 开启全部计时器
    public void trackTimerAllStart() {
        // Restarts a timer for every page still in the map, such as those kept by
        // trackTimerAllEnd.
        try {
            if (!pagePaths.isEmpty()) {
                // trackTimerStart puts into the same map during this loop. Each put only replaces
                // the value of a key that already exists, so the HashMap structure does not change
                // and iteration is not broken.
                for (String key : pagePaths.keySet()) {
                    EventInfoBean eventInfoBean = pagePaths.get(key);
                    if (!TextUtils.isEmpty(eventInfoBean.titleType)) {
                        // Replaces the stored start time with the current time, so the local
                        // duration logged later counts only from this restart.
                        trackTimerStart(key, eventInfoBean.titleType);
                    }
                }
            }
            // Set even when the map is empty, so a following trackTimerAllEnd is still guarded by
            // the isEmpty check.
            isStartTarck = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 填充公共事件参数
     * @return 参数包装 Json 对象 JsonObject
     */
    public JSONObject set_click_publicProperties(){
        // Built new on every call, so callers can add to the returned object freely. A JSON error
        // returns whatever keys were added before it.
        JSONObject datas = new JSONObject();
        try {
            // 终端类型
            datas.put("platform", "Android");

            String object_id  = "";
            // Without a user, the account keys are still sent with empty or false values and
            // object_id stays empty.
            if(App.getUserInfo()==null) {
                //主账号信息
                datas.put("call", "");
                //是否是从账号登录
                datas.put("invited_type", "");
                //操作人会员状态
                datas.put("ismember", false);
            }else {

                //主账号信息
                datas.put("call", App.getUserInfo().call);
                //是否是从账号登录
                datas.put("invited_type", App.getAppType() == 1 ? (App.getUserInfo().is_invite ? "从账号":"主账号"):"");
                //操作人会员状态（ 1 为会员）
                datas.put("ismember", App.getUserInfo().is_member == 1 ? true : false);
                //对象id: 家长为孩子id, 教师为班级id, 园领导为学校id
                object_id = App.getAppType() == 1 ? ("" + App.getUserInfo().child_id) : ( App.getAppType() == 2 ?
                        ("" + App.getUserInfo().class_id ) : ((App.getAppType() == 3)?("" + App.getUserInfo().school_id):""));
            }

            // Same client type to label mapping as elsewhere. Unknown types give an empty string.
            String user_type = "";
            if(App.getAppType()== 1) {
                user_type = "家长";
            }
            else if( App.getAppType() == 2) {
                user_type = "教师";
            }
            else if( App.getAppType() == 3) {
                user_type = "园领导";
            }
            //对象id
            datas.put("object_id", object_id);
            //用户类型 // 区分家长，教师和园领导
            datas.put("user_type", user_type);
        }catch (JSONException e) {
            e.printStackTrace();
        }
        return datas;
    }

    /**
     * 集团品牌引导动态采用回调埋点(请求数据)
     * @param context           上下文对象
     * @param content_channel     内容频道
     * @param is_request               请求是否成功
     */
    public void page_request( Context context
            , String content_channel
            , boolean is_request ){
        try{
            // Always sent as page_request. is_request is stored as a boolean.
            JSONObject datas = set_click_publicProperties();
            //集团品牌引导动态采用回调埋点(请求数据) --- 内容频道
            datas.put("content_channel", content_channel);
            //集团品牌引导动态采用回调埋点(请求数据) --- 请求是否成功
            datas.put("is_request", is_request);
            String eventname = EventType.page_request.toString();
            SensorsDataAPI.sharedInstance(context).track( eventname , datas);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
