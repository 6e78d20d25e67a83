/*
 * Lists every event type from the recording's producers in a sorted check list and turns the
 * checked ones into an event-type filter. createFieldEditors builds the label and the viewer.
 * setVisible fills the list the first time the page is shown, and createFilter reads the checked
 * rows back. createFieldEditors has to run before either of the other two, because both use
 * m_viewer.
 */
package com.lansatra.mc.flightrecorder.ui.filtering;

import com.lansatra.mc.flightrecorder.FlightRecording;
import com.lansatra.mc.flightrecorder.spi.IEventType;
import com.lansatra.mc.flightrecorder.spi.IProducer;
import com.lansatra.mc.flightrecorder.ui.FlightRecorderUI;

import java.util.ArrayList;
import java.util.Iterator;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class EventTypeFilterPart extends FilterPart {
	private CheckboxTableViewer m_viewer;

	private FlightRecording m_recording;

	/**
	 * Shows an event type by its name. A type with a null name, or an element that is not an
	 * IEventType, gets null text.
	 */
	protected static class EventTypeLabelProvider extends LabelProvider {
		public String getText(Object element) {
			if (element instanceof IEventType) {
				IEventType eventType = (IEventType) element;
				if (eventType.getName()!= null) {
					return eventType.getName();
				}
			}
			return null;
		}
	}

	public EventTypeFilterPart(FlightRecording recording) {
		super("Event Type Filter", "Select event types to keep.", 0);
		m_recording = recording;
	}

	public Image getImage() {
		return FlightRecorderUI.getDefault().getImage("event-general-16.png");
	}

	public EventFilter createFilter() {
		// If nothing is checked, the method returns null, and collectFilters then adds no filter
		// from this page.
		Object[] elements = m_viewer.getCheckedElements();
		if (elements == null || elements.length == 0) {
			return null;
		}
		IEventType[] eventTypes = new IEventType[elements.length];
		for (int n= 0; n < eventTypes.length; n++) {
			eventTypes[n]= (IEventType) elements[n];
		}
		return EventFilterFactory.createEventTypeFilter(eventTypes, true);
	}

	protected void createFieldEditors() {
		Composite composite = getFieldEditorParent();

		 GridData labelGridData = new GridData(SWT.FILL, SWT.FILL, false, true);
		Label label = new Label(composite, SWT.WRAP);
		label.setText(getDescription());
		label.setLayoutData(labelGridData);

		GridData viewerGridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		m_viewer= CheckboxTableViewer.newCheckList(composite, SWT.BORDER | SWT.V_SCROLL);
		m_viewer.setContentProvider(new ArrayContentProvider());
		m_viewer.setLabelProvider(new EventTypeLabelProvider());
		// The default ViewerSorter orders the rows by their label text.
		m_viewer.setSorter(new ViewerSorter());
		m_viewer.getTable().setLayoutData(viewerGridData);

		composite.setLayout(new GridLayout());
	}

	public void setVisible(boolean visible) {
		super.setVisible(visible);
		// The input is null only until the page is first shown, so the list is gathered once.
		// Later showings leave the input and the user's checks as they are.
		if (m_viewer.getInput() == null) {
			ArrayList<IEventType> eventTypeList = new ArrayList<IEventType>();
			Iterator<IProducer> it = m_recording.getProducers().iterator();
			while (it.hasNext()) {
				IProducer p = it.next();
				// Types from all producers are appended one after another, and duplicates are not
				// removed.
				eventTypeList.addAll(p.getEventTypes());
			}
			m_viewer.setInput(eventTypeList);
		}
	}
}
