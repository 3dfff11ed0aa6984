package net.torritra.wisdomtree.net.bean;

import java.util.ArrayList;

/**
 * Unlike most beans here, the nested classes are static, so the JSON library can create them
 * without an outer instance.
 */
public class SmartAlbumResult extends BaseResultV2 {
    public SmartAlbumData data;

    public static class SmartAlbumData {
        public ArrayList<SmartAlbumInfo> classifys;

        public static class SmartAlbumInfo {
            //分类名
            public String classifyName;
            //分类icon
            public String classifyIconUrl;

            public ArrayList<AlbumData> albums;

            public static class AlbumData {
                //资源ID
                public int resourceId;
                //资源名称
                public String resourceName;
                //资源封面Url
                public String resourceCoverUrl;
                //资源类型 0:视频, 1:专辑
                public int type;
                //专辑目录Url
                public String albumDetailUrl;
            }
        }
    }
}
