package net.torritra.wisdomtree.net.bean;

import java.io.Serializable;

/**
 * data.result is 1 on success and 0 on failure.
 */
public class SaveAsResult extends BaseResult {
    public ResultInfo data;

    public class ResultInfo implements Serializable {
        /*"name": "示例名称",
        "introduction": "示例简介",
        "message": "示例留言",
        "headSculptureUrl": "http://cdn.example/avatar",
        "type": 2,
        "praiseNum": 0,
        "interval": "3:30",*/

        public int result;//0-操作失败；1-操作成功
        public String headSculptureUrl;
        public String interval;
        public String introduction;
        public String message;
        public String name;
        public int praiseNum;
        public int joinNum;
        /**
         * type is a string here, while the sample JSON above shows a number.
         */
        public String type;//1-录音，2-照片，3-视频
    }
}
