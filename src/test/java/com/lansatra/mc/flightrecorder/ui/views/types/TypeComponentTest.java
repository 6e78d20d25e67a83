/*
 * Drives the event-types tree component inside a real SWT shell. setUp registers the component
 * type and puts a sample recording and a UI scope into a root service locator. It then builds a
 * ComponentPage, and every test reads and clicks the first Tree found on that page. Helpers find
 * items by label, flatten the tree into sorted path strings, send the check events a user click
 * would, and pull actions out of the context menu. Tests read the TypeRespository back from the
 * same locator to export, import and visit it.
 */
package com.lansatra.mc.flightrecorder.ui.views.types;

import static com.lansatra.mc.flightrecorder.ui.TestSupport.TABLE_EDITOR;
import static com.lansatra.mc.flightrecorder.ui.TestSupport.descriptor;
import static com.lansatra.mc.flightrecorder.ui.TestSupport.findAll;
import static com.lansatra.mc.flightrecorder.ui.TestSupport.rows;
import static com.lansatra.mc.flightrecorder.ui.TestSupport.sample;
import static com.lansatra.mc.flightrecorder.ui.TestSupport.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lansatra.mc.common.persistence.PersistenceToolkit;
import com.lansatra.mc.components.ui.base.AbstractUIComponent;
import com.lansatra.mc.components.ui.base.AbstractViewerComponent;
import com.lansatra.mc.components.ui.components.ComponentDescriptor;
import com.lansatra.mc.components.ui.components.UIScope;
import com.lansatra.mc.components.ui.services.ServiceLocator;
import com.lansatra.mc.flightrecorder.EventAppearance;
import com.lansatra.mc.flightrecorder.FlightRecording;
import com.lansatra.mc.flightrecorder.spi.IEvent;
import com.lansatra.mc.flightrecorder.spi.IEventType;
import com.lansatra.mc.flightrecorder.ui.FlightRecorderUI;
import com.lansatra.mc.flightrecorder.ui.components.eventtable.TableViewerComponent;
import com.lansatra.mc.flightrecorder.ui.views.types.visitor.MatchingVisitor;
import com.lansatra.mc.ui.UIPlugin;
import com.lansatra.mc.ui.misc.MCColor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class TypeComponentTest {
	private final ServiceLocator m_root = new ServiceLocator();
	private final UIScope m_scope = new UIScope();
	private FlightRecording m_recording;
	private Shell m_shell;
	private Tree m_tree;

	@BeforeEach
	void setUp() throws Exception {
		new FlightRecorderUI();
		// This runs before the ComponentPage is created below, so the id is registered by the time
		// the page builds its controls.
		ComponentDescriptor.registerType("mc.flr.eventTypesView", TypeComponent.class, TypeConfigurer.class);
		m_recording = sample();
		m_root.registerService(m_recording);
		m_root.registerService(m_scope);
		m_shell = new Shell(Display.getDefault());
		ComponentPage page = new ComponentPage(m_root);
		page.createControl(m_shell);
		// The types tree must be the first Tree under the page control, since every helper and
		// test works on m_tree.
		m_tree = findAll(page.getControl(), Tree.class, SWT.NONE).get(0);
	}

	@AfterEach
	void tearDown() {
		m_shell.dispose();
	}

	/**
	 * Depth-first search that looks through an item's children before its later siblings. It
	 * returns the first item whose text equals the label exactly, or null if there is none.
	 */
	private TreeItem item(String label, TreeItem[] items) {
		for (TreeItem i : items) {
			TreeItem found = i.getText().equals(label) ? i : item(label, i.getItems());
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** "folder/.../type" for every type item, with its check mark. */
	private static Set<String> leaves(String prefix, TreeItem[] items, Set<String> out) {
		for (TreeItem i : items) {
			if (i.getData() instanceof TypeDescriptor) {
				out.add(prefix + i.getText() + (i.getChecked() ? "" : " (off)"));
			}
			leaves(prefix + i.getText() + "/", i.getItems(), out);
		}
		return out;
	}

	private Set<String> leaves() {
		return leaves("", m_tree.getItems(), new TreeSet<String>());
	}

	/**
	 * setChecked alone sends no event in SWT, so a Selection event with detail CHECK is sent by
	 * hand, as a user's click on the box would.
	 */
	private void click(TreeItem item, boolean checked) {
		item.setChecked(checked);
		Event e = new Event();
		e.item = item;
		e.detail = SWT.CHECK;
		m_tree.notifyListeners(SWT.Selection, e);
	}

	private IAction menuAction(String text) {
		// Sending Show lets the JFace menu manager fill in its items before they are read. The
		// first item whose text starts with the given text wins.
		m_tree.getMenu().notifyListeners(SWT.Show, new Event());
		for (MenuItem mi : m_tree.getMenu().getItems()) {
			if (mi.getText().startsWith(text)) {
				return ((ActionContributionItem) mi.getData()).getAction();
			}
		}
		return null;
	}

	@Test
	void listsTheRecordingsTypesUnderTheirFolders() {
		Set<String> expected = new TreeSet<String>();
		for (IEventType t : m_recording.getEventTypes()) {
			String path = "";
			// For the path "a/b/c", the prefixes "a" and "a/b" each become a display folder name,
			// and the last segment is replaced by the type's name. Because leaves() marks
			// unchecked types with " (off)", equality also requires every type to start checked.
			for (int i = t.getPath().indexOf('/'); i >= 0; i = t.getPath().indexOf('/', i + 1)) {
				path += EventAppearance.getHumanSegmentName(t.getPath().substring(0, i)) + "/";
			}
			expected.add(path + t.getName());
		}
		assertEquals(expected, leaves());
	}

	@Test
	void uncheckingATypeNarrowsAnEventTableWhoseSettingsLetTheUserConstrainItsTypes() throws Exception {
		AbstractViewerComponent table = (AbstractViewerComponent) AbstractUIComponent.create(
				descriptor("table", TableViewerComponent.class, Class.forName(TABLE_EDITOR)), m_root);
		m_shell.setLayout(new FillLayout());
		m_shell.setSize(800, 600);
		AbstractUIComponent.createUI(table, m_shell, null);
		m_shell.layout(true, true);
		List<IEvent> writes = new ArrayList<IEvent>();
		// Collects the socket write events the table should keep once File Read is unchecked.
		m_recording.createView().forEach(e -> writes.addAll(e.getEventType().getPath().equals("java/socket_write") ? List.of(e) : List.of()));
		// The table fills asynchronously; having more rows than writes shows that other events are
		// listed too.
		waitFor(() -> rows(table).size() > writes.size());

		click(item("File Read", m_tree.getItems()), false);
		waitFor(() -> new HashSet<Object>(rows(table)).equals(new HashSet<Object>(writes)));
		TreeItem folder = item("Java Application", m_tree.getItems());
		// In SWT, a folder that is both grayed and checked is shown as partly checked.
		assertTrue(folder.getGrayed() && folder.getChecked());
		table.dispose(m_root);
	}

	@Test
	void filterKeepsTheMatchingTypesInBold() {
		// The first Text under the tree's parent is the filter field.
		Text filter = findAll(m_tree.getParent(), Text.class, SWT.NONE).get(0);
		filter.setText("heap");
		// This assertion comes straight after setText with no wait, so filtering must happen
		// synchronously on the text change.
		assertEquals(Set.of("Java Virtual Machine/Garbage Collection/Heap Summary"), leaves());
		assertEquals(UIPlugin.getDefault().getFontColorToolkit().getBoldTableFont(),
				item("Heap Summary", m_tree.getItems()).getFont(0));
		filter.setText("");
		assertEquals(m_recording.getEventTypes().size(), leaves().size());

		// A visitor made with a filter text matches by it before any setFilterText.
		MatchingVisitor made = new MatchingVisitor("heap");
		((TypeRespository) m_root.getService(TypeRespository.class)).accept(made);
		assertTrue(made.getMatching().contains(item("Heap Summary", m_tree.getItems()).getData()));
	}

	@Test
	void exportThenImportGivesTheSameTree() throws Exception {
		// An unchecked type makes the export hold more than the default state.
		click(item("CPU Load", m_tree.getItems()), false);
		Set<String> exported = leaves();
		// The actions' file dialogs are left out: the stream is what they write and read.
		assertTrue(menuAction("Export") != null);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		TypeRespository tree = (TypeRespository) m_root.getService(TypeRespository.class);
		PersistenceToolkit.write(tree, out);

		// Both a check change and a rename are made after the export, so the import must undo
		// both.
		click(item("Operating System", m_tree.getItems()), true);
		((TypeDescriptor) item("File Read", m_tree.getItems()).getData()).setName("Renamed");
		IAction importAction = menuAction("Import");
		// read replaces each child under the same key in place; children not in the XML stay.
		PersistenceToolkit.read(new ByteArrayInputStream(out.toByteArray()), tree);
		// getDeclaredMethod only finds commitObject if it is declared on the action's own class,
		// not inherited.
		Method commit = importAction.getClass().getDeclaredMethod("commitObject", TypeRespository.class);
		commit.setAccessible(true);
		commit.invoke(importAction, tree);
		assertEquals(exported, leaves());
	}

	@Test
	void propertiesDialogChangesNameAndColour() {
		final TreeItem socket = item("Socket Write", m_tree.getItems());
		m_tree.setSelection(socket);
		final Display display = m_shell.getDisplay();
		// The DefaultSelection below opens the dialog and returns only once it closes. The dialog
		// is therefore driven from this timer, which runs inside the dialog's event loop.
		display.timerExec(300, new Runnable() {
			public void run() {
				for (Shell s : display.getShells()) {
					// Any visible shell other than the test shell is taken to be the dialog.
					if (s != m_shell && s.isVisible()) {
						findAll(s, Text.class, SWT.NONE).get(0).setText("Sent");
						// What the colour button stores once a colour is picked.
						((TypeDescriptor) socket.getData()).setColor(new MCColor(255, 0, 0));
						for (Button b : findAll(s, Button.class, SWT.NONE)) {
							if (b.getText().contains("Finish")) {
								b.notifyListeners(SWT.Selection, new Event());
							}
						}
						return;
					}
				}
				// Polls again every 100 ms until the dialog is showing.
				display.timerExec(100, this);
			}
		});
		Event e = new Event();
		e.item = socket;
		m_tree.notifyListeners(SWT.DefaultSelection, e);

		TreeItem renamed = item("Sent", m_tree.getItems());
		ImageData icon = renamed.getImage().getImageData();
		// Reads pixel (5,5) of the new icon, which must be drawn in the red picked above.
		assertEquals(new RGB(255, 0, 0), icon.palette.getRGB(icon.getPixel(5, 5)));
	}
}
