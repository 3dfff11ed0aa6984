package net.torritra.wisdomtree.net.bean.yszb.video_360;

import java.util.List;

import net.torritra.wisdomtree.net.bean.BaseResult;

/**
 * This extends BaseResult rather than BaseResultV2, so its envelope differs.
 */
public class SettingChildResult extends BaseResult {
    public List<StudentInfo> data;

    public class StudentInfo{
        public String childName;
        /**
         * childId is a String in this result.
         */
        public String childId;
        public int isSelected;
    }
}
