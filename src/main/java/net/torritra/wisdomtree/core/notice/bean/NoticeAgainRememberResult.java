/*
 * Response for the remind-again options. isShow and the two availability flags are ints where 1
 * means yes. voiceTxt and smsTxt are the labels for the voice and SMS choices, and title heads the
 * dialog.
 */
package net.torritra.wisdomtree.core.notice.bean;

import java.io.Serializable;

import net.torritra.wisdomtree.net.bean.BaseResultV2;

/**
 * 再次提醒：是否显示，语音和短信是否可用及其文案
 */
public class NoticeAgainRememberResult extends BaseResultV2 {
    public NoticeAgainRememberData data;

    public static class NoticeAgainRememberData implements Serializable {
        public int isShow;// 1显示再次提醒
        public int voiceAvailable;// 1可用
        public int smsAvailable;// 1可用
        public String voiceTxt;
        public String smsTxt;
        public String title;
    }
}
