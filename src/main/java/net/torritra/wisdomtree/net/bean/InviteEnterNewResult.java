package net.torritra.wisdomtree.net.bean;

/**
 * 通知=》申请入园result
 */
public class InviteEnterNewResult extends BaseResult {
    public int count;
    public InviteAttentionNewData data;

    /**
     * This reuses the name InviteAttentionNewData but holds school and class fields.
     */
    public class InviteAttentionNewData {
        public int schoolId;
        public int classId;
        public String schoolName;
        public String className;
        public String childName;
        public String createTime;
        public String message;

    }
}
