package net.torritra.wisdomtree.net.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 家长圈班级管理
 *
 */
public class ManagerParentsResult extends BaseResult implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized instances readable after compatible field changes.
     */
    private static final long serialVersionUID = 6218943590107049464L;
    public List<UserInfo> users;
}
