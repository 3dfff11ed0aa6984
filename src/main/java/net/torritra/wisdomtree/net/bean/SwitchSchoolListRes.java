package net.torritra.wisdomtree.net.bean;

import java.util.List;

/**
 * Extends BaseResultV2, unlike the BaseResult used by most beans here.
 */
public class SwitchSchoolListRes extends BaseResultV2 {
    public Data data;

    public class Data {

        public List<KindergarentInfoBean> commSchoolList;

        /**
         * Real and virtual schools come back as separate lists.
         */
        public List<KindergarentInfoBean> virtualSchoolList;
    }
}
