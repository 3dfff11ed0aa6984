package net.torritra.wisdomtree.net.bean.yszb;

import net.torritra.wisdomtree.net.config.AppConfig;
import net.torritra.wisdomtree.net.bean.BaseRequest;

/**
 * Yszb新增的基础请求参数体
 *
 */
public class BaseYszbRequest extends BaseRequest {

    public Appinfo appinfo;

    /**
     * The constructor fills appinfo from AppConfig at construction time, so a request built before
     * AppConfig is set carries zeros or a null version.
     */
    public BaseYszbRequest() {
        super();
        appinfo = new Appinfo();
    }

    /**
     * Appinfo is a non-static inner class, so each instance holds a reference to its enclosing
     * request.
     */
    public class Appinfo {
        public int school_id;
        public int class_id;
        public int user_id;
        public int child_id;
        public int app_type;        //应用程序类型：1-家长端，2-老师端，3-园长后台，4-教育局后台
        public String version;
        public int client_type ;     //1-Android，2-IOS

        public int is_main_app ; //标识是否主App，1-是，0-否

        public Appinfo() {
            school_id = AppConfig.schoolId;
            class_id = AppConfig.classId;
            user_id = AppConfig.userId;
            child_id = AppConfig.childId;
            app_type = AppConfig.appType;
            version = AppConfig.appVersion;
            // Always 1 here; no code in this file sets the iOS value 2.
            client_type = 1;
            is_main_app = 1;
        }
    }
}
