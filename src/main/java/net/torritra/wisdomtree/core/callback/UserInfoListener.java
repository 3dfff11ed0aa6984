package net.torritra.wisdomtree.core.callback;

import net.torritra.wisdomtree.net.bean.UserInfo;

/**
 * @desp 用户信息加载完毕返回
 */
public interface UserInfoListener {

    /**
     * Called with the user info once loading has finished.
     */
    void onUserInfoLoaded(UserInfo userInfo);

}
