package net.torritra.wisdomtree.core.act;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.ArrayList;

import net.torritra.utils.ListUtils;
import net.torritra.utils.image2.ImageLoaderUtil;
import net.torritra.utils.image2.ImageOptionsFactory;
import net.torritra.widget.InternalListView;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.adpater.WeekPlaysAdapter;
import net.torritra.wisdomtree.core.base.BaseFragAct;
import net.torritra.wisdomtree.core.callback.ClassListListener;
import net.torritra.wisdomtree.core.callback.FilterListener;
import net.torritra.wisdomtree.core.net.ads.ClassDataManager;
import net.torritra.wisdomtree.core.sensorsanalytics.SCHelperUtil;
import net.torritra.wisdomtree.core.stat.TabStatManager;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.core.utils.WheelChoosePopup;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.ClassListResult;
import net.torritra.wisdomtree.net.bean.CookBooksRequest;
import net.torritra.wisdomtree.net.bean.WeekPlayResult;

/**
 * @Description: 周计划表界面
 */

public class ShareWeekPlayAct extends BaseFragAct implements
        FilterListener, ClassListListener {
    /**
     * Week-plan screen. The intent extra "type" picks the title text, "flag" is sent as the
     * request type, and a non-zero "is_school_master" turns on the class picker.
     */
    private InternalListView listView;
    private ArrayList<WeekPlayResult.WeekPlay> plays;
    private WeekPlaysAdapter adapter;
    private ImageView picView;
    private int type = 0;
    private int flag = 0;
    private Button shareButton;
    private LinearLayout showPicLayout;
    private LinearLayout selectClassLayout;
    private TextView hintText;
    private View noContentView;
    private boolean showClassPopup = false;
    private String className;
    private String title;
    private ArrayList<ClassListResult.ClassInfo> classList;
    private int isSchoolMaster = 0;
    private int classId;
    private View scheduledLayout;
    private TextView scheduledText;

    @Override
    public int getLayoutId() {
        return R.layout.act_week_recipes;
    }

    @Override
    public boolean hasTitleBar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getIntent().getIntExtra("type", 0);
        flag = getIntent().getIntExtra("flag", 0);
        isSchoolMaster = getIntent().getIntExtra("is_school_master", 0);
        // Defaults to 1 when the extra is missing, so only an explicit 0 sends the master path to
        // the class-list request.
        classId = getIntent().getIntExtra("class_id", 1);
        className = getIntent().getStringExtra("class_name");
        // With neither type 0 nor type 1, no title is applied.
        if (type == 0) {
            // type 0为下周计划，1为本周计划
            title = App.getUserInfo().class_name + String.format(getString(R.string.next_week_play_title));
            this.applyTitleWithLeftIcon(title, R.drawable.icon_back);
            TabStatManager.getInstance().logEvent("YuanWu-JiaoXueJiHua-BenZhouJiHuaBiao-P",
                    "load");
        } else if (type == 1) {
            title = App.getUserInfo().class_name + String.format(getString(R.string.week_play_title));
            if (isSchoolMaster == 0) {
                applyTitleWithLeftIcon(title, R.drawable.icon_back);
                SCHelperUtil.getInstance().track_app_browse(context, "本周计划表",
                        "", "", "", "");
            } else {
                // School masters on this-week's plan get a right button that opens the next-week
                // screen.
                applyTitleWithLeftIconAndButton(title, R.drawable.icon_back, "下周计划");
                TabStatManager.getInstance().logEvent("YuanWu-JiaoXueJiHua-BenZhouJiHuaBiao-P",
                        "load");
            }
        }
        initViews();

    }

    private void initViews() {
        listView = (InternalListView) findViewById(R.id.listview);
        plays = new ArrayList<WeekPlayResult.WeekPlay>();
        // 显示图片
        picView = (ImageView) findViewById(R.id.iv_pic);
        showPicLayout = (LinearLayout) findViewById(R.id.ll_showPic);
        // 分享
        shareButton = (Button) findViewById(R.id.bt_ok);
        shareButton.setOnClickListener(this);
        scheduledLayout = findViewById(R.id.scheduled_layout);
        scheduledText = (TextView) findViewById(R.id.scheduled_tv);
        scheduledLayout.setOnClickListener(this);
        selectClassLayout = (LinearLayout) findViewById(R.id.scheduled_select_class_layout);
        selectClassLayout.setVisibility(View.VISIBLE);
        noContentView = findViewById(R.id.no_content_show);
        hintText = (TextView) findViewById(R.id.hint_content);
        // Non-masters always use their own class; masters use the passed class, or the first class
        // from the list once it loads.
        if (isSchoolMaster == 0) {
            selectClassLayout.setVisibility(View.GONE);
            classId = App.getUserInfo().class_id;
            loadWeekPlay(flag);
        } else {
            if (classId != 0
                    && !TextUtils.isEmpty(className)) {
                scheduledText.setText(className);
                // 设置标题
                showTitle(className);
                loadWeekPlay(flag);
            } else {
                requestClassList();
            }
        }
        // The adapter is created after loadWeekPlay is called, relying on the response arriving
        // later on the main thread; a callback run before this line would reach a null adapter.
        adapter = new WeekPlaysAdapter(this);
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.btn_left) {
            finish();
        } else if (id == R.id.btn_right_btn) {
            // The new screen sets flag 1 but no "type", so it reads type 0 and gets the next-week
            // title.
            Intent intent = new Intent(ShareWeekPlayAct.this, ShareWeekPlayAct.class);
            intent.putExtra("flag", 1);
            intent.putExtra("is_school_master", 1);
            intent.putExtra("class_id", classId);
            intent.putExtra("class_name", className);
            startActivity(intent);
            TabStatManager.getInstance()
                    .logEvent("YuanWu-JiaoXueJiHua-BenZhouJiHuaBiao-XiaZhouJiHua",
                            "click");
        } else if (id == R.id.scheduled_layout) {
            // A class list that is already loaded is reused. Otherwise the list is fetched and
            // showClassPopup makes the loaded callback open the picker instead of choosing the
            // first class.
            if (classList != null) {
                WheelChoosePopup.getInstance().showWheelPopup(this,
                        this.findViewById(R.id.base_layout), classList, this);
            } else {
                showClassPopup = true;
                requestClassList();
            }
        }
    }

    // 获取班级列表
    private void requestClassList() {
        ClassDataManager.getInstance().loadTopClassList(context,
                getSupportFragmentManager(), this);
    }

    private void loadWeekPlay(int flag) {
        // Logged-out users get no request and no loading state.
        if (UserSessionManager.getInstance().isLoggedIn(context)) {
            setLoadingState(loadingState);
            CookBooksRequest request = new CookBooksRequest();
            request.user_id = App.getUserInfo().user_id;
            request.class_id = classId;
            request.type = flag;
            RequestManager.getInstance().request(this, ApiUrls.WEEK_PLAY, request, WeekPlayResult.class,
                    new ResponseCallback<WeekPlayResult>() {
                        @Override
                        public void onSuccess(WeekPlayResult result) {
                            dismissLoading();
                            // A null list returns early, leaving the previous views as they are.
                            plays = result.list;
                            if (plays == null) {
                                return;
                            }
                            // Only the last entry's type decides the mode: 1 means picture mode
                            // using that entry's pic, anything else means the text list. An empty,
                            // non-null list shows the text list with its no-content hint.
                            if (plays.isEmpty() || result.list.get(plays.size() - 1).type != 1) {
                                // 显示文字计划
                                // 显示计划所在listview
                                listView.setVisibility(View.VISIBLE);
                                // 隐藏图片列表
                                showPicLayout.setVisibility(View.GONE);
                                boolean isEmpty = true;
                                for (WeekPlayResult.WeekPlay item : plays) {
                                    // Content of length 2 counts as blank, the same as null or
                                    // empty text; the screen shows its no-content hint only when
                                    // every entry is blank this way.
                                    if (!TextUtils.isEmpty(item.content) && item.content.length() != 2) {
                                        isEmpty = false;
                                        break;
                                    }
                                }
                                if (!isEmpty) {
                                    noContentView.setVisibility(View.GONE);
                                    adapter.setPlays(plays);
                                } else {
                                    // An empty list is set, not left unchanged, so rows from an
                                    // earlier class don't stay on screen.
                                    adapter.setPlays(new ArrayList<WeekPlayResult.WeekPlay>());
                                    noContentView.setVisibility(View.VISIBLE);
                                    hintText.setText(R.string.content_null);
                                }
                            } else {
                                // 隐藏计划所在listview
                                listView.setVisibility(View.GONE);
                                showPicLayout.setVisibility(View.VISIBLE);
                                // 隐藏分享按钮
                                shareButton.setVisibility(View.GONE);
                                // 显示图片
                                ImageLoaderUtil.displayImage(
                                        picView,
                                        result.list.get(plays.size() - 1).pic,ImageOptionsFactory.getInstance().getDisplayerOptions(new SimpleBitmapDisplayer()));
                            }
                        }

                        @Override
                        public void onError(int errorType, Object errorMsg) {
                            dismissLoading();
                        }
                    });
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean accept(Object object) {
        // Hides the no-content hint whenever the picker returns, including when nothing was
        // picked.
        noContentView.setVisibility(View.GONE);
        if (object != null) {
            ClassListResult.ClassInfo info = (ClassListResult.ClassInfo) object;
            className = info.class_name;
            classId = info.class_id;
            // 显示标题
            showTitle(className);
            scheduledText.setText(className);
            loadWeekPlay(flag);
        }
        // Always returns false, whatever was selected.
        return false;
    }

    /**
     * The title follows the selected class name rather than the user's own class; type values
     * other than 0 and 1 keep the previous title.
     */
    private void showTitle(String className) {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        if (type == 0) {
            title = className + String.format(getString(R.string.next_week_play_title));
        } else if (type == 1) {
            title = className + String.format(getString(R.string.week_play_title));
        }
        tv_title.setText(title);
    }

    /**
     * 获取班级列表回调
     */
    @Override
    public void onClassListLoaded(ClassListResult resultList) {
        // A null or empty class list does nothing, so a master with no classes gets no plan
        // request.
        if (resultList != null && ListUtils.size(resultList.list) != 0) {
            // The cast assumes the result list is an ArrayList.
            classList = (ArrayList<ClassListResult.ClassInfo>) resultList.list;
            if (!showClassPopup) {
                className = classList.get(0).class_name;
                classId = classList.get(0).class_id;
                showTitle(className);
                scheduledText.setText(className);
                loadWeekPlay(flag);
            } else {
                WheelChoosePopup.getInstance().showWheelPopup(this,
                        this.findViewById(R.id.base_layout), classList, this);
            }
        }
    }
}
