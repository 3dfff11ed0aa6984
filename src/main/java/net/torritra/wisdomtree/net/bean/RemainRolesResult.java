package net.torritra.wisdomtree.net.bean;

import java.util.List;

public class RemainRolesResult extends BaseResult {
    public List<Role> roles;

    /**
     * The status codes run 0 to 2 as listed; 2 means awaiting review.
     */
    public class Role {
        public int id;
        public int status; // 0 未开通 ,1 开通　,2 待审核
        public String icon;
        public String name;

        /**
         * Returns the name, so adapters that render items with toString show the role name; it is
         * null when name is unset.
         */
        @Override
        public String toString() {
            return name;
        }
    }
}
