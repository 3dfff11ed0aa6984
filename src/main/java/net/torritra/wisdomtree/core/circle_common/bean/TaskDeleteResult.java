package net.torritra.wisdomtree.core.circle_common.bean;

import net.torritra.wisdomtree.net.bean.BaseResultV2;

/**
 * result reports success even when the response code itself is fine, so check both.
 */
public class TaskDeleteResult extends BaseResultV2 {
    public Data data;

    public class Data {
        public boolean result;//true成功false失败
    }
}
