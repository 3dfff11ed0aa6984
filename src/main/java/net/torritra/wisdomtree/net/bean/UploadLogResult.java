package net.torritra.wisdomtree.net.bean;

/**
 * No fields of its own; only the inherited BaseResult status matters.
 */
public class UploadLogResult extends BaseResult {
}
