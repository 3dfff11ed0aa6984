package net.torritra.wisdomtree.core.bean;

import net.torritra.wisdomtree.net.bean.BaseResultV2;

/**
 * Response to CheckUrlRequest. data tells whether the link is limited and where to go instead.
 */
public class CheckUrlResult extends BaseResultV2 {
    public limitInfo data;

    public class NativeParam {
        public String circle_id;

        public NativeParam() {
        }
    }

    /**
     * The lowercase class name is used as it stands, and renaming it changes how the class is
     * referenced.
     */
    public class limitInfo {
        public boolean limit;
        public NativeParam param;
        public int type;
        public String url;

        public limitInfo() {
        }
    }
}
