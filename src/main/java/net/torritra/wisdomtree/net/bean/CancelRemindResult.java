package net.torritra.wisdomtree.net.bean;

public class CancelRemindResult extends BaseResult{
    public CancelRemindData data;

    public class CancelRemindData{
        /**
         * 0 means the delete succeeded, so a missing field also reads as success.
         */
        public int result;//0 删除成功  1 删除失败
    }
}
