package net.torritra.wisdomtree.core.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;

import net.torritra.utils.DateUtils2;
import net.torritra.utils.FileUtils2;
import net.torritra.utils.LogUtils2;
import net.torritra.utils.image.ImageUtils;
import net.torritra.utils.image2.AvatarLoader;
import net.torritra.utils.image2.ImageLoaderUtil;
import net.torritra.utils.image2.ImageOptionsFactory;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core._bak.frg.archives.show.StudentArchivesDetailsMainFrg;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.callback.ResultListener;
import net.torritra.wisdomtree.core.dialog.ChoosePicDialog;
import net.torritra.wisdomtree.core.frg.GrowthVisitorsRecordFrg;
import net.torritra.wisdomtree.core.stat.TabStatManager;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.core.view.circle_head.CircleBaseHeadView;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.GrowUpRequest;
import net.torritra.wisdomtree.net.bean.GrowUpResult;
import net.torritra.wisdomtree.net.bean.UserInfo;

/**
 * 相册头部
 */
public class GrowthPayVHeadView extends CircleBaseHeadView implements View.OnClickListener,
        ChoosePicDialog.PicSelectListener {
    private static final String TAG = GrowthPayVHeadView.class.getSimpleName();
    private AvatarView user_avatar;
    private ImageView chooseAvatarView;
    private TextView userAge;
    private LinearLayout openArchivesLayout;
    private TextView openArchivesText;
    private TextView visitNumText;
    private ImageView bgImageView;
    private TextView userName;
    private Context context;

    private com.google.gson.Gson imageLoader;

    private UserInfo userInfo;
    private int year = 0;
    private int month = 0;
    private String url;
    private String wallUrl;
    private FrameLayout visitNumLayout;

    private FragmentManager fragmentManager;
    private Fragment parentFrg;
    private Activity activity;

    private int imageType;//1-头像 2-背景
    private int cropWidth;
    private int cropHeight;
    private File cameraFile;//相机
    private String imagePath;//照片路径

    public GrowthPayVHeadView(Context context) {
        super(context);
        initView(context);
    }

    public GrowthPayVHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    @Override
    public AvatarView getUser_avatar() {
        return user_avatar;
    }

    public AvatarViewVip getUser_avatarvip() {
        return null;
    }

    @Override
    public ImageView getBackgroudIV() {
        return bgImageView;
    }

    private void initView(Context context) {
        imageLoader = new com.google.gson.Gson();

        this.context = context;
        View view = View.inflate(this.context, R.layout.view_album_record_header, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        addView(view);
        visitNumLayout = (FrameLayout) findViewById(R.id.visit_num_layout);
        visitNumText = (TextView) findViewById(R.id.visit_num_tv);
        user_avatar = (AvatarView) findViewById(R.id.user_avatar);
        chooseAvatarView = (ImageView) findViewById(R.id.choose_avatar_view);
        userAge = (TextView) findViewById(R.id.user_age);
        openArchivesLayout = (LinearLayout) findViewById(R.id.open_child_archives_layout);
        openArchivesText = (TextView) findViewById(R.id.open_child_archives);
        bgImageView = (ImageView) findViewById(R.id.bg_iv);
        // The tag starts at -1 and is replaced by result.is_member once growth info loads. onClick
        // casts it to Integer, so it must always hold an Integer.
        bgImageView.setTag(Integer.valueOf(-1));
        userName = (TextView) findViewById(R.id.user_name);

        // Any failure while setting the default avatar or background is swallowed, and the view
        // stays without those images.
        try {
            user_avatar.setImageResource(R.drawable.default_avatar);
            bgImageView.setImageResource(R.drawable.bg_album_record);
        } catch (Throwable e) {
        }
    }

    public void setTargetUser(UserInfo userInfo) {
        this.userInfo = userInfo;
        refreshView();
    }

    @Override
    public void setAvatarVisible(boolean hasData) {
        refreshView();
    }

    public String shareUrl;

    /**
     * Rebinds the header for userInfo. It does nothing until both a target user and a logged-in
     * user exist, and it always ends by re-requesting growth info.
     */
    public void refreshView() {
        if (userInfo == null || App.getUserInfo() == null) {
            return;
        }

        AvatarLoader.displayAvatar(userInfo.avatar, user_avatar, 0);

        openArchivesText.setVisibility(View.INVISIBLE);

        // Only the logged-in user's own child gets the camera badge and the avatar, background and
        // visitor click handlers. Other children only show the VIP badge when is_member is 1.
        if (userInfo.child_id == App.getUserInfo().child_id) {
            // 如果是查看自己的成长档案
            // 选择头像
            chooseAvatarView.setVisibility(View.VISIBLE);

            // 头像，以及头像下方小相机，设置点击事件
            user_avatar.setOnClickListener(this);
            bgImageView.setOnClickListener(this);
            visitNumLayout.setOnClickListener(this);
        } else {
            if (userInfo.is_member == 1) {
                chooseAvatarView.setImageResource(R.drawable.torvetia_vip_icon);
                chooseAvatarView.setVisibility(View.VISIBLE);
            } else {
                chooseAvatarView.setVisibility(View.INVISIBLE);
            }
        }

        // "0000-00-00" marks a birthday that was never set. birthday is dereferenced here, so it
        // must not be null.
        if (userInfo.birthday.equals("0000-00-00")) {
            userAge.setText("未设置生日");
        } else {
            // 宝贝年龄
            int[] result = DateUtils2.parseBirthday(userInfo.birthday);
            if (result != null) {
                userAge.setText(String.format(context.getString(R.string.user_age_show_format), result[0],
                        result[1], result[2]));
            }
        }

        reloadData();
    }

    private void reloadData() {
        requestGrowUpInfo();
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.open_child_archives_layout) {// 开通宝贝档案按钮
            BundleParamsBean paramsBean = new BundleParamsBean();
            paramsBean.addParam("child_id", App.getUserInfo().child_id);
            paramsBean.addParam("user_id", App.getUserInfo().user_id);
            paramsBean.addParam("name", userInfo.name);
            paramsBean.addParam("avatar", userInfo.avatar);
            ActivityNavigator.startActivityWithParams(context, StudentArchivesDetailsMainFrg.class, paramsBean);
        } else if (vId == R.id.visit_num_layout) {
            TabStatManager.getInstance().verifyPageTag(TabStatManager.PageKey.MyGrowth_Visit, 1);
            ActivityNavigator.startActivity(context, GrowthVisitorsRecordFrg.class);
        } else if (vId == R.id.bg_iv) {// 宝贝页面的背景图片
            // This is -1 before growth info has loaded, and is_member after.
            Integer tag = (Integer) v.getTag();
            // imageType and the crop size are kept in fields because the crop result comes back
            // later in onActivityResult. The background is cropped to 720x440.
            imageType = 2;
            cropWidth = 720;
            cropHeight = 440;
            showBgChooseDialog(tag);
        } else if (vId == R.id.user_avatar) {// 宝贝头像
            // The avatar is cropped square, 400x400, and reported to the callback as imageType 1.
            imageType = 1;
            cropWidth = 400;
            cropHeight = 400;
            ChoosePicDialog dialog = ChoosePicDialog.newInstance(this);
            // fragmentManager must be set through setFragmentManager before the avatar or
            // background is clicked, or the dialog has nothing to show in.
            dialog.showDialog(fragmentManager, "avatar_dialog");
        }
    }

    private void showBgChooseDialog(int is_vip) {
        ChoosePicDialog dialog = ChoosePicDialog.newInstance(this);
        dialog.showDialog(fragmentManager, "bg_dialog");
    }

    @Override
    public void onPicSourceSelected(int type) {
        switch (type) {
            case 0:// 拍照
                cameraFile = new File(
                        FileUtils2.getAppExternalDir(context, Environment.DIRECTORY_PICTURES),
                        ImageUtils.generateFileName());
                // When parentFrg is set, the request is started from it so the result reaches that
                // fragment. Otherwise activity is used, so one of the two must be set.
                if (parentFrg != null) {
                    ImageUtils.startCameraForResult(parentFrg, cameraFile);
                } else {
                    ImageUtils.startCameraForResult(activity, cameraFile);
                }
                break;
            case 1:// 本地图片
                if (parentFrg != null) {
                    ImageUtils.startPickImage(parentFrg);
                } else {
                    ImageUtils.startPickImage(activity);
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data, ResultListener callback) {
        // Cancelled or failed results are only logged, so the flow just stops.
        if (resultCode != Activity.RESULT_OK) {
            LogUtils2.debug(true, TAG, "this activity result does not match avatar result code");
            return;
        }
        switch (requestCode) {
            case 1:// 本地相册
                if (data != null) {
                    Uri newUri = data.getData();
                    imagePath = FileUtils2.getRealPath(getContext(), newUri);
                    if (parentFrg != null) {
                        ImageUtils.startCrop(parentFrg, imagePath, cropWidth, cropHeight);
                    } else {
                        ImageUtils.startCrop(activity, imagePath, cropWidth, cropHeight);
                    }
                }
                break;
            case 2:// 拍照
                // This is only set if the camera was launched from this same instance through
                // onPicSourceSelected.
                if (cameraFile != null) {
                    imagePath = cameraFile.getAbsolutePath();
                    if (parentFrg != null) {
                        ImageUtils.startCrop(parentFrg, imagePath, cropWidth, cropHeight);
                    } else {
                        ImageUtils.startCrop(activity, imagePath, cropWidth, cropHeight);
                    }
                }
                break;
            case 3:// 图片裁剪完成
                if (data != null) {
                    // The crop result carries its output path in the "image-path" extra. An empty
                    // path ends the flow without calling the callback.
                    imagePath = data.getStringExtra("image-path");
                    if (TextUtils.isEmpty(imagePath)) {
                        LogUtils2.error(true, TAG, "CROP PIC RECEIVED NOTHING");
                        return;
                    }
                    if (callback != null) {
                        callback.onResult(imageType, imagePath);
                    }
                }
                break;
        }
    }

    @Override
    public void setFragmentManager(FragmentManager manager) {
        this.fragmentManager = manager;
    }

    public Fragment getParentFrg() {
        return parentFrg;
    }

    public void setParentFrg(Fragment parentFrg) {
        this.parentFrg = parentFrg;
    }

    // 获取成长
    private void requestGrowUpInfo() {
        if (UserSessionManager.getInstance().isLoggedIn(context)) {
            GrowUpRequest request = new GrowUpRequest();
            request.user_id = userInfo.user_id;
            request.myuser_id = App.getUserInfo().user_id;
            RequestManager.getInstance().request(context, ApiUrls.GROW_UP_INFO_URL, request, GrowUpResult.class,
                    new ResponseCallback<GrowUpResult>() {
                        @Override
                        public void onError(int error, Object data) {
                        }

                        @Override
                        public void onSuccess(GrowUpResult result) {
                            // These fields and the bgImageView tag are only updated on success.
                            // The background click reads the tag to get the membership value.
                            shareUrl = result.share_url;
                            bgImageView.setTag(result.is_member);
                            url = result.url;
                            wallUrl = result.wall_url;
                            year = result.year;
                            month = result.month;

                            // The visit count is shown only on the user's own child's page. It
                            // stays INVISIBLE rather than GONE, so the layout space is kept.
                            if (userInfo.child_id == App.getUserInfo().child_id) {
                                visitNumLayout.setVisibility(View.VISIBLE);
                                visitNumText.setText(context.getString(R.string.growth_visit_num,
                                        result.visit));
                            } else {
                                visitNumLayout.setVisibility(View.INVISIBLE);
                            }
                            userName.setText(result.name);

                            // With no wall image, the default is applied as a background resource,
                            // not as the image content.
                            if (!TextUtils.isEmpty(result.wall)) {
                                ImageLoaderUtil.displayImage(bgImageView, result.wall,
                                        ImageOptionsFactory.getInstance().getDisplayerOptions(
                                                new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer()));
                            } else {
                                bgImageView.setBackgroundResource(R.drawable.bg_album_record);
                            }
                        }
                    }, false);
        }
    }
}
