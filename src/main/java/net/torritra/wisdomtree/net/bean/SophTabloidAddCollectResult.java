package net.torritra.wisdomtree.net.bean;

/**
 * Adds no fields to the base result.
 */
public class SophTabloidAddCollectResult extends BaseResult {

}
