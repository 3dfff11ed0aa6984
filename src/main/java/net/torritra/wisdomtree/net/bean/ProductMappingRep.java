package net.torritra.wisdomtree.net.bean;

/**
 * Stands alone rather than extending BaseResult, so it reads only code and data.result.
 */
public class ProductMappingRep {
    //{"data":{"result":1},
    // "code":1}
    public int code;
    public Data data;

    public class Data {
        public int result;
    }
}
