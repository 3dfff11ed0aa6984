package net.torritra.wisdomtree.core.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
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
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.dialog.ChoosePicDialog;
import net.torritra.wisdomtree.core.frg.GrowthRecordFrg;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.net.bean.UserInfo;

/**
 * Variant of the avatar view that adds a "checked" badge and opens the growth record for active
 * child users.
 */
public class AvatarViewVip extends ImageView implements View.OnClickListener, ChoosePicDialog.PicSelectListener {

    private static final String TAG = AvatarViewVip.class.getSimpleName();
    /**
     * Static bitmaps are decoded once and shared by all instances for the life of the process.
     */
    private static Bitmap starBitmap, vipBitmap, checkedBitmap;

    private FragmentManager fragmentManager;

    // xml中定义的属性
    private String url;
    private int clickTarget, defaultLoadFailRes;
    private boolean defaultCircleBackground = false;
    private int userRole = 0, isClassStar = 0, isMember = 0, isChecked = 0, levelTagVisibility = 0;
    private UserInfo user;
    private Fragment parentFragment;
    private Activity parentActivity;
    private File photoFile;

    public int getIs_checked() {
        return isChecked;
    }

    public void setIs_checked(int isChecked) {
        this.isChecked = isChecked;
        // postInvalidate lets the checked state be changed from a non-UI thread.
        this.postInvalidate();
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
        // An empty url shows the fallback resource directly instead of going through the loader.
        if (TextUtils.isEmpty(url)) {
            setImageResource(defaultLoadFailRes);
        } else {
            AvatarLoader.displayAvatar(url, this, defaultLoadFailRes);
        }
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
        this.invalidate();
    }

    public void setIsMember(int isMember) {
        this.isMember = isMember;
        this.invalidate();
    }

    public UserInfo getUser() {
        return user;
    }

    public void setUser(UserInfo user) {
        this.user = user;
        if (user != null) {
            this.setUser_role(user.type);
            this.setIsClassStar(user.is_class_star);
            this.setIsMember(user.is_member);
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

    public AvatarViewVip(Context context) {
        // The code-only constructor skips attribute reading, so defaultLoadFailRes stays 0 unless
        // it is set.
        super(context);
        initResources();
    }

    public AvatarViewVip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The TypedArray is not recycled in this constructor or the next one.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AvatarView);
        if (typedArray != null) {
            url = typedArray.getString(R.styleable.AvatarView_url);
            clickTarget = typedArray.getInt(R.styleable.AvatarView_click_target, 0);
            defaultCircleBackground = typedArray.getBoolean(R.styleable.AvatarView_default_circle_background,
                    false);
            defaultLoadFailRes = typedArray.getResourceId(R.styleable.AvatarView_default_load_fail_res,
                    R.drawable.default_avatar);
            userRole = typedArray.getInt(R.styleable.AvatarView_user_role, 0);
            initResources();
        }
    }

    public AvatarViewVip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AvatarView);
        if (typedArray != null) {
            url = typedArray.getString(R.styleable.AvatarView_url);
            clickTarget = typedArray.getInt(R.styleable.AvatarView_click_target, 0);
            defaultCircleBackground = typedArray.getBoolean(R.styleable.AvatarView_default_circle_background,
                    false);
            defaultLoadFailRes = typedArray.getResourceId(R.styleable.AvatarView_default_load_fail_res,
                    R.drawable.default_avatar);
            userRole = typedArray.getInt(R.styleable.AvatarView_user_role, 0);
            initResources();
        }
    }

    private void initResources() {
        if (defaultCircleBackground) {
            setBackgroundResource(R.drawable.payv_circle_head);
        }

        if (starBitmap == null) {
            starBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.torvetia_star_icon);
            vipBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.torvetia_vip_icon);
            checkedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_member_choose);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // Bitmaps are used without null checks, so initResources must have decoded them
        // successfully.
        if (levelTagVisibility == AvatarView.VISIBLE) {
            if (isClassStar == 1) {
                canvas.save();
                int bitmapWidth = starBitmap.getWidth();
                int bitmapHeight = starBitmap.getWidth();
                canvas.drawBitmap(starBitmap, getWidth() - bitmapWidth - 1, getHeight() - bitmapHeight, new Paint());
                canvas.restore();
            } else if (isMember == 1) {
                canvas.save();
                int bitmapWidth = vipBitmap.getWidth();
                int bitmapHeight = vipBitmap.getWidth();
                // The member badge is offset by 1.5 times its size and nudged 10px right and 5px
                // up, so it overhangs differently from the star badge.
                canvas.drawBitmap(vipBitmap, getWidth() - (bitmapWidth + bitmapWidth / 2) + 10,
                        getHeight() - (bitmapHeight + bitmapHeight / 2) - 5, new Paint());
                canvas.restore();
            } else if (isChecked == 1) {
                canvas.save();
                int bitmapWidth = checkedBitmap.getWidth();
                int bitmapHeight = checkedBitmap.getWidth();
                canvas.drawBitmap(checkedBitmap, getWidth() - bitmapWidth - 5, getHeight() - bitmapHeight - 5, new Paint());
                canvas.restore();
            }
        }

    }

    @Override
    public void onClick(View v) {
        LogUtils2.debug(
                true,
                TAG,
                "----------------------onClick-----------------click_target-----------:"
                        + clickTarget);
        if (clickTarget == 1) {
            if (fragmentManager == null) {
                LogUtils2.error(true, TAG, "ChoosePicDialog but fragmentManager == null");
            } else {
                ChoosePicDialog.newInstance(this).show(fragmentManager, "dialog");
            }
        } else if (clickTarget == 2) {
            switch (userRole) {
                case 1: {
                    if (user != null) {
                        // Inactive accounts get a toast instead of opening the growth record.
                        if (!user.is_active) {
                            Toast.makeText(getContext(), R.string.user_not_active_account,
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            BundleParamsBean bean = new BundleParamsBean();
                            bean.addParam("user", user);
                            ActivityNavigator.startActivityWithParams(getContext(), GrowthRecordFrg.class, bean);
                        }
                    }
                }
                break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onPicSourceSelected(int which) {
        switch (which) {
            case 0:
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

}
