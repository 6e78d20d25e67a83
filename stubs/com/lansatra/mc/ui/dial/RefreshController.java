// Stand-in for the UI helper library's dial animation timer (outside code that no registry serves).
package com.lansatra.mc.ui.dial;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Display;

/**
 * A display timer that steps the needles of its viewers while started.
 */
public class RefreshController {
	private static final int PERIOD_MS = 40;
	private final Display m_display;
	private final List<DialViewer> m_viewers = new ArrayList<DialViewer>();
	private boolean m_running;
	private final Runnable m_tick = new Runnable() {
		public void run() {
			if (!m_running) {
				return;
			}
			for (DialViewer viewer : m_viewers) {
				if (!viewer.isDisposed()) {
					viewer.step();
				}
			}
			m_display.timerExec(PERIOD_MS, this);
		}
	};

	public RefreshController(Display display) {
		m_display = display;
	}

	public void add(DialViewer viewer) {
		m_viewers.add(viewer);
	}

	public void start() {
		if (!m_running && !m_display.isDisposed()) {
			m_running = true;
			m_display.timerExec(PERIOD_MS, m_tick);
		}
	}

	public void stop() {
		m_running = false;
	}
}
