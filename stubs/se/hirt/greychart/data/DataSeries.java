// Stand-in for the chart engine (se.hirt.greychart): a source of points for one plotted series.
package se.hirt.greychart.data;

import java.util.Iterator;

/**
 * T names the kind of points. The chart asks for the points of the visible X interval on every
 * drawing; a series may yield points outside it.
 */
public interface DataSeries<T> {
	@SuppressWarnings("rawtypes")
	Iterator<? extends IXYData> createIterator(long min, long max);
}
