package net.torritra.wisdomtree.net.bean;

import java.util.ArrayList;

/**
 * Classification tree for the PGC content; the static nesting lets a deserializer build it without
 * an outer instance.
 */
public class PgcClassifyResult extends BaseResult {
    public DataLinkBean data;

    public static class DataLinkBean {
        public ArrayList<LinkBean> link;

        public static class LinkBean {
            public String treeNo;
            public String linkUrl;
            public String typeLevel;
            public int postType;
            public String typeName;
            public String status;
            public String typeCode;
            public String createTime;
            public String parentCode;
            public ArrayList<TypeLevelTwoListLinkBean> typeLevelTwoList;

            /**
             * This second level is a non-static inner class, unlike its static parents, so
             * creating one needs an enclosing LinkBean.
             */
            public class TypeLevelTwoListLinkBean {
                public String treeNo;
                public String linkUrl;
                public String typeLevel;
                public int postType;
                public String typeName;
                public String status;
                /**
                 * typeCode is an int here but a String on the first level.
                 */
                public int typeCode;
                public String createTime;
                public String parentCode;
                /**
                 * A String at this level, so the tree stops here and there is no third level of
                 * objects.
                 */
                public String typeLevelTwoList;
            }

        }

    }
}
