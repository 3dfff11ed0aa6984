package net.torritra.wisdomtree.schoolmaster.workstate.bean;

import net.torritra.wisdomtree.net.bean.BaseResultV2;

/**
 * 学校考核详情
 *
 */
public class CardSchoolAssessResult extends BaseResultV2 {

    /**
     * Counts arrive as Strings rather than ints and are shown as received.
     */
    public SchoolAssessData data;

    public static class SchoolAssessData {
        public String activeNum;
        public String inactiveNum;
        public String installRate;
    }

}
