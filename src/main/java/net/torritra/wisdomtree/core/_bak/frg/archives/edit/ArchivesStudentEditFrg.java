package net.torritra.wisdomtree.core._bak.frg.archives.edit;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import java.util.List;
import java.util.Map;

import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.dialog.LoadingDialog;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.oa.ArchivesResult;
import net.torritra.wisdomtree.net.bean.oa.StudentArchivesEditRequest;
import net.torritra.wisdomtree.net.bean.oa.StudentArchivesEditResult;

/**
 * 学生档案编辑.
 */
public class ArchivesStudentEditFrg extends ArchivesEditFrg {

	@Override
	public void onClick(View v) {
		// Back finishes without a result, unlike the guardian screen.
		if (v.getId() == R.id.btn_left) {
			getActivity().finish();
		}else{
			super.onClick(v);
		}
		
	}

	@Override
	protected void saveArchives() {
		// Logged-out users get no dialog and no request.
		if (UserSessionManager.getInstance().isLoggedIn(mContext)) {
			final LoadingDialog loadingDialog = new LoadingDialog();
			loadingDialog.show(getChildFragmentManager(), "loading");

			StudentArchivesEditRequest studentArchivesEditRequest = new StudentArchivesEditRequest();
			studentArchivesEditRequest.child_id = childId;
			studentArchivesEditRequest.user_id = App.getUserInfo().user_id;
			// The student fields come from the current archives view, so they reflect the last
			// completed build.
			Map<String,String> user = archivesView.getFormData();
			studentArchivesEditRequest.user = user;

			RequestManager.getInstance().request(mContext, ApiUrls.STUDENT_ARCHIVES_EDIT, studentArchivesEditRequest, StudentArchivesEditResult.class,
					new ResponseCallback<StudentArchivesEditResult>() {
						@Override
						public void onSuccess(StudentArchivesEditResult result) {
							// Success with a live activity returns RESULT_OK and closes; any
							// failure keeps the screen open for another try.
							if (result != null && TextUtils.isEmpty(result.error) && getActivity() != null) {
								getActivity().setResult(Activity.RESULT_OK);
								getActivity().finish();
							}
							try {
								// Dismissed inside try because the fragment may already be
								// detached after finish.
								loadingDialog.dismiss();
							} catch (Exception e) {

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

	@Override
	public void onArchivesLoaded(List<ArchivesResult.Result> archives, int position) {
		// 学生档案不需要删除功能
	}

}
