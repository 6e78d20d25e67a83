/*
 * Renders a chart off-screen for ChartImageViewer. buildModel reads the range set on the builder,
 * and without one it yields no model. When the x axis is not a timestamp, it replaces that range
 * with findRange's result. It then draws the chart into an image of the size set on the builder
 * and returns the image, plot area and range together, so the viewer can turn pixel columns back
 * into x values.
 */
package com.lansatra.mc.flightrecorder.ui.components.chart.image;

import com.lansatra.mc.components.ui.services.IServiceLocator;
import com.lansatra.mc.flightrecorder.spi.ITimeRange;
import com.lansatra.mc.flightrecorder.spi.IView;
import com.lansatra.mc.flightrecorder.ui.components.chart.ChartModelBuilder;
import com.lansatra.mc.flightrecorder.ui.components.chart.model.FLRChartDescriptor;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import org.eclipse.core.runtime.IProgressMonitor;

import se.hirt.greychart.data.ITimestampedData;
import se.hirt.greychart.impl.DefaultXYGreyChart;

/**
 * Renders the chart at the latest size and range a viewer asked for.
 */
public class ChartImageBuilder extends ChartModelBuilder<ChartImageModel> {
	public ChartImageBuilder(IServiceLocator serviceLocator, FLRChartDescriptor chartDescriptor, String name) {
		super(serviceLocator, chartDescriptor, name);
	}

	/** Null until a range is set. Distributions span [0, the largest x value] instead. */
	@Override
	protected ChartImageModel buildModel(IView view, IProgressMonitor monitor) {
		FLRChartDescriptor cd = createLocalChartDescriptor();
		ITimeRange range = getRange();
		if (range == null) {
			return null;
		}
		if (!hasTimeStampXAxis(cd)) {
			range = findRange(range, cd);
		}
		DefaultXYGreyChart<ITimestampedData> chart = createNewChart(cd, range);
		Point size = getSize();
		BufferedImage image = new BufferedImage(size.x, size.y, BufferedImage.TYPE_3BYTE_BGR);
		Graphics2D g = image.createGraphics();
		chart.render(g, new Rectangle(0, 0, size.x, size.y));
		g.dispose();
		// The range stored is the one the chart was drawn with, so getX maps a column onto the
		// same bounds as the plotted axis.
		return new ChartImageModel(image, chart.getPlotArea(), range, getAllowChartSelection(cd));
	}
}
