package net.torritra.wisdomtree.core.circle_common;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.provider.MediaStore;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

import net.torritra.utils.DeviceUtils;
import net.torritra.utils.FileUtils2;
import net.torritra.utils.ListUtils;
import net.torritra.utils.LogUtils2;
import net.torritra.utils.NetworkUtils;
import net.torritra.utils.image.ImageUtils;
import net.torritra.utils.image2.ImageLoaderUtil;
import net.torritra.utils.image2.ImageOptionsFactory;
import net.torritra.utils.media.album.PhotoData;
import net.torritra.utils.media.album.PhotoSelectActivity;
import net.torritra.utils.media.config.RecordManager;
import net.torritra.utils.media.result.VideoEditResult;
import net.torritra.widget.InternalGridView;
import net.torritra.widget.viewflow.CircleFlowIndicator;
import net.torritra.widget.viewflow.ViewFlow;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.act.PhotoVideoSelectActivity;
import net.torritra.wisdomtree.core.act.WebViewCoreAct;
import net.torritra.wisdomtree.core.adpater.ExpressionGridAdapter;
import net.torritra.wisdomtree.core.adpater.PhotoGridAdapter2;
import net.torritra.wisdomtree.core.base.BaseFragAct;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.bean.CircleV7Article;
import net.torritra.wisdomtree.core.bean.WeiboPublishLocalBean;
import net.torritra.wisdomtree.core.callback.SelectionListener;
import net.torritra.wisdomtree.core.callback.StateListener;
import net.torritra.wisdomtree.core.circle_common.adapter.FunctionAdapter;
import net.torritra.wisdomtree.core.circle_common.listener.CircleDataPresenter;
import net.torritra.wisdomtree.core.circle_common.bean.CircleRangeResult;
import net.torritra.wisdomtree.core.circle_common.bean.CircleV7LimitsResult;
import net.torritra.wisdomtree.core.circle_common.bean.GoodsInfoBean;
import net.torritra.wisdomtree.core.circle_common.navigation.CircleArticleNavigator;
import net.torritra.wisdomtree.core.circle_common.navigation.CircleInfoManager;
import net.torritra.wisdomtree.core.dialog.YesNoDialogV2;
import net.torritra.wisdomtree.core.frg.CircleVideoPreviewFrg;
import net.torritra.wisdomtree.core.frg.ThemeActivitiesFrg;
import net.torritra.wisdomtree.core.sensorsanalytics.SCHelperUtil;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.core.utils.EmoticonUtils;
import net.torritra.wisdomtree.core.utils.FileNameUtils;
import net.torritra.wisdomtree.core.utils.PublishUtils;
import net.torritra.wisdomtree.core.utils.SpanUtil;
import net.torritra.wisdomtree.net.JsonHelper;
import net.torritra.wisdomtree.net.bean.ThemeResult;
import net.torritra.wisdomtree.net.bean.UserInfo;
import net.torritra.wisdomtree.net.bean.VideoDraftInfo;
import net.torritra.wisdomtree.net.security.CacheUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布动态页面
 */
public class CirclePublishAct extends BaseFragAct implements ExpressionGridAdapter.OnExpressionSelectedListener,
        CircleDataPresenter, LinkPublishDialog.PublishCallback, SelectionListener {
    private String circleId = "";
    private String circleName;
    private String authorNick = "";
    private int circleType, contentType;//contentType 内容类型
    private EditText contentEdit;
    private InternalGridView picGrid;
    private InternalGridView moreGrid;
    private PhotoGridAdapter2 picAdapter;
    private FunctionAdapter moreAdapter;

    private LinearLayout photoLayout, videoLayout, linkTypeLayout, audioLayout;
    private LinearLayout activityLayout, operationLayout;
    private LinearLayout moreLayout;
    private RelativeLayout recordLayout;
    private RelativeLayout linkLayout;
    private VideoDraftInfo videoDraft = null;
    private boolean submitting = false;
    private boolean syncDiary = false;
    private ViewStub videoStub;
    private UserInfo userInfo;
    private int maxPicNum = 9;
    private ImageView thumbnailIv, moreIcon, rangeArrow, voiceDelIv, deleLinkIv, linkIconIv;
    private TextView sizeTv, activityTv, rangeText, voiceFileTv, linkNameTv, linkDescTv;
    private View contentView;
    private View expressionLayout, moreFunctionLayout;
    private View moduleContentView;
    private LinearLayout videoThumbnailLayout;
    private ArrayList<String> rangeIds = new ArrayList<>();
    private boolean rangeAll = true;

    private int screenHeight;//屏幕高度
    private int keyboardHeight;//软键盘弹起后所占高度
    //音频相关参数
    private String audioPath;
    private int audioLength;


    //分享相关变量
    private LinkPublishDialog shareDialog;
    private String linkInfo;
    private View syncDiaryLayout;
    private TextView syncDiaryTv;

    @Override
    public int getLayoutId() {
        return R.layout.frg_circle_publish;
    }

    @Override
    public boolean hasTitleBar() {
        return true;
    }

    private ExpressionGridAdapter bannerAdapter;

    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getIntent() == null) {
            return;
        }
        Bundle args = getIntent().getExtras();
        BundleParamsBean paramsBean = BundleParamsBean.getParamsBean(args);
        if (paramsBean == null) {
            return;
        }

        //获取屏幕高度
        screenHeight = DeviceUtils.getDisplayMetrics(context).heightPixels;
        circleId = paramsBean.getStrParam("id_key");
        circleType = paramsBean.getIntParam("circle_type");
        contentType = paramsBean.getIntParam("content_type");
        if (!TextUtils.isEmpty(circleId)) {
            circleName = paramsBean.getStrParam("circle_name_key");
            authorNick = paramsBean.getStrParam("circle_nick_key");
        } else {
            // The circle can also arrive as a JSON "params" extra. A missing key throws, leaving
            // circleId, circleName and authorNick as already read, so later fields may stay empty.
            try {
                String additionalParam = paramsBean.getStrParam("params");
                JSONObject jObj = new JSONObject(additionalParam);
                circleId = jObj.getString("circle_id");
                circleName = jObj.getString("circle_name");
                authorNick = jObj.getString("circle_user_nick");
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        // Defaults to 9 pictures. Circle type 5 publishes a single check-in picture, and this must
        // be set before the picture adapter is created below.
        maxPicNum = paramsBean.getIntParam("circle_pic_max_num", 9);
        if (circleType == 5) {
            applyTitleWithIconAndTextButton(circleName, R.drawable.icon_back, "打卡", true);
            maxPicNum = 1;
        } else if (circleType == 7) {
            applyTitleWithIconAndTextButton(getString(R.string.publish_weibo_of, "日志"), R.drawable.icon_back, "发布", true);
        } else if (circleType == 6) {
            applyTitleWithIconAndTextButton("参与话题", R.drawable.icon_back, "发布", true);
        } else {
            if (TextUtils.isEmpty(circleName)) {
                applyTitleWithIconAndTextButton(getString(R.string.publish_weibo_of, getString(R.string.dynamic)), R.drawable.icon_back, "发布", true);
            } else {
                applyTitleWithSubtitleAndIcon(getString(R.string.publish_weibo_of, getString(R.string.dynamic)), circleName,
                        R.drawable.icon_back, "发布");
            }
        }


        contentEdit = (EditText) findViewById(R.id.et_publish_content);
        activityTv = (TextView) findViewById(R.id.tv_activity);
        activityTv.setOnClickListener(this);

        operationLayout = (LinearLayout) findViewById(R.id.ll_operation);
        rangeLayout = (LinearLayout) findViewById(R.id.ll_range);
        rangeText = (TextView) findViewById(R.id.tv_range);
        rangeArrow = (ImageView) findViewById(R.id.iv_right_arrow);
        syncDiaryTv = (TextView) findViewById(R.id.tv_sync_diary);
        syncDiaryLayout = findViewById(R.id.ll_sync_diary);
        picGrid = (InternalGridView) findViewById(R.id.publish_pic_thumbnail_gv);
        picAdapter = new PhotoGridAdapter2(context, this, maxPicNum);
        picGrid.setAdapter(picAdapter);
        // 草稿
        String content = CacheUtils.getString(context, "circle_v7_cache");
        if (!TextUtils.isEmpty(content)) {
            contentEdit.setText(SpanUtil.toEmojiSpannableBottom(context, content, contentEdit.getTextSize()));
            CacheUtils.removeString(context, "circle_v7_cache");
            contentEdit.setSelection(content.length());
        }

        if (contentType == 1) {
            contentEdit.setHint(getResources().getString(R.string.class_star_dynamic));
        }
        contentView = findViewById(R.id.fl_content_view);
        contentView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Detects the soft keyboard by the content view shrinking by more than a third of
                // the screen, and records the height only once. For example, with screenHeight
                // 1920 the threshold is 640, and a bottom moving from 1800 to 1000 stores 800. The
                // "more" panel and its grid items are then sized to that height, so opening the
                // panel in place of the keyboard keeps the layout steady.
                if (oldBottom != 0 && bottom != 0 && oldBottom - bottom > screenHeight / 3 && keyboardHeight == 0) {
                    keyboardHeight = oldBottom - bottom;
                    if (keyboardHeight > 0) {
                        moreFunctionLayout.getLayoutParams().height = keyboardHeight;
                        moreAdapter.setItemHeight(keyboardHeight);
                    }

                }
            }
        });

        //初始化点击layout时间监听器
        initLayoutViews();

        videoStub = (ViewStub) findViewById(R.id.vstub_publish_video);
        videoStub.inflate();
        videoThumbnailLayout = (LinearLayout) findViewById(R.id.video_thumbnail_layout);
        videoThumbnailLayout.setVisibility(View.GONE);
        thumbnailIv = (ImageView) findViewById(R.id.video_thumbnail_iv);
        thumbnailIv.setOnClickListener(this);
        sizeTv = (TextView) findViewById(R.id.tv_size);
        sizeTv.setVisibility(View.VISIBLE);

        moreFunctionLayout = findViewById(R.id.rl_more_function);
        moreGrid = (InternalGridView) findViewById(R.id.gv_more_function);
        moreAdapter = new FunctionAdapter(context);
        moreGrid.setAdapter(moreAdapter);
        moreGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int resourceId = moreAdapter.getItem(position).resTxTId;
                if (resourceId == R.string.publish_circle_more_fun_goods) {
                    ActivityNavigator.startActivityForResult(context, GoodsChooseFrg.class, 1200);
                } else if (resourceId == R.string.topic_more) {
                    ActivityNavigator.startActivityForResult(context, ThemeActivitiesFrg.class, 99);
                }
            }
        });

        // 表情相关
        expressionLayout = findViewById(R.id.rl_expression);
        CircleFlowIndicator indic = (CircleFlowIndicator) findViewById(R.id.viewflowindic);
        ViewFlow viewFlow = (ViewFlow) findViewById(R.id.viewflow);
        bannerAdapter = new ExpressionGridAdapter(context);
        bannerAdapter.setExpressionListener(this);
        viewFlow.setAdapter(bannerAdapter, 0);
        viewFlow.setFlowIndicator(indic);
        // 语音
        recordLayout = (RelativeLayout) findViewById(R.id.rlRecord);
        voiceDelIv = (ImageView) findViewById(R.id.ivVoiceDel);
        voiceFileTv = (TextView) findViewById(R.id.tvVoiceFile);
        recordLayout.setOnClickListener(this);
        voiceDelIv.setOnClickListener(this);

        //分享
        linkLayout = (RelativeLayout) findViewById(R.id.rl_link);
        deleLinkIv = (ImageView) findViewById(R.id.dele_link_iv);
        linkNameTv = (TextView) findViewById(R.id.link_name_tv);
        linkDescTv = (TextView) findViewById(R.id.link_desc_tv);
        linkIconIv = (ImageView) findViewById(R.id.link_icon_iv);
        deleLinkIv.setOnClickListener(this);

        if (App.getAppType() == 1) {
            if (circleType == 99) {
                operationLayout.setVisibility(View.GONE);
                syncDiaryLayout.setVisibility(View.VISIBLE);
                syncDiary = false;
                syncDiaryTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        syncDiary = !syncDiary;
                        if (syncDiary) {
                            syncDiaryTv.setTextColor(getResources().getColor(R.color.color_ffffff));
                            syncDiaryTv.setBackgroundResource(R.drawable.bg_circle_28d19d_18dp);
                        } else {
                            syncDiaryTv.setTextColor(getResources().getColor(R.color.color_999999));
                            syncDiaryTv.setBackgroundResource(R.drawable.bg_f5f5f5f5_corners_22);
                        }
                    }
                });
            } else {
                operationLayout.setVisibility(View.GONE);
                syncDiaryLayout.setVisibility(View.GONE);
                syncDiary = false;
            }
            rangeDisplayText = circleName;
            rangeLayout.setVisibility(View.GONE);
        } else {
            operationLayout.setVisibility(View.VISIBLE);
            rangeLayout.setVisibility(View.VISIBLE);
            syncDiaryLayout.setVisibility(View.GONE);
            syncDiary = false;
            if (App.getAppType() == 2) {
                rangeArrow.setVisibility(View.GONE);
                rangeLayout.setOnClickListener(null);
            } else {
                rangeArrow.setVisibility(View.VISIBLE);
                rangeLayout.setOnClickListener(this);
            }

            // rangeIds still holds its initial list at this point, so this branch always runs and
            // seeds the single "-1" entry for the whole-range default.
            if (rangeIds != null || rangeAll) {
                rangeIds.clear();
                rangeIds.add("-1");
                if (App.getAppType() == 3) {
                    rangeDisplayText = getResources().getString(R.string.share_range_all_sm);
                } else {
                    rangeDisplayText = circleName;
                }
                rangeText.setText(Html.fromHtml(getString(R.string.publish_range, rangeDisplayText)));
            }

        }

        // 预设话题
        ThemeResult.Theme theme = (ThemeResult.Theme) paramsBean.getObjectParam("circle_topic", ThemeResult.Theme.class);
        if (theme != null && theme.id != 0) {
            activityTv.setVisibility(View.VISIBLE);
            activityTv.setText(theme.keyword);
            activityTv.setTag(theme);
            activityTv.setOnClickListener(null);
            operationLayout.setVisibility(View.GONE);
            // With a preset topic the range list is dropped, so publish() falls back to the single
            // circleId.
            rangeIds = null;
        }
        if (circleType == 99 || TextUtils.isEmpty(circleId)) {
            picGrid.setVisibility(View.VISIBLE);
            photoLayout.setVisibility(View.VISIBLE);
            if (contentType != 1) {
                videoLayout.setVisibility(View.VISIBLE);
                if (App.getAppType() == 1) {
                    activityLayout.setVisibility(View.GONE);
                } else {
                    activityLayout.setVisibility(View.VISIBLE);
                }
                audioLayout.setVisibility(View.VISIBLE);
                linkTypeLayout.setVisibility(View.VISIBLE);
            } else {
                videoLayout.setVisibility(View.GONE);
                activityLayout.setVisibility(View.GONE);
                audioLayout.setVisibility(View.GONE);
                linkTypeLayout.setVisibility(View.GONE);
            }
        }

        if (null == userInfo) {
            userInfo = App.getUserInfo();
        }
        // 检测权限
        CircleInfoManager.getInstance().loadArticleLimits(context, circleId, this);

        ArrayList<String> path = (ArrayList<String>) paramsBean.getObjectParam("circle_picture", ArrayList.class);
        if (ListUtils.size(path) > 0) {
            addPics(path);
        }

        // 录制的视频
        String path2 = paramsBean.getStrParam("path");
        String[] thumbnail = (String[]) paramsBean.getObjectParam("thumbnail", String[].class);
        String recordTime = paramsBean.getStrParam("recordTime");
        String videoHvga = paramsBean.getStrParam("videoHvga");
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("path", path2);
        bundle.putStringArray("thumbnail", thumbnail);
        bundle.putString("recordTime", recordTime);
        bundle.putString("videoHvga", videoHvga);
        intent.putExtra("qupai.edit.result", bundle);
        // Reuses the video-edit branch below with the recorded-video extras passed to this screen.
        // When no "path" extra was given, that branch stops at its empty-path check, so nothing
        // changes. This call must stay after all views are looked up, because the branch writes to
        // thumbnailIv and sizeTv.
        onActivityResult(10002, RESULT_OK, intent);


    }

    private LinearLayout rangeLayout;
    private String rangeDisplayText;

    private void initLayoutViews() {
        findViewById(R.id.ll_emo_layout).setOnClickListener(this);
        activityLayout = (LinearLayout) findViewById(R.id.ll_activity_layout);
        activityLayout.setOnClickListener(this);
        audioLayout = (LinearLayout) findViewById(R.id.ll_audio_layout);
        audioLayout.setOnClickListener(this);

        //分享链接
        linkTypeLayout = (LinearLayout) findViewById(R.id.ll_link_layout);
        linkTypeLayout.setOnClickListener(this);
        photoLayout = (LinearLayout) findViewById(R.id.ll_photo_layout);
        photoLayout.setOnClickListener(this);
        videoLayout = (LinearLayout) findViewById(R.id.ll_video_layout);
        videoLayout.setOnClickListener(this);
        moreLayout = (LinearLayout) findViewById(R.id.ll_more_layout);
        moreLayout.setOnClickListener(this);
        moreIcon = (ImageView) findViewById(R.id.iv_more);

        RelativeLayout publishTypeLayout = (RelativeLayout) findViewById(R.id.publish_type_layout);
        int count = publishTypeLayout.getChildCount();
        if (count != 0) {
            // Each publish-type button gets one sixth of the screen width.
            int width = DeviceUtils.getDisplayMetrics(context).widthPixels / 6;
            for (int i = 0; i < count; i++) {
                publishTypeLayout.getChildAt(i).getLayoutParams().width = width;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning to the app while the link dialog is open lets it re-read the clipboard for a
        // newly copied link.
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.checkClipboard();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_left) {// 左上角返回
            onBackPressed();
            return;
        } else if (id == R.id.btn_right_v7) {// 右上角发布
            if (expressionLayout.getVisibility() == View.VISIBLE) {
                expressionLayout.setVisibility(View.GONE);
            }
            if (moreFunctionLayout.getVisibility() == View.VISIBLE) {
                moreFunctionLayout.setVisibility(View.GONE);
                moreIcon.setActivated(false);
            }
            publish();
            CacheUtils.removeObject(context, "circle_range_list");

        } else if (id == R.id.ll_photo_layout) {//照片
            if (expressionLayout.getVisibility() == View.VISIBLE) {
                expressionLayout.setVisibility(View.GONE);
            }
            if (moreFunctionLayout.getVisibility() == View.VISIBLE) {
                moreFunctionLayout.setVisibility(View.GONE);
                moreIcon.setActivated(false);
            }
            onTapExit();
        } else if (id == R.id.ll_emo_layout) {//表情键盘
            if (expressionLayout.getVisibility() == View.GONE) {
                if (moreFunctionLayout.getVisibility() == View.VISIBLE) {
                    moreFunctionLayout.setVisibility(View.GONE);
                    moreIcon.setActivated(false);
                    expressionLayout.setVisibility(View.VISIBLE);
                } else {
                    View view = getCurrentFocus();
                    if (view != null) {
                        IBinder binder = view.getWindowToken();
                        hideKeyboard(binder);
                    }
                    // 显示---延迟,防止布局跳动
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            expressionLayout.setVisibility(View.VISIBLE);
                        }
                    }, 60);
                }

            } else {
                expressionLayout.setVisibility(View.GONE);
            }

        } else if (id == R.id.tv_activity) { //活动话题
            String str = context.getString(R.string.dialog_delete_tag2);
            YesNoDialogV2.newInstance(context.getString(R.string.dialog_title2), str, "确认删除", "返回", new StateListener() {
                @Override
                public void onShow() {

                }

                @Override
                public void onHide() {
                    activityTv.setText("");
                    activityTv.setVisibility(View.GONE);
                    activityTv.setTag(null);
                }
            }).showDialog(getSupportFragmentManager(), "latest_activity_tv_circle");

        } else if (id == R.id.ll_activity_layout) {
            if (expressionLayout.getVisibility() == View.VISIBLE) {
                expressionLayout.setVisibility(View.GONE);
            }
            if (moreFunctionLayout.getVisibility() == View.VISIBLE) {
                moreFunctionLayout.setVisibility(View.GONE);
                moreIcon.setActivated(false);
            }
            ActivityNavigator.startActivityForResult(this, ThemeActivitiesFrg.class, 99);
        } else if (id == R.id.ll_video_layout) {//视频
            RecordManager.getInstance().setCircleType(circleType);
            RecordManager.getInstance().openRecorder(this, 1);
            RecordManager.getInstance().notifyRecordProgress("发布动态", "视频", circleType);
            if (expressionLayout.getVisibility() == View.VISIBLE) {
                expressionLayout.setVisibility(View.GONE);
            }
            if (moreFunctionLayout.getVisibility() == View.VISIBLE) {
                moreFunctionLayout.setVisibility(View.GONE);
                moreIcon.setActivated(false);
            }
        } else if (id == R.id.ll_more_layout) {// 更多
            if (moreFunctionLayout.getVisibility() == View.GONE) {
                if (expressionLayout.getVisibility() == View.VISIBLE) {
                    expressionLayout.setVisibility(View.GONE);
                    moreFunctionLayout.setVisibility(View.VISIBLE);
                } else {
                    View view = getCurrentFocus();
                    if (view != null) {
                        IBinder binder = view.getWindowToken();
                        hideKeyboard(binder);
                    }
                    // 显示---延迟,防止布局跳动
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            moreFunctionLayout.setVisibility(View.VISIBLE);
                        }
                    }, 60);
                }
                moreIcon.setActivated(true);
            } else {
                moreFunctionLayout.setVisibility(View.GONE);
                moreIcon.setActivated(false);
            }
        } else if (id == R.id.video_thumbnail_iv) { //视频全屏预览
            if (videoDraft != null) {
                BundleParamsBean paramsBean = new BundleParamsBean();
                paramsBean.addParam("path", videoDraft.videoPath);
                ActivityNavigator.startActivityForResultWithParams(this, CircleVideoPreviewFrg.class, paramsBean,
                        77);
            }
        } else if (id == R.id.ll_range) {
            // 发布范围，跳转到选择范围列表
            BundleParamsBean paramsBean = new BundleParamsBean();
            paramsBean.addParam("title_name_key", "选择发布范围");
            ActivityNavigator.startActivityForResultWithParams(this, CircleSwitchAct.class, paramsBean, 1000);
        } else if (id == R.id.ll_audio_layout) {
            ActivityNavigator.startActivityForResultWithParams(this, CircleAudioFrg.class, new BundleParamsBean(), 1100);
        } else if (id == R.id.rlRecord) {
            if (!TextUtils.isEmpty(audioPath) && !new File(audioPath).exists()) {
                Toast.makeText(context, "文件不存在", Toast.LENGTH_SHORT).show();
            } else {
                BundleParamsBean bundle = new BundleParamsBean();
                bundle.addParam("filePath", audioPath);
                bundle.addParam("recordLength", audioLength);
                ActivityNavigator.startActivityWithParams(this, CircleAudioPlayFrg.class, bundle);
            }
        } else if (id == R.id.ivVoiceDel) {
            recordLayout.setVisibility(View.GONE);
            audioPath = "";
            picGrid.setVisibility(View.VISIBLE);
            videoThumbnailLayout.setVisibility(View.GONE);
            videoLayout.setEnabled(true);
            photoLayout.setEnabled(true);
            audioLayout.setEnabled(true);
            if (!TextUtils.isEmpty(audioPath)) {
                File file = new File(audioPath);
                if (file.exists()) {
                    file.delete();
                }
            }
        } else if (id == R.id.ll_link_layout) {
            SCHelperUtil.getInstance().track_click(context, SCHelperUtil.EventType.element_click.toString(), "发链接", "发动态");
            showLinkDialog();
        } else if (id == R.id.dele_link_iv) {
            picGrid.setVisibility(View.VISIBLE);
            linkLayout.setVisibility(View.GONE);
            setMediaState(3);
            linkInfo = "";
        } else {
            super.onClick(v);
        }
    }

    private void showLinkDialog() {
        if (shareDialog == null) {
            shareDialog = new LinkPublishDialog(context, this, getSupportFragmentManager());
        }
        shareDialog.show();
    }

    @Override
    public void onTapExit() {
        // The selector is asked only for the remaining slots, for example max 9 with 4 chosen
        // requests 5. Client type 1 uses a different picker and returns on request 191 instead of
        // 186.
        if (maxPicNum == ListUtils.size(picAdapter.getPicturePaths())) {
            Toast.makeText(context,
                    getResources().getString(R.string.circle_publish_pic_max_auto, maxPicNum),
                    Toast.LENGTH_SHORT).show();
        } else {

            if (App.getAppType() == 1) {
                Intent intent = new Intent(context, PhotoVideoSelectActivity.class);
                intent.putExtra("num", maxPicNum - ListUtils.size(picAdapter.getPicturePaths()));
                intent.putExtra("from", 190);
                startActivityForResult(intent, 191);
            } else {
                Intent intent = new Intent(context, PhotoSelectActivity.class);
                intent.putExtra("num", maxPicNum - ListUtils.size(picAdapter.getPicturePaths()));
                startActivityForResult(intent, 186);
            }
        }
    }

    @Override
    public void onSelectedIndex(int index) {
        if (ListUtils.size(picAdapter.getPicturePaths()) > 0) {
            // The index comes from the adapter's delete tap. Removing the last picture resets the
            // media state so the other types become available again.
            picAdapter.getPicturePaths().remove(index);
            picAdapter.notifyDataSetChanged();
            if (ListUtils.size(picAdapter.getPicturePaths()) == 0) {
                setMediaState(3);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1200 is handled before the result-code check. Goods deleted inside the chooser
        // must be removed from the attached card even when the user backs out. The static
        // deletedGoodsIds list is cleared afterwards, so it applies to one return only.
        if (requestCode == 1200) {
            if (moduleContentView != null && moduleContentView.getTag() != null) {
                Object object = moduleContentView.getTag();
                if (object == null) {
                    return;
                }
                if (object instanceof GoodsInfoBean) {
                    GoodsInfoBean bean = (GoodsInfoBean) object;
                    if (GoodsChooseFrg.deletedGoodsIds != null && GoodsChooseFrg.deletedGoodsIds.indexOf(bean.goods_id) >= 0) {
                        moduleContentView.setTag(null);
                        moduleContentView.setVisibility(View.GONE);
                    }
                    GoodsChooseFrg.deletedGoodsIds = null;
                }
            }
            // Only a confirmed choice carries a "goods" extra, so data is read only after
            // RESULT_OK.
            if (resultCode != RESULT_OK) {
                return;
            }
            GoodsInfoBean bean = (GoodsInfoBean) data.getSerializableExtra("goods");
            if (bean != null) {
                showCircleModule(bean);
                if (moreFunctionLayout.getVisibility() == View.VISIBLE) {
                    moreFunctionLayout.setVisibility(View.GONE);
                    moreIcon.setActivated(false);
                }
            }
        }
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 66:
                    videoDraft = (VideoDraftInfo) data.getSerializableExtra("draft");
                    if (videoDraft != null) {
                        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(
                                videoDraft.videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
                        // 当前页面显示视频缩略图
                        thumbnailIv.setImageBitmap(bitmap);
                        if (!TextUtils.isEmpty(videoDraft.publishContent)) {
                            contentEdit.setText(videoDraft.publishContent);
                        }
                        setMediaState(2);
                    }
                    break;
                case 186:
                    if (data != null) {
                        addPics(data.getStringArrayListExtra("imageFileList"));
                        setMediaState(1);
                    }
                    break;
                case 191:
                    if (data != null) {
                        ArrayList<String> paths = new ArrayList<>();
                        ArrayList<PhotoData> list = (ArrayList<PhotoData>) data.getSerializableExtra("map");
                        // Entries without a path are skipped, and an empty selection leaves the
                        // media state unchanged.
                        if (list == null || list.size() <= 0) {
                            break;
                        }
                        for (int i = 0; i < list.size(); i++) {
                            if (!TextUtils.isEmpty(list.get(i).path)) {
                                paths.add(list.get(i).path);
                            }
                        }
                        addPics(paths);
                        setMediaState(1);
                    }
                    break;
                case 99: {
                    ThemeResult.Theme theme = (ThemeResult.Theme) data
                            .getSerializableExtra("theme");
                    if (theme != null) {
                        activityTv.setVisibility(View.VISIBLE);
                        activityTv.setText(theme.keyword);
                        activityTv.setTag(theme);
                    }
                    break;
                }
                case 77:
                    if (data != null) {
                        int action = data.getIntExtra("action", 0);
                        if (action == 1) {
                            BitmapDrawable drawable = (BitmapDrawable) thumbnailIv.getDrawable();
                            if (drawable != null) {
                                drawable.getBitmap().isRecycled();
                            }
                            thumbnailIv.setImageBitmap(null);
                            videoDraft = null;
                            setMediaState(3);
                        }
                    }
                    break;
                case 1000: //选择范围回调
                    if (data != null) {
                        ArrayList<CircleRangeResult.CircleRange> list = (ArrayList<CircleRangeResult.CircleRange>) data
                                .getSerializableExtra("circle_range_checked_key");
                        rangeAll = data.getBooleanExtra("circle_range_is_checked_all_key", false);
                        // For client type 3 choosing all replaces the ids with "-1". For other
                        // clients the id list is left as it was and only the label changes.
                        if (rangeAll) {
                            if (rangeIds != null && ListUtils.size(rangeIds) > 0 && App.getAppType() == 3) {
                                rangeIds.clear();
                                rangeIds.add("-1");
                            }
                            if (App.getAppType() == 3) {
                                rangeDisplayText = getResources().getString(R.string.share_range_all_sm);
                            } else {
                                rangeDisplayText = circleName;
                            }
                        } else {
                            if (rangeIds != null) {
                                rangeIds.clear();
                                for (CircleRangeResult.CircleRange range : list) {
                                    rangeIds.add(range.id);
                                }
                            }
                            if (ListUtils.size(list) == 1) {
                                rangeDisplayText = list.get(0).name;
                            } else if (ListUtils.size(list) > 1) {
                                // With several ranges the label names the first one plus the
                                // count, for example "A等3组".
                                rangeDisplayText = list.get(0).name + "等" + ListUtils.size(list) + "组";
                            }
                        }
                        rangeText.setText(Html.fromHtml(getString(R.string.publish_range, rangeDisplayText)));
                    }
                    break;
                case 1100:
                    if (data != null) {
                        Bundle bundle = data.getExtras();
                        if (bundle != null) {
                            try {
                                // Audio is shown only when a non-empty path is returned, and its
                                // length is shown as a duration.
                                audioPath = bundle.getString("filePath", "");
                                audioLength = bundle.getInt("fileLength");
                                if (!TextUtils.isEmpty(audioPath)) {
                                    setMediaState(4);
                                    voiceFileTv.setText(com.DurationFormatter.formatDuration(audioLength));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
                case 10002:
                    VideoEditResult bean = new VideoEditResult(data);
                    if (bean.bundle == null || TextUtils.isEmpty(bean.getPath())) {
                        break;
                    }
                    if (videoDraft != null) {
                        FileUtils2.deletePath(videoDraft.videoPath.replace("file://", ""));
                        FileUtils2.deletePath(videoDraft.videoThumbnailPath.replace("file://", ""));
                    }
                    String[] path = bean.getThumbnails();
                    String videoPath;
                    String imgPath;
                    try {
                        String thumbPath = ImageUtils.getCompressedPath(context, path[0]);
                        // The video gets a unique name from the current millis plus a random part
                        // under TorveTia/Video. The thumbnail path is derived by replacing the "mp4"
                        // text, for example ".../video_a1700000000000_ab.mp4" becomes
                        // ".../video_a1700000000000_ab.jpg".
                        videoPath = FileUtils2.getRootPath(context) + "/TorveTia/Video/video_a" + System.currentTimeMillis()+ "_" + FileNameUtils.randomName() + ".mp4";
                        imgPath = videoPath.replace("mp4", "jpg");
                        LogUtils2.error("devtag", videoPath);
                        LogUtils2.error("devtag", imgPath);
                        File videoFile = ImageUtils.prepareFile(context, videoPath);
                        File imgFile = ImageUtils.prepareFile(context, imgPath);
                        File tempVideoPath = new File(bean.getPath());
                        // The editor's temporary video and the compressed thumbnail are moved into
                        // the final paths. Any exception here abandons the result without creating
                        // a draft.
                        tempVideoPath.renameTo(videoFile);
                        File tempThumbPath = new File(thumbPath);
                        tempThumbPath.renameTo(imgFile);
                    } catch (Exception e) {
                        e.printStackTrace();
                        break;
                    }
                    File videoFile = new File(videoPath);
                    // Converts bytes to megabytes with two decimals, for example 5,242,880 bytes
                    // gives "5.00".
                    double size = (videoFile.length() / 1024.0 / 1024.0);
                    DecimalFormat df = new DecimalFormat("0.00");
                    String videoSize = df.format(size);

                    if (videoFile.exists() && videoFile.length() != 0) {
                        videoDraft = new VideoDraftInfo();
                        videoDraft.videoPath = "file://" + videoPath;
                        videoDraft.videoThumbnailPath = "file://" + imgPath;
                        videoDraft.creatTime = System.currentTimeMillis();
                        Bitmap bitmap = BitmapFactory.decodeFile(imgPath);
                        thumbnailIv.setImageBitmap(bitmap);
                        setMediaState(2);
                        sizeTv.setText(getResources().getString(R.string.video_size,videoSize));
                        videoDraft.videoSize = videoSize + "M";
                        videoDraft.recordTime = bean.getRecordTime();
                        videoDraft.videoHvga = bean.getVideoHvga();
                        // Asks the media scanner to index external storage so the new files become
                        // visible to other apps.
                        scanMediaFile(Environment.getExternalStorageDirectory().getAbsolutePath());
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The module card is inflated from its stub on first use and reused afterwards. Its tag holds
     * the attached goods and is what publish() reads.
     */
    private void showCircleModule(Object contentObj) {
        moduleContentView = findViewById(R.id.rl_circle_module_content);
        if (moduleContentView == null) {
            ViewStub moduleStub = (ViewStub) findViewById(R.id.vstub_publish_circle_module);
            if (moduleStub != null) {
                moduleStub.inflate();
            }
            moduleContentView = findViewById(R.id.rl_circle_module_content);
            moduleContentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Object object = view.getTag();
                    if (object != null && object instanceof GoodsInfoBean) {
                        GoodsInfoBean bean = (GoodsInfoBean) object;
                        BundleParamsBean paramsBean2 = new BundleParamsBean();
                        paramsBean2.addParam("web_url", bean.goods_url);
                        ActivityNavigator.startActivityWithParams(context, WebViewCoreAct.class, paramsBean2);
                    }
                }
            });
        }
        moduleContentView.setVisibility(View.VISIBLE);
        moduleContentView.setTag(contentObj);
        ImageView iconIv = (ImageView) findViewById(R.id.iv_circle_module_pic);
        TextView nameTv = (TextView) findViewById(R.id.tv_circle_module_name);
        TextView descTv = (TextView) findViewById(R.id.tv_circle_module_desc);
        TextView typeTv = (TextView) findViewById(R.id.tv_circle_module_type);
        if (contentObj instanceof GoodsInfoBean) {
            GoodsInfoBean bean = (GoodsInfoBean) contentObj;
            ImageLoaderUtil.displayImage(iconIv, bean.thumb,
                    ImageOptionsFactory.getInstance().getResourceOptions(R.drawable.circle_bg_default_1_1));
            nameTv.setText(bean.name);
            nameTv.setTextColor(getResources().getColor(R.color.color_333333));
            descTv.setText("¥ " + bean.price);
            descTv.setTextColor(getResources().getColor(R.color.color_ff6666));
            typeTv.setText(R.string.publish_circle_more_fun_goods);
        }
    }

    /**
     * 设置动态媒体显示状态
     *
     * @param state 1 图片 2 视频 4 音频 5 链接 其他 重置
     */
    public void setMediaState(int state) {
        if (state == 1) {//照片
            if (picGrid.getVisibility() == View.GONE) {
                picGrid.setVisibility(View.VISIBLE);
            }

            if (videoThumbnailLayout.getVisibility() == View.VISIBLE) {
                videoThumbnailLayout.setVisibility(View.GONE);
            }

            if (recordLayout.getVisibility() == View.VISIBLE) {
                recordLayout.setVisibility(View.GONE);
            }
            audioPath = "";

            videoLayout.setEnabled(false);
            audioLayout.setEnabled(false);
            linkTypeLayout.setEnabled(false);
        } else if (state == 2) {//视频
            if (picGrid.getVisibility() == View.VISIBLE) {
                picGrid.setVisibility(View.GONE);
            }

            if (videoThumbnailLayout.getVisibility() == View.GONE) {
                videoThumbnailLayout.setVisibility(View.VISIBLE);
            }

            if (recordLayout.getVisibility() == View.VISIBLE) {
                recordLayout.setVisibility(View.GONE);
            }
            audioPath = "";
            photoLayout.setEnabled(false);
            audioLayout.setEnabled(false);
            linkTypeLayout.setEnabled(false);
        } else if (state == 4) {//录音
            if (picGrid.getVisibility() == View.VISIBLE) {
                picGrid.setVisibility(View.GONE);
            }
            if (videoThumbnailLayout.getVisibility() == View.VISIBLE) {
                videoThumbnailLayout.setVisibility(View.GONE);
            }
            if (recordLayout.getVisibility() == View.GONE) {
                recordLayout.setVisibility(View.VISIBLE);
            }

            videoLayout.setEnabled(false);
            photoLayout.setEnabled(false);
            linkTypeLayout.setEnabled(false);
        } else if (state == 5) {//分享连接
            if (picGrid.getVisibility() == View.VISIBLE) {
                picGrid.setVisibility(View.GONE);
            }
            if (videoThumbnailLayout.getVisibility() == View.VISIBLE) {
                videoThumbnailLayout.setVisibility(View.GONE);
            }

            if (recordLayout.getVisibility() == View.VISIBLE) {
                recordLayout.setVisibility(View.GONE);
            }
            audioPath = "";

            videoLayout.setEnabled(false);
            audioLayout.setEnabled(false);
            photoLayout.setEnabled(false);
        } else {
            audioPath = "";
            picGrid.setVisibility(View.VISIBLE);
            videoThumbnailLayout.setVisibility(View.GONE);
            videoLayout.setEnabled(true);
            photoLayout.setEnabled(true);
            audioLayout.setEnabled(true);
            linkTypeLayout.setEnabled(true);
        }
    }

    public void addPics(ArrayList<String> paths) {
        // Duplicates and empty paths are dropped within this batch only; paths already in the
        // adapter are not checked.
        if (ListUtils.size(paths) >= 1) {
            String path;
            ArrayList<String> newPaths = new ArrayList<>();
            for (int i = 0; i < paths.size(); i++) {
                path = paths.get(i);
                if (!TextUtils.isEmpty(path)) {
                    if (newPaths.indexOf(path) <= -1) {
                        newPaths.add(path);
                    }
                }
            }
            picAdapter.addPicturePaths(newPaths);
            picAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onExpressionSelected(final int groupId, final int index) {
        // Inserts the emoji image span at the cursor on the UI thread, because the callback may
        // come from the expression pager.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String emoji = EmoticonUtils.getEmoticonCode(groupId, index);
                SpannableString expressionSp = SpanUtil.toImageSpannable(context,
                        emoji, contentEdit.getTextSize());
                contentEdit.getText().insert(contentEdit.getSelectionStart(),
                        expressionSp);
            }
        });
    }

    public void publish() {
        // Guards against a double tap on the publish button. The flag is set once validation
        // passes and is cleared only by the mobile-data dialog's hide or cancel, since every other
        // path finishes the activity.
        if (submitting) {
            return;
        }

        String summary = contentEdit.getText().toString();
        if (contentType != 1) {
            // Newlines and spaces are ignored when judging whether text was entered. Text-only
            // posts need at least 5 such characters. Any picture or video lifts both checks, and
            // audio or a link skips them entirely.
            String strTemp = summary.replace("\n", "").replace(" ", "");
            if (TextUtils.isEmpty(audioPath) && TextUtils.isEmpty(linkInfo)) {
                if (TextUtils.isEmpty(strTemp) && ListUtils.size(picAdapter.getPicturePaths()) < 1
                        && videoDraft == null) {
                    Toast.makeText(this, R.string.weibo_content_cant_be_null,
                            Toast.LENGTH_SHORT).show();
                    return;
                } else if (strTemp.length() < 5 && ListUtils.size(picAdapter.getPicturePaths()) <= 0 && videoDraft == null) {
                    Toast.makeText(this, R.string.weibo_content_must_than_ten,
                            Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    // When media is attached and the text is only whitespace, an empty status is
                    // sent instead of the raw blanks.
                    if ((ListUtils.size(picAdapter.getPicturePaths()) > 0 || videoDraft != null) && TextUtils.isEmpty(strTemp)) {
                        summary = strTemp;
                    }
                }
            } else {
                if (TextUtils.isEmpty(strTemp)) {
                    summary = strTemp;
                }
            }
        } else {
            // Content type 1 requires at least one picture; the text may be empty.
            if (ListUtils.size(picAdapter.getPicturePaths()) < 1) {
                Toast.makeText(context,
                        R.string.img_not_empty,
                        Toast.LENGTH_SHORT).show();
                return;
            }
        }

        submitting = true;
        final WeiboPublishLocalBean publishBean = new WeiboPublishLocalBean();
        publishBean.status = summary;
        publishBean.video_name = "";
        publishBean.pics = "";
        publishBean.keyword = "";
        publishBean.sync = syncDiary ? 1 : 0;
        publishBean.publishFrom = WeiboPublishLocalBean.PublishFrom.CIRCLE;

        // The local id comes from the current time in millis and identifies this post in the
        // publish queue.
        publishBean.localId = System.currentTimeMillis() + "";

        publishBean.content_type = contentType;

        if (moduleContentView != null && moduleContentView.getTag() != null) {
            Object object = moduleContentView.getTag();
            if (object != null && object instanceof GoodsInfoBean) {
                GoodsInfoBean bean = (GoodsInfoBean) object;
                publishBean.page = new CircleV7Article.Page();
                publishBean.page.theme = 1;
                publishBean.page.title = bean.name;
                publishBean.page.subTitle = "¥ " + bean.price;
                publishBean.page.url = bean.goods_url;
                publishBean.page.oriType = CircleArticleNavigator.ArticleType.WebPage_01.name();
                publishBean.page.iconUrl = bean.thumb;
                publishBean.page.pageUIStyle = 2;
                publishBean.page.pageType = "Goods_1";
            }
        }


        // Client type 3 posts to the chosen range list, where "-1" stands for all. The list is
        // null when a topic was preset in onCreate, and then the single circleId is sent.
        if (App.getAppType() == 3 && rangeIds != null) {
            publishBean.circle_ids = rangeIds;
        } else {
            publishBean.circle_id = circleId;
        }

        Object obj = activityTv.getTag();
        if (obj != null) {
            ThemeResult.Theme theme = (ThemeResult.Theme) obj;
            publishBean.topic_id = theme.id + "";
        }
        publishBean.autho_name = authorNick;
        if (!TextUtils.isEmpty(rangeDisplayText)) {
            publishBean.range = "发布到：" + rangeDisplayText;
        }
        publishBean.draftInfo = videoDraft;

        publishBean.circle_type = circleType;
        publishBean.circle_name = circleName;

        // Pictures, video and audio are mutually exclusive here. Pictures win, then video, then
        // audio, matching how setMediaState disables the other entry buttons.
        if (ListUtils.size(picAdapter.getPicturePaths()) > 0) {
            publishBean.localPicPaths = (ArrayList<String>) picAdapter.getPicturePaths();
        } else {
            if (videoDraft != null) {
                publishBean.draftInfo = videoDraft;
                // On a connected non-wifi network, publishing a video waits for confirmation. The
                // dialog's onShow callback enqueues the post and finishes the activity, while
                // hiding or cancelling the dialog re-enables publishing.
                if (NetworkUtils.isConnected(context) && NetworkUtils.getNetworkType(context) != NetworkUtils.NetworkType.wifi) {
                    YesNoDialogV2 dialogf = YesNoDialogV2.newInstance("", context.getString(R.string.video_update_not_wifi), context.getString(R.string.cal), context.getString(R.string.still_publish), new StateListener() {
                        @Override
                        public void onShow() {
                            PublishUtils.getInstance().enqueue(publishBean);
                            finish();
                        }

                        @Override
                        public void onHide() {
                            submitting = false;
                        }
                    });
                    dialogf.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            submitting = false;
                        }
                    });
                    dialogf.showDialog(getSupportFragmentManager(), "show_dialog");
                    return;
                }
            } else if (!TextUtils.isEmpty(audioPath)) {
                publishBean.audio_time = audioLength;
                publishBean.audio_url = audioPath;
            }
        }
        // The link travels as the JSON built in onPublish, alongside whatever media fields were
        // set.
        if (!TextUtils.isEmpty(linkInfo)) {
            publishBean.link_info = linkInfo;
        }

        PublishUtils.getInstance().enqueue(publishBean);
        finish();
    }

    /**
     * Only an EditText or RelativeLayout in focus is tested. A touch on the exact border counts as
     * outside.
     */
    private boolean isOutsideEditText(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText || (v instanceof RelativeLayout))) {
            int[] leftTop = {0, 0};
            // 获取控件在窗口中位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right && event.getY() > top
                    && event.getY() < bottom) {

                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // On finger up, a touch outside the focused field hides the keyboard. Otherwise an open
        // expression or "more" panel is collapsed, so the keyboard and a panel never show
        // together.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            View v = getCurrentFocus();
            if (isOutsideEditText(v, event)) {
                hideKeyboard(v.getWindowToken());
            } else {
                if (expressionLayout.getVisibility() == View.VISIBLE) {
                    expressionLayout.setVisibility(View.GONE);
                } else if (moreFunctionLayout.getVisibility() == View.VISIBLE) {
                    moreFunctionLayout.setVisibility(View.GONE);
                    moreIcon.setActivated(false);
                }
            }
        }
        return super.dispatchTouchEvent(event);
    }

    private void hideKeyboard(IBinder token) {
        if (token != null) {
            InputMethodManager mInputMethodManager = (InputMethodManager) context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            mInputMethodManager.hideSoftInputFromWindow(token,
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    @Override
    public void onLimitsLoaded(CircleV7LimitsResult.Limit limit) {
        if (limit != null && limit.moduleLimit != null) {
            // The "more" entry appears only for client type 1 and only when the server allows more
            // functions or topics.
            if ((limit.moduleLimit.isShowMore() || limit.moduleLimit.isShowTopic()) && App.getAppType() == 1) {
                moreLayout.setVisibility(View.VISIBLE);
                moreAdapter.setItems(limit.moduleLimit.getModuleList());
            } else {
                moreLayout.setVisibility(View.GONE);
            }
        } else {
            moreLayout.setVisibility(View.GONE);
        }

        // Server limits decide which media buttons show only for a specific circle that is not
        // type 99. Without a limit object every entry is hidden.
        if (circleType != 99 && !TextUtils.isEmpty(circleId)) {
            if (limit != null) {
                if (limit.pic) {
                    picGrid.setVisibility(View.VISIBLE);
                    photoLayout.setVisibility(View.VISIBLE);
                } else {
                    picGrid.setVisibility(View.GONE);
                    photoLayout.setVisibility(View.GONE);
                }

                if (limit.video) {
                    videoLayout.setVisibility(View.VISIBLE);
                } else {
                    videoLayout.setVisibility(View.GONE);
                }

                if (limit.joinTopic && App.getAppType() != 1) {
                    activityLayout.setVisibility(View.VISIBLE);
                } else {
                    activityLayout.setVisibility(View.GONE);
                }

                if (limit.audio) {
                    audioLayout.setVisibility(View.VISIBLE);
                } else {
                    audioLayout.setVisibility(View.GONE);
                }

                if (limit.link) {
                    linkTypeLayout.setVisibility(View.VISIBLE);
                } else {
                    linkTypeLayout.setVisibility(View.GONE);
                }

            } else {
                photoLayout.setVisibility(View.GONE);
                picGrid.setVisibility(View.GONE);

                videoLayout.setVisibility(View.GONE);

                activityLayout.setVisibility(View.GONE);

                audioLayout.setVisibility(View.GONE);
                moreLayout.setVisibility(View.GONE);
                linkTypeLayout.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void onBackPressed() {
        // 保存草稿
        String content = contentEdit.getText().toString();
        // Unsent text is kept as a draft for the next visit. Video files are deleted, because a
        // video draft is not restored.
        if (!TextUtils.isEmpty(content)) {
            CacheUtils.putString(context, "circle_v7_cache", content);
        }
        // 退出清除范围缓存
        CacheUtils.removeObject(context, "circle_range_list");

        // 删除视频草稿文件
        if (videoDraft != null) {
            FileUtils2.deletePath(videoDraft.videoPath.replace("file://", ""));
            FileUtils2.deletePath(videoDraft.videoThumbnailPath.replace("file://", ""));
        }
        finish();
    }

    private void scanMediaFile(String filePath) {
        // Before API 19 a media-mounted broadcast triggers the rescan, and later versions use
        // MediaScannerConnection.
        if(Build.VERSION.SDK_INT < 19){
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
                    Uri.parse("file://" + filePath)));
        } else {
            MediaScannerConnection.scanFile(App.getInstance(), new String[]{ filePath }, null,
                    new MediaScannerConnection.OnScanCompletedListener() {

                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                            Log.i("ExternalStorage", "Scanned " + path + ":");
                            Log.i("ExternalStorage", "-> uri=" + uri);
                        }
                    });
        }
    }

    @Override
    public void onPublish(String url, String title, String subTitle, String picUrl) {
        CircleV7Article.ShareLinkInfo shareLinkInfo = new CircleV7Article.ShareLinkInfo();
        shareLinkInfo.share_url = url;
        shareLinkInfo.share_title = title;
        shareLinkInfo.share_sub_title = subTitle;
        shareLinkInfo.share_image_url = picUrl;
        shareLinkInfo.share_type = 1;
        picGrid.setVisibility(View.GONE);
        linkLayout.setVisibility(View.VISIBLE);
        // Stores the link as JSON for publish(), and state 5 hides pictures, video and audio.
        linkInfo = JsonHelper.getInstance().toJson(shareLinkInfo);
        linkDescTv.setText(subTitle);
        linkNameTv.setText(title);
        ImageLoaderUtil.displayImage(linkIconIv, picUrl,
                ImageOptionsFactory.getInstance().getResourceOptions(R.drawable.photo_fail));
        setMediaState(5);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (shareDialog != null) {
            shareDialog.hideKeyboard();
        }
    }
}
