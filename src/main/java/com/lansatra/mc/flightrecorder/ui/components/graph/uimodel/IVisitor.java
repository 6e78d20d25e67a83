package com.lansatra.mc.flightrecorder.ui.components.graph.uimodel;

/**
 * One operation over the node types of the graph model.
 */
public interface IVisitor {
	boolean visit(UILevelInstance level);
}
