package net.torritra.wisdomtree.schoolmaster.workstate.bean;

import java.util.List;

import net.torritra.wisdomtree.net.bean.BaseResultV2;

/**
 * 班级活跃度排行榜
 *
 */
public class CardClassRankResult extends BaseResultV2 {

    /**
     * The attendance and other card beans here nest their payload under data the same way.
     */
    public ClassRankData data;

    public static class ClassRankData {
        /**
         * May be null or empty; callers should check size before indexing.
         */
        public List<ClassRank> classList;
    }

    public static class ClassRank {
        public String className;
        public int num;
    }
}
