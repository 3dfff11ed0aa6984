package net.torritra.wisdomtree.core.im.bean;

import java.util.ArrayList;
import java.util.List;

import net.torritra.wisdomtree.net.bean.BaseResultV2;

/**
 * Personnel grouped by class; data starts empty so it is never null after construction.
 */
public class PersonnelListResult extends BaseResultV2 {
    public List<ClassInfo> data = new ArrayList<>();

    public class ClassInfo {
        public String className;
        public int isChecked;
        public int classId;
        public int totalNum;
        public int checkedNum;
        public List<IMUserInfo> users = new ArrayList<>();
    }
}
