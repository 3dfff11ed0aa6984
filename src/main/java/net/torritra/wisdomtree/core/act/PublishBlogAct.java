package net.torritra.wisdomtree.core.act;

import android.app.Activity;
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
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

import net.torritra.utils.ClassUtils;
import net.torritra.utils.FileUtils2;
import net.torritra.utils.ListUtils;
import net.torritra.utils.NetworkUtils;
import net.torritra.utils.SensitiveWordFilter;
import net.torritra.utils.image.ImageUtils;
import net.torritra.utils.image2.ImageLoaderUtil;
import net.torritra.utils.image2.ImageOptionsFactory;
import net.torritra.utils.media.album.PhotoSelectActivity;
import net.torritra.utils.media.config.RecordManager;
import net.torritra.utils.media.result.VideoEditResult;
import net.torritra.widget.DensityUtils;
import net.torritra.widget.InternalGridView;
import net.torritra.widget.viewflow.CircleFlowIndicator;
import net.torritra.widget.viewflow.ViewFlow;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.adpater.ExpressionGridAdapter;
import net.torritra.wisdomtree.core.adpater.PhotoGridAdapter2;
import net.torritra.wisdomtree.core.base.BaseFragAct;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.bean.CircleV7Article;
import net.torritra.wisdomtree.core.bean.TimeLineResult;
import net.torritra.wisdomtree.core.bean.WeiboPublishLocalBean;
import net.torritra.wisdomtree.core.callback.SelectionListener;
import net.torritra.wisdomtree.core.callback.StateListener;
import net.torritra.wisdomtree.core.dialog.ChoosePicDialog;
import net.torritra.wisdomtree.core.dialog.ChooseVideoDialog;
import net.torritra.wisdomtree.core.dialog.YesNoDialogV2;
import net.torritra.wisdomtree.core.frg.CircleVideoPreviewFrg;
import net.torritra.wisdomtree.core.frg.GiftBagPopupFrg;
import net.torritra.wisdomtree.core.frg.ThemeActivitiesFrg;
import net.torritra.wisdomtree.core.sensorsanalytics.SCHelperUtil;
import net.torritra.wisdomtree.core.stat.TabStatManager;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.core.utils.EmoticonUtils;
import net.torritra.wisdomtree.core.utils.FileNameUtils;
import net.torritra.wisdomtree.core.utils.PublishUtils;
import net.torritra.wisdomtree.core.utils.SpanUtil;
import net.torritra.wisdomtree.net.bean.LatestActivityResult;
import net.torritra.wisdomtree.net.bean.VideoDraftInfo;
import net.torritra.wisdomtree.net.security.CacheUtils;

public class PublishBlogAct extends BaseFragAct implements ExpressionGridAdapter.OnExpressionSelectedListener, SelectionListener, ChoosePicDialog.PicSelectListener {

    public final static String ACTIVITY = "activity";
    public static final int REQ_CODE_RECORDE = 0;
    private final static int REQ_CHOOSE_PIC = 186;
    private final static int REQ_CODE_CHOOSE = 99;
    private final static int REQ_CODE_VIDEO_CHOICE = 66;
    private final static int REQ_CODE_CLASS_LIST = 55;
    public final static int REQ_EDIT_VIDEO = 10002;

    private ViewStub videoStub;
    private int publishType;
    private int isFirstPublish;
    private int jumpType; //跳转类型

    private LinearLayout publishTypeLayout;

    private RelativeLayout expressionLayout;

    private ArrayList<String> picPaths = new ArrayList<String>();
    private InternalGridView picGrid;
    private LinearLayout videoThumbLayout;
    private ImageView videoThumbView;
    private EditText contentEdit;

    private TextView classNameView;
    private boolean syncToDiary = true;

    private ArrayList<String> cachedItems;
    private VideoDraftInfo videoDraft = null;
    private TextView videoSizeText;

    private PhotoGridAdapter2 picAdapter;
    private CheckBox syncDiaryCb;

    private View shareArticleLayout;
    private ImageView shareImage;
    private TextView shareTitleView;
    private String shareImageUrl, shareTitle, shareUrl;
    private String shareActivityTitle, shareActivityUrl;
    private String circleId, articleIdStr;
    private int shareArticleId;
    private int shareCommentType;


    private TextView activityTagView;
    private View classLayout, syncDiaryLayout;
    private String mPublishContent;

    public LatestActivityResult latestActivity = null;

    public static void launch(int publishType, String title, Context context, String content, int isFirstPublish) {
        Bundle bundle = new Bundle();
        bundle.putInt("TYPE", publishType);
        bundle.putString("title", title);
        bundle.putString("content", content);
        bundle.putInt("isFirst", isFirstPublish);
        Intent intent = new Intent(context, PublishBlogAct.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void launchWithBundle(Context context, Bundle bundle) {
        Intent intent = new Intent(context, PublishBlogAct.class);
        intent.putExtras(bundle);
        intent.putExtra("qupai.edit.result", bundle);
        context.startActivity(intent);
    }

    public static void launchForResult(int requestCode, Activity context, Bundle bundle) {
        Intent intent = new Intent(context, PublishBlogAct.class);
        intent.putExtras(bundle);
        intent.putExtra("qupai.edit.result", bundle);
        context.startActivityForResult(intent, requestCode);
    }

    public static void launchFromFragment(int publishType, int requestCode, int titleRes, Fragment fragment, int isFirst) {
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("TYPE", publishType);
        bundle.putString("title", fragment.getString(titleRes));
        bundle.putInt("isFirst", isFirst);
        Intent intent = new Intent(fragment.getActivity(), PublishBlogAct.class);
        intent.putExtras(bundle);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_publish_blog;
    }

    @Override
    public boolean hasTitleBar() {
        return true;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    public final static int TYPE_IMAGE = 1;
    public final static int TYPE_VIDEO = 2;

    private int mainType = 1; //主类型

    private void initViews() {

        applyTitleWithIcons(String.format(getString(R.string.publish_weibo_of), getString(R.string.dynamic)), R.drawable.icon_back, R.drawable.icon_done);

        cachedItems = new ArrayList<String>();
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Without extras, none of the views are bound, and later handlers that use them would
        // throw.
        if (bundle != null) {
            publishType = bundle.getInt("TYPE");
            isFirstPublish = bundle.getInt("isFirst");
            jumpType = bundle.getInt("jump_type");
            shareActivityTitle = bundle.getString("share_activity_title");
            shareActivityUrl = bundle.getString("share_activity_url");
            mPublishContent = bundle.getString("content");
            shareFlag = bundle.getInt("isShare");
            shareImageUrl = bundle.getString("shareImageUrl");
            shareTitle = bundle.getString("shareTitle");
            shareUrl = bundle.getString("shareUrl");
            circleId = bundle.getString("circle_id");
            articleIdStr = bundle.getString("article_id");
            shareArticleId = bundle.getInt("articleId");
            shareCommentType = bundle.getInt("commentType");

            // A missing share title falls back to a placeholder, so the share card and link info
            // never carry an empty title.
            if (TextUtils.isEmpty(shareTitle)) {
                shareTitle = "[暂无标题]";
            }


            activityTagView = (TextView) findViewById(R.id.tv_activity);
            contentEdit = (EditText) findViewById(R.id.publish_content);
            contentEdit.setOnClickListener(this);

            shareArticleLayout = findViewById(R.id.layout_article_share);
            shareImage = (ImageView) findViewById(R.id.share_image);
            shareTitleView = (TextView) findViewById(R.id.share_title);

            // Precedence for the initial text: a shared activity title wrapped as title#url#, then
            // passed-in content, then the saved draft. The draft is removed once it has been
            // restored.
            if (!TextUtils.isEmpty(shareActivityTitle)) {
                contentEdit.setText(shareActivityTitle + "#" + shareActivityUrl + "#");
            } else if (!TextUtils.isEmpty(mPublishContent)) {
                contentEdit.setText(mPublishContent);
            } else {
                String cacheContent = CacheUtils.getString(context, "weibo_cache");
                if (!TextUtils.isEmpty(cacheContent)) {
                    contentEdit.setText(SpanUtil.toEmojiSpannable(context, cacheContent, contentEdit.getTextSize()));
                    CacheUtils.remove(context, "weibo_cache");
                }

            }


            activityTagView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String deleteDialogContent;
                    if (App.getAppType() == 1) {
                        deleteDialogContent = PublishBlogAct.this.context.getString(R.string.dialog_delete_tag);
                    } else {
                        deleteDialogContent = PublishBlogAct.this.context.getString(R.string.dialog_delete_tag2);
                    }

                    YesNoDialogV2.newInstance(PublishBlogAct.this.context.getString(R.string.dialog_title2), deleteDialogContent, "确认删除", "返回", new StateListener() {
                        @Override
                        public void onShow() {

                        }

                        @Override
                        public void onHide() {
                            activityTagView.setText("");
                            activityTagView.setVisibility(View.GONE);
                        }
                    }).showDialog(getSupportFragmentManager(), "latest_activity_tv_circle");
                }
            });

            picGrid = (InternalGridView) findViewById(R.id.publish_pic_thumbnail_gv);

            picAdapter = new PhotoGridAdapter2(this, this);
            picGrid.setAdapter(picAdapter);

            videoStub = (ViewStub) findViewById(R.id.vstub_publish_video);
            // The stubs are inflated before the find calls below, because their views exist only
            // after inflation.
            videoStub.inflate();
            videoThumbLayout = (LinearLayout) findViewById(R.id.video_thumbnail_layout);
            videoThumbLayout.setVisibility(View.GONE);
            videoThumbView = (ImageView) findViewById(R.id.video_thumbnail_iv);
            videoThumbView.setOnClickListener(this);
            videoSizeText = (TextView) findViewById(R.id.tv_size);
            videoSizeText.setVisibility(View.VISIBLE);

            ViewStub bottomStub = (ViewStub) findViewById(R.id.vstub_publish_bottom);
            bottomStub.inflate();

            publishTypeLayout = (LinearLayout) findViewById(R.id.publish_type_layout);

            int itemCount = publishTypeLayout.getChildCount();
            for (int index = 0; index < itemCount; index++) {
                View typeItem = publishTypeLayout.getChildAt(index);
                // The child index is used as the action code in onPublishTypeClicked: 0 camera, 1
                // album, 2 video, 3 activity, 4 emoticon. The order of the children in the layout
                // must match.
                typeItem.setTag(index);
                typeItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int type = (Integer) v.getTag();
                        onPublishTypeClicked(type);
                    }
                });
            }

            if (App.getAppType() == 1) {
                syncDiaryLayout = findViewById(R.id.publish_sync_diary_layout);
                syncDiaryCb = (CheckBox) findViewById(R.id.sync_diary_cb);
                setupShareLayout(itemCount);
                // Sync to diary is offered only when not sharing and the share card is hidden;
                // otherwise it is forced off.
                if (shareFlag == 0 && shareArticleLayout.getVisibility() != View.VISIBLE) {
                    syncDiaryLayout.setVisibility(View.VISIBLE);
                    syncDiaryCb.setChecked(true);
                    syncDiaryCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (App.getAppType() == 1) {
                                TabStatManager.getInstance().logEvent("DongTai_DongTai_FaBuDongTai_TBDCZRJ", "click");
                            }
                            syncToDiary = isChecked;
                        }
                    });
                } else {
                    syncDiaryLayout.setVisibility(View.GONE);
                    syncDiaryCb.setChecked(false);
                    syncToDiary = false;
                }

            } else if (App.getAppType() == 3) {
                classLayout = findViewById(R.id.publish_to_class_layout);
                classLayout.setVisibility(View.VISIBLE);

                classNameView = (TextView) findViewById(R.id.publish_to_class_tv);
                // "0" means no class has been chosen yet; it is sent as class_id for client type
                // 3.
                classNameView.setTag("0");
                classLayout.setOnClickListener(this);

                setupShareLayout(itemCount);
            } else if (App.getAppType() == 2) {
                classLayout = findViewById(R.id.publish_to_class_layout);
                classLayout.setVisibility(View.VISIBLE);

                classNameView = (TextView) findViewById(R.id.publish_to_class_tv);
                classNameView.setText(App.getUserInfo().class_name);

                View canChooseIcon = findViewById(R.id.iv_can_choose);//班级不可选，尖角不显示

                canChooseIcon.setVisibility(View.GONE);
                setupShareLayout(itemCount);
                if (publishType == 16) {
                    LinearLayout layoutVideo = (LinearLayout) findViewById(R.id.video_ll);
                    layoutVideo.setVisibility(View.GONE);
                    LinearLayout act_ll = (LinearLayout) findViewById(R.id.act_ll);
                    act_ll.setVisibility(View.GONE);
                    String hint = getResources().getString(R.string.class_star_dynamic);
                    contentEdit.setHint(hint);
                }
            }

            expressionLayout = (RelativeLayout) findViewById(R.id.rl_expression);

            CircleFlowIndicator indic = (CircleFlowIndicator) findViewById(R.id.viewflowindic);
            ViewFlow viewFlow = (ViewFlow) findViewById(R.id.viewflow);

            ExpressionGridAdapter adapter = new ExpressionGridAdapter(context);
            adapter.setExpressionListener(this);
            viewFlow.setAdapter(adapter, 0);
            viewFlow.setFlowIndicator(indic);

            // Runs before the video replay, so an "activity" tag and "imageFileList" passed by the
            // caller are applied first; if both images and a video arrive, the later
            // updateMediaMode(TYPE_VIDEO) leaves video mode showing.
            applyIntentExtras(intent);
            // Replays the launch intent as an edited-video result with RESULT_OK, so a launch
            // that carries "qupai.edit.result" fills in the video draft at once; any other intent
            // falls through because VideoEditResult then has no bundle or path.
            onActivityResult(REQ_EDIT_VIDEO,RESULT_OK,intent);

            String text = contentEdit.getText().toString();
            if(!TextUtils.isEmpty(text)&&text.length()>0){
                contentEdit.setSelection(text.length());

            }


            if (App.getAppType() == 2) {
                TabStatManager.getInstance().logEvent("DongTai-0-DongTaiFaBu-P", "load");
            } else if (App.getAppType() == 3) {
                TabStatManager.getInstance().logEvent("DongTai-0-FaBuDongTai-P", "load");
            } else if (App.getAppType() == 1) {
                TabStatManager.getInstance().logEvent("DongTai_DongTai_FaBuDongTai_P", "load");
            }

            SCHelperUtil.getInstance().track_app_browse(context, "发布动态", "", "", "", "");
        }
    }

    private void setupShareLayout(int itemCount) {

        // shareFlag comes from the "isShare" extra; any non-zero value turns on share mode.
        if (shareFlag != 0) {
            shareArticleLayout.setVisibility(View.VISIBLE);

            shareArticleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(shareUrl)) {
                        Toast.makeText(PublishBlogAct.this.context, "无效的分享链接！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (!TextUtils.isEmpty(circleId) && !TextUtils.isEmpty(articleIdStr) && App.getAppType() == 1) {
                        BundleParamsBean bundleParamsBean = new BundleParamsBean();
                        CircleV7Article article = new CircleV7Article();
                        article.circle_id = circleId;
                        article.article_id = articleIdStr;
                        bundleParamsBean.addParam("params", article);
                        bundleParamsBean.addParam("jump_is_from_jpush", true);
                        Class<?> circleDetailFragment = null;
                        try {
                            circleDetailFragment = ClassUtils.loadClass("net.torritra.wisdomtree.parent.circle.CircleMainFrg");
                            ActivityNavigator.startActivityWithParams(PublishBlogAct.this.context, circleDetailFragment, bundleParamsBean);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (shareArticleId != 0 && shareCommentType != 0) {
                        BundleParamsBean params = new BundleParamsBean();
                        params.addParam("web_url", shareUrl).addParam("web_title", shareTitle).addParam("articleId", shareArticleId).addParam("commentType", shareCommentType);
                        ActivityNavigator.startActivityForResultWithParams((Activity) PublishBlogAct.this.context, WebViewDetailArticleAct.class, params, shareCommentType);
                    } else {
                        BundleParamsBean bundleParamsBean = new BundleParamsBean();
                        bundleParamsBean.addParam("web_url", shareUrl);//分享链接
                        bundleParamsBean.addParam("web_title", shareTitle);
                        ActivityNavigator.startActivityWithParams(PublishBlogAct.this.context, WebViewDetailAct.class, bundleParamsBean);
                    }
                }
            });

            picGrid.setVisibility(View.GONE);
            // When sharing, every publish action except the last child is hidden, and the last
            // child gets a 20dp left margin.
            for (int index = 0; index < itemCount; index++) {
                View typeItem = publishTypeLayout.getChildAt(index);
                typeItem.setTag(index);
                if (index == itemCount - 1) {
                    typeItem.setVisibility(View.VISIBLE);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    params.leftMargin = DensityUtils.dip2px(PublishBlogAct.this, 20.0F);

                    typeItem.setLayoutParams(params);

                    shareTitleView.setText(shareTitle);
                    ImageLoaderUtil.displayImage(shareImage, shareImageUrl, ImageOptionsFactory.getInstance().getResourceOptions(R.drawable.default_bg));
                } else {
                    typeItem.setVisibility(View.GONE);
                }
            }
        } else {
            shareArticleLayout.setVisibility(View.GONE);
        }
    }

    //分享进入时不为0
    private int shareFlag;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.publish_content) {//内容
            if (App.getAppType() == 1) {
                TabStatManager.getInstance().logEvent("DongTai_DongTai_FaBuDongTai_NRTJ", "click");
            }
            if (expressionLayout.getVisibility() == View.VISIBLE) {
                expressionLayout.setVisibility(View.GONE);
            }
        } else if (id == R.id.btn_right) {//发送
            if (App.getAppType() == 1) {
                TabStatManager.getInstance().logEvent("DongTai_DongTai_FaBuDongTai_TJ", "click");
            }
            if (100 == jumpType) {

                TabStatManager.getInstance().logEvent("XiaoXi-QinZiFuWu-FaBuDongTai-TiJiao", "click");
            }
            // Content checks are skipped when a share link is present, so a share can be sent with
            // no text.
            if(TextUtils.isEmpty(shareUrl)){
                String string = contentEdit.getText().toString();

                // Text that is empty or only whitespace, with no pictures and no video, is
                // rejected.
                if ((TextUtils.isEmpty(string) || string.trim().length() == 0) && picPaths.size()<1 && videoDraft==null) {
                    Toast.makeText(this, R.string.weibo_content_cant_be_null, Toast.LENGTH_SHORT).show();
                    return;
                } else if (string.length() < 5 && picPaths.size() <=0 && videoDraft==null) {
                    Toast.makeText(this, R.string.weibo_content_must_than_ten, Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            submitPublish();

            if (App.getAppType() == 2) {
                TabStatManager.getInstance().logEvent("DongTai-0-DongTaiFaBu-FaBu", "click");
            } else if (App.getAppType() == 3) {
                TabStatManager.getInstance().logEvent("DongTai-0-FaBuDongTai-FaBu", "click");
            }


        } else if (id == R.id.btn_left) {
            if (100 == jumpType) {
                TabStatManager.getInstance().logEvent("XiaoXi-QinZiFuWu-FaBuDongTai-FanHui", "click");
            }
            onBackPressed();
        } else if (id == R.id.video_thumbnail_iv) {
            if (videoDraft == null) {
                return;
            }
            BundleParamsBean paramsBean = new BundleParamsBean();
            paramsBean.addParam("path", videoDraft.videoPath);
            ActivityNavigator.startActivityForResultWithParams(this, CircleVideoPreviewFrg.class, paramsBean, 77);
        } else if (id == R.id.publish_to_class_layout) {
            Intent intent = new Intent(this, SMChooseAct.class);
            startActivityForResult(intent, REQ_CODE_CLASS_LIST);
        }

        super.onClick(v);
    }

    private void onPublishTypeClicked(int type) {
        // Every action except the emoticon toggle (4) closes the emoticon panel.
        if (type != 4) {
            if (expressionLayout.getVisibility() == View.VISIBLE) {
                expressionLayout.setVisibility(View.GONE);
            }
        }
        if (type == 0) {//拍照
            if (App.getAppType() == 1) {
                TabStatManager.getInstance().logEvent("DongTai_DongTai_FaBuDongTai_PZ", "click");
            }
            // 30 is the picture limit; the gallery is asked for only the remaining count (30 -
            // current size).
            if (ListUtils.size(picPaths) == 30) {
                Toast.makeText(context, R.string.publish_pic_max, Toast.LENGTH_SHORT).show();
                return;
            }
            onPicSourceSelected(0);

        } else if (type == 1) {//相册
            if (App.getAppType() == 1) {
                TabStatManager.getInstance().logEvent("DongTai_DongTai_FaBuDongTai_XZZP", "click");
            }
            if (ListUtils.size(picPaths) == 30) {
                Toast.makeText(context, R.string.publish_pic_max, Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent = new Intent(this, PhotoSelectActivity.class);
            intent.putExtra("num", 30 - picPaths.size());
            startActivityForResult(intent, REQ_CHOOSE_PIC);
        } else if (type == 2) {//视频
            if (App.getAppType() == 1) {
                TabStatManager.getInstance().logEvent("DongTai_DongTai_FaBuDongTai_SPPS", "click");
                SCHelperUtil.getInstance().track_click(context, SCHelperUtil.EventType.element_click.toString(), "发布动态-视频", "班级");

            }
            // This condition is the same as the one in the next else-if, so that branch is never
            // reached; non-members of client type 1 get the choice dialog, and everyone else opens
            // the recorder with request code 1.
            if ((App.getAppType() == 1 && App.getUserInfo().is_member == 0)) {
                new ChooseVideoDialog(this, new ChooseVideoDialog.VideoChoiceListener() {
                    @Override
                    public void onUploadLocalVideo() {
                        // Both upload choices only show the membership dialog; only recording
                        // (onRecordVideo) goes ahead for non-members.
                        TabStatManager.getInstance().logPageExit("JZ_DongTai_FBDT_SP_BDSP", "click");
                        SCHelperUtil.getInstance().track_click(context, SCHelperUtil.EventType.element_click.toString(), "上传本地视频动态", "班级");
                        showVipDialog();//本地视频
                    }

                    @Override
                    public void onUploadLongVideo() {
                        TabStatManager.getInstance().logPageExit("JZ_DongTai_FBDT_SP_GQCSP", "click");
                        SCHelperUtil.getInstance().track_click(context, SCHelperUtil.EventType.element_click.toString(), "上传长视频动态", "班级");
                        showVipDialog();//长视频
                    }

                    @Override
                    public void onRecordVideo() {
                        RecordManager.getInstance().openRecorder(PublishBlogAct.this, 0);
                    }
                }).showDialog(getSupportFragmentManager(), "");

            } else if ((App.getAppType() == 1 && App.getUserInfo().is_member == 0)) {
                RecordManager.getInstance().openRecorder(this, 0);

            } else {
                RecordManager.getInstance().openRecorder(this, 1);
            }
        } else if (type == 3) {//活动
            if (App.getAppType() == 1) {
                TabStatManager.getInstance().logEvent("DongTai_DongTai_FaBuDongTai_XZZTHD", "click");
            }
            ActivityNavigator.startActivityForResult(this, ThemeActivitiesFrg.class, REQ_CODE_CHOOSE);
        } else if (type == 4) {//表情
            if (App.getAppType() == 1) {
                TabStatManager.getInstance().logEvent("DongTai_DongTai_FaBuDongTai_BQTJ", "click");
            }
            int visibility = expressionLayout.getVisibility();
            if (visibility == View.GONE) {
                expressionLayout.setVisibility(View.VISIBLE);
            } else {
                expressionLayout.setVisibility(View.GONE);
            }
        }
    }

    private void showVipDialog() {
        TabStatManager.getInstance().logPageExit("JZ_DongTai_FBDT_SP_LJKT", "click");
        YesNoDialogV2.newInstance("", "这是星苗会员专属功能，立即开通会员享受该特权？", "取消", "立即开通", new StateListener() {
            @Override
            public void onShow() {
                SCHelperUtil.getInstance().track_click(context, SCHelperUtil.EventType.element_click.toString(), "上传地视-立即开通", "班级");
                new GiftBagPopupFrg(context, null, App.getUserInfo().is_member, null).showDialog(getSupportFragmentManager(), "");
            }

            @Override
            public void onHide() {

            }
        }).showDialog(getSupportFragmentManager(), "");
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        // Every cancelled or failed result is dropped here, including the replay made from
        // initViews.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQ_CHOOSE_PIC:
                applyIntentExtras(data);
                break;

            case REQ_EDIT_VIDEO://编辑剪切视频返回
                VideoEditResult edited = new VideoEditResult(data);
                if (edited.bundle != null && !TextUtils.isEmpty(edited.getPath())) {
                    String[] thumbnails = edited.getThumbnails();
                    String path;
                    String thumbnailPath;

                    try {
                        // Uses the first thumbnail, so an empty thumbnail array throws and the
                        // catch below returns without changing the draft.
                        String mimiCompressedPath = ImageUtils.getCompressedPath(context, thumbnails[0]); //剪切后视频封面的压缩图片
                        //创建视频文件
                        path = FileUtils2.getExternalStoragePath(context) + "/Sprout/Video/video_a" + System.currentTimeMillis() + "_" + FileNameUtils.randomName() + ".mp4";
                        // Replaces every "mp4" in the path, so the directory part of the path must
                        // not contain that text or the cover lands somewhere else.
                        thumbnailPath = path.replace("mp4", "jpg");
                        File outFile = ImageUtils.prepareOutputFile(context, path);// 存放视频
                        File thumbnailOutFile = ImageUtils.prepareOutputFile(context, thumbnailPath);//存放视频截图

                        File sf = new File(edited.getPath());//剪切后视频路径
                        // If either move fails, the result is dropped and the current draft is
                        // kept.
                        if (!sf.renameTo(outFile)) {//移动剪切后的视频及视频封面
                            return;
                        }

                        File thumb = new File(mimiCompressedPath);
                        if (!thumb.renameTo(thumbnailOutFile)) {
                            FileUtils2.deletePath(path);
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }

                    if (videoDraft != null) {
                        // The previous draft's video and cover files are deleted once the new
                        // ones are in place, so only one edited video stays on disk per screen.
                        FileUtils2.deletePath(videoDraft.videoPath.replace("file://", ""));
                        FileUtils2.deletePath(videoDraft.videoThumbnailPath.replace("file://", ""));
                    }

                    videoDraft = new VideoDraftInfo();
                    videoDraft.videoPath = "file://" + path;//视频路径
                    videoDraft.videoThumbnailPath = "file://" + thumbnailPath;//视频封面路径
                    videoDraft.creatTime = System.currentTimeMillis();

                    Bitmap bm = BitmapFactory.decodeFile(thumbnailPath);//加载视频封面
                    videoThumbView.setImageBitmap(bm);
                    updateMediaMode(TYPE_VIDEO);
                    File video = new File(path);
                    DecimalFormat df = new DecimalFormat("0.00");//格式化小数
                    // Bytes shown as megabytes with two decimals, e.g. 3,670,016 bytes / 1024 /
                    // 1024 = "3.50".
                    String m = df.format(video.length() / 1024.0 / 1024.0);
                    videoSizeText.setText(getResources().getString(R.string.video_size,m));
                    // Scans the whole external storage root, not only the new file, so the moved
                    // video shows up in galleries.
                    notifyMediaScanner(Environment.getExternalStorageDirectory().getAbsolutePath());
                    break;
                }
                // No usable edited path: return without calling super, which happens on a normal
                // launch through the replay in initViews.
                return;

            case REQ_CODE_VIDEO_CHOICE://选视频
                // A missing or null "draft" extra returns early without calling super, leaving the
                // current mode unchanged.
                videoDraft = (VideoDraftInfo) data.getSerializableExtra("draft");
                if (videoDraft != null) {
                    Bitmap bm = ThumbnailUtils.createVideoThumbnail(videoDraft.videoPath, 1);
                    videoThumbView.setImageBitmap(bm);
                    if (!TextUtils.isEmpty(videoDraft.publishContent)) {
                        contentEdit.setText(videoDraft.publishContent);
                    }
                    updateMediaMode(TYPE_VIDEO);
                    break;
                }
                return;
            case REQ_CODE_CHOOSE:
                String txt = data.getStringExtra("key");
                if (!TextUtils.isEmpty(txt)) {
                    activityTagView.setVisibility(View.VISIBLE);
                    activityTagView.setText(txt);
                    break;
                }
                return;
            case REQ_CODE_CLASS_LIST:
                // The returned value is ignored; only the choice, class id, group id and positions
                // are kept.
                data.getBooleanExtra("all_class", false);
                String tag = data.getStringExtra("choose");
                String id = data.getStringExtra("class_id");
                int groupId = data.getIntExtra("group_id", 0);
                classPositions = data.getIntegerArrayListExtra("position");
                // A one-character class_id is read as a digit and becomes the main type, with the
                // tag reset to "0"; a longer id is kept as the tag and the group id becomes the
                // main type. A null id would throw here.
                if (id.length() == 1) {
                    mainType = Integer.parseInt(id);
                    classNameView.setTag("0");
                } else {
                    mainType = groupId;
                    classNameView.setTag(id);
                }
                classNameView.setText(tag);
                break;
            case 77://视频预览返回
                if (data.getIntExtra("action", 0) == 1) {
                    BitmapDrawable bd = (BitmapDrawable) videoThumbView.getDrawable();
                    if (bd != null) {
                        // Only queries the recycled state; the bitmap is not recycled, it is just
                        // detached from the view on the next line.
                        bd.getBitmap().isRecycled();
                    }
                    videoThumbView.setImageBitmap(null);
                    videoDraft = null;
                    updateMediaMode(3);
                }
                break;
            case 2://拍照返回
                // The camera output file is held in a static on ImageUtils and is cleared once
                // read, so a second result for the same shot is treated as a failure.
                if (ImageUtils.cameraFile != null) {
                    String path = ImageUtils.cameraFile.getAbsolutePath();
                    ImageUtils.cameraFile = null; //get the path and make it null

                    if (!TextUtils.isEmpty(path)) {
                        updateMediaMode(TYPE_IMAGE);
                        ImageUtils.cacheImageAsync(context, path);
                        // Camera shots are appended without the duplicate check used in
                        // applyIntentExtras, and the 30-picture limit is checked only before the
                        // camera opens.
                        picPaths.add(path);
                        picAdapter.setPicturePaths(picPaths);
                        picAdapter.notifyDataSetChanged();
                        break;
                    }
                    return;
                } else {
                    Toast.makeText(context, "error~ photo get fail!", Toast.LENGTH_SHORT).show();
                    return;
                }
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /***
     * 图片/视频模式切换
     */
    public void updateMediaMode(int mediaMode) {
        if (mediaMode == TYPE_IMAGE) { // picture mode
            // Pictures and video are mutually exclusive; mode 1 shows the grid, mode 2 shows the
            // video thumbnail, and any other value hides both and re-enables every button.
            if (picGrid.getVisibility() == View.GONE) {
                picGrid.setVisibility(View.VISIBLE);
            }
            if (videoThumbLayout.getVisibility() == View.VISIBLE) {
                videoThumbLayout.setVisibility(View.GONE);
            }
        } else if (mediaMode == TYPE_VIDEO) { // video mode
            if (picGrid.getVisibility() == View.VISIBLE) {
                picGrid.setVisibility(View.GONE);
            }
            if (videoThumbLayout.getVisibility() == View.GONE) {
                videoThumbLayout.setVisibility(View.VISIBLE);
            }
        } else {
            picGrid.setVisibility(View.GONE);
            videoThumbLayout.setVisibility(View.GONE);
        }
        updateMediaButtons(mediaMode, true);
    }

    private ArrayList<Integer> classPositions = new ArrayList<Integer>();

    public void updateMediaButtons(int mediaMode, boolean enabled) {
        final ImageView iv_photo = (ImageView) findViewById(R.id.iv_photo);//拍照
        final ImageView iv_pic = (ImageView) findViewById(R.id.iv_pic); //相册
        final ImageView iv_video = (ImageView) findViewById(R.id.iv_video);// 录视频
        TextView tv_video = (TextView) findViewById(R.id.tv_video);//录视频文字
        final TextView tv_camera = (TextView) findViewById(R.id.tv_camera); //拍照文字
        TextView tv_album = (TextView) findViewById(R.id.tv_album);//相册文字
        if (mediaMode == TYPE_IMAGE) { // 点了拍照或相册按钮
            iv_photo.setEnabled(enabled);
            iv_pic.setEnabled(enabled);
            iv_video.setEnabled(!enabled);
            tv_camera.setTextColor(getResources().getColor(R.color.color_666666));
            tv_album.setTextColor(getResources().getColor(R.color.color_666666));
            // Child 2 is the video action; in picture mode it is disabled while pictures are
            // present.
            publishTypeLayout.getChildAt(2).setEnabled(!enabled);
            if(enabled){
                iv_video.setImageResource(R.drawable.icon_dynamic_publish_video_gray);
                tv_video.setTextColor(getResources().getColor(R.color.color_999999));
                iv_pic.setImageResource(R.drawable.icon_dynamic_publish_picture);
                iv_photo.setImageResource(R.drawable.icon_dynamic_publish_camera);
            }
        } else if (mediaMode == TYPE_VIDEO) { // 点了视频按钮
            iv_photo.setEnabled(!enabled);
            iv_pic.setEnabled(!enabled);
            iv_video.setEnabled(enabled);
            tv_video.setTextColor(getResources().getColor(R.color.color_666666));
            publishTypeLayout.getChildAt(0).setEnabled(!enabled);
            publishTypeLayout.getChildAt(1).setEnabled(!enabled);
            if(enabled){
                iv_video.setImageResource(R.drawable.icon_dynamic_publish_video);
                iv_pic.setImageResource(R.drawable.icon_dynamic_publish_picture_gray);
                tv_camera.setTextColor(getResources().getColor(R.color.color_999999));
                tv_album.setTextColor(getResources().getColor(R.color.color_999999));
                iv_photo.setImageResource(R.drawable.icon_dynamic_publish_camera_gray);
                tv_video.setTextColor(getResources().getColor(R.color.color_666666));
            }
        } else {
            iv_photo.setEnabled(enabled);
            iv_pic.setEnabled(enabled);
            iv_video.setEnabled(enabled);
            publishTypeLayout.getChildAt(0).setEnabled(enabled);
            publishTypeLayout.getChildAt(1).setEnabled(enabled);
            publishTypeLayout.getChildAt(2).setEnabled(enabled);
            if(enabled){
                iv_video.setImageResource(R.drawable.icon_dynamic_publish_video);
                tv_video.setTextColor(getResources().getColor(R.color.color_666666));
                iv_pic.setImageResource(R.drawable.icon_dynamic_publish_picture);
                iv_photo.setImageResource(R.drawable.icon_dynamic_publish_camera);
                tv_camera.setTextColor(getResources().getColor(R.color.color_666666));
                tv_album.setTextColor(getResources().getColor(R.color.color_666666));
            }
        }
    }

    @Override
    public void onTapExit() {// 点击了添加图片
        onPicSourceSelected(1);
    }

    @Override
    public void onSelectedIndex(int selectedIndex) {// 点了图片的关闭按钮
        // Once the last picture is removed, video capture is enabled again and the grid is hidden;
        // mode stays as it was otherwise.
        picPaths.remove(selectedIndex);
        picAdapter.notifyDataSetChanged();
        if (ListUtils.size(picPaths) == 0) {
            final ImageView iv_video = (ImageView) findViewById(R.id.iv_video);// 录视频
            TextView tv_video = (TextView) findViewById(R.id.tv_video);//录视频文字
            iv_video.setEnabled(true);
            publishTypeLayout.getChildAt(2).setEnabled(true);
            iv_video.setImageResource(R.drawable.icon_dynamic_publish_video);
            tv_video.setTextColor(getResources().getColor(R.color.color_666666));
            picGrid.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPicSourceSelected(int type) {
        switch (type) {
            case 0:
                ImageUtils.startCameraForResult(this, new File(FileUtils2.getAppExternalDir(this, Environment.DIRECTORY_PICTURES), ImageUtils.generateFileName()));
                break;
            case 1:
                Intent intent = new Intent(this, PhotoSelectActivity.class);
                intent.putExtra("num", 30 - picPaths.size());
                startActivityForResult(intent, REQ_CHOOSE_PIC);
                break;
            default:
                break;
        }
    }

    public void applyIntentExtras(Intent data) {
        String value = data.getStringExtra(ACTIVITY);
        if (!TextUtils.isEmpty(value)) {
            activityTagView.setVisibility(View.VISIBLE);
            activityTagView.setText(value);
        }

        ArrayList<String> imagePathList = data.getStringArrayListExtra("imageFileList");
        // A null or empty list leaves the picture grid and the mode as they are.
        if (ListUtils.size(imagePathList) >= 1) {
            if (picGrid.getVisibility() == View.GONE) {
                picGrid.setVisibility(View.VISIBLE);
                videoThumbLayout.setVisibility(View.GONE);
            }
            for (String path : imagePathList) {
                // Skips empty paths and paths already selected, so choosing the same picture again
                // does not add it twice.
                if (!TextUtils.isEmpty(path) && picPaths.indexOf(path) <= -1) {
                    picPaths.add(path);
                }
            }
            picAdapter.setPicturePaths(picPaths);
            picAdapter.notifyDataSetChanged();
            updateMediaMode(TYPE_IMAGE);
        }
    }

    /***
     * 在光标处插入选中的表情
     */
    @Override
    public void onExpressionSelected(int position, int flag) {
        String a = EmoticonUtils.getEmoticonCode(position, flag);
        SpannableString sp = SpanUtil.toImageSpannable(context, a, contentEdit.getTextSize());
        // The emoticon is inserted through the handler, so the insertion runs in a later message
        // on the main thread.
        Message msg = uiHandler.obtainMessage();
        msg.obj = sp;
        msg.what = 1;
        uiHandler.sendMessage(msg);
    }

    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Inserts at the cursor start; any selected text is kept, not replaced.
                    contentEdit.getText().insert(contentEdit.getSelectionStart(), (SpannableString) msg.obj);
                    break;

            }

        }
    };


    /***
     * 点击 空白 隐藏键盘
     */

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        // Checked only on finger up, against the view that has focus at that moment.
        if (action == MotionEvent.ACTION_UP) {
            View view = getCurrentFocus();
            if (isTouchOutside(view, ev)) {
                hideKeyboard(view.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /***
     * 焦点view为EditText或RelativeLayout时，判断点击位置是否在其区域之外
     *
     * @param view
     * @param ev
     * @return
     */
    private boolean isTouchOutside(View view, MotionEvent ev) {
        if (view != null && (view instanceof EditText || view instanceof RelativeLayout)) {
            int scrcoords[] = new int[]{0, 0};
            view.getLocationInWindow(scrcoords);
            int left = scrcoords[0];
            int top = scrcoords[1];
            int bottom = top + view.getHeight();
            int right = left + view.getWidth();
            // Uses window coordinates from getLocationInWindow against the event's x and y, which
            // works when the event is given in the same coordinates; points exactly on the border
            // count as outside.
            return !(ev.getX() > left && ev.getX() < right && ev.getY() > top && ev.getY() < bottom);
        }
        return false;

    }

    private void hideKeyboard(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    private boolean submitting = false;

    protected void submitPublish() {
        // Stops double submits. The flag is set only after validation passes and is cleared again
        // only when the non-wifi video dialog is dismissed or cancelled; other paths finish the
        // activity.
        if (submitting) {
            return;
        }

        String weiboContent = contentEdit.getText().toString();

        // Sensitive words block publishing whatever media is attached.
        if (SensitiveWordFilter.getInstance().containsSensitiveWord(weiboContent)) {
            Toast.makeText(context, R.string.publish_sensitive_content, Toast.LENGTH_SHORT).show();
            return;
        }
        // Type 16 needs at least one picture.
        if (publishType == 16) {
            if (ListUtils.size(picPaths) == 0) {
                Toast.makeText(context, R.string.img_not_empty, Toast.LENGTH_SHORT).show();
                return;
            }
        }
        submitting = true;

        final int userId = App.getUserInfo().user_id;
        int roleId = App.getAppType();
        String class_id = "";

        // Client type 3 sends the class id chosen in SMChooseAct, which is kept as the view tag
        // ("0" until a choice is made); other types send the user's own class id.
        if (roleId == 3) {
            class_id = (String) classNameView.getTag();
        } else {
            class_id = App.getUserInfo().class_id + "";
        }

        String act = activityTagView.getText().toString();

        final WeiboPublishLocalBean weibo = new WeiboPublishLocalBean();
        weibo.status = weiboContent;
        weibo.isSecret = false;
        weibo.user_id = userId;
        weibo.type = publishType;
        weibo.client_type = roleId;
        weibo.class_id = class_id;
        weibo.keyword = act;
        weibo.sync = syncToDiary ? 1 : 0;
        weibo.source = 1;
        weibo.video_name = "";
        weibo.pics = "";
        weibo.publishFrom = WeiboPublishLocalBean.PublishFrom.DYNAMIC;
        // The current time in milliseconds serves as the local id, so two posts queued in the same
        // millisecond would share it.
        weibo.localId = "" + System.currentTimeMillis();
        if (shareFlag != 0) {
            //若有关联的圈子文章，走圈子文章，否则走动态文章
            if (!TextUtils.isEmpty(circleId) && !TextUtils.isEmpty(articleIdStr)) {
                TimeLineResult.ShareLinkInfo shareLinkInfo = new TimeLineResult.ShareLinkInfo();
                shareLinkInfo.share_image_url = shareImageUrl;
                shareLinkInfo.share_title = shareTitle;
                shareLinkInfo.share_url = shareUrl;
                shareLinkInfo.article_id = articleIdStr;
                shareLinkInfo.circle_id = circleId;

                // The link info is stored as a serialized string built by com.google.gson.Gson; all three
                // branches fill the same share fields, and only the id fields differ.
                weibo.link_info = new com.google.gson.Gson().toJson(shareLinkInfo);
            } else if (shareArticleId != 0 && shareCommentType != 0) {
                TimeLineResult.ShareLinkInfo shareLinkInfo = new TimeLineResult.ShareLinkInfo();
                shareLinkInfo.share_image_url = shareImageUrl;
                shareLinkInfo.share_title = shareTitle;
                shareLinkInfo.share_url = shareUrl;
                shareLinkInfo.articleId = shareArticleId;
                shareLinkInfo.commentType = shareCommentType;

                weibo.link_info = new com.google.gson.Gson().toJson(shareLinkInfo);
            } else {
                TimeLineResult.ShareLinkInfoShare shareLinkInfo = new TimeLineResult.ShareLinkInfoShare();
                shareLinkInfo.share_image_url = shareImageUrl;
                shareLinkInfo.share_title = shareTitle;
                shareLinkInfo.share_url = shareUrl;

                weibo.link_info = new com.google.gson.Gson().toJson(shareLinkInfo);
            }
        }

        // Client type 1 sends no range; other types send a prefix text followed by the displayed
        // class name.
        if (roleId != 1) {
            weibo.range = getString(R.string.master_publish_sm) + classNameView.getText().toString();
        }

        if (roleId == 3) {
            weibo.maintype = mainType;
        }

        // Pictures take precedence: a video draft is attached only when there are no pictures.
        if (ListUtils.size(picPaths) > 0) {
            weibo.localPicPaths = picPaths;
        } else if (videoDraft != null) {
            weibo.draftInfo = videoDraft;
            // On wifi the video is queued at once; on any other network the user must confirm
            // before it is queued.
            if (NetworkUtils.getNetworkType(context) == NetworkUtils.NetworkType.wifi) {//wifi 网络
                PublishUtils.getInstance().enqueue(weibo);
                finish();
                return;
            }
            YesNoDialogV2 yesNoWiftDialog = YesNoDialogV2.newInstance("", context.getString(R.string.video_update_not_wifi), context.getString(R.string.cal), context.getString(R.string.still_publish), new StateListener() {
                @Override
                public void onShow() {
                    PublishUtils.getInstance().enqueue(weibo);
                    finish();
                }

                @Override
                public void onHide() {
                    submitting = false;
                }
            });
            yesNoWiftDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    submitting = false;
                }
            });
            yesNoWiftDialog.showDialog(getSupportFragmentManager(), "show_dialog");
            return;
        }

        PublishUtils.getInstance().enqueue(weibo);
        finish();
    }




    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the stored class choices, so the next visit starts without a selection.
        CacheUtils.clear(context, "choose_list");
    }

    @Override
    public void onBackPressed() {
        if (App.getAppType() == 1) {
            TabStatManager.getInstance().logEvent("DongTai_DongTai_FaBuDongTai_QX", "click");
        }
        // Unsent text is saved as a draft and restored on the next launch that has no other text.
        // Only the video cover is deleted; the video file is kept.
        String weiboCache = contentEdit.getText().toString();// 放草稿
        if (!TextUtils.isEmpty(weiboCache)) {
            CacheUtils.putString(context, "weibo_cache", weiboCache);
        }
        if (videoDraft != null) {
            FileUtils2.deletePath(videoDraft.videoThumbnailPath.replace("file://", ""));
        }
        CacheUtils.clear(context, "choose_list");

        finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    private void notifyMediaScanner(String filePath) {
        // Before KitKat a media-mounted broadcast triggers the rescan; from KitKat on, the path is
        // scanned directly.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + filePath)));
        } else {
            MediaScannerConnection.scanFile(App.getInstance(), new String[]{filePath}, null, new MediaScannerConnection.OnScanCompletedListener() {

                @Override
                public void onScanCompleted(String scannedPath, Uri uri) {
                    Log.i("ExternalStorage", "Scanned " + scannedPath + ":");
                    Log.i("ExternalStorage", "-> uri=" + uri);
                }
            });
        }
    }
}
