/*
 * Collects a view's events into the list behind the event table. It checks for cancellation at
 * intervals and stops at a fixed row limit, recording a message when the limit is reached.
 */
package com.lansatra.mc.flightrecorder.ui.components.eventtable;

import com.lansatra.mc.components.ui.components.ComponentDescriptor;
import com.lansatra.mc.components.ui.services.IServiceLocator;
import com.lansatra.mc.flightrecorder.spi.IEvent;
import com.lansatra.mc.flightrecorder.spi.IView;
import com.lansatra.mc.flightrecorder.ui.ViewModelBuilder;
import com.lansatra.mc.flightrecorder.ui.components.column.ColumnDescriptorRepository;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;

final class TableModelBuilder extends ViewModelBuilder<List<IEvent>> {
	private static final int MAX_TABLE_ROWS = 100000;
	private static final int CANCEL_CHECK_EVERY_X = 10000;

	public TableModelBuilder(
			IServiceLocator serviceLocator,
			ColumnDescriptorRepository columnDescriptorRepository,
			ComponentDescriptor cd) {
		super(serviceLocator, cd.getName());
	}

	@Override
	protected List<IEvent> buildModel(IView view, IProgressMonitor monitor) {
		List<IEvent> list = new ArrayList<IEvent>();
		int counter = 0;
		for (IEvent wrappedEvent : view) {
			list.add(wrappedEvent);
			// The counter is post-incremented, so the check runs on the 1st, 10001st, 20001st
			// event and so on. Cancelling returns the events collected so far.
			if ((counter++) % CANCEL_CHECK_EVERY_X == 0) {
				if (monitor.isCanceled()) {
					return list;
				}
			}
			// After the increment, counter equals the list size, so exactly 100000 events are
			// kept. A view with exactly 100000 events also gets the message.
			if (counter == MAX_TABLE_ROWS) {
				setLastBuildMessage("Too many events to fit table. Will only show the first "
						+ MAX_TABLE_ROWS);
				break;
			}
		}
		return list;
	}
}
