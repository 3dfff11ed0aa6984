package net.torritra.wisdomtree.net.bean;

import java.io.Serializable;

public class KindergarentClassInfoBean implements Serializable {
    /**
     * transient, so Java serialization drops userId and it comes back as 0, not the initializer.
     */
    public transient int userId = 0;
    public int school_id;
    public int class_id;
    public String class_name;
    public String token_id;
    public String school_name;
}
