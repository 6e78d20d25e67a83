package com.lansatra.mc.flightrecorder.ui.components.graph.uimodel;

/**
 * A node of the graph model that a visitor can be sent to.
 */
public interface Visitable {
	/** Returns the visitor's answer for this node; what true means is up to the visitor. */
	boolean accept(IVisitor visitor);
}
