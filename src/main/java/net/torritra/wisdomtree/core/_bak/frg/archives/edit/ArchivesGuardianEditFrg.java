package net.torritra.wisdomtree.core._bak.frg.archives.edit;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.torritra.utils.ListUtils;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.callback.StateListener;
import net.torritra.wisdomtree.core.dialog.LoadingDialog;
import net.torritra.wisdomtree.core.dialog.YesNoDialogV2;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.oa.ArchivesDeteleRequest;
import net.torritra.wisdomtree.net.bean.oa.ArchivesDeteleResult;
import net.torritra.wisdomtree.net.bean.oa.ArchivesRequest;
import net.torritra.wisdomtree.net.bean.oa.ArchivesResult;
import net.torritra.wisdomtree.net.bean.oa.GuardianArchivesEditRequest;
import net.torritra.wisdomtree.net.bean.oa.GuardianArchivesEditResult;

/**
 * 家长档案编辑Frg.
 */
public class ArchivesGuardianEditFrg extends ArchivesEditFrg {

	/**
	 * 添加家长信息Button.
	 */
	private Button addGuardianButton;

	/**
	 * 控制是否有删除或增加家长操作.
	 */
	private boolean hasChanges = false;

	@Override
	public void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		addGuardianButton = (Button) findViewById(R.id.add_guardian);
		addGuardianButton.setOnClickListener(this);
		addGuardianButton.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// 添加家长列表
		if (id == R.id.add_guardian) {
			addGuardian();
		} else if (id == R.id.btn_left) {
			if (hasChanges) {
				getActivity().setResult(Activity.RESULT_OK);
			}
			getActivity().finish();
		} else {
			super.onClick(v);
		}

	}

	@Override
	protected void saveArchives() {

		// 如果登录用户有效
		if (UserSessionManager.getInstance().isLoggedIn(mContext)) {

			List<Map<String, String>> collect;

			collect = archivesView.collectGroups(mContext);
			// The first map may carry an "error" entry from validation; it is shown and nothing is
			// sent. An empty list counts as no guardians.
			if (ListUtils.size(collect) > 0) {
				String error = collect.get(0).get("error");
				if (!TextUtils.isEmpty(error)) {
					Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
					return;
				}
			} else {
				Toast.makeText(mContext, mContext.getString(R.string.guadrdian_null), Toast.LENGTH_SHORT).show();
				return;
			}

			final LoadingDialog loadingDialog = new LoadingDialog();
			loadingDialog.show(getChildFragmentManager(), "loading");
			GuardianArchivesEditRequest guardianArchivesEditRequest = new GuardianArchivesEditRequest();
			guardianArchivesEditRequest.child_id = childId;
			guardianArchivesEditRequest.user_id = App.getUserInfo().user_id;
			guardianArchivesEditRequest.archives = collect;

			RequestManager.getInstance().request(mContext, ApiUrls.GUARDIAN_ARCHIVES_EDIT, guardianArchivesEditRequest, GuardianArchivesEditResult.class,
					new ResponseCallback<GuardianArchivesEditResult>() {
						@Override
						public void onSuccess(GuardianArchivesEditResult result) {
							// The dialog is dismissed inside try so a fragment that has gone away
							// does not crash the callback.
							try {
								if (result != null && TextUtils.isEmpty(result.error)) {
									// The activity may already be gone by the time the response
									// arrives.
									if (getActivity() != null) {
										getActivity().setResult(Activity.RESULT_OK);
										getActivity().finish();
									}
								}
								loadingDialog.dismiss();
							} catch (Exception e) {
								e.printStackTrace();
							}

						}

						@Override
						public void onError(int errorCode, Object tag) {
							try {
								loadingDialog.dismiss();
							} catch (Exception e) {

							}
						}
					});

		}

	}

	/**
	 * 添加家长列表.
	 */
	private void addGuardian() {
		// At most 10 guardian entries; the check counts local entries, including unsaved ones.
		if (ListUtils.size(archivesResult.archives) >= 10) {
			Toast.makeText(mContext, getString(R.string.guardian_max), Toast.LENGTH_SHORT).show();
		} else {
			if (UserSessionManager.getInstance().isLoggedIn(mContext)) {
				ArchivesRequest archivesRequest = new ArchivesRequest();
				archivesRequest.child_id = childId;
				archivesRequest.user_id = App.getUserInfo().user_id;

				RequestManager.getInstance().request(mContext, ApiUrls.GUARDIAN_ARCHIVES_ADD, archivesRequest, ArchivesResult.class,
						new ResponseCallback<ArchivesResult>() {

							@Override
							public void onSuccess(ArchivesResult fakeResult) {
								if (fakeResult != null && TextUtils.isEmpty(fakeResult.error)) {
									List<ArchivesResult.Result> fakeResultArchives = fakeResult.archives;
									if (ListUtils.size(fakeResultArchives) >= 1) {
										if (archivesResult.archives == null) {
											archivesResult.archives = new ArrayList<ArchivesResult.Result>();
										}

										// A single new entry is numbered after the current count,
										// e.g. with 2 guardians it is titled guardian text
										// followed by 3.
										if (ListUtils.size(fakeResultArchives) == 1) {
											int size = ListUtils.size(archivesResult.archives);
											size += 1;
											fakeResult.archives.get(0).title = getString(R.string.guardian) + size;
											// 新添加的字段id=-1,删除时根据id判断是否删除
											fakeResult.archives.get(0).id = -1;
										}
										// Entries are added locally; they are sent to the server
										// only on save.
										archivesResult.archives.addAll(fakeResult.archives);
										reloadViews(archivesResult.archives);
									}
								}
							}

							@Override
							public void onError(int arg0, Object arg1) {

							}

						});
			}

		}

	}

	/**
	 * Called by the archives view when an entry's delete is requested; deletion runs only after
	 * the user confirms.
	 */
	@Override
	public void onArchivesLoaded(final List<ArchivesResult.Result> list, final int position) {
		// 弹出删除确认框
		YesNoDialogV2.newInstance(null, getString(R.string.delete_warning), new StateListener() {

			@Override
			public void onShow() {
				deleteArchive(list, position);
			}

			@Override
			public void onHide() {
			}
		}).show(getChildFragmentManager(), "delete_archives");
	}

	private void deleteArchive(final List<ArchivesResult.Result> list, final int position) {

		ArchivesResult.Result result = list.get(position);
		// Entries marked -1 exist only locally, so they are removed without a request.
		if (result.id == -1) {
			list.remove(position);
			reloadViews(list);
		} else {
			// 开启网络请求
			if (UserSessionManager.getInstance().isLoggedIn(mContext)) {
				final LoadingDialog loadingDialog = new LoadingDialog();
				loadingDialog.show(getChildFragmentManager(), "loading");
				ArchivesDeteleRequest archivesDeteleRequest = new ArchivesDeteleRequest();
				archivesDeteleRequest.id = result.id;
				archivesDeteleRequest.user_id = App.getUserInfo().user_id;
				RequestManager.getInstance().request(mContext, ApiUrls.ARCHIVES_DELETE, archivesDeteleRequest, ArchivesDeteleResult.class,
						new ResponseCallback<ArchivesDeteleResult>() {

							@Override
							public void onError(int errorCode, Object tag) {
								try {
									loadingDialog.dismiss();
								} catch (Exception e) {

								}
							}

							@Override
							public void onSuccess(ArchivesDeteleResult result) {
								try {
									loadingDialog.dismiss();
								} catch (Exception e) {

								}
								// The entry leaves the list only after the server confirms; on
								// error it stays.
								if (result != null && TextUtils.isEmpty(result.error)) {
									// 真正删除成功
									Toast.makeText(mContext, result.msg, Toast.LENGTH_SHORT).show();
									list.remove(position);
									reloadViews(list);
									hasChanges = true;
								}
							}
						});
			}
		}
	}
}
