package net.torritra.wisdomtree.core.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import net.torritra.utils.ListUtils;
import net.torritra.utils.DateUtils2;
import net.torritra.utils.LogUtils2;
import net.torritra.widget.InternalGridView;
import net.torritra.widget.xlistview.PullToRefreshView;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.adpater.PgcSearchHistoryAdapter;
import net.torritra.wisdomtree.core.adpater.PgcSearchHotAdapter;
import net.torritra.wisdomtree.core.adpater.GrowListAdapter;
import net.torritra.wisdomtree.core.base.BaseFragAct;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.bean.CollectAndPraiseCommenResult;
import net.torritra.wisdomtree.core.bean.CollectAndPraiseRequest;
import net.torritra.wisdomtree.core.bean.GrowListResult;
import net.torritra.wisdomtree.core.bean.SearchHistoryBean;
import net.torritra.wisdomtree.core.bean.SearchHotRequest;
import net.torritra.wisdomtree.core.bean.SearchHotResult;
import net.torritra.wisdomtree.core.frg.LearnInfoAVFrg;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.core.utils.SearchHistoryHelper;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.CategoryBean;
import net.torritra.wisdomtree.net.security.CacheUtils;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ApiUrls;

/**
 * Search screen for articles and media. It has two states: the main layout showing hot terms and
 * history, or the result list. Which of the two is visible decides what a pull-to-refresh does and
 * which refresh view gets completed.
 */
public class PgcSearchAct extends BaseFragAct implements AdapterView.OnItemClickListener,
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener
{

	@Override
    public int getLayoutId() {
		return R.layout.act_pgc_search;
	}

	@Override
    public boolean hasTitleBar() {
		return false;
	}
	
	private EditText searchEdit;
	private InternalGridView hotGrid;
	private TextView clearHistoryView;
	
	private LinearLayout resetLayout;
	private TextView cancelView;
	private TextView searchView;
	private LinearLayout noContentLayout;
	private TextView noContentView;
	private LinearLayout searchHintLayout;
	private PullToRefreshView resultRefreshView;
	private ListView resultList;
	private GrowListAdapter resultAdapter;
	private LinearLayout searchMainLayout;
	private View headView;
	private ListView historyListView;
	private View footView;
	private PgcSearchHotAdapter hotAdapter;
	private ArrayList<String> hotTerms;
	private SearchHistoryBean searchHistory;
	private ArrayList<String> historyItems;
	private PgcSearchHistoryAdapter historyAdapter;
	private TextView noMoreHintView;
	
	private PullToRefreshView mainRefreshView;
	
	private String refreshTime;
	private int  curPage;
	private int clickedPosition;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        searchEdit = (EditText) findViewById(R.id.et_search);
        resetLayout = (LinearLayout) findViewById(R.id.ll_reset);
        cancelView = (TextView) findViewById(R.id.tv_cancel);
        searchView = (TextView) findViewById(R.id.tv_search);
        noContentLayout = (LinearLayout) findViewById(R.id.ll_no_content);
        noContentView = (TextView) findViewById(R.id.tv_no_content);
        searchHintLayout = (LinearLayout) findViewById(R.id.ll_search_hint);
        resultRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
        mainRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view_main);
        resultRefreshView.setOnHeaderRefreshListener(this);
        resultRefreshView.setOnFooterRefreshListener(this);
        mainRefreshView.setOnHeaderRefreshListener(this);
        // The main refresh view only supports pull-down, which reloads hot terms. Paging applies
        // to the result list alone.
        mainRefreshView.setFooterViewVisibility(View.GONE);
        mainRefreshView.setRefreshFooterState(false);
        
		resultList = (ListView) findViewById(R.id.listView);
		
		resultAdapter = new GrowListAdapter(context);
        resultList.setAdapter(resultAdapter);
        // The footer is added before any data arrives so that noMoreHintView exists when search()
        // first touches it.
        addNoMoreFooter();
        resultList.setOnItemClickListener(this);
        
        searchMainLayout = (LinearLayout) findViewById(R.id.ll_search_main);

		headView = LayoutInflater.from(context).inflate(R.layout.item_pgc_search_head, null);
		footView = LayoutInflater.from(context).inflate(R.layout.item_pgc_search_foot, null);
		hotGrid = (InternalGridView) headView.findViewById(R.id.gv_search_hot);
		clearHistoryView = (TextView) footView.findViewById(R.id.tv_clear_history);
		historyListView = (ListView) findViewById(R.id.lv_search_history);
		// The hot-terms grid sits in the history list's header. History row positions are
		// therefore shifted by one.
		historyListView.addHeaderView(headView);
		historyListView.addFooterView(footView);
		hotAdapter = new PgcSearchHotAdapter(context);
		hotGrid.setAdapter(hotAdapter);

		loadSearchHistory();
		loadHotTerms();

		cancelView.setOnClickListener(this);
		searchHintLayout.setOnClickListener(this);
		resetLayout.setOnClickListener(this);

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // Clearing the box drops the results, resets paging to page 1 and returns to the
                // main layout. Whitespace-only text counts as empty.
                if (searchEdit.getText().toString().trim().length() > 0) {
                    searchHintLayout.setVisibility(View.VISIBLE);
                    searchView.setText(searchEdit.getText().toString().trim());
                    resetLayout.setVisibility(View.VISIBLE);
                } else {
                    searchHintLayout.setVisibility(View.GONE);
                    searchView.setText("");
                    resetLayout.setVisibility(View.GONE);
                    resultAdapter.getItems().clear();
					resultAdapter.notifyDataSetChanged();
					curPage = 1;
					resultRefreshView.setVisibility(View.GONE);
					searchMainLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                boolean result = false;
                if (EditorInfo.IME_ACTION_SEARCH == i) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(textView.getApplicationWindowToken(), 0);
                    }
                    // The search key behaves like tapping the hint row. An empty query only shows
                    // a toast.
                    onTapExit();
                    searchHintLayout.setVisibility(View.GONE);
                    result = true;
                }
                return result;
            }
        });

		hotGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				String query = hotAdapter.getItems().get(position).toString();
				// History is also recorded in search()'s onSuccess, so a hot-term tap adds the
				// query twice. Whether duplicates collapse is up to SearchHistoryHelper.
				SearchHistoryHelper.addSearchHistory(context, query);
				search(true, query, true);
			}
		});

		historyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// the first row is the hot-terms header
				int pos = position-1;
				if(pos >= 0 && pos < ListUtils.size(historyAdapter.getItems())){
					String query = historyAdapter.getItems().get(pos).toString();
					SearchHistoryHelper.addSearchHistory(context, query);
					search(true, query, true);
				}
			}
		});
	}

	private void loadHotTerms(){

		SearchHotRequest dto = new SearchHotRequest();
		dto.user_id = App.getUserInfo().user_id;

		RequestManager.getInstance().request(context, "https://datasearch.example/get_hot_terms.php", dto, SearchHotResult.class, new ResponseCallback<SearchHotResult>() {
			@Override
            public void onSuccess(SearchHotResult result) throws Exception {
				// Hot terms load on create and on header pull of the main layout. Both outcomes
				// end any refresh animation.
				finishRefresh();	
				hotTerms = result.hot_search_terms;
				hotAdapter.setItems(hotTerms);
			}

			@Override
            public void onError(int errorCode, Object msg) {
				finishRefresh();
			}
		});
	}

	private void loadSearchHistory() {
		// History lives in the cache under "search_history_list". If nothing is cached,
		// historyItems stays as before, which is null on first load.
		searchHistory = CacheUtils.getObject(context, "search_history_list", SearchHistoryBean.class);
		if (null != searchHistory) {
			historyItems = searchHistory.historyList;
		}
		historyAdapter = new PgcSearchHistoryAdapter(context);
		historyListView.setAdapter(historyAdapter);
		historyAdapter.setItems(historyItems);

		// The clear action is attached only when there is history. Otherwise the footer just reads
		// "no history".
		if (ListUtils.size(historyItems) > 0) {
			clearHistoryView.setText(R.string.pgc_search_clear_history);
			clearHistoryView.setOnClickListener(new View.OnClickListener() {
				@Override
                public void onClick(View v) {
					// 清除历史
					CacheUtils.remove(context, "search_history_list");

					historyAdapter.getItems().clear();
					historyAdapter.notifyDataSetChanged();

					clearHistoryView.setText(R.string.pgc_search_no_history);
				}
			});
		} else {
			clearHistoryView.setText(R.string.pgc_search_no_history);
			clearHistoryView.setOnClickListener(null);
		}
	}

	@Override
    public void onClick(View v) {
		super.onClick(v);
        int id = v.getId();
        if (id == R.id.ll_search_hint) {
            onTapExit();

            searchHintLayout.setVisibility(View.GONE);
        } else if (id == R.id.tv_cancel) {
            finish();
        } else if (id == R.id.ll_reset) {
            searchEdit.setText("");
            // Reloads history from the cache so queries saved by earlier searches appear.
            loadSearchHistory();
        }
    }

    public void onTapExit() {
        String queryString = searchEdit.getText().toString().trim();
        if (queryString.length() > 0) {
            View view = getCurrentFocus();
            if (view != null) {
                hideKeyboard(view.getWindowToken());
            }
            search(true, queryString, true);
        } else {
            Toast.makeText(context, "请输入搜索内容", Toast.LENGTH_SHORT).show();
        }
    }

	/**
	 * isRefresh resets to page 1, otherwise the next page is requested. Pages hold 20 items.
	 * curPage changes before the request and is stepped back if a next-page fetch fails.
	 */
	private void search(final boolean isRefresh, final String query,boolean showLoading) {

		if(showLoading){
			setLoadingState(contentState);
		}
		if (isRefresh) {
			curPage = 1;
		}else{
			curPage++;
		}
		// Setting the text fires the TextWatcher. With a non-empty query this shows the hint row,
		// which is then hidden on the next line.
		searchEdit.setText(query);
        searchHintLayout.setVisibility(View.GONE);

		SearchHotRequest dto = new SearchHotRequest();
        dto.user_id = App.getUserInfo().user_id;
        dto.query = query;
        dto.curPage = curPage;
        dto.pageSize = 20;

		RequestManager.getInstance().request(context, "https://datasearch.example/content_search.php", dto, GrowListResult.class, new ResponseCallback<GrowListResult>() {
			
			@Override
            public void onSuccess(GrowListResult result) throws Exception {

				dismissLoading();
				finishRefresh();				
				
				// curPage is read when the response arrives. Only first-page responses stamp the
				// "last updated" time, as HH:mm.
				if (curPage == 1) {
					refreshTime = DateUtils2.getCurrentTime("HH:mm");						
				}

				// The main layout is hidden before finishRefresh would matter on the next call.
				// The page-1 branch below then picks results or the empty view.
				if (searchMainLayout.getVisibility() == View.VISIBLE) {
					searchMainLayout.setVisibility(View.GONE);
				}

                SearchHistoryHelper.addSearchHistory(context, query);

                if (curPage == 1) {
					resultAdapter.setItems(result.data.list);
					noMoreHintView.setVisibility(View.GONE);
					if(ListUtils.size(result.data.list) > 0){
						noContentLayout.setVisibility(View.GONE);
						resultRefreshView.setVisibility(View.VISIBLE);
					}else{
						resultRefreshView.setVisibility(View.GONE);
						noContentLayout.setVisibility(View.VISIBLE);
					}
				}else{
					// An empty later page is the only signal that paging has ended. It shows the
					// no-more footer, and curPage stays advanced.
					if (ListUtils.size(result.data.list) > 0) {
						resultAdapter.addItems(result.data.list);	
					}else{
						noMoreHintView.setVisibility(View.VISIBLE);
					}					
				}
			}

			@Override
            public void onError(int errorCode, Object msg) {

				if (!isRefresh) {
					curPage--;
				}
				dismissLoading();
				finishRefresh();
				
			}
		});
	}

	/**
	 * Completes whichever refresh view matches the current state. If both layouts are visible or
	 * both hidden, neither is completed.
	 */
	private void finishRefresh() {
		if (searchMainLayout.getVisibility() == View.VISIBLE && resultRefreshView.getVisibility() == View.GONE) {
			mainRefreshView.setLastUpdated(refreshTime);
			mainRefreshView.onRefreshComplete();
		}
		if (searchMainLayout.getVisibility() == View.GONE && resultRefreshView.getVisibility() == View.VISIBLE) {
			resultRefreshView.setLastUpdated(refreshTime);
			resultRefreshView.onRefreshComplete();
		}
	}

	@Override
    public void onFooterRefresh(PullToRefreshView view) {
		// 刷新加载更多
        search(false, searchEdit.getText().toString().trim(),false);
	}

	/**
	 * Header pull reloads hot terms in the main state and restarts the search from page 1 in the
	 * result state.
	 */
	@Override
    public void onHeaderRefresh(PullToRefreshView view) {
		// 刷新
		if (searchMainLayout.getVisibility() == View.VISIBLE 
				&& resultRefreshView.getVisibility() == View.GONE) {
			loadHotTerms();
		}
		if (searchMainLayout.getVisibility() == View.GONE 
				&& resultRefreshView.getVisibility() == View.VISIBLE ) {
			search(true, searchEdit.getText().toString().trim(),false);
		}
	}
	
	
    private void addNoMoreFooter() {
        LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.sm_home_page_more, null);
        noMoreHintView = (TextView) layout.findViewById(R.id.tv_no_more_content_hint);
        noMoreHintView.setText(getString(R.string.sm_other_home_page_more_hint));
        noMoreHintView.setVisibility(View.GONE);
        resultList.addFooterView(layout);
    }
	
	private void hideKeyboard(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) context.getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

	@Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Remembered so onActivityResult can update the same row's praise count. Positions count
        // from the list's first row, and the only list decoration is the no-more footer.
        if (position >= resultAdapter.getCount()) {
            return;
        }
        clickedPosition = position;
		GrowListResult.ReData.Recomment recomment = resultAdapter.getItem(position);
		// recommendType "1" is an article. postType 1 or 2 opens the commentable detail with
		// request codes 1 and 3, which onActivityResult handles. Types "2"/"3" open a category and
		// "7" uses request code 4, which is not handled on return.
		if (TextUtils.equals(recomment.recommendType, "1")) {
			if (recomment.postType == 1) {
				BundleParamsBean paramsBean = new BundleParamsBean();
				paramsBean.addParam("web_url", recomment.linkUrl);
				paramsBean.addParam("web_title", recomment.title);
				paramsBean.addParam("articleId", recomment.id);
				paramsBean.addParam("commentType", 1);
				ActivityNavigator.startActivityForResultWithParams(this, WebViewDetailArticleAct.class, paramsBean, 1);
			} else if (recomment.postType == 2) {
				BundleParamsBean paramsBean = new BundleParamsBean();
				paramsBean.addParam("web_url", recomment.linkUrl);
				paramsBean.addParam("web_title", recomment.title);
				paramsBean.addParam("articleId", recomment.id);
				paramsBean.addParam("commentType", 3);
				ActivityNavigator.startActivityForResultWithParams(this, WebViewDetailArticleAct.class, paramsBean, 3);
			} else {
				BundleParamsBean paramsBean = new BundleParamsBean();
				paramsBean.addParam("web_url", recomment.linkUrl);
				paramsBean.addParam("web_title", recomment.title);
				ActivityNavigator.startActivityWithParams(context, WebViewDetailAct.class, paramsBean);
			}
		} else if (TextUtils.equals(recomment.recommendType, "2") || TextUtils.equals(recomment.recommendType, "3")) {
			CategoryBean bean = new CategoryBean();
			bean.cat_id = recomment.cat_id;
			bean.cat_name = recomment.title;
			BundleParamsBean paramsBean = new BundleParamsBean();
			paramsBean.addParam("jsonStr", bean);
			ActivityNavigator.startActivityWithParams(context, LearnInfoAVFrg.class, paramsBean);
		} else if (TextUtils.equals(recomment.recommendType, "7")){
			BundleParamsBean paramsBean = new BundleParamsBean();
			paramsBean.addParam("web_url", recomment.linkUrl);
			paramsBean.addParam("web_title", recomment.title);
			paramsBean.addParam("articleId", recomment.id);
			paramsBean.addParam("commentType", 4);
			ActivityNavigator.startActivityForResultWithParams(this, WebViewDetailArticleAct.class, paramsBean, 4);
		}
	}

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils2.info(LogUtils2.enabled,"PgcSearchAct", "onActivityResult");
        switch (requestCode) {
            case 1:
                sendCollectAndPraise(requestCode);
                break;
            case 3:
                sendCollectAndPraise(requestCode);
                break;
        }
    }

    /**
     * Refreshes the praise count of the row opened last. The request code is sent as the type.
     * Logged-out users send nothing.
     */
    public void sendCollectAndPraise(int requestCode){
        if (!UserSessionManager.getInstance().isLoggedIn(context)) {
            return;
        }
        // Stops a stale position from indexing past the list when results were replaced or cleared
        // meanwhile.
        if (clickedPosition <= resultAdapter.getCount() - 1) {
            CollectAndPraiseRequest mRequest = new CollectAndPraiseRequest();
            mRequest.userId = App.getUserInfo().user_id;
            mRequest.timeline_id = resultAdapter.getItems().get(clickedPosition).id;
            mRequest.type = requestCode;
            mRequest.maintype = App.getAppType();
            RequestManager.getInstance().request(context, ApiUrls.COLLECT_AND_PRAISE, mRequest, CollectAndPraiseCommenResult.class, new ResponseCallback<CollectAndPraiseCommenResult>() {

                @Override
                public void onSuccess(CollectAndPraiseCommenResult result) {
                    if (null != result.data) {
                        resultAdapter.getItems().get(clickedPosition).goodNum = String.valueOf(result.data.praiseNum);
                        resultAdapter.notifyDataSetChanged();
                    }

                }

                @Override
                public void onError(int errorCode, Object msg) {

                }
            });
        }
    }
}
