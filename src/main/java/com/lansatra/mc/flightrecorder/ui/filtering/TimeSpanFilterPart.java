package com.lansatra.mc.flightrecorder.ui.filtering;

import com.lansatra.mc.flightrecorder.FlightRecording;
import com.lansatra.mc.flightrecorder.spi.ITimeRange;
import com.lansatra.mc.flightrecorder.ui.messages.internal.Messages;

import java.text.NumberFormat;

import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Label;

/**
 * Keeps the events that lie inside a start and end second, counted from the recording's start. The
 * span belongs to the recording, so it is kept in a store of its own, by default the whole
 * recording.
 */
public class TimeSpanFilterPart extends FilterPart {
	private static final String START = "start", END = "end"; //$NON-NLS-1$ //$NON-NLS-2$
	private final long m_origin;
	private final double m_length;

	public TimeSpanFilterPart(FlightRecording recording) {
		super(Messages.PREFILTER_WIZARD_TIMESPAN_FILTER_NAME_TEXT, Messages.PREFILTER_WIZARD_TIMESPAN_KEEP_EVENTS_IN_TIME_SPAN_TEXT, GRID);
		ITimeRange range = recording.getTimeRange();
		m_origin = range.getStartTimestamp();
		m_length = (range.getEndTimestamp() - m_origin) / 1e9;
		PreferenceStore store = new PreferenceStore();
		store.setDefault(START, 0.0);
		store.setDefault(END, Math.ceil(m_length));
		setPreferenceStore(store);
	}

	@Override
	protected void createFieldEditors() {
		Label info = new Label(getFieldEditorParent(), SWT.NONE);
		info.setText(Messages.PREFILTER_WIZARD_TIMESPAN_RECORDING_LENGTH_INFO_TEXT + ": " + NumberFormat.getInstance().format(m_length)); //$NON-NLS-1$
		info.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
		addNumber(START, Messages.PREFILTER_WIZARD_TIMESPAN_START_SECOND_TEXT);
		addNumber(END, Messages.PREFILTER_WIZARD_TIMESPAN_END_SECOND_TEXT);
	}

	@Override
	public EventFilter createFilter() {
		long start = m_origin + (long) (getNumber(START) * 1e9);
		long end = m_origin + (long) (getNumber(END) * 1e9);
		return event -> event.getStartTimestamp() >= start && event.getEndTimestamp() <= end;
	}
}
