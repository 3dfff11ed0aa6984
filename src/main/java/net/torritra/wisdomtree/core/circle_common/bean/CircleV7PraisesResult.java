package net.torritra.wisdomtree.core.circle_common.bean;

import java.util.ArrayList;

import net.torritra.wisdomtree.core.bean.CircleV7Article;
import net.torritra.wisdomtree.net.bean.BaseResultV2;

public class CircleV7PraisesResult extends BaseResultV2 {
    public CircleV7Praises data;

    public class CircleV7Praises {
        public ArrayList<CircleV7Praise> praises;
    }

    /**
     * A praise gives only its author and time.
     */
    public static class CircleV7Praise {
        public CircleV7Article.Author author;
        public String create_time_milli;

    }
}
