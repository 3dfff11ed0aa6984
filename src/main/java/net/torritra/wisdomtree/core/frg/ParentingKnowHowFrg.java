package net.torritra.wisdomtree.core.frg;

import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;

import net.torritra.utils.DateUtils2;
import net.torritra.utils.ListUtils;
import net.torritra.widget.DensityUtils;
import net.torritra.widget.xlistview.PullToRefreshView;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.act.WebViewDetailArticleAct;
import net.torritra.wisdomtree.core.adpater.TabloidAdapter;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.bean.SecondListRequest;
import net.torritra.wisdomtree.core.bean.SecondListResult;
import net.torritra.wisdomtree.core.dialog.OptionsPopup;
import net.torritra.wisdomtree.core.stat.TabStatManager;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.SophTabloidRequest;
import net.torritra.wisdomtree.net.bean.SophTabloidResult;

/**
 * Article list fragment with optional sub-category and "hot" filter dropdowns, paged by
 * pull-to-refresh. Filter codes use -1 to mean "no filter" until categories load.
 */
public class ParentingKnowHowFrg extends BaseFrg
        implements PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {

    private TabloidAdapter adapter;
    private ListView listView;
    private PullToRefreshView refreshView;
    private String refreshTime;
    private View noContentView;
    private LinearLayout optionsLayout,subLayout,hotLayout;
    private ViewStub loadingStub;
    private OptionsPopup subPopup,hotPopup;
    private View optionsView;
    private TextView subTab,hotTab;
    private int popupOffset;
    private int type;
    /**
     * Fixed type code sent with every page request, independent of the filters below.
     */
    private final String requestTypeCode = "rear_tip";
    private int pageNo;
    private boolean firstLoad = true;
    private ArrayList<SecondListResult.ResultsBean> typeList = new ArrayList<>();
    private ArrayList<SecondListResult.ResultsBean> hotTypeList = new ArrayList<>();
    private long subTypeCode = -1;
    private long hotTypeCode = -1;
    private int tagCode = -1;
    private int typeCode = -1;

    @Override
    public int contentView() {
        return R.layout.frg_user_contribution;
    }

    @Override
    public boolean titleBarVisible() {
        return true;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Client type 1 gets a fixed title and never reads arguments, so tagCode stays -1 but the
        // category bar is still skipped below.
        if (App.getAppType() == 1){
            initTitleBar(getString(R.string.baby_education), true);
        } else {
            Bundle bundle = getArguments();
            if (bundle != null) {
                BundleParamsBean paramsBean = BundleParamsBean.getParamsBean(bundle);
                // Returning here leaves every view unbound and no page loaded; later callbacks
                // would touch null fields.
                if (paramsBean == null)return;
                tagCode = paramsBean.getIntParam("tagCode");
                type = paramsBean.getIntParam("type");
                typeCode = paramsBean.getIntParam("typeCode");
                initTitleBar(paramsBean.getStrParam("title"), true);
            } else {
                initTitleBar(getString(R.string.soph_tabloid_title_new), true);
            }
        }

        refreshView = (PullToRefreshView) findViewById(R.id.pv_contribution_pull_refresh_view);
        listView = (ListView) findViewById(R.id.lv_contribution_list);
        if (App.getAppType() == 1){
            listView.setDivider(null);
        } else {
            listView.setDividerHeight(1);
            listView.setDivider(getResources().getDrawable(R.drawable.line_gray));
        }
        loadingStub = (ViewStub) findViewById(R.id.vs_loading_view);
        optionsLayout = (LinearLayout) findViewById(R.id.ll_options);
        subTab = (TextView) findViewById(R.id.tv_sub);
        hotTab = (TextView) findViewById(R.id.tv_hot);
        optionsView = findViewById(R.id.v_options);
        subLayout = (LinearLayout) findViewById(R.id.ll_sub);
        hotLayout = (LinearLayout) findViewById(R.id.ll_hot);
        subLayout.setOnClickListener(this);
        hotLayout.setOnClickListener(this);
        noContentView = findViewById(R.id.no_content_show);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);
        adapter = new TabloidAdapter(mContext);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                SophTabloidResult.SophTabloid info = (SophTabloidResult.SophTabloid) adapter.getItem(position);
                BundleParamsBean paramsBean = new BundleParamsBean();
                paramsBean.addParam("web_url", info.url);
                paramsBean.addParam("web_title", info.title);
                paramsBean.addParam("articleId", info.id);
                paramsBean.addParam("commentType", 1);

                ActivityNavigator.startActivityWithParams(mContext, WebViewDetailArticleAct.class, paramsBean);

                if (App.getAppType() == 2){
                    TabStatManager.getInstance().logEvent("LeYuan-ZhiHuiJiaoYu-ZhiHuiJiaoYu-NRLBXiang","click");
                }
            }
        });

        // Categories are fetched only when no tag was passed and the client is not type 1;
        // otherwise the list loads directly with the options bar hidden.
        if (tagCode == -1 && App.getAppType() != 1){
            loadCategories();
        } else {
            optionsLayout.setVisibility(View.GONE);
            loadPage(true, true);
        }

        if (App.getAppType() == 2){
            TabStatManager.getInstance().logEvent("LeYuan-ZhiHuiJiaoYu-ZhiHuiJiaoYu-P","load");
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // Popups open just below the options bar; the extra 0.5dp clears the divider line under
        // it.
        popupOffset = optionsLayout.getHeight() + DensityUtils.dipToPx(mContext, 0.5f);
        if (id == R.id.ll_sub){// 二级分类
            String curSub = subTab.getText().toString();
            setArrowIcon(subTab,R.drawable.icon_green_up);
            // subPopup is created only after loadCategories succeeds, so this click relies on the
            // options bar being hidden until then.
            subPopup.showAtAnchor(optionsView, curSub, titleHeight + popupOffset);
        } else if (id == R.id.ll_hot){
            String curHot = hotTab.getText().toString();
            setArrowIcon(hotTab,R.drawable.icon_gray_up);
            hotPopup.showAtAnchor(optionsView, curHot, titleHeight + popupOffset);
        }
    }

    //请求二级分类列表
    private void loadCategories(){
        showLoadingFrame(LOADING_FRAME_LOADING);
        SecondListRequest request = new SecondListRequest();
        request.userId = App.getUserInfo().user_id;
        request.type = type;
        RequestManager.getInstance().request(mContext, ApiUrls.secondListUrl, request, SecondListResult.class, new ResponseCallback<SecondListResult>() {
            @Override
            public void onSuccess(SecondListResult result) throws Exception {
                dismissLoadingFrame();
                optionsLayout.setVisibility(View.VISIBLE);
                // Expects results to hold at least two lists: index 0 is sub-categories, index 1
                // is hot options. Fewer entries throw here.
                typeList.addAll(result.results.get(0));
                hotTypeList.addAll(result.results.get(1));
                // Picks the entry whose code matches the passed typeCode as the initial selection;
                // if none matches, subTypeCode keeps its previous value.
                for (int i=0; i<typeList.size(); i++){
                    if (typeList.get(i).type_code == typeCode){
                        String type_name = typeList.get(i).type_name;
                        subTab.setText(type_name);// 默认二级分类
                        subTypeCode = typeList.get(i).type_code;
                    }
                }

                // With no typeCode passed, the request must say "no sub-category" even if some
                // entry happened to carry code -1.
                if (typeCode == -1){
                    subTypeCode = -1;
                }

                // The first hot option is the default selection; an empty hot list throws here.
                hotTab.setText(hotTypeList.get(0).type_name);
                hotTypeCode = hotTypeList.get(0).type_code;

                setArrowIcon(subTab,R.drawable.icon_green_down);//默认二级分类箭头向下
                setArrowIcon(hotTab,R.drawable.icon_gray_down);

                subPopup = new OptionsPopup(mContext, typeList);
                hotPopup = new OptionsPopup(mContext, hotTypeList);

                subPopup.setOnItemSelectListener(new OptionsPopup.OnOptionSelectListener() {
                    @Override
                    public void onOptionSelected(AdapterView<?> parent, View view, int position,
                            long id) {
                        subTab.setText(typeList.get(position).type_name);
                        subTypeCode = typeList.get(position).type_code;
                        loadPage(true, false);
                    }
                });

                hotPopup.setOnItemSelectListener(new OptionsPopup.OnOptionSelectListener() {
                    @Override
                    public void onOptionSelected(AdapterView<?> parent, View view, int position,
                            long id) {
                        hotTab.setText(hotTypeList.get(position).type_name);
                        hotTypeCode = hotTypeList.get(position).type_code;
                        loadPage(true, false);
                    }
                });

                subPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        setArrowIcon(subTab,R.drawable.icon_green_down);
                    }
                });

                hotPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        setArrowIcon(hotTab,R.drawable.icon_gray_down);
                    }
                });

                // Only now are both filter codes settled, so the first page is requested after the
                // popups are set up.
                loadPage(true, false);
            }

            @Override
            public void onError(int errorType, Object msg) {
                dismissLoadingFrame();
                optionsLayout.setVisibility(View.GONE);
                //无分类传 -1
                subTypeCode = -1;
                hotTypeCode = -1;
                loadPage(true, false);
            }
        });
    }

    private void setArrowIcon(TextView targetView,int resID){
        targetView.setCompoundDrawablesWithIntrinsicBounds(0,0,resID,0);
        //drawablePadding(文字和箭头的间距)
        targetView.setCompoundDrawablePadding(10);
    }

    /**
     * isRefresh restarts at page 1; otherwise it advances one page. pageNo is shared with the
     * callback, so an overlapping request can read a changed value.
     */
    public void loadPage(boolean isRefresh,boolean needLoading) {
        if (isRefresh) {
            pageNo = 1;
        } else {
            pageNo++;
        }

        if (needLoading) {
            showLoadingFrame(LOADING_FRAME_LOADING);
        }

        SophTabloidRequest request = new SophTabloidRequest();
        request.userId = App.getUserInfo().user_id;
        request.typeCode = requestTypeCode;
        request.pageNo = pageNo;
        request.maxResults = 20;
        // Filter fields are sent only for non-type-1 clients; type 1 relies on the fixed type code
        // alone.
        if (App.getAppType() != 1){
            request.type = type;
            request.typeLevelTwo = subTypeCode;
            request.selectType = hotTypeCode;
            request.tagCode = tagCode;
        }

        RequestManager.getInstance().request(mContext, ApiUrls.sophTabloidUrl, request,
                SophTabloidResult.class, new ResponseCallback<SophTabloidResult>() {
            @Override
            public void onSuccess(SophTabloidResult result) {
                dismissLoadingFrame();
                finishRefresh();
                // The refresh time is recorded only for first pages, so load-more keeps the last
                // pull-down time.
                if (pageNo == 1) {
                    refreshTime = DateUtils2.format("HH:mm");
                }
                if (pageNo == 1) {
                    adapter.setTabloids(result.results);
                    if (ListUtils.size(result.results) > 0){
                        noContentView.setVisibility(View.GONE);
                    } else {
                        noContentView.setVisibility(View.VISIBLE);
                    }
                } else {
                    ArrayList<SophTabloidResult.SophTabloid> list = adapter.getTabloids();
                    // Appends in place to the adapter's own list; if it is empty, the page becomes
                    // the whole list instead.
                    if (list != null && list.size() > 0) {
                        list.addAll(result.results);
                    } else {
                        adapter.setTabloids(result.results);
                    }
                }

                // The footer stays enabled until the shown count equals totalCount, e.g. 40 of 40
                // disables it. An empty page leaves the footer state as it was.
                if (ListUtils.size(result.results) > 0){
                    if (result.totalCount == adapter.getCount()){
                        refreshView.setRefreshFooterState(false);
                    } else {
                        refreshView.setRefreshFooterState(true);
                    }
                }

                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int errorType, Object msg) {
                dismissLoadingFrame();
                finishRefresh();
                if (pageNo > 1) {
                    pageNo--;
                }
            }
        });
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        loadPage(false, false);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        loadPage(true, false);
    }


    private void finishRefresh() {
        refreshView.onRefreshComplete();
        refreshView.setLastUpdated(refreshTime);
    }
}
