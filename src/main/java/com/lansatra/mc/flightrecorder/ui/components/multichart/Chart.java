/*
 * Holds the group key and data provider for one chart row, and feeds events into that provider as
 * points.
 */
package com.lansatra.mc.flightrecorder.ui.components.multichart;

import com.lansatra.mc.flightrecorder.spi.IEvent;

import se.hirt.greychart.data.DataSeries;
import se.hirt.greychart.data.DefaultXYData;
import se.hirt.greychart.impl.TimestampedDataProvider;

public final class Chart {
    private final Object m_key;
    private final TimestampedDataProvider m_dataProvider;

    public Chart(Object key, TimestampedDataProvider dataProvider) {
        m_key = key;
        m_dataProvider = dataProvider;
    }
    
    public TimestampedDataProvider getDataProvider() {
		return m_dataProvider;
	}
    
    public Object getKey() {
		return m_key;
	}
    
    /**
     * Adds the same point to every series, with the end timestamp as x and the duration as y. Each
     * series must be an XYDataSeries, or the cast throws ClassCastException.
     */
    public void addEvent(IEvent e) {
    	for (DataSeries dataSeries : m_dataProvider.getDataSeries()) {
			XYDataSeries ds = (XYDataSeries) dataSeries;
			ds.add(new DefaultXYData(e.getEndTimestamp(), e.getDuration()));
		}
    }
    
}
