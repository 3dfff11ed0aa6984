package net.torritra.wisdomtree.net.bean;

/**
 * 秀场留言数
 */

public class PlayBackNumResult extends BaseResult {
    public BackNumResult data;

    /**
     * result holds the count returned by the server.
     */
    public class BackNumResult {
        public int result;
    }
}
