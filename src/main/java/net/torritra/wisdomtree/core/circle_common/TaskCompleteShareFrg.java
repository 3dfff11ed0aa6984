package net.torritra.wisdomtree.core.circle_common;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvetia.plugin.sharelibrary.ShareManager;
import com.torvetia.plugin.sharelibrary.bean.ShareBean;

import java.util.ArrayList;

import net.torritra.utils.DensityUtil2;
import net.torritra.utils.image2.AvatarLoader;
import net.torritra.utils.image2.ImageLoaderUtil;
import net.torritra.utils.image2.ImageOptionsFactory;
import net.torritra.widget.ScaleImageView;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.act.WebViewDetailAct;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.circle_common.bean.ShareCircleResult;
import net.torritra.wisdomtree.core.circle_common.bean.TaskAdvertResult;
import net.torritra.wisdomtree.core.circle_common.bean.TaskCompleteResult;
import net.torritra.wisdomtree.core.circle_common.bean.TaskDetailRequest;
import net.torritra.wisdomtree.core.circle_common.bean.TaskShareRequest;
import net.torritra.wisdomtree.core.sensorsanalytics.SCHelperUtil;
import net.torritra.wisdomtree.core.sensorsanalytics.SCHelperUtil.EventType;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.core.view.AvatarView;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;

/**
 * Result screen shown after a task is finished: shows the reward, the star pulse, an optional
 * advert and four share targets. It sets RESULT_OK on its activity as soon as setup runs, so the
 * caller sees success whether the user backs out or shares.
 */
public class TaskCompleteShareFrg extends BaseFrg implements View.OnClickListener {

    private ImageView backView;
    private ImageView star1View;
    private ImageView star2View;
    private TextView flowerNumView;
    private TextView rewardNumView;
    private AvatarView avatarView;
    private TextView taskCountView;
    private TextView childNameView;
    private TextView taskTitleView;
    private TextView wechatView;
    private TextView wechatFriendView;
    private TextView qqView;
    private TextView qqSpaceView;
    private ScaleImageView adView;

    private ArrayList<View> starViews = new ArrayList<>();
    private String advertUrl;

    private TaskCompleteResult taskCompleteResult;
    private String circleId;
    private int taskType;
    private int taskId;
    private ShareCircleResult shareCircleResult;
    private ValueAnimator starAnimator;

    @Override
    public int contentView() {
        return R.layout.frg_task_complete_share;
    }

    @Override
    public boolean titleBarVisible() {
        return false;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // With no arguments the fragment returns before any view is bound; click handlers are then
        // never attached. A missing task_complete object finishes the host activity instead.
        BundleParamsBean bundle = BundleParamsBean.getParamsBean(getArguments());
        if (bundle != null) {
            taskCompleteResult = (TaskCompleteResult) bundle.getObjectParam("task_complete", TaskCompleteResult.class);
            taskType = bundle.getIntParam("task_type");
            taskId = bundle.getIntParam("task_id");
            if (taskCompleteResult == null) {
                getActivity().finish();
                return;
            }
            circleId = bundle.getStrParam("task_circle_id");
        } else {
            return;
        }

        // taskType 1 and 2 pick the analytics page name; any other value is not tracked here or in
        // onClick.
        if (taskType == 1) {
            SCHelperUtil.getInstance().track_app_browse(mContext, "完成模板任务详情", "", "", "", "");
        } else if (taskType == 2) {
            SCHelperUtil.getInstance().track_app_browse(mContext, "完成作业详情", "", "", "", "");
        }

        backView = (ImageView) findViewById(R.id.iv_back);
        star1View = (ImageView) findViewById(R.id.iv_star1);
        star2View = (ImageView) findViewById(R.id.iv_star2);
        flowerNumView = (TextView) findViewById(R.id.tvFlowerNum);
        rewardNumView = (TextView) findViewById(R.id.tvRewardNum);
        avatarView = (AvatarView) findViewById(R.id.iv_avatar);
        taskCountView = (TextView) findViewById(R.id.tv_task_count);
        childNameView = (TextView) findViewById(R.id.tv_child_name);
        taskTitleView = (TextView) findViewById(R.id.tv_task_title);
        wechatView = (TextView) findViewById(R.id.tv_wechat);
        wechatFriendView = (TextView) findViewById(R.id.tv_wechat_friend);
        qqView = (TextView) findViewById(R.id.tv_qq);
        qqSpaceView = (TextView) findViewById(R.id.tv_qq_space);
        adView = (ScaleImageView) findViewById(R.id.iv_ad);
        // 345 by 115 fixes the advert's aspect ratio, about 3:1, before any image arrives.
        adView.setImageWidth(345);
        adView.setImageHeight(115);

        backView.setOnClickListener(this);
        wechatView.setOnClickListener(this);
        wechatFriendView.setOnClickListener(this);
        qqView.setOnClickListener(this);
        qqSpaceView.setOnClickListener(this);
        adView.setOnClickListener(this);

        // The field is initialised at declaration, so this only guards against it being cleared.
        // If initView ran twice, each star would be added again and the list would hold four
        // entries.
        if (starViews == null) {
            starViews = new ArrayList<>();
        }
        starViews.add(star1View);
        starViews.add(star2View);
        if (taskCompleteResult != null && taskCompleteResult.data != null) {
            TaskCompleteResult.TaskData data = taskCompleteResult.data;
            taskCountView.setText(data.task_progress);
            // Caps the title at screen width minus 157dp so it does not overlap the fixed-width
            // elements beside it.
            taskTitleView.setMaxWidth(DensityUtil2.getScreenWidth(mContext) - DensityUtil2.dp2px(mContext, 157.0F));
            taskTitleView.setText(data.task_title);
            // is_overdue non-zero replaces both counters with one overdue notice reusing
            // rewardNumView. Flowers and growth value are only listed when above zero.
            if (data.is_overdue == 0) {
                if (data.flower_num > 0) {
                    flowerNumView.setVisibility(View.VISIBLE);
                    flowerNumView.setText("小红花  +" + taskCompleteResult.data.flower_num);
                } else {
                    flowerNumView.setVisibility(View.GONE);
                }
                if (data.grow_num > 0) {
                    rewardNumView.setVisibility(View.VISIBLE);
                    rewardNumView.setText("成长值  +" + taskCompleteResult.data.grow_num);
                } else {
                    rewardNumView.setVisibility(View.GONE);
                }
            } else {
                flowerNumView.setVisibility(View.GONE);
                rewardNumView.setVisibility(View.VISIBLE);
                rewardNumView.setText("超期完成没有小红花和成长值");
            }
            if (data.author != null) {
                avatarView.setIsMember(data.author.is_vip);
                childNameView.setText(data.author.user_name);
                AvatarLoader.displayAvatar(data.author.avatar, avatarView, R.drawable.icon_parent_default);
            }
        }
        // The share request starts here so shareCircleResult is normally ready before a share
        // button is tapped. Until it arrives, share taps do nothing.
        startStarAnimation();
        requestShareCircle();
        loadAdvert();

        // Set again on the back button, so both exit paths report RESULT_OK.
        getActivity().setResult(Activity.RESULT_OK);
    }

    /**
     * Placeholder used while the advert loads, after a failure, or when the URI is empty. It uses
     * the same 3dp corner radius as the loaded image.
     */
    private void applyRoundedBackground(ImageView imageView) {
        Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.task_bg_default_2_1);
        imageView.setImageDrawable(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer.RoundedDrawable(bitmap, DensityUtil2.dp2px(mContext, 3.0F), 0));
    }

    private void startStarAnimation() {
        // Goes 0 to 255 and back to 0 every 2000 ms, repeating forever. The listener maps this to
        // scale 0..1 and alpha 0..255. The animator is cancelled in onDestroyView.
        ValueAnimator animator = ValueAnimator.ofFloat(0, 255, 0);
        starAnimator = animator;
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(2000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Neighbouring stars pulse in opposite phase
                boolean increase = false;
                // increase flips per index, so star1 takes the inverse branch and star2 the direct
                // one. At value 64, star1 has scale 0.75 and alpha 191, while star2 has scale
                // about 0.25 and alpha 64.
                for (int i = 0; i < starViews.size(); ++i) {
                    float scale;
                    float alpha;
                    if (increase) {
                        scale = (float) animation.getAnimatedValue() / 255f;
                        alpha = (float) animation.getAnimatedValue();
                    } else {
                        scale = 1 - (float) animation.getAnimatedValue() / 255f;
                        alpha = 255 - (float) animation.getAnimatedValue();
                    }
                    starViews.get(i).setScaleX(scale);
                    starViews.get(i).setScaleY(scale);
                    // View.setAlpha expects 0..1; values above 1 render as fully opaque, so
                    // visually only the scale and the near-zero end of alpha change.
                    starViews.get(i).setAlpha(alpha);
                    increase = !increase;
                }
                star1View.postInvalidate();
                star2View.postInvalidate();
            }
        });
        animator.start();
    }

    @Override
    public void onDestroyView() {
        if (starAnimator != null) {
            starAnimator.removeAllUpdateListeners();
            starAnimator.cancel();
            starAnimator = null;
        }
        super.onDestroyView();
    }

    private void loadAdvert() {
        TaskDetailRequest params = new TaskDetailRequest();
        params.task_id = taskId;
        params.type = taskType;
        RequestManager.getInstance().request(mContext, ApiUrls.TASK_ADVERT, params, TaskAdvertResult.class, new ResponseCallback<TaskAdvertResult>() {
            @Override
            public void onSuccess(TaskAdvertResult result) throws Exception {
                // The advert stays hidden unless the response carries data. Both error and empty
                // cases set GONE explicitly.
                if (result != null && result.data != null) {
                    adView.setVisibility(View.VISIBLE);
                    advertUrl = result.data.advert_url;
                    ImageLoaderUtil.displayImage(adView, result.data.advert_pic, ImageOptionsFactory.getInstance().getDisplayerOptions(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(DensityUtil2.dp2px(mContext, 3.0F))), new ImageLoaderUtil.ImageLoadListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            applyRoundedBackground(adView);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
                            applyRoundedBackground(adView);
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            // An empty URI means nothing real loaded, so the placeholder stays in
                            // place of a bitmap.
                            if (TextUtils.isEmpty(imageUri)) {
                                applyRoundedBackground(adView);
                            } else {
                                adView.setImageDrawable(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer.RoundedDrawable(loadedImage, DensityUtil2.dp2px(mContext, 3.0F), 0));
                            }
                        }

                        @Override
                        public void onProgressUpdate(String imageUri, View view, int current, int total) {

                        }
                    });
                } else {
                    adView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(int errorType, Object errorMessage) {
                adView.setVisibility(View.GONE);
            }
        });
    }

    private void requestShareCircle() {
        // No record_id means nothing can be shared; shareCircleResult then stays null and every
        // share tap is ignored.
        if (taskCompleteResult == null || taskCompleteResult.data == null) {
            return;
        }
        TaskShareRequest request = new TaskShareRequest();
        request.circle_id = circleId;
        request.record_id = taskCompleteResult.data.record_id;
        RequestManager.getInstance().request(getContext(), ApiUrls.TASK_SHARE_CIRCLE, request, ShareCircleResult.class, new ResponseCallback<ShareCircleResult>() {
            @Override
            public void onSuccess(ShareCircleResult result) {
                shareCircleResult = result;
            }

            @Override
            public void onError(int errorType, Object errorMessage) {

            }
        });

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        } else if (v.getId() == R.id.tv_wechat) {
            if (taskType == 1) {
                SCHelperUtil.getInstance().track_click(mContext, EventType.element_click.toString(), "微信好友", "完成模板任务详情");
            } else if (taskType == 2) {
                SCHelperUtil.getInstance().track_click(mContext, EventType.element_click.toString(), "微信好友", "完成作业详情");
            }
            shareToPlatform("Wechat");
        } else if (v.getId() == R.id.tv_wechat_friend) {
            if (taskType == 1) {
                SCHelperUtil.getInstance().track_click(mContext, EventType.element_click.toString(), "朋友圈", "完成模板任务详情");
            } else if (taskType == 2) {
                SCHelperUtil.getInstance().track_click(mContext, EventType.element_click.toString(), "朋友圈", "完成作业详情");
            }
            shareToPlatform("WechatMoments");
        } else if (v.getId() == R.id.tv_qq) {
            if (taskType == 1) {
                SCHelperUtil.getInstance().track_click(mContext, EventType.element_click.toString(), "QQ好友", "完成模板任务详情");
            } else if (taskType == 2) {
                SCHelperUtil.getInstance().track_click(mContext, EventType.element_click.toString(), "QQ好友", "完成作业详情");
            }
            shareToPlatform("QQ");
        } else if (v.getId() == R.id.tv_qq_space) {
            if (taskType == 1) {
                SCHelperUtil.getInstance().track_click(mContext, EventType.element_click.toString(), "QQ空间", "完成模板任务详情");
            } else if (taskType == 2) {
                SCHelperUtil.getInstance().track_click(mContext, EventType.element_click.toString(), "QQ空间", "完成作业详情");
            }
            shareToPlatform("QZone");
        } else if (v.getId() == R.id.iv_ad) {
            // An advert tap only navigates once a non-empty advert_url has been received.
            if (!TextUtils.isEmpty(advertUrl)) {
                SCHelperUtil.getInstance().track_click(mContext, EventType.element_click.toString(), "查看广告运营详情", "完成任务");
                BundleParamsBean bundle = new BundleParamsBean();
                bundle.addParam("web_url", advertUrl);
                bundle.addParam("web_title", "");
                ActivityNavigator.startActivityWithParams(mContext, WebViewDetailAct.class, bundle);
            }
        } else {
            super.onClick(v);
        }
    }

    /**
     * Platform strings are passed straight to ShareManager as its platform names.
     * A success result without data is ignored, like a missing result.
     */
    private void shareToPlatform(String platform) {
        if (shareCircleResult != null && shareCircleResult.data != null) {
            ShareBean shareBean = new ShareBean();
            shareBean.platform = platform;
            shareBean.title = shareCircleResult.data.title;
            shareBean.content = shareCircleResult.data.note;
            shareBean.thumb_pic = shareCircleResult.data.icon;
            shareBean.share_url = shareCircleResult.data.url;
            ShareManager.getInstance(mContext).share(mContext, shareBean);
        }
    }
}
