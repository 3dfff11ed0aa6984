package net.torritra.wisdomtree.core.circle_common.bean;

import java.util.List;

import net.torritra.wisdomtree.net.bean.BaseResultV2;

/**
 * One count entry per message type.
 */
public class MsgAllNumResult extends BaseResultV2 {
    public List<MsgNumResult.MsgNumResultData> data;
}
