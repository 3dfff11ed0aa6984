package net.torritra.wisdomtree.core.bean;

import java.util.List;

import net.torritra.wisdomtree.net.bean.BaseResult;

/**
 * Children's area page: one ChildArea header plus a list of resource sections.
 */
public class ChildrenAreaResult extends BaseResult {
    public Data data;

    public static class Data {
        public ChildArea childArea;
        public List<ItemBean> resourceInfo;
    }

    public static class Menu {
        public int catId;
        public String catName;
        public int catType;
        public int parentId;
    }

    /**
     * One resource section: a title, its menu entries, and its category items.
     */
    public static class ItemBean {
        public List<CatBean> list;
        public List<Menu> menulist;
        public TitleInfo titleInfo;
    }

    /**
     * A category tile. parentId links it to its parent category.
     */
    public static class CatBean {
        public String catDesc;
        public int catId;
        public String catImage;
        public String catName;
        public int catType;
        public int parentId;
    }

    /**
     * Header block of the area, with its link, photo and type.
     */
    public static class ChildArea {
        public int id;
        public int isSeal;
        public String linkName;
        public String linkPhoto;
        public String linkUrl;
        public String more;
        public int type;
    }

    public static class TitleInfo {
        public String linkName;
        public String linkPhoto;
    }
}
