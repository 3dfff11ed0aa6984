package net.torritra.wisdomtree.net.bean.punch;

import net.torritra.wisdomtree.net.bean.BaseResultV2;

/**
 * 绑定卡接口
 */
public class BindCardResult extends BaseResultV2 {
    /**
     * Unlike BindCardResult, this result class extends BaseResultV2.
     */
    public BindCardData data;

    /**
     * Machine online and offline counts returned with the bound card item.
     */
    public class BindCardData {
        /**
         * Starts at -1, which no machine count can equal. This tells an unset total apart from a
         * reported zero.
         */
        public int allMachineNum = -1;
        public int doorMachineOfflineNum;
        public int doorMachineOnlineNum;
        public int machineOfflineNum;
        public int machineOnlineNum;
        public CardItem item;
    }
}
