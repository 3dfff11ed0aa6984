package net.torritra.wisdomtree.net.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class InviteAttentionResult extends BaseResult{

    /**
     * result may be null when the payload omits it.
     */
    public ArrayList<InviteAttentionData> result;

    /**
     * Elements are Serializable, but as inner classes they also hold a reference to the enclosing
     * result, which is not Serializable, so serializing an element fails.
     */
    public class InviteAttentionData implements Serializable{
        public int id;
        public int userId;
        public String message;
        public String createTime;
        public int inviterChildId;
        public String inviterChildName;
        public String inviterChildAvatar;
        public int userRoleId;
        public String userRole;
        public String inviterUserRole;
        public String inviteeName;
        public int inviterUserId;
        public int messageStatus;

    }
}
