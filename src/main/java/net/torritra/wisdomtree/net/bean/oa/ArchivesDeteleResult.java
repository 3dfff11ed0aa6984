package net.torritra.wisdomtree.net.bean.oa;

import net.torritra.wisdomtree.net.bean.BaseResult;

/**
 * msg holds a text message to show the user.
 */
public class ArchivesDeteleResult extends BaseResult {

    /** 返回编辑信息 eg. 删除成功 */
    public String msg;
}
