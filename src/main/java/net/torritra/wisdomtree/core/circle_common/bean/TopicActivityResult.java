package net.torritra.wisdomtree.core.circle_common.bean;

/**
 * Does not extend a base result, so it carries its own code field.
 */
public class TopicActivityResult {
    public int code;
    public TopicActivity data;

    public class TopicActivity {

        public int id;
        public String keyword;
        /**
         * can_join is an int flag, not a boolean.
         */
        public int can_join;
        public String circleId;
    }
}
