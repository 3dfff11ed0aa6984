package net.torritra.wisdomtree.net.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ChengweiResult extends BaseResult implements Serializable {
    public ArrayList<ChengweiInfo> list;

    public class ChengweiInfo implements Serializable {
        public String parent_id;//用户身份id
        public String call;
        public String icon;
        public int sort;
        public int type_id;
        /**
         * Selection state kept on the client; it starts false.
         */
        public boolean is_check=false;
    }
}
