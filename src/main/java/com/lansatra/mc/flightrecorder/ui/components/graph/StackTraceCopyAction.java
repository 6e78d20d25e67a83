/*
 * run gathers the stack trace text of every event through stackTraces, then warns if the text is
 * too large, copies it as plain text, or does nothing when no event had a trace. The events are
 * read anew on each run.
 */
package com.lansatra.mc.flightrecorder.ui.components.graph;

import com.lansatra.mc.flightrecorder.spi.IEvent;
import com.lansatra.mc.flightrecorder.spi.IField;
import com.lansatra.mc.flightrecorder.ui.messages.internal.Messages;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.widgets.Display;

/**
 * Copies the stack traces of the events to the clipboard as text: per event its type name, then a
 * line per frame. Text longer than {@link #MAX_LENGTH} is not copied.
 */
public class StackTraceCopyAction extends Action {
	/**
	 * A limit in characters: 1 << 20 is 1048576.
	 */
	static final int MAX_LENGTH = 1 << 20;
	private final Iterable<IEvent> m_events;

	public StackTraceCopyAction(Iterable<IEvent> events, boolean single) {
		// single only picks the singular or plural label; the copy itself is the same either way.
		super(single ? Messages.THREAD_GRAPH_COMPONENT_COPY_STACKTRACE : Messages.THREAD_GRAPH_COMPONENT_COPY_STACKTRACES);
		m_events = events;
	}

	@Override
	public void run() {
		String text = stackTraces(m_events);
		// Display.getCurrent gives the display of the calling thread, so run is meant for the UI
		// thread.
		Display display = Display.getCurrent();
		if (text.length() > MAX_LENGTH) {
			MessageDialog.openWarning(display.getActiveShell(), Messages.THREAD_GRAPH_COMPONENT_CANNOT_COPY,
					Messages.THREAD_GRAPH_COMPONENT_STACKTRACES_TOO_LARGE);
		} else if (text.length() > 0) {
			Clipboard clipboard = new Clipboard(display);
			clipboard.setContents(new Object[] {text}, new Transfer[] {TextTransfer.getInstance()});
			clipboard.dispose();
		}
	}

	static String stackTraces(Iterable<IEvent> events) {
		StringBuilder sb = new StringBuilder();
		for (IEvent e : events) {
			for (IField f : e.getEventType().getFields()) {
				Object trace = f.getValue(e);
				// Only fields with the stacktrace content type and a value count, so an event with
				// two such fields gets its type name twice.
				if ("stacktrace".equals(f.getContentType()) && trace != null) { //$NON-NLS-1$
					sb.append(e.getEventType().getName()).append('\n');
					// Frames are the semicolon-separated parts of the trace's string form: for
					// "a;b" two tab-indented lines follow, each with the at-text, a space and the
					// frame.
					for (String frame : trace.toString().split(";")) { //$NON-NLS-1$
						sb.append('\t').append(Messages.THREAD_GRAPH_COMPONENT_TOOLTIP_STACK_TRACE_AT_TEXT).append(' ').append(frame).append('\n');
					}
				}
			}
		}
		return sb.toString();
	}
}
