package com.lansatra.mc.flightrecorder.ui.components.operativeset.actions;

import com.lansatra.mc.flightrecorder.spi.IEvent;
import com.lansatra.mc.flightrecorder.ui.common.OperativeSetService;

import org.eclipse.jface.action.Action;

/**
 * An action on the operative set: process() marks events, then the service tells the operative-set
 * aware components. The selection and the selected range come from the service.
 */
public abstract class OperativeSetAction extends Action {
	private final OperativeSetService m_operativeSetService;

	public OperativeSetAction(OperativeSetService oss) {
		m_operativeSetService = oss;
	}

	protected abstract void process();

	@Override
	public void run() {
		process();
		m_operativeSetService.operativeSetChanged();
	}

	protected Iterable<IEvent> getSelection() {
		return m_operativeSetService.getSelection();
	}

	protected Iterable<IEvent> getAllEventsInSelectedRange() {
		return m_operativeSetService.getAllEventsInSelectedRange();
	}
}
