package net.torritra.wisdomtree.core.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;

import net.torritra.utils.FileUtils2;
import net.torritra.utils.LogUtils2;
import net.torritra.utils.image.ImageUtils;
import net.torritra.utils.image2.AvatarLoader;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.callback.ResultListener;
import net.torritra.wisdomtree.core.dialog.ChoosePicDialog;
import net.torritra.wisdomtree.core.stat.TabStatManager;
import net.torritra.wisdomtree.net.bean.UserInfo;

/**
 * Avatar image that overlays one corner badge (class star, member or small tag) and, depending on
 * clickTarget, opens a picture chooser (1) or logs avatar-tap statistics (2).
 */
public class AvatarView extends ImageView implements View.OnClickListener, ChoosePicDialog.PicSelectListener {

    private static final String TAG = AvatarView.class.getSimpleName();
    private Bitmap starBitmap, vipBitmap, smallTagBitmap;

    private FragmentManager fragmentManager;


    // xml中定义的属性
    private String url;
    private int clickTarget, defaultLoadFailRes;
    private boolean defaultCircleBackground = false, showSmallTag;
    private int userRole = 0, isClassStar = 0, isMember = 0, levelTagVisibility = 0,headIn = -1;
    private UserInfo user;
    private Fragment parentFragment;
    private Activity parentActivity;
    private File photoFile;
    private String avatarType ;

    private int memberIconRes;


    public void setAvatarType(String avatarType) {
        this.avatarType = avatarType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        // The url field is not updated here, so getUrl still returns the XML value or the last
        // picked path.
        AvatarLoader.displayAvatar(url, this, defaultLoadFailRes);
    }

    public void setHeadIn(int headIn) {
        this.headIn = headIn;
    }

    public int getClick_target() {
        return clickTarget;
    }

    public void setClick_target(int clickTarget) {
        this.clickTarget = clickTarget;
    }

    public void setDefault_circle_background(boolean defaultCircleBackground) {
        this.defaultCircleBackground = defaultCircleBackground;
    }

    public int getDefault_load_fail_res() {
        return defaultLoadFailRes;
    }

    public void setDefault_load_fail_res(int defaultLoadFailRes) {
        this.defaultLoadFailRes = defaultLoadFailRes;
    }

    public int getUser_role() {
        return userRole;
    }

    public void setUser_role(int userRole) {
        this.userRole = userRole;
    }

    public void setLevleTagVisibility(int levleTagVisibility) {
        levelTagVisibility = levleTagVisibility;
    }

    public void setIsClassStar(int isClassStar) {
        this.isClassStar = isClassStar;
        invalidate();
    }

    public void setIsMember(int isMember) {
        this.isMember = isMember;
        invalidate();
    }

    public UserInfo getUser() {
        return user;
    }

    public void setUser(UserInfo user) {
        this.user = user;
        if (user != null) {
            setUser_role(user.type);
            setIsClassStar(user.is_class_star);
            setIsMember(user.is_member);
        }
    }

    public FragmentManager getFragmentManager() {
        return fragmentManager;
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public Fragment getParentFrg() {
        return parentFragment;
    }

    public void setParentFrg(Fragment frg) {
        this.parentFragment = frg;
    }

    public Activity getParentAct() {
        return parentActivity;
    }

    public void setParentAct(Activity act) {
        this.parentActivity = act;
    }

    public void setMemberIconRes(int memberIconRes) {
        this.memberIconRes = memberIconRes;
    }


    public AvatarView(Context context) {
        this(context, null);
    }

    public AvatarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AvatarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // All three constructors funnel here, so XML attributes are read exactly once;
        // memberIconRes must be set before initResources decodes it.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AvatarView);
        if (typedArray != null) {
            url = typedArray.getString(R.styleable.AvatarView_url);
            clickTarget = typedArray.getInt(R.styleable.AvatarView_click_target, 0);
            defaultCircleBackground = typedArray.getBoolean(R.styleable.AvatarView_default_circle_background, false);
            defaultLoadFailRes = typedArray.getResourceId(R.styleable.AvatarView_default_load_fail_res, R.drawable.default_avatar);
            userRole = typedArray.getInt(R.styleable.AvatarView_user_role, 0);
            showSmallTag = typedArray.getBoolean(R.styleable.AvatarView_show_small_tag, false);
            memberIconRes = typedArray.getResourceId(R.styleable.AvatarView_icon_member_subscript, R.drawable.torvetia_vip_icon);
            typedArray.recycle();
            initResources();
        }
    }

    private void initResources() {
        if (defaultCircleBackground) {
            setBackgroundResource(R.drawable.payv_circle_head);
        }

        try {
            // Failures while setting the placeholder are swallowed so the view can still be
            // constructed.
            setImageResource(R.drawable.default_avatar);
        } catch (Throwable thr) {
        }

        // Bitmaps are per instance; a later setMemberIconRes does not re-decode vipBitmap.
        if (starBitmap == null) {
            starBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.torvetia_star_icon);
            vipBitmap = BitmapFactory.decodeResource(getResources(), memberIconRes);
            smallTagBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.torvetia_sm_icon);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // levelTagVisibility defaults to 0, which equals VISIBLE, so badges draw unless a caller
        // hides them.
        if (levelTagVisibility == AvatarView.VISIBLE) {
            try {
                // Without a logged-in user no badge is drawn, since the star check below compares
                // against that user's class.
                if (App.getUserInfo() == null) {
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The star shows only for users of the viewer's own class, or when no user is bound;
            // otherwise a member badge may show instead.
            if (isClassStar == 1 && (user == null || user.class_id == App.getUserInfo().class_id) && starBitmap != null) {
                canvas.save();
                int bitmapWidth = starBitmap.getWidth();
                // Height is taken from the width, so the badge is treated as square; for a
                // 40px-wide icon on a 100x100 view it lands at (59, 60).
                int bitmapHeight = starBitmap.getWidth();
                canvas.drawBitmap(starBitmap, getWidth() - bitmapWidth - 1, getHeight() - bitmapHeight, new Paint());
                canvas.restore();
            } else if (isMember != 0 && vipBitmap != null) {
                canvas.save();
                int bitmapWidth = vipBitmap.getWidth();
                int bitmapHeight = vipBitmap.getWidth();
                canvas.drawBitmap(vipBitmap, getWidth() - bitmapWidth - 1, getHeight() - bitmapHeight, new Paint());
                canvas.restore();
            } else if (showSmallTag && user != null && user.type == 3) {
                canvas.save();
                int bitmapWidth = smallTagBitmap.getWidth();
                int bitmapHeight = smallTagBitmap.getWidth();
                canvas.drawBitmap(smallTagBitmap, getWidth() - bitmapWidth - 1, getHeight() - bitmapHeight, new Paint());
                canvas.restore();
            }
        }
    }

    public void enableClick() {
        setOnClickListener(this);
    }

    public void disableClick() {
        setOnClickListener(null);
    }

    @Override
    public void onClick(View v) {
        if (clickTarget == 1) {
            // The dialog needs a FragmentManager; without one the click is only logged.
            if (fragmentManager == null) {
                LogUtils2.error(true, TAG, "ChoosePicDialog but fragmentManager == null");
            } else {
                ChoosePicDialog.newInstance(this).show(fragmentManager, "dialog");
            }
        } else if (clickTarget == 2) {
            switch (userRole) {
                case 1: {
                    // Tapping one's own child's avatar does nothing here; App.getUserInfo() must be
                    // non-null when clickTarget is 2 and role is 1.
                    if (user != null && user.child_id != App.getUserInfo().child_id) {
                        BundleParamsBean bean = new BundleParamsBean();
                        bean.addParam("user", user);
                        if(avatarType != null) {
                            // Only the "LSDP" source adds the type parameter to the bundle; the
                            // other sources only log an event.
                            if(avatarType.equals("LSDP")) {
                                TabStatManager.getInstance().logEvent("YouEryuan_LaoShiDianPing_LaoShiDianPing_TX", "click");
                                bean.addParam("type", avatarType);
                            } else if(avatarType.equals("bjxc")) {
                                TabStatManager.getInstance().logEvent("YouEryuan_BanJiXiangCe_BanJiXiangCe_TX", "click");
                            } else if(avatarType.equals("mxjz")) {
                                TabStatManager.getInstance().logEvent("DongTai_DongTai_MingXingJiaZhang_TX", "click");
                            } else if(avatarType.equals("bjzx")) {
                                TabStatManager.getInstance().logEvent("DongTai_DongTai_BanJiZhiXing_TX", "click");
                            } else if(avatarType.equals("djpm")) {
                                TabStatManager.getInstance().logEvent("DongTai_DongTai_DengJiPaiHang_TX", "click");
                            } else if(avatarType.equals("ystz")) {
                                TabStatManager.getInstance().logEvent("YouEryuan_YuanSuoTongZhi_YuanSuoTongZhi_TX", "click");
                            }
                        }
                    }
                }
                break;
                default:
                    break;
            }
            // 按客户端类型统计头像点击
            if (user != null && headIn == 1) {
                if(App.getAppType() == 1) {
                    if (user.type == 1) {
                        TabStatManager.getInstance().checkEventValue("3.7", 1);
                    } else if (user.type == 2) {
                        TabStatManager.getInstance().checkEventValue("3.8", 1);
                    } else if (user.type == 3) {
                        TabStatManager.getInstance().checkEventValue("3.9", 1);
                    }
                } else if (App.getAppType() == 2) {
                    TabStatManager.getInstance().logEvent("DongTai-0-DongTai-TouXiang", "click");
                } else if (App.getAppType() == 3) {
                    if (user.type == 1) {
                        TabStatManager.getInstance().checkEventValue("2.10", 1);
                    } else if (user.type == 2) {
                        TabStatManager.getInstance().checkEventValue("2.9", 1);
                    } else if (user.type == 3) {
                        TabStatManager.getInstance().checkEventValue("2.11", 1);
                    }
                }
            }
        }
    }

    @Override
    public void onPicSourceSelected(int which) {
        switch (which) {
            case 0:
                // The chosen photo file is kept in a field; parentFragment takes precedence, so
                // parentActivity must be set when no fragment is.
                photoFile = new File(FileUtils2.getStorageDir(getContext(),
                        Environment.DIRECTORY_PICTURES), ImageUtils
                        .generateFileName());
                if (parentFragment != null) {
                    ImageUtils.startCameraForResult(parentFragment, photoFile);
                } else {
                    ImageUtils.startCameraForResult(parentActivity, photoFile);
                }
                break;
            case 1:
                if (parentFragment != null) {
                    ImageUtils.startPickImage(parentFragment);
                } else {
                    ImageUtils.startPickImage(parentActivity);
                }
                break;
            default:
                break;
        }

    }

    /**
     * Request codes: 1 gallery pick, 2 camera capture, both of which launch a 400x400 crop; 3 crop
     * result, which loads the image and reports to the listener.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data, ResultListener listener) {
        if (resultCode != Activity.RESULT_OK) {
            LogUtils2.warn(true, TAG, "this activity result does not match avatar result code");
            return;
        }
        switch (requestCode) {
            case 1:
                if (data != null) {
                    Uri selectedImage = data.getData();
                    url = FileUtils2.getPath(getContext(),
                            selectedImage);
                    if (!TextUtils.isEmpty(url)) {
                        if (parentFragment != null) {
                            ImageUtils.startCrop(parentFragment, url, 400, 400);
                        } else {
                            ImageUtils.startCrop(parentActivity, url, 400, 400);
                        }
                    }
                }
                break;
            case 2:
                // The camera path is read from a static shared with ImageUtils and cleared
                // afterwards, so a repeated result for the same capture does nothing.
                if (ImageUtils.cameraFile != null) {
                    url = ImageUtils.cameraFile.getAbsolutePath();
                    if (parentFragment != null) {
                        ImageUtils.startCrop(parentFragment, url, 400, 400);
                    } else {
                        ImageUtils.startCrop(parentActivity, url, 400, 400);
                    }
                    ImageUtils.cameraFile = null;
                }
                break;
            case 3:
                if (data != null) {
                    url = data.getStringExtra("image-path");
                    // An empty crop result returns early without showing the image or notifying
                    // the listener.
                    if (TextUtils.isEmpty(url)) {
                        LogUtils2.error(true, TAG, "CROP PIC RECEIVED NOTHING");
                        return;
                    }
                    loadSelectedImage();
                    if (listener != null) {
                        listener.onResult(1, url);
                    }
                }
                break;
            default:
                break;
        }
    }

    private void loadSelectedImage() {
        if (TextUtils.isEmpty(url)) {
            Toast.makeText(getContext(), R.string.choose_error, Toast.LENGTH_SHORT).show();
        } else {
            // The raw path is turned into a file URI for the loader.
            AvatarLoader.displayAvatar("file:///" + url, this);
        }
    }
}
