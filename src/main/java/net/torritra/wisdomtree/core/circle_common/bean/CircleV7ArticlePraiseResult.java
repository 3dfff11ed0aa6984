package net.torritra.wisdomtree.core.circle_common.bean;

import net.torritra.wisdomtree.net.bean.BaseResultV2;

/**
 * Result of a praise, holding the praise record.
 */
public class CircleV7ArticlePraiseResult extends BaseResultV2 {
    public PraiseData data;

    public static class PraiseData {
        /**
         * Same CircleV7Praise type as the entries in CircleV7PraisesResult.
         */
        public CircleV7PraisesResult.CircleV7Praise praise;
    }
}
