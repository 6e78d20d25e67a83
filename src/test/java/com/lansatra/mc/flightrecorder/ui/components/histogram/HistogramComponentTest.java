/*
 * Creates histograms, and a table that listens to one, through the framework over the file reads
 * and socket writes of the sample recording, all in one shell. create turns compact column specs
 * into a repository grouped by thread, sets the role and marks the last column as the sort. show
 * then builds the component and its UI and keeps it for disposal. events, byThread, keys and slice
 * recompute from the recording what the rows and pie slices should be; the rows appear after a
 * build, so tests wait for them.
 */
package com.lansatra.mc.flightrecorder.ui.components.histogram;

import static com.lansatra.mc.flightrecorder.ui.TestSupport.findAll;
import static com.lansatra.mc.flightrecorder.ui.TestSupport.rows;
import static com.lansatra.mc.flightrecorder.ui.TestSupport.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lansatra.mc.common.persistence.PersistenceToolkit;
import com.lansatra.mc.common.unit.UnitDescriptor;
import com.lansatra.mc.components.ui.base.AbstractUIComponent;
import com.lansatra.mc.components.ui.base.AbstractViewerComponent;
import com.lansatra.mc.components.ui.behaviors.IComponent;
import com.lansatra.mc.components.ui.components.ComponentDescriptor;
import com.lansatra.mc.components.ui.components.UIScope;
import com.lansatra.mc.components.ui.services.ServiceLocator;
import com.lansatra.mc.flightrecorder.FlightRecording;
import com.lansatra.mc.flightrecorder.spi.IEvent;
import com.lansatra.mc.flightrecorder.ui.TestSupport;
import com.lansatra.mc.flightrecorder.ui.components.column.ColumnDescriptor;
import com.lansatra.mc.flightrecorder.ui.components.column.ColumnDescriptorRepository;
import com.lansatra.mc.flightrecorder.ui.components.eventtable.TableViewerComponent;
import com.lansatra.mc.flightrecorder.ui.messages.internal.Messages;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The histogram as the framework creates it on the sample recording, over file reads and socket writes.
 */
class HistogramComponentTest {
	private static final String[] TYPES = {"java/file_read", "java/socket_write"};
	/**
	 * Every component that show creates, disposed in tearDown before the shell.
	 */
	private final List<Object> m_components = new ArrayList<Object>();
	private FlightRecording m_recording;
	private ServiceLocator m_locator;
	private Shell m_shell;

	@BeforeEach
	void setUp() throws Exception {
		TestSupport.registry();
		ComponentDescriptor.registerType("histogram", EventHistogramComponent.class, HistogramConfigurer.class);
		ComponentDescriptor.registerType("table", TableViewerComponent.class, null);
		m_recording = TestSupport.sample();
		m_locator = new ServiceLocator();
		m_locator.registerService(m_recording);
		m_locator.registerService(new UIScope());
		m_shell = new Shell(Display.getDefault());
		m_shell.setSize(800, 600);
		m_shell.setLayout(new FillLayout());
	}

	@AfterEach
	void tearDown() {
		m_components.forEach(c -> ((IComponent) c).dispose(m_locator));
		m_shell.dispose();
	}

	/** Grouped by thread; columns as "attribute:aggregator:content type[:pie]", the last the initial sort. */
	private AbstractViewerComponent create(String type, String role, boolean userGroupBy, String... columns) {
		ComponentDescriptor cd = ComponentDescriptor.createNew(type);
		ColumnDescriptorRepository repository = (ColumnDescriptorRepository) cd.getComponentSettings().getChildObject(
				"columnDescriptorRepository", type.equals("table") ? ColumnDescriptorRepository.class : HistogramColumnDescriptorRepository.class);
		TestSupport.addTypes(repository.getEventTypeDescriptorRepository(), TYPES);
		// The role decides how a component joins the others: INDEPENDENT, MASTER or SLAVE in these
		// tests.
		PersistenceToolkit.getSetting(repository).setChildObject("role", role);
		if (repository instanceof HistogramColumnDescriptorRepository) {
			((HistogramColumnDescriptorRepository) repository).setGroupByAttribute("thread");
			// Lets the user change the group-by attribute through combos in the UI.
			PersistenceToolkit.getSetting(((HistogramColumnDescriptorRepository) repository).getGroupColumn()).setChildObject(HistogramColumnDescriptorRepository.USER_SELECTABLE_GROUP, userGroupBy);
		}
		for (String c : columns) {
			ColumnDescriptor column = new ColumnDescriptor();
			// "(duration):sum:timespan" gives attribute "(duration)", aggregator "sum" and unit
			// "timespan"; a trailing ":pie" leaves the first three parts as they are and turns on
			// the pie.
			column.setAttributeIdentifier(c.split(":")[0]);
			column.setAggregatorIdentifier(c.split(":")[1]);
			column.setUnit(new UnitDescriptor(c.split(":")[2]));
			column.setPieChartBy(c.endsWith(":pie"));
			repository.getColumnDescriptors().add(column);
		}
		// The last column becomes the initial sort, so at least one column must be given.
		PersistenceToolkit.getSetting(repository.getColumnDescriptors().get(columns.length - 1)).setChildObject("sorted", true);
		return show(cd);
	}

	private AbstractViewerComponent show(ComponentDescriptor cd) {
		Object c = AbstractUIComponent.create(cd, m_locator);
		m_components.add(c);
		AbstractUIComponent.createUI(c, m_shell, null);
		m_shell.layout(true, true);
		return (AbstractViewerComponent) c;
	}

	private static Set<Object> keys(AbstractViewerComponent c) {
		// Row order is ignored, so tests can compare bucket keys as sets.
		return rows(c).stream().map(r -> ((HistogramItem) r).getKey()).collect(Collectors.toSet());
	}

	/** The events of the types, in the view's order. */
	private List<IEvent> events(String... types) {
		List<IEvent> events = new ArrayList<IEvent>();
		m_recording.createView().forEach(events::add);
		// Keeps the view's order, which later picks the first threads to appear.
		return events.stream().filter(e -> Arrays.asList(types).contains(e.getEventType().getPath())).collect(Collectors.toList());
	}

	private Map<Object, List<IEvent>> byThread(String... types) {
		// Collectors.groupingBy rejects null keys, so each event must have a thread value.
		return events(types).stream().collect(Collectors.groupingBy(e -> e.getValue("thread")));
	}

	/** The pie slice by the column at the angle, in degrees counter-clockwise from the top. */
	private static int slice(List<Object> rows, int column, int angle) {
		// Each row's value in the given column, in row order.
		double[] values = rows.stream().mapToDouble(r -> ((Number) ((HistogramItem) r).getValue(column)).doubleValue()).toArray();
		for (int n = 0;; n++) {
			// Returns the first row whose running share passes the angle: values 1, 2 and 1 give
			// edges at 90, 270 and 360 degrees, so angle 100 falls in row 1. The loop has no bound
			// and needs an angle below 360.
			if (angle < Arrays.stream(values, 0, n + 1).sum() * 360 / Arrays.stream(values).sum()) {
				return n;
			}
		}
	}

	@Test
	void bucketsByThreadWithCountsSumsAndShares_inTheSortOrder_andTheRestAsOther() throws Exception {
		// Columns: event count, share of the duration sum, and duration sum, which is the sort
		// column.
		AbstractViewerComponent h = create("histogram", "INDEPENDENT", false, "(duration):count:count",
				"(duration):sum:percentage", "(duration):sum:timespan");
		HistogramColumnDescriptorRepository repository = ((EventHistogramComponent) h).getRepository();
		// Normalising turns column 1 into a fraction of the total; markDirty starts the rebuild.
		repository.getColumnDescriptors().get(1).setNormalize(true);
		h.markDirty();
		Map<Object, List<IEvent>> expected = byThread(TYPES);
		// Waits for both the full bucket count and column 1 holding a Double, which shows the
		// normalised build has finished.
		waitFor(() -> rows(h).size() == expected.size() && ((HistogramItem) rows(h).get(0)).getValue(1) instanceof Double);
		long total = events(TYPES).stream().mapToLong(IEvent::getDuration).sum();
		long last = Long.MAX_VALUE;
		for (Object row : rows(h)) {
			List<IEvent> events = expected.get(((HistogramItem) row).getKey());
			long sum = events.stream().mapToLong(IEvent::getDuration).sum();
			// A thread with 3 events lasting 40 ns in all, out of 200 ns overall, gives [3, 0.2,
			// 40].
			assertEquals(Arrays.asList((long) events.size(), (double) sum / total, sum), Arrays.asList(((HistogramItem) row).getValues()));
			// Rows must come in descending duration sum, the sort column.
			assertTrue(sum <= last);
			last = sum;
		}
		// With at most two buckets, the rest are merged into one other row, for three rows.
		repository.setMaximumCount(2);
		h.markDirty();
		waitFor(() -> rows(h).size() == 3);
		// The two buckets kept are the first two threads to appear in view order.
		List<Object> first = events(TYPES).stream().map(e -> e.getValue("thread")).distinct().limit(2).collect(Collectors.toList());
		assertEquals(new HashSet<Object>(Arrays.asList(first.get(0), first.get(1), HistogramItem.OTHER_KEY)), keys(h));
		HistogramItem other = (HistogramItem) rows(h).stream().filter(r -> ((HistogramItem) r).isOther()).findFirst().get();
		// The other row counts every event not in the two kept buckets.
		assertEquals((long) events(TYPES).size() - expected.get(first.get(0)).size() - expected.get(first.get(1)).size(), other.getValue(0));
	}

	@Test
	void fromTheExampleSettings_aLastValueColumnShowsEachBucketsLatestEndingEvent() throws Exception {
		// In the sample, a read of part-2.bin that started last ends before another one ends.
		ComponentDescriptor cd = TestSupport.descriptor("histogram", EventHistogramComponent.class, HistogramConfigurer.class);
		HistogramColumnDescriptorRepository repository = (HistogramColumnDescriptorRepository) cd.getComponentSettings()
				.getChildObject("columnDescriptorRepository", HistogramColumnDescriptorRepository.class);
		// Groups by file path instead of thread, and appends a last-value column of bytes read.
		repository.setGroupByAttribute("path");
		ColumnDescriptor last = new ColumnDescriptor();
		last.setAttributeIdentifier("bytesRead");
		last.setAggregatorIdentifier("lastValue");
		last.setUnit(new UnitDescriptor("bytes"));
		repository.getColumnDescriptors().add(last);
		AbstractViewerComponent h = show(cd);
		Map<Object, List<IEvent>> expected = events("java/file_read").stream().collect(Collectors.groupingBy(e -> e.getValue("path")));
		waitFor(() -> keys(h).equals(expected.keySet()));
		for (Object row : rows(h)) {
			// The event with the greatest end timestamp in each path's bucket.
			IEvent latest = expected.get(((HistogramItem) row).getKey()).stream().max(Comparator.comparingLong(IEvent::getEndTimestamp)).get();
			// The appended column is the repository's last one.
			assertEquals(latest.getValue("bytesRead"), ((HistogramItem) row).getValue(repository.getColumnDescriptors().size() - 1));
		}
	}

	@Test
	void aUserPickedGroupByRegroupsTheFirstType() throws Exception {
		AbstractViewerComponent h = create("histogram", "INDEPENDENT", true, "(duration):count:count");
		List<Combo> combos = findAll(m_shell, Combo.class, SWT.NONE);
		// The first combo picks the event type, whose first is file reads.
		assertEquals("Java Application / File Read", combos.get(0).getText());
		// The second combo picks the group-by attribute; selecting by hand needs the Selection
		// event to take effect.
		combos.get(1).select(Arrays.asList(combos.get(1).getItems()).indexOf("Thread"));
		combos.get(1).notifyListeners(SWT.Selection, new Event());
		// The regrouping covers only the type shown in the first combo, file reads.
		Map<Object, List<IEvent>> expected = byThread("java/file_read");
		waitFor(() -> keys(h).equals(expected.keySet()));
		for (Object row : rows(h)) {
			assertEquals((long) expected.get(((HistogramItem) row).getKey()).size(), ((HistogramItem) row).getValue(0));
		}

		// The catch-all row names itself in the key column.
		((EventHistogramComponent) h).getRepository().setMaximumCount(1);
		h.markDirty();
		Table table = findAll(m_shell, Table.class, SWT.NONE).get(0);
		waitFor(() -> table.getItemCount() == 2);
		assertTrue(Arrays.stream(table.getItems()).anyMatch(i -> i.getText(0).equals(Messages.HISTOGRAM_MODEL_OTHER_OVERFLOW_TEXT)));
	}

	@Test
	void thePieShowsTheSortedColumn_andAClickedBucketPushesItsEventsToAListeningTable() throws Exception {
		// The pie draws column 0 as marked, but the last column, sums, is the sort; the table
		// follows as SLAVE.
		AbstractViewerComponent h = create("histogram", "MASTER", false, "(duration):count:count:pie", "(duration):sum:timespan");
		AbstractViewerComponent table = create("table", "SLAVE", false, "thread:count:thread");
		waitFor(() -> rows(h).size() > 2);
		// Clicks well inside a slice by the sorted sums that is another slice by the counts.
		List<Object> rows = rows(h);
		// Starts at 5 so that at - 5 is not negative; each step moves one degree.
		int at = 5;
		while (slice(rows, 1, at) == slice(rows, 0, at) || slice(rows, 1, at - 5) != slice(rows, 1, at + 5)
				|| slice(rows, 0, at - 5) != slice(rows, 0, at + 5)) {
			at++;
		}
		Canvas pie = findAll(m_shell, Canvas.class, SWT.NONE).get(1); // [0] is the shell
		Rectangle area = pie.getClientArea();
		// A quarter of the smaller side puts the click well inside the pie.
		int radius = Math.min(area.width, area.height) / 4;
		Event click = new Event();
		// The angle is measured from the top, so 90 degrees is added to reach the x axis; y is
		// subtracted because screen y grows downward. For at = 0 the click lands straight above
		// the centre, one radius away.
		click.x = area.width / 2 + (int) (Math.cos(Math.toRadians(90 + at)) * radius);
		click.y = area.height / 2 - (int) (Math.sin(Math.toRadians(90 + at)) * radius);
		pie.notifyListeners(SWT.MouseDown, click);
		// The clicked row is the slice by the sorted sums, not by the counts.
		HistogramItem item = (HistogramItem) rows.get(slice(rows, 1, at));
		assertEquals(Arrays.asList(item), ((IStructuredSelection) h.getViewer().getSelection()).toList());
		// The listening table then shows exactly that thread's events of both types.
		waitFor(() -> new HashSet<Object>(rows(table)).equals(new HashSet<Object>(byThread(TYPES).get(item.getKey()))));
	}
}
