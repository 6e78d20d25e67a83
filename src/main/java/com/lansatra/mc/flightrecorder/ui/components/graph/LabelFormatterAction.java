package com.lansatra.mc.flightrecorder.ui.components.graph;

import org.eclipse.jface.action.Action;

/**
 * A menu entry that makes its formatter the one the labels are drawn with.
 */
public class LabelFormatterAction extends Action {
	private final LabelDrawer m_drawer;
	private final LabelFormatter m_formatter;

	public LabelFormatterAction(LabelDrawer drawer, LabelFormatter formatter) {
		super(formatter.getName(), AS_CHECK_BOX);
		m_drawer = drawer;
		m_formatter = formatter;
		setChecked(drawer.getFormatter() == formatter);
	}

	@Override
	public void run() {
		m_drawer.setFormatter(m_formatter);
	}
}
