/*
 * Builds the broken-events table model. buildModel takes the recording's broken events from the
 * service locator and wraps them in a new view. It gives that view the caller's range, event types
 * and filter, then collects the events the view yields into a new list on every call.
 */
package com.lansatra.mc.flightrecorder.ui.components.broken;

import com.lansatra.mc.components.ui.components.ComponentDescriptor;
import com.lansatra.mc.components.ui.services.IServiceLocator;
import com.lansatra.mc.flightrecorder.FlightRecording;
import com.lansatra.mc.flightrecorder.spi.IEvent;
import com.lansatra.mc.flightrecorder.spi.IView;
import com.lansatra.mc.flightrecorder.ui.ViewModelBuilder;
import com.lansatra.mc.flightrecorder.ui.common.SimpleView;
import com.lansatra.mc.flightrecorder.ui.components.column.ColumnDescriptorRepository;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Lists the recording's broken events (those it could read only in part, which views leave out)
 * that fall under the view's range, event types and filter.
 */
final class BrokenTableModelBuilder extends ViewModelBuilder<List<IEvent>> {
	BrokenTableModelBuilder(IServiceLocator serviceLocator, ColumnDescriptorRepository repository,
			ComponentDescriptor cd) {
		super(serviceLocator, cd);
	}

	@Override
	protected List<IEvent> buildModel(IView view, IProgressMonitor monitor) {
		SimpleView broken = new SimpleView(
				((FlightRecording) getServiceLocator().getService(FlightRecording.class)).getBrokenEvents());
		// The range, event types and filter are copied before iterating, so the broken events are
		// narrowed by the same settings as the view being shown.
		broken.setRange(view.getRange());
		broken.setEventTypes(view.getEventTypes());
		broken.setFilter(view.getFilter());
		List<IEvent> events = new ArrayList<IEvent>();
		broken.forEach(events::add);
		return events;
	}
}
