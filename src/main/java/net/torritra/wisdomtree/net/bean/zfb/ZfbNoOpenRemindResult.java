package net.torritra.wisdomtree.net.bean.zfb;

import net.torritra.wisdomtree.net.bean.BaseResult;

/**
 * 市管局未开通对公账户的学校数量与名单
 */
public class ZfbNoOpenRemindResult extends BaseResult {

    public ZfbNoOpenRemind data;

    public class ZfbNoOpenRemind {
        public int schools;
        public String names;
        public int count;
        public String doc;
    }
}
