package net.torritra.wisdomtree.net.bean.yszb.zt_open_vip;

import java.util.ArrayList;

import net.torritra.wisdomtree.net.bean.BaseResultV2;

/**
 * 族通-播放记录
 */
public class ZtPlayRecordResult extends BaseResultV2 {

    public ZtPlayRecordData data;

    public class ZtPlayRecordData {
        public ArrayList<ZtPlayRecordItem> recordList;
    }

    public class ZtPlayRecordItem {
        public String headImg;// 头像
        public String userName;// 昵称
        public String totalTimeNote;// 播放天数
        /**
         * 1 viewing, 2 not viewing; there is no 0 value.
         */
        public int watchStatus;// 查看状态 【1：查看中 2：未查看】
    }

}
