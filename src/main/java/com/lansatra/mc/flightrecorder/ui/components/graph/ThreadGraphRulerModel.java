package com.lansatra.mc.flightrecorder.ui.components.graph;

import com.lansatra.mc.flightrecorder.spi.ITimeRange;
import com.lansatra.mc.flightrecorder.ui.components.graph.uimodel.UIModel.RangeManager;

import java.util.Observable;
import java.util.Observer;

/**
 * Keeps the ruler at a point in time: its pixel follows the selected range and the canvas width,
 * and moving the ruler moves the time.
 */
public class ThreadGraphRulerModel implements Observer {
	private final RangeManager m_rangeManager;
	private final RulerModel m_model;
	private long m_time;
	private int m_left;
	private int m_width;
	private boolean m_placing;
	private boolean m_shown;

	public ThreadGraphRulerModel(RangeManager rangeManager, RulerModel model) {
		m_rangeManager = rangeManager;
		m_model = model;
		model.addObserver(this);
	}

	public void update(Observable o, Object arg) {
		ITimeRange r = m_rangeManager.getSelectedRange();
		if (!m_placing && m_width > m_left) {
			m_shown = m_model.isVisible();
			m_time = r.getStartTimestamp() + (long) ((m_model.getPosition() - m_left) * (double) r.getDuration() / (m_width - m_left));
		}
	}

	public boolean isOnScreen() {
		ITimeRange r = m_rangeManager.getSelectedRange();
		return m_time >= r.getStartTimestamp() && m_time <= r.getEndTimestamp();
	}

	public void updateDeviceInformation(int canvasWidth, int leftColumnWidth) {
		m_width = canvasWidth;
		m_left = leftColumnWidth;
		m_model.setBounds(leftColumnWidth, canvasWidth);
		place();
	}

	/** Shows the ruler at the centre of the selected range. */
	public void show() {
		ITimeRange r = m_rangeManager.getSelectedRange();
		m_time = r.getStartTimestamp() + r.getDuration() / 2;
		m_shown = true;
		place();
	}

	private void place() {
		ITimeRange r = m_rangeManager.getSelectedRange();
		m_placing = true;
		// Off screen the ruler is hidden, but keeps its time.
		m_model.set(m_shown && isOnScreen(), m_left + (int) ((m_time - r.getStartTimestamp()) * (double) (m_width - m_left) / Math.max(1, r.getDuration())));
		m_placing = false;
	}

	public void dispose() {
		m_model.deleteObserver(this);
	}
}
