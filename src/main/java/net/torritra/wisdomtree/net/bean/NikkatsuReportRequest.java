package net.torritra.wisdomtree.net.bean;

import net.torritra.wisdomtree.net.config.AppConfig;

/**
 * Extends RequestCfgBean, not BaseRequest; the version fields are copied from AppConfig when the
 * bean is built.
 */
public class NikkatsuReportRequest extends RequestCfgBean{
    public int userId; //用户id
    public int schoolId; // 学校id
    public int classId; //班级id
    public int childId; //宝宝id
    /**
     * Read at construction, so later changes to AppConfig do not reach an existing request.
     */
    public String version_no = AppConfig.appVersion;
    public int version = AppConfig.versionCode;
}
