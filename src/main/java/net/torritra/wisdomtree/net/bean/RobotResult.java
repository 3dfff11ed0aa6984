package net.torritra.wisdomtree.net.bean;

import java.util.ArrayList;

/**
 * Paged message list; count is the total number of messages.
 */
public class RobotResult extends BaseFinanceResult {
    public RobotBase data;

    public class RobotBase {
        public int count;

        public ArrayList<RobotItem> list;
    }

    public class RobotItem {
        public int messageId;
        public String message;
    }
}
