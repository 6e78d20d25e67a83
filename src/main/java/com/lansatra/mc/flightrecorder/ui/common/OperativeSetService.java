package com.lansatra.mc.flightrecorder.ui.common;

import com.lansatra.mc.components.ui.components.UIScope;
import com.lansatra.mc.components.ui.services.IServiceLocator;
import com.lansatra.mc.flightrecorder.FlightRecording;
import com.lansatra.mc.flightrecorder.spi.IEvent;
import com.lansatra.mc.flightrecorder.spi.ITimeRange;
import com.lansatra.mc.flightrecorder.spi.IView;

/**
 * Holds a component's selected events and range for the operative-set menu and actions.
 */
public class OperativeSetService {
	private final IServiceLocator m_serviceLocator;
	private Iterable<IEvent> m_selection = new SelectionIteratorFactory();
	private ITimeRange m_selectedRange = ITimeRange.INFINITE_RANGE;

	public OperativeSetService(IServiceLocator serviceLocator) {
		m_serviceLocator = serviceLocator;
	}

	public void setEventFactory(Iterable<IEvent> selection) {
		m_selection = selection;
	}

	public Iterable<IEvent> getSelection() {
		return m_selection;
	}

	public void setSelectedRange(ITimeRange range) {
		m_selectedRange = range;
	}

	public ITimeRange getSelectedRange() {
		return m_selectedRange;
	}

	/**
	 * @return All events of the recording in the selected range.
	 */
	public Iterable<IEvent> getAllEventsInSelectedRange() {
		IView view = ((FlightRecording) m_serviceLocator.getService(FlightRecording.class)).createView();
		view.setRange(m_selectedRange);
		return view;
	}

	/**
	 * Tells the operative-set aware components of the scope that the set has changed.
	 */
	public void operativeSetChanged() {
		UIScope scope = (UIScope) m_serviceLocator.getService(UIScope.class);
		if (scope != null) {
			for (IOperativeSetAware aware : scope.getAllComponents(IOperativeSetAware.class)) {
				aware.operativeSetChange();
			}
		}
	}
}
