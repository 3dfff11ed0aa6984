package net.torritra.wisdomtree.core.bean.gardennotice;

import net.torritra.wisdomtree.net.bean.BaseResultV2;

public class SmsTipsResult extends BaseResultV2 {
    public TipsBean data;

    public class TipsBean {
        public String smsTips;
        public int smsSwitch; // 0关闭，1开启
    }
}
