/*
 * Creates event, broken-events and custom table components through ComponentDescriptor on the
 * sample recording, with one locator, scope and shell per test. The create helper turns
 * "attribute:unit" strings into column descriptors, picks the event types by table kind and role,
 * and builds the UI; every component it makes is disposed after the test. A master table is
 * checked by selecting rows in it and waiting until a SLAVE table of file reads, created on the
 * same locator, shows the matching events, and the OperativeSetService holds all the selected
 * events.
 */
package com.lansatra.mc.flightrecorder.ui.components.table;

import static com.lansatra.mc.flightrecorder.ui.TestSupport.find;
import static com.lansatra.mc.flightrecorder.ui.TestSupport.rows;
import static com.lansatra.mc.flightrecorder.ui.TestSupport.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lansatra.mc.common.persistence.PersistenceToolkit;
import com.lansatra.mc.common.unit.UnitDescriptor;
import com.lansatra.mc.components.ui.base.AbstractUIComponent;
import com.lansatra.mc.components.ui.behaviors.IComponent;
import com.lansatra.mc.components.ui.components.ComponentDescriptor;
import com.lansatra.mc.components.ui.components.UIScope;
import com.lansatra.mc.components.ui.services.ServiceLocator;
import com.lansatra.mc.components.ui.settings.ComponentSettingsDialog;
import com.lansatra.mc.flightrecorder.FlightRecording;
import com.lansatra.mc.flightrecorder.spi.IEvent;
import com.lansatra.mc.flightrecorder.ui.TestSupport;
import com.lansatra.mc.flightrecorder.ui.common.OperativeSetService;
import com.lansatra.mc.flightrecorder.ui.components.broken.BrokenEventsComponent;
import com.lansatra.mc.flightrecorder.ui.components.column.ColumnDescriptor;
import com.lansatra.mc.flightrecorder.ui.components.column.ColumnDescriptorRepository;
import com.lansatra.mc.flightrecorder.ui.components.custom.CustomTableViewerComponent;
import com.lansatra.mc.flightrecorder.ui.components.custom.IEventRow;
import com.lansatra.mc.flightrecorder.ui.components.eventtable.TableViewerComponent;
import com.lansatra.mc.ui.fields.FieldTableViewer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.function.Predicate;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The event, broken-events and custom tables as the framework creates them on the sample recording.
 */
class TableComponentsTest {
	/**
	 * events() tests a type path by substring of this string, while create splits it at the comma
	 * into two types.
	 */
	private static final String TYPES = "java/file_read,java/socket_write";
	private FlightRecording m_recording;
	private ServiceLocator m_locator;
	private Shell m_shell;
	private final List<Object> m_components = new ArrayList<Object>();

	@BeforeAll
	static void registerTypes() throws Exception {
		TestSupport.registry();
		// The table type gets the editor class named by TestSupport.TABLE_EDITOR, which the
		// settings test opens; the broken and custom types get none.
		ComponentDescriptor.registerType("table", TableViewerComponent.class, Class.forName(TestSupport.TABLE_EDITOR));
		ComponentDescriptor.registerType("broken", BrokenEventsComponent.class, null);
		ComponentDescriptor.registerType("custom", CustomTableViewerComponent.class, null);
	}

	@BeforeEach
	void setUp() throws Exception {
		// A recording, locator and scope are created fresh for each test, so master-slave links do
		// not cross tests.
		m_recording = TestSupport.sample();
		m_locator = new ServiceLocator();
		m_locator.registerService(m_recording);
		m_locator.registerService(new UIScope());
		m_shell = new Shell(Display.getDefault());
		m_shell.setSize(800, 600);
	}

	@AfterEach
	void tearDown() {
		m_components.forEach(c -> ((IComponent) c).dispose(m_locator));
		m_shell.dispose();
	}

	/** Columns as "attribute:content type", the first filtered, the last the initial sort. */
	private AbstractTableViewerComponent create(String type, String role, String dataProvider, String... columns) {
		ComponentDescriptor cd = ComponentDescriptor.createNew(type);
		ColumnDescriptorRepository repository = (ColumnDescriptorRepository) cd.getComponentSettings()
				.getChildObject("columnDescriptorRepository", ColumnDescriptorRepository.class);
		// Broken tables take file reads and GC collections, SLAVE tables file reads only, and all
		// others both TYPES.
		TestSupport.addTypes(repository.getEventTypeDescriptorRepository(),
				(type.equals("broken") ? "java/file_read,vm/gc/collection" : role.equals("SLAVE") ? "java/file_read" : TYPES).split(","));
		PersistenceToolkit.getSetting(repository).setChildObject("role", role);
		PersistenceToolkit.getSetting(repository).setChildObject("dataProvider", dataProvider);
		for (String c : columns) {
			ColumnDescriptor column = new ColumnDescriptor();
			// For "thread:thread" the attribute and column name are thread and the unit is thread;
			// for "(duration):timespan" they are (duration) and timespan.
			column.setAttributeIdentifier(c.split(":")[0]);
			column.setName(c.split(":")[0]);
			column.setUnit(new UnitDescriptor(c.split(":")[1]));
			repository.getColumnDescriptors().add(column);
		}
		// At least one column is needed, because get(0) on an empty list throws.
		repository.getColumnDescriptors().get(0).setUseForFiltering(true);
		// Only the last column is marked sorted; with the usual two columns, that is the duration.
		PersistenceToolkit.getSetting(repository.getColumnDescriptors().get(columns.length - 1)).setChildObject("sorted", true);
		AbstractTableViewerComponent c = (AbstractTableViewerComponent) AbstractUIComponent.create(cd, m_locator);
		m_components.add(c);
		AbstractUIComponent.createUI(c, m_shell, null);
		return c;
	}

	private List<IEvent> events(Predicate<IEvent> p) {
		List<IEvent> events = new ArrayList<IEvent>();
		m_recording.createView().forEach(e -> {
			// Events of other types, such as GC collections, are never counted, whatever the
			// predicate.
			if (TYPES.contains(e.getEventType().getPath()) && p.test(e)) {
				events.add(e);
			}
		});
		return events;
	}

	/** Selects the elements in the master and waits until a listening table of file reads shows those of the events. */
	private void assertSelectionReachesSlave(AbstractTableViewerComponent master, List<?> selected, List<IEvent> events)
			throws InterruptedException {
		// A new slave is created on each call; it lists only file reads, so socket writes drop out
		// of its expected rows.
		AbstractTableViewerComponent slave = create("table", "SLAVE", null, "thread:thread", "(duration):timespan");
		master.getViewer().setSelection(new StructuredSelection(selected));
		List<Object> reads = new ArrayList<Object>(events);
		reads.removeIf(e -> !((IEvent) e).getEventType().getPath().equals("java/file_read"));
		waitFor(() -> new HashSet<Object>(rows(slave)).equals(new HashSet<Object>(reads)));
		// handed collects the service's selection, which must hold every given event, socket
		// writes included.
		List<IEvent> handed = new ArrayList<IEvent>();
		((OperativeSetService) master.getServiceLocator().getService(OperativeSetService.class)).getSelection().forEach(handed::add);
		assertEquals(new HashSet<Object>(events), new HashSet<Object>(handed));
	}

	@Test
	void eventTableShowsFiltersSortsAndPushesItsEvents() throws Exception {
		AbstractTableViewerComponent table = create("table", "MASTER", null, "thread:thread", "(duration):timespan");
		int all = events(e -> true).size();
		waitFor(() -> rows(table).size() == all);
		List<Object> rows = rows(table);
		// Rows come in non-increasing duration order, following the sorted last column.
		for (int n = 1; n < rows.size(); n++) {
			assertTrue(((IEvent) rows.get(n - 1)).getDuration() >= ((IEvent) rows.get(n)).getDuration());
		}
		// The rows are compared right after the text is set, with no waitFor, so the filter takes
		// effect at once.
		table.getViewerFilterControl().getTextControl().setText("worker-2");
		List<IEvent> worker2 = events(e -> "worker-2".equals(e.getValue("thread")));
		// Guards against a filter that keeps nothing or everything; the selection below also needs
		// at least three worker-2 events.
		assertTrue(worker2.size() > 0 && worker2.size() < all);
		assertEquals(new HashSet<Object>(worker2), new HashSet<Object>(rows(table)));
		assertSelectionReachesSlave(table, worker2.subList(0, 3), worker2.subList(0, 3));
	}

	@Test
	void settingsEditorAddsAColumnFromTheAttributeBrowser() throws Exception {
		AbstractTableViewerComponent edited = create("table", "INDEPENDENT", null, "thread:thread", "(duration):timespan");
		Display display = Display.getDefault();
		// ComponentSettingsDialog.open blocks, so the outer runnable runs inside its loop. It
		// queues the inner runnable and presses New..., and the browser dialog's loop then runs
		// the inner one; once that finishes, the settings dialog is closed.
		display.asyncExec(() -> { // in the settings dialog
			display.asyncExec(() -> { // in the attribute browser: pick File Read / Bytes Read, finish
				Tree tree = (Tree) find(top(), c -> c instanceof Tree);
				TreeItem type = Arrays.stream(tree.getItems()).filter(i -> i.getText().equals("File Read")).findFirst().get();
				Event expand = new Event();
				expand.item = type;
				// The notified Expand lets the tree fill in the type's children before they are
				// searched.
				tree.notifyListeners(SWT.Expand, expand);
				TreeItem bytes = Arrays.stream(type.getItems()).filter(i -> i.getText().equals("Bytes Read")).findFirst().get();
				tree.setSelection(bytes);
				Event select = new Event();
				select.item = bytes;
				tree.notifyListeners(SWT.Selection, select);
				press(top(), "Finish");
			});
			press(top(), "New...");
			top().close();
		});
		assertTrue(ComponentSettingsDialog.open(m_shell, edited));
		// As the host does, the component is created anew from the edited settings.
		edited.dispose(m_locator);
		m_components.remove(edited);
		// The new component reads the descriptor that the dialog edited, which now has the added
		// column.
		AbstractTableViewerComponent table = (AbstractTableViewerComponent) AbstractUIComponent.create(edited.getComponentDescriptor(), m_locator);
		m_components.add(table);
		AbstractUIComponent.createUI(table, m_shell, null);
		// Two original columns plus the added one, which takes index 2.
		waitFor(() -> table.getFields().length == 3 && rows(table).size() > 0);
		assertEquals("Bytes Read", table.getFields()[2].getName());
		IEvent event = (IEvent) rows(table).stream().filter(e -> ((IEvent) e).getValue("bytesRead") != null).findFirst().get();
		FieldTableViewer viewer = (FieldTableViewer) table.getViewer();
		// The label provider's text for column 2 must equal the field's own formatting of
		// bytesRead.
		assertEquals(table.getFields()[2].formatObject(event.getValue("bytesRead")),
				((org.eclipse.jface.viewers.ITableLabelProvider) viewer.getLabelProvider()).getColumnText(event, 2));
	}

	/** The innermost open dialog. */
	private static Shell top() {
		// Ranks visible shells by depth: 0 without a parent, 1 under a top shell, and 2 for
		// anything deeper. max keeps the first shell on ties, and get throws when no shell is
		// visible.
		return Arrays.stream(Display.getDefault().getShells()).filter(Shell::isVisible)
				.max(Comparator.comparingInt(s -> s.getParent() == null ? 0 : s.getParent().getParent() == null ? 1 : 2)).get();
	}

	private static void press(Shell shell, String text) {
		// Mnemonic ampersands are stripped, so a button labelled "&Finish" matches "Finish".
		find(shell, c -> c instanceof Button && text.equals(((Button) c).getText().replace("&", "")))
				.notifyListeners(SWT.Selection, new Event());
	}

	@Test
	void brokenTableListsTheBrokenEvents() throws Exception {
		AbstractTableViewerComponent broken = create("broken", "INDEPENDENT", null, "(startTime):timestamp", "(duration):timespan");
		waitFor(() -> rows(broken).size() > 0);
		// Compared as sets, so the rows must be exactly the recording's broken events.
		assertEquals(new HashSet<Object>(m_recording.getBrokenEvents()), new HashSet<Object>(rows(broken)));
	}

	@Test
	void customTableShowsTheContributedRowsAndHandsARowsEventsOn() throws Exception {
		// The custom table takes its rows from the data provider example.threads, with thread and
		// count columns.
		AbstractTableViewerComponent custom = create("custom", "MASTER", "example.threads", "thread:thread", "count:count");
		// One row is expected per distinct thread value among events of TYPES.
		long threads = events(e -> true).stream().map(e -> e.getValue("thread")).distinct().count();
		waitFor(() -> rows(custom).size() == threads);
		IEventRow main = (IEventRow) rows(custom).stream().filter(r -> "main".equals(((IEventRow) r).getValues()[0])).findFirst().get();
		List<IEvent> mainEvents = events(e -> "main".equals(e.getValue("thread")));
		// The boxed count must equal a Long holding main's event count, because assertEquals
		// compares the objects.
		assertEquals((long) mainEvents.size(), main.getValues()[1]);
		// Selecting the main row hands on all of main's events, both file reads and socket writes.
		assertSelectionReachesSlave(custom, Arrays.asList(main), mainEvents);
	}
}
