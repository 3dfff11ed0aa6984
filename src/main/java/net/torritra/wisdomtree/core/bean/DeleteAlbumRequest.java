package net.torritra.wisdomtree.core.bean;

import java.util.ArrayList;

import net.torritra.wisdomtree.net.bean.BaseRequest;

/**
 * Removes the listed photo IDs from a single circle's album.
 */
public class DeleteAlbumRequest extends BaseRequest {
    public ArrayList<String> photo_ids;
    public String circle_id;
}
