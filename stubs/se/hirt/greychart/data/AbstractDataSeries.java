// Stand-in for the chart engine (se.hirt.greychart): base of the data series the project writes.
package se.hirt.greychart.data;

public abstract class AbstractDataSeries<T> implements DataSeries<T> {
}
