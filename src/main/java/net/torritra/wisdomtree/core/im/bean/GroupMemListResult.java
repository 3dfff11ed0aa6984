package net.torritra.wisdomtree.core.im.bean;

import java.util.ArrayList;

import net.torritra.wisdomtree.net.bean.BaseResultV2;

/**
 * Group member list split into leaders and child families.
 */
public class GroupMemListResult extends BaseResultV2 {

    public DataBean data;

    public static class DataBean {
        public ArrayList<ListBean> leaderList;
        public ArrayList<ListBean> childFamilyList;
    }

    /**
     * Members sort by sortLetter, and "#" is the default for any member whose letter is never set.
     */
    public class ListBean implements Comparable<ListBean> {

        public int schoolId;
        public int classId;
        public int status;
        public int userId;
        public String groupId;
        public String imName;
        public String username;
        // 首字母 # 会排在最前面，集合中如果有此字母，则需排在最后面
        public String sortLetter = "#";
        public String avatar;


        @Override
        public int compareTo(ListBean o) {
            if (sortLetter.equals(o.sortLetter)) {
                return 0;
            }
            // 当前元素为 "!" 时排在前面
            if (sortLetter.equals("!")) {
                return -1;
            }
            // 比较对象为 "#" 时当前元素排在前面
            if (o.sortLetter.equals("#")) {
                return -1;
            }
            if (sortLetter.equals("#")) {
                return 1;
            }
            if (o.sortLetter.equals("!")) {
                return 1;
            }

            // 其余情况使用String的compareTo方法比较
            return sortLetter.compareTo(o.sortLetter);
        }

    }

}
