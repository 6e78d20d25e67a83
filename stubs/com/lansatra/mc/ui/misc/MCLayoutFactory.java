// Stand-in for the UI helper library's layout factory (outside code that no registry serves).
package com.lansatra.mc.ui.misc;

import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Layout;

public final class MCLayoutFactory {
	private MCLayoutFactory() {
	}

	/**
	 * A grid with no margin beyond the two pixels that FormToolkit.paintBordersFor draws in.
	 */
	public static Layout createPaintBordersMarginFreeFormPageLayout(int numColumns) {
		GridLayout layout = new GridLayout(numColumns, false);
		layout.marginWidth = 2;
		layout.marginHeight = 2;
		return layout;
	}
}
