package net.torritra.wisdomtree.core.bean.gardennotice;

import java.util.ArrayList;
import java.util.List;

import net.torritra.wisdomtree.net.bean.BaseResultV2;

public class SMRangeResult extends BaseResultV2 {
    public List<Range> data;

    /**
     * One class in the SMS range with its members; isChecked starts true.
     */
    public class Range {
        public String className;
        public int classId;
        public boolean isExpand;
        public boolean isChecked = true;
        public int totalNum;
        public int checkedNum;
        public List<Member> teacher;
        public List<Member> child;

        private List<Member> showData;

        /**
         * Builds the member list on first use; zero when there is none.
         */
        public int getMemberCount() {
            return getShowData() != null ? getShowData().size() : 0;
        }

        /**
         * Throws if i is outside 0 to getMemberCount() minus 1.
         */
        public Member getMember(int i) {
            return getShowData().get(i);
        }

        public boolean toggle() {
            isChecked = !isChecked;
            return isChecked;
        }

        /**
         * Built once, teachers first and then children, so index i maps to that order. It fails if
         * teacher or child is null. Later changes to those lists are not seen unless showData is
         * reset.
         */
        public List<Member> getShowData() {
            if (showData == null) {
                showData = new ArrayList<>();
                showData.addAll(teacher);
                showData.addAll(child);
            }
            return showData;
        }

        public void setShowData(List<Member> showData) {
            this.showData = showData;
        }
    }

    /**
     * Members compare and are equal by userId alone, so two entries with one userId count as the
     * same.
     */
    public class Member implements Comparable<Member> {
        public int classId;
        public boolean isChecked = true;
        public String userName;
        public int userId;
        public int type; // 1亲子，2家庭

        public boolean toggle() {
            isChecked = !isChecked;
            return isChecked;
        }

        @Override
        public boolean equals(Object o) {
            // Throws on an object of another type and on null; hashCode is not overridden to
            // match.
            Member other = (Member) o;
            return userId == other.userId;
        }

        @Override
        public int compareTo(Member o) {
            // Explicit comparison avoids the int overflow that subtracting userIds could give.
            return userId == o.userId ? 0 : (userId > o.userId ? 1 : -1);
        }
    }

    /**
     * Sets every class and every member in it to value; a null list does nothing.
     */
    public static void resetCheckStatus(List<Range> data, boolean value) {
        if (data != null) {
            for (int i = 0; i < data.size(); ++i) {
                Range range = data.get(i);
                range.isChecked = value;
                for (int j = 0; j < range.getMemberCount(); ++j) {
                    range.getMember(j).isChecked = value;
                }
            }
        }
    }
}
