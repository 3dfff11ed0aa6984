package net.torritra.wisdomtree.core.bean;

import java.util.ArrayList;

import net.torritra.wisdomtree.net.bean.BaseResult;
import net.torritra.wisdomtree.net.bean.TargetNativeInfo;

/**
 * Starts as an empty list, so a missing field does not leave data null unless it is overwritten.
 */
public class MessageAisleResult extends BaseResult {
    public ArrayList<MessageAisleInfo> data = new ArrayList<>();

    /**
     * One pushed message. The margins, wordSize and fontColor position the text drawn over the
     * image; jumpType decides between jumpUrl and targetNative.
     */
    public static class MessageAisleInfo {
        public long informationId;
        public String imageUrl;
        public String imageType;
        public String headurl;
        public String pushHeader;
        public String pushContent;
        public String sendtime;
        public int jumpType;
        public String jumpUrl;
        public int topMargin;
        public int leftMargin;
        public int wordSize;
        public String fontColor;
        public String buttonName;
        public int classifyId;
        public TargetNativeInfo targetNative;
    }
}
