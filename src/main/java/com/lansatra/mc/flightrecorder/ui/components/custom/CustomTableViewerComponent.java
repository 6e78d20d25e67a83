/*
 * Shows events in a table whose rows are IEventRow objects produced by a CustomBuilder, by
 * overriding the base class's factories for the model builder, content provider and label
 * provider. The table descriptor is found through a "dataProvider" string stored in the
 * component's persisted repository settings. When the user selects rows, their events are merged
 * into one iterable and handed to the OperativeSetService along with the view's time range, and
 * then the selection is pushed on.
 */
package com.lansatra.mc.flightrecorder.ui.components.custom;

import com.lansatra.mc.common.persistence.PersistenceToolkit;
import com.lansatra.mc.common.util.CombinedIterable;
import com.lansatra.mc.components.ui.util.ImageDescriptorImageProvider;
import com.lansatra.mc.flightrecorder.spi.IEvent;
import com.lansatra.mc.flightrecorder.ui.ViewModelBuilder;
import com.lansatra.mc.flightrecorder.ui.common.OperativeSetService;
import com.lansatra.mc.flightrecorder.ui.components.column.ColumnDescriptorRepository;
import com.lansatra.mc.flightrecorder.ui.components.table.AbstractTableViewerComponent;
import com.lansatra.mc.ui.fields.BoldFieldLabelProvider;
import com.lansatra.mc.ui.fields.FieldLabelProvider;
import com.lansatra.mc.ui.fields.FieldTableViewer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.viewers.IContentProvider;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.widgets.Display;

public final class CustomTableViewerComponent extends AbstractTableViewerComponent {

	@Override
	protected ViewModelBuilder<IEventRow[]> createModelBuilder() {
		// The descriptor is read from the repository settings, so getRepository must already
		// return the persisted repository when the builder is created.
		return new CustomBuilder(getServiceLocator(), getEventTableDescriptor());
	}

	@Override
	protected IContentProvider createContentProvider(ColumnDescriptorRepository repository) {
		return new IEventRowContentProvider();
	}

	@Override
	protected FieldLabelProvider createLabelProvider(Display display) {
		// Both branches wrap the same fields in a BoldFieldLabelProvider and differ only in where
		// row images come from: the repository's image descriptor if it has one, otherwise
		// CustomLabelProvider.
		if (getRepository().hasImage()) {
			return new BoldFieldLabelProvider(getFields(), new ImageDescriptorImageProvider(display,
					getRepository().getImageDescriptor()));
		} else {
			return new BoldFieldLabelProvider(getFields(), new CustomLabelProvider());
		}
	}

	@Override
	protected Iterable<IEvent> createSelectionIterator(IStructuredSelection selection) {
		// Each selected element is cast to IEventRow, which is added directly as an Iterable of
		// IEvent. An empty selection gives a CombinedIterable over an empty list, and an element
		// of any other type throws ClassCastException.
		List<Iterable<IEvent>> iterables = new ArrayList<Iterable<IEvent>>();
		for (Iterator<?> i = selection.iterator(); i.hasNext();) {
			IEventRow row = (IEventRow) i.next();
			iterables.add(row);
		}
		return new CombinedIterable(iterables);
	}
	protected void hookSelectionListener(FieldTableViewer viewer) {
		viewer.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				// The service is looked up again on every selection change instead of being kept
				// in a field.
				OperativeSetService oss = (OperativeSetService) getServiceLocator().getService(
						OperativeSetService.class);
				// The range is taken from the model builder's current view, so the operative set
				// covers the same time span that the table was built from.
				oss.setSelectedRange(getModelBuilder().getView().getRange());
				oss.setEventFactory(createSelectionIterator((IStructuredSelection) event.getSelection()));
				pushSelection((IStructuredSelection) event.getSelection());
			}
		});
	}
	
	private EventTableDescriptor getEventTableDescriptor() {
		// The stored string is only a key, and the descriptor itself comes from
		// EventTableProviderRepository.
		String dataProvider = (String) PersistenceToolkit.getSetting(getRepository()).getChildObject("dataProvider",
				String.class);
		return EventTableProviderRepository.findEventTableDescriptor(dataProvider);
	}
}
