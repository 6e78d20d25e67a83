/*
 * Shows a chart of recording events, drawn as an image or, in accessibility mode, as a table.
 * initialize builds the matching model builder, gives it an event view and registers it with an
 * OperativeSetService in the service locator, where later calls look it up again. createPart or
 * createAccessiblePart then creates the viewer, and initializeUI must run after one of them
 * because it uses that viewer. Time ranges flow both ways: navigator changes arrive through
 * onChange, and ranges chosen in the viewer go to the RangeController. Events pushed to
 * consumeEvents, visibility changes and operative set changes mark the component dirty so it is
 * redrawn.
 */
package com.lansatra.mc.flightrecorder.ui.components.chart;

import com.lansatra.mc.common.persistence.PersistenceToolkit;
import com.lansatra.mc.common.persistence.Setting;
import com.lansatra.mc.components.ui.base.AbstractUIComponent;
import com.lansatra.mc.components.ui.behaviors.ICreateAccessiblePart;
import com.lansatra.mc.components.ui.components.UIScope;
import com.lansatra.mc.components.ui.services.IServiceLocator;
import com.lansatra.mc.flightrecorder.FlightRecording;
import com.lansatra.mc.flightrecorder.spi.IEvent;
import com.lansatra.mc.flightrecorder.spi.ITimeRange;
import com.lansatra.mc.flightrecorder.spi.IView;
import com.lansatra.mc.flightrecorder.ui.ViewModelBuilder;
import com.lansatra.mc.flightrecorder.ui.common.IEventConsumer;
import com.lansatra.mc.flightrecorder.ui.common.IOperativeSetAware;
import com.lansatra.mc.flightrecorder.ui.common.OperativeSetService;
import com.lansatra.mc.flightrecorder.ui.common.SimpleView;
import com.lansatra.mc.flightrecorder.ui.common.StartService;
import com.lansatra.mc.flightrecorder.ui.components.chart.image.ChartImageBuilder;
import com.lansatra.mc.flightrecorder.ui.components.chart.image.ChartImageViewer;
import com.lansatra.mc.flightrecorder.ui.components.chart.model.FLRChartDescriptor;
import com.lansatra.mc.flightrecorder.ui.components.chart.model.FLRDescriptorToolkit;
import com.lansatra.mc.flightrecorder.ui.components.chart.table.ChartTableBuilder;
import com.lansatra.mc.flightrecorder.ui.components.chart.table.ChartTableViewer;
import com.lansatra.mc.flightrecorder.ui.components.inputs.Role;
import com.lansatra.mc.flightrecorder.ui.components.range.INavigatorSelectionChangeListener;
import com.lansatra.mc.flightrecorder.ui.components.range.RangeController;
import com.lansatra.mc.flightrecorder.ui.components.selection.EventTypeDescriptorRepository;
import com.lansatra.mc.flightrecorder.ui.views.types.ITypeVisibilityChange;
import com.lansatra.mc.flightrecorder.ui.views.types.ITypeVisibilitySupport;
import com.lansatra.mc.flightrecorder.util.TimeRange;
import com.lansatra.mc.greychart.ui.model.DataSeriesDescriptor;
import com.lansatra.mc.greychart.ui.views.DataSeriesLabelProvider;
import com.lansatra.mc.greychart.ui.views.legend.CheckBoxLegendViewer;
import com.lansatra.mc.greychart.ui.views.legend.LegendViewer;
import com.lansatra.mc.ui.UIPlugin;
import com.lansatra.mc.ui.accessibility.AccessibilityConstants;
import com.lansatra.mc.ui.accessibility.MCAccessibleListener;
import com.lansatra.mc.ui.accessibility.SimpleTraverseListener;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * A view component to display a chart, either as an image or, in
 * accessibility mode, as a table.
 */
public class ChartComponent extends AbstractUIComponent implements ITypeVisibilityChange,
		INavigatorSelectionChangeListener, IOperativeSetAware, IEventConsumer, ICreateAccessiblePart, ITypeVisibilitySupport {
	
	/**
	 * Set in initializeUI by calcTypeChange and returned by isTypeChangeEnabled; true when any
	 * data series is constrained by user filters.
	 */
	private boolean m_typeChangedAllowed; 
	/**
	 * Holds a ChartImageViewer from createPart or a ChartTableViewer from createAccessiblePart; it
	 * stays null until one of them runs, which is why onChange checks it.
	 */
	private ChartViewer m_chartViewer;
	private RangeController m_rangeController;
	/**
	 * Latest navigator range, kept even before the viewer exists so initializeUI can apply it.
	 */
	private TimeRange m_lastReceivedRange;
	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean initialize(IServiceLocator serviceLocator) {
		// If base initialization fails, nothing is registered and false is returned.
		if (super.initialize(serviceLocator)) {
			// The cast relies on both builders from createModelBuilder being ChartModelBuilder
			// instances.
			ChartModelBuilder builder = (ChartModelBuilder) createModelBuilder();
			builder.setEventView(createView());
			builder.setOperativeSetEnabled(false);
			// Registered under the ViewModelBuilder class name, which getModelBuilder looks up
			// later; the part creators cast it back to the table or image builder.
			serviceLocator.registerService(ViewModelBuilder.class.getName(), builder);
			serviceLocator.registerService(new OperativeSetService(serviceLocator));
			return true;
		}
		return false;
	}

	protected final IView createView() {
		// With a commander role the view starts as an empty SimpleView that consumeEvents fills
		// later; otherwise it is a view over the whole flight recording.
		return getRole().getCommander() != null ? new SimpleView(new ArrayList<IEvent>()) : this.getFlightRecording()
				.createView();
	}

	private Role getRole() {
		// The role comes from the "role" string in the chart descriptor's persisted settings.
		Setting s = PersistenceToolkit.getSetting(getChartDescriptor());
		return Role.toRole((String) s.getChildObject("role", String.class));
	}
	
	private ViewModelBuilder createModelBuilder() {
		// The mode checked here must match the part that is created later, because
		// createAccessiblePart casts to ChartTableBuilder and createPart casts to
		// ChartImageBuilder.
		if (UIPlugin.getDefault().getAccessibilityMode()) {
			return new ChartTableBuilder(
					getServiceLocator(),
					getChartDescriptor(),
					getComponentDescriptor().getName());
		} else {
			return new ChartImageBuilder(
					getServiceLocator(),
					getChartDescriptor(),
					getComponentDescriptor().getName());
		}
	}
	
	public Control createAccessiblePart(Composite parent) {
		// The cast holds only if accessibility mode was on when initialize built the builder.
		m_chartViewer = new ChartTableViewer(parent, getFormToolkit(), (ChartTableBuilder)getModelBuilder(), getChartDescriptor());
		return m_chartViewer.getControl();
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public Composite createPart(Composite parent) {
		Composite client = getFormToolkit().createComposite(parent);
		client.setLayout(new FillLayout(SWT.VERTICAL));
		
		// Makes screen readers announce the client composite as a graph named "Chart" and lets it
		// take part in keyboard traversal.
		hookAccessibility(client);
		int minWidth = 0;
		int minHeight = 0;
		// Only horizontal scrolling; the minimum size set below decides when the scrollbar
		// appears.
		ScrolledComposite sc = new ScrolledComposite(client, SWT.H_SCROLL);
		sc.setExpandHorizontal(true);
		sc.setExpandVertical(true);
		Composite content = new Composite(sc, SWT.NONE);
		content.setLayout(createClientLayout(1));

		// A legend is created only if at least one data series is shown in it; its preferred size
		// then feeds the minimum scroll size.
		if (hasVisibleLegendItems()) {
			GridData gd1 = new GridData(GridData.FILL, GridData.FILL, true, false);
			LegendViewer lw = createLegendViewer(content, getFormToolkit());
			lw.getControl().setLayoutData(gd1);
			// This asks for the legend's preferred size.
			Point p = lw.getControl().computeSize(SWT.DEFAULT, SWT.DEFAULT);
			minWidth = p.x;
			minHeight = p.y;
		}
		GridData gd3 = new GridData(GridData.FILL, GridData.FILL, true, true);
		// The image builder registered in initialize is cast here, so non-accessibility mode is
		// required.
		m_chartViewer = new ChartImageViewer(content, getFormToolkit(), (ChartImageBuilder)getModelBuilder());		
		m_chartViewer.getControl().setLayoutData(gd3);
		// Width is at least 40 and height adds 40 for the chart; a legend of 300x25 gives a
		// minimum of 300x65, and no legend gives 40x40.
		sc.setMinSize(Math.max(minWidth, 40), minHeight + 40);
		// Content is laid out before it becomes the scrolled content so that its sizes are
		// computed.
		content.layout();
		sc.setContent(content);
		
		return client;
	}

	private boolean hasVisibleLegendItems() {
		for (DataSeriesDescriptor dsd : getChartDescriptor().getDataSeriesDescriptors()) {
			if (dsd.getShowInLegend()) {
				return true;
			}
		}
		return false;
	}
	
	private GridLayout createClientLayout(int columnCount) {
		GridLayout layout = new GridLayout();
		layout.verticalSpacing = 2;
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		layout.numColumns = columnCount;
		return layout;
	}

	private void hookAccessibility(Composite composite) {
		composite.addTraverseListener(new SimpleTraverseListener());
		MCAccessibleListener mc = new MCAccessibleListener();
		mc.setComponentType(AccessibilityConstants.COMPONENT_TYPE_GRAPH);
		mc.setName("Chart");
		composite.getAccessible().addAccessibleListener(mc);
	}

	private LegendViewer createLegendViewer(Composite parent, FormToolkit formToolkit) {
		// Locked data series get a plain legend; otherwise a check-box legend lets the user switch
		// series on and off.
		LegendViewer legendViewer = getChartDescriptor().getLockDataSeries()
				? new LegendViewer(parent, formToolkit)
				: new CheckBoxLegendViewer(parent, formToolkit);
		legendViewer.setContentProvider(new ArrayContentProvider());
		legendViewer.setLabelProvider(new DataSeriesLabelProvider(getChartDescriptor(), parent.getDisplay(), 12));
		legendViewer.setInput(getChartDescriptor().getLegendDescriptors());
		// Each legend toggle enables or disables that series in the model builder and schedules a
		// rebuild so the chart reflects it.
		legendViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				CheckBoxLegendViewer.Selection selection = (CheckBoxLegendViewer.Selection) event.getSelection();
				ChartModelBuilder<?> modelBuilder = (ChartModelBuilder<?>) getModelBuilder();
				modelBuilder.setEnabled((DataSeriesDescriptor) selection.getElement(), selection.isSelected());
				modelBuilder.scheduleRebuild();
			}
		});

		return legendViewer;
	}
	
	private FLRChartDescriptor getChartDescriptor() {
		// Read from the "chartDescriptor" child of the component settings on every call.
		return (FLRChartDescriptor) getComponentDescriptor().getComponentSettings().getChildObject("chartDescriptor", FLRChartDescriptor.class);
	}

	public void onChange(long startTime, long endTime) {
		// The range is always recorded, but the viewer is updated and the component marked dirty
		// only once the viewer exists.
		m_lastReceivedRange = new TimeRange(startTime, endTime);
		if (m_chartViewer != null) {
			m_chartViewer.setRange(startTime, endTime);
			markDirty();
		}
	}

	public void hide() {
		// ignore
	}

	protected OperativeSetService getOperativeSetService() {
		return (OperativeSetService) getServiceLocator().getService(OperativeSetService.class);
	}

	private FlightRecording getFlightRecording() {
		return (FlightRecording) getServiceLocator().getService(FlightRecording.class);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void initializeUI() {
		super.initializeUI();
		// A range received before UI initialization wins; otherwise the start and end timestamps
		// from the StartService are used.
		if (m_lastReceivedRange == null) {
			m_lastReceivedRange = new TimeRange(getStartService().getStartTimestamp(), getStartService().getEndTimestamp());
		}
		UIScope c = (UIScope)getServiceLocator().getService( UIScope.class);
		// The controller is created here with the UI scope, this component and the initial range,
		// so it exists before the viewer listener below can call it.
		m_rangeController = new RangeController(c, this, m_lastReceivedRange);
		
		m_typeChangedAllowed = calcTypeChange();
		// Dereferences m_chartViewer, so createPart or createAccessiblePart must already have run.
		m_chartViewer.setRange(m_lastReceivedRange.getStartTimestamp(), m_lastReceivedRange.getEndTimestamp());
		m_chartViewer.addRangeListener(new IRangeListener() {
			public void onRangeChange(Number start, Number end) {
				// Ranges picked in the viewer arrive as Numbers and are passed to the controller
				// as long timestamps.
				m_rangeController.setRange(new TimeRange(start.longValue(), end.longValue()), true);
			}
		
		});
	}

	private boolean calcTypeChange() {
		// Returns true at the first series that user filters constrain, and false when there are
		// no data series.
		for (DataSeriesDescriptor ds : getChartDescriptor().getDataSeriesDescriptors()) {
			if (FLRDescriptorToolkit.isUserFilterConstrained(ds)) {
				return true;
			}
		}
		return false;
	}
	
	private StartService getStartService() {
		return (StartService) getServiceLocator().getService(StartService.class);
	}
	
    public void setTypeVisibilityChange(List<String> shown, List<String> hidden) {
		// The shown and hidden lists are not read; a redraw is triggered only when some series
		// depends on user filters.
		if (isUserFilterConstrained()) {
			markDirty();
		}
	}
	
	private boolean isUserFilterConstrained() {
		for (DataSeriesDescriptor dsd : getChartDescriptor().getDataSeriesDescriptors()) {
			if (FLRDescriptorToolkit.isUserFilterConstrained(dsd)) {
				return true;
			}
		}
		return false;
	}

	public void refresh() {
		// Requires the viewer to have been created.
		m_chartViewer.refresh();
	}

	public void operativeSetChange() {
		markDirty();
	}

	/**
	 * If a preset of data series in this chart is constrained by user filters.
	 * 
	 * @return if a preset of data series in this chart is constrained by user filters.
	 */
	public boolean isTypeChangeEnabled() {
		return m_typeChangedAllowed;
	}

	public void consumeEvents(Iterable<IEvent> events, Role role) {
		// Events are taken only when this chart's role listens to the sender's role; other calls
		// change nothing.
		if (getRole().listensTo(role)) {
			IView view = getModelBuilder().getView();
			if (view instanceof SimpleView) {
				SimpleView s = (SimpleView)view ;
				// The range is set to infinite so the new events are not cut off by a time window,
				// and they replace the previous contents.
				s.setRange(ITimeRange.INFINITE_RANGE);
				s.setEvents(events);				
			}
			
			markDirty();
		}
	}
	
	/**
	 * Looked up on every call; before initialize registers the builder, the lookup has nothing to
	 * find.
	 */
	private ViewModelBuilder getModelBuilder() {
		return (ViewModelBuilder) getServiceLocator().getService(ViewModelBuilder.class);
	}
	
	public EventTypeDescriptorRepository getEventTypeDescriptorRepository() {
		EventTypeDescriptorRepository repo = new EventTypeDescriptorRepository();
		// Only series on the left Y axis are merged, so series on any other axis add no
		// descriptors.
		for (DataSeriesDescriptor dsd : getChartDescriptor().getLeftYAxis().getDataSeries()) {
			EventTypeDescriptorRepository etr = FLRDescriptorToolkit.getEventTypeRepository(dsd);
			repo.getDescriptors().addAll(etr.getDescriptors());
			// The flag is only ever set to true, so a single constrained series marks the whole
			// merged repository as constrained.
			if (etr.getUserFilterConstrained()) {
				repo.setUserFilterConstrained(true);
			}
		}
		return repo;
	}

}
