package com.lansatra.mc.flightrecorder.ui.components.graph;

/**
 * Decides which leaves (thread rows) of the graph tree are shown.
 */
public interface TreeLeafFilter {
	boolean accept(TreeNodeWrapper wrapper);
}
