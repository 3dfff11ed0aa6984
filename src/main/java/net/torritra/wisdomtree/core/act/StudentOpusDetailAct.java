package net.torritra.wisdomtree.core.act;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.callback.StateListener;
import net.torritra.wisdomtree.core.dialog.YesNoDialogV2;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.DeleteOpusRequest;
import net.torritra.wisdomtree.net.bean.DeleteStudentOpusResult;

/*
 * 学生作品详情页面
 */
public class StudentOpusDetailAct extends BaseWebViewDetailAct {
    private int userId;
    private int opusId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userId = paramsBean.getIntParam("user_id");
        opusId = paramsBean.getIntParam("opus_id");
        // Only the opus owner gets the delete icon; everyone else sees just the back button.
        if (userId == App.getUserInfo().user_id) {
            applyTitleWithIcons(webTitle, R.drawable.btn_titlebar_back, R.drawable.student_opus_delete_icon);
        }
    }

    @Override
    public void onUrlStarted(String url) {
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_right) {
            // A non-owner has no delete icon, so the right button simply closes the page.
            if (userId != App.getUserInfo().user_id) {
                finish();
            } else {
                YesNoDialogV2.newInstance("", getString(R.string.delete_opus_wraning), new StateListener() {
                    @Override
                    public void onShow() {
                        // Despite its name, showVipDialog sends the delete request; it runs when
                        // the confirm dialog reports onShow.
                        showVipDialog();
                    }

                    @Override
                    public void onHide() {

                    }
                }).showDialog(StudentOpusDetailAct.this.getSupportFragmentManager(), "delete_dialog");
            }
        } else if (id == R.id.btn_left) {
            finish();
        } else {
            super.onClick(view);
        }
    }

    @Override
    public void onBackPressed() {
        // Back steps through web history first and restores the cached title of the page returned
        // to; the page closes only when no history is left.
        if (webView.canGoBack()) {
            goingBack = true;
            webView.goBack();

            if (isTitleUpdatable()) {
                String newURL = webView.getUrl();
                String title = pageTitles.get(newURL);
                applyTitle(title);
            }
        } else {
            finish();
        }
    }

    /**
     * Deletes the opus on the server. RESULT_OK is set only when the server returns code 1, so the
     * caller refreshes only after a real delete.
     */
    private void showVipDialog() {
        setLoadingState(contentState);
        DeleteOpusRequest request = new DeleteOpusRequest();
        request.user_id = userId;
        request.id = opusId;
        RequestManager.getInstance().request(this, ApiUrls.DELETE_STUDENT_OPUS, request, DeleteStudentOpusResult.class,
                new ResponseCallback<DeleteStudentOpusResult>() {
                    @Override
                    public void onSuccess(DeleteStudentOpusResult result) {
                        dismissLoading();
                        // A null result shows no message and leaves the page open.
                        if (result != null) {
                            Toast.makeText(context, result.msg, Toast.LENGTH_SHORT).show();
                            if (result.code == 1) {
                                setResult(RESULT_OK);
                                finish();
                            }
                        }
                    }

                    @Override
                    public void onError(int errorCode, Object error) {
                        // On failure the page stays open with no message; only the loading state
                        // is cleared.
                        dismissLoading();
                    }
                });
    }

}
