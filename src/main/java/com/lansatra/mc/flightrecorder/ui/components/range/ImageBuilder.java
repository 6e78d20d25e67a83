/*
 * Renders a time-series chart into an off-screen AWT image for the range component. updateChart
 * builds a complete new chart from the component's chart descriptor. It adds one data series per
 * series descriptor, limits the x axis to the range stored by setRange, sets up the axes, styles
 * each series, and then swaps the new chart into m_chart. buildModel only paints whatever chart is
 * current at the size stored by setSize, so setRange and updateChart must run first for a new
 * range to appear. m_size and m_chart are volatile and are always replaced whole.
 */
package com.lansatra.mc.flightrecorder.ui.components.range;

import com.lansatra.mc.components.ui.components.ComponentDescriptor;
import com.lansatra.mc.components.ui.services.IServiceLocator;
import com.lansatra.mc.flightrecorder.spi.IEventTypeView;
import com.lansatra.mc.flightrecorder.ui.ViewModelBuilder;
import com.lansatra.mc.flightrecorder.ui.components.chart.FLRDataSeries;
import com.lansatra.mc.greychart.ui.model.ChartDescriptor;
import com.lansatra.mc.greychart.ui.model.DataSeriesDescriptor;
import com.lansatra.mc.greychart.ui.model.Style;
import com.lansatra.mc.greychart.ui.model.YAxisDescriptor;
import com.lansatra.mc.greychart.ui.views.chart.ChartViewer;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;

import se.hirt.greychart.AbstractAxis;
import se.hirt.greychart.YAxis;
import se.hirt.greychart.data.DataChangeEvent;
import se.hirt.greychart.data.DataSeries;
import se.hirt.greychart.data.DataSeriesDescriptor.RenderingMode;
import se.hirt.greychart.impl.DefaultDataSeriesDescriptor;
import se.hirt.greychart.impl.DefaultXYGreyChart;
import se.hirt.greychart.impl.DefaultXYLineRenderer;
import se.hirt.greychart.impl.DefaultYAxis;
import se.hirt.greychart.impl.NanoTimestampFormatter;
import se.hirt.greychart.impl.NanosXAxis;
import se.hirt.greychart.impl.TimestampedDataProvider;

public class ImageBuilder extends ViewModelBuilder<BufferedImage> {
	/**
	 * Starts at 1x1 because a BufferedImage needs a positive width and height.
	 */
	private volatile Point m_size = new Point(1, 1);
	/**
	 * Starts as an empty chart, so buildModel can render before updateChart has ever run.
	 */
	private volatile DefaultXYGreyChart m_chart = ChartViewer.create(new TimestampedDataProvider());
	private final ComponentDescriptor m_descriptor;
	/**
	 * Only updateChart reads the range, which it passes to the x axis as its start and end.
	 */
	private long m_startRange;
	private long m_endRange;

	public ImageBuilder(IServiceLocator serviceLocator, ComponentDescriptor componentDescriptor) {
		super(serviceLocator, componentDescriptor);
		m_descriptor = componentDescriptor;
	}

	@Override
	protected BufferedImage buildModel(IEventTypeView view, IProgressMonitor progressListener) {
		// TYPE_3BYTE_BGR gives an opaque image with no alpha channel; the chart is painted over
		// the full image rectangle.
		BufferedImage result = new BufferedImage(m_size.x, m_size.y, BufferedImage.TYPE_3BYTE_BGR);
		m_chart.render(result.createGraphics(), new Rectangle(0, 0, m_size.x, m_size.y));
		return result;
	}

	/**
	 * Sets the size.
	 *
	 * @param width the width
	 * @param height the height
	 */
	public void setSize(int width, int height) {
		// Clamping keeps the image valid. For example, setSize(0, 300) stores 1x300, so
		// BufferedImage is never asked for a zero width.
		m_size = new Point(Math.max(1, width), Math.max(1, height));
	}

	/**
	 * Sets the range.
	 *
	 * @param startTimeStamp the start time stamp
	 * @param endTimeStamp the end time stamp
	 */
	public void setRange(long startTimeStamp, long endTimeStamp) {
		m_startRange = startTimeStamp;
		m_endRange = endTimeStamp;
	}



	/**
	 * Fills the current chart's provider the same way updateChart fills a new one, then announces
	 * the structure change.
	 */
	void fillProvider() {
		TimestampedDataProvider provider = getDataProvider();
		for (DataSeriesDescriptor descriptor : getChartDescriptor().getDataSeriesDescriptors()) {
			provider.addDataSeries(new FLRDataSeries(getServiceLocator(), descriptor, getView()));
		}
		provider.fireDataChangeEvent(DataChangeEvent.ChangeType.TYPE_STRUCTURE_CHANGED);
	}

	private ChartDescriptor getChartDescriptor() {
		// The chart descriptor is stored under the child key "chartDescriptor" in the component
		// settings, and it is looked up again on every call.
		return (ChartDescriptor) m_descriptor.getComponentSettings().getChildObject("chartDescriptor", ChartDescriptor.class);
	}

	private YAxisDescriptor getAxisDescriptor(YAxis y) {
		// Any position other than LEFT maps to the right axis descriptor.
		if (y.getPosition() == YAxis.Position.LEFT) {
			return getChartDescriptor().getLeftYAxis();
		} else {
			return getChartDescriptor().getRightYAxis();
		}
	}

	private TimestampedDataProvider getDataProvider() {
		return (TimestampedDataProvider) m_chart.getDataProvider();
	}

	private RenderingMode styleToRenderingMode(final Style style) {
		// NORMAL maps to SUBSAMPLING, and any style not listed falls back to AVERAGING.
		switch (style) {
		case AVERAGING:
			return RenderingMode.AVERAGING;
		case NORMAL:
			return RenderingMode.SUBSAMPLING;
		case DENSITY:
			return RenderingMode.DENSITY;
		case DENSITY_INTEGRATING:
			return RenderingMode.DENSITY_INTEGRATING;
		case INTEGRATING:
			return RenderingMode.INTEGRATING;
		default:
			return RenderingMode.AVERAGING;
		}
	}

	/**
	 * Update chart.
	 */
	protected void updateChart() {
		// Aborts any pending optimization on the old chart before the new one replaces it.
		if (m_chart.getOptimizingProvider() != null) {
			m_chart.getOptimizingProvider().abort();
		}
		DefaultXYGreyChart chart = ChartViewer.create(new TimestampedDataProvider());
		TimestampedDataProvider provider = (TimestampedDataProvider) chart.getDataProvider();
		for (DataSeriesDescriptor descriptor : getChartDescriptor().getDataSeriesDescriptors()) {
			provider.addDataSeries(new FLRDataSeries(getServiceLocator(), descriptor, getView()));
		}
		// Fired after all series are added, so the new chart registers the full set of series.
		provider.fireDataChangeEvent(DataChangeEvent.ChangeType.TYPE_STRUCTURE_CHANGED);
		((NanosXAxis) chart.getXAxis()).setRange(m_startRange, m_endRange);
		// Now configure Y-axises, according to descriptor.
		TimestampedDataProvider dp = (TimestampedDataProvider) chart.getDataProvider();
		// X axis
		AbstractAxis x = (AbstractAxis) chart.getXAxis();
		((DefaultXYLineRenderer) chart.getSeriesPlotRenderer()).setExtrapolateMissingData(getChartDescriptor().getXAxis().getExtrapolateMissingData());

		x.setTitle(""); //$NON-NLS-1$
		x.setVisible(getChartDescriptor().getXAxis().getVisible());

		YAxis[] yaxis = chart.getYAxis();
		DefaultYAxis left = null;
		DefaultYAxis right = null;
		for (YAxis y : yaxis) {
			YAxisDescriptor axisDescriptor = getAxisDescriptor(y);
			y.setTitle(axisDescriptor.getTitle());
			y.setVisible(axisDescriptor.getVisible());
			((DefaultYAxis) y).setAutoPadding(axisDescriptor.getAutoPad() ? .1 : 0);
			if (y.getPosition() == YAxis.Position.LEFT) {
				left = (DefaultYAxis) y;
			} else if (y.getPosition() == YAxis.Position.RIGHT) {
				right = (DefaultYAxis) y;
			}
		}

		NanoTimestampFormatter ntf = new NanoTimestampFormatter();
		// A newline separator puts the date and the time on separate lines of each x tick label.
		ntf.setTimeDateSeapator("\n"); //$NON-NLS-1$
		x.setFormatter(ntf);

		// Put each data series on the proper Y-axis and set its descriptor.
		List<DataSeriesDescriptor> leftDescriptors = getChartDescriptor().getLeftYAxis().getDataSeries();
		List<DataSeriesDescriptor> rightDescriptors = getChartDescriptor().getRightYAxis().getDataSeries();
		// Series are matched to descriptors by position. The first leftCount series take the left
		// axis descriptors, and the rest take the right ones. For example, with 2 left and 1
		// right, index 2 uses rightDescriptors.get(0) on the right axis. This relies on the
		// provider's series order matching the left-then-right order of the descriptors.
		int index = 0;
		int leftCount = leftDescriptors.size();
		for (DataSeries ds : dp.getDataSeries()) {
			DataSeriesDescriptor dsd;
			DefaultYAxis currentYAxis;
			if (index < leftCount) {
				dsd = leftDescriptors.get(index);
				currentYAxis = left;
			} else {
				dsd = rightDescriptors.get(index - leftCount);
				currentYAxis = right;
			}
			DefaultDataSeriesDescriptor ddsd = new DefaultDataSeriesDescriptor();
			// Unfilled series get null fill colors, so only their line color is set.
			ddsd.setTopColor(dsd.getFilled() ? dsd.getTopColor().getAWTColor() : null);
			ddsd.setBottomColor(dsd.getFilled() ? dsd.getBottomColor().getAWTColor() : null);
			ddsd.setLineColor(dsd.getLineColor().getAWTColor());
			ddsd.setName(dsd.getName());
			ddsd.setDescription(dsd.getDescription());
			ddsd.setMode(styleToRenderingMode(dsd.getStyle()));
			ddsd.setStacking(dsd.getStack());
			ddsd.setDrawLine(dsd.getDrawLine());
			ddsd.setYAxis(currentYAxis);
			chart.setDescriptor(ds, ddsd);
			index++;
		}
		chart.setXAxis(chart.getXAxis());
		// The chart is published only after it is fully configured, so buildModel never paints a
		// half-built chart.
		m_chart = chart;
	}
	

}
