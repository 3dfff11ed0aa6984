package net.torritra.wisdomtree.net.bean;

import java.util.ArrayList;

public class ClassListSortResult extends BaseResult {

    public Data data;

    public class Data {
        /**
         * Uses the same ClassInfo type as ClassListResult, so both responses give the same rows.
         */
        public ArrayList<ClassListResult.ClassInfo> class_list;
        public MasterInfo master;
    }

    public class MasterInfo {
        public String name;
        public String create_time;
    }

}
