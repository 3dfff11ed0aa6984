package net.torritra.wisdomtree.core.bean;

import net.torritra.wisdomtree.net.bean.BaseResultV2;

/**
 * Answer to AskRequest. The single result code is in data.result.
 */
public class AskResult extends BaseResultV2 {
    public ResultData data;

    public class ResultData {
        public int result;

        public ResultData() {
        }
    }
}
