package net.torritra.wisdomtree.core.circle_common.bean;

import java.util.ArrayList;

import net.torritra.wisdomtree.net.bean.BaseResultV2;

public class CircleV7ReportReasonResult extends BaseResultV2 {
    public ReasonData data;

    public static class ReasonData {
        public ArrayList<Reason> reportList;
    }

    /**
     * One report reason; select is a UI flag and defaults to false.
     */
    public static class Reason {
        public int reportCode; // 举报编码
        public String reportName; // 举报原因
        public boolean select; // 是否选择本条数据
    }
}
