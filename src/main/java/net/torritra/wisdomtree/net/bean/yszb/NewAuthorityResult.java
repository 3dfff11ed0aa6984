package net.torritra.wisdomtree.net.bean.yszb;

import net.torritra.wisdomtree.net.bean.BaseResultV2;

/**
 * descrip:本地视频支持
 */
public class NewAuthorityResult extends BaseResultV2 {

    /**
     * data is null when the response has no data object.
     */
    public NewAuthority data;

    public class NewAuthority {
        /**
         * 是否有权限 0 没有权限  1 有权限  2 回放中
         */
        public int authority;

        /**
         * 摄像头编码
         */
        public String cameraSn;

        /**
         * 需要放在对话弹窗上的参数
         */
        public String message;

        /**
         * 提示看本视频所需的星币数量
         */
        public int reason;
    }
}
