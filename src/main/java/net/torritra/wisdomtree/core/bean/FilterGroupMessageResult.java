package net.torritra.wisdomtree.core.bean;

import java.util.List;

import net.torritra.wisdomtree.net.bean.BaseResultV2;

/**
 * data holds the keyword list and the filtered messages.
 */
public class FilterGroupMessageResult extends BaseResultV2 {

    public class FilterGroupMessage{
        public List<String> keyWordList;
        public List<GroupMessage> filterList;
    }

    public class GroupMessage{
        public String imAccid;
        public String content;
        public String imName;
        public String imAvatar;
        public String date;
    }

    public FilterGroupMessage data;
}
