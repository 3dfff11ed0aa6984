package net.torritra.wisdomtree.core.bean;

import java.util.ArrayList;

import net.torritra.wisdomtree.net.bean.BaseRequest;

/**
 * Raw list of log entries; element types are left open as Object.
 */
public class UploadLogRequest extends BaseRequest {
    public ArrayList<Object> data;

}
