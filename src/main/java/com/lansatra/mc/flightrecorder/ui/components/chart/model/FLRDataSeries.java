/*
 * Feeds a chart with flight recorder events for one series. createIterator first reconfigures the
 * shared view: the time range, the event types accepted by the series' descriptor, expansion and
 * order from GraphConfig, and a filter that joins the operative set choice with the optional
 * filter expression. It then wraps the view's events in a point iterator. Because every call
 * overwrites the view's settings, the view reflects the most recent request.
 */
package com.lansatra.mc.flightrecorder.ui.components.chart.model;

import com.lansatra.mc.components.ui.services.IServiceLocator;
import com.lansatra.mc.flightrecorder.api.AndFilter;
import com.lansatra.mc.flightrecorder.api.Range;
import com.lansatra.mc.flightrecorder.spi.IEvent;
import com.lansatra.mc.flightrecorder.spi.IField;
import com.lansatra.mc.flightrecorder.spi.ITimeRange;
import com.lansatra.mc.flightrecorder.spi.IView;
import com.lansatra.mc.flightrecorder.spi.IRangeFilter;
import com.lansatra.mc.flightrecorder.spi.IRangeHolder;
import com.lansatra.mc.flightrecorder.ui.common.OperativeSetFilterDescription;
import com.lansatra.mc.flightrecorder.ui.components.chart.ExpressionFilterFactory;
import com.lansatra.mc.flightrecorder.ui.components.operativeset.model.NotOperativeSetFilter;
import com.lansatra.mc.flightrecorder.ui.components.operativeset.model.OperativeSetFilter;
import com.lansatra.mc.flightrecorder.ui.messages.internal.Messages;
import com.lansatra.mc.greychart.ui.model.DataSeriesDescriptor;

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
	 * The x of COUNT_LESS_THAN: 0 for every event. The iterator knows it by its identifier object.
	 */
	public static final IField ZERO_FIELD = new IField() {
		public Object getValue(IEvent event) {
			return Long.valueOf(0);
		}
		public String getIdentifier() {
			return "(zero)"; //$NON-NLS-1$
		}
		public String getName() {
			return Messages.FLR_DATA_SERIES_ZERO_FIELD_VALUE;
		}
		public String getEventTypePath() {
			return ""; //$NON-NLS-1$
		}
		public String getContentType() {
			return "count"; //$NON-NLS-1$
		}
		public boolean isRelational() {
			return false;
		}
		public boolean isSynthetic() {
			return true;
		}
	};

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
	private final IView m_eventTypeView;

	/**
	 * Supplies the view's expansion and event order, and the x and y identifiers for the points.
	 */
	private final GraphConfig m_graphConfig;

	/**
	 * Constructor
	 */
	public FLRDataSeries(
		IServiceLocator serviceLocator,
		IView eventTypeView,
		GraphConfig graphConfig,
		DataSeriesDescriptor dataseriesDescriptor) {
		m_serviceLocator = serviceLocator;
		m_dataseriesDescriptor = dataseriesDescriptor;
		m_eventTypeView = eventTypeView;
		m_graphConfig = graphConfig;
	}

	public Iterator<IXYData> createIterator(long startTime, long endTime) {
		// Each call replaces the range, types, expansion, filter and order set by the previous
		// call.
		m_eventTypeView.setRange(createRange(startTime, endTime));
		m_eventTypeView.setEventTypes(FLRDescriptorToolkit.createAcceptor(m_serviceLocator, m_dataseriesDescriptor)
				.getAcceptedSet());
		m_eventTypeView.setExpansion(m_graphConfig.expansion);
		m_eventTypeView.setFilter(createFilter(m_dataseriesDescriptor));
		m_eventTypeView.setOrder(m_graphConfig.eventOrder);
		return new FliteredFLRIterator(m_eventTypeView.iterator(), m_graphConfig.xIdentifier, m_graphConfig.yIdentifier);
	}

	/**
	 * Always reports data, without consulting the view.
	 */
	public boolean hasData() {
		return true;
	}

	private ITimeRange createRange(long startTime, long endTime) {
		// Any non-empty expression makes startTime and endTime irrelevant.
		if (FLRDescriptorToolkit.hasFilterExpression(m_dataseriesDescriptor)) {
			// With a filter expression, data is gathered across all times.
			return ITimeRange.INFINITE_RANGE;
		}

		return new Range(startTime, endTime);
	}

	private IRangeFilter createFilter(DataSeriesDescriptor descriptor) {
		IRangeFilter operativeSetFilter = createOperativeFilter(FLRDescriptorToolkit.getOperativeSet(descriptor));
		IRangeFilter valueExpressionFilter = ExpressionFilterFactory.createFilter(FLRDescriptorToolkit
				.getFilterExpression(descriptor));
		// A null here means the expression was empty or not of the identifier == 'text' form, so
		// only the operative set filter applies. For example, "" or "x > 3" both fall through.
		if (valueExpressionFilter != null) {
			// When the operative set filter accepts everything, the expression filter is returned
			// alone rather than wrapped in an AndFilter.
			if (operativeSetFilter == IRangeHolder.ALWAYS_TRUE_FILTER) {
				return valueExpressionFilter;
			} else {
				return new AndFilter(operativeSetFilter, valueExpressionFilter);
			}
		} else {
			return operativeSetFilter;
		}
	}

	private IRangeFilter createOperativeFilter(OperativeSetFilterDescription od) {
		// Matches by identity against the two constants; any other description, null included,
		// yields the always-true filter.
		if (od == OperativeSetFilterDescription.ONLY_NOT_OPERATIVE_SET) {
			return new NotOperativeSetFilter();
		} else if (od == OperativeSetFilterDescription.ONLY_OPERATIVE_SET) {
			return new OperativeSetFilter();
		} else {
			return IRangeHolder.ALWAYS_TRUE_FILTER;
		}
	}
}
