package net.torritra.wisdomtree.net.bean.yszb.video_360;

import net.torritra.wisdomtree.net.bean.yszb.BaseYszbRequest;

/**
 * 家长入口设置
 */
public class SettingPostRequest extends BaseYszbRequest {

    public int schoolId;
    public int userId;
    //是否开通 0-不开通；1-开通
    public int status;
    //1 新闻 2 视频回放 3 其他
    public int type;
}
