package net.torritra.wisdomtree.core.bean;

import java.util.ArrayList;

import net.torritra.wisdomtree.net.bean.BaseResultV2;

/**
 * Sick-leave reasons. isChecked is local UI selection state.
 */
public class SickReasonResult extends BaseResultV2 {
    //"data":[{"reason":"感冒","id":11},{"reason":"发烧","id":12},{"reason":"拉肚子","id":13},{"reason":"其他","id":14}]}

    public ArrayList<ReasonBean> data;

    public static class ReasonBean {
        public int id;
        public String reason;
        public boolean isChecked;
    }
}
