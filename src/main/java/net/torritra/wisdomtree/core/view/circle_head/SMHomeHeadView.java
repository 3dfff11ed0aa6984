package net.torritra.wisdomtree.core.view.circle_head;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;

import net.torritra.utils.FileUtils2;
import net.torritra.utils.image.ImageUtils;
import net.torritra.utils.image2.AvatarLoader;
import net.torritra.utils.image2.ImageLoaderUtil;
import net.torritra.utils.image2.ImageOptionsFactory;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.callback.ResultListener;
import net.torritra.wisdomtree.core.dialog.ChoosePicDialog;
import net.torritra.wisdomtree.core.frg.TeacherHomeVisitListFrg;
import net.torritra.wisdomtree.core.stat.TabStatManager;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.core.view.AvatarView;
import net.torritra.wisdomtree.core.view.AvatarViewVip;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.PersonaHomePageHeadRequest;
import net.torritra.wisdomtree.net.bean.PersonaHomePageHeadResult;
import net.torritra.wisdomtree.net.bean.UserInfo;

public class SMHomeHeadView extends CircleBaseHeadView implements View.OnClickListener, ChoosePicDialog.PicSelectListener {
    public static final String TAG = SMHomeHeadView.class.getSimpleName();
    private Context context;
    private TextView smName;//用户名字
    private TextView byBrowseNum;// 浏览次数
    private TextView dynamicNum;// 动态数量
    private TextView remarkNum;// 评论数量
    private TextView toRemarkNum;// 对我评论数量
    private TextView byPraiseNum;// 赞数量
    private TextView informNum;// 通知数量

    private ImageView avatarHint, browseHint;
    private AvatarView avatarView;
    private ImageView bgImage;
    private LinearLayout byBrowseLayout;
    private Fragment parentFrg;
    private Activity activity;
    private FragmentManager fragmentManager;
    private UserInfo targetUser;
    private int requestType;
    private int cropWidth;
    private int cropHeight;
    /**
     * Cap text used for the counters above 999; the visit count uses its own "9999+" cap.
     */
    private String maxCountText = "999+";

    public SMHomeHeadView(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }


    public SMHomeHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }

    public void initView(Context context) {
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        View v = View.inflate(context, R.layout.sm_home_head_view, null);
        v.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(v);
        smName = (TextView) findViewById(R.id.tv_sm_name);
        byBrowseNum = (TextView) findViewById(R.id.tv_by_browse);
        dynamicNum = (TextView) findViewById(R.id.tv_dynamic_num);
        remarkNum = (TextView) findViewById(R.id.tv_remark_num);
        toRemarkNum = (TextView) findViewById(R.id.tv_to_remark_num);
        byPraiseNum = (TextView) findViewById(R.id.tv_by_praise_num);
        byPraiseNum = (TextView) findViewById(R.id.tv_by_praise_num);
        informNum = (TextView) findViewById(R.id.tv_inform_num);
        avatarView = (AvatarView) findViewById(R.id.iv_avatar);
        bgImage = (ImageView) findViewById(R.id.iv_bg);
        // targetUser is still null during construction, so the male default avatar is always set
        // here; setHeadViewData picks the right default once data arrives.
        if (null != targetUser && targetUser.sex == 2) {
            avatarView.setImageResource(R.drawable.icon_default_feman_head);
        } else {
            avatarView.setImageResource(R.drawable.icon_default_man_head);
        }
        byBrowseLayout = (LinearLayout) findViewById(R.id.ll_by_browse);
        avatarHint = (ImageView) findViewById(R.id.iv_avatar_hint);
        browseHint = (ImageView) findViewById(R.id.iv_browse_hint);
    }

    public void setTargetUser(UserInfo targetUser) {
        this.targetUser = targetUser;
        if (null != targetUser && null != App.getUserInfo()) {
            if (TextUtils.isEmpty(targetUser.call)) {
                smName.setText(targetUser.name);
            } else {
                smName.setText(targetUser.name + targetUser.call);
            }

            // 是登录人才显示
            if (targetUser.user_id == App.getUserInfo().user_id) {
                bgImage.setOnClickListener(this);
                byBrowseLayout.setOnClickListener(this);
                avatarView.setOnClickListener(this);
            }

            if (targetUser.user_id == App.getUserInfo().user_id) {
                avatarHint.setVisibility(View.VISIBLE);
                browseHint.setVisibility(View.VISIBLE);
            } else {
                avatarHint.setVisibility(View.GONE);
                browseHint.setVisibility(View.GONE);
            }
        }
        // Reloads even when targetUser or the signed-in user is null; loadHeadData skips the
        // request while targetUser is null.
        refreshData();
    }

    @Override
    public void setAvatarVisible(boolean visible) {
        refreshData();
    }

    public void refreshData() {
        loadHeadData();
    }

    /**
     * 加载顶部数据
     */
    private void loadHeadData() {
        if (UserSessionManager.getInstance().isLoggedIn(context) && null != targetUser) {
            PersonaHomePageHeadRequest recordRequest = new PersonaHomePageHeadRequest();
            recordRequest.user_id = targetUser.user_id;
            RequestManager.getInstance().request(context, ApiUrls.PERSONAL_HOME_PAGE_HEAD,
                    (Object) recordRequest, PersonaHomePageHeadResult.class,
                    new ResponseCallback<PersonaHomePageHeadResult>() {
                        @Override
                        public void onSuccess(PersonaHomePageHeadResult t) {
                            setHeadViewData(t);
                        }


                        @Override
                        public void onError(int erroCode, Object erroMsg) {

                        }
                    }, false);
        }
    }

    public void setHeadViewData(PersonaHomePageHeadResult data) {
        // Visit count is capped at 9999, e.g. 12000 shows "9999+ "; the trailing space is part of
        // the formatted HTML string.
        if (data.visit > 9999) {
            byBrowseNum.setText(Html.fromHtml(context.getString(R.string.visitor_user, "9999+ ")));
        } else {
            byBrowseNum.setText(Html.fromHtml(context.getString(R.string.visitor_user, data.visit + " ")));
        }

        if (data.post_message > 999) {
            dynamicNum.setText(maxCountText);
        } else {
            dynamicNum.setText(data.post_message + "");
        }

        if (data.comment > 999) {
            remarkNum.setText(maxCountText);
        } else {
            remarkNum.setText(data.comment + "");
        }

        if (data.to_comment > 999) {
            toRemarkNum.setText(maxCountText);
        } else {
            toRemarkNum.setText(data.to_comment + "");
        }

        if (data.to_praise > 999) {
            byPraiseNum.setText(maxCountText);
        } else {
            byPraiseNum.setText(data.to_praise + "");
        }

        if (data.notice > 999) {
            informNum.setText(maxCountText);
        } else {
            informNum.setText(data.notice + "");
        }

        if (!TextUtils.isEmpty(data.avatar)) {
            AvatarLoader.displayAvatar(data.avatar, avatarView, 0);
        } else {
            if (null != targetUser && targetUser.sex == 2) {
                avatarView.setImageResource(R.drawable.icon_default_feman_head);
            } else {
                avatarView.setImageResource(R.drawable.icon_default_man_head);
            }
        }

        if (!TextUtils.isEmpty(data.wall)) {
            ImageLoaderUtil.displayImage(bgImage, data.wall, ImageOptionsFactory
                    .getInstance().getDisplayerOptions(
                            new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer()));
        } else {
            bgImage.setBackgroundResource(R.drawable.bg_album_record);
        }
    }

    @Override
    public void onPicSourceSelected(int source) {
        switch (source) {
            // Source 0 is the camera: the photo goes into a new file under the app's external
            // pictures folder, remembered for the result with request code 2.
            case 0:
                photoFile = new File(FileUtils2.getAppExternalDir(context, Environment.DIRECTORY_PICTURES),
                        ImageUtils.generateFileName());
                // A parent fragment, when set, receives the result so its onActivityResult can
                // forward it here; otherwise the activity is used.
                if (null != parentFrg) {
                    ImageUtils.startCameraForResult(parentFrg, photoFile);
                } else {
                    ImageUtils.startCameraForResult(activity, photoFile);
                }
                break;
            case 1:
                if (null != parentFrg) {
                    ImageUtils.startPickImage(parentFrg);
                } else {
                    ImageUtils.startPickImage(activity);
                }
                break;
        }
    }

    private File photoFile;
    private String imagePath;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data, ResultListener resultListener) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Code 1 is a gallery pick, 2 a camera shot; both go on to cropping with the size
                // chosen by the last click. Code 3 is the crop result.
                case 1:
                    if (data != null) {
                        Uri originalUri = data.getData();
                        imagePath = FileUtils2.getRealPath(getContext(), originalUri);
                        if (null != parentFrg) {
                            ImageUtils.startCrop(parentFrg, imagePath, cropWidth, cropHeight);
                        } else {
                            ImageUtils.startCrop(activity, imagePath, cropWidth, cropHeight);
                        }
                    }
                    break;
                case 2:
                    if (null != photoFile) {
                        imagePath = photoFile.getAbsolutePath();
                        if (null != parentFrg) {
                            ImageUtils.startCrop(parentFrg, imagePath, cropWidth, cropHeight);
                        } else {
                            ImageUtils.startCrop(activity, imagePath, cropWidth, cropHeight);
                        }
                    }
                    break;
                case 3:
                    if (data != null) {
                        imagePath = data.getStringExtra("image-path");
                        if (!TextUtils.isEmpty(imagePath) && null != resultListener) {
                            // requestType tells the listener which image was edited: 1 for avatar,
                            // 2 for background, as set in onClick.
                            resultListener.onResult(requestType, imagePath);
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void setFragmentManager(FragmentManager fm) {
        this.fragmentManager = fm;
    }

    public Fragment getParentFrg() {
        return parentFrg;
    }

    public void setParentFrg(Fragment parentFrg) {
        this.parentFrg = parentFrg;
    }

    @Override
    public AvatarView getUser_avatar() {
        return avatarView;
    }

    public AvatarViewVip getUser_avatarvip() {
        return null;
    }

    @Override
    public ImageView getBackgroudIV() {
        return bgImage;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_bg) {//背景
            // Background crop is 720x440; the avatar crop below is square 400x400. These must be
            // set before the dialog, because they are read later when cropping starts.
            requestType = 2;
            cropWidth = 720;
            cropHeight = 440;
            // fragmentManager must have been supplied through setFragmentManager before the user
            // can tap.
            ChoosePicDialog.newInstance(this).showDialog(fragmentManager, "dialog");
        } else if (id == R.id.iv_avatar) {//头像
            requestType = 1;
            cropWidth = 400;
            cropHeight = 400;
            ChoosePicDialog.newInstance(this).showDialog(fragmentManager, "dialog");
            TabStatManager.getInstance().checkEventValue("2.3.1",1);
        } else if (id == R.id.ll_by_browse) {//查看最近浏览
            ActivityNavigator.startActivity(context, TeacherHomeVisitListFrg.class);
            TabStatManager.getInstance().checkEventValue("V5.1_Wo_HomePage_Views",1);
        }
    }
}
