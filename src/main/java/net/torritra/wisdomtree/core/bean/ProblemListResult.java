package net.torritra.wisdomtree.core.bean;

import java.util.ArrayList;

import net.torritra.wisdomtree.net.bean.BaseResultV2;

public class ProblemListResult extends BaseResultV2 {

    /**
     * ret : true
     * ver : null
     */

    public ResultData data;

    /**
     * problemList may be null when the response has no list.
     */
    public static class ResultData {
        public ArrayList<ProblemInfo> problemList;
        public static class ProblemInfo {
            /**
             * clinicName : 儿科
             * doctorName : 张医生
             * problemStatus : 1
             * viewStatus : 1
             * askTime : 2018-08-20
             * doctorId : A4123424
             * proId : 543948
             */
            public String clinicName;
            public String doctorName;
            /**
             * Only 0 has a meaning given here; treat other values as unanswered.
             */
            public int problemStatus; //0-问题已经被回复
            /**
             * 1 marks the entry as unread for the user.
             */
            public int viewStatus; //1-用户没有查看这条信息
            public String askTime;
            public String doctorImage;
            public String doctorId;
            public int proId;
            public String problemContent;
        }
    }
}
