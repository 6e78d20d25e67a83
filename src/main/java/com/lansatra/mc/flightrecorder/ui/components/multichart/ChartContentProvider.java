/*
 * Splits events into one Chart per distinct value of the descriptor's group-by attribute, and
 * serves those keys as the viewer's elements. addEvent finds or lazily creates the key's Chart,
 * whose provider holds one XYDataSeries per data series descriptor, and then forwards the event to
 * it. getChart gives the label side access to a key's data.
 */
package com.lansatra.mc.flightrecorder.ui.components.multichart;

import com.lansatra.mc.flightrecorder.spi.IEvent;
import com.lansatra.mc.flightrecorder.ui.components.chart.model.FLRChartDescriptor;

import java.util.HashMap;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;

import se.hirt.greychart.impl.TimestampedDataProvider;

final class ChartContentProvider implements IStructuredContentProvider {

    /**
     * Keys are compared with equals and hashCode of the attribute values.
     */
    private final HashMap<Object, Chart> m_keySeriesMap = new HashMap<Object, Chart>();
    private FLRChartDescriptor m_chartDescriptor;
	/**
	 * Fixed at construction. inputChanged replaces the descriptor but not this attribute.
	 */
	private final String m_attribute;
    
	public ChartContentProvider(FLRChartDescriptor cd) {
		m_chartDescriptor = cd;
		m_attribute = cd.getGroupBy().getAttribute();
	}
	
	public void addEvent(IEvent e) {
		Object key = e.getValue(m_attribute);
		// Events with no value for the attribute belong to no chart and are dropped.
		if (key != null) {
			Chart chart = m_keySeriesMap.get(key);
			if (chart == null) {
				chart = createChart(key, m_chartDescriptor);
				m_keySeriesMap.put(key, chart);
			}
			chart.addEvent(e);
		}
	}
	
	private Chart createChart(Object key, FLRChartDescriptor chartDescriptor) {
		return new Chart(key, createDataProvider(chartDescriptor));
	}

	public TimestampedDataProvider createDataProvider(FLRChartDescriptor chartDescriptor) {
        TimestampedDataProvider provider = new TimestampedDataProvider();
        for (int i=0; i<chartDescriptor.getDataSeriesDescriptors().size(); i++) {
        	provider.addDataSeries(new XYDataSeries());
        }
        return provider;
	}

	public Chart getChart(Object key) {
		return m_keySeriesMap.get(key);
	}
	
	@Override
	public void dispose() {
		m_keySeriesMap.clear();
	}
	
	@Override
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		m_chartDescriptor = null;
		if (newInput instanceof FLRChartDescriptor) {
			m_chartDescriptor = (FLRChartDescriptor) newInput;
		}
	}
	
	@Override
	public Object[] getElements(Object inputElement) {
		return m_keySeriesMap.keySet().toArray();
	}
	
}
