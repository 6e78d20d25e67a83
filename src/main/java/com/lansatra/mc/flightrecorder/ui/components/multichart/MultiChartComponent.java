/*
 * Shows one chart row per distinct group-by value of the recording's events, below an optional
 * filter, legend and operative-set check box. initialize registers a ViewModelBuilder whose model
 * is a ChartContentProvider. On each builder notification, updateView installs that model and a
 * new FieldChartLabelProvider on the display thread. Label-provider change events create, cache
 * and rebuild one KeyImageBuilder per key, and each finished image returns through updateImage.
 * Range selection, resizing and operative-set toggles schedule a model rebuild, which restarts
 * this chain. createPart reads m_field, which initialize sets, and the later steps use m_viewer,
 * which createPart sets.
 */
package com.lansatra.mc.flightrecorder.ui.components.multichart;

import com.lansatra.mc.components.ui.base.AbstractUIComponent;
import com.lansatra.mc.components.ui.services.IServiceLocator;
import com.lansatra.mc.flightrecorder.FlightRecording;
import com.lansatra.mc.flightrecorder.spi.EventOrder;
import com.lansatra.mc.flightrecorder.spi.ITimeRange;
import com.lansatra.mc.flightrecorder.spi.IView;
import com.lansatra.mc.flightrecorder.ui.ViewModelBuilder;
import com.lansatra.mc.flightrecorder.ui.common.IOperativeSetAware;
import com.lansatra.mc.flightrecorder.ui.common.OperativeSetService;
import com.lansatra.mc.flightrecorder.ui.common.StartService;
import com.lansatra.mc.flightrecorder.ui.components.chart.image.ChartImageBuilder;
import com.lansatra.mc.flightrecorder.ui.components.chart.model.FLRChartDescriptor;
import com.lansatra.mc.flightrecorder.ui.components.chart.model.FLRDescriptorToolkit;
import com.lansatra.mc.flightrecorder.ui.components.range.INavigatorSelectionChangeListener;
import com.lansatra.mc.flightrecorder.ui.components.selection.EventTypeDescriptorRepository;
import com.lansatra.mc.flightrecorder.ui.messages.internal.Messages;
import com.lansatra.mc.flightrecorder.ui.views.types.ITypeVisibilityChange;
import com.lansatra.mc.flightrecorder.ui.views.types.ITypeVisibilitySupport;
import com.lansatra.mc.flightrecorder.util.TimeRange;
import com.lansatra.mc.greychart.ui.model.DataSeriesDescriptor;
import com.lansatra.mc.greychart.ui.views.DataSeriesLabelProvider;
import com.lansatra.mc.greychart.ui.views.legend.LegendViewer;
import com.lansatra.mc.ui.fields.FieldViewerFilterControl;
import com.lansatra.mc.ui.misc.DisplayToolkit;
import com.lansatra.mc.ui.model.fields.Field;
import com.lansatra.mc.ui.model.fields.FieldFactory;

import java.awt.Image;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.IBaseLabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.LabelProviderChangedEvent;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class MultiChartComponent extends AbstractUIComponent implements ITypeVisibilityChange,
    INavigatorSelectionChangeListener, IOperativeSetAware, ITypeVisibilitySupport {

	/**
	 * Set in createPart. updateView, createLabelProvider, updateImage, refresh and initializeUI
	 * all assume it exists.
	 */
	private ChartTableViewer m_viewer;
	/**
	 * Built in initialize from the group-by display unit. It is the only filterable field, and it
	 * is passed to every label provider.
	 */
	private Field m_field;

	@Override
	public boolean initialize(IServiceLocator serviceLocator) {
        if (super.initialize(serviceLocator)) {
            ViewModelBuilder<ChartContentProvider> builder= createModelBuilder();
			builder.setEventView(createView());
			// Starts off, matching the check box that createOperativeSetButton creates unchecked.
			// That box's listener switches it later.
			builder.setOperativeSetEnabled(false);
			// Registered under the class name string, which is the same key getModelBuilder uses
			// to fetch it back.
			serviceLocator.registerService(ViewModelBuilder.class.getName(), builder);
			serviceLocator.registerService(new OperativeSetService(serviceLocator));
			hookModelView(builder);
			m_field = FieldFactory.createFromDisplayUnit(getChartDescriptor().getGroupBy().getUnit(), "dummy", 0);
			return true;
		} else {
			return false;
		}
	}
	
	private void hookModelView(final ViewModelBuilder<ChartContentProvider> builder) {
		// Each notification pushes the builder's latest model to the viewer.
		builder.addObserver(new Observer() {
			public void update(Observable o, Object arg) {
				updateView(builder.getModel());
			}
		});
	}
	
	private ViewModelBuilder<ChartContentProvider> getModelBuilder() {
		return (ViewModelBuilder<ChartContentProvider>) getServiceLocator().getService(ViewModelBuilder.class.getName());
	}

	private void updateView(final ChartContentProvider chartContentProvider) {
		// SWT widgets may only be touched on their display thread, so the swap is posted there
		// through safeAsyncExec.
		DisplayToolkit.safeAsyncExec(m_viewer.getControl().getDisplay(), new Runnable() {
			@Override
			public void run() {
				// Each model gets a new label provider. Its listener therefore starts with an
				// empty builder map, and its sizes come from the current client area.
				m_viewer.setLabelProvider(createLabelProvider());
				m_viewer.setContentProvider(chartContentProvider);
				m_viewer.refresh();
			}
		});
	}

	/**
	 * Derive the correct size of a chart based on the allocated widget space.
	 * Perform allocation of image builders as required.
	 */
	private IBaseLabelProvider createLabelProvider() {
		Canvas c = (Canvas) m_viewer.getControl();
		int width = c.getClientArea().width;
		int height = c.getClientArea().height;
		// Twice the number of whole rows that fit. With height 300 and item height 40, 300 / 40 is
		// 7 and maxCount is 14. An item height of 0 throws ArithmeticException.
		int maxCount = 2 * (height / (m_viewer.getItemHeight()));
		final FieldChartLabelProvider fc = new FieldChartLabelProvider(width, m_viewer.getItemHeight(), maxCount, m_field);
		fc.addListener(new ILabelProviderListener() {
			// Holds one image builder per key for the life of this label provider, so repeated
			// change events reuse the same builder.
			private final Map<Object, ChartImageBuilder> m_builderMap = new HashMap<Object, ChartImageBuilder>();
			@Override
			public void labelProviderChanged(LabelProviderChangedEvent event) {
				// Read at event time, so the listener follows whichever model updateView installed
				// last. Keys that model has no Chart for are ignored.
				ChartContentProvider cp = (ChartContentProvider) m_viewer.getContentProvider();
				if (cp != null) {
					Chart tdp = cp.getChart(event.getElement());
					if (tdp != null) {
						ChartImageBuilder ib = m_builderMap.get(event.getElement());
						if (ib == null) {
							ib = createImageBuilder((FieldChartLabelProvider) event.getSource(), tdp, event.getElement(), NLS
									.bind(Messages.MULTI_CHART_COMPONENT_IMAGE_BUILDER_NAME, event.getElement()));
							m_builderMap.put(event.getElement(), ib);
						}
						// Every change event rebuilds the image, whether the builder is new or
						// cached.
						ib.scheduleRebuild();
					}
				}
			}
		});
		return fc;
	}
	
	private ChartImageBuilder createImageBuilder(final FieldChartLabelProvider provider, Chart chart, final Object element, String name) {
		// Sized to the cell dimensions the label provider reports.
		final KeyImageBuilder ib = new KeyImageBuilder(getServiceLocator(), chart, getChartDescriptor(), name);
		ib.setSize(provider.getWidth(), provider.getHeight());
		ib.addObserver(new Observer() {
			public void update(Observable o, Object arg) {
				updateImage(ib.getModel().getImage(), element, provider);
			}
		});
		// Each builder gets its own view, with range and event types copied from the main view
		// now. onChange later sets a new range object on the main view, which reaches only
		// builders created after that.
		IView view = createView();
		ib.setRange(getModelBuilder().getView().getRange());
		view.setRange(getModelBuilder().getView().getRange());
		view.setEventTypes(getModelBuilder().getView().getEventTypes());
		view.setOrder(EventOrder.ASCENDING);
		ib.setEventView(view);
		return ib;
	}

	private void updateImage(final Image image, final Object element, final FieldChartLabelProvider provider) {
		DisplayToolkit.safeAsyncExec(m_viewer.getControl(), new Runnable() {
			@Override
			public void run() {
				// Only the label provider that is still installed receives the image. Images from
				// builders of a replaced provider are discarded.
				if (provider == m_viewer.getLabelProvider()) {
					provider.addImage(element, image);
					m_viewer.update();
				}
			}
		});
	}

	/**
	 * Each call returns a new view from the recording, so the model builder and every image
	 * builder each get their own.
	 */
	protected final IView createView() {
		return getFlightRecording().createView();
	}
	
    private ViewModelBuilder<ChartContentProvider> createModelBuilder() {
        return new ContentProviderBuilder(getServiceLocator(), getChartDescriptor(), getComponentDescriptor().getName());
    }
    
    private FLRChartDescriptor getChartDescriptor() {
        return (FLRChartDescriptor) getComponentDescriptor().getComponentSettings().getChildObject(
            "chartDescriptor", FLRChartDescriptor.class); //$NON-NLS-1$
    }

    private FlightRecording getFlightRecording() {
		return (FlightRecording) getServiceLocator().getService(FlightRecording.class);
	}
    

	@Override
	public Control createPart(Composite parent) {
		// Counts the optional controls in the top row so the grid has one column per control and
		// the viewer spans them all. For example, with only the filter and legend the grid has 2
		// columns and the viewer spans 2.
		int columnCount = 0;
		Composite container = getFormToolkit().createComposite(parent);
		FieldViewerFilterControl filter = null;
		if (isFilterable()) {
			GridData gd1= new GridData(SWT.FILL, SWT.FILL, false, false);
			gd1.widthHint = getChartDescriptor().getGroupBy().getWidth();
			filter = new FieldViewerFilterControl(container, getFormToolkit(), false);
			filter.setLayoutData(gd1);
			columnCount = columnCount + 1;
		}
		if (hasLegends()) {
			GridData gd2 = new GridData(SWT.FILL, SWT.FILL, true, false);
			LegendViewer legendViewer = createLegendViewer(container, getFormToolkit());
			legendViewer.getControl().setLayoutData(gd2);
			columnCount = columnCount + 1;
		}
		if (isOperativeSettable()) {
			GridData gd4= new GridData(SWT.FILL, SWT.FILL, false, false);
			gd4.horizontalIndent= 5;
			Button checkBox= createOperativeSetButton(container);
			checkBox.setLayoutData(gd4);
			columnCount = columnCount + 1;
		}		
		
		// GridLayout needs at least one column for the viewer when no optional control is shown.
		if (columnCount == 0) {
			columnCount = 1;
		}
		
		GridData gd3 = new GridData(SWT.FILL, SWT.FILL, true, true);
		gd3.horizontalSpan = columnCount;
		m_viewer = new ChartTableViewer(getFormToolkit(), container, getChartDescriptor().getChartHeight(), getChartDescriptor().getGroupBy().getWidth());
		// Starts with an empty provider, which updateView replaces with each model from the
		// builder.
		m_viewer.setContentProvider(new ChartContentProvider(getChartDescriptor()));
		m_viewer.setLabelProvider(createLabelProvider());
		// The filter binds to the viewer, so it is set up only after the viewer exists.
		if (filter != null) {
			filter.initialize(m_viewer, new Field[] {m_field});
			filter.setFilteredField(m_field);
		}
		m_viewer.getControl().setLayoutData(gd3);
		hookResizeListener((Canvas) m_viewer.getControl());
		
		// Set last, because the column count is known only after all optional controls have been
		// counted.
		container.setLayout(new GridLayout(columnCount, false));
		return container;
	}
	
	private boolean isFilterable() {
		return getChartDescriptor().getGroupBy().isFilterable();
	}

	protected final boolean hasLegends() {
		if (getChartDescriptor().getLegendDescriptors().size() > 0) {
			return true;
		} else {
			return false;
		}
	}
	
	protected final boolean isOperativeSettable() {
		return getChartDescriptor().getGroupBy().getAllowOperativeSet();
	}
	
	 /**
	   * Helper method to create the operative set button.
	   * 
	   * @param topControl
	   *            The top control for this page.
	   * @return Return the newly created operative set button.
	   */
	  protected final Button createOperativeSetButton(Composite topControl) {
	    final Button checkBox= getFormToolkit().createButton(topControl,
	        Messages.OPERATIVE_SET_SHOW_ONLY_SET_BUTTON_TEXT, SWT.CHECK);
	    checkBox.addSelectionListener(new SelectionAdapter() {
	      @Override
	      public void widgetSelected(SelectionEvent e) {
	        // Copies the check box state into the builder before the rebuild, so the new model
	        // uses it.
	        getModelBuilder().setOperativeSetEnabled(checkBox.getSelection());
	        getModelBuilder().scheduleRebuild();
	      }
	    });
	    return checkBox;
	  }
		
	private LegendViewer createLegendViewer(Composite parent, FormToolkit formToolkit) {
    LegendViewer viewer = new LegendViewer(parent, formToolkit);
    viewer.setContentProvider(new ArrayContentProvider());
    viewer.setLabelProvider(new DataSeriesLabelProvider(getChartDescriptor(), parent.getDisplay(), 8));
    viewer.setInput(getChartDescriptor().getLegendDescriptors());
    return viewer;
	}
	
	private void hookResizeListener(Canvas control) {
		// Any resize rebuilds the model, and the updateView that follows creates a label provider
		// sized to the new client area.
		control.addControlListener(new ControlAdapter() {
			public void controlResized(ControlEvent e) {
				getModelBuilder().scheduleRebuild();
			}
		});		
	}
	
	protected void refresh() {
		m_viewer.refresh();
	}
	
    private StartService getStartService() {
        return (StartService) getServiceLocator().getService(StartService.class);
    }
	
    @Override
    protected void initializeUI() {
        // Starts with the recording's full span from StartService. onChange narrows it later.
        ITimeRange fullRange = new TimeRange(
                getStartService().getStartTimestamp(),
                getStartService().getEndTimestamp());
            getModelBuilder().getView().setRange(fullRange);
        // The descriptor reaches the content provider through inputChanged.
        m_viewer.setInput(getChartDescriptor());
    }

	@Override
	public void operativeSetChange() {
		getModelBuilder().scheduleRebuild();
	}

	@Override
	public void onChange(long startTime, long endTime) {
		// Narrows the main view to the navigator selection. Image builders created afterwards copy
		// this range.
		getModelBuilder().getView().setRange(new TimeRange(startTime, endTime));
		getModelBuilder().scheduleRebuild();
	}

	@Override
	public boolean isTypeChangeEnabled() {
		return false;
	}

	@Override
	public void setTypeVisibilityChange(List<String> shown, List<String> hidden) {
		/* do nothing */
	}

	@Override
	public EventTypeDescriptorRepository getEventTypeDescriptorRepository() {
		// Merges the descriptors of every left-Y-axis data series. The result is user-filter
		// constrained if any source is.
		EventTypeDescriptorRepository repo = new EventTypeDescriptorRepository();
		for (DataSeriesDescriptor dsd : getChartDescriptor().getLeftYAxis().getDataSeries()) {
			EventTypeDescriptorRepository etr = FLRDescriptorToolkit.getEventTypeRepository(dsd);
			repo.getDescriptors().addAll(etr.getDescriptors());
			if (etr.getUserFilterConstrained()) {
				repo.setUserFilterConstrained(true);
			}
		}
		return repo;
	}
}
