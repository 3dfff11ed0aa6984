package net.torritra.wisdomtree.core.frg;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.torritra.utils.ListUtils;
import net.torritra.widget.SwipeListView;
import net.torritra.widget.xlistview.PullToRefreshView;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.act.SophTabloidMainAct;
import net.torritra.wisdomtree.core.adpater.CollectionListAdapter;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.stat.TabStatManager;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.BaseResult;
import net.torritra.wisdomtree.net.bean.CollectionCancelRequest;
import net.torritra.wisdomtree.net.bean.CollectionListRequest;
import net.torritra.wisdomtree.net.bean.CollectionListResult;

/**
 * List of the user's favorites. It pages with offset starting at 1, and an offset of 1 means the
 * list is replaced rather than appended to.
 */
@Deprecated
public class MyFavoritesFrg extends BaseFrg implements 
AdapterView.OnItemClickListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener{
	
	private PullToRefreshView refreshView;
	private SwipeListView listView;
	private View emptyView;
	private TextView footerHintView;
	
	private CollectionListAdapter adapter;
	
	/**
	 * Sent as the request type on both the list call and the cancel call, so the two calls stay
	 * paired.
	 */
	private final int requestType = 1;
	private final int noneType = 0;  
	private int offset = 1;
	
	@Override
	public int contentView() {
		return R.layout.frg_my_favorites;
	}
	
	@Override
	public boolean titleBarVisible() {
		return true;
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		
		Bundle arg = this.getArguments();
		// Without arguments the title falls back to the string resource. With arguments, the
		// "title" string is used as given.
		if(arg == null){ 
			initTitleBar(R.string.my_favorites_title, true);
		}else{
			initTitleBar(arg.getString("title"), true);
		}
		
		refreshView = (PullToRefreshView)findViewById(R.id.main_pull_refresh_view);
		listView = (SwipeListView)findViewById(R.id.lv_only);
		emptyView = findViewById(R.id.no_content_show);
		
		// A row action cancels that favorite. The position passed in is the adapter index, so the
		// header and footer are not counted.
		adapter = new CollectionListAdapter(mContext, new CollectionListAdapter.OnItemActionListener() {
			
			@Override
			public void onItemAction(int position) {
				cancelCollection(position);
			}
		});
		
		initFooterView();
		
		listView.setOnItemClickListener(this);
		listView.setAdapter(adapter);
		// The width in pixels of the swipe-revealed area on each row.
		listView.setRightViewWidth(150);
		
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterRefreshListener(this);
		
		loadCollectionList();
		// The load event is logged only for client type 2.
		if(App.getAppType() == 2){
			TabStatManager.getInstance().logEvent("Wo-WoDeShouCang-WoDeShouCang-P", "load");
		}
	}
	
	private void initFooterView() {
		LinearLayout footerView = (LinearLayout) LayoutInflater.from(mContext)
				.inflate(R.layout.sm_home_page_more, null);
		footerHintView = (TextView) footerView
				.findViewById(R.id.tv_no_more_content_hint);
		footerHintView.setText(getString(R.string.sm_other_home_page_more_hint));
		// The "no more content" hint stays hidden until a later page comes back empty.
		footerHintView.setVisibility(View.GONE);
		listView.addFooterView(footerView);
	}
	
	private void loadCollectionList(){

		// When logged out, nothing is requested, and the loading frame and refresh indicators are
		// left as they are.
		if(UserSessionManager.getInstance().isLoggedIn(mContext)){
			// The full-screen loading frame is shown only when nothing is on screen yet. Otherwise
			// the pull indicator alone shows progress.
			if(adapter.getCount() == 0) showLoadingFrame(LOADING_FRAME_LOADING);
			CollectionListRequest request = new CollectionListRequest();
			request.user_id = App.getUserInfo().user_id;
			request.type = requestType;
			request.school_id = App.getUserInfo().school_id;
			request.maintype = App.getAppType();
			request.offset = offset;
			
			RequestManager.getInstance().request(mContext, ApiUrls.COLLECTION_LIST, (Object)request, CollectionListResult.class, new ResponseCallback<CollectionListResult>() {

				@Override
				public void onSuccess(CollectionListResult result) {
					dismissLoadingFrame();
					
					// Only the indicator matching the page being loaded is closed: the header for
					// the first page, the footer for later ones.
					if(offset == 1) refreshView.onHeaderRefreshComplete("");
					else refreshView.onFooterRefreshComplete();
					
					// ListUtils.size is used here, so a null collect_list gives a size of 0.
					int dataSize = ListUtils.size(result.data.collect_list);
					
					if(offset == 1){
						// On the first page, an empty result shows the empty view, but the adapter
						// is still reset to that result so old rows vanish.
						if(dataSize == 0) emptyView.setVisibility(View.VISIBLE);
						else{
							emptyView.setVisibility(View.GONE);
							footerHintView.setVisibility(View.GONE);
						}
						
						adapter.setCollections(result.data.collect_list);
						adapter.notifyDataSetChanged();
					}else{
						// On later pages, an empty result does not change the list. It only
						// reveals the end-of-list hint.
						if(dataSize > 0){
							adapter.addCollections(result.data.collect_list);
							adapter.notifyDataSetChanged();
						}else{
							footerHintView.setVisibility(View.VISIBLE);
						}
					}
				}
				
				@Override
				public void onError(int status, Object dataObject) {
					dismissLoadingFrame();
					
					if(offset == 1) refreshView.onHeaderRefreshComplete();
					else{
						// The failed page is rolled back, so the next load asks for the same
						// offset again.
						offset --;
						refreshView.onFooterRefreshComplete();
					}
						
				}
			});
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		offset = 1;
		loadCollectionList();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		offset ++;
		loadCollectionList();
	}
	
	private void cancelCollection(final int position){
		if(UserSessionManager.getInstance().isLoggedIn(mContext)){
			// The id is read before the request, while position still refers to the row that was
			// tapped.
			final int collectionId = adapter.getCollection(position).id;
			
			showLoadingFrame(LOADING_FRAME_POST);
			CollectionCancelRequest request = new CollectionCancelRequest();
			request.user_id = App.getUserInfo().user_id;
			request.type = requestType; 
			request.school_id = App.getUserInfo().school_id;
			request.maintype = App.getAppType();
			request.timeline_id = collectionId;
			
			RequestManager.getInstance().request(mContext, ApiUrls.COLLECTION_CANCEL, (Object)request, BaseResult.class, new ResponseCallback<BaseResult>() {

				@Override
				public void onSuccess(BaseResult result) {
					dismissLoadingFrame();
					// The row is removed locally only after the server confirms. On error the list
					// is left untouched.
					adapter.getCollections().remove(position);
					adapter.notifyDataSetChanged();
				}
				
				@Override
				public void onError(int status, Object dataObject) {
					dismissLoadingFrame();
				}
			});
		}
	}
	
	

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		// The footer view also reports clicks. Its position is past the last adapter item, so it
		// is ignored here.
		if(position <= adapter.getCount() - 1){
			CollectionListResult.Collection item = adapter.getCollection(position);
			BundleParamsBean bundleParamsBean = new BundleParamsBean();
    		bundleParamsBean.addParam("id", item.id);
    		bundleParamsBean.addParam("title",item.title);
    		ActivityNavigator.startActivityWithParams(mContext, SophTabloidMainAct.class,
    				bundleParamsBean);
		}
	}

	

}
