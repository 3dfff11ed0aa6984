package net.torritra.wisdomtree.core.bean;

import net.torritra.wisdomtree.net.bean.BaseResultV2;

/**
 * data.result tells whether the focus action succeeded.
 */
public class FindFocusPointResult extends BaseResultV2 {

    public ResultData data;

    public class ResultData {
        public boolean result;
    }
}
