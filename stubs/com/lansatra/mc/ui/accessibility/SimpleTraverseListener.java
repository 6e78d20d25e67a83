// Stand-in for the UI helper library's traversal listener (outside code that no registry serves).
package com.lansatra.mc.ui.accessibility;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;

/**
 * Lets Tab and Shift+Tab move the focus out of a composite or canvas that would keep it; with
 * arrows set, the arrow keys traverse as well.
 */
public class SimpleTraverseListener implements TraverseListener {
	private final boolean m_arrows;

	public SimpleTraverseListener() {
		this(false);
	}

	public SimpleTraverseListener(boolean arrows) {
		m_arrows = arrows;
	}

	public void keyTraversed(TraverseEvent e) {
		if (e.detail == SWT.TRAVERSE_TAB_NEXT || e.detail == SWT.TRAVERSE_TAB_PREVIOUS
				|| (m_arrows && (e.detail == SWT.TRAVERSE_ARROW_NEXT || e.detail == SWT.TRAVERSE_ARROW_PREVIOUS))) {
			e.doit = true;
		}
	}
}
