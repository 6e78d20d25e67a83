/*
 * Tests the pre-filter load wizard page in three ways: when it starts a load by itself, how the
 * filter parts enabled through its master list shape what a TextFileProvider load keeps, and how
 * cancelling stops a load started by the example host. The page is opened in a one-page dialog,
 * either on a zip built once around the sample or on the plain sample. Loads run on a worker
 * thread while the test dispatches UI events, and the results are compared with the sample loaded
 * in full.
 */
package com.lansatra.mc.flightrecorder.ui.filtering;

import static com.lansatra.mc.flightrecorder.ui.TestSupport.find;
import static com.lansatra.mc.flightrecorder.ui.TestSupport.findAll;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lansatra.mc.flightrecorder.FlightRecording;
import com.lansatra.mc.flightrecorder.internal.TextFileProvider;
import com.lansatra.mc.flightrecorder.spi.IEvent;
import com.lansatra.mc.flightrecorder.ui.FlightRecorderUI;
import com.lansatra.mc.flightrecorder.ui.TestSupport;
import com.lansatra.mc.flightrecorder.ui.messages.internal.Messages;
import com.lansatra.mc.flightrecorder.ui.preferences.Initializer;
import com.lansatra.mc.ui.wizards.OnePageWizardDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.preference.IPreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import example.FlightRecorderExample;

class FlightRecorderLoadWizardPageTest {
	private static final File SAMPLE = new File("example/sample.flr"); //$NON-NLS-1$
	@TempDir
	static File s_dir;
	private static File s_zip;
	/**
	 * The unfiltered sample, loaded once, against which kept events are counted.
	 */
	private static FlightRecording s_full;
	private File m_file;
	private FlightRecorderLoadWizardPage m_page;
	private OnePageWizardDialog m_dialog;

	@BeforeAll
	static void setUp() throws Exception {
		// The UI plugin and the default preferences must exist before a page is opened.
		new FlightRecorderUI();
		new Initializer().initializeDefaultPreferences();
		s_zip = new File(s_dir, "sample.zip"); //$NON-NLS-1$
		// A zip holding the sample as its single entry, sample.flr.
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(s_zip))) {
			out.putNextEntry(new ZipEntry("sample.flr")); //$NON-NLS-1$
			out.write(Files.readAllBytes(SAMPLE.toPath()));
		}
		s_full = new TextFileProvider().load(SAMPLE);
	}

	/** Opens the page as the host does: in the dialog, created, then asked whether to start. */
	private boolean open() {
		return open(s_zip);
	}

	private boolean open(File file) {
		m_file = file;
		// The page gets the file, the full event count and the full recording.
		m_page = new FlightRecorderLoadWizardPage(file, events(s_full).size(), s_full);
		m_dialog = new OnePageWizardDialog(new Shell(), m_page);
		m_dialog.create();
		// The dialog is created before autoStart, whose answer decides whether the load may begin
		// without the page.
		return m_page.autoStart();
	}

	@AfterEach
	void close() {
		if (m_dialog != null) {
			m_dialog.close();
		}
		// Resets the threshold that one test changes, so the change cannot carry over to other
		// tests.
		FlightRecorderUI.getDefault().getPreferenceStore().setToDefault("filter.events.before.showing.filter.dialog"); //$NON-NLS-1$
	}

	/** Checks the part in the master list, shows it and types the values into its editors. */
	private void enable(String title, String... values) {
		Table master = findAll(m_page.getControl(), Table.class, SWT.CHECK).get(0);
		for (int i = 0; i < master.getItemCount(); i++) {
			if (master.getItem(i).getText().equals(title)) {
				// setChecked sends no event, so a check Selection with detail CHECK follows, then
				// a plain Selection on the selected row to show that part's details.
				master.getItem(i).setChecked(true);
				Event check = new Event();
				check.item = master.getItem(i);
				check.detail = SWT.CHECK;
				master.notifyListeners(SWT.Selection, check);
				master.setSelection(i);
				master.notifyListeners(SWT.Selection, new Event());
			}
		}
		IPreferencePage part = m_page.getDetailParts().stream().filter(p -> p.getTitle().equals(title)).findFirst().get();
		// Values fill the part's single-line Text editors in order; passing more values than there
		// are editors throws.
		List<Text> editors = findAll(part.getControl(), Text.class, SWT.SINGLE);
		for (int i = 0; i < values.length; i++) {
			editors.get(i).setText(values[i]);
		}
	}

	/** Loads the page's file with the page's filter on another thread, as the host does, and returns the kept events. */
	private List<IEvent> load() throws Exception {
		// Collected on the UI thread before the worker starts; it is null when no part is enabled.
		EventFilter filter = m_page.collectFilters();
		FlightRecording[] loaded = new FlightRecording[1];
		Thread thread = new Thread(() -> {
			try {
				loaded[0] = new TextFileProvider().load(m_file, filter, m_page);
			} catch (Exception e) {
				// Load errors go to the page; loaded[0] then stays null, and events throws.
				m_page.writeException(e);
			}
		});
		thread.start();
		Display display = Display.getDefault();
		// Dispatches while the worker runs, and keeps going after it ends until no event is
		// pending, so the page updates the loader posts are handled.
		while (thread.isAlive() || display.readAndDispatch()) {
			display.readAndDispatch();
		}
		return events(loaded[0]);
	}

	private static List<IEvent> events(FlightRecording recording) {
		List<IEvent> events = new ArrayList<IEvent>();
		recording.createView().forEach(events::add);
		return events;
	}

	@Test
	void startsBySelfOnlyWithinTheLimitElseWarnsWithTheRoundedCount() {
		assertTrue(open());
		assertNull(m_page.getMessage());
		m_dialog.close();

		FlightRecorderUI.getDefault().getPreferenceStore().setValue("filter.events.before.showing.filter.dialog", 100); //$NON-NLS-1$
		assertFalse(open());
		// The estimate uses the plain sample's size, not the zip's.
		long estimate = SAMPLE.length() / ZipInspector.AVERAGE_EVENT_SIZE_IN_BYTES;
		// Keeps the two leading digits: an estimate of 12345 has 5 digits, so the unit is 1000 and
		// the rounded value is 12000. An estimate below 10 gives a unit of 0, and the division
		// throws.
		long unit = (long) Math.pow(10, Long.toString(estimate).length() - 2);
		String rounded = NumberFormat.getInstance().format(estimate / unit * unit);
		assertEquals(MessageFormat.format(Messages.PREFILTER_WIZARD_LARGE_RECORDING_FOUND_TEXT, rounded), m_page.getMessage());
		assertEquals(IMessageProvider.WARNING, m_page.getMessageType());
		// Asked again after the warning, autoStart returns true.
		assertTrue(m_page.autoStart());
	}

	@Test
	void withNoPartEnabledKeepsAllAndTheLoadersLogReachesThePage() throws Exception {
		open();
		assertNull(m_page.collectFilters());
		int all = events(s_full).size();
		assertEquals(all, load().size());
		// The first read-only Text holds the loader's log.
		String log = findAll(m_page.getControl(), Text.class, SWT.READ_ONLY).get(0).getText();
		assertTrue(log.contains("Kept " + all + " of " + all + " events"), log); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	@Test
	void theTimeSpanAndEventTypePartsTogetherKeepOnlyTheCheckedTypesInTheSpan() throws Exception {
		open();
		enable(Messages.PREFILTER_WIZARD_TIMESPAN_FILTER_NAME_TEXT, "1", "3"); //$NON-NLS-1$ //$NON-NLS-2$
		enable("Event Type Filter"); //$NON-NLS-1$
		List<String> kept = List.of("File Read", "Socket Write"); //$NON-NLS-1$ //$NON-NLS-2$
		Table types = findAll(m_page.getDetailParts().stream().filter(p -> p instanceof EventTypeFilterPart).findFirst().get().getControl(), Table.class, SWT.CHECK).get(0);
		for (int i = 0; i < types.getItemCount(); i++) {
			types.getItem(i).setChecked(kept.contains(types.getItem(i).getText()));
		}
		// The typed 1 and 3 match offsets of 1000000000 and 3000000000 from the recording's start.
		long start = s_full.getTimeRange().getStartTimestamp() + 1000000000L;
		long end = start + 2000000000L;
		List<IEvent> events = load();
		List<IEvent> expected = events(s_full).stream().filter(e -> kept.contains(e.getEventType().getName())
				&& e.getStartTimestamp() >= start && e.getEndTimestamp() <= end).collect(Collectors.toList());
		// Every kept event is of a checked type and lies inside the span, and the count check
		// shows no expected event is lost.
		assertTrue(events.stream().allMatch(e -> kept.contains(e.getEventType().getName()) && e.getStartTimestamp() >= start && e.getEndTimestamp() <= end));
		assertEquals(expected.size(), events.size());
		assertTrue(events.size() > 0);
	}

	@Test
	void theRandomPartWithAFixedSeedKeepsTheSameSubset() throws Exception {
		open();
		// The same values, including the seed 42, drive both loads.
		enable(Messages.PREFILTER_WIZARD_RANDOM_FILTER_TEXT, "0.5", "42"); //$NON-NLS-1$ //$NON-NLS-2$
		List<IEvent> first = load();
		List<IEvent> second = load();
		assertTrue(first.size() > 0 && first.size() < events(s_full).size());
		assertEquals(first.size(), second.size());
		// The two loads give the same events in the same order: start timestamp and type path
		// match at each index.
		for (int i = 0; i < first.size(); i++) {
			assertEquals(first.get(i).getStartTimestamp(), second.get(i).getStartTimestamp());
			assertEquals(first.get(i).getEventType().getPath(), second.get(i).getEventType().getPath());
		}
	}

	@Test
	void theRandomPartsDefaultKeepsAllOfARecordingThatCannotBeInspected() throws Exception {
		// The plugin and defaults are set up again, so the random part starts from its default
		// values.
		new FlightRecorderUI();
		new Initializer().initializeDefaultPreferences();
		// The plain sample, not the zip.
		open(SAMPLE);
		// Enabled with no values typed, so the part keeps its defaults.
		enable(Messages.PREFILTER_WIZARD_RANDOM_FILTER_TEXT);
		assertEquals(events(s_full).size(), load().size());
	}

	@Test
	void cancelDuringTheHostsLoadAbortsItAndOpensNothing() throws Exception {
		TestSupport.registry();
		File large = new File(s_dir, "large.flr"); //$NON-NLS-1$
		List<String> lines = Files.readAllLines(SAMPLE.toPath());
		// Every event line of the sample, each followed by a newline, is appended 300 times after
		// the full sample, so the load lasts long enough to be cancelled.
		String events = lines.stream().filter(l -> l.startsWith("event|")).collect(Collectors.joining("\n", "", "\n")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		Files.writeString(large.toPath(), String.join("\n", lines) + "\n" + String.join("", Collections.nCopies(300, events))); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		Display display = Display.getDefault();
		// open blocks, so the outer runnable presses Finish inside its dialog, and the inner one,
		// queued first, presses Cancel on a later pass while the load runs.
		display.asyncExec(() -> {
			display.asyncExec(() -> press(IDialogConstants.CANCEL_LABEL));
			press(IDialogConstants.FINISH_LABEL);
		});
		// A cancelled load opens nothing, and open returns null.
		assertNull(FlightRecorderExample.open(new Shell(), large, true));
	}

	private static void press(String label) {
		// Presses every button with exactly that label in every shell; find returns null for a
		// shell without one, and that shell is skipped.
		for (Shell shell : Display.getDefault().getShells()) {
			Button button = (Button) find(shell, c -> c instanceof Button && label.equals(((Button) c).getText()));
			if (button != null) {
				button.notifyListeners(SWT.Selection, new Event());
			}
		}
	}
}
