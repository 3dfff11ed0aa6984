package net.torritra.wisdomtree.core.utils;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.torvetia.plugin.sharelibrary.ShareManager;
import com.torvetia.plugin.sharelibrary.bean.ShareBean;

import java.util.HashMap;

import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.bean.ChannelListResult;
import net.torritra.wisdomtree.core.bean.CircleV7Article;
import net.torritra.wisdomtree.core.bean.CircleV7ArticleShareRequest;
import net.torritra.wisdomtree.core.bean.CircleV7ArticleShareResult;
import net.torritra.wisdomtree.core.circle_common.CircleShareAct;
import net.torritra.wisdomtree.core.circle_common.bean.CircleShareBean;
import net.torritra.wisdomtree.core.circle_common.bean.NoticeShareRequest;
import net.torritra.wisdomtree.core.circle_common.bean.ShareCircleResult;
import net.torritra.wisdomtree.core.circle_common.bean.ShareNoticeResult;
import net.torritra.wisdomtree.core.circle_common.bean.TaskShareRequest;
import net.torritra.wisdomtree.core.dialog.ShareTetradDialog;
import net.torritra.wisdomtree.core.sensorsanalytics.SCHelperUtil;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.KindergartenShareRq;
import net.torritra.wisdomtree.net.bean.TimelineShareResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wraps the share requests: each method asks the server for share content, then opens a share
 * dialog whose callback forwards the chosen platform. The context must be a FragmentActivity,
 * since every dialog is shown through its support fragment manager.
 */
public class ShareHelper {
    private Context context;
    /**
     * Replaced on every successful response, so it only ever refers to the most recently built
     * dialog.
     */
    private ShareTetradDialog dialog;

    public ShareHelper(Context context) {
        super();
        this.context = context;
    }

    /**
     * 首页食谱，园所新闻，动态，日记分享
     */
    public void shareKindergarten(final KindergartenShareRq postData, String from) {
        // Request errors are ignored and no dialog appears; the trailing false is passed through
        // to RequestManager unchanged.
        RequestManager.getInstance().request(context, ApiUrls.SHARE_KINDERGARTEN, postData, TimelineShareResult.class, new ResponseCallback<TimelineShareResult>() {

            @Override
            public void onSuccess(final TimelineShareResult result) {
                // A null result shows nothing; its fields are read only later, when a platform is
                // picked.
                if (result != null) {
                    dialog = new ShareTetradDialog(context, new ShareTetradDialog.ShareListener() {
                        @Override
                        public void onShare(String platform) {
                            ShareBean shareBean = new ShareBean();
                            shareBean.platform = platform;
                            shareBean.title = result.title;
                            shareBean.content = result.summary;
                            shareBean.thumb_pic = result.icon;
                            shareBean.share_url = result.url;
                            // The shareType string picks the "share_classfication" tag. Only
                            // grouptimeline and diary also carry post_id; any other type gets no
                            // extra points.
                            if (TextUtils.equals("recipes", postData.shareType)) {
                                shareBean.addPoint("share_classfication", "食谱");
                            } else if (TextUtils.equals("schoolnews", postData.shareType)) {
                                shareBean.addPoint("share_classfication", "园所新闻");
                            } else if (TextUtils.equals("grouptimeline", postData.shareType)) {
                                shareBean.addPoint("share_classfication", "动态");
                                // The object_id + "" concatenation turns a null id into the text
                                // "null" rather than failing.
                                shareBean.addPoint("post_id", postData.object_id + "");
                            } else if (TextUtils.equals("diary", postData.shareType)) {
                                shareBean.addPoint("share_classfication", "日记");
                                shareBean.addPoint("post_id", postData.object_id + "");
                            }
                            ShareManager.getInstance(context).share(context, shareBean);
                        }
                    });
                    // A newly built dialog is not yet visible, so this check does not stop a
                    // second tap from opening another one.
                    if (!dialog.isVisible()) {
                        dialog.showDialog(((FragmentActivity) context).getSupportFragmentManager(), "Share_Kindergarten_Dialog");
                    }
                }
            }

            @Override
            public void onError(int errorCode, Object obj) {
            }
        }, false);
    }

    /**
     * 首页食谱，园所新闻，动态，日记分享
     */
    public void shareKindergartenSecond(final KindergartenShareRq postData, String from) {
        // Same flow as shareKindergarten, but against the SHARE_KINDERGARTEN_SECOND endpoint.
        RequestManager.getInstance().request(context, ApiUrls.SHARE_KINDERGARTEN_SECOND, postData, TimelineShareResult.class, new ResponseCallback<TimelineShareResult>() {

            @Override
            public void onSuccess(final TimelineShareResult result) {
                if (result != null) {
                    dialog = new ShareTetradDialog(context, new ShareTetradDialog.ShareListener() {
                        @Override
                        public void onShare(String platform) {
                            ShareBean shareBean = new ShareBean();
                            shareBean.platform = platform;
                            shareBean.title = result.title;
                            shareBean.content = result.summary;
                            shareBean.thumb_pic = result.icon;
                            shareBean.share_url = result.url;
                            if (TextUtils.equals("recipes", postData.shareType)) {
                                shareBean.addPoint("share_classfication", "食谱");
                            } else if (TextUtils.equals("schoolnews", postData.shareType)) {
                                shareBean.addPoint("share_classfication", "园所新闻");
                            } else if (TextUtils.equals("grouptimeline", postData.shareType)) {
                                shareBean.addPoint("share_classfication", "动态");
                                shareBean.addPoint("post_id", postData.object_id + "");
                            } else if (TextUtils.equals("diary", postData.shareType)) {
                                shareBean.addPoint("share_classfication", "日记");
                                shareBean.addPoint("post_id", postData.object_id + "");
                            }
                            ShareManager.getInstance(context).share(context, shareBean);
                        }
                    });
                    if (!dialog.isVisible()) {
                        dialog.showDialog(((FragmentActivity) context).getSupportFragmentManager(), "Share_Kindergarten_Dialog");
                    }
                }
            }

            @Override
            public void onError(int errorCode, Object obj) {
            }
        }, false);
    }

    /**
     * 圈子文章分享
     */
    public void shareCircleArticle(final CircleV7ArticleShareRequest postData, final CircleV7Article article, final ChannelListResult.Channel mClassificationType) {
        RequestManager.getInstance().request(context, ApiUrls.SHARE_CIRCLE_ARTICLE, postData, CircleV7ArticleShareResult.class, new ResponseCallback<CircleV7ArticleShareResult>() {

            @Override
            public void onSuccess(final CircleV7ArticleShareResult result) throws Exception {
                // Both the result and its data are required, because every branch below reads
                // result.data.
                if (result == null || result.data == null) {
                    return;
                }

                dialog = new ShareTetradDialog(context, new ShareTetradDialog.ShareListener() {
                    @Override
                    public void onShare(String platform) {

                        // "ClassCircle" is handled inside the app: it opens CircleShareAct and
                        // reports the event directly, instead of going through ShareManager.
                        if (platform.equals("ClassCircle")) {// 班级圈
                            CircleShareBean shareBean = new CircleShareBean();
                            shareBean.circle_id = postData.circle_id;
                            shareBean.article_id = postData.article_id;
                            shareBean.link_url = result.data.url;
                            shareBean.link_title = result.data.title;
                            // An empty sub title is sent on purpose, never the article note.
                            shareBean.link_sub_title = "";
                            shareBean.link_pic = result.data.icon;
                            shareBean.is_share_to_circle = 1;

                            CircleShareAct.start(context, shareBean);

                            // 神策标记
                            JSONObject mJSONObject = new JSONObject();
                            try {
                                mJSONObject.put("share_mode", "动态");
                                mJSONObject.put("share_classfication", "圈子");
                                // Maps circle_type codes to labels; 6 and any unknown code map to
                                // null, so circle_classfication is left unset.
                                HashMap<Integer, String> data_list = new HashMap<>();
                                data_list.put(1, "官方圈");
                                data_list.put(2, "兴趣圈");
                                data_list.put(3, "普通圈");
                                data_list.put(4, "家庭圈");
                                data_list.put(5, "打卡圈");
                                data_list.put(7, "成长日记");
                                data_list.put(99, "班级圈");
                                // JSONObject.put with a null value removes the key, so an unknown
                                // circle type leaves the field out of the event.
                                mJSONObject.put("circle_classfication", data_list.get(postData.circle_type));
                                mJSONObject.put("post_id", TextUtils.isEmpty(postData.article_id) ? "" : postData.article_id);
                                mJSONObject.put("circle_id", TextUtils.isEmpty(postData.circle_id) ? "" : postData.circle_id);
                                mJSONObject.put("circle_name", TextUtils.isEmpty(postData.circle_name) ? "" : postData.circle_name);
                                mJSONObject.put("article_title", TextUtils.isEmpty(result.data.title) ? "" : result.data.title);
                                mJSONObject.put("wisdomID", "");
                                mJSONObject.put("wisdom_name", "");
                                mJSONObject.put("content_channel", mClassificationType == null ? "" : mClassificationType.channel_name);
                                mJSONObject.put("content_source", "");
                                String user_type = "";
                                // Only user types 1 to 3 get a label; every other type is reported
                                // as an empty string.
                                if (App.getAppType() == 1) {
                                    user_type = "家长";
                                } else if (App.getAppType() == 2) {
                                    user_type = "教师";
                                } else if (App.getAppType() == 3) {
                                    user_type = "园领导";
                                }
                                mJSONObject.put("user_type", user_type);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Runs even if a put failed, sending whatever fields were set before
                            // the exception.
                            SCHelperUtil.getInstance().track_JSONObject(context, SCHelperUtil.EventType.share.toString(), mJSONObject);
                        } else {
                            ShareBean shareBean = new ShareBean();
                            shareBean.platform = platform;
                            shareBean.title = result.data.title;
                            shareBean.content = result.data.note;
                            shareBean.thumb_pic = result.data.icon;
                            shareBean.share_url = result.data.url;
                            // The same code table as the ClassCircle branch; keep the two in step.
                            HashMap<Integer, String> data_list = new HashMap<>();
                            data_list.put(1, "官方圈");
                            data_list.put(2, "兴趣圈");
                            data_list.put(3, "普通圈");
                            data_list.put(4, "家庭圈");
                            data_list.put(5, "打卡圈");
                            data_list.put(7, "成长日记");
                            data_list.put(99, "班级圈");
                            shareBean.addPoint("circle_classfication", data_list.get(postData.circle_type));
                            shareBean.addPoint("share_classfication", "圈子");
                            shareBean.addPoint("post_id", TextUtils.isEmpty(postData.article_id) ? "" : postData.article_id);
                            shareBean.addPoint("circle_id", TextUtils.isEmpty(postData.circle_id) ? "" : postData.circle_id);
                            shareBean.addPoint("circle_name", TextUtils.isEmpty(postData.circle_name) ? "" : postData.circle_name);
                            ShareManager.getInstance(context).share(context, shareBean);
                        }
                    }
                });
                if (!dialog.isVisible()) {
                    // The class circle entry is added only for a type-1 user with style 1, an
                    // open_type 1 article, and a circle that is not type 99.
                    if (App.getAppType() == 1 && article.open_type == 1
                            && postData.circle_type != 99 && App.getUserInfo() != null
                            && App.getUserInfo().style == 1) {
                        Bundle bundle = new Bundle();
                        bundle.putString("classCircle", "1");
                        dialog.setArguments(bundle);
                    }
                    dialog.showDialog(((FragmentActivity) context).getSupportFragmentManager(), "Share_CircleV7_Dialog");
                }
            }

            @Override
            public void onError(int errorCode, Object obj) {
            }
        }, false);
    }

    /**
     * 任务分享
     */
    public void shareTask(final TaskShareRequest postData) {
        // When no one is logged in, nothing is requested and nothing happens.
        if (UserSessionManager.getInstance().isLoggedIn(context)) {
            RequestManager.getInstance().request(context, ApiUrls.SHARE_TASK, postData, ShareCircleResult.class, new ResponseCallback<ShareCircleResult>() {

                @Override
                public void onSuccess(final ShareCircleResult result) {
                    // Both the result and its data are required, because onShare reads
                    // result.data.
                    if (result == null || result.data == null) {
                        return;
                    }
                    dialog = new ShareTetradDialog(context, new ShareTetradDialog.ShareListener() {
                        @Override
                        public void onShare(String platform) {
                            ShareBean shareBean = new ShareBean();
                            shareBean.platform = platform;
                            shareBean.title = result.data.title;
                            shareBean.content = result.data.note;
                            shareBean.thumb_pic = result.data.icon;
                            shareBean.share_url = result.data.url;
                            ShareManager.getInstance(context).share(context, shareBean);
                        }
                    });
                    if (!dialog.isVisible()) {
                        dialog.showDialog(((FragmentActivity) context).getSupportFragmentManager(), "Share_Task_Record_Dialog");
                    }
                }

                @Override
                public void onError(int errorCode, Object obj) {
                }
            }, false);
        }
    }

    /**
     * 公告的分享
     */
    public void shareNotice(final NoticeShareRequest postData) {
        if (UserSessionManager.getInstance().isLoggedIn(context)) {
            RequestManager.getInstance().request(context, ApiUrls.SHARE_NOTICE, postData, ShareNoticeResult.class, new ResponseCallback<ShareNoticeResult>() {

                @Override
                public void onSuccess(final ShareNoticeResult result) {
                    // Notice results carry their fields at the top level, not under data.
                    if (result != null) {
                        dialog = new ShareTetradDialog(context, new ShareTetradDialog.ShareListener() {
                            @Override
                            public void onShare(String platform) {
                                ShareBean shareBean = new ShareBean();
                                shareBean.platform = platform;
                                shareBean.title = result.title;
                                shareBean.content = result.summary;
                                shareBean.thumb_pic = result.icon;
                                shareBean.share_url = result.url;
                                ShareManager.getInstance(context).share(context, shareBean);
                            }
                        });
                        if (!dialog.isVisible()) {
                            dialog.showDialog(((FragmentActivity) context).getSupportFragmentManager(), "Share_Notice_Dialog");
                        }
                    }
                }

                @Override
                public void onError(int errorCode, Object obj) {
                }
            }, false);
        }
    }
}
