package net.torritra.wisdomtree.core.bean;

import java.util.List;

import net.torritra.wisdomtree.net.bean.BaseResult;

/**
 * Paged results. Each item in results is an inner list of categories, so flatten it before
 * display.
 */
public class SecondListResult extends BaseResult {

    /**
     * maxResults : 100
     * totalCount : 2
     * firstResult : 0
     * prev : 0
     * next : 0
     * size : 2
     * count : false
     * results : [[{"type_code":6287795791263307837,"parent_code":6287795727478690605,"type_name":"工具书-7","type_level":3,"status":0,"tree_no":"000000040000000033006003"}],[{"type_code":6287796027706891122,"parent_code":6287795741957236302,"type_name":"安全育儿-7","type_level":3,"status":0,"tree_no":"000000050000000028006002"}]]
     * pageCount : 1
     * pageNo : 1
     */

    public int maxResults;
    public int totalCount;
    public int firstResult;
    public int prev;
    public int next;
    public int size;
    public boolean count;
    public int pageCount;
    public int pageNo;
    public List<List<ResultsBean>> results;

    /**
     * One category node. type_level gives the depth, and tree_no is a fixed-width path string.
     */
    public class ResultsBean {
        /**
         * type_code : 6287795791263307837
         * parent_code : 6287795727478690605
         * type_name : 工具书-7
         * type_level : 3
         * status : 0
         * tree_no : 000000040000000033006003
         */

        public long type_code;
        public long parent_code;
        public String type_name;
        public int type_level;
        public int status;
        public String tree_no;
    }
}
