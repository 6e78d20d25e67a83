// Stand-in for the UI helper library's display helpers (outside code that no registry serves).
package com.lansatra.mc.ui.misc;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Widget;

public final class DisplayToolkit {
	private DisplayToolkit() {
	}

	/**
	 * Runs the runnable later on the display's UI thread; nothing happens once the display is
	 * disposed.
	 */
	public static void safeAsyncExec(Display display, Runnable runnable) {
		if (display != null && !display.isDisposed()) {
			try {
				display.asyncExec(runnable);
			} catch (org.eclipse.swt.SWTException e) {
				// disposed meanwhile
			}
		}
	}

	/**
	 * Runs the runnable later on the widget's UI thread, unless the widget is disposed by then.
	 */
	public static void safeAsyncExec(final Widget widget, final Runnable runnable) {
		if (widget != null && !widget.isDisposed()) {
			safeAsyncExec(widget.getDisplay(), new Runnable() {
				public void run() {
					if (!widget.isDisposed()) {
						runnable.run();
					}
				}
			});
		}
	}
}
