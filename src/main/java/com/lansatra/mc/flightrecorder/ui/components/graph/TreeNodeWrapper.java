package com.lansatra.mc.flightrecorder.ui.components.graph;

import com.lansatra.mc.flightrecorder.ui.components.graph.uimodel.Visitable;

import java.util.ArrayList;
import java.util.List;

/**
 * One node of the graph tree: a producer with its threads, or a row whose levels are drawn in it.
 */
public class TreeNodeWrapper {
	final String m_name;
	final Object m_data;
	final List<TreeNodeWrapper> m_children = new ArrayList<TreeNodeWrapper>();
	final List<Visitable> m_levels = new ArrayList<Visitable>();
	final int m_depth;

	TreeNodeWrapper(String name, Object data, int depth) {
		m_name = name;
		m_data = data;
		m_depth = depth;
	}

	public String getName() {
		return m_name;
	}
}
