package net.torritra.wisdomtree.core.bean.push;

/**
 * Field names are the keys of the push payload, so renaming a field changes which key it reads.
 */
public class PushMsgReceive {
    public String n_content;
    public String message_id;
    public Extras n_extras;
    public String _ALIYUN_NOTIFICATION_ID_;

    /**
     * The getName methods return these field names; keep them in step if a field is renamed.
     */
    public int t;            // 动作id
    public int f;            // 家校应用id
    public int o;            // 操作者id 家长id
    public int ac;            // 增量关键字，资讯类型(园所有效值101：通知，102：教学，103：食谱，104：食谱赞) 成长档案类型（201：成长档案）别的动作默认:0
    public int acl;           // 二级关键字，资讯类型(保留字段),成长档案类型，0：将该档案发出成为成长档案,1：增加成长档案评论回复 2：成长档案回复被删除了  别的动作默认:0
    public int acs;           // 三级关键字，资讯类型(保留字段) 别的动作默认:0
    public String m;
    public long ts;

    public static String getNameT() {
        return "t";
    }

    public static String getNameF() {
        return "f";
    }

    public static String getNameO() {
        return "o";
    }

    public static String getNameAC() {
        return "ac";
    }

    public static String getNameACL() {
        return "acl";
    }

    public static String getNameACS() {
        return "acs";
    }

    public static String getNameTS() {
        return "ts";
    }

    /**
     * Unlike the other name getters this one is an instance method.
     */
    public String getNameM() {
        return "m";
    }

    /**
     * Any name not listed, including unknown keys and m, is reported as "String"; a null name
     * throws.
     */
    public String getType(String name) {
        if (name.equals(getNameT()) || name.equals(getNameF()) || name.equals(getNameO()) || name.equals(getNameAC())
                || name.equals(getNameACL()) || name.equals(getNameACS())) {
            return "int";
        } else if (name.equals(getNameTS())) {
            return "long";
        } else {
            return "String";
        }
    }

    // 推送附加字段（JSON），与上面的同名字段含义相同
    public static class Extras {
        public int t;
        public int f;
        public int o;
        public int ac;
        public int acl;
        public int acs;
        public String m;
        public long ts;
    }
}
