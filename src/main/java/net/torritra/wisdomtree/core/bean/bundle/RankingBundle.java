package net.torritra.wisdomtree.core.bean.bundle;

/**
 * Bundle for a ranking screen; type takes one of the TYPE_ constants.
 */
public class RankingBundle {
    public static final int TYPE_STUDENT = 1;
    public static final int TYPE_TEACHER = 2;
    public static final int TYPE_CLASS = 3; // 班级排名
    public static final int TYPE_SM_STUDENT = 4;
    public static final int TYPE_LEVEL = 5;
    public static final int TYPE_STAR = 6;
    public boolean showTitle = true;// true显示标题bar，false不显示
    /**
     * -1 means no class id is sent.
     */
    public int class_id = -1;//班级id  -1不传
    public int type;
    public boolean loadingdata = true;
    /**
     * Constructors set only what they take; the rest keep showTitle true, loadingdata true and
     * class_id -1.
     */
    public RankingBundle(int type) {
        this.type = type;
    }

    public RankingBundle(int type, boolean showTitle) {
        this.type = type;
        this.showTitle = showTitle;

    }

    public RankingBundle(int type, boolean showTitle, boolean loadingdata) {
        this.type = type;
        this.showTitle = showTitle;
        this.loadingdata = loadingdata;
    }

    public RankingBundle(int type, int class_id) {
        this.type = type;
        this.class_id = class_id;
    }

    public RankingBundle(int type, int class_id, boolean showTitle) {
        this.type = type;
        this.class_id = class_id;
        this.showTitle = showTitle;

    }

    public RankingBundle(int type, int class_id, boolean showTitle, boolean loadingdata) {
        this.type = type;
        this.showTitle = showTitle;
        this.class_id = class_id;
        this.loadingdata = loadingdata;
    }
}
