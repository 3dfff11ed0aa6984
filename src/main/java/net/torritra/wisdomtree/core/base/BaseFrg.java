package net.torritra.wisdomtree.core.base;

import net.torritra.wisdomtree.core.dialog.LoadingDialog;

/**
 * Base fragment that shows a modal loading dialog for posting and otherwise defers to the parent
 * loading frame.
 */
public abstract class BaseFrg extends net.torritra.utils.base.BaseFrg {
    public NoContentCallback noContentCallBack = null;
    private LoadingDialog loadingDialog;

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void showLoadingFrame(int type) {
        // LOADING_FRAME_POST replaces any earlier dialog with a new one; LOADING_NAVBAR_BELOW does
        // nothing; other types go to the parent.
        if (type == LOADING_FRAME_POST) {
            try {
                if (loadingDialog != null) {
                    loadingDialog.dismissDialog();
                    loadingDialog = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            loadingDialog = LoadingDialog.newInstance();
            loadingDialog.showDialog(getFragmentManager(), "loading");
        } else if (type == LOADING_NAVBAR_BELOW) {
        } else {
            super.showLoadingFrame(type);
        }
    }

    @Override
    public void dismissLoadingFrame() {
        // When the parent's loadingData flag is set, the parent clears the frame; otherwise only a
        // dialog that is still attached is dismissed.
        if (loadingData) {
            super.dismissLoadingFrame();
        } else {
            try {
                if (loadingDialog != null && loadingDialog.isAdded()) {
                    loadingDialog.dismissDialog();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 查询显示有数据时的响应
     */
    public void showSearchData() {
    }

    /**
     * 查询无数据时的响应
     */
    public void noSearchContent() {
    }

    public void doPost(boolean isLoadFinish, boolean isRefresh, String loadType) {
    }

    public void setNoContentCallBack(NoContentCallback noContentCallBack) {
        this.noContentCallBack = noContentCallBack;
    }

    /**
     * Lets a host react to a search returning results or no results.
     */
    public interface NoContentCallback {
        /**
         * 查询无数据
         */
        void onNoSearchContent();

        /**
         * 查询有数据
         */
        void onShowSearchData();
    }
}
