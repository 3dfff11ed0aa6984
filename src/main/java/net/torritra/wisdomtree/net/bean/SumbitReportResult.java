package net.torritra.wisdomtree.net.bean;

/**
 * The sample payload shows result 1 together with a success message.
 */
public class SumbitReportResult extends BaseResult {
    /**
     * data : {"result":1,"message":"成功"}
     */

    public SumbitData data;

    public class SumbitData {
        /**
         * result : 1
         * message : 成功
         */

        public int result;
        public String message;
    }
}
