package net.torritra.wisdomtree.core.act;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;

import net.torritra.utils.FileUtils2;
import net.torritra.utils.ListUtils;
import net.torritra.utils.StringCrypto;
import net.torritra.utils.image.ImageUtils;
import net.torritra.utils.media.album.PhotoSelectActivity;
import net.torritra.widget.InternalGridView;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.a.ImageUploader;
import net.torritra.wisdomtree.core.adpater.PhotoGridAdapter2;
import net.torritra.wisdomtree.core.base.BaseFragAct;
import net.torritra.wisdomtree.core.bean.TimeLineResult;
import net.torritra.wisdomtree.core.bean.WeiboPublishLocalBean;
import net.torritra.wisdomtree.core.bean.bundle.NoticeContent;
import net.torritra.wisdomtree.core.callback.SelectionListener;
import net.torritra.wisdomtree.core.dialog.ChoosePicDialog;
import net.torritra.wisdomtree.core.stat.TabStatManager;
import net.torritra.wisdomtree.core.utils.CallbackRegistry;
import net.torritra.wisdomtree.core.utils.PublishUtils;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.VideoDraftInfo;
import net.torritra.wisdomtree.net.bean.WeiboPublishRequest;
import net.torritra.wisdomtree.net.security.CacheUtils;

/**
 * 通知公告 和 食谱发布界面
 */
public class SmPublishNotiAndCookAct extends BaseFragAct implements ImageUploader.UploadListener, SelectionListener, ChoosePicDialog.PicSelectListener {

    private EditText contentEdit;
    private InternalGridView picGridView;
    private PhotoGridAdapter2 picAdapter;
    private ViewStub bottomStub;
    private LinearLayout mNoticeLayout;

    private View classLayout;
    private TextView classTv;
    private ArrayList<String> picPaths = new ArrayList<>();
    private ImageUploader publishHelper;
    private boolean isSecret = false;
    private int type; //发布内容的类型
    private File photoFile;
    private VideoDraftInfo draft = null;
    private ArrayList<Integer> positionList = new ArrayList<Integer>();
    private String content;
    private int maintype = 1;
    private int from = 2;
    private boolean publishing = false;

    /**
     * Both launchers put the same three extras; onCreate reads "TYPE" with default 0 and "from"
     * with default 2, so a caller that omits "from" is treated as the from == 2 path.
     */
    public static void startFromActivity(int fromPage, int cookOrNoti, String title, Activity act) {
        Bundle bundle = new Bundle();
        bundle.putInt("TYPE", cookOrNoti);
        bundle.putString("title", title);
        bundle.putInt("from", fromPage);
        Intent intent = new Intent(act, SmPublishNotiAndCookAct.class);
        intent.putExtras(bundle);
        act.startActivity(intent);
    }

    public static void startFromFragment(int fromPage, int cookOrNoti, String title, Fragment frag) {
        Bundle bundle = new Bundle();
        bundle.putInt("TYPE", cookOrNoti);
        bundle.putString("title", title);
        bundle.putInt("from", fromPage);
        Intent intent = new Intent(frag.getActivity(), SmPublishNotiAndCookAct.class);
        intent.putExtras(bundle);
        frag.startActivity(intent);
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
        Intent intent = getIntent();
        // type 5 selects the recipe flow and its own draft cache key; every other value uses the
        // notice cache. type 6 additionally refreshes the "sm_notif_view" callback after a
        // successful publish.
        type = intent.getIntExtra("TYPE", 0);
        from = intent.getIntExtra("from",2);
        // content is only parsed when from == 3, as JSON into NoticeContent; from == 3 without
        // this extra leaves content null when it is parsed.
        content = intent.getStringExtra("content");
        applyTitleWithIcons(intent.getStringExtra("title"), R.drawable.icon_back, R.drawable.icon_done);
        initViews();

    }

    private void initViews() {

        classLayout = findViewById(R.id.publish_to_class_layout);
        classLayout.setVisibility(View.VISIBLE);

        picGridView = (InternalGridView) findViewById(R.id.publish_pic_thumbnail_gv);
        picAdapter = new PhotoGridAdapter2(this, this);
        picGridView.setAdapter(picAdapter);
        picGridView.setVisibility(View.VISIBLE);//不管type是什么，都显示到“选择相册”

        classTv = (TextView) findViewById(R.id.publish_to_class_tv);
        // Tag "0" is the default class id sent when a client_type 3 user publishes without
        // choosing a range; onActivityResult replaces it with the chosen class_id.
        classTv.setTag("0");

        classLayout.setOnClickListener(this);


        bottomStub = (ViewStub) findViewById(R.id.vstub_publish_bottom);
        bottomStub.setVisibility(View.GONE);
        contentEdit = (EditText) findViewById(R.id.publish_content);
        mNoticeLayout = (LinearLayout) findViewById(R.id.publish_notice);
        // The draft is read and removed in one step, so it is restored at most once; it is saved
        // again only when the user cancels with non-empty text.
        String cache = "";
        if (type == 5) {
            mNoticeLayout.setVisibility(View.VISIBLE);
            cache = CacheUtils.getString(context, "weibo_activities_cache");
            CacheUtils.removeString(context, "weibo_activities_cache");
            contentEdit.setHint(R.string.sm_cook_hint);
        } else {
            mNoticeLayout.setVisibility(View.GONE);
            cache = CacheUtils.getString(context, "notice_cache");
            CacheUtils.removeString(context, "notice_cache");
        }

        if (!TextUtils.isEmpty(cache)) {
            contentEdit.setText(cache);
        }
        // A from == 3 launch overwrites any restored draft with the parsed notice text, because it
        // runs after the cache restore.
        if (from == 3) {
            Gson jsonParser = new Gson();
            NoticeContent noticeContent = jsonParser.fromJson(content, NoticeContent.class);
            contentEdit.setText(noticeContent.container + "活动链接：" + noticeContent.top_img);
        }

        // Moves the cursor to the end of whatever text ended up in the box, whether it came from
        // the draft or from the parsed notice.
        String content = contentEdit.getText().toString();
        if (!TextUtils.isEmpty(content)) {
            contentEdit.setSelection(content.length());
        }

        //统计
        if (type == 5) {
            TabStatManager.getInstance().logEvent("DongTai-0-FaBuShiPu-P", "load");
        } else if(from == 2) {
            TabStatManager.getInstance().logEvent("YuanWu-TongZhiGongGao-FaBuTongZhi-P", "load");
        } else if(from == 1){
            TabStatManager.getInstance().logEvent("DongTai-0-FaTongZhi-P", "load");
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_right) { // 发送
            // Publishing is refused only when the text is under 5 characters and there are no
            // pictures; one picture with empty text passes this check.
            if (contentEdit.getText().toString().length() < 5 && picPaths.size() < 1) {
                Toast.makeText(this, R.string.weibo_content_length, Toast.LENGTH_SHORT).show();
                return;
            }
            //统计
            if (type == 5) {
                TabStatManager.getInstance().logEvent("DongTai-0-FaBuShiPu-FaBu", "click");
            } else if(from == 2) {
                TabStatManager.getInstance().logEvent("YuanWu-TongZhiGongGao-FaBuTongZhi-FaBu", "click");
            } else if(from == 1){
                TabStatManager.getInstance().logEvent("DongTai-0-FaTongZhi-FaBu", "click");
            }

            publish();

        } else if (id == R.id.btn_left) { //取消

            // Only non-empty text is cached as a draft; an empty box leaves no draft, because the
            // earlier read already removed it.
            String str = contentEdit.getText().toString();
            if (!TextUtils.isEmpty(str)) {
                if (type == 5) {
                    CacheUtils.saveString(context, "weibo_activities_cache", str);
                } else {
                    CacheUtils.saveString(context, "notice_cache", str);
                }
            }

            // "choose_list" holds the range picker's selection and is cleared on every exit path
            // (cancel, back, destroy, success), so the next publish starts with no range.
            CacheUtils.clear(context, "choose_list");
            finish();
        } else if (id == R.id.publish_to_class_layout) {

            Intent it = new Intent(this, SMChooseAct.class);
            startActivityForResult(it, 55);
            if (type == 5) {
                TabStatManager.getInstance().logEvent("DongTai-0-FaBuShiPu-FaBuFanWei", "click");
            } else if(from == 1){
                TabStatManager.getInstance().logEvent("DongTai-0-FaTongZhi-FaBuFanWei", "click");
            }
        }
        // The base class handler runs after the local branches, including after finish() on
        // cancel.
        super.onClick(view);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are dropped, and super.onActivityResult is then not called.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 2:
                    // Case 2 is the camera result. photoFile was created in
                    // onPicSourceSelected(0), and the camera writes into it.
                    if (photoFile != null && photoFile.exists()) {
                        String path = photoFile.getAbsolutePath();
                        if (!TextUtils.isEmpty(path)) {
                            picPaths.add(path);

                            picAdapter.setPicturePaths(picPaths);
                            picAdapter.notifyDataSetChanged();
                        } else {
                            return;
                        }
                    } else {
                        Toast.makeText(context, "error~ photo get fail!", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    break;
                case 186:// 相册添加照片
                    addPicsFromIntent(data);
                    break;
                case 55: // 发送班级

                    // Case 55 is the range picker. A one-character class_id is parsed as the
                    // maintype and the tag is reset to "0"; a longer class_id becomes the tag and
                    // group_id is used as the maintype. A null class_id throws here.
                    boolean all_class = data.getBooleanExtra("all_class", false);
                    String choose = data.getStringExtra("choose");
                    String class_id = data.getStringExtra("class_id");
                    int group_id = data.getIntExtra("group_id", 0);
                    positionList = data.getIntegerArrayListExtra("position");
                    if (class_id.length() == 1) {
                        classTv.setTag("0");
                        maintype = Integer.parseInt(class_id);
                    } else {
                        maintype = group_id;
                        classTv.setTag(class_id);
                    }


                    classTv.setText(choose);
                    break;
            }

            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void addPicsFromIntent(Intent data) {

        ArrayList<String> nowList = data.getStringArrayListExtra("imageFileList");

        if (ListUtils.size(nowList) < 1) return;

        for (String path : nowList) {
            if (!TextUtils.isEmpty(path)) {
                // Skips paths that are already in the list, so picking the same photo again does
                // not add a duplicate thumbnail.
                if (picPaths.indexOf(path) <= -1)
                    picPaths.add(path);
            }
        }

        picAdapter.setPicturePaths(picPaths);
        picAdapter.notifyDataSetChanged();


    }

    /**
     * 点击gridview中的加号
     */
    @Override
    public void onTapExit() {
        if (type != 5) {
            TabStatManager.getInstance().logEvent("YuanWu-TongZhiGongGao-FaBuTongZhi-TianJiaZhaoPian", "click");
        }
        // The plus cell always opens the album, never the camera.
        onPicSourceSelected(1);
    }

    /**
     * gridview中的删除按钮
     *
     * @param position 图片索引
     */
    @Override
    public void onSelectedIndex(int position) {

        // position comes from the adapter and must be within picPaths. The adapter is not given a
        // new list here, only notified of the change.
        picPaths.remove(position);
        picAdapter.notifyDataSetChanged();
    }

    /**
     * PIC SOURCE CHOOSE
     */
    @Override
    public void onPicSourceSelected(int source) {
        switch (source) {
            case 0:
                photoFile = new File(FileUtils2.getAppExternalDir(this,
                        Environment.DIRECTORY_PICTURES), ImageUtils.generateFileName());
                ImageUtils.startCameraForResult(this, photoFile);
                break;
            case 1:
                Intent choosePhotoIntent = new Intent(this, PhotoSelectActivity.class);
                // Asks for at most 9 pictures in total. For example, with 4 already picked, the
                // album allows 5 more.
                choosePhotoIntent.putExtra("num", 9 - picPaths.size());
                startActivityForResult(choosePhotoIntent, 186);
                break;
        }
    }

    @Override
    public void onUploadResult(String _ids) {
        // An empty result from the upload is treated as a failure, and the publishing guard is
        // cleared so the user can retry.
        if (TextUtils.isEmpty(_ids)) {
            publishing = false;
            return;
        } else {
            publishContent(_ids);
        }
    }

    protected void publish() {
        // Guards against double taps. Every exit path that does not finish the activity must reset
        // publishing.
        if(publishing){
            return;
        }else{
            publishing = true;
        }
        // The from == 1 path hands the post to the PublishUtils queue with local picture paths and
        // finishes at once; the uploading and publishing then happen outside this screen.
        if (from == 1) {
            String content = contentEdit.getText().toString();
            int user_id = App.getUserInfo().user_id;
            int client_type = App.getAppType();
            //发布班级还是全园
            String class_id;
            // Only client_type 3 publishes to the class chosen in the range picker; other users
            // always publish to their own class.
            if (client_type == 3) {
                class_id = (String) classTv.getTag();
            } else {
                class_id = App.getUserInfo().class_id + "";
            }
            WeiboPublishLocalBean bean = new WeiboPublishLocalBean();
            bean.status = content;
            bean.isSecret = isSecret;
            bean.user_id = user_id;
            bean.type = type;
            bean.client_type = client_type;
            bean.class_id = class_id;
            bean.keyword = "";
            bean.video_name = "";

            bean.pics = "";
            bean.publishFrom = WeiboPublishLocalBean.PublishFrom.DYNAMIC;
            // The current time in milliseconds serves as the local id for the queued item.
            bean.localId = System.currentTimeMillis() + "";
            bean.maintype = maintype;
            bean.range = getString(R.string.master_publish_sm)+classTv.getText().toString();
            if (ListUtils.size(picPaths) > 0) {
                bean.localPicPaths = picPaths;
            }

            PublishUtils.getInstance().enqueue(bean);
            finish();
            return;
        }
        if (ListUtils.size(picPaths) > 0) {

            // Pictures are uploaded first; onUploadResult then calls publishContent with the
            // returned ids.
            ArrayList<String> pics = picPaths;
            publishHelper = new ImageUploader(this, pics, ApiUrls.UPLOAD_IMAGE,this,getSupportFragmentManager()) ;
            publishHelper.start();
        } else {
            publishContent(null);
        }
    }

    /**
     * 发送微博及图片
     */
    protected void publishContent(String _ids) {
        if (!UserSessionManager.getInstance().isLoggedIn(context)) {
            publishing = false;
            return;
        }

        int user_id = App.getUserInfo().user_id;
        // This local type is the user's type, and it shadows the field. this.type is the content
        // type (notice or recipe), which is sent separately below.
        int type = App.getUserInfo().type;
        String class_id;
        if (type == 3) {
            class_id = (String) classTv.getTag();
        } else {
            class_id = App.getUserInfo().class_id + "";
        }
        // The text is encoded before sending, so the empty check below applies to the encoded
        // value.
        String content = StringCrypto.getInstance().removeInvalidChars(contentEdit.getText().toString());
        if (TextUtils.isEmpty(content) && TextUtils.isEmpty(_ids)) {
            Toast.makeText(SmPublishNotiAndCookAct.this, R.string.weibo_content_cant_be_null, Toast.LENGTH_SHORT).show();
            publishing = false;
            return;
        }


        setLoadingState(contentState);

        //init param body
        WeiboPublishRequest request = new WeiboPublishRequest();
        request.status = content;
        request.isSecret = isSecret;
        request.user_id = user_id;
        request.pics = _ids;

        request.type = this.type;
        request.client_type = type;
        request.class_id = class_id;
        request.keyword = "";
        request.maintype = maintype;
        RequestManager.getInstance().request(SmPublishNotiAndCookAct.this, ApiUrls.WEIBO_PUBLISH, request,
                TimeLineResult.class, new ResponseCallback<TimeLineResult>() {
                    @Override
                    public void onSuccess(TimeLineResult data) {

                        publishing = false;
                        dismissLoading();
                        CacheUtils.clear(context, "choose_list");

                        if (CallbackRegistry.getInstance().getCallback("dynamic") != null) {
                            CallbackRegistry.getInstance().getCallback("dynamic").onResult(2, data);// 通知动态页面刷新数据
                        }
                        if (SmPublishNotiAndCookAct.this.type == 6) {
                            if (CallbackRegistry.getInstance().getCallback("sm_notif_view") != null) {
                                CallbackRegistry.getInstance().getCallback("sm_notif_view").onResult(8, data);// 通知页面刷新数据
                            }
                        } else if (SmPublishNotiAndCookAct.this.type == 5) {
                            if (CallbackRegistry.getInstance().getCallback("sm_cook_view") != null) {
                                CallbackRegistry.getInstance().getCallback("sm_cook_view").onResult(8, data);// 食谱页面刷新数据
                            }
                        }

                        Intent contentIntent = new Intent();
                        // Returns the launch extra "content", not the edited text; it is null
                        // unless the caller supplied it.
                        contentIntent.putExtra("contentNotice", SmPublishNotiAndCookAct.this.content);
                        setResult(Activity.RESULT_OK, contentIntent);
                        finish();
                    }


                    @Override
                    public void onError(int error, Object msg) {
                        publishing = false;
                        dismissLoading();
                    }
                });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels an upload that is still running, so onUploadResult does not publish after the
        // screen is gone.
        if (publishHelper != null) publishHelper.cancel(true);
        //clear choose list
        CacheUtils.clear(context, "choose_list");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        //clear choose list
        CacheUtils.clear(context, "choose_list");
    }
}
