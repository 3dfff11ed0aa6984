package net.torritra.wisdomtree.core.bean;

import java.util.ArrayList;

import net.torritra.wisdomtree.net.bean.BaseResultV2;

/**
 * Audio list response holding two lists of FindContentsData: audios and contents.
 */
public class AudioListResult extends BaseResultV2 {
    public Data data;

    public static class Data {
        public ArrayList<FindContentsData> audios;
        public ArrayList<FindContentsData> contents;
    }
}
