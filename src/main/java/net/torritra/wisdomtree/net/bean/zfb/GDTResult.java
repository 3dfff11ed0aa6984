/*
 * Read-only bean with private fields and no setters, so its values are filled by deserialization
 * such as Gson; a missing ret reads as 0 and a missing data as null.
 */
package net.torritra.wisdomtree.net.bean.zfb;

/**
 * 广点通下载地址，ret 为 0 时成功
 */
public class GDTResult {
    private int ret;
    private DataBean data;

    public int getRet() {
        return ret;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String clickid;
        private String dstlink;

        public String getClickid() {
            return clickid;
        }

        public String getDstlink() {
            return dstlink;
        }
    }
}
