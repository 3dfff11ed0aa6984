/*
 * Singleton that adapts a Listener onto SchoolWebHelper's single callback, so the page's result
 * string arrives as onFinanceAccountResult. SchoolWebHelper keeps only one callback, so
 * registering here replaces whatever AccountPicker or anyone else set earlier. Passing null clears
 * that slot.
 */
package net.torritra.wisdomtree.schoolmaster.callback;

import net.torritra.wisdomtree.schoolmaster.utils.SchoolWebHelper;

/**
 * 上海银行开户页重新获取京东账号：网页返回的账号通过onFinanceAccountResult带回
 */
public class JdAccountNotifier {
    private static JdAccountNotifier instance = new JdAccountNotifier();

    private JdAccountNotifier() {
    }

    public static JdAccountNotifier getInstance() {
        return instance;
    }

    /**
     * 网页的成功结果经SchoolWebHelper转给listener
     */
    public void setListener(final Listener listener) {
        SchoolWebHelper.getInstance().setCallback(listener == null ? null : new SchoolWebHelper.Callback() {
            @Override
            public void onResult(String msg) {
                listener.onFinanceAccountResult(msg);
            }
        });
    }

    public interface Listener {
        void onFinanceAccountResult(String code);
    }
}
