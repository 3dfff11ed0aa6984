package net.torritra.wisdomtree.net.bean;

/**
 * 登台硬件 ->绑定
 */

public class SmartBindResult extends BaseResultV2 {
    public BindData data;

    /**
     * Returns the IM key of the bound device along with the bound child.
     */
    public class BindData {
        //设备mac地址
        public String deviceMac;
        //IM用户
        public String imKey;
        //要绑定的孩子的ID
        public int bindChildId;
    }
}
