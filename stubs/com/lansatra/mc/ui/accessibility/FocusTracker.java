// Stand-in for the UI helper library's focus helper (outside code that no registry serves).
package com.lansatra.mc.ui.accessibility;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Control;

/**
 * Lets a control that normally takes no focus (a CLabel) take it by click or Tab, and draws a
 * focus rectangle while it has it.
 */
public final class FocusTracker {
	private FocusTracker() {
	}

	public static void enableFocusTracking(final Control control) {
		control.addTraverseListener(new SimpleTraverseListener());
		control.addListener(SWT.MouseDown, e -> control.forceFocus());
		control.addListener(SWT.FocusIn, e -> control.redraw());
		control.addListener(SWT.FocusOut, e -> control.redraw());
		control.addListener(SWT.Paint, e -> {
			if (control.isFocusControl()) {
				e.gc.drawFocus(0, 0, control.getSize().x, control.getSize().y);
			}
		});
	}
}
