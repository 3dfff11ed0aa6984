package net.torritra.wisdomtree.core.im.bean;

import net.torritra.wisdomtree.net.bean.BaseResultV2;

/**
 * Update result whose nested data holds an integer outcome.
 */
public class UpdateResult extends BaseResultV2 {
    public BackDate data;

    public class BackDate {
        public int data;
    }
}
