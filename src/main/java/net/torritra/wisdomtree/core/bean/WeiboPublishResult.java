package net.torritra.wisdomtree.core.bean;

import java.util.List;

import net.torritra.utils.media.album.PictureBean;
import net.torritra.wisdomtree.net.bean.BaseResult;

/**
 * Returned after a publish; pics carries the uploaded picture list.
 */
public class WeiboPublishResult extends BaseResult {
    public int id;
    public String status;
    public String datetime;
    public List<PictureBean> pics;
}
