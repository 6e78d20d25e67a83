/*
 * Builds the histogram model on each view build. It reads the current column repository and makes
 * one gatherer per bucket from a factory. It then walks the view's events once, putting each event
 * into the bucket of its group-by value. After the walk, every gatherer's values are added to one
 * normalizer that all buckets hold, so they share the same column sums. The model keeps the
 * factory and the view so that selected buckets can later be iterated back into events.
 */
package com.lansatra.mc.flightrecorder.ui.components.histogram;

import com.lansatra.mc.components.ui.services.IServiceLocator;
import com.lansatra.mc.flightrecorder.spi.EventOrder;
import com.lansatra.mc.flightrecorder.spi.IEvent;
import com.lansatra.mc.flightrecorder.spi.IView;
import com.lansatra.mc.flightrecorder.ui.ViewModelBuilder;
import com.lansatra.mc.flightrecorder.ui.components.column.Gatherer;
import com.lansatra.mc.flightrecorder.ui.components.column.GathererFactory;
import com.lansatra.mc.flightrecorder.ui.components.column.RetriverHolder;
import com.lansatra.mc.flightrecorder.ui.components.histogram.tracetree.Normalizer;
import com.lansatra.mc.flightrecorder.ui.messages.internal.Messages;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Gathers the view's events into one bucket per group-by value, in the order first met, with the
 * repository as it is when the build starts. Past the maximum count, new values go to one "other"
 * bucket.
 */
final class HistogramModelBuilder extends ViewModelBuilder<HistogramModel> {
	private final Supplier<HistogramColumnDescriptorRepository> m_repository;

	HistogramModelBuilder(IServiceLocator serviceLocator, String name,
			Supplier<HistogramColumnDescriptorRepository> repository) {
		super(serviceLocator, name);
		m_repository = repository;
	}

	@Override
	protected HistogramModel buildModel(IView view, IProgressMonitor monitor) {
		HistogramColumnDescriptorRepository repository = m_repository.get();
		GathererFactory factory = new GathererFactory(getServiceLocator(), repository);
		// One flag per column descriptor, in the repository's order, so that the normalizer's
		// column index n matches descriptor n.
		boolean[] normalize = new boolean[repository.getColumnDescriptors().size()];
		for (int n = 0; n < normalize.length; n++) {
			normalize[n] = repository.getColumnDescriptors().get(n).getNormalize();
		}
		Normalizer normalizer = new Normalizer(normalize);
		// Ascending order is asked for only when some gatherer needs its values sorted; otherwise
		// the view may deliver events in any order.
		view.setOrder(factory.needsSortedValues() ? EventOrder.ASCENDING : EventOrder.ANY);
		// Insertion order keeps buckets in the order their keys were first met, and that becomes
		// the row order of the model.
		Map<Object, HistogramItem> items = new LinkedHashMap<Object, HistogramItem>();
		List<Gatherer> gatherers = new ArrayList<Gatherer>();
		HistogramItem other = null;
		for (IEvent event : view) {
			if (monitor.isCanceled()) {
				// A cancelled build yields no model at all, rather than a partial one.
				return null;
			}
			RetriverHolder holder = factory.getRetrievers(event.getEventType());
			// Events without a group-by value belong to no bucket; the iterators never match them.
			Object key = holder == null || holder.getGroupBy() == null ? null : holder.getGroupBy().getValue(event);
			if (key == null) {
				continue;
			}
			HistogramItem item = items.get(key);
			if (item == null) {
				// Example with a maximum count of 3 and keys A, B, C, D, A, E: A, B and C get
				// their own buckets, the second A joins its bucket, and D and E both go to other.
				// A maximum of 0 sends every key to other.
				if (items.size() < repository.getMaximumCount()) {
					gatherers.add(factory.createGatherer());
					items.put(key, item = new HistogramItem(key, gatherers.get(gatherers.size() - 1), normalizer));
				} else {
					if (other == null) {
						gatherers.add(factory.createGatherer());
						other = HistogramItem.createOther(gatherers.get(gatherers.size() - 1), normalizer);
						// The other bucket and the overflow message are created once, on the first
						// key that does not fit.
						setLastBuildMessage(Messages.HISTOGRAM_MODEL_OVERFLOW_TEXT);
					}
					item = other;
				}
			}
			item.add(holder, event);
		}
		// Totals are summed only after every event is gathered, over all buckets including other,
		// so each column's total covers all rows.
		for (Gatherer gatherer : gatherers) {
			normalizer.addToTotals(gatherer.getValues());
		}
		List<HistogramItem> result = new ArrayList<HistogramItem>(items.values());
		// Other, when present, is always the last row.
		if (other != null) {
			result.add(other);
		}
		return new HistogramModel(result, factory, view);
	}
}
