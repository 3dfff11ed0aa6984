package net.torritra.wisdomtree.core.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.qiniu.android.http.ResponseInfo;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.lang.reflect.Type;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.TreeMap;

import net.torritra.utils.DateUtils;
import net.torritra.utils.DeviceUtils;
import net.torritra.utils.ListUtils;
import net.torritra.utils.LoginCheck;
import net.torritra.utils.NumberParser;
import net.torritra.utils.FileUtils2;
import net.torritra.utils.media.album.ExifInfo;
import net.torritra.utils.media.album.ExifReader;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.act.PublishFailAct;
import net.torritra.wisdomtree.core.qiniu.UploadTokenStore;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.bean.CirclePublishRequest;
import net.torritra.wisdomtree.core.bean.CircleV7ArticleResult;
import net.torritra.wisdomtree.core.bean.CookLineResult;
import net.torritra.wisdomtree.core.bean.CreateCookbookRequest;
import net.torritra.wisdomtree.core.bean.RecipesPicEditBean;
import net.torritra.wisdomtree.core.bean.RecipesPicEditResult;
import net.torritra.wisdomtree.core.bean.TimeLineResult;
import net.torritra.wisdomtree.core.bean.WeiboPublishLocalBean;
import net.torritra.wisdomtree.core.callback.StateListener;
import net.torritra.wisdomtree.core.dialog.YesNoDialogV2;
import net.torritra.wisdomtree.core.upload.UploadCallback;
import net.torritra.wisdomtree.core.upload.UploadHelper;
import net.torritra.wisdomtree.core.log.EventLogger;
import net.torritra.wisdomtree.core.sensorsanalytics.SCHelperUtil;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.QiNiuTokenRequest;
import net.torritra.wisdomtree.net.bean.QiNiuTokenResult;
import net.torritra.wisdomtree.net.bean.VideoDraftInfo;
import net.torritra.wisdomtree.net.bean.WeiboPublishRequest;
import net.torritra.wisdomtree.net.request.ResultCallback;
import net.torritra.wisdomtree.net.security.CacheUtils;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class PublishUtils {
    private static PublishUtils instance = null;
    private String storageSuffix = "pl_content";
    //缓存发表内容的map表
    private TreeMap<String, WeiboPublishLocalBean> beans = new TreeMap<>();
    //缓存发表失败的map表
    private TreeMap<String, WeiboPublishLocalBean> failedBeans = new TreeMap<>();
    //监听map
    private HashMap<String, PublishListener> listeners = new HashMap<>();

    private NotificationCompat.Builder notificationBuilder;
    private NotificationManager notificationManager;

    private ArrayList<String> queue = new ArrayList<>();

    private String userKey = "0";
    private int userId = -1;
    private boolean busy = false;
    private String uploadToken;
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public PublishUtils() {
        initNotification();
    }

    public static PublishUtils getInstance() {
        if (instance == null) {
            instance = new PublishUtils();
        }
        return instance;
    }


    public void initNotification() {
        notificationManager = (NotificationManager) App.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        notificationBuilder = new NotificationCompat.Builder(App.getInstance());
        notificationBuilder.setSmallIcon(R.drawable.ic_launcher);
        notificationBuilder.setContentTitle(App.getInstance().getString(R.string.app_name));
        notificationBuilder.setAutoCancel(true).setDefaults(Notification.DEFAULT_ALL);
    }

    /**
     * Only the head of the queue is ever worked on, and the busy flag keeps a second upload from
     * starting until notifyFail or onPublishSuccess clears it. A bean whose localId is already
     * queued is ignored, so calling this twice for one post does not upload it twice.
     */
    public synchronized void enqueue(WeiboPublishLocalBean bean) {
        if (bean != null && queue.indexOf(bean.localId) < 0) {
            // The bean takes the current user key. submitBean later refuses it if the user key has
            // changed in the meantime, unless it is a circle post.
            bean.userKey = userKey;
            queue.add(bean.localId);
            // Add is sent only for a localId that beans does not yet hold, so a retried post that
            // is still listed is not shown twice.
            if (!beans.containsKey(bean.localId) && listeners.containsKey(bean.publishFrom.name())) {
                listeners.get(bean.publishFrom.name()).onPublishEvent(PublishListener.PublishEvent.Add, bean);
            }
            beans.put(bean.localId, bean);
        }
        // Passing null only restarts processing of what is already queued. onPublishSuccess,
        // notifyFail and refresh use it that way.
        if (busy == false && ListUtils.size(queue) > 0) {
            busy = true;
            WeiboPublishLocalBean bean1 = beans.get(queue.get(0));
            if (bean1 == null) {
                queue.remove(0);
                busy = false;
                enqueue(null);
                return;
            }
            // Clears any earlier failure notification for this post before it is tried again.
            cancelNotification(bean1.localId);

            // There are three paths. Pictures or audio go through FileUploader. A video draft
            // first fetches an upload token, then uploads the video and then the thumbnail. Text
            // only is submitted at once, with a random progress value shown meanwhile.
            if (ListUtils.size(bean1.localPicPaths) > 0 || !TextUtils.isEmpty(bean1.audio_url)) {
                uploadMedia(bean1);
            } else if (bean1.draftInfo != null) {
                requestQiniuToken(bean1);
            } else {
                notifyProgress(bean1, (int) (Math.random() * 100));
                submitBean(bean1);
            }
        }
    }

    /**
     * Audio takes precedence. When audio_url is set, any local pictures are not uploaded here. The
     * already known remote urls are passed along with the local paths.
     */
    public void uploadMedia(final WeiboPublishLocalBean bean) {
        ArrayList<String> paths = new ArrayList<>();
        ArrayList<String> remoteUrls = new ArrayList<>();
        if (!TextUtils.isEmpty(bean.audio_url)) {
            paths.add(bean.audio_url);
            remoteUrls.add(bean.remoteAudioUrl);
        } else if (ListUtils.size(bean.localPicPaths) > 0) {
            paths = bean.localPicPaths;
            remoteUrls = bean.remotePicUrls;
        }
        FileUploader.uploadFiles(App.getInstance(), paths, remoteUrls, ApiUrls.fileUploadUrl, new FileUploader.UploadCallback() {
            @Override
            public void onProgress(float percent) {
                // Upload takes up 0 to 90 percent of the bar and the last part is left for
                // submitting. For example, percent 0.5 shows 45.
                notifyProgress(bean, (int) (0.9f * percent * 100));
            }

            @Override
            public void onComplete(int status, ArrayList<String> remoteUrls) {
                // For type 13 the remote picture urls on the bean are kept as they were. For every
                // other type they are replaced by what the uploader returned.
                if (bean.type != 13) {
                    bean.remotePicUrls = null;
                    bean.remotePicUrls = remoteUrls;
                }
                if (status == 1) {
                    int size = ListUtils.size(remoteUrls);
                    if (!TextUtils.isEmpty(bean.audio_url)) {
                        // With audio, the first returned url is the audio file.
                        bean.remoteAudioUrl = remoteUrls.get(0);
                        submitBean(bean);
                    } else {
                        // Non-empty urls are joined with commas into bean.pics. If every url is
                        // empty, the post fails instead of going out without pictures.
                        String picUrls = "";
                        for (int i = 0; i < size; i++) {
                            String url = remoteUrls.get(i);
                            if (!TextUtils.isEmpty(url)) {
                                picUrls += url;
                                if (i != size - 1) picUrls += ",";
                            }
                        }

                        if (!TextUtils.isEmpty(picUrls)) {
                            bean.pics = picUrls;
                            submitBean(bean);
                        } else {
                            notifyFail(bean, null);
                        }
                    }


                } else {
                    notifyFail(bean, null);
                }
            }

            @Override
            public void onError(ArrayList<Object> errors) {
                if (ListUtils.size(errors) > 0) {
                    Object error = errors.get(0);
                    if (error instanceof Throwable) {
                        BundleParamsBean params = new BundleParamsBean();
                        params.addParam("is_success", false).addParam("error", error.toString());
                        EventLogger.getInstance().sendLog(EventLogger.LogElement.ugc_content,
                                EventLogger.Behavior.image, EventLogger.LogType.click, params);
                    }
                }
            }
        });
    }

    /**
     * Without a login this returns without calling notifyFail, so busy stays true until clearAll
     * or a later failure clears it.
     */
    protected void requestQiniuToken(final WeiboPublishLocalBean bean) {
        UserSessionManager mInstance = UserSessionManager.getInstance();
        // 未登錄
        if (!mInstance.checkLoggedIn(App.getInstance(), false)) return;

        QiNiuTokenRequest request = new QiNiuTokenRequest();
        request.user_id = App.getUserInfo().user_id;
        RequestManager.getInstance().request(App.getInstance(), ApiUrls.qiniuTokenUrl, request, QiNiuTokenResult.class,
                new ResponseCallback<QiNiuTokenResult>() {

                    @Override
                    public void onSuccess(QiNiuTokenResult qiNiuTokenResult) {
                        // The token is stored first and then read back, so uploadVideo and
                        // uploadThumbnail use whatever the store holds.
                        UploadTokenStore.saveToken(qiNiuTokenResult);
                        uploadToken = UploadTokenStore.getToken();
                        uploadVideo(bean);
                    }

                    @Override
                    public void onError(int statusCode, Object error) {
                        notifyFail(bean, error);
                    }
                }, false);
    }

    public void uploadVideo(final WeiboPublishLocalBean bean) {
        final VideoDraftInfo draftInfo = bean.draftInfo;
        if (draftInfo == null || TextUtils.isEmpty(draftInfo.videoPath)) return;
        // A video_name already set means the video reached the server on an earlier attempt. A
        // retry then skips straight to the thumbnail at 80 percent.
        if (!TextUtils.isEmpty(bean.video_name)) {
            notifyProgress(bean, 80);
            uploadThumbnail(bean);
            return;
        }
        String videoPath = draftInfo.videoPath;
        // The scheme is stripped for File. The upload key below still comes from the unstripped
        // path, which works because only the part after the last slash is used.
        if (videoPath.startsWith("file://")) {
            videoPath = videoPath.replace("file://", "");
        }

        try {

            File f = new File(videoPath);
            // 获取文件的名字，
            final String fileName = draftInfo.videoPath.substring(draftInfo.videoPath.lastIndexOf("/") + 1, draftInfo.videoPath.length());

            if (!f.exists() || f.length() == 0) {
                // 视频不存在
                notifyFail(bean, "视频文件不存在");
                return;
            }
            UploadHelper.getInstance().upload(f, fileName, uploadToken, new UploadCallback() {
                @Override
                public void onProgress(double percent) {
                    // Video upload takes up 0 to 80 percent. For example, percent 0.25 shows 20.
                    notifyProgress(bean, (int) (0.8f * percent * 100));
                }

                @Override
                public void onSuccess(JSONObject response) {
                    // The server key becomes the video name. If it is missing, an existing
                    // video_name is still accepted.
                    String key = response.optString("key");
                    if (!TextUtils.isEmpty(key)) {
                        bean.video_name = key;
                    }
                    if (!TextUtils.isEmpty(bean.video_name)) {
                        uploadThumbnail(bean);//第二步
                        {   //视频上传成功打点
                            SCHelperUtil.getInstance().video_post(App.getInstance(), SCHelperUtil.EventType.video_post.toString(), App.currentPage, draftInfo.recordTime, "", draftInfo.videoSize, "", "",
                                    draftInfo.videoHvga, true, "", "");
                        }
                    } else {
                        notifyFail(bean, response);
                        CrashReport.postCatchedException(new Exception(response.toString()));
                    }
                }

                @Override
                public void onFailure(ResponseInfo responseInfo, Exception ex) {
                    // "file exists" means a file with this key is already stored, so the local
                    // file name is used as the video name and the post carries on as if the upload
                    // had succeeded.
                    if (responseInfo != null && TextUtils.equals(responseInfo.error, "file exists")) {
                        bean.video_name = fileName;
                        if (!TextUtils.isEmpty(bean.video_name)) {
                            uploadThumbnail(bean);//第二步
                            //视频上传成功打点
                            SCHelperUtil.getInstance().video_post(App.getInstance(), SCHelperUtil.EventType.video_post.toString(), App.currentPage, draftInfo.recordTime, "", draftInfo.videoSize, "", "",
                                    draftInfo.videoHvga, true, "", "");
                        }
                    } else {
                        // A zero-size upload gets the same message as a missing file.
                        if (responseInfo != null && TextUtils.equals(responseInfo.error, "file or data size is zero")) {
                            notifyFail(bean, "视频文件不存在");
                        } else {
                            notifyFail(bean, ex);
                        }
                        SCHelperUtil.getInstance().video_post(App.getInstance(), SCHelperUtil.EventType.video_post.toString(), App.currentPage, draftInfo.recordTime, "", draftInfo.videoSize, "", "",
                                draftInfo.videoHvga, false, "", ex.toString());
                        BundleParamsBean params = new BundleParamsBean();
                        params.addParam("is_success", false)
                                .addParam("error", responseInfo != null ? responseInfo.error : null);
                        EventLogger.getInstance().sendLog(EventLogger.LogElement.ugc_content,
                                EventLogger.Behavior.video, EventLogger.LogType.click, params);
                    }
                }
            });
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * A thumbnail key already set, from an earlier attempt, skips the upload. A missing thumbnail
     * file or a failed upload still submits the post, only without a thumbnail.
     */
    private void uploadThumbnail(final WeiboPublishLocalBean bean) {
        if (!TextUtils.isEmpty(bean.video__thumb_pic)) {
            notifyProgress(bean, 90);
            submitBean(bean);
        } else {
            String thumbPath = bean.draftInfo.videoThumbnailPath;
            if (thumbPath.startsWith("file://")) {
                thumbPath = thumbPath.replace("file://", "");
            }

            // The thumbnail key is the video file name with "mp4" swapped for "jpg", for example
            // /d/v123.mp4 gives v123.jpg. String.replace swaps every occurrence in the path, not
            // only the extension.
            String videoPath = bean.draftInfo.videoPath.replace("mp4", "jpg");
            final String fileName = videoPath.substring(videoPath.lastIndexOf("/") + 1, videoPath.length());

            HashMap<String, String> params = new HashMap<>();
            params.put("token", uploadToken);
            params.put("x:a", "缩略图");
            params.put("key", fileName);
            HashMap<String, File> files = new HashMap<>();
            File f = new File(thumbPath);
            if (!f.exists()) {
                notifyProgress(bean, 90);
                submitBean(bean);
            } else {
                files.put("file", f);
                RequestManager.getInstance().uploadFiles(UploadTokenStore.uploadUrl, files, params, new ResultCallback<String>() {
                    @Override
                    public void onProgress(float progress) {
                        // The thumbnail covers 80 to 90 percent. For example, progress 0.5 becomes
                        // 0.85 and shows 85.
                        progress = 0.8f + 0.1f * progress;
                        notifyProgress(bean, (int) (progress * 100));
                        super.onProgress(progress);
                    }

                    @Override
                    public void onFailure(Request request, Exception exception) {
                        submitBean(bean);
                    }

                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject json = new JSONObject(response);
                            String key = json.optString("key");
                            if (!TextUtils.isEmpty(key)) {
                                bean.video__thumb_pic = key;
                            } else {
                                String error = json.optString("error");
                                // As with the video, "file exists" means the key is already stored
                                // and is used as it is.
                                if (!TextUtils.isEmpty(error) && TextUtils.equals(error, "file exists")) {
                                    //在七牛中已有同名文件
                                    bean.video__thumb_pic = fileName;
                                }
                            }

                            // After a response the thumbnail field is never null. It holds an
                            // empty string when no key was obtained.
                            if (TextUtils.isEmpty(bean.video__thumb_pic)) {
                                bean.video__thumb_pic = "";
                            }

                            submitBean(bean);
                        } catch (JSONException e) {
                            submitBean(bean);
                            e.printStackTrace();
                        }
                    }
                });
            }

        }
    }

    /**
     * A logged-out user fails the post, so it is kept as failed rather than dropped.
     */
    private void submitBean(WeiboPublishLocalBean bean) {
        UserSessionManager mInstance = UserSessionManager.getInstance();
        // 未登錄
        if (!mInstance.checkLoggedIn(App.getInstance(), false)) {
            notifyFail(bean, null);
            return;
        }
        // A post made under another user key, meaning another user, class or child, is failed
        // rather than published. Circle posts are exempt because they are stored per user id, not
        // per user key.
        if (TextUtils.equals(bean.userKey, userKey) || bean.publishFrom == WeiboPublishLocalBean.PublishFrom.CIRCLE) {
            if (bean.publishFrom == WeiboPublishLocalBean.PublishFrom.COOK) {
                publishCookbook(bean);
            } else if (bean.publishFrom == WeiboPublishLocalBean.PublishFrom.REPICES_PICS) {
                publishRecipePics(bean);
            } else if (bean.publishFrom == WeiboPublishLocalBean.PublishFrom.CIRCLE) {
                publishCircle(bean);
            } else {
                publishTimeline(bean);
            }
        } else {
            notifyFail(bean, null);
        }

    }

    protected void publishTimeline(final WeiboPublishLocalBean bean) {
        WeiboPublishRequest request = new WeiboPublishRequest();

        request.status = bean.status;
        request.isSecret = bean.isSecret;
        request.user_id = bean.user_id;
        request.type = bean.type;
        request.client_type = bean.client_type;
        request.class_id = bean.class_id;
        request.keyword = bean.keyword;
        request.sync = bean.sync;
        request.source = bean.source;
        request.video_name = bean.video_name;
        request.pics = bean.pics;
        // maintype is sent only for client type 3.
        if (App.getAppType() == 3) {
            request.maintype = bean.maintype;
        }
        if (!TextUtils.isEmpty(bean.link_info)) {
            request.link_info = bean.link_info;
        }

        RequestManager.getInstance().request(App.getInstance(), ApiUrls.timelinePublishUrl, request, TimeLineResult.class,
                new ResponseCallback<TimeLineResult>() {
                    @Override
                    public void onSuccess(TimeLineResult result) {
                        onPublishSuccess(bean);
                        CacheUtils.recordChoice(App.getInstance(), "choose_list");
                        if (bean.publishFrom == WeiboPublishLocalBean.PublishFrom.DYNAMIC) {
                            if (CallbackRegistry.getInstance().getCallback("dynamic") != null) {
                                CallbackRegistry.getInstance().getCallback("dynamic").onResult(2, result);
                            }
                        } else if (bean.publishFrom == WeiboPublishLocalBean.PublishFrom.GROWTH) {
                            if (CallbackRegistry.getInstance().getCallback("growth_view") != null) {
                                CallbackRegistry.getInstance().getCallback("growth_view").onResult(3, result);
                            }
                        }


                    }

                    @Override
                    public void onError(int statusCode, Object error) {
                        notifyFail(bean, error);
                    }
                }, false);
    }


    protected void publishRecipePics(final WeiboPublishLocalBean bean) {

        RecipesPicEditBean recipesPicEditBean = new RecipesPicEditBean();
        recipesPicEditBean.user_id = bean.user_id;
        recipesPicEditBean.type = bean.type;
        recipesPicEditBean.date = bean.date;
        recipesPicEditBean.recipeDateId = bean.recipeDateId;
        recipesPicEditBean.imgs = bean.pics;


        RequestManager.getInstance().request(App.getInstance(), ApiUrls.recipesPicEditUrl, recipesPicEditBean, RecipesPicEditResult.class,
                new ResponseCallback<RecipesPicEditResult>() {
                    @Override
                    public void onSuccess(RecipesPicEditResult result) throws Exception {
                        onPublishSuccess(bean);
                        if (CallbackRegistry.getInstance().getCallback("sm_cook_view") != null) {
                            CookLineResult cookLineResult = new CookLineResult();
                            cookLineResult.recipes = new ArrayList<>();
                            cookLineResult.recipes.add(result.data);
                            CallbackRegistry.getInstance().getCallback("sm_cook_view").onResult(23, cookLineResult);
                        }


                    }

                    @Override
                    public void onError(int statusCode, Object error) {
                        notifyFail(bean, error);
                    }
                }, false);
    }

    protected void publishCookbook(final WeiboPublishLocalBean bean) {

        CreateCookbookRequest request = new CreateCookbookRequest();
        request.status = bean.status;
        request.isSecret = bean.isSecret;
        request.user_id = bean.user_id;
        request.type = bean.type;
        request.client_type = bean.client_type;
        request.class_id = bean.class_id;
        request.keyword = bean.keyword;
        request.sync = bean.sync;
        request.source = bean.source;
        request.video_name = bean.video_name;
        request.pics = bean.pics;
        if (App.getAppType() == 3) {
            request.maintype = bean.maintype;
            request.syncCircle = bean.syncCircle;
        }
        request.recipe_time = bean.recipe_time;
        request.recipe = bean.recipe;

        String url = ApiUrls.createCookbookUrl;
        // A mongo_timeline_id marks an edit of an existing recipe, so the update url is used and
        // the views get result code 12 instead of 8.
        if (!TextUtils.isEmpty(bean.mongo_timeline_id)) {
            url = ApiUrls.updateCookbookUrl;
            request.mongo_timeline_id = bean.mongo_timeline_id;
            request.timeline_school_id = bean.timeline_school_id;
        }

        RequestManager.getInstance().request(App.getInstance(), url, request, CookLineResult.class,
                new ResponseCallback<CookLineResult>() {
                    @Override
                    public void onSuccess(CookLineResult result) throws Exception {

                        onPublishSuccess(bean);
                        if (bean.publishFrom == WeiboPublishLocalBean.PublishFrom.COOK) {
                            int resultCode = 8;
                            if (!TextUtils.isEmpty(bean.mongo_timeline_id)) {
                                //修改食谱
                                resultCode = 12;
                            }
                            if (CallbackRegistry.getInstance().getCallback("sm_cook_view") != null) {
                                CallbackRegistry.getInstance().getCallback("sm_cook_view").onResult(resultCode, result);
                            }
                        }

                    }

                    @Override
                    public void onError(int statusCode, Object error) {
                        notifyFail(bean, error);
                    }
                }, false);
    }

    protected void publishCircle(final WeiboPublishLocalBean bean) {
        CirclePublishRequest request = new CirclePublishRequest();
        request.content = bean.status;

        if (!TextUtils.isEmpty(bean.circle_id)) {
            request.circle_id = bean.circle_id;
        }
        request.circle_ids = bean.circle_ids;
        request.share_link = bean.link_info;
        request.link_title = bean.link_title;
        request.link_sub_title = bean.link_sub_title;
        request.link_url = bean.link_url;
        request.link_pic = bean.link_pic;
        request.sync_to_child_circle = bean.sync;

        request.content_type = bean.content_type;
        if (!TextUtils.isEmpty(bean.topic_id)) {
            request.topic_id = bean.topic_id;
        }

        if (bean.page != null) {
            request.page = bean.page;
        }

        // The picture count comes from the local paths. Each local path i must have a matching
        // remote entry i of the form "url|thumb" with an optional third part "|url_with_px". A
        // malformed entry is skipped and the rest are still sent.
        int size = ListUtils.size(bean.localPicPaths);

        if (!TextUtils.isEmpty(bean.audio_url)) {
            request.audio_time = bean.audio_time;
            request.audio_url = bean.remoteAudioUrl;
        } else if (size > 0) {
            request.pics = new ArrayList<>();

            for (int i = 0; i < size; i++) {
                try {
                    CirclePublishRequest.PicInfo info = new CirclePublishRequest.PicInfo();
                    String[] urls = bean.remotePicUrls.get(i).split("\\|");
                    info.url = urls[0];
                    info.thumb = urls[1];
                    if (urls.length > 2) info.url_with_px = urls[2];

                    // EXIF location, device and time are read from the local file, so they are
                    // present only while that file is still on the device.
                    ExifInfo exifInfo = ExifReader.readExif(bean.localPicPaths.get(i));
                    if (exifInfo != null) {
                        info.addr = exifInfo.latitude + "," + exifInfo.longitude;
                        if (!TextUtils.isEmpty(exifInfo.make))
                            info.device_model = exifInfo.make + exifInfo.model;
                        info.time = exifInfo.dateTime;
                    }

                    request.pics.add(info);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } else if (!TextUtils.isEmpty(bean.video_name)) {
            request.video_url = bean.video_name;
        }


        RequestManager.getInstance().request(App.getInstance(), ApiUrls.circlePublishUrl, request, CircleV7ArticleResult.class,
                new ResponseCallback<CircleV7ArticleResult>() {
                    @Override
                    public void onSuccess(CircleV7ArticleResult result) throws Exception {
                        onPublishSuccess(bean);
                        // Once a video post succeeds, the local video and thumbnail files are
                        // deleted.
                        if (bean.draftInfo != null) {//删除缩略图和视频
                            FileUtils2.deletePath(bean.draftInfo.videoThumbnailPath.replace("file://", ""));
                            FileUtils2.deletePath(bean.draftInfo.videoPath.replace("file://", ""));
                        }
                        if (bean.publishFrom == WeiboPublishLocalBean.PublishFrom.CIRCLE) {
                            if (CallbackRegistry.getInstance().getCallback("circle_v7") != null) {
                                CallbackRegistry.getInstance().getCallback("circle_v7").onResult(0, result.data);
                            }

                            if (CallbackRegistry.getInstance().getCallback("circle_v7_diary") != null) {
                                CallbackRegistry.getInstance().getCallback("circle_v7_diary").onResult(0, result.data);
                            }

                            if (CallbackRegistry.getInstance().getCallback("class_star") != null) {
                                CallbackRegistry.getInstance().getCallback("class_star").onResult(0, result.data);
                            }
                        }


                    }

                    @Override
                    public void onError(int statusCode, Object error) {
                        notifyFail(bean, error);
                    }
                }, false);
    }

    /**
     * Progress is always delivered on the main thread, because listeners update the UI.
     */
    public void notifyProgress(final WeiboPublishLocalBean bean, final int progress) {
        mainHandler.post(new Runnable() {

            @Override
            public void run() {
                if (listeners != null && listeners.containsKey(bean.publishFrom.name())) {
                    listeners.get(bean.publishFrom.name()).onPublishProgress(bean, progress);
                }
            }
        });
    }

    /**
     * This runs on the network callback thread. It removes the finished bean from the queue by its
     * localId.
     */
    private void onPublishSuccess(WeiboPublishLocalBean bean) {
        busy = false;
        // An empty queue or a post from another user key was probably dropped by clearAll or by a
        // user switch. Then only the stored copy is removed, under the bean's own user key.
        if (ListUtils.size(queue) == 0
                || !TextUtils.equals(bean.userKey, userKey) && bean.publishFrom != WeiboPublishLocalBean.PublishFrom.CIRCLE) {
            updateStore(App.getInstance(), bean, PublishListener.PublishEvent.DELETE);
        } else {
            if (listeners != null && listeners.containsKey(bean.publishFrom.name())) {
                notifyProgress(bean, 100);
            }
            // The head is removed from the queue, the live list and the failed list, and only then
            // are listeners told. That way a listener that reads the lists no longer sees this
            // post.
            queue.remove(bean.localId);
            beans.remove(bean.localId);
            failedBeans.remove(bean.localId);
            if (listeners != null && listeners.containsKey(bean.publishFrom.name())) {
                listeners.get(bean.publishFrom.name()).onPublishSuccess(bean);

                //动态与成长需要互相回调
                if (App.getAppType() == 1) {
                    WeiboPublishLocalBean.PublishFrom publishFrom = null;
                    if (bean.publishFrom == WeiboPublishLocalBean.PublishFrom.DYNAMIC) {
                        publishFrom = WeiboPublishLocalBean.PublishFrom.GROWTH;
                    } else if (bean.publishFrom == WeiboPublishLocalBean.PublishFrom.GROWTH) {
                        publishFrom = WeiboPublishLocalBean.PublishFrom.DYNAMIC;
                    }
                    if (publishFrom != null) {
                        PublishListener mpl = getListener(publishFrom.name());
                        if (mpl != null) {
                            mpl.onPublishSuccess(bean);
                        }
                    }
                }

            }
            // While logged out, the in-memory lists are the only record, so they are saved now.
            if (!LoginCheck.getInstance().isLoggedIn(App.getInstance())) {//未登录时更新缓存
                saveToStore(App.getInstance());
            }

            CallbackRegistry.ResultCallback callback = CallbackRegistry.getInstance().getCallback("publish_fail_view");
            if (callback != null) {
                callback.onResult(0, null);
            }
        }
        // Starts the next queued post, if any.
        if (ListUtils.size(queue) > 0) {
            enqueue(null);
        }
    }


    public void notifyFail(final WeiboPublishLocalBean bean, final Object error) {
        // Runs on the main thread, which also serializes it with the listener calls. busy is
        // cleared there, so the next enqueue can start only after this has been posted.
        mainHandler.post(new Runnable() {

            @Override
            public void run() {
                busy = false;
                if (error != null) {
                    if (error instanceof String) {
                        bean.failReason = (String) error;
                    } else if (error instanceof Exception) {
                        // Only a timeout gets a friendly reason. Other exceptions are reported but
                        // leave failReason as it was.
                        if (error instanceof SocketTimeoutException) {
                            bean.failReason = App.getInstance().getString(R.string.timeout_error);
                        }
                        CrashReport.postCatchedException((Exception) error);
                    }
                }
                // As in onPublishSuccess, a post no longer owned by the current queue is only
                // marked failed in the store of its own user key.
                if (ListUtils.size(queue) == 0
                        || !TextUtils.equals(bean.userKey, userKey) && bean.publishFrom != WeiboPublishLocalBean.PublishFrom.CIRCLE) {
                    bean.state = WeiboPublishLocalBean.PushlishState.FAIL;
                    updateStore(App.getInstance(), bean, PublishListener.PublishEvent.REFRESH);
                } else {
                    queue.remove(0);
                    // The failure time is kept in "yyyy-MM-dd HH:mm:ss" form.
                    bean.failDate = DateUtils.formatMillis(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
                    bean.state = WeiboPublishLocalBean.PushlishState.FAIL;
                    failedBeans.put(bean.localId, bean);
                    if (listeners != null && listeners.containsKey(bean.publishFrom.name())) {
                        listeners.get(bean.publishFrom.name()).onPublishFail(bean);
                        if (App.getAppType() == 1) {
                            WeiboPublishLocalBean.PublishFrom publishFrom = null;
                            if (bean.publishFrom == WeiboPublishLocalBean.PublishFrom.DYNAMIC) {
                                publishFrom = WeiboPublishLocalBean.PublishFrom.GROWTH;
                            } else if (bean.publishFrom == WeiboPublishLocalBean.PublishFrom.GROWTH) {
                                publishFrom = WeiboPublishLocalBean.PublishFrom.DYNAMIC;
                            }
                            if (publishFrom != null) {
                                PublishListener mpl = getListener(publishFrom.name());
                                if (mpl != null) {
                                    mpl.onPublishFail(bean);
                                }
                            }
                        }
                    }
                    showFailNotification(bean);
                    if (!LoginCheck.getInstance().isLoggedIn(App.getInstance())) {//未登录时更新缓存
                        saveToStore(App.getInstance());
                    }

                    CallbackRegistry.ResultCallback callback = CallbackRegistry.getInstance().getCallback("publish_fail_view");
                    if (callback != null) {
                        callback.onResult(0, null);
                    }
                }
                if (ListUtils.size(queue) > 0) {
                    enqueue(null);
                }
            }
        });

    }

    /**
     * The notification id is the numeric localId, the same id that cancelNotification and
     * cancelAllNotifications use. FLAG_CANCEL_CURRENT makes a newer failure replace the extra of
     * an older intent with the same id.
     */
    private void showFailNotification(WeiboPublishLocalBean bean) {
        //点击事件
        Intent intent = new Intent();
        // The action is package-specific. It is assumed to be the one NotificationClickReceiver is
        // registered for. "from" is 1 for cook, 2 for circle and 0 otherwise.
        intent.setAction(App.getInstance().getPackageName() + ".publish.fail.action");
        if (bean.publishFrom == WeiboPublishLocalBean.PublishFrom.COOK) {
            notificationBuilder.setContentText(App.getInstance().getString(R.string.publish_cook_notifier_content));
            intent.putExtra("from", 1);
        } else if (bean.publishFrom == WeiboPublishLocalBean.PublishFrom.CIRCLE) {
            notificationBuilder.setContentText(App.getInstance().getString(R.string.publish_notifier_content));
            intent.putExtra("from", 2);
        } else {
            notificationBuilder.setContentText(App.getInstance().getString(R.string.publish_notifier_content));
            intent.putExtra("from", 0);
        }
        int id = (int) NumberParser.parse(bean.localId);
        notificationBuilder.setContentIntent(PendingIntent.getBroadcast(App.getInstance(), id, intent, PendingIntent.FLAG_CANCEL_CURRENT));
        notificationManager.notify(id, notificationBuilder.build());
    }

    public void cancelNotification(String localId) {
        notificationManager.cancel((int) (NumberParser.parse(localId)));
    }

    public void cancelAllNotifications() {
        for (String key : failedBeans.keySet()) {
            notificationManager.cancel((int) (NumberParser.parse(key)));
        }
    }

    /**
     * Removes the post from every list, including the queue if it is still waiting. The stored
     * copy stays until saveToStore runs.
     */
    public void deleteBean(WeiboPublishLocalBean bean) {
        String localId = bean.localId;
        beans.remove(localId);
        failedBeans.remove(localId);
        int index = queue.indexOf(localId);
        if (index >= 0) {
            queue.remove(index);
        }
        if (getListener(bean.publishFrom.name()) != null) {
            getListener(bean.publishFrom.name()).onPublishEvent(PublishListener.PublishEvent.DELETE, bean);
            if (App.getAppType() == 1) {
                WeiboPublishLocalBean.PublishFrom publishFrom = null;
                if (bean.publishFrom == WeiboPublishLocalBean.PublishFrom.DYNAMIC) {
                    publishFrom = WeiboPublishLocalBean.PublishFrom.GROWTH;
                } else if (bean.publishFrom == WeiboPublishLocalBean.PublishFrom.GROWTH) {
                    publishFrom = WeiboPublishLocalBean.PublishFrom.DYNAMIC;
                }
                if (publishFrom != null) {
                    PublishListener mpl = getListener(publishFrom.name());
                    if (mpl != null) {
                        mpl.onPublishEvent(PublishListener.PublishEvent.DELETE, bean);
                    }
                }
            }
        }
    }

    /**
     * Only removes the post from the failed list and tells listeners. The listener is expected to
     * enqueue it again.
     */
    public void retryBean(WeiboPublishLocalBean bean) {
        String localId = bean.localId;
        failedBeans.remove(localId);
        if (getListener(bean.publishFrom.name()) != null) {
            getListener(bean.publishFrom.name()).onPublishEvent(PublishListener.PublishEvent.RETRY, bean);
            if (App.getAppType() == 1) {
                WeiboPublishLocalBean.PublishFrom publishFrom = null;
                if (bean.publishFrom == WeiboPublishLocalBean.PublishFrom.DYNAMIC) {
                    publishFrom = WeiboPublishLocalBean.PublishFrom.GROWTH;
                } else if (bean.publishFrom == WeiboPublishLocalBean.PublishFrom.GROWTH) {
                    publishFrom = WeiboPublishLocalBean.PublishFrom.DYNAMIC;
                }
                if (publishFrom != null) {
                    PublishListener mpl = getListener(publishFrom.name());
                    if (mpl != null) {
                        mpl.onPublishEvent(PublishListener.PublishEvent.RETRY, bean);
                    }
                }
            }

        }
    }

    /**
     * Circle posts are stored under the user id alone, so they are shared across classes and
     * children. All other posts are stored under the user key. For example, user 12, class 34 and
     * child 5 give the key "12345" plus the suffix.
     */
    public void saveToStore(Context context) {
        TreeMap<String, WeiboPublishLocalBean> src = new TreeMap<>();
        TreeMap<String, WeiboPublishLocalBean> des = new TreeMap<>();
        String localId;
        WeiboPublishLocalBean bean;
        for (String key : beans.keySet()) {
            bean = beans.get(key);

            if (bean.publishFrom == WeiboPublishLocalBean.PublishFrom.CIRCLE) {
                localId = bean.localId;
                des.put(localId, bean);
            } else {
                localId = bean.localId;
                src.put(localId, bean);
            }

        }
        CacheUtils.save(context, userKey + storageSuffix, src);
        CacheUtils.save(context, userId + storageSuffix, des);
    }

    public void loadFromStore(Context context) {
        String userKey = "";
        if (App.getUserInfo() != null) {
            // The key joins user id, class id and child id with no separator.
            userKey = "" + App.getUserInfo().user_id + App.getUserInfo().class_id + App.getUserInfo().child_id;
            userId = App.getUserInfo().user_id;
        }
        // Stores are reloaded only when the key changes. Otherwise the in-memory lists are kept as
        // they are.
        if (!TextUtils.equals(this.userKey, userKey)) {
            this.userKey = userKey;
            Type type = new TypeToken<TreeMap<String, WeiboPublishLocalBean>>() {
            }.getType();
            beans = (TreeMap) CacheUtils.load(context, userKey + storageSuffix, type);
            if (beans == null) {
                beans = new TreeMap<>();
            }

            type = new TypeToken<TreeMap<String, WeiboPublishLocalBean>>() {
            }.getType();
            TreeMap<String, WeiboPublishLocalBean> des = (TreeMap) CacheUtils.load(context, userId + storageSuffix, type);
            if (des != null) {
                // Circle posts are merged on top, and on a localId clash they win.
                beans.putAll(des);
            }
            failedBeans.clear();
            restoreFailed();
        }
    }

    //加载缓存时，将失败的待发表任务缓存起来
    public void restoreFailed() {
        WeiboPublishLocalBean bean;
        for (String key : beans.keySet()) {
            bean = beans.get(key);
            if (bean.state == WeiboPublishLocalBean.PushlishState.FAIL) {
                failedBeans.put(bean.localId, bean);
            } else if (bean.draftInfo != null) {
                bean.state = WeiboPublishLocalBean.PushlishState.FAIL;
                failedBeans.put(bean.localId, bean);
                beans.put(bean.localId, bean);//同步下beans的状态
            }
        }
    }


    /**
     * Every post without a video is reset to CREATE and queued again. Video posts are only listed
     * as failed. Then every listener is told to refresh and the queue is started.
     */
    public synchronized void refresh(Context context) {
        if (beans.size() == 0) {
            loadFromStore(context);
        }
        if (beans == null || beans.size() == 0) return;

        failedBeans.clear();
        for (String key : beans.keySet()) {

            WeiboPublishLocalBean bean = beans.get(key);
            if (bean.draftInfo == null) {
                bean.state = WeiboPublishLocalBean.PushlishState.CREATE;
                if (queue.indexOf(bean.localId) < 0) {
                    queue.add(bean.localId);
                }
            } else {
                if (bean.state == WeiboPublishLocalBean.PushlishState.FAIL) {
                    failedBeans.put(bean.localId, bean);
                }
            }

        }

        PublishListener mpl = getListener(WeiboPublishLocalBean.PublishFrom.DYNAMIC.name());
        if (mpl != null) {
            mpl.onPublishEvent(PublishListener.PublishEvent.REFRESH, null);
        }


        for (String key : listeners.keySet()) {
            // Circle listeners are registered under keys that start with CIRCLE, so all of them
            // are refreshed.
            if (key.startsWith(WeiboPublishLocalBean.PublishFrom.CIRCLE.name())) {
                PublishListener mpl2 = listeners.get(key);
                if (mpl2 != null) {
                    mpl2.onPublishEvent(PublishListener.PublishEvent.REFRESH, null);
                }
            }

        }

        if (App.getAppType() == 1) {
            mpl = getListener(WeiboPublishLocalBean.PublishFrom.GROWTH.name());
            if (mpl != null) {
                mpl.onPublishEvent(PublishListener.PublishEvent.REFRESH, null);
            }
        } else if (App.getAppType() == 3) {
            mpl = getListener(WeiboPublishLocalBean.PublishFrom.COOK.name());
            if (mpl != null) {
                mpl.onPublishEvent(PublishListener.PublishEvent.REFRESH, null);
            }
        }
        enqueue(null);
    }

    /**
     * 更新持久内存的待发表数据集
     */
    private void updateStore(Context context, WeiboPublishLocalBean bean, PublishListener.PublishEvent action) {
        String userKey = bean.userKey;
        Type type = new TypeToken<TreeMap<String, WeiboPublishLocalBean>>() {
        }.getType();
        TreeMap<String, WeiboPublishLocalBean> treeMap = (TreeMap) CacheUtils.load(context, userKey + storageSuffix, type);

        if (action == PublishListener.PublishEvent.DELETE) {
            if (treeMap != null) {
                treeMap.remove(bean.localId);
            }
        } else if (action == PublishListener.PublishEvent.REFRESH) {
            if (treeMap != null) {
                treeMap.put(bean.localId, bean);
            }
        }
        CacheUtils.save(context, userKey + storageSuffix, treeMap);
    }

    /**
     * 用于sd空间不足时的提醒
     */
    public void showLowStorageDialog(final Context context, FragmentManager fm, final Class<?> clazz) {
        long freeMemory = DeviceUtils.getAvailableStorage(context);
        // 50 * 1024 * 1024 = 52,428,800 bytes.
        long MIN_FREE_MEMORY = 50 * 1024 * 1024;     //50M

        if (freeMemory < MIN_FREE_MEMORY) {
            YesNoDialogV2.newInstance(context.getString(R.string.sd_low_title), context.getString(R.string.sd_low_content),
                    context.getString(R.string.sd_low_cancel), context.getString(R.string.sd_low_ok), new StateListener() {
                        @Override
                        public void onShow() {
                            ActivityNavigator.startActivity(context, clazz);
                        }

                        @Override
                        public void onHide() {

                        }
                    }).showDialog(fm, "delete_publish_dialog");
        }
    }

    /**
     * Inserting at index 0 reverses the TreeMap order, so the list is sorted by localId as a
     * string, in descending order.
     */
    public ArrayList<WeiboPublishLocalBean> getBeansByFrom(WeiboPublishLocalBean.PublishFrom publishFrom) {
        ArrayList<WeiboPublishLocalBean> list = new ArrayList<>();
        WeiboPublishLocalBean bean;
        for (String key : beans.keySet()) {
            bean = beans.get(key);
            if (bean.publishFrom == publishFrom) {
                list.add(0, bean);
            }
        }
        return list;
    }

    public ArrayList<WeiboPublishLocalBean> getBeansByCircle(WeiboPublishLocalBean.PublishFrom publishFrom, String circleId, int mClassId) {
        ArrayList<WeiboPublishLocalBean> list = new ArrayList<>();
        WeiboPublishLocalBean bean;
        for (String key : beans.keySet()) {
            bean = beans.get(key);
            if (null == bean) {
                continue;
            }
            // With a circle id, a post is kept if it has no circle list and targets that circle
            // id. A single "-1" entry is kept only when mClassId is 99. Any other list must
            // contain the circle id.
            if (!TextUtils.isEmpty(circleId)) {
                if (ListUtils.size(bean.circle_ids) == 0 && !TextUtils.equals(bean.circle_id, circleId)) {
                    continue;
                }
                if (ListUtils.size(bean.circle_ids) == 1 && TextUtils.equals(bean.circle_ids.get(0), "-1") && mClassId != 99) {
                    continue;
                }
                if (ListUtils.size(bean.circle_ids) >= 1 && !TextUtils.equals(bean.circle_ids.get(0), "-1") && !bean.circle_ids.contains(circleId)) {
                    continue;
                }
            }
            if (bean.publishFrom == publishFrom) {
                list.add(0, bean);
            }
        }
        return list;
    }

    public ArrayList<WeiboPublishLocalBean> getFailedByFrom(WeiboPublishLocalBean.PublishFrom publishFrom) {
        ArrayList<WeiboPublishLocalBean> list = new ArrayList<>();
        WeiboPublishLocalBean bean;
        for (String key : failedBeans.keySet()) {
            // The post is looked up in beans, not failedBeans. For client type 1 every growth or
            // dynamic failure appears under either source.
            bean = beans.get(key);
            if (bean.publishFrom == publishFrom) {
                list.add(0, bean);
            } else if (App.getAppType() == 1 && (bean.publishFrom == WeiboPublishLocalBean.PublishFrom.GROWTH || bean.publishFrom == WeiboPublishLocalBean.PublishFrom.DYNAMIC)) {
                list.add(0, bean);
            }
        }
        return list;
    }


    /**
     * Queued posts are marked failed before saving, so after the next login they show up as failed
     * rather than being resent.
     */
    public void clearAll(Context context) {
        //将之前的全部置为失败
        int len = ListUtils.size(queue);
        for (int i = 0; i < len; i++) {
            if (beans != null && beans.containsKey(queue.get(i))) {
                beans.get(queue.get(i)).state = WeiboPublishLocalBean.PushlishState.FAIL;
            }
        }
        saveToStore(context);


        cancelAllNotifications();
        // "0" differs from any key that loadFromStore builds, so the next load always reloads.
        userKey = "0";
        listeners.clear();
        beans.clear();
        failedBeans.clear();
        queue.clear();
        busy = false;
    }

    public int countFailedByFrom(WeiboPublishLocalBean.PublishFrom publishFrom) {
        int count = 0;
        try {
            WeiboPublishLocalBean bean;
            for (String key : failedBeans.keySet()) {
                bean = failedBeans.get(key);
                if (bean.publishFrom == publishFrom) {
                    count++;
                } else if (App.getAppType() == 1 && bean.publishFrom != WeiboPublishLocalBean.PublishFrom.CIRCLE && (publishFrom == WeiboPublishLocalBean.PublishFrom.GROWTH || publishFrom == WeiboPublishLocalBean.PublishFrom.DYNAMIC)) {
                    count++;
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    public PublishListener getListener(String publishFrom) {
        return listeners.get(publishFrom);
    }

    public void registerListener(String publishFrom, PublishListener listener) {
        listeners.put(publishFrom, listener);
    }

    public void unregisterListener(String publishFrom) {
        if (listeners != null) {
            listeners.remove(publishFrom);
        }
    }

    public interface PublishListener {
        public void onPublishSuccess(WeiboPublishLocalBean localBean);

        public void onPublishProgress(WeiboPublishLocalBean bean, int progress);

        public void onPublishEvent(PublishEvent event, WeiboPublishLocalBean bean);

        public void onPublishFail(WeiboPublishLocalBean localBean);

        enum PublishEvent {
            Add, DELETE, RETRY, REFRESH
        }
    }

    /**
     * Opens the failure list from the notification and passes on "from". A new task is needed
     * because the start comes from a receiver context.
     */
    public static class NotificationClickReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Intent intent1 = new Intent(context, PublishFailAct.class);
            intent1.putExtra("from", intent.getIntExtra("from", 0));
            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent1);
        }
    }
}
