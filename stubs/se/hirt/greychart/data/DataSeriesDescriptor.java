// Stand-in for the chart engine (se.hirt.greychart): how one series is drawn.
package se.hirt.greychart.data;

public interface DataSeriesDescriptor {
	/** How the plotted values are computed from the points of a series. */
	enum RenderingMode {
		/** The points themselves, one per pixel column (the highest where several fall in one). */
		SUBSAMPLING,
		/** The mean of the points in each pixel column. */
		AVERAGING,
		/** The running sum of the points up to each pixel column. */
		INTEGRATING,
		/** The sum of the points in each of the bucket count X intervals. */
		DENSITY,
		/** The running sum of the bucket sums. */
		DENSITY_INTEGRATING
	}
}
