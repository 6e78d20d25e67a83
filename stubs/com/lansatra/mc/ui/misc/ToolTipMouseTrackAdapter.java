// Stand-in for the UI helper library's hover tooltip adapter (outside code that no registry serves).
package com.lansatra.mc.ui.misc;

import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseTrackAdapter;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Tree;

/**
 * On hover, sets the control's tooltip to the provider's text for the item under the mouse.
 */
public class ToolTipMouseTrackAdapter extends MouseTrackAdapter {
	private final Control m_control;
	private final IToolTipTextProvider m_provider;

	public ToolTipMouseTrackAdapter(Control control, IToolTipTextProvider provider) {
		m_control = control;
		m_provider = provider;
	}

	@Override
	public void mouseHover(MouseEvent e) {
		Point p = new Point(e.x, e.y);
		Item item = m_control instanceof Tree ? ((Tree) m_control).getItem(p)
				: m_control instanceof Table ? ((Table) m_control).getItem(p) : null;
		m_control.setToolTipText(item == null ? null : m_provider.getToolTipText(item.getData()));
	}

	@Override
	public void mouseExit(MouseEvent e) {
		m_control.setToolTipText(null);
	}
}
