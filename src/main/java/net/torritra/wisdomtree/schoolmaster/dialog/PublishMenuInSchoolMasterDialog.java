package net.torritra.wisdomtree.schoolmaster.dialog;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.torritra.utils.media.album.PhotoSelectActivity;
import net.torritra.utils.media.config.RecordManager;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.act.PublishCookbookActivity;
import net.torritra.wisdomtree.core.act.SmPublishNoticeJavaAct;
import net.torritra.wisdomtree.core.act.WebViewCoreAct;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.circle_common.CirclePublishAct;
import net.torritra.wisdomtree.core.dialog.DialogFragment;
import net.torritra.wisdomtree.core.dialog.VideoOpenDialog;
import net.torritra.wisdomtree.core.frg.VipNotOpenedFrg;
import net.torritra.wisdomtree.core.sensorsanalytics.SCHelperUtil;
import net.torritra.wisdomtree.core.stat.TabStatManager;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.net.security.CacheUtils;

@SuppressLint("ValidFragment")
public class PublishMenuInSchoolMasterDialog extends DialogFragment implements
        Animator.AnimatorListener, View.OnClickListener {
    private View rootView;

    private int screenWidth;
    private int menuItemWidth;
    int pictureWidth;

    private Fragment host;
    private BundleParamsBean params;

    private ImageView publishButton;

    private boolean expanded;


    /**
     * The order matters: index i picks the column in showMenu and hideMenu, so the last id ends up
     * in the leftmost column.
     */
    private int[] primaryMenuIds = new int[]{R.id.icon_pub_video,
            R.id.icon_pub_timeline, R.id.icon_pub_picture};

    /**
     * The second row is laid out one column further left than the first row's column at the same
     * index.
     */
    private int[] secondaryMenuIds = new int[]{R.id.pub_cookbook_rl, R.id.icon_pub_notice};


    private List<TextView> primaryMenuViews = new ArrayList<>();

    private List<View> secondaryMenuViews = new ArrayList<>();

    TextView pictureView;
    private TextView tipsView;

    public PublishMenuInSchoolMasterDialog() {
    }

    public PublishMenuInSchoolMasterDialog(Fragment host) {
        this.host = host;
        setTargetFragment(host, 0);
    }

    public PublishMenuInSchoolMasterDialog(Fragment host, BundleParamsBean params) {
        this.host = host;
        this.params = params;
        setTargetFragment(host, 0);
        Bundle args = new Bundle();
        args.putString("json_params", params.toString());
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A dialog rebuilt through the no-argument constructor gets its host back as its target
        // fragment and its params from its arguments.
        host = getTargetFragment();
        params = BundleParamsBean.getParamsBean(getArguments());
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        /**     获取屏幕宽度     **/
        screenWidth = dm.widthPixels;
        // Each of the three menu columns gets a third of the screen width; for example, 1080 px
        // gives 360 px per column.
        menuItemWidth = dm.widthPixels / 3;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_publish_menu_in_school_master, container, false);
        pictureView = (TextView) rootView.findViewById(R.id.icon_pub_picture);
        tipsView = (TextView) rootView.findViewById(R.id.cook_tips_tv);
        publishButton = (ImageView) rootView.findViewById(com.torritra.wisdomtreebroomall.R.id.icon_publish_button);

        publishButton.setOnClickListener(this);
        for (int i = 0; i < primaryMenuIds.length; i++) {
            TextView textView = (TextView) rootView.findViewById(primaryMenuIds[i]);
            primaryMenuViews.add(textView);
            textView.setOnClickListener(this);
        }

        for (int i = 0; i < secondaryMenuIds.length; i++) {
            View view = rootView.findViewById(secondaryMenuIds[i]);
            secondaryMenuViews.add(view);
            view.setOnClickListener(this);
        }

        // The width is read in a posted runnable because it is still zero before the first layout
        // pass; the opening animation waits for it.
        pictureView.post(new Runnable() {
            @Override
            public void run() {
                pictureWidth = pictureView.getWidth();
                showMenu();
            }
        });

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The tip is hidden once this user has opened the cookbook entry, since that entry writes
        // the same per-user key.
        if(CacheUtils.getBoolean(getActivity(), App.getUserInfo().user_id + "already_show_tips", false)) {
            tipsView.setVisibility(View.GONE);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setStyle(STYLE_NORMAL, R.style.publish_dialog);
        setCancelable(true);
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        WindowManager windowManager = (WindowManager) host
                .getContext().getSystemService(Context.WINDOW_SERVICE);
        int screenWidth = windowManager.getDefaultDisplay().getWidth();
        int screenHeight = windowManager.getDefaultDisplay().getHeight();
        // The window is sized to the full display so the menu fills the screen.
        getDialog().getWindow().setLayout(screenWidth, screenHeight);
    }

    //展开菜单
    public void showMenu() {
        expanded = true;
        // The publish button turns by -45 degrees to show the open state; the else branch of
        // onClick turns it back.
        ObjectAnimator rotate = ObjectAnimator.ofFloat(publishButton, "rotation", 0, -45)
                .setDuration(500);
        rotate.start();
        AnimatorSet animset = new AnimatorSet();
        animset.setInterpolator(new AnticipateOvershootInterpolator());
        for (int i = 0; i < primaryMenuIds.length; i++) {
            ObjectAnimator anim = ObjectAnimator
                    .ofFloat(primaryMenuViews.get(i), "translationX", screenWidth,
                            0 - menuItemWidth * i - menuItemWidth / 2 + pictureWidth / 2);
            anim.setInterpolator(new AnticipateOvershootInterpolator(0.9f));
            // The duration gets shorter as i grows: 750, 500 and 375 ms for i = 0, 1, 2.
            anim.setDuration(1500 / (i + 2)).start();
        }

        for (int i = 0; i < secondaryMenuIds.length; i++) {
            ObjectAnimator anim = ObjectAnimator
                    .ofFloat(secondaryMenuViews.get(i), "translationX", screenWidth,
                            0 - (i + 1) * menuItemWidth - menuItemWidth / 2 + pictureWidth / 2);
            // Only the second-row animations report back here, so onAnimationStart can show the
            // second-row line.
            anim.addListener(this);
            anim.setInterpolator(new AnticipateOvershootInterpolator(0.9f));
            anim.setStartDelay(100);
            anim.setDuration(1500 / (i + 2)).start();
        }
    }

    //隐藏菜单
    private void hideMenu() {
        expanded = false;
        AnimatorSet animset = new AnimatorSet();
        animset.setInterpolator(new AnticipateOvershootInterpolator());
        // The items animate back out past the right edge, with the width of one more picture added
        // so they leave the screen completely.
        for (int i = primaryMenuIds.length - 1; i >= 0; i--) {
            ObjectAnimator anim = ObjectAnimator
                    .ofFloat(primaryMenuViews.get(i), "translationX",
                            0 - menuItemWidth * i - menuItemWidth / 2 + pictureWidth / 2,
                            screenWidth + pictureWidth);
            anim.setInterpolator(new AnticipateOvershootInterpolator(0.9f));
            // Integer division gives 250 ms for i = 0 and 1, and 500 ms for i = 2.
            anim.setDuration((i / 2 + 1) * 250).start();
        }
        for (int i = secondaryMenuIds.length - 1; i >= 0; i--) {
            ObjectAnimator anim = ObjectAnimator
                    .ofFloat(secondaryMenuViews.get(i), "translationX",
                            0 - (i + 1) * menuItemWidth - menuItemWidth / 2 + pictureWidth / 2,
                            screenWidth + pictureWidth);
            anim.setInterpolator(new AnticipateOvershootInterpolator(0.9f));
            anim.setStartDelay(100);
            // This gives 500 ms for both second-row items, which is later than the start of the
            // 500 ms wait before the dismiss in onClick.
            anim.setDuration((i / 2 + 2) * 250).start();
        }
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.icon_pub_picture) {
            TabStatManager.getInstance().logEvent("DongTai-0-DongTai-SaiZhaoPian", "click");
            SCHelperUtil.getInstance().track_click(host.getContext(),
                    SCHelperUtil.EventType.element_click.name(), "拍照／照片", "发动态选择");

            Intent intent = new Intent(host.getContext(), PhotoSelectActivity.class);
            intent.putExtra("num", 30);
            // 0x000BA is the request code; the host fragment gets the result, which is limited to
            // 30 photos.
            host.startActivityForResult(intent, 0x000BA);
            dismiss();
        } else if (viewId == R.id.icon_pub_timeline) {
            TabStatManager.getInstance().logEvent("DongTai-0-DongTai-FaBuDongTai", "click");
            // 圈子发布动态
            ActivityNavigator.startActivityWithParams(getActivity(), CirclePublishAct.class, params);
            SCHelperUtil.getInstance().track_click(host.getContext(),
                    SCHelperUtil.EventType.element_click.name(), "发动态", "发动态选择");
            dismiss();
        } else if (viewId == R.id.icon_pub_video) {
            //发布视频
            SCHelperUtil.getInstance().track_click(host.getContext(),
                    SCHelperUtil.EventType.element_click.name(), "拍视频", "发动态选择");
            if (App.getAppType() == 1) {
                TabStatManager.getInstance().logEvent("DongTai_DongTai_FaBuDongTai_SPPS", "click");
            }
            //前置条件，如果不开通会员，则判断是否开通会员
            if (App.getAppType() == 1 && App.getUserInfo().is_member == 0) {
                VideoOpenDialog.newInstance(host.getContext(), new VideoOpenDialog.VideoOpenListener() {
                    @Override
                    public void onLocalSelected() {
                        //开通园VIP
                        ActivityNavigator.startActivity(host.getContext(), VipNotOpenedFrg.class);
                    }

                    @Override
                    public void onLongSelected() {
                        ActivityNavigator.startActivity(host.getContext(), VipNotOpenedFrg.class);
                    }

                    @Override
                    public void onShortSelected() {
                        //拍摄视频
                        RecordManager.getInstance().openRecorder(host.getActivity(), 0);
                    }
                }).show(host.getFragmentManager(), "");
            } else {
                // This condition is always false here because the outer branch already handled it,
                // so this path always opens the recorder in mode 1.
                if (App.getAppType() == 1 && App.getUserInfo().is_member == 0) {
                    //拍摄视频
                    RecordManager.getInstance().openRecorder(host.getActivity(), 0);
                } else {
                    RecordManager.getInstance().openRecorder(host.getActivity(), 1);
                }
                // The menu closes only on the direct-recording path. The path that shows the
                // choice dialog leaves the menu open.
                dismiss();
            }

        } else if (viewId == R.id.pub_cookbook_rl) {
            SCHelperUtil.getInstance().track_click(host.getContext(),
                    SCHelperUtil.EventType.element_click.name(), "发食谱", "发动态选择");
            TabStatManager.getInstance().logEvent("DongTai-0-DongTai-FaBuShiPu", "click");
            PublishCookbookActivity.startWithFromType(getActivity(), 1);
            // Writing this per-user flag hides the cookbook tip for good, both now and in
            // onResume.
            CacheUtils.putBoolean(getActivity(), App.getUserInfo().user_id + "already_show_tips", true);
            tipsView.setVisibility(View.GONE);
            SCHelperUtil.getInstance().track_click(getContext(),
                    SCHelperUtil.EventType.element_click.toString(),
                    "食谱", "发动态选择");
            dismiss();
        } else if (viewId == R.id.icon_pub_notice) {
            // 读取当前的值判断是进入web页面还是原流程
            boolean shouldFirstIntoWebPage = CacheUtils.getBoolean(
                    getActivity(), App.getUserInfo().user_id + "notice_web_page", true);
            if(shouldFirstIntoWebPage) {
                // 取反之后写入缓存
                CacheUtils.putBoolean(getActivity(), App.getUserInfo().user_id + "notice_web_page",
                        shouldFirstIntoWebPage ? false : true);
                // 第一次进入webPage
                BundleParamsBean bundleParamsBean = new BundleParamsBean();
                bundleParamsBean.addParam("web_url", "http://static.example/app/informGarden/newGuide.html");
                ActivityNavigator.startActivityWithParams(getActivity(),
                        WebViewCoreAct.class, bundleParamsBean);
            } else {
                SmPublishNoticeJavaAct.start(1, "发通知", getActivity());
            }
            SCHelperUtil.getInstance().track_click(getContext(),
                    SCHelperUtil.EventType.element_click.toString(),
                    "通知", "发动态选择");
            dismiss();
        } else {
            // Any other click, such as the publish button or the background, reverses the rotation
            // and collapses the menu.
            ObjectAnimator rotate = ObjectAnimator.ofFloat(publishButton, "rotation", -45, 0)
                    .setDuration(500);
            rotate.start();
            hideMenu();
            // A background thread waits 500 ms so the closing animation can play, then posts the
            // dismiss to the main thread, where it is skipped once the fragment is gone.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        //动画播完了再解散fragment
                        Thread.sleep(500);
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                dismissDialog();
                            }
                        });
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {
        View secondLineView = rootView.findViewById(R.id.sm_menu_second_line);
        secondLineView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animation) {

    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
