/*
 * Exercises the operative-set context menu against a ServiceLocator, OperativeSetService and
 * UIScope that are created anew for each test. Events either come from a loaded recording shown in
 * event tables or are handed straight to the service with setEventFactory. The helpers then open
 * the context menu and its operative-set submenu with Show events and find the Add Matching
 * submenu, whose per-attribute submenus the tests read or run. Components created along the way
 * are kept in m_components and disposed after each test, before the shell.
 */
package com.lansatra.mc.flightrecorder.ui.components.operativeset;

import static com.lansatra.mc.flightrecorder.ui.TestSupport.find;
import static com.lansatra.mc.flightrecorder.ui.TestSupport.rows;
import static com.lansatra.mc.flightrecorder.ui.TestSupport.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.lansatra.mc.common.persistence.PersistenceToolkit;
import com.lansatra.mc.common.unit.UnitDescriptor;
import com.lansatra.mc.components.ui.base.AbstractUIComponent;
import com.lansatra.mc.components.ui.behaviors.IComponent;
import com.lansatra.mc.components.ui.components.ComponentDescriptor;
import com.lansatra.mc.components.ui.components.UIScope;
import com.lansatra.mc.components.ui.services.ServiceLocator;
import com.lansatra.mc.flightrecorder.FlightRecording;
import com.lansatra.mc.flightrecorder.internal.TextFileProvider;
import com.lansatra.mc.flightrecorder.spi.IEvent;
import com.lansatra.mc.flightrecorder.ui.FlightRecorderUI;
import com.lansatra.mc.flightrecorder.ui.TestSupport;
import com.lansatra.mc.flightrecorder.ui.common.IOperativeSetAware;
import com.lansatra.mc.flightrecorder.ui.common.OperativeSetService;
import com.lansatra.mc.flightrecorder.ui.components.column.ColumnDescriptor;
import com.lansatra.mc.flightrecorder.ui.components.column.ColumnDescriptorRepository;
import com.lansatra.mc.flightrecorder.ui.components.eventtable.TableViewerComponent;
import com.lansatra.mc.flightrecorder.ui.components.operativeset.actions.ConfigureMaximumAction;
import com.lansatra.mc.flightrecorder.ui.components.operativeset.menus.OperativeSetMenu;
import com.lansatra.mc.flightrecorder.ui.components.operativeset.model.EventToolkit;
import com.lansatra.mc.flightrecorder.ui.components.table.AbstractTableViewerComponent;
import com.lansatra.mc.flightrecorder.ui.messages.internal.Messages;
import com.lansatra.mc.ui.StandaloneWorkbench;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbench;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The operative-set context menu, shown over a selection, and the actions it offers.
 */
class OperativeSetMenuTest {
	/**
	 * Hosts the tables and menus; it is disposed in tearDown after the components.
	 */
	private final Shell m_shell = new Shell(Display.getDefault());
	private final ServiceLocator m_locator = new ServiceLocator();
	/**
	 * Built on m_locator, which createTable also hands to every component, so the menus and tables
	 * share this service.
	 */
	private final OperativeSetService m_service = new OperativeSetService(m_locator);
	/**
	 * Counts calls to the IOperativeSetAware that setUp registers in the scope.
	 */
	private final AtomicInteger m_changes = new AtomicInteger();
	private final List<Object> m_components = new ArrayList<Object>();

	@BeforeEach
	void setUp() {
		// Only constructed, not kept; its getWorkbench override returns a standalone workbench.
		new FlightRecorderUI() {
			@Override
			public IWorkbench getWorkbench() { // as the example host hands it in
				return StandaloneWorkbench.create();
			}
		};
		UIScope scope = new UIScope();
		// Each operative-set notification from the scope increments m_changes, so a test that runs
		// one action expects a count of 1.
		scope.addComponent((IOperativeSetAware) m_changes::incrementAndGet);
		m_locator.registerService(scope);
	}

	@AfterEach
	void tearDown() {
		m_components.forEach(c -> ((IComponent) c).dispose(m_locator));
		m_shell.dispose();
	}

	private List<IEvent> load(File file, String typePath) throws Exception {
		FlightRecording recording = new TextFileProvider().load(file);
		// Registered before any table is created, so that components built on m_locator can find
		// the recording.
		m_locator.registerService(recording);
		List<IEvent> events = new ArrayList<IEvent>();
		recording.createView().forEach(events::add);
		// Keeps only events whose type path equals typePath exactly.
		events.removeIf(e -> !e.getEventType().getPath().equals(typePath));
		return events;
	}

	/** The entries of the menu's submenu with the text, or of the menu itself for null. */
	private static IContributionItem[] items(MenuManager menu, String text) {
		for (IContributionItem item : menu.getItems()) {
			if (item instanceof MenuManager && ((MenuManager) item).getMenuText().equals(text)) {
				return ((MenuManager) item).getItems();
			}
		}
		// A named submenu that is missing gives null, and null text gives the top-level items,
		// because the loop can never match null.
		return text == null ? menu.getItems() : null;
	}

	/** "Add Matching" of the context menu's operative-set submenu, shown as a user opens them. */
	private MenuManager addMatching(MenuManager contextMenu) {
		// Each level gets a Show notification before find is called on it, the parent first, so
		// that the operative-set submenu's own Menu exists to be shown.
		contextMenu.createContextMenu(m_shell).notifyListeners(SWT.Show, new Event());
		MenuManager menu = (MenuManager) contextMenu.find(Messages.OPERATIVE_SET_MENU_TEXT);
		menu.getMenu().notifyListeners(SWT.Show, new Event());
		return (MenuManager) menu.find(Messages.OPERATIVE_SET_ATTRIBUTES_MENU_ADD_MATCHING_TEXT);
	}

	private MenuManager addMatching() {
		// A bare context menu holding only the operative-set menu, for tests whose selection is
		// set on the service rather than in a table.
		MenuManager contextMenu = new MenuManager();
		contextMenu.add(new OperativeSetMenu(m_service));
		return addMatching(contextMenu);
	}

	/** An event table of the file reads, as the framework creates it. */
	private AbstractTableViewerComponent createTable() {
		// Registers the table type with no editor class; the registration is repeated on every
		// createTable call.
		ComponentDescriptor.registerType("table", TableViewerComponent.class, null);
		ComponentDescriptor cd = ComponentDescriptor.createNew("table");
		ColumnDescriptorRepository repository = (ColumnDescriptorRepository) cd.getComponentSettings()
				.getChildObject("columnDescriptorRepository", ColumnDescriptorRepository.class);
		TestSupport.addTypes(repository.getEventTypeDescriptorRepository(), "java/file_read");
		// Enables allowOperativeSet on the repository setting; the table gets a single text column
		// on path.
		PersistenceToolkit.getSetting(repository).setChildObject("allowOperativeSet", true);
		ColumnDescriptor column = new ColumnDescriptor();
		column.setAttributeIdentifier("path");
		column.setUnit(new UnitDescriptor("text"));
		repository.getColumnDescriptors().add(column);
		m_components.add(AbstractUIComponent.create(cd, m_locator));
		// The component just added is the last entry of m_components, and createUI builds its
		// controls in m_shell.
		AbstractUIComponent.createUI(m_components.get(m_components.size() - 1), m_shell, null);
		return (AbstractTableViewerComponent) m_components.get(m_components.size() - 1);
	}

	/** Waits until the table shows just these events. */
	private static void waitForRows(AbstractTableViewerComponent table, List<IEvent> events) throws InterruptedException {
		// The size check catches duplicate rows that set equality would hide; for example, rows a,
		// a, b against events a, b differ in size.
		waitFor(() -> rows(table).size() == events.size() && new HashSet<Object>(rows(table)).equals(new HashSet<Object>(events)));
	}

	@Test
	void matchingValueAddedInOneTableIsAllAnotherShowsWithOnlyOperativeSet() throws Exception {
		List<IEvent> reads = load(new File("example/sample.flr"), "java/file_read");
		AbstractTableViewerComponent source = createTable();
		AbstractTableViewerComponent follower = createTable();
		waitForRows(source, reads);
		reads.removeIf(e -> !e.getValue("path").equals("/etc/app/settings.conf"));
		// Takes the third and third-from-last reads of that path, so that reads exist before and
		// after the selected span; first only comes before last when there are at least five such
		// reads.
		IEvent first = reads.get(2), last = reads.get(reads.size() - 3);
		source.getViewer().setSelection(new StructuredSelection(List.of(first, last)));
		Button onlySet = (Button) find(follower.getViewer().getControl().getParent(),
				c -> c instanceof Button && ((Button) c).getText().equals(Messages.OPERATIVE_SET_SHOW_ONLY_SET_BUTTON_TEXT));
		// setSelection alone sends no event, so a Selection notification follows; with the set
		// still empty, the follower shows no rows.
		onlySet.setSelection(true);
		onlySet.notifyListeners(SWT.Selection, new Event());
		waitForRows(follower, List.of());

		((ActionContributionItem) items(addMatching(source.getMenuManager()), "Path")[0]).getAction().run();
		// Once the first Path entry has run (the value read from the selection), the expected rows
		// are the reads of that path that overlap the span from first's start to last's end. With
		// first starting at 100 and last ending at 900, a read from 50 to 120 stays and one ending
		// at 90 goes.
		reads.removeIf(e -> e.getEndTimestamp() < first.getStartTimestamp() || e.getStartTimestamp() > last.getEndTimestamp());
		waitForRows(follower, reads);
	}

	private static List<String> titles(IContributionItem[] items) {
		List<String> titles = new ArrayList<String>();
		for (IContributionItem item : items) {
			// Submenus appear by their text; any other item, separator or action alike, appears as
			// "|".
			titles.add(item instanceof MenuManager ? ((MenuManager) item).getMenuText() : "|");
		}
		return titles;
	}

	@Test
	void matchingAnyValueOfTheSelectionIncludesNull(@TempDir Path dir) throws Exception {
		// Five events of type t with the field tag, whose values are x, a blank value, y, x and a
		// blank value again.
		File file = Files.writeString(dir.resolve("n.flr"), "producer|P\ntype|t|T|#000000|-1|T\nfield|tag|Tag|text|T\n"
				+ "event|t|1|1|x\nevent|t|2|2|\nevent|t|3|3|y\nevent|t|4|4|x\nevent|t|5|5|").toFile();
		List<IEvent> events = load(file, "t");
		// The first two events, with tags x and the blank value, are passed to setEventFactory for
		// the menu to read.
		m_service.setEventFactory(events.subList(0, 2));

		// The last Tag entry is the one for any value in the selection, as the visible-count test
		// counts it.
		IContributionItem[] values = items(addMatching(), "Tag");
		((ActionContributionItem) values[values.length - 1]).getAction().run();
		// After it runs, only the y event stays outside the set, so both x events and both blank
		// ones joined it.
		events.removeIf(EventToolkit::isPartOfOperativeSet);
		assertEquals("y", events.get(0).getValue("tag"));
		assertEquals(1, events.size());
		assertEquals(1, m_changes.get());
	}

	@Test
	void groupsTheSelectionsAttributesWithoutRelationalAndSyntheticApart() throws Exception {
		File sample = new File("example/sample.flr");
		// One event each of two types; the visible-count preference is set before the menu is
		// shown.
		m_service.setEventFactory(List.of(load(sample, "vm/gc/heap_summary").get(0), load(sample, "java/thread_sleep").get(0)));
		FlightRecorderUI.getDefault().getPreferenceStore().setValue("operative.et.visible.menu.count", 2);

		MenuManager menu = addMatching();
		// The top level holds the two types' own attributes sorted by title, then a separator and
		// the attributes submenu with Duration, End Time and Start Time.
		assertEquals(List.of("Heap Committed", "Heap Used", "Sleep Time", "Thread", "When", "|",
				Messages.OPERATIVE_SET_ATTRIBUTES_MENU_TEXT), titles(items(menu, null)));
		assertEquals(List.of("Duration", "End Time", "Start Time"), titles(items(menu, Messages.OPERATIVE_SET_ATTRIBUTES_MENU_TEXT)));
	}

	@Test
	void visibleCountSetInTheDialogIsWhatTheMenuReads() throws Exception {
		m_service.setEventFactory(load(new File("example/sample.flr"), "java/file_read"));
		// One value read from the selection, then "any value in selection".
		assertEquals(1 + 1, items(addMatching(), "Path").length);

		// ConfigureMaximumAction.run blocks in its dialog, so the dialog steps are queued first
		// and run 100 ms later inside that dialog's event loop: the shell found by its title gets
		// 3 typed in and its default button pressed.
		m_shell.getDisplay().timerExec(100, () -> {
			for (Shell dialog : m_shell.getDisplay().getShells()) {
				if (dialog.getText().equals(Messages.OPERATIVE_SET_ATTRIBUTES_VISIBLE_COUNT_WIZARD_TITLE)) {
					((Text) find(dialog, c -> c instanceof Text)).setText("3");
					dialog.getDefaultButton().notifyListeners(SWT.Selection, new Event());
				}
			}
		});
		new ConfigureMaximumAction().run();
		// Three values from the selection now, plus the any-value entry.
		assertEquals(3 + 1, items(addMatching(), "Path").length);
	}
}
