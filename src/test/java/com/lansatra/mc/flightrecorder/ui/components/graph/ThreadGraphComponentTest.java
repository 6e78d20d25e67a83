/*
 * Builds the thread graph through the framework over every event type of the sample recording,
 * inside a shell with a toolbar, and drives it with synthetic SWT mouse and key events on its
 * Swing wrapper canvas. A listener in the UI scope stores each range the graph sends out in
 * m_followed, so tests can check what other components would receive. drag sends press, move and
 * release. timeAt turns a pixel column into a timestamp in the selected range, and rows counts
 * visible rows from the tree's preferred height. Row positions follow the order in the class
 * comment.
 */
package com.lansatra.mc.flightrecorder.ui.components.graph;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lansatra.mc.components.ui.base.AbstractUIComponent;
import com.lansatra.mc.components.ui.components.ComponentDescriptor;
import com.lansatra.mc.components.ui.components.UIScope;
import com.lansatra.mc.components.ui.services.ServiceLocator;
import com.lansatra.mc.flightrecorder.FlightRecording;
import com.lansatra.mc.flightrecorder.spi.IEvent;
import com.lansatra.mc.flightrecorder.spi.IEventType;
import com.lansatra.mc.flightrecorder.spi.ITimeRange;
import com.lansatra.mc.flightrecorder.ui.FlightRecorderUI;
import com.lansatra.mc.flightrecorder.ui.TestSupport;
import com.lansatra.mc.flightrecorder.ui.common.StartService;
import com.lansatra.mc.flightrecorder.ui.components.graph.uimodel.UILevelInstance;
import com.lansatra.mc.flightrecorder.ui.components.operativeset.model.EventToolkit;
import com.lansatra.mc.flightrecorder.ui.components.range.INavigatorSelectionChangeListener;
import com.lansatra.mc.flightrecorder.ui.messages.internal.Messages;
import com.lansatra.mc.ui.misc.MCToolBarManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Scale;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormText;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The thread graph as the framework creates it, on the sample recording. Rows: the GC track,
 * Application, main, worker-1, worker-2, worker-3, Java Virtual Machine, two compiler threads.
 */
class ThreadGraphComponentTest {
	/**
	 * Index of worker-3 in the row order: GC track 0, Application 1, main 2, worker-1 3, worker-2
	 * 4, worker-3 5.
	 */
	private static final int WORKER_3 = 5;
	/**
	 * Start and end of the last range that reached the scope listener.
	 */
	private final long[] m_followed = new long[2];
	private final MCToolBarManager m_toolbar = new MCToolBarManager(SWT.FLAT);
	private FlightRecording m_recording;
	private ThreadGraphComponent m_graph;
	private Shell m_shell;
	private Control m_part;
	private SwingComponentWrapperCanvas m_canvas;

	@BeforeEach
	void setUp() throws Exception {
		new FlightRecorderUI();
		m_recording = TestSupport.sample();
		ServiceLocator locator = new ServiceLocator();
		UIScope scope = new UIScope();
		// Added before the scope is registered, so the listener is in place when the graph is
		// created.
		scope.addComponent((INavigatorSelectionChangeListener) (start, end) -> {
			m_followed[0] = start;
			m_followed[1] = end;
		});
		locator.registerService(scope);
		locator.registerService(m_recording);
		ITimeRange r = m_recording.getTimeRange();
		locator.registerService(new StartService(r.getStartTimestamp(), r.getEndTimestamp()));
		// Registered without a configurer; the chart configuration then gets the path of every
		// event type in the recording.
		ComponentDescriptor.registerType("threadGraph", ThreadGraphComponent.class, null);
		ComponentDescriptor cd = ComponentDescriptor.createNew("threadGraph");
		ChartConfiguration config = (ChartConfiguration) cd.getComponentSettings().getChildObject("chartConfiguration", ChartConfiguration.class);
		TestSupport.addTypes(config.getEventTypes(), m_recording.getEventTypes().stream().map(IEventType::getPath).toArray(String[]::new));
		m_graph = (ThreadGraphComponent) AbstractUIComponent.create(cd, locator);
		m_shell = new Shell(Display.getDefault());
		m_shell.setLayout(new org.eclipse.swt.layout.FillLayout());
		m_toolbar.createControl(m_shell);
		m_part = AbstractUIComponent.createUI(m_graph, m_shell, m_toolbar);
		// A fixed size and a full layout set the tree's width and row positions before any pixel
		// arithmetic.
		m_shell.setSize(900, 500);
		m_shell.layout(true, true);
		// The canvas that receives all the synthetic mouse events.
		m_canvas = TestSupport.findAll(m_part, SwingComponentWrapperCanvas.class, SWT.NONE).get(0);
	}

	@AfterEach
	void tearDown() {
		m_shell.dispose();
	}

	private void drag(int x1, int y1, int x2, int y2) {
		// Each triple is event type, x and y; move and release both land on the end point.
		for (int[] m : new int[][] {{SWT.MouseDown, x1, y1}, {SWT.MouseMove, x2, y2}, {SWT.MouseUp, x2, y2}}) {
			Event e = new Event();
			// Button 1 is the left button, which the region drag needs.
			e.button = 1;
			e.x = m[1];
			e.y = m[2];
			m_canvas.notifyListeners(m[0], e);
		}
	}

	private long timeAt(int x) {
		EventGraphTree tree = m_graph.getTree();
		ITimeRange r = m_graph.getUIModel().getRangeManager().getSelectedRange();
		// Maps linearly from the first column after the labels to the tree's right edge: with
		// leftColumnWidth 100, width 900 and a range of 0 to 8000 ns, x 500 gives 0 + 400 / 800 *
		// 8000 = 4000.
		return r.getStartTimestamp() + (long) ((x - tree.leftColumnWidth) / (double) (tree.getWidth() - tree.leftColumnWidth) * r.getDuration());
	}

	private int rows() {
		// Whole rows only; with all threads shown this gives the nine rows of the class comment.
		return m_graph.getTree().getPreferredSize().height / m_graph.getTree().getRowHeight();
	}

	@Test
	void modelListsTheThreadsWithTheirEvents() {
		List<String> threads = new ArrayList<String>();
		int events = 0;
		for (var producer : m_graph.getUIModel().getProducers()) {
			for (var thread : m_graph.getUIModel().getThreadLevels(producer).entrySet()) {
				threads.add(thread.getKey());
				for (UILevelInstance level : thread.getValue()) {
					// The loop body is empty; the update clause counts each event in the level.
					for (Iterator<?> it = level.iterator(); it.hasNext(); it.next(), events++) {
					}
				}
			}
		}
		// Thread names collected from every producer, sorted, must equal the recording's thread
		// list.
		assertEquals(m_recording.getThreads(), threads.stream().sorted().toList());
		// Only event types with a field whose content type is "thread" have a row to appear in, so
		// only their counts are summed.
		long withThread = m_recording.getEventTypes().stream().filter(t -> t.getFields().stream()
				.anyMatch(f -> "thread".equals(f.getContentType()))).mapToLong(IEventType::getEventCount).sum();
		assertEquals(withThread, events);
	}

	@Test
	void regionOverARowSelectsItsEventsAndTheOperativeSetActsOnThem() {
		((ActionContributionItem) m_toolbar.getItems()[1]).getAction().setChecked(true);
		// The worker-3 row spans y from WORKER_3 * h to WORKER_3 * h + h - 1.
		int h = m_graph.getTree().getRowHeight();
		int x1 = m_graph.getTree().leftColumnWidth + 100, x2 = x1 + 300;
		// With h = 20 the drag runs from y 101 to y 118, inside the worker-3 row, and from 100 to
		// 400 pixels past the label column.
		drag(x1, WORKER_3 * h + 1, x2, WORKER_3 * h + h - 2);
		List<IEvent> expected = new ArrayList<IEvent>(), selected = new ArrayList<IEvent>();
		for (IEvent e : m_recording.createView()) {
			// An event overlaps the region when it ends at or after the time at x1 and starts at
			// or before the time one pixel past x2.
			if ("worker-3".equals(e.getValue("thread")) && e.getEndTimestamp() >= timeAt(x1) && e.getStartTimestamp() <= timeAt(x2 + 1)) {
				expected.add(e);
			}
			if (EventToolkit.isPartOfGraphSelection(e)) {
				selected.add(e);
			}
		}
		// More than three events makes the comparison cover a real selection rather than an empty
		// or near-empty one.
		assertTrue(expected.size() > 3);
		// Both lists are filled in view order, so they must match element by element.
		assertEquals(expected, selected);

		Event detect = new Event();
		// MenuDetect carries display coordinates, so x1 is converted from the canvas.
		detect.x = m_canvas.toDisplay(x1, 0).x;
		m_canvas.notifyListeners(SWT.MenuDetect, detect);
		// The menu's items are filled when the Show event arrives.
		m_canvas.getMenu().notifyListeners(SWT.Show, new Event());
		assertTrue(Arrays.stream(m_canvas.getMenu().getItems())
				.anyMatch(i -> i.getText().equals(Messages.TRACK_COMPONENT_SHOW_RULER_AT_CENTER_MENU_TEXT)));
		// The operative set item's data is its MenuManager, whose own menu must be created and
		// shown before it lists items.
		MenuManager operativeSet = (MenuManager) Arrays.stream(m_canvas.getMenu().getItems())
				.filter(i -> i.getText().equals(Messages.OPERATIVE_SET_MENU_TEXT)).findFirst().get().getData();
		operativeSet.createContextMenu(m_shell).notifyListeners(SWT.Show, new Event());
		// The first submenu's "Thread" entry lists thread values; its last action is the one run
		// here.
		IContributionItem[] threadValues = ((MenuManager) ((MenuManager) operativeSet.getItems()[0]).find("Thread")).getItems();
		((ActionContributionItem) threadValues[threadValues.length - 1]).getAction().run();
		// Running that action puts every selected event into the operative set.
		assertTrue(selected.stream().allMatch(EventToolkit::isPartOfOperativeSet));
	}

	@Test
	void copyStackTracesOfSelectedEventsGivesAnAtLinePerFrame() {
		((ActionContributionItem) m_toolbar.getItems()[1]).getAction().setChecked(true);
		int h = m_graph.getTree().getRowHeight();
		// The same worker-3 region as in the selection test, so the copied traces belong to the
		// selected events.
		drag(m_graph.getTree().leftColumnWidth + 100, WORKER_3 * h + 1, m_graph.getTree().leftColumnWidth + 400, WORKER_3 * h + h - 2);
		Event detect = new Event();
		detect.x = m_canvas.toDisplay(m_graph.getTree().leftColumnWidth + 100, 0).x;
		m_canvas.notifyListeners(SWT.MenuDetect, detect);
		m_canvas.getMenu().notifyListeners(SWT.Show, new Event());
		Arrays.stream(m_canvas.getMenu().getItems()).filter(i -> i.getText().equals(Messages.THREAD_GRAPH_COMPONENT_COPY_STACKTRACES))
				.findFirst().get().notifyListeners(SWT.Selection, new Event());
		// The copy action places its text on the system clipboard.
		String text = (String) new Clipboard(Display.getDefault()).getContents(TextTransfer.getInstance());
		List<String> names = m_recording.getEventTypes().stream().map(IEventType::getName).toList();
		List<String> lines = Arrays.asList(text.split("\n"));
		long frames = lines.stream().filter(l -> l.startsWith("\tat ")).count();
		// Each line is either an event type name or a frame starting with a tab and "at "; with 10
		// lines of which 8 are frames, 8 > 2 * 2 holds.
		assertTrue(frames > 2 * (lines.size() - frames) && lines.stream().allMatch(l -> names.contains(l) || l.startsWith("\tat ")), text);
	}

	@Test
	void threadFilterHidesTheThreadsWhoseNamesDoNotMatch() {
		Text filter = TestSupport.findAll(m_part, Text.class, SWT.NONE).get(0);
		// All nine rows from the class comment before filtering.
		assertEquals(9, rows());
		filter.setText("worker");
		// Filtering by "worker" leaves the three worker threads and two other rows.
		assertEquals(2 + 3, rows());
	}

	@Test
	void tooltipOverAnEventNamesIt() {
		int y = WORKER_3 * m_graph.getTree().getRowHeight() + 1;
		// x 0 lies in the label column, so this returns the worker-3 row's level.
		UILevelInstance level = (UILevelInstance) m_graph.getTree().getElementBelowMousePoint(0, y);
		IEvent longest = (IEvent) level.iterator().next();
		for (Iterator<?> it = level.iterator(); it.hasNext();) {
			IEvent e = (IEvent) it.next();
			// The longest event has the widest bar, so its midpoint is the surest point to hover.
			longest = e.getDuration() > longest.getDuration() ? e : longest;
		}
		int x = m_graph.getTree().leftColumnWidth;
		// Steps one pixel at a time to the first column whose time reaches the event's midpoint.
		while (timeAt(x) < longest.getStartTimestamp() + longest.getDuration() / 2) {
			x++;
		}
		String[] text = new String[1];
		// The FormText override captures the tooltip text instead of rendering it;
		// initializeToolTip must report that it found something.
		assertTrue(m_graph.new GraphTooltipProvider().initializeToolTip(new FormText(m_shell, SWT.NONE) {
			@Override
			public void setText(String t, boolean parseTags, boolean expandURLs) {
				text[0] = t;
			}
		}, x, y));
		// The start relative to the recording start in seconds with six decimals: 1,234,567,000 ns
		// gives "1.234567 s".
		String start = String.format("%.6f s", (longest.getStartTimestamp() - m_recording.getTimeRange().getStartTimestamp()) / 1e9);
		assertTrue(text[0].contains(longest.getEventType().getName()) && text[0].contains(start), text[0]);
	}

	@Test
	void heightScaleStartsAtTheTreesRowHeight_andStepsItByOneAfterARegionZoom() throws Exception {
		// A fresh tree's row height is the starting point of the height scale.
		assertEquals(new EventGraphTree(null).getRowHeight(), m_graph.getTree().getRowHeight());
		// A region drag zooms, which gives the tree a new row height.
		drag(m_graph.getTree().leftColumnWidth + 50, 30, m_graph.getTree().leftColumnWidth + 250, 200);
		int zoomed = m_graph.getTree().getRowHeight();
		Event up = new Event();
		up.keyCode = SWT.ARROW_UP;
		// MOD1 with arrow up on the scale raises the height by one step.
		up.stateMask = SWT.MOD1;
		TestSupport.findAll(m_part, Scale.class, SWT.NONE).get(0).notifyListeners(SWT.KeyDown, up);
		// The change lands later, so the test waits for any change and then checks that it is
		// exactly one.
		TestSupport.waitFor(() -> m_graph.getTree().getRowHeight() != zoomed);
		assertEquals(zoomed + 1, m_graph.getTree().getRowHeight());
	}

	@Test
	void zoomingToARegionNarrowsTheRangeAndTheOthersFollow_andARangeFromAnotherIsFollowed() {
		int x1 = m_graph.getTree().leftColumnWidth + 50, x2 = x1 + 200;
		// Taken before the drag, while the selected range is still the whole recording.
		long start = timeAt(x1);
		drag(x1, 30, x2, 200);
		ITimeRange r = m_graph.getUIModel().getRangeManager().getSelectedRange();
		// The zoomed start may differ from the pixel's time by up to 1000 ns.
		assertEquals(start, r.getStartTimestamp(), 1e3);
		// 200 pixels of the roughly 900-pixel shell cover less than half the recording.
		assertTrue(r.getDuration() < m_recording.getTimeRange().getDuration() / 2);
		// The scope listener received the same range the graph selected.
		assertEquals(r.getStartTimestamp(), m_followed[0]);
		assertEquals(r.getEndTimestamp(), m_followed[1]);

		// As a range another component sends reaches the graph.
		m_graph.onChange(r.getStartTimestamp() + 1000, r.getEndTimestamp() - 1000);
		r = m_graph.getUIModel().getRangeManager().getSelectedRange();
		// The graph adopts the incoming range exactly.
		assertEquals(List.of(m_followed[0] + 1000, m_followed[1] - 1000), List.of(r.getStartTimestamp(), r.getEndTimestamp()));
	}
}
