// Stand-in for the chart engine (se.hirt.greychart): the ordered series a chart draws.
package se.hirt.greychart.impl;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import se.hirt.greychart.data.DataSeries;
import se.hirt.greychart.data.ITimestampedData;

public class TimestampedDataProvider {
	private final List<DataSeries<ITimestampedData>> m_series = new CopyOnWriteArrayList<DataSeries<ITimestampedData>>();

	public void addDataSeries(DataSeries<ITimestampedData> series) {
		m_series.add(series);
	}

	/** In the order they were added. */
	public List<DataSeries<ITimestampedData>> getDataSeries() {
		return m_series;
	}
}
