/*
 * Supplies the generic table viewer component with the event-table parts. These are a builder that
 * gathers a view's events, a content provider that maps them to column values from the same
 * repository, and a selection iterator factory.
 */
package com.lansatra.mc.flightrecorder.ui.components.eventtable;

import com.lansatra.mc.flightrecorder.ui.ViewModelBuilder;
import com.lansatra.mc.flightrecorder.ui.common.SelectionIteratorFactory;
import com.lansatra.mc.flightrecorder.ui.components.column.ColumnDescriptorRepository;
import com.lansatra.mc.flightrecorder.ui.components.table.AbstractTableViewerComponent;

import org.eclipse.jface.viewers.IContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;

public class TableViewerComponent extends AbstractTableViewerComponent {

	@Override
	protected ViewModelBuilder<?> createModelBuilder() {
		// This builder's List of IEvent model type must match the cast in
		// TableContentProvider.getRowElements.
		return new TableModelBuilder(getServiceLocator(), getRepository(), getComponentDescriptor());
	}

	@Override
	protected IContentProvider createContentProvider(ColumnDescriptorRepository repository) {
		return new TableContentProvider(repository);
	}

	@Override
	protected SelectionIteratorFactory createSelectionIterator(IStructuredSelection selection) {
		return new SelectionIteratorFactory(selection);
	}

}
