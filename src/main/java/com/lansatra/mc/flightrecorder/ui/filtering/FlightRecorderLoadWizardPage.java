/*
 * Shows a page before a recording loads, offering threshold, event type, time span and random
 * filters, a progress line and a log area. autoStart inspects the file once with ZipInspector to
 * estimate its event count. At or below the preference limit, loading starts on its own. Above the
 * limit, the page shows a warning and widens the filter area. collectFilters merges the filters of
 * the enabled parts into one. The write methods queue their widget updates on the display thread
 * with asyncExec. m_expectedEventCount starts at UNINSPECTED and caches the result, so the file is
 * inspected at most once.
 */
package com.lansatra.mc.flightrecorder.ui.filtering;

import com.lansatra.mc.flightrecorder.FlightRecording;
import com.lansatra.mc.flightrecorder.ui.FlightRecorderUI;
import com.lansatra.mc.flightrecorder.ui.messages.internal.Messages;
import com.lansatra.mc.flightrecorder.ui.preferences.Initializer;
import com.lansatra.mc.ui.misc.MasterDetailWizardPage;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.zip.ZipException;

import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.xml.sax.SAXException;

public class FlightRecorderLoadWizardPage extends MasterDetailWizardPage implements IControlStatus {

	/**
	 * Marks that the file has not been inspected yet.
	 */
	private static final long UNINSPECTED= Long.MIN_VALUE;
	private File m_file;

	private Text m_text;
	private long m_expectedEventCount= UNINSPECTED;
	private Label m_progressText;
	/**
	 * Set by abort and read back through isAborted.
	 */
	private boolean m_aborted;
	private RandomFilterPart m_randomFilterPart;
	private Composite m_filter;
	private FlightRecording m_recording;

	/**
	 * eventCount only fills the description text. The decision whether to start on its own uses
	 * the inspected count instead.
	 */
	public FlightRecorderLoadWizardPage(File file, int eventCount, FlightRecording recording) {
		super("flightRecordingpreFiltering", Messages.PREFILTER_WIZARD_TITLE, FlightRecorderUI.getDefault().getMCImageDescriptor("filter_wiz.png"));
		String message = MessageFormat.format(Messages.PREFILTER_WIZARD_MESSAGE_TEXT, eventCount);
		setDescription(message);
		m_recording= recording;
		m_file= file;
	}

	public void registerDetailParts() {
		ThresholdFilterPart thresholdFilterPart = new ThresholdFilterPart();
		thresholdFilterPart.setContainer(this);
		EventTypeFilterPart eventTypeFilterPart = new EventTypeFilterPart(m_recording);
		eventTypeFilterPart.setContainer(this);
		TimeSpanFilterPart timeFilterPart= new TimeSpanFilterPart(m_recording);
		timeFilterPart.setContainer(this);
		// The random part is kept in a field so that getExpectedSize can pass it the expected
		// event count.
		m_randomFilterPart= new RandomFilterPart();
		m_randomFilterPart.setContainer(this);
		addDetailPart(thresholdFilterPart);
		addDetailPart(eventTypeFilterPart);
		addDetailPart(timeFilterPart);
		addDetailPart(m_randomFilterPart);
	}

	private long getMaxEventsBeforeWarning() {
		// JFace returns 0 for a key with no value, so 0 falls back to
		// Initializer.MAX_EVENT_WITHOUT_ASKING.
		int maxEvents =getPreferenceStore().getInt("filter.events.before.showing.filter.dialog");
		if (maxEvents == 0) {
			return Initializer.MAX_EVENT_WITHOUT_ASKING;
		} else {
			return maxEvents;
		}
	}

	/**
	 * Abort, skip and continue are offered only while nothing runs, and interrupt only while
	 * loading is in progress.
	 */
	public boolean isAbortable(boolean inProgress) {
		return !inProgress;
	}

	public boolean isInterruptible(boolean inProgress) {
		return inProgress;
	}

	public boolean isUsable() {
		return true;
	}

	public boolean isSkippable(boolean inProgress) {
		return !inProgress;
	}

	public boolean isContinuable(boolean inProgress) {
		return !inProgress;
	}

	public boolean autoStart() {
	// Only the first call inspects the file. For example, with a limit of 100000 and an estimate
	// of 250000, it returns false so the user sees the filters first. Later calls return true
	// whatever the count.
	if (m_expectedEventCount== UNINSPECTED) {
		m_expectedEventCount= getExpectedSize();
		if (m_expectedEventCount <= getMaxEventsBeforeWarning()) {
			return true;
		} else {
			return false;
		}
	} else {
		return true;
	}

	}

	/**
	 * Parts that are disabled or return null add nothing. With no filters the result is null, a
	 * single filter is returned as it is, and several are wrapped in a composite filter.
	 */
	public EventFilter collectFilters() {

		Collection filterParts = getDetailParts();
		ArrayList<EventFilter> eventFilters = new ArrayList<EventFilter>();
		Iterator it = filterParts.iterator();
		while (it.hasNext()) {
			FilterPart p= (FilterPart) it.next();
			if (p.isEnabled()) {
				EventFilter filter= p.createFilter();
				if (filter != null) {
					eventFilters.add(filter);
				}
			}
		}
		if (eventFilters.isEmpty()) {
			return null;
		}
		if (eventFilters.size()== 1) {
			return eventFilters.get(0);
		}
		EventFilter[] eventFilterArray= eventFilters.toArray(new EventFilter[eventFilters.size()]);
		return EventFilterFactory.createCompositeFilter(eventFilterArray);
	}

	private long getExpectedSize() {
		if (m_expectedEventCount == UNINSPECTED) {
			// Set before the inspection, so that a ZipException or IOException leaves this unknown
			// marker instead of UNINSPECTED and the file is not inspected again.
			m_expectedEventCount= ZipInspector.EVENT_COUNT_UNKNOWN_AFTER_INSPECTION;
			ZipInspector zipInspector= null;
			try {
				zipInspector = new ZipInspector(m_file);
				m_expectedEventCount= zipInspector.getLatencyEventCountApproximation();
				if (m_expectedEventCount > getMaxEventsBeforeWarning()) {
					String message= createSizeWarningMessage();
					setMessage(message, IMessageProvider.WARNING);
					// m_filter is null until createClient has run, so the layout is changed only
					// once the widgets exist.
					if (m_filter != null && !m_filter.isDisposed()) {
						GridData detailGridData = new GridData(SWT.FILL, SWT.FILL, true, true);
						m_filter.setLayoutData(detailGridData);
						m_filter.getParent().layout();
					}
				}
				// With assertions enabled, a missing random part fails here. Without them, the
				// null check just skips passing the count.
				assert (m_randomFilterPart != null);
				if (m_randomFilterPart != null) {
					m_randomFilterPart.setExpectedCount(m_expectedEventCount);
				}
			} catch (ZipException e) {
			} catch (IOException e) {
			} finally {
				// The inspector is closed whether or not the inspection failed, and an error while
				// closing is ignored.
				if (zipInspector!= null) {
					try {
						zipInspector.close();
					} catch (IOException e) {
					}
				}
			}
		}
		return m_expectedEventCount;
		}

	private String createSizeWarningMessage() {
		// Rounds the count down to two significant digits. For example, 1234567 has seven digits,
		// so it keeps "12" and adds five zeros to give 1200000. Counts of one or two digits are
		// left as they are.
		String highPrec= Long.toString(m_expectedEventCount);
		StringBuilder lowPrec= new StringBuilder(highPrec);
		if (highPrec.length() > 2) {
			// Keep the two leading digits and pad the rest with zeros
			lowPrec.setLength(0);
			lowPrec.append(highPrec.substring(0, 2));
			for (int n= 2; n < highPrec.length(); n++) {
				lowPrec.append("0");
			}
		}
		// NumberFormat.getInstance uses the default locale, so 1200000 prints as 1,200,000 in an
		// English locale.
		String approx= NumberFormat.getInstance().format(new Long(lowPrec.toString()));
		return MessageFormat.format(Messages.PREFILTER_WIZARD_LARGE_RECORDING_FOUND_TEXT, approx);
	}


	public Composite createClient(Composite parent) {
		// The detail area is kept so that getExpectedSize can change its layout data later.
		m_filter = super.createClient(parent);

		GridData detailGridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		detailGridData.exclude = false;
		m_filter.setLayoutData(detailGridData);

		GridData gridprogressText = new GridData(SWT.FILL, SWT.FILL, true, false);
		// The progress line, the log heading and the log text go into parent after the detail
		// area. The heading and the log text span two columns.
		m_progressText = new Label(parent, SWT.NONE);
		m_progressText.setLayoutData(gridprogressText);

		GridData gridDataLabel = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
		gridDataLabel.horizontalSpan = 2;
		Label label = new Label(parent, SWT.NONE);
		label.setText(Messages.PREFILTER_WIZARD_LOG_TEXT);
		label.setLayoutData(gridDataLabel);

		/**
		 * Shows text output during filtering.
		 */
		GridData gridDataText = new GridData(SWT.FILL, SWT.FILL, true, true);
		gridDataText.horizontalSpan = 2;
		m_text = new Text(parent, SWT.MULTI | SWT.V_SCROLL | SWT.BORDER | SWT.WRAP | SWT.READ_ONLY);
		m_text.setLayoutData(gridDataText);
		return m_filter;
	}

	/**
	 * A null message is dropped. Otherwise the message and Text.DELIMITER are added to the end of
	 * the log on the display thread, unless the widget is already disposed.
	 */
	public void writeLog(final String message) {
		if (message == null) {
			return;
		}
		Display.getDefault().asyncExec(new Runnable() {

			@Override
			public void run() {
				if (m_text.isDisposed() == false) {
					String text = m_text.getText();
					// Each call reads the whole log text and writes it all back with the new line
					// added.
					text += message + Text.DELIMITER;
					m_text.setText(text);
				}
			}

		});

	}

	/**
	 * Unlike writeLog, this replaces the progress text instead of adding to it.
	 */
	public void writeProgress(final String message) {
		if (message == null) {
			return;
		}
		Display.getDefault().asyncExec(new Runnable() {

			@Override
			public void run() {
				if (m_progressText.isDisposed() == false) {
					m_progressText.setText(message);
				}
			}

		});

	}

	/**
	 * setMessage is posted to the display thread, so writeError and writeWarning can be called
	 * while loading runs.
	 */
	private void writeMessage(final String message, final int type) {
		Display.getDefault().asyncExec(new Runnable() {
			@Override
			public void run() {
				setMessage(message, type);
			}

		});

	}

	public IPreferenceStore getPreferenceStore() {
		return FlightRecorderUI.getDefault().getPreferenceStore();
	}

	public void writeError(String errorMessage) {
		writeMessage(errorMessage, IMessageProvider.ERROR);
	}
	public void writeWarning(String warningMessage) {
		writeMessage(warningMessage, IMessageProvider.WARNING);
	}

	/**
	 * The message is logged first, and a null message is dropped by writeLog. A stack trace
	 * follows for every throwable except a SAXException.
	 */
	public void writeException(Throwable throwable) {
		writeLog(throwable.getMessage());
		if (throwable instanceof SAXException) {
			//Do not print stack trace for SAX messages
		} else {
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			throwable.printStackTrace(pw);
			writeLog(sw.toString());
		}
	}

	public boolean canFlipToNextPage() {
		return super.canFlipToNextPage();
	}

	/**
	 * Checking or unchecking a part's row sets whether it is enabled, and collectFilters uses only
	 * the enabled parts.
	 */
	public void checkStateChanged(CheckStateChangedEvent event) {
		Object o = event.getElement();
		if (o instanceof FilterPart) {
			 FilterPart p= (FilterPart) o;
			p.setEnabled(event.getChecked());
		}
	}

	public boolean isAborted() {
		return m_aborted;
	}

	public void abort() {
		m_aborted= true;
	}


}
