package net.torritra.wisdomtree.schoolmaster.workstate.bean;

import net.torritra.wisdomtree.net.bean.BaseResultV2;

public class CardEnrolPromoteResult extends BaseResultV2 {

    /**
     * Only two counts, visits and enrolments, with no rate computed here.
     */
    public EnrolPromoteData data;

    public static class EnrolPromoteData {
        public int visitNum;
        public int enrollNum;
    }
}
