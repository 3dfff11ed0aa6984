package net.torritra.wisdomtree.net.bean;

public class InParkNumResult extends BaseResultV2 {

    /**
     * num holds the count and is read through data, which may be null.
     */
    public InParkNum data;

    public class InParkNum {
        public int num;
    }
}
