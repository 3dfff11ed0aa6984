package net.torritra.wisdomtree.core.bean;

import net.torritra.wisdomtree.net.bean.BaseResultV2;

/**
 * Description：回复医生
 */
public class ReplyDoctorResult extends BaseResultV2 {

    /**
     * data : {"result":0,"message":"回复创建成功","batchNo":23998}
     */

    public ResultData data;

    /**
     * result 0 comes with the success message in the sample; batchNo identifies the reply.
     */
    public static class ResultData {
        /**
         * result : 0
         * message : 回复创建成功
         * batchNo : 23998
         */

        public int result;
        public String message;
        public int batchNo;
    }
}
