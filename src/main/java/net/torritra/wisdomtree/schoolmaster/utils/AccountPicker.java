/*
 * Same adapter pattern as JdAccountNotifier, but exposed as onAccountSelected. Both share
 * SchoolWebHelper's single callback slot, so whichever registered last receives the page result;
 * null clears the slot.
 */
package net.torritra.wisdomtree.schoolmaster.utils;

/**
 * 京东开户第一步：在网页里重新获取的京东账号通过onAccountSelected带回
 */
public class AccountPicker {
    private static AccountPicker instance = new AccountPicker();

    private AccountPicker() {
    }

    public static AccountPicker getInstance() {
        return instance;
    }

    /**
     * 网页的成功结果经SchoolWebHelper转给listener
     */
    public void setListener(final OnAccountSelectedListener listener) {
        SchoolWebHelper.getInstance().setCallback(listener == null ? null : new SchoolWebHelper.Callback() {
            @Override
            public void onResult(String msg) {
                listener.onAccountSelected(msg);
            }
        });
    }

    public interface OnAccountSelectedListener {
        void onAccountSelected(String account);
    }
}
