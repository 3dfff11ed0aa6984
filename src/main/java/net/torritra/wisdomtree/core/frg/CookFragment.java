package net.torritra.wisdomtree.core.frg;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import net.torritra.utils.ListUtils;
import net.torritra.widget.InternalListView;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.act.EditRecipesPicAct;
import net.torritra.wisdomtree.core.act.PublishCookbookActivity;
import net.torritra.wisdomtree.core.adpater.CookbookAdapter;
import net.torritra.wisdomtree.core.adpater.CookbookPublishAdapter;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.bean.CookLineResult;
import net.torritra.wisdomtree.core.bean.CookLineResult.Recipes;
import net.torritra.wisdomtree.core.bean.WeiboPublishLocalBean;
import net.torritra.wisdomtree.core.bean.WeiboPublishLocalBean.PublishFrom;
import net.torritra.wisdomtree.core.bean.WeiboPublishLocalBean.PushlishState;
import net.torritra.wisdomtree.core.callback.ItemActionListener;
import net.torritra.wisdomtree.core.callback.ProgressListener;
import net.torritra.wisdomtree.core.callback.StateListener;
import net.torritra.wisdomtree.core.callback.ViewActionListener;
import net.torritra.wisdomtree.core.dialog.YesNoDialogV2;
import net.torritra.wisdomtree.core.net.ads.PraiseManager;
import net.torritra.wisdomtree.core.utils.PublishUtils;
import net.torritra.wisdomtree.core.utils.PublishUtils.PublishListener.PublishEvent;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.WeiboCookDeleteRequest;
import net.torritra.wisdomtree.net.bean.WeiboDeleteResult;

public class CookFragment extends BaseFrg implements ItemActionListener, ProgressListener, ViewActionListener {
	private ListView cookListView;
	private CookbookAdapter cookAdapter;
	private String curDay;
	private View emptyView;
	public OnListEmptyListener emptyListener;
	private InternalListView publishListView;
	private CookbookPublishAdapter publishAdapter;
	private String startDay;
	private String endDay;
	private HashMap<String, Integer> localIdIndexMap = new HashMap<String, Integer>();
	private ArrayList<Recipes> recipes;

	@Override
	public int contentView() {
		return R.layout.frg_cook;
	}

	@Override
	public boolean titleBarVisible() {
		return false;
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		cookAdapter = new CookbookAdapter(getActivity());
		cookAdapter.setItemClickListener(this);
		cookListView = (ListView) findViewById(R.id.cook_meal);
		emptyView = findViewById(R.id.cook_empty);
		if (getArguments() != null) {
			curDay = getArguments().getString("cur_day");
			startDay = getArguments().getString("start_day");
			cookAdapter.setWeekStart(startDay);
			endDay = getArguments().getString("end_day");
			cookAdapter.setWeekEnd(endDay);

			setupPublishHeader();

			cookListView.setAdapter(cookAdapter);

			setDayRecipes(curDay, recipes);
		}
	}

	public void setDayRecipes(String curDay, ArrayList<Recipes> recipes) {
		// curDay must be set before the publish list is rebuilt, because getLocalPublishList keeps
		// only local posts whose recipe_time equals curDay.
		this.curDay = curDay;
		this.recipes = recipes;
		// emptyView is null until initView has run, so an earlier call only stores the day and
		// recipes; initView later replays them through setDayRecipes.
		if (emptyView != null) {
			if (publishAdapter != null) {
				publishAdapter.setItems(getLocalPublishList());
				refreshEmptyState();
			}

			if (cookAdapter != null) {
				cookAdapter.setItems(this.recipes);
			}
			if (publishAdapter != null && publishAdapter.getCount() > 0) {
				emptyView.setVisibility(View.GONE);
				cookListView.setVisibility(View.VISIBLE);
				return;
			}
			if (recipes != null) {
				// The list is shown as soon as one entry holds a non-empty recipes or recipe list.
				// The loop returns at that point, so any later entries are not checked.
				if (recipes.size() > 0 || publishAdapter.getCount() > 0) {
					for (Recipes item : recipes) {
						if ((item.recipes != null && item.recipes.size() > 0)
								|| (item.recipe != null && item.recipe.size() > 0)) {
							emptyView.setVisibility(View.GONE);
							cookListView.setVisibility(View.VISIBLE);
							return;
						} else {
							showEmptyState();
						}
					}

				} else
					showEmptyState();
			} else
				showEmptyState();// 显示空白页面
		}
	}

	private void showEmptyState() {
		emptyView.setVisibility(View.VISIBLE);
		cookListView.setVisibility(View.GONE);
		TextView title = (TextView) emptyView.findViewById(R.id.cook_empty_title);
		TextView content = (TextView) emptyView.findViewById(R.id.cook_empty_content);

		// User types 1 and 2 get a title and a different message on the empty page. All other
		// types get only the content text.
		if (App.getUserInfo().type == 1 || App.getUserInfo().type == 2) {
			title.setVisibility(View.VISIBLE);
			title.setText(R.string.pt_cook_empty_title);
			content.setText(R.string.pt_cook_empty);
		} else {
			title.setVisibility(View.GONE);
			content.setText(R.string.sm_cook_empty);
		}

	}

	public void setupPublishHeader() {
		// The local publish list sits in a header view of cookListView, so pending posts scroll
		// together with the day's recipes.
		View headerView = View.inflate(mContext, R.layout.publish_cook_list_view, null);
		cookListView.addHeaderView(headerView);
		publishListView = (InternalListView) headerView.findViewById(R.id.ilv_publish_cook_list);
		publishAdapter = new CookbookPublishAdapter(mContext, publishListView);
		cookAdapter.setActionListener(this);
		publishListView.setAdapter(publishAdapter);

		publishAdapter.setItems(getLocalPublishList());
		// This builds localIdIndexMap for the initial local posts and picks between the empty page
		// and the list.
		refreshEmptyState();
	}

	@Override
	public void onViewAction(View view, final int position, int type) {
		if (!UserSessionManager.getInstance().isLoggedIn(mContext)) {
			return;
		}
		final Recipes recipe = cookAdapter.getItem(position);
		if (type == 1) {
			int user_id = App.getUserInfo().user_id;
			// The view's tag is the toggle state. True sends a praise with the button animation,
			// and false withdraws the praise.
			if ((Boolean) view.getTag()) {
				// 点赞
				PraiseManager.getInstance().praiseRecipe(getActivity(), user_id, recipe, this);
				Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.btn_paraise);
				((ImageView) view.findViewById(R.id.iv_like)).startAnimation(animation);
			} else {
				// 取消赞;
				PraiseManager.getInstance().unpraiseRecipe(getActivity(), user_id, recipe, this);
			}

		} else if (type == 2) { // 删除
			// The deletion request is sent from onShow, which this dialog uses as its confirm
			// callback. onHide does nothing.
			YesNoDialogV2.newInstance(null, getString(R.string.delete_cook_weibo), new StateListener() {
				@Override
				public void onShow() {
					deleteRecipe(getActivity(), recipe, position);
				}

				@Override
				public void onHide() {
				}
			}).showDialog(getActivity().getSupportFragmentManager(), "delete_weibo_cook");
		} else if (type == 9) { // 编辑内容
			// This reads from the fragment's list rather than the adapter. It relies on the two
			// lists staying in the same order.
			Recipes recipes = this.recipes.get(position);
			PublishCookbookActivity.startWithRecipes(getActivity(), recipes);
		}
	}

	@Override
	public void onViewActionExtra(View view, int position, int type, int extra) {

	}

	@Override
	public void onProgress(int progress) {

	}

	@Override
	public void onFinish() {
		// A praise change only updates fields on existing items, so redrawing the adapter is
		// enough.
		cookAdapter.notifyDataSetChanged();
	}

	public void deleteRecipe(final Context context, final Recipes recipe, final int position) {
		if (!UserSessionManager.getInstance().isLoggedIn(context)) {
			return;
		}

		WeiboCookDeleteRequest request = new WeiboCookDeleteRequest();
		request.mongo_timeline_id = recipe.mongo_timeline_id;
		request.timeline_school_id = recipe.timeline_school_id;
		RequestManager.getInstance().request(context, ApiUrls.WEIBO_COOK_DELETE, request, WeiboDeleteResult.class,
				new ResponseCallback<WeiboDeleteResult>() {
					@Override
					public void onSuccess(WeiboDeleteResult response) {
						Toast.makeText(context, context.getString(R.string.delete_suc), Toast.LENGTH_SHORT).show();

						// The fragment's own list and the adapter are both shortened at the same
						// position. This keeps this.recipes index-aligned with the adapter for the
						// later get(position) in the edit action.
						recipes.remove(position);
						cookAdapter.removeItem(position);

						// The empty callback fires only when the adapter has no recipes left.
						// Local pending posts in the header are not counted here.
						if (cookAdapter.getItems() != null) {
							int count = cookAdapter.getItems().size();
							if (count == 0) {
								showEmptyState();
								if (emptyListener != null) {
									emptyListener.onListEmpty(curDay);
								}
							} else {
								emptyView.setVisibility(View.GONE);
								cookListView.setVisibility(View.VISIBLE);
							}
						}
					}

					@Override
					public void onError(int errorType, Object error) {
					}
				});
	}

	public void onPublishActionChanged(PublishEvent event, WeiboPublishLocalBean bean) {
		if (publishListView != null) {
			try {
				if (event == PublishEvent.REFRESH) {
					publishAdapter.setItems(getLocalPublishList());
					refreshEmptyState();
				} else if (event == PublishEvent.Add) {
					// Inserting at the front shifts every existing local post by one.
					// refreshEmptyState rebuilds localIdIndexMap so later progress and success
					// callbacks find the right row.
					publishAdapter.insertItem(0, bean);
					refreshEmptyState();
				} else if (event == PublishEvent.DELETE) {
					// The stored index is unboxed directly. A localId that is not in the map
					// throws, and the catch below absorbs it, so the event is dropped.
					int index = localIdIndexMap.get(bean.localId);
					if (index >= 0 && index <= publishAdapter.getCount() - 1) {
						publishAdapter.removeItem(index);
						refreshEmptyState();
					}
				} else if (event == PublishEvent.RETRY) {
					int index = localIdIndexMap.get(bean.localId);
					if (index >= 0 && index <= publishAdapter.getCount() - 1) {
						WeiboPublishLocalBean data = publishAdapter.getItem(index);
						data.state = bean.state;
						publishAdapter.updateProgress(index, bean.state, 0);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void onPublishProgress(WeiboPublishLocalBean bean, int percent) {
		// containsKey is checked first because unboxing a missing key would throw. The range check
		// then guards against a map that has fallen behind the adapter.
		if (publishListView != null && localIdIndexMap.containsKey(bean.localId)) {
			int index = localIdIndexMap.get(bean.localId);
			if (index >= 0 && index <= publishAdapter.getCount() - 1) {
				WeiboPublishLocalBean data = publishAdapter.getItem(index);
				data.state = PushlishState.INPROGRESS;
				publishAdapter.updateProgress(index, PushlishState.INPROGRESS, percent);
			}
		}
	}

	public void onPublishSuccess(WeiboPublishLocalBean bean) {
		if (publishListView != null) {
			if (localIdIndexMap.containsKey(bean.localId)) {
				int index = localIdIndexMap.get(bean.localId);
				// An out-of-range index returns before the list is forced visible. A post that is
				// not in the map still makes the list visible.
				if (index < 0 || index > publishAdapter.getCount() - 1) {
					return;
				}
				WeiboPublishLocalBean data = publishAdapter.getItem(index);
				data.state = PushlishState.SUC;
				publishAdapter.updateProgress(index, PushlishState.SUC, 0);
				refreshEmptyState();
			}
			if (emptyView != null) {
				emptyView.setVisibility(View.GONE);
			}
			cookListView.setVisibility(View.VISIBLE);
		}
	}

	public void onPublishFailed(WeiboPublishLocalBean bean) {
		if (publishListView != null && localIdIndexMap.containsKey(bean.localId)) {
			int index = localIdIndexMap.get(bean.localId);
			if (index >= 0 && index <= publishAdapter.getCount() - 1) {
				WeiboPublishLocalBean data = publishAdapter.getItem(index);
				data.state = PushlishState.FAIL;
				publishAdapter.updateProgress(index, PushlishState.FAIL, 0);
			}
		}
	}

	public void onRecipesChanged(int action, CookLineResult result) {
		if (result == null || ListUtils.size(result.recipes) <= 0) {
			return;
		}

		// Only the first recipe of the result is applied. Results with a null or empty recipes
		// list are ignored.
		Recipes _newRecipe = result.recipes.get(0);
		if (action == 8) { // 新增
			boolean contains = false;
			// A new recipe is added only if its mongo_timeline_id is not already present, so a
			// repeated add event does not create a duplicate. A null id skips the check and is
			// always added.
			if (_newRecipe != null && _newRecipe.mongo_timeline_id != null && recipes != null) {
				for (int i = 0; i < recipes.size(); i++) {
					if (_newRecipe.mongo_timeline_id.equals(recipes.get(i).mongo_timeline_id)) {
						contains = true;
						break;
					}
				}
			}

			if (!contains) {
				if (recipes == null) {
					recipes = new ArrayList<CookLineResult.Recipes>();
				}
				// The new recipe is prepended to both the fragment list and the adapter so the two
				// lists keep the same order.
				recipes.add(0, _newRecipe);
				if (cookAdapter != null) {
					cookAdapter.insertItem(0, _newRecipe);
				}
			}
		} else if (action == 12) { // 编辑
			int size = ListUtils.size(recipes);
			for (int i = 0; i < size; i++) {
				Recipes recipe = recipes.get(i);
				// Every entry with a matching mongo_timeline_id is replaced, and the adapter is
				// given the whole list again after each match.
				if (TextUtils.equals(_newRecipe.mongo_timeline_id, recipe.mongo_timeline_id)) {
					recipes.set(i, _newRecipe);
					if (cookAdapter != null) {
						cookAdapter.setItems(recipes);
					}
				}
			}
		} else if (action == 23) { // 更新图片
			int size = ListUtils.size(recipes);
			for (int i = 0; i < size; i++) {
				// Only the pics field is copied onto entries with the same recipeDateId. All other
				// fields stay as they were.
				if (recipes.get(i).recipeDateId == _newRecipe.recipeDateId) {
					recipes.get(i).pics = _newRecipe.pics;
					if (cookAdapter != null) {
						cookAdapter.notifyDataSetChanged();
					}
				}
			}
		}
	}

	/**
	 * This must run after every change to the publish adapter's contents, since it is the only
	 * place localIdIndexMap is rebuilt from the adapter's current order. For example, after adding
	 * a post at 0 and then removing the row at 2, the stored indices become 0 and 1.
	 */
	public void refreshEmptyState() {
		int localNum = publishAdapter.getCount();
		localIdIndexMap.clear();
		for (int i = 0; i < localNum; i++) {
			localIdIndexMap.put(publishAdapter.getItem(i).localId, i);
		}

		// The empty page appears only when there are no local posts for the day and no server
		// recipes.
		if (localNum == 0 && cookAdapter.getCount() == 0) {
			showEmptyState();
		} else {
			emptyView.setVisibility(View.GONE);
			cookListView.setVisibility(View.VISIBLE);
		}
	}

	public int getFailedCount() {
		int failCount = 0;

		ArrayList<WeiboPublishLocalBean> locals = new ArrayList<WeiboPublishLocalBean>();
		int size;
		// Before the header exists, failed posts are counted straight from PublishUtils for
		// curDay. After that, the adapter's data is counted.
		if (publishAdapter == null) {
			locals = getLocalPublishList();
			size = ListUtils.size(locals);
		} else {
			locals = publishAdapter.getData();
			size = ListUtils.size(locals);
		}
		for (int i = 0; i < size; i++) {
			if (locals.get(i).state == PushlishState.FAIL) {
				failCount++;
			}
		}

		return failCount;
	}

	public int getRecipeCount() {
		// Before initView creates the adapter, the count comes from the stored recipes list. A
		// null list counts as 0.
		if (cookAdapter == null) {
			return ListUtils.size(recipes);
		}
		return cookAdapter.getCount();
	}

	public ArrayList<WeiboPublishLocalBean> getLocalPublishList() {
		ArrayList<WeiboPublishLocalBean> locals = new ArrayList<WeiboPublishLocalBean>();

		ArrayList<WeiboPublishLocalBean> tempLocals = PublishUtils.getInstance().getBeansByFrom(PublishFrom.COOK);
		int size = ListUtils.size(tempLocals);
		for (int i = 0; i < size; i++) {
			WeiboPublishLocalBean bean = tempLocals.get(i);
			// Local posts are split per day by exact string match of recipe_time against curDay. A
			// null curDay only matches posts whose recipe_time is also null.
			if (TextUtils.equals(bean.recipe_time, curDay)) {
				locals.add(bean);
			}
		}

		return locals;
	}

	public void setOnListEmptyListener(OnListEmptyListener listener) {
		this.emptyListener = listener;
	}

	public interface OnListEmptyListener {
		public void onListEmpty(String date);
	}

	/**
	 * 跳转到图片编辑页面
	 */
	@Override
	public void onItemRemoved(int index) {
		Intent intent = new Intent();
		intent.setClass(mContext, EditRecipesPicAct.class);
		intent.putExtra("recipes", recipes.get(index));
		mContext.startActivity(intent);
	}

	@Override
	public void onItemAction(View view, int index) {
		Recipes detail = cookAdapter.getItem(index);
		int user_id = App.getUserInfo().user_id;
		// Same tag rule as onViewAction: true means praise, false means withdraw.
		if ((Boolean) view.getTag()) {
			// 点赞
			PraiseManager.getInstance().praiseRecipeInfo(getActivity(), user_id, detail, this, true);
			Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.btn_paraise);
			((ImageView) view.findViewById(R.id.iv_like)).startAnimation(animation);
		} else {
			// 取消赞;
			PraiseManager.getInstance().unpraiseRecipeInfo(getActivity(), user_id, detail, this, false);
		}

	}
}
