package net.torritra.wisdomtree.net.bean;

import java.util.ArrayList;

public class ReportResult extends BaseResult {
    public ReportData data;

    public class ReportData {
        public ArrayList<ReportBean> reportList;

    }

    /**
     * select is client UI state and starts false.
     */
    public class ReportBean {
        public boolean select;
        public String reportName;
        public int reportCode;

    }
}
