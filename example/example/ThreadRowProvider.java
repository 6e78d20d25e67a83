/*
 * Groups the view's events by their "thread" value into one custom-table row per thread. Each
 * row's values are the thread and its event count as a long, and its iterator yields that thread's
 * events.
 */
package example;

import com.lansatra.mc.flightrecorder.spi.IEvent;
import com.lansatra.mc.flightrecorder.spi.IView;
import com.lansatra.mc.flightrecorder.ui.components.custom.EventTableDescriptor;
import com.lansatra.mc.flightrecorder.ui.components.custom.IEventRow;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * The host's row provider for the custom table (contributed in plugin.xml beside it): one row per
 * thread, with the thread and its event count.
 */
public class ThreadRowProvider implements EventTableDescriptor.IRowProvider {
	@Override
	public IEventRow[] createRows(IView view, IProgressMonitor monitor) {
		// Insertion-ordered, so rows come in the order each thread first appears; events with no
		// thread value are left out of every row.
		Map<Object, List<IEvent>> byThread = new LinkedHashMap<Object, List<IEvent>>();
		for (IEvent event : view) {
			Object thread = event.getValue("thread"); //$NON-NLS-1$
			if (thread != null) {
				byThread.computeIfAbsent(thread, t -> new ArrayList<IEvent>()).add(event);
			}
		}
		List<IEventRow> rows = new ArrayList<IEventRow>();
		for (final Map.Entry<Object, List<IEvent>> e : byThread.entrySet()) {
			rows.add(new IEventRow() {
				@Override
				public Iterator<IEvent> iterator() {
					return e.getValue().iterator();
				}

				@Override
				public Object[] getValues() {
					// Example: three events of one thread give the values {thread, 3L}.
					return new Object[] {e.getKey(), (long) e.getValue().size()};
				}
			});
		}
		return rows.toArray(new IEventRow[rows.size()]);
	}
}
