package net.torritra.wisdomtree.net.bean;

public class LoadingRequest extends BaseRequest {
    public int school_id;
    public String channel_id;
    public String version_name;
    public int type;  //0 返回该版本下配置的最大版本，1 返回比本版本大且配置版本里的最小值
    /**
     * OS_version is an int, while version_name is text.
     */
    public int OS_version;
    public int user_id;
}
