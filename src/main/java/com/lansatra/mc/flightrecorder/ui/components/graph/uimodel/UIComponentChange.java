package com.lansatra.mc.flightrecorder.ui.components.graph.uimodel;

/**
 * Told when the graph's components are marked dirty; structural when rows may come or go.
 */
public interface UIComponentChange {
	void onUIComponentChange(boolean structural);
}
