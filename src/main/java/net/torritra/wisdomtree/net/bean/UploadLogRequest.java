/*
 * Request body for uploading logs: a user id, a key, a log type and string entries. Content and
 * Extend model one event with its extension fields.
 */
package net.torritra.wisdomtree.net.bean;

import java.util.ArrayList;

public class UploadLogRequest {
    public int uid;
    public ArrayList<String> content;
    public String key;
    public String log_type;

    public class Content {
        public Extend extend;
        public String element;
        public String event;
        public String timestamp;
    }

    public class Extend {
        public String c_id;
        public int c_pid;
        public String c_content;
    }

}
