// Stand-in for the UI helper library's display helpers (outside code that no registry serves).
package com.lansatra.mc.ui.misc;

import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTException;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Widget;

public final class DisplayToolkit {
	private DisplayToolkit() {
	}

	/**
	 * Runs the runnable later on the display's UI thread; nothing happens once the display is
	 * disposed, and a runnable that finds its widgets disposed by then just stops.
	 */
	public static void safeAsyncExec(Display display, final Runnable runnable) {
		if (display != null && !display.isDisposed()) {
			try {
				display.asyncExec(() -> {
					try {
						runnable.run();
					} catch (SWTException e) {
						if (e.code != SWT.ERROR_WIDGET_DISPOSED) {
							throw e;
						}
					}
				});
			} catch (SWTException e) {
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
