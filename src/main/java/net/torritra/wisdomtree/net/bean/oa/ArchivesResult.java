package net.torritra.wisdomtree.net.bean.oa;

import java.util.List;

import net.torritra.wisdomtree.net.bean.BaseResult;

/**
 * The archives of one child. Each archive holds editable key and value rows.
 */
public class ArchivesResult extends BaseResult {
    public List<Result> archives;

    public class Result {
        /** 档案名称 eg. 名字 */
        public String title;
        /** 档案主键ID eg. 1 */
        public int id;
        /** 档案信息 */
        public List<Content> basic_info;
    }

    /**
     * json_key is the key to send back when this field is edited. Rows with editable false must
     * not be sent.
     */
    public class Content {
        /** 修改信息的json_key eg. real_name */
        public String json_key;
        /** 档案字段名称 eg. 姓名 */
        public String column_name;
        /** 档案字段内容 */
        public String column_value;
        /** 是否可以编辑 true/false可以编辑 */
        public boolean editable;
    }
}
