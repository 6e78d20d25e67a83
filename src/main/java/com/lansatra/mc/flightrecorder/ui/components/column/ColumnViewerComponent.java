package com.lansatra.mc.flightrecorder.ui.components.column;

import com.lansatra.mc.components.ui.base.AbstractViewerComponent;
import com.lansatra.mc.components.ui.services.IServiceLocator;
import com.lansatra.mc.flightrecorder.FlightRecording;
import com.lansatra.mc.flightrecorder.spi.IEvent;
import com.lansatra.mc.flightrecorder.spi.ITimeRange;
import com.lansatra.mc.flightrecorder.spi.IView;
import com.lansatra.mc.flightrecorder.ui.ViewModelBuilder;
import com.lansatra.mc.flightrecorder.ui.common.IOperativeSetAware;
import com.lansatra.mc.flightrecorder.ui.common.OperativeSetService;
import com.lansatra.mc.flightrecorder.ui.common.SimpleView;
import com.lansatra.mc.flightrecorder.ui.common.StartService;
import com.lansatra.mc.flightrecorder.ui.components.EventTypeAcceptor;
import com.lansatra.mc.flightrecorder.ui.components.fields.EventFieldToolkit;
import com.lansatra.mc.flightrecorder.ui.components.inputs.Role;
import com.lansatra.mc.flightrecorder.ui.components.operativeset.menus.OperativeSetMenu;
import com.lansatra.mc.flightrecorder.ui.messages.internal.Messages;
import com.lansatra.mc.flightrecorder.util.TimeRange;
import com.lansatra.mc.ui.accessibility.SimpleTraverseListener;
import com.lansatra.mc.ui.fields.FieldTableViewer;
import com.lansatra.mc.ui.fields.FieldViewerComparator;
import com.lansatra.mc.ui.fields.FieldViewerFilterControl;
import com.lansatra.mc.ui.misc.DisplayToolkit;
import com.lansatra.mc.ui.model.fields.Field;
import com.lansatra.mc.ui.model.fields.Row;
import com.lansatra.mc.ui.model.fields.StructuredRowSelection;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Layout;

/**
 * An abstract class for UI components where a table viewer is used.
 */
public abstract class ColumnViewerComponent extends AbstractViewerComponent implements IOperativeSetAware {
	/**
	 * This is the key under which the column repository is stored in the component settings.
	 * getRepository reads it.
	 */
	public static final String COLUMN_DESCRIPTOR_REPOSITORY = "columnDescriptorRepository";
	private FieldViewerFilterControl m_fieldViewerFilterControl;

	/**
	 * @return One field per column descriptor in the repository.
	 */
	public Field[] createFields() {
		ColumnDescriptorRepository repository = getRepository();
		List<Field> fields = new ArrayList<>();

		int index = 0;
		for (ColumnDescriptor column : repository.getColumnDescriptors()) {
			fields.add(EventFieldToolkit.createField(column, column.getAttributeIdentifier() + index, index));
			index++;
		}

		return fields.toArray(new Field[fields.size()]);
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * com.lansatra.mc.components.ui.base.AbstractComponent#initialize(com.lansatra.mc.components.ui.services.IServiceLocator)
	 */
	@Override
	public boolean initialize(IServiceLocator serviceLocator) {
		// Services are registered only when the superclass initialization succeeds. The operative
		// set starts disabled, matching the check box, which starts unchecked.
		if (super.initialize(serviceLocator)) {
			ViewModelBuilder builder = createModelBuilder();
			builder.setEventView(createView());
			builder.setOperativeSetEnabled(false);
			serviceLocator.registerService(ViewModelBuilder.class.getName(), builder);
			serviceLocator.registerService(new OperativeSetService(serviceLocator));
			return true;
		}

		return false;
	}

	/**
	 * @return A ViewModelBuilder to be used by the component.
	 */
	abstract protected ViewModelBuilder createModelBuilder();

	/**
	 * @return The view model builder registered for this component.
	 */
	protected final ViewModelBuilder getViewModelBuilder() {
		return (ViewModelBuilder) getServiceLocator().getService(ViewModelBuilder.class);
	}

	/**
	 * @return The filter control of form type, or null if none exists.
	 */
	public FieldViewerFilterControl getViewerFilterControl() {
		return m_fieldViewerFilterControl;
	}

	/*
	 * (non-Javadoc) @see
	 * com.lansatra.mc.components.ui.base.AbstractViewerComponent#initializeUI()
	 */
	@Override
	protected void initializeUI() {
		super.initializeUI();
		// This needs the OperativeSetService registered in initialize, so initialize must run
		// before initializeUI.
		getMenuManager().add(new OperativeSetMenu((OperativeSetService) getServiceLocator().getService(OperativeSetService.class)));

		FieldViewerFilterControl fvfc = getViewerFilterControl();

		if (fvfc != null) {
			// The filter control exists only when createTopControl found a filtering column. That
			// means findFilteredColumnIndex does not return -1 here.
			fvfc.initialize(getViewer(), getFields());

			// Hard coded for single filter, will need change for
			// multifilter.
			fvfc.setFilteredField(getFields()[findFilteredColumnIndex()]);
		}
		updateSorting();
		EventTypeAcceptor eta = new EventTypeAcceptor(getServiceLocator(), getRepository().getEventTypeDescriptorRepository());
		// Only event types accepted for this repository are shown in the view.
		getModelBuilder().getView().setEventTypes(eta.getAcceptedSet());
	}

	/**
	 * Selects the first row only when nothing is selected yet. The selection is pushed so that
	 * listeners see it as well.
	 */
	public void selectAnElement() {
		if (getViewer().getSelection().isEmpty()) {
			Object[] allelements = ((FieldTableViewer) getViewer()).getAllElements();
			if (allelements != null && allelements.length > 0) {
				IStructuredSelection selection = new StructuredRowSelection((Row) allelements[0], getFields());
				getViewer().setSelection(selection, true);
				getViewer().getControl().forceFocus();
				pushSelection(selection);
			}
		}
	}

	protected abstract void pushSelection(IStructuredSelection structuredSelection);

	protected void refresh() {
		getModelBuilder().scheduleRebuild();
	}

	/**
	 * @return The start service registered for this component.
	 */
	protected final StartService getStartService() {
		return (StartService) getServiceLocator().getService(StartService.class);
	}

	/**
	 * @return A view to be used, either based on current file, or local view.
	 */
	protected final IView createView() {
		Role r = getRepository().getRole();
		// A component with a commander starts from an empty event list. Otherwise the view is
		// built from the flight recording.
		return (r.getCommander() != null) ? new SimpleView(new ArrayList<IEvent>()) : getFlightRecording().createView();
	}

	/**
	 * @return The flight recording to be visualized
	 */
	protected FlightRecording getFlightRecording() {
		return (FlightRecording) getServiceLocator().getService(FlightRecording.class);
	}

	/**
	 * Call to update the sorting of the table viewer.
	 */
	final protected void updateSorting() {
		StructuredViewer viewer = getViewer();
		// Returns without changes if there is no viewer yet or its control has already been
		// disposed.
		if (viewer == null || viewer.getControl().isDisposed()) {
			return;
		}
		Field field = findSortedField();
		if (field != null) {
			// The comparator is replaced only when some column is marked as the initial sort.
			// Otherwise the current comparator stays.
			viewer.setComparator(new FieldViewerComparator(viewer, field, field.getSortOrderAscending()));
		}
	}

	/**
	 * Creates the control above the viewer holding the filter and the operative set button.
	 *
	 * @return The top control, or null if neither filtering nor operative set is used.
	 */
	protected Composite createTopControl(Composite container) {
		// No composite is created when there is nothing to put in it.
		if(! isFilterable() && ! isOperativeSettable()) {
			return null;
		}
		
		Composite topControl = getFormToolkit().createComposite(container, SWT.NONE);
		
		if (isFilterable()) {
			GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, false);
			m_fieldViewerFilterControl = new FieldViewerFilterControl(topControl, getFormToolkit(), getFields().length > 1);
			m_fieldViewerFilterControl.setLayoutData(gridData);
			m_fieldViewerFilterControl.addTraverseListener(new SimpleTraverseListener());
			m_fieldViewerFilterControl.getTextControl().setData("name", getComponentDescriptor().getIdentifier() + ".filter.text");
			m_fieldViewerFilterControl.getComboControl().setData("name", getComponentDescriptor().getIdentifier() + ".filter.combo");
			getFormToolkit().adapt(m_fieldViewerFilterControl);
		}

		if(isOperativeSettable()) {
			Button checkBox = createOperativeSetButton(topControl);
			checkBox.setLayoutData(createOperativeSetButtonLayoutData());
		}
		topControl.addTraverseListener(new SimpleTraverseListener());
		// The layout is set after the children exist because the column count equals the child
		// count. That is 1 with only the filter or only the button, and 2 with both.
		topControl.setLayout(createTopControlLayout(topControl));
						
		getFormToolkit().adapt(topControl);
		
		return topControl;
	}

	private Object createOperativeSetButtonLayoutData() {
		GridData gridData = null;
		// Without a filter, the button takes the spare width and aligns to the right. With a
		// filter, the filter takes the spare width and the button keeps its size.
		if(! isFilterable()) {
			gridData = new GridData(SWT.END, SWT.FILL, true, false);
		} else {
			gridData = new GridData(SWT.FILL, SWT.FILL, false, false);
		}
		gridData.horizontalIndent = 5;
		return gridData;
	}

	private Layout createTopControlLayout(Composite topControl) {
		GridLayout layout = new GridLayout();
		layout.numColumns = topControl.getChildren().length;
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		
		return layout;
	}


	protected final Button createOperativeSetButton(Composite topControl) {
		final Button checkBox = getFormToolkit().createButton(
				topControl, Messages.OPERATIVE_SET_SHOW_ONLY_SET_BUTTON_TEXT,
				SWT.CHECK);
		checkBox.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Toggling the check box switches the builder to or from the operative set and
				// then schedules a rebuild.
				getModelBuilder().setOperativeSetEnabled(checkBox.getSelection());
				getModelBuilder().scheduleRebuild();
			}
		});
		return checkBox;
	}

	

	/**
	 * Refreshes the viewer on the UI thread after each build of the builder.
	 */
	protected final void hookModelView(final StructuredViewer viewer, ViewModelBuilder<?> builder) {
		builder.addObserver((o, arg) -> DisplayToolkit.safeAsyncExec(viewer.getControl(), viewer::refresh));
	}

	protected final ViewModelBuilder getModelBuilder() {
		return (ViewModelBuilder) getServiceLocator().getService(ViewModelBuilder.class);
	}

	/**
	 * @return True if this component allows restricting to the operative set.
	 */
	final protected boolean isOperativeSettable() {
		return getRepository().getAllowOperativeSet();
	}

	/**
	 * @return True if this component can be filtered.
	 */
	protected boolean isFilterable() {
		return findFilteredColumnIndex() != -1;
	}

	/**
	 * Finds the column to use as default sort column.
	 * 
	 * @return The column to sort by default or null of none.
	 */
	protected Field findSortedField() {
		// Index i of the fields is assumed to belong to descriptor i, the same order createFields
		// uses. The first column marked as initial sort wins.
		int index = 0;
		for (ColumnDescriptor column : getRepository().getColumnDescriptors()) {
			assert (index < getFields().length);
			if (column.isInitialSortColumn()) {
				return getFields()[index];
			}
			index++;
		}

		return null;
	}

	/**
	 * Finds the first column used for filtering.
	 * 
	 * @return The index of the first column used for filtering or -1 if none.
	 */
	private int findFilteredColumnIndex() {
		// The first column marked for filtering wins. Later marked columns are ignored.
		int index = 0;
		for (ColumnDescriptor column : getRepository().getColumnDescriptors()) {
			if (column.getUseForFiltering()) {
				return index;
			}
			index++;
		}

		return -1;
	}

	/**
	 * @return The column repository for this component.
	 */
	protected ColumnDescriptorRepository getRepository() {
		return (ColumnDescriptorRepository) getComponentSettings().getChildObject(
				COLUMN_DESCRIPTOR_REPOSITORY, ColumnDescriptorRepository.class);
	}

	/**
	 * @return True if this component is set to use operative set only.
	 */
	protected boolean isOperativeSetEnabled() {
		return getModelBuilder().getOperativeSetEnabled();
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * com.lansatra.mc.flightrecorder.ui.common.IOperativeSetAware#operativeSetChange()
	 */
	@Override
	public void operativeSetChange() {
		// If commander && this kind of component, then mark dirty
		if (isOperativeSetEnabled() || getRepository().getRole().getCommander() != null) {
			// Only components restricted to the operative set, or those with a commander, are
			// affected by a change of the set.
			markDirty();
		}
	}

	/**
	 * Replaces the current view with one built from the given events, if this component listens to the role.
	 */
	public void consumeEvents(Iterable<IEvent> events, Role role) {
		// The new view keeps the old view's time range and filter. The accepted event types are
		// computed again.
		if(getRepository().getRole().listensTo(role)) {
			IView oldView = getModelBuilder().getView();
			IView newView = new SimpleView(events);
			newView.setRange(oldView.getRange());
			EventTypeAcceptor eta = new EventTypeAcceptor(getServiceLocator(), getRepository().getEventTypeDescriptorRepository());
			newView.setEventTypes(eta.getAcceptedSet());
			newView.setFilter(oldView.getFilter());
			getModelBuilder().setEventView(newView);
			markDirty();
		}
	}

	/**
	 * Updates the accepted event types when the user type filter applies.
	 */
	public void setTypeVisibilityChange(List<String> shown, List<String> hidden) {
		// The accepted types are recomputed only when the user type filter constrains this
		// repository. Otherwise nothing is marked dirty.
		if (getRepository().getEventTypeDescriptorRepository().getUserFilterConstrained()) {
			getModelBuilder().getView().setEventTypes(
					new EventTypeAcceptor(getServiceLocator(), getRepository().getEventTypeDescriptorRepository()).getAcceptedSet());
			markDirty();
		}
	}

	/**
	 * @return True if the event types are constrained by the user filter.
	 */
	public boolean isTypeChangeEnabled() {
		return getRepository().getEventTypeDescriptorRepository().getUserFilterConstrained();
	}

	/**
	 * Sets a new time range on the view if it differs from the current one.
	 */
	public void onChange(long startTime, long endTime) {
		ITimeRange r = getModelBuilder().getView().getRange();
		// Comparing first avoids marking the component dirty when the same range is set again.
		if (r.getStartTimestamp() != startTime || r.getEndTimestamp() != endTime) {
			getModelBuilder().getView().setRange(new TimeRange(startTime, endTime));
			markDirty();
		}
	}

	/**
	 * @return True if any column is shown with a backdrop.
	 */
	protected boolean hasBackdropColumn() {
		for(ColumnDescriptor cd : getRepository().getColumnDescriptors()) {
			if(cd.getUseBackdrop()) {
				return true;
			}
		}
		
		return false;
	}
}
