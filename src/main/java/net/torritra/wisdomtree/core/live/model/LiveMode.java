/*
 * Camera mode for the start of a stream; DEFAULT is the only mode and has ordinal 0.
 */
package net.torritra.wisdomtree.core.live.model;

/**
 * 推流开始时的镜头模式，序号即镜头序号
 */
public enum LiveMode {
	DEFAULT
}
