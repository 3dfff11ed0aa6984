package net.torritra.wisdomtree.core.callback;

/**
 * Marker interface with no methods; it is used only as a type tag.
 */
public interface MarkerListener {
}
