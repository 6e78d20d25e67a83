/*
 * Turns built event lists into table rows and cells. The constructor copies each column's
 * attribute identifier once, in repository order. getRowElements takes the events from the model
 * builder given as input. getColumnObject reads one value per identifier from an event, so each
 * cell lines up with its column.
 */
package com.lansatra.mc.flightrecorder.ui.components.eventtable;

import com.lansatra.mc.flightrecorder.spi.IEvent;
import com.lansatra.mc.flightrecorder.ui.ViewModelBuilder;
import com.lansatra.mc.flightrecorder.ui.components.column.ColumnDescriptor;
import com.lansatra.mc.flightrecorder.ui.components.column.ColumnDescriptorRepository;
import com.lansatra.mc.ui.fields.AbstractFieldTableContentProvider;

import java.util.List;

final class TableContentProvider extends AbstractFieldTableContentProvider {
	private final String[] m_fieldIdentifiers;

	public TableContentProvider(ColumnDescriptorRepository columnDescriptorRepository) {
		List<ColumnDescriptor> descriptors = columnDescriptorRepository.getColumnDescriptors();
		// The array is sized and filled once, so columns added to the repository later are not
		// shown.
		m_fieldIdentifiers = new String[descriptors.size()];
		for (int n = 0; n < m_fieldIdentifiers.length; n++) {
			m_fieldIdentifiers[n] = descriptors.get(n).getAttributeIdentifier();
		}
	}

	public final Object[] getColumnObject(Object element) {
		Object[] result = new Object[m_fieldIdentifiers.length];
		IEvent event = ((IEvent) element);
		for (int n = 0; n < m_fieldIdentifiers.length; n++) {
			result[n] = event.getValue(m_fieldIdentifiers[n]);
		}
		return result;
	}

	public final Object[] getRowElements(Object inputElement) {
		@SuppressWarnings("unchecked")
		List<IEvent> events = ((ViewModelBuilder<List<IEvent>>) inputElement).getModel();
		// A null model gives an empty row array, never null.
		if (events != null) {
			return events.toArray();
		} else {
			return new Object[0];
		}
	}
}
