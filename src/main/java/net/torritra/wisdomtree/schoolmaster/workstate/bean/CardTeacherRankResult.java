package net.torritra.wisdomtree.schoolmaster.workstate.bean;

import java.util.List;

import net.torritra.wisdomtree.net.bean.BaseResultV2;

/**
 * 老师活跃度排行榜
 *
 */
public class CardTeacherRankResult extends BaseResultV2 {

    public TeacherRankData data;

    public static class TeacherRankData {
        /**
         * May be null or empty; the order is kept as it arrives.
         */
        public List<TeacherRank> teacherList;
    }

    public static class TeacherRank {
        public int activeness;
        public String name;
        /**
         * An image address for the teacher's avatar.
         */
        public String headImg;
    }

}
