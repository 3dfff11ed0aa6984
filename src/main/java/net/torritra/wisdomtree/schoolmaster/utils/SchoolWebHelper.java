/*
 * Singleton holding one Callback slot. Readers fetch it through getCallback and must handle null.
 * Each setCallback overwrites the previous registrant, including registrations made through
 * AccountPicker and JdAccountNotifier.
 */
package net.torritra.wisdomtree.schoolmaster.utils;

/**
 * 开户网页（SMWebViewAct）操作成功时把网页带回的结果（如新的京东账号）交给打开网页的页面
 */
public class SchoolWebHelper {
    private static SchoolWebHelper instance = new SchoolWebHelper();

    private Callback callback;

    private SchoolWebHelper() {
    }

    public static SchoolWebHelper getInstance() {
        return instance;
    }

    public Callback getCallback() {
        return callback;
    }

    /**
     * 只保留最后一次设置的回调
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
        void onResult(String msg);
    }
}
