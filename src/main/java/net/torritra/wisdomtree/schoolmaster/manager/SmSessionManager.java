/*
 * Eagerly created singleton that holds one AccountListener slot. A page stores its listener here,
 * and code that receives the bound account reads it back through getAccountListener and calls
 * onAccountBound. Setting a new listener replaces the old one, and null clears it.
 */
package net.torritra.wisdomtree.schoolmaster.manager;

/**
 * 园长端会话内共享的状态：京东网页绑定账号成功后把账号交给等待它的页面
 */
public class SmSessionManager {
    private static SmSessionManager instance = new SmSessionManager();

    private AccountListener accountListener;

    private SmSessionManager() {
    }

    public static SmSessionManager getInstance() {
        return instance;
    }

    public AccountListener getAccountListener() {
        return accountListener;
    }

    public void setAccountListener(AccountListener accountListener) {
        this.accountListener = accountListener;
    }

    public interface AccountListener {
        void onAccountBound(String financeAccount);
    }
}
