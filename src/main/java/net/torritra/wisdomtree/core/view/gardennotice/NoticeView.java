package net.torritra.wisdomtree.core.view.gardennotice;

import android.content.Context;
import android.os.Handler;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.torritra.widget.NomalGifView;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.bean.gardennotice.GardenNoticeRequest;
import net.torritra.wisdomtree.core.bean.gardennotice.GardenNoticeResult;
import net.torritra.wisdomtree.core.frg.GardenNoticeDetailFrg;
import net.torritra.wisdomtree.core.frg.GardenNoticeListFrg;
import net.torritra.wisdomtree.core.sensorsanalytics.SCHelperUtil;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.core.view.ImageSpanCompat;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;

/**
 * 幼儿园通知
 */
public class NoticeView extends LinearLayout implements View.OnClickListener {
    private Context context;
    private int noticeId;
    private NomalGifView bellGif;
    private RelativeLayout noticeLayout;
    private TextView titleText, multiTitleText, fromText;
    private TextView contentText;
    private TextView detailButton;
    /**
     * Not read anywhere in this class.
     */
    private final int delayMillis = 4000;
    private Handler handler = new Handler();
    /**
     * Static, so it applies to every NoticeView; when false, refresh only hides the view and sends
     * no request.
     */
    public static boolean enabled = true;//控制通知是否显示

    public NoticeView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public NoticeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    public NoticeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.include_garden_notice, null);
        view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(view);

        noticeLayout = (RelativeLayout) view.findViewById(R.id.ll_garden_notice);
        bellGif = (NomalGifView) view.findViewById(R.id.img_lingdang_gif);
        titleText = (TextView) view.findViewById(R.id.tv_title);
        multiTitleText = (TextView) view.findViewById(R.id.tv_many_title);
        fromText = (TextView) view.findViewById(R.id.tv_from);
        contentText = (TextView) view.findViewById(R.id.tv_garden_notice_content);
        detailButton = (TextView) view.findViewById(R.id.btn_detail_detail);
        bellGif.setMovieResource(R.drawable.icon_notice_dialogs_logo);

        detailButton.setOnClickListener(this);
        noticeLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The tag set by showMultiMsg or showSingleMsg decides where the click goes; with no tag
        // (no notice shown yet) nothing happens.
        if (v.getId() == R.id.btn_detail_detail) {
            String type = (String) detailButton.getTag();
            if (!TextUtils.isEmpty(type)) {
                if (type.equals("MultiMsg")) {
                    int role = App.getAppType();
                    // Roles 2 and 3 open the list with page 1; other roles open it without
                    // parameters.
                    if (role == 3 || role == 2) {
                        BundleParamsBean paramsBean = new BundleParamsBean();
                        paramsBean.addParam("page", 1);
                        ActivityNavigator.startActivityWithParams(context, GardenNoticeListFrg.class, paramsBean);
                    } else {
                        ActivityNavigator.startActivity(context, GardenNoticeListFrg.class);
                    }
                } else if (type.equals("SingleMsg")) {
                    BundleParamsBean paramsBean = new BundleParamsBean();
                    paramsBean.addParam("noticeId", noticeId);
                    ActivityNavigator.startActivityWithParams(context, GardenNoticeDetailFrg.class, paramsBean);

                }
                // Hidden after any tagged click, including a tag that matches neither type.
                setVisibility(GONE);

                String moduleName = (App.getAppType() == 1) ? "班级" : "动态";
                SCHelperUtil.getInstance().track_click(context, SCHelperUtil.EventType.element_click.name(),
                        "查看详情", moduleName);
            }
        }
    }


    /**
     * 刷新数据
     **/
    public void refresh() {
        // Hidden first, so the view stays gone unless a response with notices shows it again.
        if (getVisibility() == VISIBLE) {
            setVisibility(GONE);
        }
        if (UserSessionManager.getInstance().isLoggedIn(context) && enabled) {
            GardenNoticeRequest requestBean = new GardenNoticeRequest();
            requestBean.schoolId = App.getUserInfo().school_id;
            requestBean.userId = App.getUserInfo().user_id;
            requestBean.role = App.getAppType();
            requestBean.childId = App.getUserInfo().child_id;
            requestBean.classId = App.getUserInfo().class_id;
            RequestManager.getInstance().request(context, ApiUrls.GARDEN_NOTICE, (Object) requestBean,
                    GardenNoticeResult.class, new ResponseCallback<GardenNoticeResult>() {

                        @Override
                        public void onSuccess(GardenNoticeResult object) throws Exception {
                            GardenNoticeResult.GardenResult resultBean = object.data;
                            if (resultBean != null) {
                                int msgCount = resultBean.msgCount;
                                noticeId = 0;
                                // No notice is shown when nearlyCount is 0 or msgCount is below 1.
                                // The stale tag and noticeId of 0 then remain, but the view is
                                // hidden.
                                if (resultBean.nearlyCount > 0) {
                                    if (msgCount > 1) {
                                        showMultiMsg(resultBean);
                                        detailButton.setText(context.getString(R.string.goto_detail));
                                    } else if (msgCount == 1) {
                                        showSingleMsg(resultBean);
                                        detailButton.setText(context.getString(R.string.have_received));
                                    }
                                }
                            }
                        }

                        @Override
                        public void onError(int statusCode, Object object) {
                            setVisibility(GONE);
                        }
                    }, false);
        }
    }

    private void showMultiMsg(GardenNoticeResult.GardenResult resultBean) {
        titleText.setVisibility(GONE);
        multiTitleText.setVisibility(VISIBLE);
        fromText.setVisibility(GONE);
        // The shown count comes straight from the server's msgCount.
        contentText.setText("您有" + resultBean.msgCount + "条未读的幼儿园通知，快查看并回复吧！");
        detailButton.setTag("MultiMsg");
        if (getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
        }
    }

    private void showSingleMsg(GardenNoticeResult.GardenResult resultBean) {
        multiTitleText.setVisibility(GONE);
        titleText.setVisibility(VISIBLE);
        String fromName = resultBean.postName;
        String title = resultBean.title;
        String content = resultBean.context;
        int isImage = resultBean.isImage;
        if (!TextUtils.isEmpty(title)) {
            titleText.setText(title);
        } else {
            titleText.setText("通知");
        }
        if (!TextUtils.isEmpty(fromName)) {
            fromText.setText("来自：" + fromName);
            fromText.setVisibility(VISIBLE);
        } else {
            fromText.setVisibility(GONE);
        }
        // Empty content leaves the previous text in place, in both branches.
        if (isImage == 0) {
            if (!TextUtils.isEmpty(content)) {
                contentText.setText(content);
            }
        } else {
            if (!TextUtils.isEmpty(content)) {
                contentText.setText(content);
                // Must follow setText, because the image span is built from the text already set.
                setTextImg(contentText);
            }
        }

        detailButton.setTag("SingleMsg");
        noticeId = resultBean.noticeId;

        if (getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
        }

    }

    /**
     * Makes the pre-draw work run once per setTextImg call. The listener is never removed, so
     * later passes just return true.
     */
    private boolean pendingImageSpan = true;

    private void setTextImg(final TextView textView) {
        // Hidden until the span is applied, so the text without the icon is never drawn.
        textView.setVisibility(View.INVISIBLE);
        pendingImageSpan = true;
        ViewTreeObserver observer = textView.getViewTreeObserver();
        observer.addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        if (pendingImageSpan) {
                            pendingImageSpan = false;
                            Layout layout = textView.getLayout();
                            // From three lines on, the text is cut to about three times the first
                            // line's length, less 6 characters, then an ellipsis and the icon are
                            // added. For example, 20 characters on line one gives 60, cut to 54.
                            if (textView.getLineCount() >= 3) {
                                String str = layout.getText().toString();
                                int startIndex = layout.getLineStart(0);
                                int endIndex = layout.getLineEnd(0);
                                int lineCount = endIndex - startIndex;
                                int maxCount = lineCount * 3;
                                String sub = str.substring(0, Math.min(str.length(), maxCount));
                                int subCount = sub.length();
                                int allTextCount = textView.getText().length();
                                if (subCount < allTextCount) {
                                    int i = subCount - 6;
                                    // Text shorter than 6 characters is left without an icon.
                                    if (i >= 0) {
                                        String s = textView.getText().toString().substring(0, i);
                                        s = s + "…";
                                        SpannableString spannableString = new SpannableString(s + " ");
                                        spannableString.setSpan(new ImageSpanCompat(context, R.drawable.icon_notice_dialogs_pic), spannableString.length() - 1, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        textView.setText(spannableString);
                                    }
                                }
                            } else {
                                // Under three lines the icon is simply added after the full text.
                                SpannableString spannableString = new SpannableString(textView.getText() + " ");
                                spannableString.setSpan(new ImageSpanCompat(context, R.drawable.icon_notice_dialogs_pic), spannableString.length() - 1, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                textView.setText(spannableString);
                            }
                            textView.setVisibility(View.VISIBLE);
                        }
                        // Returning true lets the current frame draw.
                        return true;
                    }
                });
    }

}
