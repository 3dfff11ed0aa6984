package net.torritra.wisdomtree.net.bean.zfb;

import java.util.ArrayList;

import net.torritra.wisdomtree.net.bean.BaseResultV2;

/**
 * 园长（教务）教育部园所收费列表
 */
public class ZfbMasterPayListResult extends BaseResultV2 {

    public ZfbMasterPayListBase data;

    public class ZfbMasterPayListBase {
        // 总条目数
        public int count;
        public ArrayList<ZfbMasterPayListItem> list;
    }

    public class ZfbMasterPayListItem {
        public String name;
        public String className;
        public String totalMoney;// 应收
        public String createTime;// 2017年4月2日 21:20
        public String closeDatetime;// 2017年4月12日 21:30
        /**
         * 0 open, 1 closed.
         */
        public int status;// 状态 0 未关闭 1已关闭
        public int totalNumber;// 应收人数
        public String onlineMoney;// 线上收费金额
        public int onlineNumber;// 线上收费人数
        public int offlineNumber;// 线下收费人数
        public String offlineMoney;// 线下收费金额
        public String chargeId;
    }
}
