package net.torritra.wisdomtree.core.bean.gardennotice;

import net.torritra.wisdomtree.net.bean.BaseResultV2;

public class NewSingleCommentLikeResult extends BaseResultV2 {
    public SingleCommentLike data;

    public class SingleCommentLike {
        public int errCode;
        public String errMsg;

        /**
         * Each status is read on its own; 1 means the matching action succeeded.
         */
        public int sendStatus;  // 1表示发送成功
        public int delStatus;   // 1表示删除成功
        public int status; // 后端给出
    }
}
