package net.torritra.wisdomtree.core.bean;

import java.io.Serializable;

import net.torritra.wisdomtree.net.bean.BaseResult;

/**
 * @ClassName RecipesPminfoResult.java
 * @Description:健康值
 */
public class RecipesPminfoResult extends BaseResult implements Serializable {

    public Data data;

    /**
     * status is an integer code; url and txt are shown as provided.
     */
    public class Data implements Serializable {
        public String url;
        public String txt;
        public int status;
    }
}
