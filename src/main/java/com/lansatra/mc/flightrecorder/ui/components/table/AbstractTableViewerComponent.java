package com.lansatra.mc.flightrecorder.ui.components.table;

import com.lansatra.mc.components.ui.services.IServiceLocator;
import com.lansatra.mc.components.ui.util.ImageDescriptorImageProvider;
import com.lansatra.mc.flightrecorder.spi.IEvent;
import com.lansatra.mc.flightrecorder.ui.common.IEventConsumer;
import com.lansatra.mc.flightrecorder.ui.common.OperativeSetService;
import com.lansatra.mc.flightrecorder.ui.components.column.ColumnDescriptorRepository;
import com.lansatra.mc.flightrecorder.ui.components.column.ColumnViewerComponent;
import com.lansatra.mc.flightrecorder.ui.components.inputs.Role;
import com.lansatra.mc.flightrecorder.ui.components.range.INavigatorSelectionChangeListener;
import com.lansatra.mc.flightrecorder.ui.views.types.ITypeVisibilityChange;
import com.lansatra.mc.flightrecorder.util.TimeRange;
import com.lansatra.mc.ui.fields.BoldFieldLabelProvider;
import com.lansatra.mc.ui.fields.FieldLabelProvider;
import com.lansatra.mc.ui.fields.FieldTableViewer;
import com.lansatra.mc.ui.misc.DisplayToolkit;
import com.lansatra.mc.ui.misc.MCLayoutFactory;
import com.lansatra.mc.ui.model.fields.Field;

import org.eclipse.jface.viewers.IContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;

/**
 * A table with a row per model element, the filter and operative-set control above it and the
 * builder's last message below it. A selection becomes the operative-set service's selection and
 * is pushed to the listening components.
 */
public abstract class AbstractTableViewerComponent extends ColumnViewerComponent implements
		INavigatorSelectionChangeListener, ITypeVisibilityChange, IEventConsumer {
	protected abstract IContentProvider createContentProvider(ColumnDescriptorRepository repository);

	/**
	 * @return The events of the selected rows.
	 */
	protected abstract Iterable<IEvent> createSelectionIterator(IStructuredSelection selection);

	/**
	 * The repository's icon on each row, if it has one.
	 */
	protected FieldLabelProvider createLabelProvider(Display display) {
		return new BoldFieldLabelProvider(getFields(), getRepository().hasImage()
				? new ImageDescriptorImageProvider(display, getRepository().getImageDescriptor()) : null);
	}

	@Override
	public StructuredViewer createViewer(Composite parent) {
		Table table = getFormToolkit().createTable(parent,
				SWT.VIRTUAL | SWT.MULTI | SWT.FULL_SELECTION | SWT.V_SCROLL | SWT.H_SCROLL);
		FieldTableViewer viewer = new FieldTableViewer(table, getFields());
		viewer.setLabelProvider(createLabelProvider(parent.getDisplay()));
		viewer.setContentProvider(createContentProvider(getRepository()));
		viewer.setInput(getModelBuilder());
		return viewer;
	}

	@Override
	protected Composite createViewerPart(Composite parent, Field[] fields) {
		Composite container = getFormToolkit().createComposite(parent);
		container.setLayout(MCLayoutFactory.createPaintBordersMarginFreeFormPageLayout(1));
		Composite top = createTopControl(container);
		if (top != null) {
			top.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		}
		FieldTableViewer viewer = (FieldTableViewer) createViewer(container);
		viewer.getControl().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		Label message = getFormToolkit().createLabel(container, ""); //$NON-NLS-1$
		message.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		setViewer(viewer);
		hookModel(viewer, message);
		hookSelectionListener(viewer);
		setupViewer();
		return container;
	}

	/**
	 * After each build, on the UI thread, the table shows the new model and the label the build's
	 * message.
	 */
	private void hookModel(final FieldTableViewer viewer, final Label message) {
		getModelBuilder().addObserver((o, arg) -> DisplayToolkit.safeAsyncExec(viewer.getControl(), () -> {
			String text = getModelBuilder().getLastBuildMessage();
			message.setText(text == null ? "" : text); //$NON-NLS-1$
			viewer.refresh();
		}));
	}

	/**
	 * By default the service's range spans the selected events, and its events are those of
	 * {@link #createSelectionIterator}.
	 */
	protected void hookSelectionListener(FieldTableViewer viewer) {
		viewer.addSelectionChangedListener(event -> {
			IStructuredSelection selection = (IStructuredSelection) event.getSelection();
			Iterable<IEvent> events = createSelectionIterator(selection);
			long start = Long.MAX_VALUE;
			long end = Long.MIN_VALUE;
			for (IEvent e : events) {
				start = Math.min(start, e.getStartTimestamp());
				end = Math.max(end, e.getEndTimestamp());
			}
			OperativeSetService oss = (OperativeSetService) getServiceLocator().getService(OperativeSetService.class);
			oss.setSelectedRange(start <= end ? new TimeRange(start, end) : getModelBuilder().getView().getRange());
			oss.setEventFactory(events);
			pushSelection(selection);
		});
	}

	/**
	 * Hands the selected events to the components below this one's scope, if the role has a
	 * listener.
	 */
	@Override
	protected void pushSelection(IStructuredSelection selection) {
		Role role = getRepository().getRole();
		if (role.getListener() != null) {
			Iterable<IEvent> events = createSelectionIterator(selection);
			for (IEventConsumer consumer : getComponents().getCompatiblesWithChildren(IEventConsumer.class)) {
				consumer.consumeEvents(events, role);
			}
		}
	}

	@Override
	public boolean dispose(IServiceLocator serviceLocator) {
		getModelBuilder().stop();
		return super.dispose(serviceLocator);
	}
}
