package net.torritra.wisdomtree.core.bean;

import java.util.ArrayList;

import net.torritra.wisdomtree.net.bean.BaseResultV2;

/**
 * Photos are grouped by time under data.contents; data or contents may be absent, so callers
 * should check for null.
 */
public class CloudAlbumListResult extends BaseResultV2 {
    public Data data;

    public class Data {
        public ArrayList<ContentsData> contents;
    }

    public class ContentsData {
        public ArrayList<PhotosInfo> photos;
        public String time;
        /**
         * Flag kept on the client to show that every photo in this group is selected.
         */
        public boolean selectAll;
    }

    public class PhotosInfo {
        public String resource_id;
        public String url;
        public String url_with_px;
        public String thumb;
        public String title;
        public String duration;
        public String create_time;
        public String time;
        public int hdAndOriginal;
        public int section;
        public int isNew;
        /**
         * Defaults to 1 when the payload leaves type out.
         */
        public int type = 1;
        /**
         * Client-side state for a failed download; not sent by the server.
         */
        public boolean downloadFailed;
        public boolean selectAll;
        public boolean isSelect;
    }
}
