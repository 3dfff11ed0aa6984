package net.torritra.wisdomtree.core.frg;

import android.os.Bundle;

import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.base.BaseFrg;

/**
 * 消息设置页的基类：顶部一个总开关（notify_top）、一行说明（notify_warming），下面是各项的列表（notify_list）。
 * 子类在 initView 里取这些控件并填内容。
 */
public class FrgGeneralWhisper extends BaseFrg {

    /**
     * 设置的是哪一类消息；页面参数 "type" 传它的 ordinal
     */
    public enum WhisperType {
        /** 私聊（悄悄话） */
        WHISPER,
        /** 班级群聊 */
        GROUP_CHART
    }

    @Override
    public int contentView() {
        return R.layout.frg_general_whisper;
    }

    @Override
    public boolean titleBarVisible() {
        return true;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
    }
}
