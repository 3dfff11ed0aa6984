package net.torritra.wisdomtree.core.view.circle_head;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.torritra.utils.DateUtils;
import net.torritra.utils.DeviceUtils;
import net.torritra.utils.FileUtils2;
import net.torritra.utils.ListUtils;
import net.torritra.utils.LogUtils2;
import net.torritra.utils.image.ImageUtils;
import net.torritra.utils.image2.AvatarLoader;
import net.torritra.utils.image2.ImageLoaderUtil;
import net.torritra.utils.image2.ImageOptionsFactory;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.act.WebViewDetailAct;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.callback.ResultListener;
import net.torritra.wisdomtree.core.dialog.ChoosePicDialog;
import net.torritra.wisdomtree.core.dialog.ChoosePicDialog.PicSelectListener;
import net.torritra.wisdomtree.core.dialog.LoadingDialog;
import net.torritra.wisdomtree.core.dialog.OnlyYesDialog;
import net.torritra.wisdomtree.core.dialog.SmSiginDialog;
import net.torritra.wisdomtree.core.frg.SMHomePageFrg;
import net.torritra.wisdomtree.core.net.ads.AdManager;
import net.torritra.wisdomtree.core.stat.TabStatManager;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.core.utils.DefaultHeadIcon;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.core.view.AvatarView;
import net.torritra.wisdomtree.core.view.AvatarViewVip;
import net.torritra.wisdomtree.core.view.TorveTiaLevelView;
import net.torritra.wisdomtree.core.view.ScrollAdsView;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.BannerADsResult;
import net.torritra.wisdomtree.net.bean.BannerADsResult.BannerImg;
import net.torritra.wisdomtree.net.bean.SmCircleHeadInfoRequest;
import net.torritra.wisdomtree.net.bean.SmCircleHeadInfoResult;
import net.torritra.wisdomtree.net.bean.SmSiginRequest;
import net.torritra.wisdomtree.net.bean.SmSiginResult;
import net.torritra.wisdomtree.net.security.CacheUtils;
import net.torritra.wisdomtree.net.security.PrefStore;

/**
 * Header for the circle tab. Shows avatar, wall image, flower count, level and rank, a daily
 * sign-in button with a countdown, and a banner ad strip. It also runs the pick, crop and return
 * flow for a new wall image.
 */
public class CircleV1HeadView extends CircleBaseHeadView implements View.OnClickListener, PicSelectListener {
    private static final String TAG = CircleV1HeadView.class.getSimpleName();
    private Context context;
    private AvatarView userAvatar;
    private ImageView backgroundImage;
    private RelativeLayout signLayout;
    private TextView rankNumText;
    private TextView flowerNumText;
    private TextView gradeNumText;
    private TextView signTimeText;
    private TorveTiaLevelView gradeStarView;
    private LinearLayout gradeLayout;
    private LinearLayout flowerLayout;
    public LinearLayout rankLayout;
    private File tempImageFile;
    private FragmentManager fragmentManager;

    public int classId;
    private Fragment parentFrg;
    private Activity activity;
    private String imagePath;
    private ScrollAdsView adsView;
    protected String flowerRankUrl;
    private String flowerInfoUrl;
    private String levelInfoUrl;
    private CountDownTimer countDownTimer;
    private String classCode;
    private int pendingRequestCode;
    private int cropWidth;
    private int cropHeight;

    public CircleV1HeadView(Context context) {
        super(context);
        this.initView(context);
    }

    public CircleV1HeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initView(context);
    }

    public void initView(Context context) {
        this.context = context;
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }

        View view = View.inflate(this.context, R.layout.view_circle_v1_head_view, null);
        // Full width, height from content.
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        this.addView(view);
        this.userAvatar = (AvatarView) view.findViewById(R.id.iv_avatar);
        this.userAvatar.setOnClickListener(this);

        this.backgroundImage = (ImageView) this.findViewById(R.id.bg_iv);
        this.backgroundImage.setOnClickListener(this);

        signLayout = (RelativeLayout) view.findViewById(R.id.rl_sign_layout);
        signLayout.setOnClickListener(this);

        rankNumText = (TextView) view.findViewById(R.id.tv_rank_num);
        flowerNumText = (TextView) view.findViewById(R.id.tv_flower_num);
        gradeNumText = (TextView) view.findViewById(R.id.tv_grade_num_new);
        signTimeText = (TextView) view.findViewById(R.id.tv_sigin_time);
        gradeStarView = (TorveTiaLevelView) view.findViewById(R.id.ll_grade_star);

        gradeLayout = (LinearLayout) view.findViewById(R.id.te_circle_open_grade);
        gradeLayout.setOnClickListener(this);

        flowerLayout = (LinearLayout) view.findViewById(R.id.te_circle_open_flower);
        flowerLayout.setOnClickListener(this);

        rankLayout = (LinearLayout) view.findViewById(R.id.sm_circle_open_rank);
        rankLayout.setOnClickListener(this);
        setBottomLayoutState();

        adsView = (ScrollAdsView) findViewById(R.id.scroll_ads_view);
        // Ad strip aspect ratio of 720 by 255.
        adsView.setScale(720, 255);
        // A failure to set the placeholder background is swallowed, so it cannot stop the header
        // from inflating.
        try {
            adsView.setBackgroundResource(R.drawable.circle_ads_def);
        } catch (Throwable ignored) {
            // 设置默认背景失败时忽略
        }
        adsView.getAdContentView().setDelayMillis(3500);
    }

    @Override
    public void setAvatarVisible(boolean animation) {
        // Cancel any running countdown first. startCountDown only builds a timer when the field is
        // null, so a stale timer would keep the old time.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        // true reloads from the network, false paints the last cached head info and ads without a
        // request.
        if (animation) {
            loadHeadInfoFromNet();
        } else {
            SmCircleHeadInfoResult circleHeadInfoResult =
                    CacheUtils.read(context, "circle_head_info", SmCircleHeadInfoResult.class);
            if (circleHeadInfoResult != null) {
                setHeadViewData(circleHeadInfoResult);
            }

            // Ads are only shown from cache when the list is non-empty, so an empty cache leaves
            // the strip as it is.
            ArrayList<BannerImg> arrBannerImg = CacheUtils.readByType(context, "circle_ad",
                    new TypeToken<ArrayList<BannerImg>>() {
                    }.getType());
            if (ListUtils.size(arrBannerImg) > 0) {
                showAds(arrBannerImg);
            }
        }
    }

    private void loadHeadInfoFromNet() {
        // A logged-out user gets no request, and a failed request changes nothing on screen.
        if (UserSessionManager.getInstance().isLoggedIn(context)) {
            SmCircleHeadInfoRequest requestHead = new SmCircleHeadInfoRequest();
            requestHead.user_id = App.getUserInfo().user_id;
            RequestManager.getInstance().request(context, ApiUrls.SM_CIRCLE_HEAD_INFO, requestHead,
                    SmCircleHeadInfoResult.class, new ResponseCallback<SmCircleHeadInfoResult>() {
                        @Override
                        public void onSuccess(SmCircleHeadInfoResult result) {
                            setHeadViewData(result);
                            CacheUtils.save(context, "circle_head_info", result);
                            // Ads load only after head info succeeds, so a head info failure also
                            // skips the ads.
                            loadAds();
                        }

                        @Override
                        public void onError(int errorCode, Object statusDesc) {
                        }
                    }, false);
        }
    }

    /**
     * result must not be null. Status 1 means already signed in: the button is hidden and
     * result.time seconds are counted down. Any other status shows the button again.
     */
    public void setHeadViewData(SmCircleHeadInfoResult result) {
        AvatarLoader.displayAvatar(result.avatar, this.userAvatar,
                DefaultHeadIcon.getHeadIconForSex(App.getUserInfo().sex));
        ImageLoaderUtil.displayImage(this.backgroundImage,
                result.wall,
                ImageOptionsFactory.getInstance().getResourceDisplayerOptions(R.drawable.dynamic_head_bg,
                        new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer()));
        this.flowerNumText.setText("小红花：" + result.surplus);
        this.gradeNumText.setText("LV" + result.level);
        this.rankNumText.setText("活跃排名：" + result.area_rank);
        gradeStarView.setRatingData(result.level_list);
        flowerInfoUrl = result.flower_info;
        flowerRankUrl = result.flower_rank;
        levelInfoUrl = result.level_info;

        // The click listener is removed along with hiding the button, so a tap cannot reach signIn
        // while the cooldown runs.
        if (result.status == 1) {
            signLayout.setVisibility(View.GONE);
            signLayout.setOnClickListener(null);
            startCountDown(result.time);
        } else {
            signLayout.setVisibility(View.VISIBLE);
            signLayout.setOnClickListener(this);
            signTimeText.setVisibility(View.GONE);
        }
    }

    public void startCountDown(int time) {
        // Does nothing if a timer is already running, even with a new time. Clear countDownTimer
        // first to restart it. A time of 10 gives 10000 ms, ticking each 1000 ms.
        if (countDownTimer == null) {
            countDownTimer = new CountDownTimer(time * 1000L, 1000L) {
                @Override
                public void onTick(long millisUntilFinished) {
                    signTimeText.setText("离下次签到" + DateUtils.formatClock(millisUntilFinished));
                    signTimeText.setVisibility(View.VISIBLE);
                }

                @Override
                public void onFinish() {
                    // When the countdown ends the button comes back, and the field is cleared so a
                    // later startCountDown can build a new timer.
                    setOnClickLeaderSign();
                    countDownTimer = null;
                }
            };
            countDownTimer.start();
        }
    }

    public void setOnClickLeaderSign() {
        signLayout.setVisibility(View.VISIBLE);
        signLayout.setOnClickListener(this);
        signTimeText.setVisibility(View.GONE);
    }

    /**
     * Only the avatar is applied: name, bgUrl and signType have no effect here.
     */
    public void setHeadViewData(String name, String bgUrl, String avatar, boolean signType) {
        if (!TextUtils.isEmpty(avatar)) {
            AvatarLoader.displayAvatar(avatar, this.userAvatar, 0);
        } else {
            this.userAvatar.setImageResource(R.drawable.default_avatar);
        }
    }

    public void setBottomLayoutState() {

    }

    private void loadAds() {
        if (UserSessionManager.getInstance().isLoggedIn(context)) {
            DisplayMetrics metrics = DeviceUtils.getDisplayMetrics(this.context);
            // Ad size is screen width by width*259/720, in integer math. A 1080 px screen gives
            // "1080x388".
            String adSize = metrics.widthPixels + "x" + metrics.widthPixels * 259 / 720;
            // 获取广告
            AdManager.getInstance().loadBannerAds(context,
                    4, new ResponseCallback<BannerADsResult>() {
                        @Override
                        public void onSuccess(BannerADsResult result) {
                            // A non-empty result replaces the cache and shows the ads. An empty
                            // one drops the cache, so the next cached paint shows nothing new.
                            if (ListUtils.size(result.pics) > 0) {
                                PrefStore.saveLong(context, "ad_time", System.currentTimeMillis());
                                CacheUtils.save(context, "circle_ad", result.pics);
                                showAds(result.pics);
                            } else {
                                CacheUtils.remove(context, "circle_ad");
                            }
                        }

                        @Override
                        public void onError(int errorCode, Object statusDesc) {
                        }
                    }, adSize);
        }
    }

    private void showAds(final List<BannerImg> arr) {
        adsView.setVisibility(View.VISIBLE);
        adsView.setAds(arr, 1);
        adsView.setCloseButtonClickLis(new ScrollAdsView.CloseButtonClickListener() {
            @Override
            public void onCloseClick() {
                // Closing the banner records today's date in the "yyy-MM-dd" pattern.
                CacheUtils.saveString(context, "TeacherAlbum_banner_time_stamp",
                        net.torritra.utils.DateUtils2.getCurrentDate("yyy-MM-dd"));
            }
        });
    }

    public void signIn() {
        if (UserSessionManager.getInstance().isLoggedIn(context)) {
            // The loading dialog is dismissed on both success and error, so it cannot outlive the
            // request.
            final LoadingDialog loadingDialog = LoadingDialog.newInstance();
            loadingDialog.showDialog(getFragmentManager(), "Loading");
            SmSiginRequest siginRequut = new SmSiginRequest();
            siginRequut.user_id = App.getUserInfo().user_id;
            RequestManager.getInstance().request(context, ApiUrls.SM_SIGN_IN, siginRequut,
                    SmSiginResult.class, new ResponseCallback<SmSiginResult>() {
                        @Override
                        public void onSuccess(SmSiginResult result) {
                            if (loadingDialog != null) {
                                loadingDialog.dismissDialog();
                            }
                            if (result.status == 1) {
                                signLayout.setVisibility(View.GONE);
                                signLayout.setOnClickListener(null);
                                startCountDown(result.time);
                                SmSiginDialog siginDialog = new SmSiginDialog(context,
                                        result.growth, result.score);
                                siginDialog.showDialog(getFragmentManager(), "");
                                // After a sign-in succeeds, head info and ads are reloaded. The
                                // countdown is cancelled there and then rebuilt from the fresh
                                // result.
                                setAvatarVisible(true);
                            }
                        }

                        @Override
                        public void onError(int errorCode, Object statusDesc) {
                            if (loadingDialog != null) {
                                loadingDialog.dismissDialog();
                            }
                        }
                    }, false);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.bg_iv) {
            // Remembers request 2 and the 720x440 crop target for the wall image. The crop step
            // reads these fields later.
            pendingRequestCode = 2;
            cropWidth = 720;
            cropHeight = 440;
            showChoosePicDialog();
            TabStatManager.getInstance().checkEventValue("2.2", 1);
        } else if (id == R.id.rl_sign_layout) {
            signIn();
            TabStatManager.getInstance().logEvent("DongTai-0-DongTai-QianDao", "click");
        } else if (id == R.id.iv_avatar) {
            BundleParamsBean paramsBean = new BundleParamsBean();
            paramsBean.addParam("user", App.getUserInfo());
            paramsBean.addParam("from", 1);
            ActivityNavigator.startActivityWithParams(getContext(), SMHomePageFrg.class, paramsBean);
            TabStatManager.getInstance().logEvent("DongTai-0-DongTai-TouXiang", "click");
        } else if (id == R.id.te_circle_open_flower) {
            if (!TextUtils.isEmpty(this.flowerInfoUrl)) {
                BundleParamsBean params = new BundleParamsBean();
                params.addParam("web_url", this.flowerInfoUrl);
                params.addParam("web_title", this.getResources().getString(R.string.flower_rule));
                ActivityNavigator.startActivityWithParams(this.context, WebViewDetailAct.class, params);
            }
            TabStatManager.getInstance().logEvent("DongTai-0-DongTai-XiaoHongHua", "click");
        } else if (id == R.id.sm_circle_open_rank) {
            if (!TextUtils.isEmpty(this.flowerRankUrl)) {
                BundleParamsBean params = new BundleParamsBean();
                params.addParam("web_url", this.flowerRankUrl);
                params.addParam("web_title", getResources().getString(R.string.flower_rank));
                ActivityNavigator.startActivityWithParams(this.context, WebViewDetailAct.class, params);
            }
            TabStatManager.getInstance().logEvent("DongTai-0-DongTai-HuoYuePaiMing", "click");
        } else if (id == R.id.te_circle_open_grade) {
            if (!TextUtils.isEmpty(this.levelInfoUrl)) {
                OnlyYesDialog growLevelDialog = OnlyYesDialog.createSimple(getResources().getString(R.string.grow_level),
                        levelInfoUrl);
                growLevelDialog.showDialog(this.getFragmentManager(), getResources().getString(R.string.me_title));
            }
            TabStatManager.getInstance().checkEventValue("2.7", 1);
        }
    }

    @Override
    public AvatarView getUser_avatar() {
        return this.userAvatar;
    }

    public AvatarViewVip getUser_avatarvip() {
        return null;
    }

    @Override
    public ImageView getBackgroudIV() {
        return this.backgroundImage;
    }

    public void setClassId(int classId, String code) {
        this.classId = classId;
        classCode = code;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adsView != null) {
            adsView.startScroll();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adsView != null) {
            adsView.stopScroll();
        }
    }

    public void showChoosePicDialog() {
        if (App.getUserInfo() != null) {
            ChoosePicDialog dialog = ChoosePicDialog.newInstance(this);
            dialog.showDialog(this.fragmentManager, "dialog");
        }
    }

    @Override
    public void onPicSourceSelected(int type) {
        switch (type) {
            case 0:
                // Camera capture goes to a fresh file. Its path is read back in onActivityResult
                // case 2, so this field has to survive until the camera returns.
                tempImageFile = new File(FileUtils2.getAppExternalDir(getContext(),
                        Environment.DIRECTORY_PICTURES), ImageUtils.generateFileName());
                // Results are started through the parent fragment when one is set, otherwise
                // through the activity the view was created with.
                if (this.parentFrg != null) {
                    ImageUtils.startCameraForResult(this.parentFrg, tempImageFile);
                } else {
                    ImageUtils.startCameraForResult(this.activity, tempImageFile);
                }
                break;

            case 1:
                if (this.parentFrg != null) {
                    ImageUtils.startPickImage(this.parentFrg);
                } else {
                    ImageUtils.startPickImage(this.activity);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data, ResultListener listener) {
        // Any other result code, including cancel, is only logged.
        if (resultCode != Activity.RESULT_OK) {
            LogUtils2.debug(true, TAG, "this activity result does not match avatar result code");
        } else {
            switch (reqCode) {
                // 1 is a gallery pick: the URI is turned into a file path and sent to crop with
                // the size set on the last click.
                case 1:
                    if (data != null) {
                        Uri uri = data.getData();
                        imagePath = FileUtils2.getRealPath(getContext(), uri);
                        if (this.parentFrg != null) {
                            ImageUtils.startCrop(this.parentFrg, imagePath, cropWidth, cropHeight);
                        } else {
                            ImageUtils.startCrop(this.activity, imagePath, cropWidth, cropHeight);
                        }
                    }
                    break;

                // 2 is a camera capture. It relies on tempImageFile from onPicSourceSelected and
                // does not check data.
                case 2:
                    imagePath = tempImageFile.getAbsolutePath();
                    if (this.parentFrg != null) {
                        ImageUtils.startCrop(this.parentFrg, imagePath, cropWidth, cropHeight);
                    } else {
                        ImageUtils.startCrop(this.activity, imagePath, cropWidth, cropHeight);
                    }
                    break;
                // 3 is crop output: the path goes to the listener along with the code stored at
                // click time, and only if both the path and the listener are present.
                case 3:
                    if (data != null) {
                        imagePath = data.getStringExtra("image-path");
                        if (!TextUtils.isEmpty(imagePath) && listener != null) {
                            listener.onResult(pendingRequestCode, imagePath);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public FragmentManager getFragmentManager() {
        return this.fragmentManager;
    }

    public Fragment getParentFrg() {
        return this.parentFrg;
    }

    public void setParentFrg(Fragment fragment) {
        this.parentFrg = fragment;
    }
}
