/*
 * Shows histogram rows from a model builder in a table, optionally paired with a pie chart, and
 * lets the user pick an event type and a group-by field from two combos when the repository
 * enables a user group-by. initialize must run before the viewers are built, because it creates
 * the content provider that the table and the pie share. Selecting a table row, or a pie slice
 * forwarded to the table, turns the selected rows into an event iterable. That iterable goes to
 * the event consumers and to the operative set service. Type visibility changes, refreshes and
 * combo choices all end in a scheduled model rebuild, and dispose stops the builder.
 */
package com.lansatra.mc.flightrecorder.ui.components.histogram;

import com.lansatra.mc.components.ui.services.IServiceLocator;
import com.lansatra.mc.components.ui.util.ImageDescriptorImageProvider;
import com.lansatra.mc.flightrecorder.EventAppearance;
import com.lansatra.mc.flightrecorder.spi.IEvent;
import com.lansatra.mc.flightrecorder.spi.IEventType;
import com.lansatra.mc.flightrecorder.spi.IField;
import com.lansatra.mc.flightrecorder.ui.common.IEventConsumer;
import com.lansatra.mc.flightrecorder.ui.common.OperativeSetService;
import com.lansatra.mc.flightrecorder.ui.common.SelectionIteratorFactory;
import com.lansatra.mc.flightrecorder.ui.components.EventTypeAcceptor;
import com.lansatra.mc.flightrecorder.ui.components.column.ColumnDescriptor;
import com.lansatra.mc.flightrecorder.ui.components.column.ColumnViewerComponent;
import com.lansatra.mc.flightrecorder.ui.components.fields.ContentTypeField;
import com.lansatra.mc.flightrecorder.ui.components.fields.EventFieldToolkit;
import com.lansatra.mc.flightrecorder.ui.components.range.INavigatorSelectionChangeListener;
import com.lansatra.mc.flightrecorder.ui.components.selection.EventTypeDescriptorRepository;
import com.lansatra.mc.flightrecorder.ui.messages.internal.Messages;
import com.lansatra.mc.flightrecorder.ui.views.types.ITypeVisibilityChange;
import com.lansatra.mc.flightrecorder.ui.views.types.ITypeVisibilitySupport;
import com.lansatra.mc.ui.accessibility.SimpleTraverseListener;
import com.lansatra.mc.ui.fields.AbstractFieldTableContentProvider;
import com.lansatra.mc.ui.fields.BoldFieldLabelProvider;
import com.lansatra.mc.ui.fields.FieldBackgroundPainter;
import com.lansatra.mc.ui.fields.FieldTableViewer;
import com.lansatra.mc.ui.fields.PieFieldViewer;
import com.lansatra.mc.ui.layout.SimpleLayout;
import com.lansatra.mc.ui.layout.SimpleLayoutData;
import com.lansatra.mc.ui.misc.MCColor;
import com.lansatra.mc.ui.misc.MCLayoutFactory;
import com.lansatra.mc.ui.model.fields.Field;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.IBaseLabelProvider;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * Component view using a histogram model builder.
 * 
 * @param <M>
 *            the histogram model type
 */
public abstract class HistogramComponent <M extends HistogramModel> extends ColumnViewerComponent implements INavigatorSelectionChangeListener,
		ITypeVisibilityChange, IEventConsumer, ITypeVisibilitySupport {

	/**
	 * Number of entries a combo shows in its drop-down before it scrolls.
	 */
	private static final int COMBO_VISIBILITY_COUNT = 15;
	/**
	 * Created in initialize and shared by the table, through getContentProvider, and by the pie
	 * viewer, so it is null until initialization succeeds.
	 */
	private HistogramItemProvider m_contentProvider;
	/**
	 * Set in createFields to the field of an initial sort column; if several columns are marked,
	 * the last one wins, and it stays null if none is marked.
	 */
	private Field m_pieChartField;
	private Composite m_userSelectable;
	/**
	 * Both combo viewers stay null unless the user group-by is enabled, which is why they are
	 * checked with hasValidControl before use.
	 */
	private ComboViewer m_eventTypeComboViewer;
	private ComboViewer m_groupByComboViewer;
	/**
	 * Supplies the accepted event types for the event type combo; refresh replaces it when the
	 * types are user-constrained and a group-by is present.
	 */
	private EventTypeAcceptor m_acceptor;
	/**
	 * Last type passed to selectEventType, compared by identity so that reselecting the same type
	 * skips a rebuild.
	 */
	private IEventType m_currentType;
	
	/**
	 * Resyncs all the contents of the combo-viewers on UI initialize.
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public final void initializeUI() {
		super.initializeUI();
		// The combos exist only with a user group-by, so their contents are filled only then.
		if (hasUserGroupBy()) {
			updateComboContents();
		}
	}

	@Override
	public final boolean initialize(IServiceLocator serviceLocator) {
		// The provider and acceptor are created only when superclass initialization succeeds; a
		// false result is passed on unchanged.
		if (super.initialize(serviceLocator)) {
			m_contentProvider = new HistogramItemProvider();
			m_contentProvider.setUserSelectable(hasUserGroupBy());
			m_acceptor = new EventTypeAcceptor(serviceLocator, getTypeRepository());
			return true;
		}
		return false;
	}

	@Override
	public final boolean dispose(IServiceLocator serviceLocator) {
		// The model builder is stopped before the superclass tears the component down.
		getModelBuilder().stop();
		return super.dispose(serviceLocator);
	}

	@Override
	protected Composite createViewerPart(Composite parent, Field[] fields) {

		FormToolkit toolkit = getFormToolkit();

		final Composite container = toolkit.createComposite(parent, SWT.NONE);
		container.addTraverseListener(new SimpleTraverseListener());

		if (hasUserGroupBy()) {
			m_userSelectable = createUserSelectable(toolkit, container);
			m_userSelectable.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));

			// The operative set button is offered only alongside the group-by combos.
			if (isOperativeSettable()) {

				// Use normal container instead of m_userSelectable since we already have divided
				// the canvas.
				Button button = createOperativeSetButton(container);
				button.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false));
			}
		}

		// Counts the controls added so far: none without a group-by, giving 1 column; combos alone
		// give 1; combos plus the button give 2. The max keeps the grid at one column or more.
		int columns = Math.max(container.getChildren().length, 1);

		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);

		// Created after the count so it is not counted, and spanning all columns puts it on its
		// own row below the selectors.
		Composite tablePieChart = createTablePieChart(toolkit, container);
		gd.horizontalSpan = columns;
		tablePieChart.setLayoutData(gd);

		GridLayout gl = new GridLayout(columns, false);
		gl.marginWidth = 0;
		gl.marginHeight = 0;

		container.setLayout(gl);

		return container;
	}

	/**
	 * Creates the table/pie chart, wrapped in a new composite that is returned.
	 */
	private Composite createTablePieChart(FormToolkit toolkit, Composite parent) {
		
		final Composite viewerContainer = toolkit.createComposite(parent, SWT.NONE);
		viewerContainer.addTraverseListener(new SimpleTraverseListener());
		SimpleLayout layout = new SimpleLayout();
		layout.setMargin(0);

		viewerContainer.setLayout(layout);

		String piePosition = getRepository().getPieChartPosition();
		ILabelProvider lp = createLabelProvider(parent.getDisplay());

		final FieldTableViewer tableViewer;
		final PieFieldViewer pieViewer; 

		// Only "west" or "north" puts the pie first; any other value, including null, puts the
		// table first.
		if ("west".equals(piePosition) || "north".equals(piePosition)) { //$NON-NLS-1$ //$NON-NLS-2$

			pieViewer = createPieViewer(viewerContainer, lp);
			tableViewer = createTable(viewerContainer, lp);

		} else {

			tableViewer = createTable(viewerContainer, lp);
			pieViewer = createPieViewer(viewerContainer, lp);

		}

		// The pie viewer is null when the pie chart is turned off, so there is nothing to link.
		if (pieViewer != null) {
			tableViewer.hookPieFieldViewer(pieViewer);
			hookPieSelectionListener(tableViewer, pieViewer);
		}

		// East or west lays the two parts side by side; any other position stacks them.
		layout.setHorizontalOrientation("east".equals(piePosition) || "west".equals(piePosition)); //$NON-NLS-1$ //$NON-NLS-2$

		return viewerContainer;
	}

	private ILabelProvider createLabelProvider(Display display) {
		// With a pie the label provider is built with true; without one, a repository image takes
		// precedence over the plain provider.
		if (getRepository().getShowPieChart()) {
			return new HistogramLabelProvider(true);
		} else {
			if (getRepository().hasImage()) {
				return new ImageDescriptorImageProvider(display, getRepository().getImageDescriptor());
			} else {
				return new HistogramLabelProvider(false);
			}
		}
	}

	private void hookPainter(final List<ColumnDescriptor> columnDescriptors, Table table) {
		table.addListener(SWT.EraseItem, new FieldBackgroundPainter(getFields(), 1., 2) {
			@Override
			protected void drawFieldBackground(Event event, Object element, Object columnElement, Field field) {
				// With a user group-by, fields[0] is the group column and descriptor i is fields[i + 1].
				int index = hasUserGroupBy() ? field.INDEX - 1 : field.INDEX;
				// Under a group-by, field 0 gives index -1 and maps to the group column, while
				// field 3 maps to descriptor 2; without a group-by, field 3 maps to descriptor 3.
				ColumnDescriptor cd = index < 0 ? getRepository().getGroupColumn() : columnDescriptors.get(index);
				if (cd.getUseBackdrop()) {
					// Only Double cell values get a percentage backdrop; other values are left
					// unpainted.
					if (columnElement instanceof Double) {
						drawColumnPercentage(event, (Double) columnElement, new MCColor(200, 100, 100));
					}
				}
			}
		});
	}

	private FieldTableViewer createTable (Composite viewerContainer, ILabelProvider lp) {
		
		Composite container = getFormToolkit().createComposite(viewerContainer, SWT.NONE);
		container.setLayout(MCLayoutFactory.createPaintBordersMarginFreeFormPageLayout(1));

		// The filter control is placed above the table only when the component is filterable.
		if (isFilterable()) {
			createTopControl(container).setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		}
		
		Table table = getFormToolkit().createTable(container, SWT.VIRTUAL | SWT.MULTI | SWT.FULL_SELECTION | SWT.V_SCROLL | SWT.H_SCROLL);
		final FieldTableViewer tableViewer = new FieldTableViewer(table, getFields());
		tableViewer.setLabelProvider(new BoldFieldLabelProvider(getFields(), lp));
		tableViewer.setContentProvider(getContentProvider());
		tableViewer.setInput(getModelBuilder());
		tableViewer.getControl().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		SimpleLayoutData tableData = new SimpleLayoutData();
		// Weight 5 against the pie's weight of 1 in the shared SimpleLayout; visibility comes from
		// the repository, so the table can be hidden while the pie remains.
		tableData.setWeight(5);
		tableData.setVisible(getRepository().getShowTable());
		container.setLayoutData(tableData);
		
		setViewer(tableViewer);

		// Both this table and the pie are hooked to the same model builder.
		hookModelView(tableViewer, getModelBuilder());
		hookTableSelectionListener(tableViewer);

		// The background painter is installed only when some column uses a backdrop.
		if (hasBackdropColumn()) {
			hookPainter(getRepository().getColumnDescriptors(), table);
		}

		setupViewer();
		
		return tableViewer;
	}
	
	private Composite createUserSelectable(FormToolkit toolkit, Composite parent) {
		Composite container = toolkit.createComposite(parent, SWT.NONE);
		toolkit.paintBordersFor(container);
		// FillLayout places the two label-and-combo composites side by side.
		container.setLayout(new FillLayout());
		
		m_eventTypeComboViewer = createComboViewer(toolkit, toolkit.createComposite(container, SWT.NONE), Messages.HISTOGRAM_COMPONENT_EVENT_TYPE_COMBO_LABEL);
		m_eventTypeComboViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			
			@Override
			public void selectionChanged(SelectionChangedEvent event) {
				// A selection with no element is ignored, so emptying the combo does not reset the
				// model.
				IEventType e = (IEventType) ((IStructuredSelection) event.getSelection()).getFirstElement();
				if (e != null) {
					selectEventType(e);
				}
			}
		});
		
		m_eventTypeComboViewer.setLabelProvider(new LabelProvider() {

			@Override
			public String getText(Object element) {
				if (element == null) {
					return null;
				} else {
					IEventType type = ((IEventType) element);
					String path = type.getPath();
					int separator = -1;
					
					StringBuilder buf = new StringBuilder();
					// For path "jvm/gc/heap" the loop finds slashes at 3 and 6, appends human
					// names for "jvm" and "jvm/gc", each followed by " / ", and then appends the
					// type name instead of the last path segment.
					while ((separator = path.indexOf('/', separator + 1)) > 0) {
						buf.append(EventAppearance.getHumanSegmentName(path.substring(0, separator)));
						buf.append(" / ");
					}
					
					buf.append(type.getName());
					return buf.toString();
				}
			}
		});
		
		// The group-by combo is labelled with the group column's name and filtered by
		// FieldViewerFilter.
		m_groupByComboViewer = createComboViewer(toolkit, toolkit.createComposite(container, SWT.NONE), getRepository().getGroupColumn().getName());
		m_groupByComboViewer.setFilters(new ViewerFilter[] {new FieldViewerFilter()});
		m_groupByComboViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			
			@Override
			public void selectionChanged(SelectionChangedEvent event) {
				// As with the event type combo, an empty selection leaves the grouping unchanged.
				IField e = (IField) ((IStructuredSelection) event.getSelection()).getFirstElement();
				if (e != null) {
					selectGroupByField(e);
				}
			}
		});
		
		m_groupByComboViewer.setLabelProvider(new LabelProvider() {

			@Override
			public String getText(Object element) {
				// A null element shows as an empty string.
				return element == null ? "" : ((IField) element).getName();
			}
		});
		
		return container;
	}
	
	private ComboViewer createComboViewer(FormToolkit toolkit, Composite parent, String labelText) {
		
		// Two grid columns: the label takes its natural width and the combo fills the rest.
		parent.setLayout(new GridLayout(2, false));
		
		Label label = new Label(parent, SWT.NONE);
		label.setText(labelText);
		GridData gd1 = new GridData(SWT.FILL, SWT.CENTER, false, false);
		label.setLayoutData(gd1);
		
		Combo combo = new Combo(parent, SWT.READ_ONLY | SWT.FULL_SELECTION);
		combo.setVisibleItemCount(COMBO_VISIBILITY_COUNT);
		toolkit.adapt(combo);
		GridData gd2 = new GridData(SWT.FILL, SWT.FILL, true, false);
		combo.setLayoutData(gd2);
		
		ComboViewer comboViewer = new ComboViewer(combo);
		comboViewer.setContentProvider(new ArrayContentProvider());
		// Because of this sorting, element 0 is the first entry by label, which
		// updateComboContents and selectEventType rely on when they pick a default.
		comboViewer.setComparator(new ViewerComparator()); // Sorts the entries by their label.
		
		return comboViewer;
	}

	private void hookPieSelectionListener(final FieldTableViewer tableViewer, PieFieldViewer pieViewer) {
		pieViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			@Override
			public void selectionChanged(SelectionChangedEvent event) {
				// Mirrors the pie selection into the table with reveal on; the table's own
				// listener then pushes it, so pie clicks reach the consumers through the table.
				tableViewer.setSelection(event.getSelection(), true);
			}
		});
	}

	@Override
	protected Field findSortedField() {
		// Counts column descriptors, then shifts by one under a group-by because field 0 is the
		// grouping column: descriptor 2 marked as initial sort returns getFields()[3]. The first
		// marked column is returned, and null when none is marked.
		int index = 0;
		for (ColumnDescriptor column : getRepository().getColumnDescriptors()) {
			assert index < getFields().length;
			if (column.isInitialSortColumn()) {
				// Compensate for grouping column
				if (hasUserGroupBy()) {
					return getFields()[index + 1];
				} else {
					return getFields()[index];
				}
			}
			index++;
		}
		return null;
	}

	@Override
	protected void pushSelection(IStructuredSelection selection) {
		
		// For a non-empty selection, the selected histogram rows become an iterable over their
		// events.
		if (selection.getFirstElement() != null) {
			@SuppressWarnings("unchecked")
			HistogramModel model = (HistogramModel) getModelBuilder().getModel();
			Iterable<IEvent> events = model.createHistogramIteratorFactory(selection);

			// Consumers are notified only when the role has a listener, and each one found among
			// the components and their children receives the same iterable.
			if (getRepository().getRole().getListener() != null) {
				for (IEventConsumer ec : getComponents().getCompatiblesWithChildren(IEventConsumer.class)) {
					ec.consumeEvents(events, getRepository().getRole());
				}
			}

			((OperativeSetService) getServiceLocator().getService(OperativeSetService.class)).setEventFactory(events);
			((OperativeSetService) getServiceLocator().getService(OperativeSetService.class)).setSelectedRange(getModelBuilder().getView().getRange());
		} else {
			// An empty selection sends consumers an empty SelectionIteratorFactory; this branch
			// does not touch the operative set service.
			if (getRepository().getRole().getListener() != null) {
				for (IEventConsumer ec : getComponents().getCompatiblesWithChildren(IEventConsumer.class)) {
					ec.consumeEvents(new SelectionIteratorFactory(), getRepository().getRole());
				}
				return;
			}
		}
	}

	private void hookTableSelectionListener(final StructuredViewer viewer) {
		viewer.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				// Fires on every table selection change, including those forwarded from the pie.
				pushSelection((IStructuredSelection) event.getSelection());
			}
		});
	}

	/**
	 * Not used, since {@code createViewerPart} is overridden. This method will always throw an
	 * {@link UnsupportedOperationException}.
	 */
	public final StructuredViewer createViewer(Composite parent) {
		throw new UnsupportedOperationException("createViewerPart is overridden so this should never be called");
	}

	@Override
	protected ISelectionProvider getSelectionProvider() {
		// Wraps the superclass provider in a histogram-specific adapter.
		return new HistogramItemSelectionAdapter(super.getSelectionProvider());
	}

	@Override
	public final Field[] createFields() {		
		// index follows the field's position: with a group-by and 3 descriptors there are 4
		// fields, with descriptor k becoming field k+1.
		List<Field> fields = new ArrayList<Field>();
		int index = 0;
		if (hasUserGroupBy()) {
			ColumnDescriptor cd = getRepository().getGroupColumn();
			Field field = new ContentTypeField(0);
			EventFieldToolkit.setupField(cd, field);
			EventFieldToolkit.hookColumnField(field, cd);
			// The group column is always shown, whatever its descriptor says.
			field.setVisible(true);
			fields.add(field);
			index++;
		}
		
		for (ColumnDescriptor column : getRepository().getColumnDescriptors()) {
			// The field identifier is the attribute identifier with the position appended, for
			// example index 2 gives identifier + "2".
			Field field = EventFieldToolkit.createField(column, column.getAttributeIdentifier() + String.valueOf(index), index);
			if (column.isInitialSortColumn()) {
				m_pieChartField = field;
			}
			fields.add(field);
			index++;
		}
		
		return fields.toArray(new Field[fields.size()]);
	}
	
	private PieFieldViewer createPieViewer(Composite parent, IBaseLabelProvider labelProvider) {
		// Returns null when the repository disables the pie; createTablePieChart then skips the
		// pie links.
		if (getRepository().getShowPieChart()) {
			PieFieldViewer pieViewer = new PieFieldViewer(parent, getFields());
			getFormToolkit().adapt((Composite) pieViewer.getControl());
			// Shares the table's content provider, so initialize must have run first.
			pieViewer.setContentProvider(m_contentProvider);
			pieViewer.setInput(getModelBuilder());
			pieViewer.setDataField(m_pieChartField);
			pieViewer.setLabelProvider(labelProvider);
			{
				SimpleLayoutData pieData = new SimpleLayoutData();
				// Weight 1 against the table's 5, with the width capped at a horizontal ratio of
				// 1.0.
				pieData.setMaxHorizontalRatio(1.0f);
				pieData.setWeight(1);
				pieViewer.getControl().setLayoutData(pieData);
			}
			pieViewer.getControl().addTraverseListener(new SimpleTraverseListener());

			hookModelView(pieViewer, getModelBuilder());
			return pieViewer;
		} else {
			return null;
		}
	}

	/**
	 * Helper to access the content provider.
	 * @return {@link #m_contentProvider} as its parent type
	 */
	protected final AbstractFieldTableContentProvider getContentProvider() {
		// Null until initialize has succeeded.
		return m_contentProvider;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected final HistogramColumnDescriptorRepository getRepository() {
		// Looked up from the component settings on every call rather than cached, so it reflects
		// the current settings object.
		return (HistogramColumnDescriptorRepository) getComponentSettings().getChildObject(
				"columnDescriptorRepository", HistogramColumnDescriptorRepository.class); //$NON-NLS-1$
	}
	
	/**
	 * Marks the component dirty if its event types are constrained by the user.
	 */
	@Override
	public void onTypeVisibilityChange() {
		// Visibility changes matter only when the user constrains the event types; otherwise
		// nothing is marked.
		if (hasUserConstrainedEventTypes()) {
			markDirty();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void refresh() {
		// With a group-by, a fresh acceptor repopulates the type combo; without one, the accepted
		// set goes straight to the view. A rebuild is scheduled in every case.
		if (hasUserConstrainedEventTypes()) {
			if (hasUserGroupBy()) {
				m_acceptor = new EventTypeAcceptor(getServiceLocator(), getTypeRepository());
				updateComboContents();
			} else {
				EventTypeAcceptor a = new EventTypeAcceptor(getServiceLocator(), getTypeRepository());
				getModelBuilder().getView().setEventTypes(a.getAcceptedSet());
			}
		}

		getModelBuilder().scheduleRebuild();
	}

	private boolean hasUserGroupBy() {
		return getRepository().getUserSelectableGroupBy();
	}
	
	/**
	 * Confirms the presence of a user constraint for the component's event types.
	 */
	private boolean hasUserConstrainedEventTypes() {
		return getRepository().getEventTypeDescriptorRepository().getUserFilterConstrained();
	}
	
	private void updateComboContents() {
		// Does nothing when the combos were never created or are disposed.
		if (hasValidControl(m_eventTypeComboViewer)) {
			// The current type is read before setInput, then restored only if it is still in the
			// new input.
			IEventType selected = getSelectedEventType();
			m_eventTypeComboViewer.setInput(m_acceptor.getAcceptedSet());
			if (selected != null) {
				m_eventTypeComboViewer.getControl().setEnabled(true);
				m_eventTypeComboViewer.setSelection(new StructuredSelection(selected));
			}

			// Combo.select does not notify the viewer's listeners, so selectEventType is called
			// explicitly. With an empty input, select(0) selects nothing and null is passed, which
			// clears the view.
			if (getSelectedEventType() == null) {
				m_eventTypeComboViewer.getCombo().select(0);
				selectEventType(getSelectedEventType());
			}

			// The type combo is enabled only while it holds a selection.
			m_eventTypeComboViewer.getControl().setEnabled(!m_eventTypeComboViewer.getSelection().isEmpty());
		}
	}

	private IEventType getSelectedEventType() {
		if (hasValidControl(m_eventTypeComboViewer)) {
			return (IEventType) ((IStructuredSelection) m_eventTypeComboViewer.getSelection()).getFirstElement();
		} else {
			return null;
		}
	}
	
	private static boolean hasValidControl(ComboViewer cv) {
		// A null viewer, a missing control and a disposed control all count as unusable.
		if (cv == null || cv.getControl() == null || cv.getControl().isDisposed()) {
			return false;
		}
		return true;
	}
	
	private EventTypeDescriptorRepository getTypeRepository() {
		return getRepository().getEventTypeDescriptorRepository();
	}
	
	private void selectGroupByField(IField field) {
		// A null field clears both the group field's content type and the stored group-by
		// attribute; field 0 is the ContentTypeField only because this path exists only under a
		// group-by.
		if (field == null) {
			((ContentTypeField) getFields()[0]).setContentTypeString("");
			getRepository().setGroupByAttribute("");
		} else {
			((ContentTypeField) getFields()[0]).setContentTypeString(field.getContentType());
			getRepository().setGroupByAttribute(field.getIdentifier());
		}
		
		getModelBuilder().scheduleRebuild();
	}

	private void selectEventType(IEventType type) {
		// Identity check: reselecting the current type, or null while nothing is selected, returns
		// without a rebuild.
		if (type == m_currentType) {
			return;
		}

		if (type == null) {
			// With no type, the group-by combo is emptied and disabled, and the view gets no event
			// types.
			m_groupByComboViewer.setInput(Collections.EMPTY_LIST);
			m_groupByComboViewer.getControl().setEnabled(false);
			getModelBuilder().getView().setEventTypes(Collections.<IEventType>emptyList());
		} else {
			m_groupByComboViewer.setInput(type.getFields());
			// Element 0 is the first sorted, filtered field. Selecting it fires
			// selectGroupByField; if no field passes, the combo's selection and enablement are
			// left as they were.
			IField firstField= ((IField) m_groupByComboViewer.getElementAt(0));
			if (firstField != null) {
				m_groupByComboViewer.setSelection(new StructuredSelection(firstField));
				m_groupByComboViewer.getControl().setEnabled(true);
			}
			
			getModelBuilder().getView().setEventTypes(Arrays.asList(new IEventType[] {type}));
		}
		getModelBuilder().scheduleRebuild();
		// Recorded only after the view and the rebuild have been updated for the new type.
		m_currentType = type;
	}

	@Override
	public EventTypeDescriptorRepository getEventTypeDescriptorRepository() {
		// Returns the same repository as getTypeRepository, exposed publicly for
		// ITypeVisibilitySupport.
		return getRepository().getEventTypeDescriptorRepository();
	}
}
