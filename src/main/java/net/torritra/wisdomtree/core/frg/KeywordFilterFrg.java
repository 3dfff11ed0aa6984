package net.torritra.wisdomtree.core.frg;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import net.torritra.widget.xlistview.PullToRefreshView;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.adpater.GroupMessageAdapter;
import net.torritra.wisdomtree.core.adpater.KeywordAdapter;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.bean.FilterGroupMessageRequest;
import net.torritra.wisdomtree.core.bean.FilterGroupMessageResult;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;

/**
 * Shows the school's filtered group messages one page at a time, under a horizontal strip of the
 * matched keywords. Tapping the strip opens the full keyword list.
 */
public class KeywordFilterFrg extends BaseFrg implements PullToRefreshView.OnFooterRefreshListener,
        PullToRefreshView.OnHeaderRefreshListener {

    private ListView monitorList;
    private PullToRefreshView refreshView;
    private LinearLayout keywordLayout;
    private RecyclerView keywordRecycler;
    private KeywordAdapter keywordAdapter;
    private List<String> keywords = new ArrayList<>();
    private int page = 1;
    private GroupMessageAdapter filterAdapter;

    @Override
    public int contentView() {
        return R.layout.keyword_filter_frg;
    }

    @Override
    public boolean titleBarVisible() {
        return true;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        initTitleBar(getString(R.string.title_keyword), true);
        showTopBarBottomLine(false);

        refreshView = (PullToRefreshView) findViewById(R.id.pull_to_refresh_view);
        monitorList = (ListView) findViewById(R.id.lv_monitor);

        // The header is added before setAdapter, because older Android versions reject
        // addHeaderView once an adapter is set.
        LinearLayout head = (LinearLayout) View.inflate(mContext, R.layout.head_keyword_filter, null);
        keywordLayout = (LinearLayout) head.findViewById(R.id.ll_keyworld);
        keywordRecycler = (RecyclerView) head.findViewById(R.id.recycler_keyword);

        monitorList.addHeaderView(head);

        refreshView.setRefreshFooterState(true);
        refreshView.setRefreshFooterState(true);
        refreshView.setOnFooterRefreshListener(this);
        // The footer starts hidden and is hidden again after every load, whether it succeeds or
        // fails.
        refreshView.setFooterViewVisibility(View.GONE);
        refreshView.setOnHeaderRefreshListener(this);

        LinearLayoutManager manager = new LinearLayoutManager(mContext, LinearLayoutManager
                .HORIZONTAL, false);
        keywordRecycler.setLayoutManager(manager);

        keywordAdapter = new KeywordAdapter(0);
        keywordRecycler.setAdapter(keywordAdapter);

        filterAdapter = new GroupMessageAdapter(mContext);
        monitorList.setAdapter(filterAdapter);

        keywordLayout.setOnClickListener(this);

        loadData(true);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.ll_keyworld) {
            // The full list opens only when the adapter holds at least one keyword.
            if (keywordAdapter.getKeywords()!=null&&keywordAdapter.getKeywords().size()>0){
                BundleParamsBean bean = new BundleParamsBean();
                // The keywords are stored under "params", the key KeywordListFrg reads back.
                bean.put("params", new Gson().toJson(keywordAdapter.getKeywords()));
                ActivityNavigator.startActivityWithParams(mContext, KeywordListFrg.class, bean);
            }
        }
    }

    /**
     * A refresh resets to page 1 and shows the loading frame. Loading more bumps page by one
     * before the request goes out.
     */
    private void loadData(final boolean refresh) {
        if (refresh) {
            page = 1;
            showLoadingFrame(LOADING_FRAME_POST);
        } else {
            page += 1;
        }
        FilterGroupMessageRequest request = new FilterGroupMessageRequest();
        request.school_id = App.getUserInfo().school_id;
        request.page = page;
        request.targetUrl = ApiUrls.FILTER_GROUP_MESSAGE;
        RequestManager.getInstance().post(mContext, request,
                new ResponseCallback<FilterGroupMessageResult>() {
                    @Override
                    public void onSuccess(FilterGroupMessageResult result) throws Exception {
                        dismissLoadingFrame();
                        // Both pull indicators are completed whichever one started the load.
                        refreshView.onHeaderRefreshComplete();
                        refreshView.onFooterRefreshComplete();
                        refreshView.setFooterViewVisibility(View.GONE);
                        // A null data leaves both the keyword strip and the message list as they
                        // were.
                        if (result.data!=null) {
                                // A refresh replaces the keywords and the messages. Loading more
                                // only appends messages, and the keyword strip stays.
                                if (refresh){
                                    if (result.data.keyWordList!=null)
                                    keywordAdapter.setKeywords(result.data.keyWordList);
                                    if (result.data.filterList!=null)
                                        filterAdapter.setMessages(result.data.filterList);
                                }else if (result.data.filterList!=null){
                                    filterAdapter.addMessages(result.data.filterList);
                                }

                        }
                    }

                    @Override
                    public void onError(int errorCode, Object msg) {
                        if (!refresh) page -= 1;
                        refreshView.onHeaderRefreshComplete();
                        refreshView.onFooterRefreshComplete();
                        refreshView.setFooterViewVisibility(View.GONE);
                        dismissLoadingFrame();
                    }
                });
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        loadData(false);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        loadData(true);
    }
}
