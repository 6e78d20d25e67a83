package com.lansatra.mc.flightrecorder.ui.components.multichart;

import com.lansatra.mc.components.ui.services.IServiceLocator;
import com.lansatra.mc.flightrecorder.spi.EventOrder;
import com.lansatra.mc.flightrecorder.spi.IEvent;
import com.lansatra.mc.flightrecorder.spi.IEventType;
import com.lansatra.mc.flightrecorder.spi.IView;
import com.lansatra.mc.flightrecorder.ui.ViewModelBuilder;
import com.lansatra.mc.flightrecorder.ui.components.chart.model.FLRChartDescriptor;
import com.lansatra.mc.flightrecorder.ui.components.chart.model.FLRDescriptorToolkit;
import com.lansatra.mc.greychart.ui.model.DataSeriesDescriptor;

import java.util.HashSet;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Groups the events of the series' event types by their group-by value, in ascending time, since
 * each key's series keeps only points whose x does not decrease.
 */
class ContentProviderBuilder extends ViewModelBuilder<ChartContentProvider> {
	private final FLRChartDescriptor m_chartDescriptor;

	public ContentProviderBuilder(IServiceLocator serviceLocator, FLRChartDescriptor chartDescriptor, String name) {
		super(serviceLocator, name);
		m_chartDescriptor = chartDescriptor;
	}

	@Override
	protected ChartContentProvider buildModel(IView view, IProgressMonitor monitor) {
		Set<IEventType> types = new HashSet<IEventType>();
		for (DataSeriesDescriptor dsd : m_chartDescriptor.getDataSeriesDescriptors()) {
			types.addAll(FLRDescriptorToolkit.createAcceptor(getServiceLocator(), dsd).getAcceptedSet());
		}
		// The view given may wrap the builder's own view, which is read when it is iterated.
		getView().setEventTypes(types);
		getView().setOrder(EventOrder.ASCENDING);
		ChartContentProvider provider = new ChartContentProvider(m_chartDescriptor);
		for (IEvent e : view) {
			if (monitor.isCanceled()) {
				break;
			}
			provider.addEvent(e);
		}
		return provider;
	}
}
