/*
 * Builds a multichart component from a descriptor whose group-by setting is filterable, then waits
 * for its view model, which is built asynchronously. It checks that each row's first data series
 * holds exactly the points of that thread's file reads and socket writes. It then types into the
 * filter text and applies the viewer's first filter to each row key, checking that the filter
 * keeps the same keys as a plain substring test on the thread value.
 */
package com.lansatra.mc.flightrecorder.ui.components.multichart;

import static com.lansatra.mc.flightrecorder.ui.TestSupport.*;
import static com.lansatra.mc.flightrecorder.ui.components.chart.ChartComponentTest.*;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.lansatra.mc.common.persistence.PersistenceToolkit;
import com.lansatra.mc.components.ui.base.AbstractUIComponent;
import com.lansatra.mc.components.ui.components.ComponentDescriptor;
import com.lansatra.mc.flightrecorder.spi.IEvent;
import com.lansatra.mc.flightrecorder.ui.ViewModelBuilder;
import com.lansatra.mc.flightrecorder.ui.components.chart.model.FLRChartDescriptor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.Test;

import se.hirt.greychart.data.IXYData;

class MultiChartComponentTest {
	/** One row per thread of the series' types, with that thread's events only; the key filter narrows the rows. */
	@Test
	void oneRowPerGroupByValueWithItsOwnPoints() throws Exception {
		ComponentDescriptor cd = descriptor("multichart", MultiChartComponent.class, null);
		FLRChartDescriptor chart = (FLRChartDescriptor) cd.getComponentSettings().getChildObject("chartDescriptor", FLRChartDescriptor.class);
		// Set before AbstractUIComponent.create, so the component is built with a filterable
		// group-by; the filter step at the end depends on it.
		PersistenceToolkit.getSetting(chart.getGroupBy()).setChildObject("filterable", true);
		Shell shell = new Shell(Display.getDefault());
		MultiChartComponent component = (MultiChartComponent) AbstractUIComponent.create(cd, LOCATOR);
		try {
			Control part = createUI(component, shell);
			ViewModelBuilder<?> builder = (ViewModelBuilder<?>) component.getServiceLocator().getService(ViewModelBuilder.class);
			// The model can appear after createUI returns, so the test polls for it before casting
			// it to ChartContentProvider.
			waitFor(() -> builder.getModel() != null);
			ChartContentProvider provider = (ChartContentProvider) builder.getModel();
			Map<Object, List<String>> expected = new TreeMap<Object, List<String>>();
			for (IEvent e : RECORDING.createView()) {
				if (List.of("java/file_read", "java/socket_write").contains(e.getEventType().getPath())) {
					// Each event becomes an "x/y" string of end timestamp and duration, the same
					// form the chart points take below; an event ending at 500 with duration 20
					// gives "500/20".
					expected.computeIfAbsent(e.getValue("thread"), k -> new ArrayList<String>()).add(e.getEndTimestamp() + "/" + e.getDuration());
				}
			}
			// Lists compare element by element, so the expected points are put in natural String
			// order, while the series' points are compared unsorted, in iterator order.
			expected.values().forEach(l -> l.sort(null));
			Map<Object, List<String>> rows = new TreeMap<Object, List<String>>();
			for (Object key : provider.getElements(null)) {
				List<String> points = new ArrayList<String>();
				// Only the first data series of each row's chart is read.
				provider.getChart(key).getDataProvider().getDataSeries().get(0).createIterator(0, 0)
						.forEachRemaining(p -> points.add(((IXYData<?, ?>) p).getX() + "/" + ((IXYData<?, ?>) p).getY()));
				rows.put(key, points);
			}
			assertEquals(expected, rows);

			// The viewer is read through reflection from the private field m_viewer, so renaming
			// that field breaks this test.
			java.lang.reflect.Field field = MultiChartComponent.class.getDeclaredField("m_viewer");
			field.setAccessible(true);
			ChartTableViewer viewer = (ChartTableViewer) field.get(component);
			((Text) find(part, c -> c instanceof Text)).setText("worker");
			expected.keySet().removeIf(k -> !k.toString().contains("worker"));
			// The first viewer filter is called directly, with a null parent element, for each key
			// instead of reading the refreshed table.
			rows.keySet().removeIf(k -> !viewer.getFilters()[0].select(viewer, null, k));
			assertEquals(expected.keySet(), rows.keySet());
		} finally {
			component.dispose(LOCATOR);
			shell.dispose();
		}
	}
}
