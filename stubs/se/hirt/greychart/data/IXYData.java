// Stand-in for the chart engine (se.hirt.greychart): one point of a data series.
package se.hirt.greychart.data;

public interface IXYData<X, Y> {
	X getX();

	Y getY();
}
