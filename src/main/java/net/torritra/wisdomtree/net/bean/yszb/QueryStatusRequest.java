package net.torritra.wisdomtree.net.bean.yszb;

/**
 * 获取elearning登录所需信息
 */
public class QueryStatusRequest extends BaseYszbRequest {

    /**
     * userId可选
     */
    public Integer userId;

    /**
     * platformType请填1
     */
    public Integer platformType;

    /**
     * schoolId可选
     */
    public Integer schoolId;

    /**
     * role可选
     */
    public Integer role;

    /**
     * classId可选
     */
    public Integer classId;

    /**
     *  childId可选
     */
    public Integer childId;

    /**
     * This is sent in addition to appinfo.version.
     */
    public String currentVersion;

    /**
     * This repeats appinfo.is_main_app and is set separately.
     */
    public int isMainApp;
}
