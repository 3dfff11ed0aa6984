package net.torritra.wisdomtree.net.bean;

/**
 * 判断用户是否开启IM成功后
 * 
 */
public class ImConfigResult extends BaseResult {


    /**
     * IM功能开通状态
     */
    public class ImStatusInfo {

        /**
         * 是否可以使用IM功能
         */

        public boolean enable;
    }

    public String code;

    public String msg;

    /**
     * data holds the enable flag and is null when the response has no data object.
     */
    public ImStatusInfo data;
}
