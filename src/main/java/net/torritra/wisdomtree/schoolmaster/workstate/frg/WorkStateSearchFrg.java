package net.torritra.wisdomtree.schoolmaster.workstate.frg;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torritra.wisdomtreebroomall.R;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import net.torritra.utils.ListUtils;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.dialog.LoadingDialog;
import net.torritra.wisdomtree.core.sensorsanalytics.SCHelperUtil;
import net.torritra.wisdomtree.core.utils.CallbackRegistry;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.security.CacheUtils;
import net.torritra.wisdomtree.schoolmaster.workstate.adapter.FunctionMenuAdapter;
import net.torritra.wisdomtree.schoolmaster.workstate.bean.NewFunctionBean;
import net.torritra.wisdomtree.schoolmaster.workstate.bean.WorkStateMenuListRequest;
import net.torritra.wisdomtree.schoolmaster.workstate.bean.WorkStateMenuListResult;
import net.torritra.wisdomtree.schoolmaster.workstate.ui.WorkStateCacheKeys;
import net.torritra.wisdomtree.schoolmaster.workstate.ui.WorkStateMenuHelper;

public class WorkStateSearchFrg extends BaseFrg implements View.OnKeyListener, AdapterView.OnItemClickListener,
        TextView.OnEditorActionListener, FunctionMenuAdapter.BadgeChangeListener, WorkStateMenuHelper.MenuActionCallback {
    private GridView gridView;
    private EditText searchInput;
    private TextView cancelView;
    private FunctionMenuAdapter adapter;
    private ArrayList<WorkStateMenuListResult.WorkStateMenuItem> menuItems;
    private String schoolName;
    private WorkStateMenuListResult.WorkStateMenuData menuData;
    private LinearLayout searchLayout;
    private LinearLayout resetLayout;
    private RelativeLayout titleLayout;
    private View noContentView;
    private int newCount;
    private boolean shouldAnimate = true;
    private LoadingDialog loadingDialog;

    @Override
    public int contentView() {
        return R.layout.frg_workstate_search;
    }

    @Override
    public boolean titleBarVisible() {
        return false;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        loadSchoolName();
        loadingDialog = LoadingDialog.newInstance();
        searchLayout = (LinearLayout) findViewById(R.id.ll_search);
        titleLayout = (RelativeLayout) findViewById(R.id.rl_title);
        /* 动画 */
        titleLayout.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The global-layout callback fires on every layout pass; the flag limits
                        // the slide-in to the first pass, so later relayouts (typing, keyboard
                        // showing) don't replay it.
                        if (shouldAnimate) {
                            AnimationSet set = new AnimationSet(true);
                            // 位移动画
                            TranslateAnimation animation = new TranslateAnimation(100, 0, 0, 0);
                            animation.setDuration(400);
                            // 透明度动画
                            AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
                            alphaAnimation.setDuration(400);
                            set.addAnimation(animation);
                            set.addAnimation(alphaAnimation);
                            titleLayout.setAnimation(set);
                            set.start();
                        }
                        // Cleared whether or not the animation ran, so the listener stays attached
                        // but does nothing after the first layout.
                        shouldAnimate = false;
                    }
                });
        /* 无检索结果的View */
        noContentView = findViewById(com.torritra.wangyilibrary.R.id.no_content_show);
        resetLayout = (LinearLayout) findViewById(R.id.ll_reset);
        resetLayout.setOnClickListener(this);
        // 检索
        searchInput = (EditText) findViewById(R.id.et_search);
        /* 取消 */
        cancelView = (TextView) findViewById(com.torvetia.alioss.R.id.tv_cancel);
        searchLayout.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        searchInput.setOnKeyListener(this);
        searchInput.setOnEditorActionListener(this);
        searchInput.setOnClickListener(this);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the query restores the full unfiltered list with no highlight keyword
                // and hides the reset button; the empty view shows only when there are no menus at
                // all.
                if (TextUtils.isEmpty(s)) {
                    resetLayout.setVisibility(View.GONE);
                    if (ListUtils.size(menuItems) == 0) {
                        noContentView.setVisibility(View.VISIBLE);
                    } else {
                        noContentView.setVisibility(View.GONE);
                    }
                    adapter.setMenuItems(menuItems, null);
                }  else {
                    resetLayout.setVisibility(View.VISIBLE);
                    // Any non-empty text refilters from the full list on each keystroke, not from
                    // the previous result.
                    filterMenus(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        searchInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // This listener replaces the one set a few lines above, so the fragment's own
        // onEditorAction is never called for this field.
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:
                        InputMethodManager inputManager = (InputMethodManager) mContext
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        // The search key only hides the keyboard and consumes the action;
                        // filtering already happened as the text changed.
                        if (inputManager.isActive()) {
                            inputManager.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                        }
                        return true;
                    default:
                        return false;
                }
            }
        });

        /* 功能菜单相关 */
        adapter = new FunctionMenuAdapter(mContext);
        adapter.setChangeListener(this);
        // 菜单项
        gridView = (GridView) findViewById(R.id.gv);
        gridView.setAdapter(adapter);
        // 读取菜单缓存信息
        menuData = CacheUtils.readObject(mContext, WorkStateCacheKeys.functionCacheKey(),
                WorkStateMenuListResult.WorkStateMenuData.class);
        // Created before loadMenus so both the cache path and the network callback can append into
        // it.
        menuItems = new ArrayList<>();
        loadMenus();
        gridView.setOnItemClickListener(this);
        showKeyboardDelayed();
        // Result is always OK when the page opens, regardless of what the user does here.
        getActivity().setResult(Activity.RESULT_OK);
    }

    private void loadSchoolName() {
        // 判断学校名字
        if (App.getUserInfo() != null && !TextUtils.isEmpty(App.getUserInfo().school_name)) {
            schoolName = App.getUserInfo().school_name;
        } else {
            schoolName = mContext.getString(R.string.school);
        }
    }

    /**
     * With a cached copy the list is built from the cache and no request is made; only a missing
     * cache triggers the network fetch.
     */
    private void loadMenus() {
        // 读取缓存
        if (menuData == null) {
            requestMenus();
        } else {
            countNewItems(this.menuData);
            if (this.menuData.favoriteList != null) {
                // Favorites go first, then the rest, so grid order matches the cached order.
                menuItems.addAll(this.menuData.favoriteList);
            }
            if (this.menuData.unFavoriteList != null) {
                menuItems.addAll(this.menuData.unFavoriteList);
            }
            adapter.setMenuItems(menuItems, null);
        }
    }

    /**
     * Recomputed from zero each time. An item counts once if it has an unseen "new" mark, a
     * pending number above zero, or the isNew flag, even if several apply.
     */
    private void countNewItems(WorkStateMenuListResult.WorkStateMenuData data) {
        newCount = 0;
        // 读取新功能缓存信息
        NewFunctionBean localNewFunctionBean = CacheUtils.readObject(mContext, WorkStateCacheKeys.newFunctionCacheKey(), NewFunctionBean.class);
        if (data.favoriteList != null) {
            for (int i = 0; i < data.favoriteList.size(); i++) {
                // The displayNew mark counts only while its menuCode is missing from the locally
                // cached new-function record, so marks already seen drop out.
                if (((data.favoriteList.get(i).displayNew != 0) && WorkStateCacheKeys.isMenuCodeMissing(localNewFunctionBean, data.favoriteList.get(i).menuCode)) || data.favoriteList.get(i).number > 0 || data.favoriteList.get(i).isNew != 0) {
                    newCount++;
                }
            }
        }
        if (data.unFavoriteList != null) {
            for (int i = 0; i < data.unFavoriteList.size(); i++) {
                if (((data.unFavoriteList.get(i).displayNew != 0) && WorkStateCacheKeys.isMenuCodeMissing(localNewFunctionBean, data.unFavoriteList.get(i).menuCode)) || data.unFavoriteList.get(i).number > 0 || data.unFavoriteList.get(i).isNew != 0) {
                    newCount++;
                }
            }
        }
    }

    private void showKeyboardDelayed() {
        // The 500 ms delay lets the view attach before the keyboard is toggled; the task runs on a
        // timer thread, so the activity may be gone by then, hence the null check.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    // 自动弹出键盘
                    InputMethodManager inputManager = (InputMethodManager) getActivity()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    // toggleSoftInput opens the keyboard if it is hidden but would close it if
                    // already shown.
                    inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }, 500);
    }

    /**
     * Case-sensitive substring match on title, keeping the original order; an empty source list
     * leaves the grid and empty view untouched.
     */
    public void filterMenus(String keyword) {
        if (menuItems == null || ListUtils.size(menuItems) == 0) {
            return;
        }
        int size = menuItems.size();
        ArrayList<WorkStateMenuListResult.WorkStateMenuItem> results = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            WorkStateMenuListResult.WorkStateMenuItem item = menuItems.get(i);
            String itemTitle = item.title;
            if (itemTitle.contains(keyword)) {
                results.add(item);
            }
        }
        if (ListUtils.size(results) == 0) {
            noContentView.setVisibility(View.VISIBLE);
        } else {
            noContentView.setVisibility(View.GONE);
        }
        // The keyword is passed so the adapter can mark matching text; null elsewhere means no
        // highlight.
        adapter.setMenuItems(results, keyword);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Writes back the in-memory data so changes made while here (for example cleared badges on
        // items) survive the next read of the cache.
        if (menuData != null) {
            CacheUtils.saveObject(mContext, WorkStateCacheKeys.functionCacheKey(), menuData);
        }
    }

    private void requestMenus() {
        WorkStateMenuListRequest menuListRequest = new WorkStateMenuListRequest();
        if (App.getUserInfo() != null) {
            menuListRequest.schoolId = App.getUserInfo().school_id;
            menuListRequest.userId = App.getUserInfo().user_id;
        }
        menuListRequest.client_type = App.getAppType();
        RequestManager.getInstance().request(mContext, ApiUrls.WORK_STATE_MENU_LIST, menuListRequest, WorkStateMenuListResult.class, new ResponseCallback<WorkStateMenuListResult>() {
            @Override
            public void onSuccess(WorkStateMenuListResult result) throws Exception {
                dismissLoadingFrame();
                // A null result or null data keeps the current list and cache unchanged.
                if (result != null && result.data != null) {
                    menuData = result.data;
                    countNewItems(menuData);
                    // Cleared first so a refresh after a menu action replaces items instead of
                    // duplicating them.
                    menuItems.clear();
                    if (ListUtils.size(menuData.favoriteList) > 0) {
                        menuItems.addAll(menuData.favoriteList);
                    }
                    if (ListUtils.size(menuData.unFavoriteList) > 0) {
                        menuItems.addAll(menuData.unFavoriteList);
                    }
                    adapter.setMenuItems(menuItems, null);
                    CacheUtils.saveObject(mContext, WorkStateCacheKeys.functionCacheKey(), result.data);
                }
            }

            @Override
            public void onError(int errorCode, Object errorString) {
            }

        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        WorkStateMenuListResult.WorkStateMenuItem item = adapter.getItem(position);
        adapter.onItemClick(position);
        if (menuData != null) {
        }
        // The item is read before notifying the adapter so the click acts on the item at that
        // position as it was shown.
        WorkStateMenuHelper.handleMenuClick(mContext, this, item, this);
        // 神策埋点
        SCHelperUtil.getInstance().track_click(getContext(), SCHelperUtil.EventType.element_click.toString(), item.title, "搜索页");
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        if (id == com.torvetia.alioss.R.id.tv_cancel) {
            getActivity().finish();
            getActivity().overridePendingTransition(0, R.anim.from_top_to_bottom);
            // 神策埋点
            SCHelperUtil.getInstance().track_click(getContext(), SCHelperUtil.EventType.element_click.toString(), "取消搜索", "搜索页");
        } else if (id == R.id.et_search) {
            // 神策埋点
            SCHelperUtil.getInstance().track_click(getContext(), SCHelperUtil.EventType.element_click.toString(), "输入框", "搜索页");
        } else if (id == R.id.ll_reset) {
            searchInput.setText("");
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return false;
    }

    @Override
    public void onBadgeChanged() {
        // One badge was cleared, so the total drops by one; the main screen is notified through
        // its callback with code 1 and the new count.
        newCount--;
        if (CallbackRegistry.getInstance().getMainCallback() != null) {
            CallbackRegistry.getInstance().getMainCallback().onResult(1, newCount);
        }
    }

    @Override
    public void onCompleted() {
        // Called when a menu action finishes; refetches so the list and counts reflect the server
        // state.
        requestMenus();
    }
}
