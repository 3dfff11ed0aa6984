package net.torritra.wisdomtree.net.bean.video;

import java.io.Serializable;

/**
 * Same single field as CameraInfo.ClassId, but top-level.
 */
public class ClassIds implements Serializable {
    public int classId;
}
