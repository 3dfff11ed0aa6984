package net.torritra.wisdomtree.net.bean;

/**
 *付费培训查询
 */

public class TrainOrderQueryResult extends BaseResult {

    /**
     * data : {"result":1,"message":"支付成功"}
     */

    public Data data;

    /**
     * The sample shows result 1 with the message that payment succeeded.
     */
    public class Data {
        /**
         * result : 1
         * message : 支付成功
         */

        public int result;
        public String message;
    }
}
