package net.torritra.wisdomtree.schoolmaster.frg;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.torritra.utils.ListUtils;
import net.torritra.widget.xlistview.PullToRefreshView;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.act.SmMasterMailBoxReplyListAct;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.callback.StateListener;
import net.torritra.wisdomtree.core.dialog.YesNoDialogV2;
import net.torritra.wisdomtree.core.stat.TabStatManager;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.MasterMailBoxDeleteRequest;
import net.torritra.wisdomtree.net.bean.MasterMailBoxListRequest;
import net.torritra.wisdomtree.net.bean.MasterMailBoxListResult;
import net.torritra.wisdomtree.net.bean.MasterMailBoxResult;
import net.torritra.wisdomtree.schoolmaster.adapter.SmMailBoxAdapter;

/**
 * Shows the principal's mailbox list with pull-to-refresh paging, and handles opening or deleting
 * a mail.
 */
public class SmMailBoxListFrg extends BaseFrg implements AdapterView.OnItemClickListener, PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener, SmMailBoxAdapter.MailClickListener {

	/**
	 * Pages are 1-based. loadMails resets this to 1 or advances it before each request, and
	 * rollbackPage steps it back when a load-more does not succeed.
	 */
	private int pageNo = 1;

	private PullToRefreshView refreshView;
	private ListView listView;
	private SmMailBoxAdapter adapter;
	/**
	 * Stored when delete is tapped, so the dialog callback can read the mail at that position
	 * later.
	 */
	private int selectedPosition;
	/**
	 * This is sent as the request type for listing and deleting, and is passed on to the reply
	 * screen. It must match across all three.
	 */
	private int mailType = 3;

	@Override
	public int contentView() {
		return R.layout.sm_mailbox_list_frg;
	}

	@Override
	public boolean titleBarVisible() {
		return true;
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		initTitleBar(com.torritra.wisdomtreebroomall.R.string.sm_mailbox, true);
		refreshView = (PullToRefreshView) findViewById(com.torritra.wisdomtreebroomall.R.id.main_pull_refresh_view);
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterRefreshListener(this);

		listView = (ListView) findViewById(com.torritra.wisdomtreebroomall.R.id.lv_only);
		listView.setOnItemClickListener(this);
		adapter = new SmMailBoxAdapter(mContext, App.getUserInfo());
		adapter.setClickListener(this);
		listView.setAdapter(adapter);
		loadMails(false);
		TabStatManager.getInstance().logEvent("YuanWu-YuanZhangXinXiang-YuanZhangXinXiang-P", "load");
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * 加载信箱列表
	 * @param isLoadMore 是否加载下一页
     */
	private void loadMails(final boolean isLoadMore) {
		// When the user is not logged in, nothing is requested and the page number is left
		// unchanged.
		if (UserSessionManager.getInstance().isLoggedIn(mContext)) {
			if (isLoadMore)
				pageNo++;
			else
				pageNo = 1;

			// The full-screen loading frame is shown only when the list is empty. A refresh over
			// existing rows relies on the pull indicator instead.
			if (adapter.getCount() == 0) {
				showLoadingFrame(LOADING_FRAME_LOADING);
			}

			MasterMailBoxListRequest request = new MasterMailBoxListRequest();
			request.user_id = App.getUserInfo().user_id;
			request.class_id = App.getUserInfo().class_id;
			request.page = pageNo;
			request.type = mailType;
			RequestManager.getInstance().request(mContext, ApiUrls.MASTER_MAILBOX_LIST, request, MasterMailBoxListResult.class, new ResponseCallback<MasterMailBoxListResult>() {
				@Override
				public void onSuccess(MasterMailBoxListResult masterMailBoxListResult) {
					dismissLoadingFrame();
					finishRefresh();
					ArrayList<MasterMailBoxListResult.mails> mails = masterMailBoxListResult.mails;
					// Page 1 replaces the whole list and re-enables the footer, because a fresh
					// load may have more pages again.
					if (pageNo == 1) {
						refreshView.setLastUpdated(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
						adapter.setMails(mails);
						refreshView.setRefreshFooterState(true);
					} else {
						// A later page is appended only if it holds 1 to 20 items. An empty or
						// larger page undoes the page increment, so the next load-more asks for
						// the same page again.
						if (ListUtils.size(mails) > 0 && ListUtils.size(mails) <= 20) {
							List<MasterMailBoxListResult.mails> oldMails = adapter.getMails();
							oldMails.addAll(mails);
							adapter.setMails(oldMails);
						} else {
							rollbackPage(isLoadMore);
						}
					}
					adapter.notifyDataSetChanged();
					// The footer is turned off once the loaded row count reaches the server's
					// total_number. For example, 40 rows with a total of 40 disables further
					// paging.
					if (adapter.getCount() >= masterMailBoxListResult.total_number) {
						refreshView.setRefreshFooterState(false);
					}
				}

				@Override
				public void onError(int errorCode, Object error) {
					finishRefresh();
					dismissLoadingFrame();
					// A failed load-more is undone here, so pageNo keeps pointing at the last page
					// that actually loaded.
					rollbackPage(isLoadMore);
				}
			});
		}
	}

	/**
	 * Sends a delete for one mail. The list reloads only when the server returns a non-empty msg,
	 * which is also shown as a toast.
	 */
	private void deleteMail(int type, int obj_id) {
		if (UserSessionManager.getInstance().checkLoggedIn(mContext, true)) {
			showLoadingFrame(LOADING_FRAME_POST);
			MasterMailBoxDeleteRequest request = new MasterMailBoxDeleteRequest();
			request.type = type;
			request.obj_id = obj_id;
			RequestManager.getInstance().request(mContext, ApiUrls.MASTER_MAILBOX_DELETE, request, MasterMailBoxResult.class, new ResponseCallback<MasterMailBoxResult>() {
				@Override
				public void onSuccess(MasterMailBoxResult masterMailBoxResult) {
					dismissLoadingFrame();
					if (!TextUtils.isEmpty(masterMailBoxResult.msg)) {
						Toast.makeText(mContext, masterMailBoxResult.msg, Toast.LENGTH_SHORT).show();
						// This triggers the header refresh, which reloads the list through the
						// registered refresh listener.
						refreshView.headerRefreshing();
					}
				}

				@Override
				public void onError(int errorCode, Object error) {
					dismissLoadingFrame();
				}
			});

		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		loadMails(false);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		loadMails(true);
	}

	/**
	 * This only undoes a load-more increment. A page-1 load never changes pageNo here.
	 */
	private void rollbackPage(final boolean isLoadMore) {
		if (isLoadMore)
			pageNo--;
	}

	/**
	 * Both footer and header indicators are ended, because either one may have started the
	 * request.
	 */
	private void finishRefresh() {
		refreshView.onFooterRefreshComplete();
		refreshView.onHeaderRefreshComplete("");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		Intent intent = new Intent(getActivity(), SmMasterMailBoxReplyListAct.class);
		// The position is used directly as an index into the adapter's mail list, so the list must
		// have no header view.
		intent.putExtra("id", adapter.getMails().get(position).id);
		intent.putExtra("name", adapter.getMails().get(position).user.name);
		intent.putExtra("call", adapter.getMails().get(position).user.call);
		intent.putExtra("type", mailType);
		startActivity(intent);
		TabStatManager.getInstance().logEvent("YuanWu-YuanZhangXinXiang-YuanZhangXinXiang-XJXiang", "click");
	}

	@Override
	public void onDeleteClick(int position) {
		this.selectedPosition = position;
		// The delete request is sent from the dialog's onShow callback. It uses the mail at
		// selectedPosition as it stands when that callback runs.
		YesNoDialogV2.newInstance("确定要删除此条内容？", new StateListener() {

			@Override
			public void onShow() {
				deleteMail(mailType, adapter.getMails().get(selectedPosition).id);
			}

			@Override
			public void onHide() {

			}
		}).showDialog(getFragmentManager(), "");
	}
}
