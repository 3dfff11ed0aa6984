package net.torritra.wisdomtree.core.bean;

import java.io.Serializable;

/**
 * Serializable so the id can travel inside an Intent or Bundle.
 */
public class AudioAndVideoDetailBean implements Serializable {
    public String id;
}
