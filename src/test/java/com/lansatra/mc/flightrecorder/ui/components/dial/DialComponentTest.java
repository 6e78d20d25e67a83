/*
 * Builds the dial component through the framework from the example settings, on the sample
 * recording, and checks the model that its builder publishes. setUp registers the recording, a
 * start/end service and a UI scope in the locator. Each test then calls create, which lets a
 * lambda edit the dial settings before the component and its UI are made; tearDown disposes the
 * component and then the shell. assertDials recomputes each dial's expected average or maximum
 * from a view of CPU load events. It then waits until the builder's model, keyed by the dial's
 * index as a string, holds that value, because the model is filled after creation.
 */
package com.lansatra.mc.flightrecorder.ui.components.dial;

import static com.lansatra.mc.flightrecorder.ui.TestSupport.find;
import static com.lansatra.mc.flightrecorder.ui.TestSupport.waitFor;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lansatra.mc.components.ui.base.AbstractUIComponent;
import com.lansatra.mc.components.ui.components.ComponentDescriptor;
import com.lansatra.mc.components.ui.components.UIScope;
import com.lansatra.mc.components.ui.services.ServiceLocator;
import com.lansatra.mc.components.ui.settings.ComponentSettingsDialog;
import com.lansatra.mc.flightrecorder.FlightRecording;
import com.lansatra.mc.flightrecorder.spi.IEvent;
import com.lansatra.mc.flightrecorder.spi.IView;
import com.lansatra.mc.flightrecorder.ui.TestSupport;
import com.lansatra.mc.flightrecorder.ui.common.OperativeSetService;
import com.lansatra.mc.flightrecorder.ui.common.StartService;
import com.lansatra.mc.flightrecorder.ui.components.operativeset.model.EventToolkit;
import com.lansatra.mc.flightrecorder.ui.messages.internal.Messages;
import com.lansatra.mc.flightrecorder.util.TimeRange;
import com.lansatra.mc.ui.dial.DialInformationViewer;
import com.lansatra.mc.ui.dial.DialProvider;
import com.lansatra.mc.ui.dial.DialViewer;
import com.lansatra.mc.ui.dial.MovingDial;

import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The dial as the framework creates it from the example's settings on the sample recording.
 */
class DialComponentTest {
	private FlightRecording m_recording;
	private long m_start, m_end;
	private ServiceLocator m_locator = new ServiceLocator();
	/**
	 * Made at field initialisation, so each test instance gets its own shell on the default
	 * display.
	 */
	private Shell m_shell = new Shell(Display.getDefault());
	private DialComponent m_dial;
	private Control m_part;

	@BeforeEach
	void setUp() throws Exception {
		m_recording = TestSupport.sample();
		m_start = m_recording.getTimeRange().getStartTimestamp();
		m_end = m_recording.getTimeRange().getEndTimestamp();
		// These registrations must precede create, which passes this locator to
		// AbstractUIComponent.create.
		m_locator.registerService(m_recording);
		m_locator.registerService(new StartService(m_start, m_end));
		m_locator.registerService(new UIScope());
	}

	@AfterEach
	void tearDown() {
		// Relies on m_dial being set; each of the five tests calls create.
		m_dial.dispose(m_locator);
		m_shell.dispose();
	}

	/** The dial of the example's settings, changed first by the given code. */
	private void create(Consumer<DialDescriptorRepository> change) throws Exception {
		// The example's settings for the "dial" type, with the dial component and its
		// master-detail factory.
		ComponentDescriptor cd = TestSupport.descriptor("dial", DialComponent.class, DialMasterDetailFactory.class);
		// The consumer edits the repository before AbstractUIComponent.create runs, so the
		// component starts from the changed settings.
		change.accept((DialDescriptorRepository) cd.getComponentSettings().getChildObject("dialDescriptorRepository",
				DialDescriptorRepository.class));
		m_dial = (DialComponent) AbstractUIComponent.create(cd, m_locator);
		// No toolbar manager is passed; m_part is the root control that find searches.
		m_part = AbstractUIComponent.createUI(m_dial, m_shell, null);
	}

	/** Waits until each dial's model entry (key "n") is its attribute's average (or maximum) over the range. */
	private void assertDials(long end, boolean firstIsMaximum) throws Exception {
		// The view holds only os/cpu_load events from the recording start up to end, the same
		// events the dials are expected to aggregate.
		IView view = m_recording.createView();
		view.setEventTypes(m_recording.getEventTypes().stream().filter(t -> t.getPath().equals("os/cpu_load"))
				.collect(Collectors.toSet()));
		view.setRange(new TimeRange(m_start, end));
		List<DialDescriptor> dials = m_dial.getRepository().getDialDescriptors();
		// The example settings define two dials, so the model's keys are "0" and "1".
		assertTrue(dials.size() == 2);
		for (int n = 0; n < dials.size(); n++) {
			double sum = 0, max = 0;
			int count = 0;
			for (IEvent e : view) {
				// Each dial reads its own attribute from the same events.
				double v = ((Number) e.getValue(dials.get(n).getAttributeIdentifier())).doubleValue();
				sum += v;
				max = Math.max(max, v);
				count++;
			}
			// With loads 0.2, 0.4 and 0.6, dial 0 expects 0.6 when firstIsMaximum is set and 0.4
			// otherwise; dial 1 always expects the average. The boxed Double is compared with
			// equals, so the model value must match exactly.
			Double expected = n == 0 && firstIsMaximum ? max : sum / count;
			String key = Integer.toString(n);
			// The model may still be null or stale right after a change, so both are checked on
			// each poll.
			waitFor(() -> m_dial.getBuilder().getModel() != null && expected.equals(m_dial.getBuilder().getModel().get(key)));
		}
	}

	@Test
	void dialsShowTheirAttributesAggregatedOverTheRange_andTheNeedleFollowsAfterTheDialWasHidden() throws Exception {
		create(r -> {});
		assertDials(m_end, false);
		// The value over the whole recording, kept to show that it changes once the range narrows.
		Object whole = m_dial.getBuilder().getModel().get("0");
		// The viewer's provider id matches the model key, so "0" is the first dial's needle.
		DialProvider needle = ((DialViewer) find(m_part, c -> c instanceof DialViewer)).getDialProvider("0");
		assertTrue(needle instanceof MovingDial);
		// The moving needle approaches the model value over time, so the check accepts a ratio
		// within 0.1 percent: a model of 0.5 and a needle at 0.4996 give a ratio of 0.9992, which
		// is 0.0008 from 1.
		waitFor(() -> Math.abs(needle.getValue() / (Double) m_dial.getBuilder().getModel().get("0") - 1) < 0.001);
		// The range changes while the dial is hidden; show must then bring the model and needle up
		// to the new range.
		m_dial.hide();
		// The end of the first third of the recording: for a start of 0 and an end of 900, third
		// is 300.
		long third = m_start + (m_end - m_start) / 3;
		m_dial.onChange(m_start, third);
		m_dial.show();
		assertDials(third, false);
		// A third of the recording aggregates to a value other than the whole.
		assertNotEquals(whole, m_dial.getBuilder().getModel().get("0"));
		waitFor(() -> Math.abs(needle.getValue() / (Double) m_dial.getBuilder().getModel().get("0") - 1) < 0.001);
	}

	@Test
	void aLastValueDialShowsTheLatestEndingEvent() throws Exception {
		// In the sample, the file read that started last ends before another one ends.
		create(r -> {
			// Switches the first event type to file reads and makes dial 0 report bytesRead with
			// the last-value aggregator.
			r.getEventTypeDescriptorBase().getDescriptors().get(0).setIdentifier("java/file_read");
			r.getDialDescriptors().get(0).setAttributeIdentifier("bytesRead");
			r.getDialDescriptors().get(0).setAggregatorIdentifier("lastValue");
		});
		IEvent latest = null;
		for (IEvent e : m_recording.createView()) {
			// Keeps the event with the greatest end timestamp; because the comparison is strict,
			// the first one in view order wins on a tie.
			if (e.getEventType().getPath().equals("java/file_read") && (latest == null || e.getEndTimestamp() > latest.getEndTimestamp())) {
				latest = e;
			}
		}
		Object expected = latest.getValue("bytesRead");
		waitFor(() -> m_dial.getBuilder().getModel() != null && expected.equals(m_dial.getBuilder().getModel().get("0")));
	}

	@Test
	void onlyOperativeSetShowsTheSetsValue() throws Exception {
		create(r -> {});
		assertDials(m_end, false);
		// Marks only the first CPU load event in view order; the null check stops later events
		// from being marked.
		IEvent marked = null;
		for (IEvent e : m_recording.createView()) {
			if (e.getEventType().getPath().equals("os/cpu_load") && marked == null) {
				marked = e;
				EventToolkit.setPartOfOperativeSet(e, true);
			}
		}
		// Converted to Double so that it equals the boxed average the model stores.
		Object expected = ((Number) marked.getValue(m_dial.getRepository().getDialDescriptors().get(0).getAttributeIdentifier())).doubleValue();
		Button only = (Button) find(m_part, c -> c instanceof Button && Messages.OPERATIVE_SET_SHOW_ONLY_SET_BUTTON_TEXT.equals(((Button) c).getText()));
		// setSelection alone sends no SWT event, so the Selection event is sent by hand to reach
		// the button's listener.
		only.setSelection(true);
		only.notifyListeners(SWT.Selection, new Event());
		// With one event in the set, the dial's average is that event's value.
		waitFor(() -> expected.equals(m_dial.getBuilder().getModel().get("0")));

		IEvent second = null;
		for (IEvent e : m_recording.createView()) {
			// The second CPU load event in view order, skipping the one already marked.
			if (e.getEventType().getPath().equals("os/cpu_load") && e != marked && second == null) {
				second = e;
				EventToolkit.setPartOfOperativeSet(e, true);
			}
		}
		// The average of the two marked values: 0.3 and 0.5 give 0.4.
		Object both = ((Double) expected + ((Number) second.getValue(m_dial.getRepository().getDialDescriptors().get(0).getAttributeIdentifier())).doubleValue()) / 2;
		// Membership was changed directly on the events, so listeners are told through the
		// service.
		new OperativeSetService(m_locator).operativeSetChanged();
		waitFor(() -> both.equals(m_dial.getBuilder().getModel().get("0")));
		// Clears both marks once the checks have passed.
		EventToolkit.setPartOfOperativeSet(marked, false);
		EventToolkit.setPartOfOperativeSet(second, false);
	}

	@Test
	void emptyViewShowsTheNoValueLabel() throws Exception {
		// Removing every event type leaves the view empty; both checks run right after create,
		// without waiting.
		create(r -> r.getEventTypeDescriptorBase().getDescriptors().clear());
		assertTrue(find(m_part, c -> c instanceof CLabel && ((CLabel) c).getText().equals(Messages.DIAL_COMPONENT_NO_VALUE_TEXT)) != null);
		assertNull(find(m_part, c -> c instanceof DialInformationViewer));
	}

	@Test
	void settingsEditorChangesADialsAggregator() throws Exception {
		create(r -> {});
		assertDials(m_end, false);
		// Queued before the dialog opens and run by the event loop while the modal dialog is up;
		// it sets the first dial's aggregator to maximum.
		Display.getDefault().asyncExec(() -> { // in the dialog: first dial's aggregator to maximum
			// The dialog is the first visible child shell of the test shell.
			Shell dialog = Arrays.stream(m_shell.getShells()).filter(Shell::isVisible).findFirst().get();
			try {
				// The dial list is the table whose grandparent is a Group; selecting row 0 and
				// firing Selection opens the first dial's details.
				Table table = (Table) find(dialog, c -> c instanceof Table && c.getParent().getParent() instanceof Group);
				table.setSelection(0);
				table.notifyListeners(SWT.Selection, new Event());
				// The aggregator combo is recognised by listing the maximum aggregator's name
				// among its items.
				Combo aggregator = (Combo) find(dialog, c -> c instanceof Combo
						&& Arrays.asList(((Combo) c).getItems()).contains(Messages.AGGREGATORS_MAXIMUM_NAME_TEXT));
				aggregator.select(aggregator.indexOf(Messages.AGGREGATORS_MAXIMUM_NAME_TEXT));
				aggregator.notifyListeners(SWT.Selection, new Event());
			} finally {
				// Closing in finally lets open return even if a step above throws.
				dialog.close();
			}
		});
		// open returns only after the queued code has closed the dialog; it must report true.
		assertTrue(ComponentSettingsDialog.open(m_shell, m_dial));
		// After the change, dial 0 shows the maximum and dial 1 still the average.
		assertDials(m_end, true);
	}
}
