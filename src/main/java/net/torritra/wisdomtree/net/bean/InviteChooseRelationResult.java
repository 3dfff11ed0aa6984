package net.torritra.wisdomtree.net.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class InviteChooseRelationResult extends BaseResult implements Serializable{

    public class Roles implements Serializable{
        @Override
        public String toString() {
            // toString returns name, so list widgets that call toString display the role name.
            return name;
        }

        public int id;
        public String name;
        public String icon;
        public int gender;
        public int status;
        /**
         * isSelect defaults to false and tracks selection in the UI.
         */
        public boolean isSelect=false;
    }

    public ArrayList<Roles> roles;
}
