// Stand-in for the chart engine (se.hirt.greychart): a point whose x is a timestamp in nanoseconds.
package se.hirt.greychart.data;

public interface ITimestampedData extends IXYData<Long, Number> {
}
