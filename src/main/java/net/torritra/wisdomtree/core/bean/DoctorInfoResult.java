package net.torritra.wisdomtree.core.bean;

import java.util.ArrayList;

import net.torritra.wisdomtree.net.bean.BaseResultV2;

/**
 * Profile header fields, plus a list of titled detail sections.
 */
public class DoctorInfoResult extends BaseResultV2 {

    public ResultData data;

    public static class ResultData {

        public String doctorImage;
        public String doctorName;
        public String levelTitle;
        public String clinicName;
        public String hospital;
        public ArrayList<DetailInfo> detail;

        /**
         * A static nested class, so it can be built without an outer instance.
         */
        public static class DetailInfo {

            public String detailTitle;
            public String detailContent;
        }
    }
}
