package net.torritra.wisdomtree.core.bean;

import java.util.ArrayList;

import net.torritra.wisdomtree.net.bean.BaseResultV2;

/**
 * Question detail with its conversation. The MSG_STATUS values are local upload states; 0 means
 * success, and the default is 3, not 0.
 */
public class ProblemInfoResult extends BaseResultV2 {
    /**
     * 等待回复
     */
    public static final int MSG_STATUS_DEFAULT = 3;
    /**
     * 上传成功
     */
    public static final int MSG_STATUS_SUCCESS = 0;
    /**
     * 正在上传
     */
    public static final int MSG_STATUS_UPLOADING = 1;
    /**
     * 上传失败
     */
    public static final int MSG_STATUS_FAIL = 2;

    public ResultData data;

    public static class ResultData {

        /**
         * clinicName : 儿科
         * doctorName : 张医生
         * problemStatus : 0
         * remainNum : 2
         * hospital : 武汉儿童医院
         * remainTime : 5月21日前答疑
         * doctorId : A4123424
         * levelTitle : 高级职称
         */

        public String clinicName;
        public String doctorName;
        public int problemStatus;
        public int remainNum;
        public String hospital;
        public String remainTime;
        public String doctorImage;
        public String doctorId;
        public String levelTitle;
        public ArrayList<DetailInfo> details;

        /**
         * A single message in the conversation. createTime is epoch milliseconds stored as a
         * string.
         */
        public static class DetailInfo {
            /**
             * contentType : 0
             * createTime : 1536115201122
             */

            public int contentType;
            public Content content;
            public String createTime;

            /**
             * 输出状态
             * 0 - 正常
             * 1 - 正在排队上传
             * 2 - 上传失败，需要重传
             * 3 -
             */
            public int msgStatus = MSG_STATUS_SUCCESS;
        }

        public static class Content {
            public String text;
            // 图片使用该参数，保存文件路径，流量浏览只是显示缩略图，点击查看看大图时加载该文件路径下的文件
            public String file;
            // 图片情况下缩略图的路径
            public String type;

            /**
             * Starts as an empty string rather than null, so path checks do not need a null guard.
             */
            public String localUrl = "";
        }
    }
}
