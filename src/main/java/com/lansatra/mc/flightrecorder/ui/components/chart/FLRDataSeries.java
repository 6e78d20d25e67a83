package com.lansatra.mc.flightrecorder.ui.components.chart;

import com.lansatra.mc.components.ui.services.IServiceLocator;
import com.lansatra.mc.flightrecorder.api.AndFilter;
import com.lansatra.mc.flightrecorder.api.EventOrder;
import com.lansatra.mc.flightrecorder.api.Range;
import com.lansatra.mc.flightrecorder.api.RangeSelection;
import com.lansatra.mc.flightrecorder.spi.IEventTypeView;
import com.lansatra.mc.flightrecorder.spi.IRange;
import com.lansatra.mc.flightrecorder.spi.IRangeFilter;
import com.lansatra.mc.flightrecorder.spi.IRangeHolder;
import com.lansatra.mc.flightrecorder.ui.common.OperativeSetFilterDescription;
import com.lansatra.mc.flightrecorder.ui.components.operativeset.model.NotOperativeSetFilter;
import com.lansatra.mc.flightrecorder.ui.components.operativeset.model.OperativeSetFilter;
import com.lansatra.mc.greychart.ui.model.DataSeriesDescriptor;
import com.lansatra.mc.greychart.ui.model.Style;

import java.util.Iterator;

import se.hirt.greychart.data.AbstractDataSeries;
import se.hirt.greychart.data.DataSeries;
import se.hirt.greychart.data.IXYData;

/**
 * Flight recorder data series.
 */
@SuppressWarnings("restriction")
public final class FLRDataSeries extends AbstractDataSeries implements DataSeries {

	/**
	 * The service locator
	 */
	private final IServiceLocator m_serviceLocator;

	/**
	 * The data series descriptor
	 */
	private final DataSeriesDescriptor m_dataseriesDescriptor;

	/**
	 * The event type view
	 */
	private final IEventTypeView m_eventTypeView;

	/**
	 * Constructor
	 */
	public FLRDataSeries(
		IServiceLocator serviceLocator,
		DataSeriesDescriptor dataseriesDescriptor,
		IEventTypeView eventTypeView) {
		m_serviceLocator = serviceLocator;
		m_dataseriesDescriptor = dataseriesDescriptor;
		m_eventTypeView = eventTypeView;
	}

	/**
	 * Every call reconfigures the same view instance and then wraps it. The view therefore holds
	 * the range, types, filter and order of the latest call.
	 */
	public Iterator<IXYData> createIterator(long startTime, long endTime) {
		m_eventTypeView.setRange(createRange(startTime, endTime));
		m_eventTypeView.setEventTypes(FLRDescriptorToolkit.createAcceptor(m_serviceLocator, m_dataseriesDescriptor)
				.getAcceptedSet());
		m_eventTypeView.setExpansion(RangeSelection.EXPANDED);
		m_eventTypeView.setFilter(createFilter(m_dataseriesDescriptor));
		m_eventTypeView.setOrder(createOrder(m_dataseriesDescriptor));
		return new FliteredFLRIterator(m_eventTypeView, m_dataseriesDescriptor);
	}

	/**
	 * Always reports data, even when the iterator yields no points.
	 */
	public boolean hasData() {
		return true;
	}

	private IRange createRange(long startTime, long endTime) {
		if (FLRDescriptorToolkit.hasFilterExpression(m_dataseriesDescriptor)) {
			// With a filter expression, data is gathered across all times.
			return IRange.INFINITE_RANGE;
		}

		return new Range(startTime, endTime);
	}

	private EventOrder createOrder(DataSeriesDescriptor descriptor) {
		if ((descriptor.getStyle() == Style.DENSITY) || (descriptor.getStyle() == Style.DENSITY_INTEGRATING)) {
			// Density graphs take events in any order.
			return EventOrder.DONT_CARE;
		} else {
			// Other graphs fetch events in ascending time order.
			return EventOrder.ORDER_BY_TIME_ASCENDING;
		}
	}

	/**
	 * Combines the operative set filter with the value expression filter. An empty or unparsable
	 * expression leaves only the operative set filter.
	 */
	private IRangeFilter createFilter(DataSeriesDescriptor descriptor) {
		IRangeFilter operativeSetFilter = createOperativeFilter(FLRDescriptorToolkit.getOperativeSet(descriptor));
		IRangeFilter valueExpressionFilter = ExpressionFilterFactory.createFilter(FLRDescriptorToolkit
				.getFilterExpression(descriptor));
		if (valueExpressionFilter != null) {
			// This identity check against the shared always-true filter avoids wrapping it in an
			// AndFilter that would add nothing.
			if (operativeSetFilter == IRangeHolder.ALWAYS_TRUE_FILTER) {
				return valueExpressionFilter;
			} else {
				return new AndFilter(operativeSetFilter, valueExpressionFilter);
			}
		} else {
			return operativeSetFilter;
		}
	}

	/**
	 * Any other description, including null, means no operative set restriction.
	 */
	private IRangeFilter createOperativeFilter(OperativeSetFilterDescription od) {
		if (od == OperativeSetFilterDescription.ONLY_NOT_OPERATIVE_SET) {
			return new NotOperativeSetFilter();
		} else if (od == OperativeSetFilterDescription.ONLY_OPERATIVE_SET) {
			return new OperativeSetFilter();
		} else {
			return IRangeHolder.ALWAYS_TRUE_FILTER;
		}
	}
}
