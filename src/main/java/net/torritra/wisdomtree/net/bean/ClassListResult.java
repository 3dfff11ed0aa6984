package net.torritra.wisdomtree.net.bean;

import java.io.Serializable;
import java.util.List;

public class ClassListResult extends BaseResult {
    public List<ClassInfo> list;

    /**
     * Serializing an instance also writes the enclosing ClassListResult, because a non-static
     * inner class holds a reference to its outer object.
     */
    public class ClassInfo implements Serializable {
        public int class_id;
        public String class_name;
        public String class_pic;
        public int checked;
        public String startname;
        public String startavatar;
        public int ranking;

        @Override
        public String toString() {
            return class_name;
        }
    }
}
