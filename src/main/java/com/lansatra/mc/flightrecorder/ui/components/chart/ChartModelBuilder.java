/*
 * Builds greychart XY charts from a flight recorder chart descriptor: it drops disabled series,
 * wires each remaining series to a data provider over the shared view, and configures the X axis
 * plus a left and a right Y axis from the descriptor. The builder keeps a private copy of the
 * descriptor and hands out further copies through createLocalChartDescriptor, taken under the
 * copy's own lock. Size, range and the disabled set may be written from other threads, hence the
 * volatile fields and the synchronized set. getGraphConfig maps each series style to the
 * identifiers, rendering mode, event order and expansion that the data series and the renderer
 * both read.
 */
package com.lansatra.mc.flightrecorder.ui.components.chart;

import com.lansatra.mc.common.persistence.PersistenceToolkit;
import com.lansatra.mc.common.unit.UnitDescriptor;
import com.lansatra.mc.common.unit.UnitLookup;
import com.lansatra.mc.components.ui.services.IServiceLocator;
import com.lansatra.mc.flightrecorder.spi.EventOrder;
import com.lansatra.mc.flightrecorder.spi.Expansion;
import com.lansatra.mc.flightrecorder.spi.IEvent;
import com.lansatra.mc.flightrecorder.spi.IEventType;
import com.lansatra.mc.flightrecorder.spi.ITimeRange;
import com.lansatra.mc.flightrecorder.spi.IView;
import com.lansatra.mc.flightrecorder.ui.ViewModelBuilder;
import com.lansatra.mc.flightrecorder.ui.components.chart.model.FLRChartDescriptor;
import com.lansatra.mc.flightrecorder.ui.components.chart.model.FLRDataSeries;
import com.lansatra.mc.flightrecorder.ui.components.chart.model.FLRDescriptorToolkit;
import com.lansatra.mc.flightrecorder.ui.components.chart.model.GraphConfig;
import com.lansatra.mc.flightrecorder.util.TimeRange;
import com.lansatra.mc.greychart.ui.model.DataSeriesDescriptor;
import com.lansatra.mc.greychart.ui.model.Style;
import com.lansatra.mc.greychart.ui.model.XAxisDescriptor;
import com.lansatra.mc.greychart.ui.model.YAxisDescriptor;
import com.lansatra.mc.greychart.ui.views.chart.FieldFormatter;
import com.lansatra.mc.ui.UIPlugin;

import java.awt.Point;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import se.hirt.greychart.YAxis;
import se.hirt.greychart.YAxis.Position;
import se.hirt.greychart.data.DataSeries;
import se.hirt.greychart.data.DataSeriesDescriptor.RenderingMode;
import se.hirt.greychart.data.ITimestampedData;
import se.hirt.greychart.impl.DefaultDataSeriesDescriptor;
import se.hirt.greychart.impl.DefaultXYGreyChart;
import se.hirt.greychart.impl.DefaultXYLineRenderer;
import se.hirt.greychart.impl.DefaultYAxis;
import se.hirt.greychart.impl.EmptyTitleRenderer;
import se.hirt.greychart.impl.NanosXAxis;
import se.hirt.greychart.impl.TimestampFormatter;
import se.hirt.greychart.impl.TimestampedDataProvider;

public abstract class ChartModelBuilder<T> extends ViewModelBuilder<T>{

	/**
	 * Private copy taken in the constructor; it is read only inside createLocalChartDescriptor,
	 * under its own monitor.
	 */
	private final FLRChartDescriptor m_descriptor;

	/**
	 * Holds ids of the series left out of the next chart that createNewChart builds. It is
	 * synchronized because setEnabled can run on a different thread from the one building the
	 * chart.
	 */
	protected Set<String> disabled = Collections.synchronizedSet(new HashSet<>());

	/**
	 * Starts at 1x1, and setSize clamps each side to at least 1, so readers never see a zero or
	 * negative dimension.
	 */
	private volatile Point m_size = new Point(1, 1);

	/**
	 * Range stored by setRange and returned by getRange; it is null until the first setRange call.
	 */
	private volatile ITimeRange m_newRange;

	public ChartModelBuilder(IServiceLocator serviceLocator,
			FLRChartDescriptor chartDescriptor, String name) {
		super(serviceLocator, name);

		// This runs before the copy is taken, so whatever ids ensureId sets on the caller's
		// descriptors are already present when they are copied; setEnabled and createNewChart
		// match series by these ids.
		for (DataSeriesDescriptor dsd : chartDescriptor
				.getDataSeriesDescriptors()) {
			dsd.ensureId();
		}
		m_descriptor = (FLRChartDescriptor) PersistenceToolkit
				.createCopy(chartDescriptor);
	}

	protected ITimeRange getRange() {
		return m_newRange;
	}

	public void setSize(int width, int height) {
		// Example: setSize(0, -5) stores (1, 1), while setSize(800, 600) is stored as given. A new
		// Point is assigned rather than mutated, so a reader on another thread sees a whole pair.
		m_size = new Point(Math.max(1, width), Math.max(1, height));
	}

	protected Point getSize() {
		return m_size;
	}

	public void setRange(ITimeRange range) {
		m_newRange = range;
	}

	protected FLRChartDescriptor createLocalChartDescriptor() {
		// Locking on the stored descriptor serializes copies made from different threads.
		synchronized (m_descriptor) {
			return (FLRChartDescriptor) PersistenceToolkit
					.createCopy(m_descriptor);
		}
	}

	/**
	 * Only the id is kept, so any descriptor with the same id toggles the same series. Adding an
	 * id that is already present, or removing an absent one, changes nothing. The change takes
	 * effect on the next createNewChart call, not on charts already built.
	 */
	public void setEnabled(DataSeriesDescriptor dsd, boolean enabled) {
		if (enabled) {
			disabled.remove(dsd.getId());
		} else {
			disabled.add(dsd.getId());
		}
	}

	/**
	 * Returns false as soon as one series style disallows selection, which in getGraphConfig means
	 * DISTRIBUTION or COUNT_LESS_THAN. A chart with no series returns true.
	 */
	protected boolean getAllowChartSelection(FLRChartDescriptor chartDescriptor) {
		for (DataSeriesDescriptor dsd : chartDescriptor
				.getDataSeriesDescriptors()) {
			GraphConfig chartConfig = getGraphConfig(
					chartDescriptor.getXAxis(), dsd);
			if (!chartConfig.allowSelection) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Mutates the shared view: it sets the view's range and narrows its event types to the union
	 * of the types accepted by every series, then scans the view for the largest X value. The view
	 * keeps this range and type set after the call, and the returned range always starts at zero.
	 */
	protected ITimeRange findRange(ITimeRange range, FLRChartDescriptor chart) {
		IView view = getView();
		view.setRange(range);

		// Get all types
		Set<IEventType> allTypes = new HashSet<>();
		for (DataSeriesDescriptor dsd : chart.getDataSeriesDescriptors()) {
			allTypes.addAll(FLRDescriptorToolkit.createAcceptor(
					getServiceLocator(), dsd).getAcceptedSet());
		}
		view.setEventTypes(allTypes);

		// Find the maximum of the x data source
		String identifier = FLRDescriptorToolkit.getXDataSource(chart
				.getXAxis());
		// "(duration)" on the X axis means the range comes from event durations rather than from a
		// named value.
		if ("(duration)".equals(identifier)) {
			return findDurationRange(view);
		} else {
			return findXRange(view, identifier);
		}
	}

	private ITimeRange findXRange(IView view, final String identifier) {
		// Values that are not Numbers, including null, are skipped. If no event yields a number,
		// the range falls back to 0..1 so it is never empty. Example: values 5, "x" and 12 give
		// 0..12.
		long max = Long.MIN_VALUE;
		for (IEvent e : view) {
			Object o = e.getValue(identifier);
			if (o instanceof Number) {
				max = Math.max(((Number) o).longValue(), max);
			}
		}
		if (max == Long.MIN_VALUE) {
			return new TimeRange(0, 1);
		} else {
			return new TimeRange(0, max);
		}
	}

	private ITimeRange findDurationRange(IView view) {
		// Every event counts here. With no events the method returns a fixed fallback span
		// instead. Example: durations 3 and 7 give 0..7.
		long max = Long.MIN_VALUE;
		for (IEvent e : view) {
			max = Math.max(e.getDuration(), max);
		}
		if (max == Long.MIN_VALUE) {
			return new TimeRange(0, 1000000000L);
		} else {
			return new TimeRange(0, max);
		}
	}

	/**
	 * Any position other than LEFT maps to the right-hand descriptor.
	 */
	private YAxisDescriptor getAxisDescriptor(FLRChartDescriptor cd, YAxis y) {
		if (y.getPosition() == Position.LEFT) {
			return cd.getLeftYAxis();
		} else {
			return cd.getRightYAxis();
		}
	}

	/**
	 * Series are added in the same order as the descriptors. createNewChart depends on this order
	 * to match series back to descriptors by position.
	 */
	protected TimestampedDataProvider createDataProvider(
			List<DataSeriesDescriptor> descriptors, XAxisDescriptor xAxis) {

		TimestampedDataProvider provider = new TimestampedDataProvider();

		for (DataSeriesDescriptor descriptor : descriptors) {
			// Each series gets its own GraphConfig, so its style decides how FLRDataSeries reads
			// the view. All series read from the same view returned by getView.
			GraphConfig gc = getGraphConfig(xAxis, descriptor);
			provider.addDataSeries(new FLRDataSeries(getServiceLocator(),
					getView(), gc, descriptor));
		}
		return provider;
	}

	/**
	 * Creates a new chart for the given descriptor and range.
	 */
	public DefaultXYGreyChart<ITimestampedData> createNewChart(
			FLRChartDescriptor chartDescriptor, ITimeRange range) {

		// Left series are collected first and right series after, and the provider is built from
		// that concatenation. The loop further down relies on this order: an index below leftCount
		// marks a left series. Disabled series are dropped from both lists before they are
		// counted.
		List<DataSeriesDescriptor> leftDescriptors = new ArrayList<>();
		for (DataSeriesDescriptor descriptor : chartDescriptor.getLeftYAxis()
				.getDataSeries()) {
			if (!disabled.contains(descriptor.getId())) {
				leftDescriptors.add(descriptor);
			}
		}
		List<DataSeriesDescriptor> rightDescriptors = new ArrayList<>();
		for (DataSeriesDescriptor descriptor : chartDescriptor.getRightYAxis()
				.getDataSeries()) {
			if (!disabled.contains(descriptor.getId())) {
				rightDescriptors.add(descriptor);
			}
		}
		List<DataSeriesDescriptor> allDsd = new ArrayList<>();
		allDsd.addAll(leftDescriptors);
		allDsd.addAll(rightDescriptors);

		TimestampedDataProvider tProvider = createDataProvider(allDsd,
				chartDescriptor.getXAxis());

		// createChart already installs an X axis and left and right Y axes. Below, the Y axes are
		// configured in place, while the X axis is replaced.
		DefaultXYGreyChart<ITimestampedData> chart = createChart();

		chart.setDataSeriesProvider(tProvider);

		// Set up the X-axis
		NanosXAxis nanosAxis = new NanosXAxis(chart);
		// A fresh X axis replaces the default one from createChart and takes its options from the
		// descriptor.
		XAxisDescriptor xAxisDescriptor = chartDescriptor.getXAxis();
		((DefaultXYLineRenderer) chart.getSeriesPlotRenderer())
				.setExtrapolateMissingData(chartDescriptor.getXAxis()
						.getExtrapolateMissingData());
		nanosAxis.setPaintGridLinesEnabled(xAxisDescriptor.getShowGridLines());
		nanosAxis.setTickMarksEnabled(xAxisDescriptor.getShowTickMarks());
		nanosAxis.setVisible(xAxisDescriptor.getVisible());
		nanosAxis.setTitle(xAxisDescriptor.getTitle());
		// The axis spans the range argument, not the range stored by setRange.
		nanosAxis.setRange(range.getStartTimestamp(), range.getEndTimestamp());
		// Timestamp formatting is used unless some series has DISTRIBUTION or COUNT_LESS_THAN
		// style. For those styles, X values are field values and are formatted with the X axis
		// unit.
		if (hasTimeStampXAxis(chartDescriptor)) {
			TimestampFormatter ntf = TimestampFormatter
					.createNanoTimestampFormatter();
			nanosAxis.setFormatter(ntf);
		} else {
			nanosAxis.setFormatter(new FieldFormatter(chartDescriptor
					.getXAxis().getUnit()));
			nanosAxis.setTitle(chartDescriptor.getXAxis().getTitle());
		}
		chart.setXAxis(nanosAxis);

		// Set up the Y-axis
		YAxis yaxis[] = chart.getYAxis();
		YAxis leftYAxis = null;
		YAxis rightYAxis = null;
		// Each axis from createChart is styled from the descriptor for its side and remembered by
		// position, so the series below can be assigned to it.
		for (YAxis y : yaxis) {
			YAxisDescriptor axisDescriptor = getAxisDescriptor(chartDescriptor,
					y);
			y.setTitle(axisDescriptor.getTitle());
			y.setVisible(axisDescriptor.getVisible());
			y.setMinimumWidth(axisDescriptor.getMinimumWidth());
			((DefaultYAxis) y).setPaintGridLinesEnabled(axisDescriptor
					.getShowGridLines());
			((DefaultYAxis) y).setTickMarksEnabled(axisDescriptor
					.getShowTickMarks());
			((DefaultYAxis) y).setNumberOfTicks(6);
			((DefaultYAxis) y).setTitleLegendEnabled(axisDescriptor
					.getShowTitleLegend());
			((DefaultYAxis) y).setAlwaysShowZero(axisDescriptor
					.getAlwaysShowZero());
			((DefaultYAxis) y).setAutoPadding(axisDescriptor.getAutoPad() ? 0.1
					: 0.0d);
			((DefaultYAxis) y).setFormatter(new FieldFormatter(axisDescriptor
					.getUnit()));
			((DefaultYAxis) y).setContentType(getContentType(axisDescriptor
					.getUnit()));
			((DefaultYAxis) y).setTickDensity(axisDescriptor.getTickDensity());
			// Percentage axes drop auto ranging for a fixed 0 to 1 span and use 5 ticks in place
			// of the 6 set above. These calls come after the generic setup so that they override
			// it.
			if (axisDescriptor.getUnit().getDisplayUnit().getContentType()
					.equals(UnitLookup.PERCENTAGE)) {
				((DefaultYAxis) y).setAutoRangeEnabled(false);
				((DefaultYAxis) y).setRange(0, 1);
				((DefaultYAxis) y).setNumberOfTicks(5);
			}
			if (y.getPosition() == Position.LEFT) {
				leftYAxis = y;
			} else if (y.getPosition() == Position.RIGHT) {
				rightYAxis = y;
			}
		}

		// Example: with 2 left and 1 right series enabled, leftCount is 2. Indices 0 and 1 then
		// take leftDescriptors on the left axis, and index 2 takes rightDescriptors.get(0) on the
		// right axis. This relies on tProvider returning series in the order they were added.
		int index = 0;
		int leftCount = leftDescriptors.size();

		for (DataSeries<ITimestampedData> ds : tProvider.getDataSeries()) {

			DataSeriesDescriptor dsd;
			DefaultYAxis currentYAxis;
			if (index < leftCount) {
				dsd = leftDescriptors.get(index);
				currentYAxis = (DefaultYAxis) leftYAxis;
			} else {
				dsd = rightDescriptors.get(index - leftCount);
				currentYAxis = (DefaultYAxis) rightYAxis;
			}

			DefaultDataSeriesDescriptor greyDescriptor = new DefaultDataSeriesDescriptor();
			// Top and bottom colors are passed only for filled series and are null otherwise; the
			// line color is always set.
			greyDescriptor
					.setTopColor(dsd.getFilled() ? dsd.getTopColor()
							.getAWTColor() : null);
			greyDescriptor.setBottomColor(dsd.getFilled() ? dsd
					.getBottomColor().getAWTColor() : null);
			greyDescriptor.setLineColor(dsd.getLineColor().getAWTColor());
			greyDescriptor.setName(dsd.getName());
			greyDescriptor.setDescription(dsd.getDescription());
			GraphConfig gc = getGraphConfig(chartDescriptor.getXAxis(), dsd);
			greyDescriptor.setMode(gc.renderingMode);
			greyDescriptor.setStacking(dsd.getStack());
			greyDescriptor.setDrawLine(dsd.getDrawLine());
			greyDescriptor.setYAxis(currentYAxis);
			// The bucket count comes from the X axis descriptor, so every series in the chart uses
			// the same one.
			greyDescriptor.setBucketCount(xAxisDescriptor.getBucketCount());
			chart.setDescriptor(ds, greyDescriptor);
			index++;
		}

		chart.setXAxis(chart.getXAxis());
		return chart;
	}

	/**
	 * A chart with no series counts as having a timestamp X axis.
	 */
	protected boolean hasTimeStampXAxis(FLRChartDescriptor chartDescriptor) {
		for (DataSeriesDescriptor dsd : chartDescriptor
				.getDataSeriesDescriptors()) {
			if ((dsd.getStyle() == Style.DISTRIBUTION)
					|| (dsd.getStyle() == Style.COUNT_LESS_THAN)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Maps the display content type of a unit to the tag given to the Y axis: memory gives
	 * "bytes", count and index give "count", timestamp and timespan give "time", and anything else
	 * gives "unknown".
	 */
	private String getContentType(UnitDescriptor unit) {
		if (unit.getDisplayUnit().getContentType().equals(UnitLookup.MEMORY)) {
			return "bytes";
		} else if (unit.getDisplayUnit().getContentType()
				.equals(UnitLookup.COUNT)
				|| unit.getDisplayUnit().getContentType()
						.equals(UnitLookup.INDEX)) {
			return "count";
		} else if (unit.getDisplayUnit().getContentType()
				.equals(UnitLookup.TIMESTAMP)
				|| unit.getDisplayUnit().getContentType()
						.equals(UnitLookup.TIMESPAN)) {
			return "time";
		} else {
			return "unknown";
		}
	}

	private static DefaultXYGreyChart<ITimestampedData> createChart() {
		DefaultXYGreyChart<ITimestampedData> chart = new DefaultXYGreyChart<ITimestampedData>();
		chart.setXAxis(createNanoAxis(chart));
		chart.addYAxis(createYAxis(chart, Position.LEFT));
		chart.addYAxis(createYAxis(chart, Position.RIGHT));
		chart.setAntialiasingEnabled(true);
		chart.setTitleRenderer(new EmptyTitleRenderer(chart, 5));
		// Data changes do not trigger a chart update, but axis changes do.
		chart.setAutoUpdateOnDataChange(false);
		chart.setAutoUpdateOnAxisChange(true);
		// This call decides antialiasing from the UI preference, overriding the true set earlier.
		chart.setAntialiasingEnabled(isUsingAntialiasing());
		return chart;
	}

	private static boolean isUsingAntialiasing() {
		return UIPlugin.getDefault().getPreferenceStore()
				.getBoolean("graphics.antialiasing");
	}

	private static DefaultYAxis createYAxis(
			DefaultXYGreyChart<ITimestampedData> chart, Position position) {
		DefaultYAxis yAxis = new DefaultYAxis(chart);
		// Null min and max together with auto range let the axis size itself from the data, using
		// 10% padding. createNewChart later replaces this padding with 0.1 or 0 according to the
		// descriptor.
		yAxis.setMin(null);
		yAxis.setMax(null);
		yAxis.setAutoPadding(0.1);
		yAxis.setAutoRangeEnabled(true);
		yAxis.setPosition(position);
		return yAxis;
	}

	private static NanosXAxis createNanoAxis(
			DefaultXYGreyChart<ITimestampedData> chart) {
		NanosXAxis nan = new NanosXAxis(chart);
		nan.setTickMarksEnabled(true);
		nan.setPaintGridLinesEnabled(true);
		return nan;
	}

	/**
	 * Maps a series style to how its data is read and drawn. A style not listed falls through to
	 * default and returns the config as GraphConfig's constructor leaves it, and
	 * getAllowChartSelection then reads that default.
	 */
	public static GraphConfig getGraphConfig(XAxisDescriptor x,
			DataSeriesDescriptor y) {
		GraphConfig c = new GraphConfig();
		switch (y.getStyle()) {
		// AVERAGING and INTEGRATING request ascending event order; the other styles accept any
		// order.
		case AVERAGING:
			c.name = Style.AVERAGING.name();
			c.renderingMode = RenderingMode.AVERAGING;
			c.xIdentifier = "(endTime)";
			c.yIdentifier = FLRDescriptorToolkit.getYDataSource(y);
			c.eventOrder = EventOrder.ASCENDING;
			c.expansion = Expansion.EXPANDED;
			c.allowSelection = true;
			break;
		case NORMAL:
			c.name = Style.NORMAL.name();
			c.renderingMode = RenderingMode.SUBSAMPLING;
			c.yIdentifier = FLRDescriptorToolkit.getYDataSource(y);
			c.xIdentifier = "(endTime)";
			c.eventOrder = EventOrder.ANY;
			c.expansion = Expansion.EXPANDED;
			c.allowSelection = true;
			break;
		case BAR:
			c.name = Style.BAR.name();
			c.renderingMode = RenderingMode.SUBSAMPLING;
			c.yIdentifier = FLRDescriptorToolkit.getYDataSource(y);
			// BAR leaves the X identifier empty.
			c.xIdentifier = "";
			c.eventOrder = EventOrder.ANY;
			c.expansion = Expansion.EXPANDED;
			c.allowSelection = true;
			break;
		case DENSITY:
			c.name = Style.DENSITY.name();
			c.renderingMode = RenderingMode.DENSITY;
			c.yIdentifier = FLRDescriptorToolkit.getYDataSource(y);
			c.xIdentifier = "(endTime)";
			c.eventOrder = EventOrder.ANY;
			c.expansion = Expansion.EXPANDED;
			c.allowSelection = true;
			break;
		case DENSITY_INTEGRATING:
			c.name = Style.DENSITY_INTEGRATING.name();
			c.renderingMode = RenderingMode.DENSITY_INTEGRATING;
			c.yIdentifier = "(duration)";
			c.xIdentifier = "(startTime)";
			c.eventOrder = EventOrder.ANY;
			c.expansion = Expansion.EXPANDED;
			c.allowSelection = true;
			break;
		case INTEGRATING:
			c.name = Style.INTEGRATING.name();
			c.renderingMode = RenderingMode.INTEGRATING;
			c.xIdentifier = "(startTime)";
			c.yIdentifier = FLRDescriptorToolkit.getYDataSource(y);
			c.eventOrder = EventOrder.ASCENDING;
			c.expansion = Expansion.EXPANDED;
			c.allowSelection = true;
			break;
		// DISTRIBUTION plots the X axis field on X and durations on Y, while COUNT_LESS_THAN plots
		// the X axis field on Y against a zero field on X. Both forbid selection and make
		// hasTimeStampXAxis return false.
		case DISTRIBUTION:
			c.name = Style.DISTRIBUTION.name();
			c.renderingMode = RenderingMode.DENSITY;
			c.yIdentifier = "(duration)";
			c.xIdentifier = FLRDescriptorToolkit.getXDataSource(x);
			c.eventOrder = EventOrder.ANY;
			c.expansion = Expansion.NORMAL;
			c.allowSelection = false;
			break;
		case COUNT_LESS_THAN:
			c.name = Style.COUNT_LESS_THAN.name();
			c.renderingMode = RenderingMode.DENSITY_INTEGRATING;
			c.yIdentifier = FLRDescriptorToolkit.getXDataSource(x);
			c.xIdentifier = FLRDataSeries.ZERO_FIELD.getIdentifier();
			c.eventOrder = EventOrder.ANY;
			c.expansion = Expansion.NORMAL;
			c.allowSelection = false;
			break;
		default:
			break;
		}
		return c;
	}
}
