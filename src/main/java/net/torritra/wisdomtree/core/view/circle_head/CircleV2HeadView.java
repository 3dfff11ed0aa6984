package net.torritra.wisdomtree.core.view.circle_head;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Date;
import java.util.List;

import net.torritra.utils.DateUtils2;
import net.torritra.utils.DeviceUtils;
import net.torritra.utils.ListUtils;
import net.torritra.utils.LogUtils2;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.bean.bundle.RankingBundle;
import net.torritra.wisdomtree.core.frg.GrowthRecordFrg;
import net.torritra.wisdomtree.core.frg.RankingFrg;
import net.torritra.wisdomtree.core.frg.RankingMainFrg;
import net.torritra.wisdomtree.core.net.ads.AdManager;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.core.view.AvatarView;
import net.torritra.wisdomtree.core.view.AvatarViewVip;
import net.torritra.wisdomtree.core.view.ScrollAdsView;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.BannerADsResult;
import net.torritra.wisdomtree.net.bean.ChildScoreRequest;
import net.torritra.wisdomtree.net.bean.ChildScoreResult;
import net.torritra.wisdomtree.net.bean.ClassStarRequest;
import net.torritra.wisdomtree.net.bean.RankingResult;
import net.torritra.wisdomtree.net.bean.ScheduledTasksDay;
import net.torritra.wisdomtree.net.bean.ScheduledTasksOfDayRequest;
import net.torritra.wisdomtree.net.bean.UserInfo;
import net.torritra.wisdomtree.net.security.CacheUtils;

/**
 * Header for the growth circle: user avatar, age, growth score, class star, current scheduled task
 * and a dismissible banner.
 */
@Deprecated
public class CircleV2HeadView extends CircleBaseHeadView implements View.OnClickListener {
    private final static String TAG = CircleV2HeadView.class.getSimpleName();

    private Context context;
    private AvatarView avatar;
    private TextView userName;
    private TextView userAge;
    private TextView classStar;
    private TextView taskNowDoing;
    private TextView userScore;
    private TextView scoreSurpass;
    private LinearLayout userScoreLayout;
    private TableRow taskNowDoingLayout;
    private TableRow topClassStarLayout;
    private ScrollAdsView scrollAdsView;
    private LinearLayout startGrowth;
    private Gson gson;


    @Override
    public AvatarView getUser_avatar() {
        return avatar;
    }

    @Override
    public ImageView getBackgroudIV() {
        return null;
    }

    public AvatarViewVip getUser_avatarvip() {
        return null;
    }

    public CircleV2HeadView(Context context) {
        super(context);
        initView(context);
    }


    public CircleV2HeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        gson = new Gson();
        this.context = context;
        View v = View.inflate(this.context, R.layout.view_circle_v2_head_view, null);
        v.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(v);

        avatar = (AvatarView) findViewById(R.id.user_avatar);
        userName = (TextView) findViewById(R.id.user_name);
        userAge = (TextView) findViewById(R.id.user_age);
        userScore = (TextView) findViewById(R.id.user_score);
        scoreSurpass = (TextView) findViewById(R.id.score_surpass);

        startGrowth = (LinearLayout) findViewById(R.id.start_growth);
        startGrowth.setOnClickListener(this);

        classStar = (TextView) findViewById(R.id.class_star);
        taskNowDoing = (TextView) findViewById(R.id.the_task_now_doing);
        taskNowDoingLayout = (TableRow) findViewById(R.id.the_task_now_doing_layout);
        taskNowDoingLayout.setOnClickListener(this);
        topClassStarLayout = (TableRow) findViewById(R.id.top_class_star_layout);
        topClassStarLayout.setOnClickListener(this);

        userScoreLayout = (LinearLayout) findViewById(R.id.user_score_layout);
        userScoreLayout.setOnClickListener(this);
        scrollAdsView = (ScrollAdsView) findViewById(R.id.scroll_ads_view);
        refreshData();
    }

    @Override
    public void setAvatarVisible(boolean visible) {
        // The visibility flag is ignored; any call simply reloads all the header data.
        refreshData();
    }

    public void refreshData() {
        // Without a signed-in user nothing is shown and no requests are made; every loader below
        // reads App.getUserInfo() and relies on this check.
        if (null != App.getUserInfo()) {
            UserInfo user = App.getUserInfo();

            avatar.setUser(user);
            avatar.invalidate();
            userName.setText(String.format(context.getString(R.string.growth_of), user.name));
            // calculateAge returns three parts, all passed to the age format string in order.
            int[] age = DateUtils2.calculateAge(user.birthday);
            if (age != null) {
                userAge.setText(String.format(context.getString(R.string.user_age_show_format),
                        age[0], age[1], age[2]));
            }
            loadAllData();
        }
    }

    private void loadAllData() {
        loadBanner();
        loadChildScore();

        loadClassStar();

        loadScheduledTasks();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.start_growth) {
            BundleParamsBean paramsBean = new BundleParamsBean();
            UserInfo userInfo = App.getUserInfo();
            paramsBean.addParam("user", userInfo);
            ActivityNavigator
                    .startActivityWithParams(getContext(), GrowthRecordFrg.class, paramsBean);

        } else if (id == R.id.user_score_layout) {
            BundleParamsBean paramsBean = new BundleParamsBean();
            paramsBean.addParam("target", 1);
            ActivityNavigator
                    .startActivityWithParams(context, RankingMainFrg.class, paramsBean);

        } else if (id == R.id.the_task_now_doing_layout) {

        } else if (id == R.id.top_class_star_layout) {
            BundleParamsBean paramsBean = new BundleParamsBean();
            paramsBean.addParam("gson", new RankingBundle(1));
            ActivityNavigator
                    .startActivityWithParams(context, RankingFrg.class, paramsBean);
        }

    }


    /**
     * 是否显示某一天的广告
     */
    private boolean shouldShowBanner() {
        // The banner is suppressed only on the day the user closed it; any other stored date,
        // including an older one, lets it load again.
        String timestamp = CacheUtils.getString(context, "user_info_banner_time_stamp");
        // The day key uses "yyy-MM-dd" and must keep matching the pattern written when the banner
        // is closed; changing only one side would make the check always fail, so the banner would
        // show every day.
        String cuttentDateString = DateUtils2.getCurrentDate("yyy-MM-dd");
        return !timestamp.equals(cuttentDateString);
    }


    private void loadBanner() {
        if (shouldShowBanner()) {
            if (UserSessionManager.getInstance().isLoggedIn(context)) {
                DisplayMetrics metrics = DeviceUtils.getDisplayMetrics(context);
                // The requested image height keeps a 720:259 ratio to the screen width, e.g. a
                // 1080 px wide screen asks for "1080x388" (integer division drops the fraction).
                String imageWidthPx = metrics.widthPixels + "x" + metrics.widthPixels
                        * 259 / 720;
                AdManager.getInstance().loadBannerAds(context, 3,
                        new ResponseCallback<BannerADsResult>() {

                            @Override
                            public void onError(int erroCode, Object erroMsg) {
                            }

                            @Override
                            public void onSuccess(BannerADsResult t) {
                                // The received picture list is passed on but only used to install
                                // the close handler.
                                showBanners(t.pics);
                            }
                        }, imageWidthPx);
            }
        }
    }


    /**
     * 显示今日的排名
     */
    private void showRankingToast(String ranking) {
        String oneDayToast = CacheUtils.getString(context, "oneDayOneToast");
        String currentDate = DateUtils2.formatDate(new Date(), "yyyy-MM-dd");
        // A separate key and the "yyyy-MM-dd" pattern limit this toast to once per calendar day,
        // independent of the banner key.
        if (!oneDayToast.equals(currentDate)) {

            Toast.makeText(context,
                    String.format(context.getString(R.string.user_score_ranking), App.getUserInfo().name, ranking),
                    Toast.LENGTH_LONG).show();
            // The date is stored only after the toast is shown, so a failed score request does not
            // use up the day's toast.
            CacheUtils.putString(context, "oneDayOneToast", currentDate);
        }
    }

    /**
     * 加载班级最棒的人
     */
    private void loadClassStar() {
        if (UserSessionManager.getInstance().isLoggedIn(context)) {
            ClassStarRequest request = new ClassStarRequest();
            request.class_id = App.getUserInfo().class_id;
            request.school_id = App.getUserInfo().school_id;
            request.type = 1;
            request.user_id = App.getUserInfo().user_id;
            RequestManager.getInstance().request(context, ApiUrls.CLASS_STAR_RANKING, (Object) request,
                    RankingResult.class, new ResponseCallback<RankingResult>() {
                        @Override
                        public void onSuccess(RankingResult t) {
                            // Only the first ranking entry is read; the row stays hidden unless
                            // that entry has a non-empty name.
                            if (ListUtils.size(t.list) > 0 && !TextUtils.isEmpty(t.list.get(0).name)) {
                                classStar.setText(String.format(
                                        context.getString(R.string.congratulation_ranking),
                                        t.list.get(0).name, App.getUserInfo().class_name));
                                topClassStarLayout.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onError(int erroCode, Object erroMsg) {

                        }
                    }, false);
        }
    }


    /**
     * 广告关闭后记录当天日期
     */
    private void showBanners(List<BannerADsResult.BannerImg> banners) {
        scrollAdsView.setCloseButtonClickLis(new ScrollAdsView.CloseButtonClickListener() {
            @Override
            public void onCloseClick() {
                CacheUtils.putString(context, "user_info_banner_time_stamp",
                        DateUtils2.getCurrentDate("yyy-MM-dd"));
            };
        });
    }

    /**
     * 加载正在干什么
     */
    private void loadScheduledTasks() {
        ScheduledTasksOfDayRequest request = new ScheduledTasksOfDayRequest();
        UserInfo uInfo = App.getUserInfo();
        request.user_id = uInfo.user_id;
        RequestManager.getInstance().request(context, ApiUrls.SCHEDULED_TASKS_OF_DAY,
                request, ScheduledTasksDay.class,
                new ResponseCallback<ScheduledTasksDay>() {
                    public void showCurrentTask(String timeStr, ScheduledTasksDay t) {
                        Date startTime, endTime, nowTime;

                        List<ScheduledTasksDay.ScheduledTask> scheduledTasks = gson.fromJson(
                                t.scheduled_task,
                                new TypeToken<List<ScheduledTasksDay.ScheduledTask>>() {}.getType());
                        // An empty or missing task list leaves the "now doing" row in whatever
                        // state it already had.
                        if (ListUtils.size(scheduledTasks) < 1)
                            return;
                        for (ScheduledTasksDay.ScheduledTask scheduledTask : scheduledTasks) {
                            endTime = DateUtils2.parseDate(scheduledTask.end_time, "HH:mm");
                            startTime = DateUtils2.parseDate(scheduledTask.start_time, "HH:mm");
                            // All three times are parsed with "HH:mm", so they compare on the same
                            // day; a task spanning midnight can never match.
                            nowTime = DateUtils2.parseDate(timeStr, "HH:mm");
                            LogUtils2.debug(true, TAG, "nowTime:" + nowTime);
                            LogUtils2.debug(true, TAG, "startTime:" + startTime);
                            LogUtils2.debug(true, TAG, "endTime:" + endTime);
                            // Both bounds are exclusive: at exactly the start or end minute the
                            // task is not shown. The first matching task wins and the loop stops.
                            if (nowTime.after(startTime) && nowTime.before(endTime)) {
                                // show
                                taskNowDoing.setText(String.format(
                                        context.getString(R.string.baby_now_doing_task), timeStr,
                                        App.getUserInfo().name, scheduledTask.content));
                                taskNowDoingLayout.setVisibility(View.VISIBLE);
                                break;
                            }
                        }
                    }


                    @Override
                    public void onSuccess(ScheduledTasksDay t) {
                        String currentDate = DateUtils2.getCurrentDate("HH:mm");
                        showCurrentTask(currentDate, t);

                    }

                    @Override
                    public void onError(int erroCode, Object erroMsg) {
                        // Only a failed request hides the row; a success with no current task does
                        // not hide a row shown earlier.
                        taskNowDoingLayout.setVisibility(View.GONE);
                    }
                }, false);
    }

    /**
     * 加载用户成长值
     */
    private void loadChildScore() {
        ChildScoreRequest request = new ChildScoreRequest();
        request.child_id = App.getUserInfo().child_id;
        request.user_id = App.getUserInfo().user_id;
        RequestManager.getInstance().request(context, ApiUrls.CHILD_SCORE, (Object) request,
                ChildScoreResult.class, new ResponseCallback<ChildScoreResult>() {
                    @Override
                    public void onSuccess(ChildScoreResult t) {
                        userScore.setText(String.format(
                                context.getString(R.string.user_score), t.score));
                        // The ratio is shown as received and also passed to the once-a-day ranking
                        // toast.
                        scoreSurpass.setText(t.ratio + "");
                        showRankingToast(t.ratio);
                    }


                    @Override
                    public void onError(int erroCode, Object erroMsg) {

                    }
                });
    }

}
