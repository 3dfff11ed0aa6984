package net.torritra.wisdomtree.net.bean;

import java.util.ArrayList;

public class InviteEnterResult extends BaseResult{

    /**
     * result may be null when the payload omits it.
     */
    public ArrayList<InviteEnterData> result;

    public class InviteEnterData{
        public int id;
        public int schoolId;
        public int classId;
        public int childId;
        public String createTime;
        public String childName;
        public String className;
        public String schoolName;
        public String message;
        /**
         * messageStatus is an int status for each entry invitation.
         */
        public int messageStatus;
        public int userId;
    }
}
