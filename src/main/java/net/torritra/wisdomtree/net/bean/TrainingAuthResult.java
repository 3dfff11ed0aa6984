package net.torritra.wisdomtree.net.bean;

/**
 * Extends BaseResultV2; data holds the link to open.
 */
public class TrainingAuthResult extends BaseResultV2 {

    /**
     * data : {"result":1,"message":"success","linkUrl":""}
     */

    public AuthData data;

    public class AuthData {
        /**
         * result : 1
         * message : success
         * linkUrl :
         */

        public int isShow;
        public int result;
        public String message;
        /**
         * The sample shows an empty linkUrl, so callers should check for an empty string.
         */
        public String linkUrl;
    }
}
