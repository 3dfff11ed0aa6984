package net.torritra.wisdomtree.net.bean.oa;

import java.util.List;

import net.torritra.wisdomtree.net.bean.BaseResult;

/**
 * total_number counts every archive, not just this page, which is how paging can tell whether more
 * pages remain.
 */
public class ClassArchivesListResult extends BaseResult {

    /** 档案总条数 eg. 100 */
    public int total_number;
    public List<Archive> archives;

    /**
     * children_sn is a string, so leading zeros are kept.
     */
    public class Archive {
        /** 孩子id eg. 2700 */
        public int child_id;
        /** 班级信息 */
        public String class_name;
        /** 学号 eg. 45875 */
        public String children_sn;
        /** 名称 */
        public String name;
        /** 手机号 */
        public String mobile;
        /** 监护人姓名 eg. 爸爸 */
        public String guardian_name;
        /** 头像 eg. 头像地址 */
        public String avatar;
    }
}
