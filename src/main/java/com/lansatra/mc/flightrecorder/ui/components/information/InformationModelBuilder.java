/*
 * Computes the information component's values in one pass over the view. It makes one aggregator
 * per descriptor and feeds each one the event's value of that descriptor's attribute. It tracks
 * the earliest start and latest end timestamps, then turns the aggregates into a map, optionally
 * as rates.
 */
package com.lansatra.mc.flightrecorder.ui.components.information;

import com.lansatra.mc.components.ui.components.ComponentDescriptor;
import com.lansatra.mc.components.ui.services.IServiceLocator;
import com.lansatra.mc.flightrecorder.spi.EventOrder;
import com.lansatra.mc.flightrecorder.spi.IEvent;
import com.lansatra.mc.flightrecorder.spi.IView;
import com.lansatra.mc.flightrecorder.ui.ViewModelBuilder;
import com.lansatra.mc.flightrecorder.ui.components.aggregators.AggregatorFactory;
import com.lansatra.mc.flightrecorder.ui.components.aggregators.IAggregator;
import com.lansatra.mc.flightrecorder.ui.components.aggregators.ISortedAggregator;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Aggregates descriptor n's attribute over the view with that descriptor's aggregator, into the
 * model entry keyed Integer.toString(n). With derivative, a numeric aggregate is divided by the
 * seconds the aggregated events span, giving a rate per second.
 */
public class InformationModelBuilder<D extends InformationDescriptor> extends ViewModelBuilder<Map<String, Object>> {
	private final List<D> m_descriptors;
	private final boolean m_derivative;

	public InformationModelBuilder(IServiceLocator serviceLocator, List<D> descriptors, ComponentDescriptor cd,
			boolean derivative) {
		super(serviceLocator, cd);
		m_descriptors = descriptors;
		m_derivative = derivative;
	}

	@Override
	protected Map<String, Object> buildModel(IView view, IProgressMonitor monitor) {
		IAggregator[] aggregators = new IAggregator[m_descriptors.size()];
		String[] attributes = new String[aggregators.length];
		// The view is sorted ascending if any one aggregator is sorted, since all aggregators
		// share the single pass.
		boolean sorted = false;
		for (int n = 0; n < aggregators.length; n++) {
			attributes[n] = m_descriptors.get(n).getAttributeIdentifier();
			aggregators[n] = AggregatorFactory.createAggregator(
					AggregatorFactory.createAggregatorDescriptor(m_descriptors.get(n).getAggregatorIdentifier()));
			sorted |= aggregators[n] instanceof ISortedAggregator;
		}
		view.setOrder(sorted ? EventOrder.ASCENDING : EventOrder.ANY);
		// With no events, start stays above end, so no rate is computed.
		long start = Long.MAX_VALUE;
		long end = Long.MIN_VALUE;
		for (IEvent event : view) {
			if (monitor.isCanceled()) {
				// Cancelling stops the walk but still returns the aggregates of the events seen so
				// far.
				break;
			}
			start = Math.min(start, event.getStartTimestamp());
			end = Math.max(end, event.getEndTimestamp());
			for (int n = 0; n < aggregators.length; n++) {
				aggregators[n].add(event.getValue(attributes[n]));
			}
		}
		Map<String, Object> model = new HashMap<String, Object>();
		for (int n = 0; n < aggregators.length; n++) {
			Object value = aggregators[n].getValue();
			// The end > start test also skips a zero span, where all events share one instant.
			if (m_derivative && value instanceof Number && end > start) {
				// Example: a sum of 500 over events spanning 2e9 timestamp units gives 500 * 1e9 /
				// 2e9 = 250; the 1e9 factor treats the span as nanoseconds.
				value = ((Number) value).doubleValue() * 1e9 / (end - start);
			}
			model.put(Integer.toString(n), value);
		}
		return model;
	}
}
