/*
 * Builds and drives an SWT thread graph: a tree with one row per thread (EventGraphTree), drawn by
 * an AWT renderer inside a wrapper canvas, with a time ruler above it, a vertical slider for
 * scrolling and a vertical Scale for row height. initialize must run before createPart, because it
 * creates the visibility filter, the selection provider and the UIModel that the widget-building
 * methods use. initializeUI creates the RangeController that zoomIn relies on and sets which event
 * types are visible. Mouse, wheel, key and marquee input flow into zoom, selection and scroll
 * methods that end in updateAll, which resyncs slider bounds, canvas clipping and the ruler with
 * the tree's height and the model's selected range. Graph selection is stored as a flag on each
 * event through EventToolkit, and m_mightHaveGraphSelection records when a clearing pass over the
 * events is needed.
 */
package com.lansatra.mc.flightrecorder.ui.components.graph;

import com.lansatra.mc.components.ui.base.AbstractUIComponent;
import com.lansatra.mc.components.ui.components.UIScope;
import com.lansatra.mc.components.ui.services.IServiceLocator;
import com.lansatra.mc.flightrecorder.FlightRecording;
import com.lansatra.mc.flightrecorder.spi.IEvent;
import com.lansatra.mc.flightrecorder.spi.IEventType;
import com.lansatra.mc.flightrecorder.spi.ITimeRange;
import com.lansatra.mc.flightrecorder.ui.common.IOperativeSetAware;
import com.lansatra.mc.flightrecorder.ui.common.OperativeSetService;
import com.lansatra.mc.flightrecorder.ui.common.StartService;
import com.lansatra.mc.flightrecorder.ui.components.EventTypeAcceptor;
import com.lansatra.mc.flightrecorder.ui.components.column.EventSelectionFactory;
import com.lansatra.mc.flightrecorder.ui.components.graph.renderer.AWTRenderer;
import com.lansatra.mc.flightrecorder.ui.components.graph.renderer.ObjectLocator;
import com.lansatra.mc.flightrecorder.ui.components.graph.renderer.RenderingComponent;
import com.lansatra.mc.flightrecorder.ui.components.graph.uimodel.SelectionVisitor;
import com.lansatra.mc.flightrecorder.ui.components.graph.uimodel.TooltipVisitor;
import com.lansatra.mc.flightrecorder.ui.components.graph.uimodel.UIComponentChange;
import com.lansatra.mc.flightrecorder.ui.components.graph.uimodel.UIGarbageCollector;
import com.lansatra.mc.flightrecorder.ui.components.graph.uimodel.UIModel;
import com.lansatra.mc.flightrecorder.ui.components.graph.uimodel.VisibilityVisitor;
import com.lansatra.mc.flightrecorder.ui.components.graph.uimodel.Visitable;
import com.lansatra.mc.flightrecorder.ui.components.operativeset.menus.OperativeSetMenu;
import com.lansatra.mc.flightrecorder.ui.components.operativeset.model.EventToolkit;
import com.lansatra.mc.flightrecorder.ui.components.range.INavigatorSelectionChangeListener;
import com.lansatra.mc.flightrecorder.ui.components.range.RangeController;
import com.lansatra.mc.flightrecorder.ui.components.selection.EventTypeDescriptorRepository;
import com.lansatra.mc.flightrecorder.ui.messages.internal.Messages;
import com.lansatra.mc.flightrecorder.ui.views.types.ITypeVisibilityChange;
import com.lansatra.mc.flightrecorder.ui.views.types.ITypeVisibilitySupport;
import com.lansatra.mc.flightrecorder.ui.views.types.TypeDescriptor;
import com.lansatra.mc.flightrecorder.ui.views.types.TypeRespository;
import com.lansatra.mc.flightrecorder.ui.views.types.visitor.CheckedVisitor;
import com.lansatra.mc.flightrecorder.util.AlwaysTrueFilter;
import com.lansatra.mc.flightrecorder.util.TimeRange;
import com.lansatra.mc.ui.UIPlugin;
import com.lansatra.mc.ui.accessibility.AccessibilityConstants;
import com.lansatra.mc.ui.accessibility.MCAccessibleListener;
import com.lansatra.mc.ui.accessibility.SimpleTraverseListener;
import com.lansatra.mc.ui.fields.FieldFilter;
import com.lansatra.mc.ui.fields.FilterMatcher;
import com.lansatra.mc.ui.handlers.MCContextMenuManager;
import com.lansatra.mc.ui.misc.DisplayToolkit;
import com.lansatra.mc.ui.misc.MCToolBarManager;
import com.lansatra.mc.ui.misc.SelectionProvider;
import com.lansatra.mc.ui.misc.ToolTipManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.bindings.keys.SWTKeySupport;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.MenuDetectEvent;
import org.eclipse.swt.events.MenuDetectListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Scale;
import org.eclipse.swt.widgets.Slider;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbenchPartSite;
import org.eclipse.ui.forms.widgets.FormText;

public class ThreadGraphComponent extends AbstractUIComponent implements Marquee.ISelectedRegionListener,
		UIComponentChange, INavigatorSelectionChangeListener, ITypeVisibilityChange, IOperativeSetAware,
		ITypeVisibilitySupport {
	/**
	 * Runs one action either when its menu item is selected or when a key press on a widget it
	 * listens to converts to the same accelerator value as the action's.
	 */
	private static class ActionSelector extends SelectionAdapter implements KeyListener {

		private final IAction action;

		private ActionSelector(IAction action) {
			this.action = action;
		}

		public void widgetSelected(SelectionEvent e) {
			action.run();
		}

		public void keyPressed(KeyEvent e) {
			int keyAcc = SWTKeySupport.convertEventToUnmodifiedAccelerator(e);
			// SWT.NONE means the key press produced no accelerator; checking it stops an action
			// whose accelerator is also 0 from firing on such keys.
			if (keyAcc != SWT.NONE && keyAcc == action.getAccelerator()) {
				action.run();
			}
		}

		/**
		 * Key releases are ignored; the method exists only to satisfy KeyListener.
		 */
		public void keyReleased(KeyEvent e) {
		}
	}

	/**
	 * Shared colors from the plugin's font and color toolkit, read once when the class is loaded
	 * and applied to the filter text box while it holds a non-blank filter.
	 */
	private static Color filterColorForeground = UIPlugin.getDefault().getFontColorToolkit().getFilterForegroundColor();
	private static Color filterColorBackground = UIPlugin.getDefault().getFontColorToolkit().getFilterBackgroundColor();
	/**
	 * Ids for what a marquee drag does: zoom into the dragged region or select the events in it.
	 * m_graphTool holds the current one and starts as zoom.
	 */
	private static int GRAPH_TOOL_REGION_ZOOM = 1;
	private static int GRAPH_TOOL_REGION_SELECT = 2;
	/**
	 * Used both as the anchor fraction, where 0.5 keeps the middle of the visible window in place
	 * during rescaling, and as the rounding offset added before the int cast in scaleMoved.
	 */
	private final static double GRAPH_MIDDLE = 0.5;
	private int m_graphTool = GRAPH_TOOL_REGION_ZOOM;
	private Composite eventGraphComposite;
	private SwingComponentWrapperCanvas canvas;
	private EventGraphTree tree;
	private Slider slider;
	private Text filterText;
	private XRangeRuler xRangeRuler;
	private VisibilityVisitor m_filter;
	private Menu m_popupMenu;
	private Composite eventComposite;
	private Scale yScale;
	/**
	 * Set once any event has been flagged as part of the graph selection. getGraphSelection and
	 * clearGraphSelection skip their scan over every event in the total range while it is false.
	 * Only clearGraphSelection resets it.
	 */
	private boolean m_mightHaveGraphSelection;

	/**
	 * Maps a y position in the tree's coordinate space to the visitable drawn on that row.
	 * Tooltips and region selection read it, and getSize bounds the valid y values.
	 */
	private ObjectLocator m_objectLocator;
	private ThreadGraphRulerModel m_threadGraphRuler;
	/**
	 * While false, slider selection events neither move the canvas clip nor repaint. zoomIn turns
	 * it off around its own slider changes and turns it back on in finally.
	 */
	private boolean m_redraw = true;
	protected TransitionDrawer m_transitionDrawer;
	private ISelectionProvider m_selectionProvider;
	private RangeController m_rangeController;
	/**
	 * Canvas-relative point of the last menu-detect event. It is recorded before the menu shows,
	 * so menuAboutToShow can tell a right click on the thread-name column from one on the graph
	 * area.
	 */
	private Point m_lastContextMenuPress;

	private void setGraphTool(int tool) {
		m_graphTool = tool;
	}

	public boolean supportsToolbar() {
		return true;
	}

	/**
	 * Creates what the widgets need before createPart runs: the selection provider, the visibility
	 * filter bound to the chart configuration, and a UIModel and an OperativeSetService registered
	 * with the service locator. getUIModel and getOperativeSetService later fetch those two from
	 * the locator. The model is initialized before it is registered, so any lookup gets a ready
	 * model. The superclass result is returned unchanged.
	 */
	@Override
	public boolean initialize(IServiceLocator serviceLocator) {
		boolean initOK = super.initialize(serviceLocator);

		m_selectionProvider = new SelectionProvider();

		m_filter = new VisibilityVisitor(getChartConfig());

		UIModel model = new UIModel(serviceLocator, getChartConfig());
		model.initialize();
		serviceLocator.registerService(model);

		serviceLocator.registerService(new OperativeSetService(serviceLocator));

		getSite().activate();
		return initOK;
	}

	private FlightRecording getFlightRecording() {
		return (FlightRecording) getServiceLocator().getService(FlightRecording.class);
	}

	/**
	 * Adds two toolbar toggles whose listeners switch m_graphTool. Only a change to checked=true
	 * sets a tool, so unchecking one toggle leaves the tool unchanged until the other toggle is
	 * checked.
	 */
	@Override
	public void initializeToolbar(MCToolBarManager toolbar) {
		super.initializeToolbar(toolbar);
		RegionZoomAction rza = new RegionZoomAction();
		rza.addPropertyChangeListener(new IPropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent event) {
				if (IAction.CHECKED.equals(event.getProperty()) && Boolean.TRUE.equals(event.getNewValue())) {
					setGraphTool(GRAPH_TOOL_REGION_ZOOM);
				}
			}
		});
		// setChecked fires the listener above, which selects the zoom tool; the direct call
		// setGraphTool(GRAPH_TOOL_REGION_ZOOM) below also sets it, so zoom is the default either way.
		rza.setChecked(true);

		RegionSelectAction rsa = new RegionSelectAction();
		rsa.addPropertyChangeListener(new IPropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent event) {
				if (IAction.CHECKED.equals(event.getProperty()) && Boolean.TRUE.equals(event.getNewValue())) {
					setGraphTool(GRAPH_TOOL_REGION_SELECT);
				}
			}
		});
		rsa.setChecked(false);

		setGraphTool(GRAPH_TOOL_REGION_ZOOM);
		toolbar.add(rza);
		toolbar.add(rsa);
	}

	protected UIModel getUIModel() {
		return (UIModel) getServiceLocator().getService(UIModel.class);
	}

	/**
	 * Lays out one grid row of optional controls with the graph beneath it. Each control enabled
	 * in the chart configuration (filter box, transition toggle, GC backdrop toggle, operative-set
	 * toggle) adds a column. Example: with filtering and transitions allowed, numColumns goes 1,
	 * 2, 3, and the graph's horizontalSpan becomes 3.
	 */
	@Override
	public Control createPart(Composite parent) {
		Composite form = getFormToolkit().createComposite(parent, SWT.NONE);
		form.addTraverseListener(new SimpleTraverseListener());
		GridLayout layout = new GridLayout();
		layout.numColumns = 1;
		layout.marginWidth = 2;
		layout.marginHeight = 2;
		if (getChartConfig().getAllowFiltering()) {
			GridData gd1 = new GridData(SWT.FILL, SWT.TOP, true, false);
			Composite filterComposite = createFilterComposite(form);
			filterComposite.setLayoutData(gd1);
			getFormToolkit().paintBordersFor(filterComposite);
			layout.numColumns++;
		}
		if (getChartConfig().getAllowTransitions()) {
			GridData gd2 = new GridData(SWT.FILL, SWT.CENTER, false, false);
			Button showTransitionButton = createTransitionButton(form);
			showTransitionButton.setLayoutData(gd2);
			layout.numColumns++;
		}
		if (getChartConfig().getAllowBackdrop()) {
			GridData gd3 = new GridData(SWT.FILL, SWT.CENTER, false, false);
			Button gcBackdropButton = createShowGCButton(form);
			gcBackdropButton.setLayoutData(gd3);
			layout.numColumns++;
		}
		if (getChartConfig().getAllowOperativeSet()) {
			GridData gd4 = new GridData(SWT.FILL, SWT.CENTER, false, false);
			Button operativeSetButton = createWorksetButton(form);
			operativeSetButton.setLayoutData(gd4);
			layout.numColumns++;
		}

		GridData gd5 = new GridData(SWT.FILL, SWT.FILL, true, true);
		// The graph spans every column, so it sits alone on the second row below the controls.
		gd5.horizontalSpan = layout.numColumns == 0 ? 1 : layout.numColumns;
		eventComposite = createEventGraph(form);
		eventComposite.setLayoutData(gd5);
		getFormToolkit().paintBordersFor(eventComposite);

		form.setLayout(layout);

		// Tags the graph composite so that paintBordersFor(form) on the next line draws a
		// text-style border around it.
		eventComposite.setData("FormWidgetFactory.drawBorder", "textBorder");
		getFormToolkit().paintBordersFor(form);
		// initializePart uses tree, canvas and eventGraphComposite, which createEventGraph has
		// just built, so it must come after it.
		initializePart();
		setupSelectionProvider();
		return form;
	}

	private void setupSelectionProvider() {
		getSite().setSelectionProvider(m_selectionProvider);
	}

	private ISelectionProvider getSelectionProvider() {
		return m_selectionProvider;
	}

	/**
	 * Check box that mirrors the chart's show-transition flag. Toggling it writes the flag back
	 * and marks the UI components dirty with false. The GC and operative-set toggles pass true
	 * instead.
	 */
	protected Button createTransitionButton(Composite form) {
		final Button transitionButton = getFormToolkit().createButton(
				form,
				Messages.TRACK_COMPONENT_SHOW_TRANISTION_BUTTON_TEXT,
				SWT.CHECK);
		transitionButton.setSelection(getChartConfig().getShowTransition());
		final class ShowTransitionButtonListener extends SelectionAdapter {
			public void widgetSelected(SelectionEvent e) {
				// Reading getSelection on a disposed SWT widget throws, so the event is ignored
				// once the button is gone.
				if (!transitionButton.isDisposed()) {
					getChartConfig().setShowTransitions(transitionButton.getSelection());
					getUIModel().getUIComponents().markComponentsDirty(false);
				}
			}
		}
		transitionButton.addSelectionListener(new ShowTransitionButtonListener());
		return transitionButton;
	}

	/**
	 * Check box for the GC backdrop. A change updates the GC track's visibility in the model,
	 * marks the components dirty, then marks this component structurally dirty, which also clears
	 * m_filter's cache.
	 */
	protected Button createShowGCButton(Composite form) {
		final Button gcBackdropButton = getFormToolkit().createButton(
				form,
				Messages.TRACK_COMPONENT_BUTTON_SHOW_GC_BACKDROP_TEXT,
				SWT.CHECK);
		gcBackdropButton.setSelection(getChartConfig().isGCBackdropVisible());
		final class WorkSetButtonListener extends SelectionAdapter {
			public void widgetSelected(SelectionEvent e) {
				if (!gcBackdropButton.isDisposed()) {
					getChartConfig().setGCBackdropVisible(gcBackdropButton.getSelection());
					getUIModel().updateGCTrackVisibility();
					getUIModel().getUIComponents().markComponentsDirty(true);
					markStructuralDirty();
				}
			}
		}
		gcBackdropButton.addSelectionListener(new WorkSetButtonListener());
		return gcBackdropButton;
	}

	/**
	 * Fetches the chart configuration from the component settings under the key
	 * "chartConfiguration" on each call; callers do not cache it.
	 */
	private ChartConfiguration getChartConfig() {
		return (ChartConfiguration) getComponentSettings().getChildObject("chartConfiguration",
				ChartConfiguration.class);
	}

	private int getGraphTool() {
		return m_graphTool;
	}

	/**
	 * Check box that limits the graph to the operative set by flipping a flag on m_filter. It
	 * reads m_filter at creation, so initialize must have run.
	 */
	private Button createWorksetButton(Composite form) {
		final Button workSetSelectionButton = getFormToolkit().createButton(
				form,
				Messages.OPERATIVE_SET_SHOW_ONLY_SET_BUTTON_TEXT,
				SWT.CHECK);
		workSetSelectionButton.setSelection(m_filter.getShowOnlyWorkSet());
		final class WorkSetButtonListener extends SelectionAdapter {
			public void widgetSelected(SelectionEvent e) {
				if (!workSetSelectionButton.isDisposed()) {
					m_filter.setShowOnlyWorkSet(workSetSelectionButton.getSelection());
					getUIModel().getUIComponents().markComponentsDirty(true);
				}
			}
		}
		workSetSelectionButton.addSelectionListener(new WorkSetButtonListener());
		return workSetSelectionButton;
	}

	/**
	 * UIComponentChange callback. Both flags are ignored and the whole view is resynced.
	 */
	public void change(boolean structuralChange, boolean nonStructuralChange) {
		updateAll();
	}

	/**
	 * Builds a context menu that is emptied and refilled each time it shows
	 * (setRemoveAllWhenShown). Three listeners refill it in registration order: the operative-set
	 * submenu, the label formatter submenu, then a stack-trace copy action. Registering the menu
	 * with the site lets workbench contributions attach to it.
	 */
	private Menu createContextMenu(final Composite container) {
		final MenuManager menuManager = new MCContextMenuManager(getComponentDescriptor().getIdentifier());

		container.addMenuDetectListener(new MenuDetectListener() {

			public void menuDetected(MenuDetectEvent e) {
				// e.x and e.y are display coordinates; mapping them from a null source converts
				// them into container coordinates, which can be compared with
				// tree.leftColumnWidth.
				m_lastContextMenuPress = e.display.map(null, container, e.x, e.y);
			}
		});

		menuManager.addMenuListener(new IMenuListener() {
			public void menuAboutToShow(IMenuManager manager) {
				OperativeSetService os = getOperativeSetService();
				os.setSelectedRange(getUIModel().getRangeManager().getSelectedRange());
				// A click right of the name column gives the operative-set actions an event source
				// built from the graph (GraphEvents). A click on the column gives one built from
				// the tree's threads within the selected range (ThreadEvents).
				if (m_lastContextMenuPress.x > tree.leftColumnWidth) {
					os.setEventFactory(new GraphEvents(m_filter, getRecording()));
				} else {
					os.setEventFactory(new ThreadEvents(tree, m_filter, getUIModel().getRangeManager()
							.getSelectedRange()));
				}
				menuManager.add(new OperativeSetMenu(os));
			}
		});

		menuManager.addMenuListener(new IMenuListener() {

			public void menuAboutToShow(IMenuManager manager) {
				manager.add(createFormatterMenu(menuManager));
			}
		});

		// Peeks at no more than two events to tell one from several without walking the whole
		// iterable. StackTraceCopyAction gets true only when there is exactly one event, and no
		// copy entry is added when there are none.
		menuManager.addMenuListener(new IMenuListener() {
			public void menuAboutToShow(IMenuManager manager) {
				GraphEvents events = new GraphEvents(m_filter, getRecording());
				Iterator<IEvent> iterator = events.iterator();
				if (iterator.hasNext()) {
					iterator.next();
					if (iterator.hasNext()) {
						manager.add(new StackTraceCopyAction(events, false));
					} else {
						manager.add(new StackTraceCopyAction(events, true));
					}
				}
			}
		});

		menuManager.setRemoveAllWhenShown(true);
		getSite().registerContextMenu(menuManager, getSelectionProvider());
		Menu menu = menuManager.createContextMenu(container);
		container.setMenu(menu);
		return menu;
	}

	/**
	 * Builds a submenu with one action per formatter known to the tree's label drawer. It is
	 * rebuilt each time the context menu shows.
	 */
	private MenuManager createFormatterMenu(MenuManager menuManager) {
		MenuManager menu = new MenuManager(Messages.THREAD_GRAPH_COMPONENT_LABEL_MENU_TEXT);
		for (LabelFormatter formatter : tree.getLabelDrawer().getFormatters()) {
			addFormatterAction(menu, formatter);
		}
		return menu;
	}

	/**
	 * Each action gets its own observer on the label drawer. When the drawer notifies, the
	 * observer checks the action if the drawer's current formatter is this formatter and unchecks
	 * it otherwise.
	 */
	private void addFormatterAction(MenuManager menu, final LabelFormatter formatter) {
		final Action action = new LabelFormatterAction(tree.getLabelDrawer(), formatter);
		menu.add(action);
		tree.getLabelDrawer().addObserver(new Observer() {

			@Override
			public void update(Observable o, Object arg) {
				// A rebuilt context menu has dropped this formatter menu; its observer goes with it.
				if (menu.getParent() == null) {
					o.deleteObserver(this);
					return;
				}
				action.setChecked(tree.getLabelDrawer().getFormatter() == formatter);

			}
		});
	}

	/**
	 * Collects the garbage-collector track's events over the whole recording range with no
	 * filtering (AlwaysTrueFilter). A SelectionVisitor walks the GC component, and its selection
	 * is copied into a new list sized to fit.
	 */
	protected Collection<IEvent> getGCEvents() {
		SelectionVisitor v = new SelectionVisitor(getUIModel().getRangeManager().getTotalRange(),
				AlwaysTrueFilter.getInstance());
		v.visit(getUIModel().getUIComponents().getGarbageCollector());
		ArrayList<IEvent> list = new ArrayList<IEvent>(v.getSelection().size());
		for (Iterator<IEvent> it = v.getSelection().iterator(); it.hasNext();) {
			list.add(it.next());
		}
		return list;
	}

	/**
	 * True when any selected tree row is the garbage-collector track.
	 */
	protected boolean isGCSelected() {
		for (Object element : tree.getSelectedData()) {
			if (element instanceof UIGarbageCollector) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Adds a radio item for one verbosity level, pre-selected when it matches the configuration;
	 * selecting the item writes that level back. SWT keeps radio items in one menu group mutually
	 * exclusive.
	 */
	protected void addTooltipVerbosity(Menu menu, String name, final TooltipVerbosity verbosity) {
		MenuItem menuItem = new MenuItem(menu, SWT.RADIO);
		TooltipVerbosity verbosityLevel = getChartConfig().getTooltipVerbosity();
		menuItem.setSelection(verbosity == verbosityLevel);
		menuItem.setText(name);

		menuItem.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				getChartConfig().setTooltipVerbosity(verbosity);
			}
		});
	}

	/**
	 * Returns the flagged events among those in the total range. When nothing has been flagged
	 * since the last clear, the scan is skipped and the list is empty.
	 */
	protected ArrayList<IEvent> getGraphSelection() {
		ArrayList<IEvent> list = new ArrayList<IEvent>();
		if (m_mightHaveGraphSelection) {
			for (IEvent event : getUIModel().getRangeManager().getEventsInTotalRange()) {
				if (EventToolkit.isPartOfGraphSelection(event)) {
					list.add(event);
				}
			}
			return list;
		}
		return list;
	}

	public void clearTreeSelection() {
		tree.clearSelection();
	}

	/**
	 * Two-column row holding a label and a text box. The thread-name filter is reapplied on every
	 * edit.
	 */
	private Composite createFilterComposite(Composite parent) {
		Composite comp = getFormToolkit().createComposite(parent);
		GridLayout layout = new GridLayout(2, false);
		layout.marginWidth = 2;
		layout.marginHeight = 2;
		comp.setLayout(layout);

		GridData gd0 = new GridData(SWT.LEFT, SWT.CENTER, false, false);
		Label label = getFormToolkit().createLabel(comp, Messages.TRACK_COMPONENT_LABEL_FILTER_THREAD_NAMES_TEXT);
		label.setLayoutData(gd0);

		GridData gd2 = new GridData(SWT.FILL, SWT.CENTER, true, false);
		filterText = getFormToolkit().createText(comp, "", SWT.NONE);
		filterText.setLayoutData(gd2);

		filterText.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				// Enter reapplies the filter even when the text is unchanged, because modifyText
				// fires only on edits.
				if (e.character == '\r' && e.keyCode == SWT.CR) {
					updateFilter();
				}
			}
		});

		filterText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				updateFilter();
			}
		});
		filterText.setToolTipText(Messages.THREAD_GRAPH_COMPONENT_TOOLTIP_TEXT);
		return comp;
	}

	/**
	 * Installs a new FieldTreeFilter built from the current text, drops any graph selection, marks
	 * the components and this component dirty, and then updates the box colors.
	 */
	private void updateFilter() {
		tree.setFilter(new FieldTreeFilter(filterText.getText()));
		clearGraphSelection();
		getUIModel().getUIComponents().markComponentsDirty(false);
		markStructuralDirty();
		String text = filterText.getText().trim();
		// Only change the colors of the text widget when the filter state changes
		if (text.length() == 0 && filterText.getBackground().equals(filterColorBackground)) {
			filterText.setBackground(null);
			filterText.setForeground(null);
		} else if (text.length() > 0 && !filterText.getBackground().equals(filterColorBackground)) {
			filterText.setBackground(filterColorBackground);
			filterText.setForeground(filterColorForeground);
		}
	}

	/**
	 * Builds the two-column graph area. The time ruler spans both columns on top; below it the
	 * canvas holding the AWT-rendered tree sits on the left and the scroll slider on the right,
	 * with the row-height Scale inside the canvas at its bottom-right. The tree, canvas, slider
	 * and yScale fields are all assigned here. The final scaleMoved call sets the first row height
	 * and slider bounds from the Scale.
	 */
	private Composite createEventGraph(Composite parent) {
		eventGraphComposite = getFormToolkit().createComposite(parent, SWT.NONE);
		GridLayout layout = new GridLayout(2, false);
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		layout.horizontalSpacing = 0;
		layout.verticalSpacing = 0;
		eventGraphComposite.setLayout(layout);
		eventGraphComposite.addTraverseListener(new SimpleTraverseListener(true));

		// The ruler's time origin is the recording's start timestamp.
		xRangeRuler = new XRangeRuler(eventGraphComposite, SWT.NONE, getRecording().getTimeRange()
				.getStartTimestamp());
		GridData xRangeLayoutData = new GridData(SWT.FILL, SWT.TOP, true, false, 2, 1);
		xRangeLayoutData.heightHint = xRangeRuler.getHeight();
		xRangeRuler.setLayoutData(xRangeLayoutData);
		xRangeRuler.addTraverseListener(new SimpleTraverseListener(true));

		m_objectLocator = new ObjectLocator(0);
		AWTRenderer renderer = new AWTRenderer(m_objectLocator, getChartConfig(), m_filter);

		RenderingComponent renderingComponent = new RenderingComponent(renderer);
		tree = new EventGraphTree(renderingComponent);

		canvas = new SwingComponentWrapperCanvas(eventGraphComposite, tree);
		// Shared by the canvas and the Scale. event.y is relative to the widget that got the
		// event, so over the Scale its y offset in the canvas is added first, and the sum divided
		// by the canvas height gives the anchor fraction. Example: y 10 over a Scale at y 300 in a
		// 400-pixel canvas gives 310/400 = 0.775. doit=false suppresses the widget's own wheel
		// handling.
		Listener wheelListener = new Listener() {
			public void handleEvent(Event event) {
				event.doit = false;
				int offset = (event.widget == yScale) ? yScale.getBounds().y : 0;
				double partOfHeightScaleCenter = (offset + event.y) / (double) canvas.getBounds().height;
				updateControls(event.count, event.stateMask, partOfHeightScaleCenter);
			}
		};
		getFormToolkit().adapt(canvas);
		GridLayout canvasLayout = new GridLayout(1, false);
		canvasLayout.marginHeight = 0;
		canvasLayout.marginWidth = 0;
		canvasLayout.horizontalSpacing = 0;
		canvasLayout.verticalSpacing = 0;
		canvas.setLayout(canvasLayout);
		canvas.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		canvas.addMouseListener(new MouseAdapter() {
			public void mouseDown(MouseEvent e) {
				// Only a left button press without SWT.MOD4 is handled. A press in the name column
				// clears the graph selection, and a press in the graph clears the tree selection.
				// The tree then handles the click with the Shift and MOD1 states passed in.
				if (e.button == 1 && (e.stateMask & SWT.MOD4) == 0) {
					if (e.x < tree.leftColumnWidth) {
						clearGraphSelection();
					} else {
						clearTreeSelection();
					}
					tree.performClick(e.x, e.y, (e.stateMask & SWT.SHIFT) != 0, (e.stateMask & SWT.MOD1) != 0);
					updateAll();
				}
			}
		});

		canvas.addListener(SWT.MouseVerticalWheel, wheelListener);

		canvas.addTraverseListener(new SimpleTraverseListener(true));

		m_popupMenu = createContextMenu(canvas);

		// Each time the label drawer notifies its observers, the tree data is reloaded and the
		// view resynced.
		tree.getLabelDrawer().addObserver(new Observer() {

			@Override
			public void update(Observable o, Object arg) {
				refresh();
			}
		});

		if (UIPlugin.getDefault().getAccessibilityMode()) {
			MCAccessibleListener mcAccessibleListener = new MCAccessibleListener();
			mcAccessibleListener.setName("Thread Graph");
			mcAccessibleListener.setComponentType(AccessibilityConstants.COMPONENT_TYPE_GRAPH);
			canvas.getAccessible().addAccessibleListener(mcAccessibleListener);
		}

		Marquee marquee = new Marquee(canvas);
		marquee.addSelectedRegionListener(this);

		slider = new Slider(eventGraphComposite, SWT.VERTICAL);
		getFormToolkit().adapt(slider, false, false);
		slider.setLayoutData(new GridData(SWT.RIGHT, SWT.FILL, false, true));
		slider.addSelectionListener(new SelectionListener() {

			// Scrolling moves the canvas clip start to the slider position and forces a full
			// repaint, unless m_redraw is off during a zoom.
			public void widgetSelected(SelectionEvent e) {
				if (m_redraw) {
					canvas.setClipStart(slider.getSelection());
					canvas.redraw(0, 0, canvas.getSize().x, canvas.getSize().y, true);
				}
			}

			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});
		slider.setMinimum(0);

		// The Scale is a child of the canvas, not of the outer grid, so the canvas's own
		// one-column layout places it at the canvas's bottom-right.
		yScale = new Scale(canvas, SWT.VERTICAL);
		getFormToolkit().adapt(yScale, false, false);
		Color c = new Color(canvas.getDisplay(), 255, 255, 255);
		yScale.setBackground(c);
		c.dispose();
		GridData gd = new GridData(SWT.RIGHT, SWT.BOTTOM, true, true);
		yScale.setSize(20, 40);
		gd.minimumHeight = 40;
		gd.minimumWidth = 20;
		gd.heightHint = 100;
		yScale.setLayoutData(gd);
		yScale.addListener(SWT.MouseVerticalWheel, wheelListener);
		// A Scale move is handled later on the UI thread through safeAsyncExec, and rescales
		// around the middle of the visible window.
		yScale.addListener(SWT.Selection, new Listener() {

			public void handleEvent(Event event) {
				event.doit = false;
				DisplayToolkit.safeAsyncExec(slider, new Runnable() {

					public void run() {
						scaleMoved(GRAPH_MIDDLE);
					}
				});
			}
		});
		yScale.addListener(SWT.KeyDown, new Listener() {

			public void handleEvent(Event event) {
				event.doit = false;
				// Arrow up counts as +1 and down as -1, the same sign a wheel notch uses. With
				// MOD1 held it changes the row height; otherwise it scrolls.
				if (event.keyCode == SWT.ARROW_UP || event.keyCode == SWT.ARROW_DOWN) {
					final int steps = event.keyCode == SWT.ARROW_UP ? 1 : -1;
					updateControls(steps, event.stateMask, GRAPH_MIDDLE);
				}
			}

		});

		// The Scale runs from the tree's minimum row height to 150, but its value is mirrored:
		// selection = max + min - rowHeight, and scaleMoved inverts the same formula. Example: min
		// 10, max 150, row height 20 gives selection 140.
		yScale.setMinimum(tree.getMinimumRowHeight());
		yScale.setMaximum(150);
		yScale.setSelection(yScale.getMaximum() + yScale.getMinimum() - tree.getRowHeight());
		scaleMoved(GRAPH_MIDDLE);

		// No need to keep a reference to the tooltip manager.
		new ToolTipManager(canvas, new GraphTooltipProvider());
		return eventGraphComposite;
	}

	/**
	 * Fills a tooltip for a canvas point from three sources, tried in order, stopping at the first
	 * that produces text: the element under the mouse, a transition line when transitions are
	 * shown, then the row at y in the object locator. p.x is shifted so 0 is the start of the time
	 * axis. The time range is built from the unshifted x, because getRangeFromDeviceCoordinates
	 * subtracts the column width itself.
	 */
	class GraphTooltipProvider implements ToolTipManager.ToolTipProvider {
		public boolean initializeToolTip(FormText text, int x, int y) {

			ChartConfiguration config = getChartConfig();
			Point p = getTree().translateSWTCoordToSwingCoord(x, y);

			p.x -= tree.leftColumnWidth;
			TooltipVisitor toolTipsVisitor = new TooltipVisitor(getRangeFromDeviceCoordinates(x, x + 1), m_filter,
					p.x, text, config, getUIModel().getRecording());
			Object object = tree.getElementBelowMousePoint(x, y);
			if (object instanceof Visitable) {
				Visitable v = (Visitable) object;
				if (v.accept(toolTipsVisitor)) {
					return true;
				}
			}

			if (getChartConfig().getShowTransition()) {
				String transitionTooltipText = m_transitionDrawer.getTooltipTextAt(p.x, p.y);
				if (transitionTooltipText != null) {
					text.setText(transitionTooltipText, true, false);
					return true;
				}
			}
			// p.x > 0 keeps the name column out, and p.y must fall inside the locator's size.
			if (p.x > 0 && p.y > 0 && p.y < m_objectLocator.getSize()) {
				Visitable v = m_objectLocator.getObjectAt(p.y);
				if (v != null && v.accept(toolTipsVisitor)) {
					return true;
				}
			}
			return false;
		}
	}

	/**
	 * Turns wheel or arrow steps into either a row-height change or a scroll. With MOD1, the Scale
	 * selection drops by steps, so with the mirrored scale a positive step makes rows taller.
	 * Otherwise the slider moves by steps times its increment, which is one row, and a positive
	 * step scrolls up. Both run asynchronously, then rescale around the anchor fraction.
	 */
	private void updateControls(final int steps, final int stateMask, final double partOfHeightScaleCenter) {
		if ((stateMask & SWT.MOD1) != 0) {
			DisplayToolkit.safeAsyncExec(yScale, new Runnable() {

				public void run() {
					yScale.setSelection(yScale.getSelection() - steps);
					scaleMoved(partOfHeightScaleCenter);
				}
			});
		} else {
			DisplayToolkit.safeAsyncExec(slider, new Runnable() {

				public void run() {
					slider.setSelection(slider.getSelection() - steps * slider.getIncrement());
					scaleMoved(partOfHeightScaleCenter);
				}
			});
		}
	}

	/**
	 * Applies the Scale's row height and moves the slider so the content at the anchor fraction of
	 * the visible window stays in place. The anchor offset is thumb times fraction; the anchor's
	 * content position (selection + offset) is multiplied by new height over old height, and then
	 * the offset is subtracted again. Example: thumb 400, fraction 0.5, selection 100, height 1000
	 * becoming 2000 gives (100+200)×2 = 600, and new selection 600-200 = 400.
	 */
	private void scaleMoved(double partOfHeightScaleCenter) {
		int oldHeight = tree.getPreferredSize().height;
		tree.setRowHeight(yScale.getMaximum() + yScale.getMinimum() - yScale.getSelection());
		int newHeight = tree.getPreferredSize().height;
		double change = newHeight / (double) oldHeight;
		double preservedHeight = slider.getThumb() * partOfHeightScaleCenter;
		double scaleCenter = (slider.getSelection() + preservedHeight) * change;
		// The maximum is raised before the selection is set, so the new selection is not clamped
		// to the old range.
		slider.setMaximum(newHeight);
		slider.setSelection((int) (scaleCenter - preservedHeight + GRAPH_MIDDLE));
		updateIncrements();
		updateAll();

	}

	private FlightRecording getRecording() {
		return (FlightRecording) getServiceLocator().getService(FlightRecording.class);
	}

	/**
	 * Appends a popup menu item that shows the action's text, then a tab and its formatted
	 * accelerator. The same ActionSelector is wired to the item's selection and to key presses on
	 * the Scale.
	 */
	public void addAction(IAction action, String imageName) {
		MenuItem item = new MenuItem(m_popupMenu, SWT.NONE);
		String keyFormat = format(action.getAccelerator());
		if (keyFormat != null) {
			item.setText(action.getText() + "\t" + keyFormat);
		} else {
			item.setText(action.getText());
		}
		item.setImage(UIPlugin.getDefault().getImage(imageName));
		item.setAccelerator(action.getAccelerator());
		ActionSelector s = new ActionSelector(action);
		item.addSelectionListener(s);

		// set the keys that only work on the scale
		yScale.addKeyListener(s);
	}

	/**
	 * Formats an accelerator with the platform key formatter. When ALT is among the modifiers, ALT
	 * is formatted on its own and joined to the rest with '+'. If the ALT name comes back null,
	 * the whole accelerator is formatted in one go.
	 */
	private String format(int accelerator) {
		if ((accelerator & SWT.ALT) != 0) {
			String alt = SWTKeySupport.getKeyFormatterForPlatform().format(SWT.ALT);
			int keyAccelerator = accelerator & ~SWT.ALT;
			String key = SWTKeySupport.getKeyFormatterForPlatform().format(keyAccelerator);
			if (alt != null) {
				return alt + "+" + key;
			}
		}
		return SWTKeySupport.getKeyFormatterForPlatform().format(accelerator);
	}

	/**
	 * Reloads the tree from the UIModel with the current filter, then resyncs the controls.
	 */
	protected void refresh() {
		tree.setData(getUIModel(), m_filter);
		updateAll();
	}

	/**
	 * Relays out the graph area, then fits the slider to the tree. Its range is the larger of the
	 * tree height and the visible height, and its thumb is the visible height, so a tree shorter
	 * than the canvas cannot scroll. Example: tree 1000 and canvas 400 give maximum 1000, thumb
	 * 400 and a selection of at most 600. It then sets the ruler to the selected range, starting
	 * at the name column and ending before the slider, and repaints.
	 */
	private void updateAll() {
		eventGraphComposite.layout(true);
		int thumbSize = canvas.getSize().y;
		int maxSize = Math.max(tree.getPreferredSize().height, thumbSize);
		int maxSelection = maxSize - thumbSize;
		if (slider.getSelection() > maxSelection) {
			slider.setSelection(maxSelection);
		}
		slider.setMaximum(maxSize);
		slider.setThumb(thumbSize);
		canvas.setClipStart(slider.getSelection());

		xRangeRuler.setRange(
				getUIModel().getRangeManager().getSelectedRange().getStartTimestamp(),
				getUIModel().getRangeManager().getSelectedRange().getEndTimestamp());
		xRangeRuler.setEndMargin(eventGraphComposite.getSize().x - canvas.getSize().x);
		xRangeRuler.setStartPixel(tree.getLeftColumnWidth());
		eventGraphComposite.redraw(0, 0, eventGraphComposite.getSize().x, eventGraphComposite.getSize().y, true);
		// createEventGraph reaches here through scaleMoved before initializePart creates the ruler
		// model, so the field can still be null.
		if (m_threadGraphRuler != null) {
			m_threadGraphRuler.isOnScreen();
			m_threadGraphRuler.updateDeviceInformation(canvas.getSize().x, tree.getLeftColumnWidth());
		}
	}

	/**
	 * Tree leaf filter that matches a node's name, ignoring case, against the typed text with a
	 * wildcard that FilterMatcher adds after it.
	 */
	static class FieldTreeFilter extends FieldFilter implements TreeLeafFilter {

		private final String filterTextString;

		public FieldTreeFilter(String fieldText) {
			this.filterTextString = FilterMatcher.autoAddKleene(fieldText, FilterMatcher.Where.AFTER);
		}

		public boolean accept(TreeNodeWrapper wrapper) {
			return FilterMatcher.getInstance().matchCaseUnsensitive(wrapper.getName(), filterTextString);
		}

	}

	/**
	 * Clears the visibility filter's cache before marking the component dirty, so that visibility
	 * is recomputed.
	 */
	public void markStructuralDirty() {
		m_filter.clearCache();
		markDirty();
	}

	/**
	 * After the superclass cleanup, detaches this component from the UI components' listeners and
	 * disposes the ruler model; reports true.
	 */
	@Override
	public boolean dispose(IServiceLocator locator) {
		super.dispose(locator);
		getUIModel().getUIComponents().removeListener(this);
		m_threadGraphRuler.dispose();
		return true;
	}

	/**
	 * Navigator callback: the new start and end become the model's selected range, with this
	 * component as the source, and the ruler and slider are resynced.
	 */
	public void onChange(long startTime, long endTime) {
		getUIModel().getRangeManager().setSelectedRange(this, new TimeRange(startTime, endTime));
		updateAll();
	}

	public void refreshPart() {
		if (isStale()) {
			tree.setData(getUIModel(), m_filter);
			updateAll();
		}
	}

	private boolean isStale() {
		return false;
	}

	// initialize the page
	protected void initializePart() {
		// Any resize of the graph area recomputes the slider range and thumb, which both depend on
		// the canvas height.
		eventGraphComposite.addControlListener(new ControlAdapter() {
			public void controlResized(ControlEvent e) {
				updateAll();
			}
		});

		// Loads the model into the tree and expands every row, then registers for UI component
		// changes; dispose removes that listener.
		tree.setData(getUIModel(), m_filter);
		tree.expandAll();

		getUIModel().getUIComponents().addListener(this);

		// canvas.getMenu() is the menu createContextMenu set on the canvas, so this item goes into
		// that menu.
		MenuItem showRuler = new MenuItem(canvas.getMenu(), SWT.NONE);
		showRuler.setText(Messages.TRACK_COMPONENT_SHOW_RULER_AT_CENTER_MENU_TEXT);
		showRuler.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				m_threadGraphRuler.show();
			}
		});
		// The transition drawer shares the model's range manager and the same visibility filter.
		// Both tooltip paths read it.
		m_transitionDrawer = new TransitionDrawer(
				getUIModel().getRecording(),
				getUIModel().getRangeManager(),
				getChartConfig(),
				m_filter);
		tree.setTransitionDrawer(m_transitionDrawer);
		// One RulerModel is shared by the range-aware ThreadGraphRulerModel, the line on the
		// canvas and the marker on the time ruler.
		RulerModel rulerModel = new RulerModel(false, 0, getTree().getLeftColumnWidth(), 1024);
		m_threadGraphRuler = new ThreadGraphRulerModel(getUIModel().getRangeManager(), rulerModel);
		new RulerLine(canvas, rulerModel);
		new RulerMarker(xRangeRuler, rulerModel);
		updateIncrements();
	}

	/**
	 * Structural changes also clear m_filter's cache; other changes only mark the component dirty.
	 */
	public void onUIComponentChange(boolean structural) {
		if (structural) {
			markStructuralDirty();
		} else {
			markDirty();
		}
	}

	/**
	 * Converts two canvas x positions into a time range within the selected range. Positions are
	 * measured from the end of the name column, and the graph's pixel width (tree width minus name
	 * column) counts as the full span.
	 */
	private ITimeRange getRangeFromDeviceCoordinates(int startX, int endX) {
		int size = tree.getWidth() - tree.getLeftColumnWidth();

		long start = fromDeviceToWorld(
				startX - tree.getLeftColumnWidth(),
				getUIModel().getRangeManager().getSelectedRange(),
				size);
		long end = fromDeviceToWorld(endX - tree.getLeftColumnWidth(), getUIModel().getRangeManager()
				.getSelectedRange(), size);

		return new TimeRange(start, end);
	}

	/**
	 * Linear mapping from pixel to timestamp: start + pixel / deviceSize × range length, truncated
	 * to long. Example: range 1000..3000 over 800 pixels, pixel 200 gives 1000 + 0.25 × 2000 =
	 * 1500. Pixels outside 0..deviceSize map outside the range.
	 */
	private long fromDeviceToWorld(int pixel, ITimeRange worldRange, int deviceSize) {
		double normalized = ((double) pixel) / deviceSize;
		long world_size = worldRange.getEndTimestamp() - worldRange.getStartTimestamp();
		return (long) (worldRange.getStartTimestamp() + normalized * world_size);
	}

	/**
	 * Zooms into a marquee region. Only drags wider than 3 pixels that start right of the name
	 * column count; otherwise it returns false and onRegionSelect redraws the canvas. The time
	 * range is applied only when it spans more than 10 timestamp units, while the vertical zoom
	 * always happens, with slider repaints held back until updateAll runs in finally.
	 */
	private boolean zoomIn(int stateMask, Rectangle rectangle) {
		if (rectangle.width > 3 && rectangle.x > tree.getLeftColumnWidth()) {

			ITimeRange range = getRangeFromDeviceCoordinates(rectangle.x, rectangle.x + rectangle.width);
			if (range.getDuration() > 10) {
				getUIModel().getRangeManager().setSelectedRange(this, range);
				// m_rangeController is created in initializeUI, which must have run before any
				// zoom.
				m_rangeController.setRange(range, true);
			}
			try {
				setRedraw(false);
				scaleBetweenYValues(rectangle.y, rectangle.y + rectangle.height);
			} finally {
				setRedraw(true);
				updateAll();
			}
			return true;

		}
		return false;

	}

	private void setRedraw(boolean redraw) {
		m_redraw = redraw;
	}

	/**
	 * Zooms vertically so the dragged band fills the canvas. Row height is multiplied by canvas
	 * height over band height and capped at the Scale maximum, with the factor recomputed from the
	 * cap, and the slider position is scaled by the same factor. Example: canvas 400, band 100,
	 * rows 20 give factor 4 and rows of 80; a slider at 50 with the band at y 60 moves to
	 * (50+60)×4 = 440, clamped to maxSize - thumb. A zero-height band gives an infinite factor,
	 * which the cap turns into the maximum row height.
	 */
	private void scaleBetweenYValues(int yStartOnScreenControl, int yEndOnScreenControl) {
		int totalScreenHeight = canvas.getSize().y;
		int newScreenHeight = yEndOnScreenControl - yStartOnScreenControl;
		float magFactor = (float) totalScreenHeight / newScreenHeight;
		int newRowHeight = (int) (tree.getRowHeight() * magFactor);

		if (newRowHeight > yScale.getMaximum()) {
			newRowHeight = yScale.getMaximum();
			magFactor = (float) newRowHeight / tree.getRowHeight();
		}

		tree.setRowHeight(newRowHeight);
		// Writes the new row height back to the Scale with the mirrored formula used at setup.
		yScale.setSelection(yScale.getMaximum() + yScale.getMinimum() - tree.getRowHeight());
		int thumbSize = canvas.getSize().y;
		int maxSize = Math.max(tree.getPreferredSize().height, thumbSize);
		int selection = (int) ((slider.getSelection() + yStartOnScreenControl) * magFactor);
		int maxSelection = maxSize - thumbSize;
		updateIncrements();
		slider.setMaximum(maxSize);
		slider.setThumb(thumbSize);
		slider.setSelection(selection > maxSelection ? maxSelection : selection);
	}

	/**
	 * One arrow step scrolls one row. A page scrolls the visible height minus one row, but never
	 * less than one row. Example: canvas 400 and rows of 20 give a page of 380.
	 */
	private void updateIncrements() {
		int thumbSize = canvas.getSize().y;
		slider.setIncrement(tree.getRowHeight());
		slider.setPageIncrement(Math.max(thumbSize - tree.getRowHeight(), tree.getRowHeight()));
	}

	EventGraphTree getTree() {
		return tree;
	}

	/**
	 * Gathers the events inside a canvas rectangle. The x bounds become a time range, and each y
	 * in the rectangle, up to the locator's size, is looked up. A visitable is skipped when it
	 * repeats the one found at the previous y, so a row many pixels tall is visited once. A
	 * rectangle starting in the name column or at y <= 0 yields an empty list.
	 */
	public List<IEvent> getSelectedObjects(int leftSWT, int rightSWT, int topSWT, int bottomSWT) {
		Point topleft = tree.translateSWTCoordToSwingCoord(leftSWT, topSWT);
		Point bottomRight = tree.translateSWTCoordToSwingCoord(rightSWT, bottomSWT);
		if (topleft.x >= tree.leftColumnWidth && topleft.y > 0) {
			SelectionVisitor selectionVisitor = new SelectionVisitor(
					getRangeFromDeviceCoordinates(topleft.x, bottomRight.x),
					m_filter);
			Visitable lastVisitable = null;
			int size = m_objectLocator.getSize();
			for (int n = topleft.y; n < bottomRight.y && n < size; n++) {
				Visitable v = m_objectLocator.getObjectAt(n);
				if (v != null && v != lastVisitable) {
					v.accept(selectionVisitor);
				}
				lastVisitable = v;
			}
			return selectionVisitor.getSelection();
		}
		return new ArrayList<IEvent>();
	}

	/**
	 * Decides what a finished marquee means. A region smaller than 2×2 always selects; otherwise
	 * the current tool chooses between selecting and zooming. When zoom declines, the canvas is
	 * just redrawn.
	 */
	public void onRegionSelect(int stateMask, Rectangle region) {
		// Only pure single click comes in here.
		if (region.width < 2 && region.height < 2) {
			select(stateMask, region);
			return;
		}
		if (getGraphTool() == GRAPH_TOOL_REGION_SELECT) {
			select(stateMask, region);
			return;
		}
		if (getGraphTool() == GRAPH_TOOL_REGION_ZOOM) {
			if (zoomIn(stateMask, region)) {
				return;
			}
		}
		if (canvas != null && !canvas.isDisposed()) {
			canvas.redraw();
		}
	}

	/**
	 * Modifier rules: a menu click keeps the existing selection when the region's first event is
	 * already selected and otherwise replaces it; MOD1 adds to the selection; ALT removes the
	 * region's events; a plain press replaces the selection. The components are then marked dirty
	 * so the new flags get painted.
	 */
	private void select(final int stateMask, final Rectangle region) {
		if (stateMask == Marquee.MENU_CLICK) {
			// Part of region selection
			if (!regionPartOfSelection(region)) {
				clearGraphSelection();
				setGraphSelection(region, true);
			}

		} else if ((stateMask & SWT.MOD1) != 0) {
			// Control key down.
			setGraphSelection(region, true);
		} else if ((stateMask & SWT.ALT) != 0) {
			// ALT key
			setGraphSelection(region, false);
		} else {
			clearGraphSelection();
			setGraphSelection(region, true);
		}

		getUIModel().getUIComponents().markComponentsDirty(false);
	}

	/**
	 * Only the first event found in the region is checked.
	 */
	private boolean regionPartOfSelection(Rectangle region) {
		List<IEvent> c = getSelectedObjects(
				region.x,
				region.x + region.width + 1,
				region.y,
				region.y + region.height + 1);
		if (c.isEmpty()) {
			return false;
		}
		return EventToolkit.isPartOfGraphSelection(c.get(0));
	}

	/**
	 * Flags or unflags each event in the region and publishes a selection built from those events,
	 * including on removal. The +1 on each bound makes getSelectedObjects include the region's
	 * last row and column.
	 */
	private void setGraphSelection(Rectangle region, boolean add) {
		List<IEvent> c = getSelectedObjects(
				region.x,
				region.x + region.width + 1,
				region.y,
				region.y + region.height + 1);
		// Only additions raise the flag; removals leave it as it was.
		if (add && c.size() != 0) {
			m_mightHaveGraphSelection = true;
		}
		for (IEvent event : c) {
			if (add) {
				EventToolkit.setPartOfGraphSelection(event);
			} else {
				EventToolkit.setNotPartOfGraphSelection(event);
			}
		}
		getSelectionProvider().setSelection(EventSelectionFactory.createSelectionWithFirstEvent(c));
	}

	private OperativeSetService getOperativeSetService() {
		return (OperativeSetService) getServiceLocator().getService(OperativeSetService.class);
	}

	/**
	 * Looks up the part site under the string key "workbenchPartSite" and returns that site's
	 * selection provider.
	 */
	protected ISelectionProvider getWorkbenchPartSite() {
		return ((IWorkbenchPartSite) getServiceLocator().getService("workbenchPartSite")).getSelectionProvider(); //$NON-NLS-1$
	}

	/**
	 * Unflags every event in the total range, but only when a flag may have been set; the flag is
	 * reset either way.
	 */
	private void clearGraphSelection() {
		if (m_mightHaveGraphSelection) {
			for (IEvent event : getUIModel().getRangeManager().getEventsInTotalRange()) {
				EventToolkit.setNotPartOfGraphSelection(event);
			}
		}
		m_mightHaveGraphSelection = false;
	}

	/**
	 * Clears the visibility cache and creates the RangeController over the start service's time
	 * span. Event-type visibility is then set either from the types the user checked in the type
	 * tree or from the chart configuration's event types.
	 */
	@Override
	protected void initializeUI() {
		m_filter.clearCache();
		ITimeRange r = new TimeRange(getStartService().getStartTimestamp(), getStartService().getEndTimestamp());

		UIScope c = (UIScope) getServiceLocator().getService(UIScope.class);
		m_rangeController = new RangeController(c, this, r);
		if (getChartConfig().getEventTypes().getUserFilterConstrained()) {
			updateUserConstrainedEventVisibility();
		} else {
			updateEventVisibility();
		}
	}

	private StartService getStartService() {
		return (StartService) getServiceLocator().getService(StartService.class);
	}

	/**
	 * Same lookup as GraphTooltipProvider without the element-under-mouse step: transitions first,
	 * then the row at y in the object locator.
	 */
	public boolean initializeToolTip(FormText text, int x, int y) {
		ChartConfiguration config = getChartConfig();
		Point p = getTree().translateSWTCoordToSwingCoord(x, y);

		p.x -= tree.leftColumnWidth;

		if (getChartConfig().getShowTransition()) {
			String transitionTooltipText = m_transitionDrawer.getTooltipTextAt(p.x, p.y);
			if (transitionTooltipText != null) {
				text.setText(transitionTooltipText, true, false);
				return true;
			}
		}
		if (p.x > 0 && p.y > 0 && p.y < m_objectLocator.getSize()) {
			TooltipVisitor toolTipsVisitor = new TooltipVisitor(getRangeFromDeviceCoordinates(x, x + 1), m_filter,
					p.x, text, config, getUIModel().getRecording());
			Visitable v = m_objectLocator.getObjectAt(p.y);
			if (v != null && v.accept(toolTipsVisitor)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Changes to the type tree's checks apply only when the chart follows user-chosen types;
	 * otherwise the call does nothing.
	 */
	public void onTypeVisibilityChange() {
		if (getChartConfig().getEventTypes().getUserFilterConstrained()) {
			updateUserConstrainedEventVisibility();
			getUIModel().getUIComponents().markComponentsDirty(true);
		}
	}

	/**
	 * Marks each event type in the recording visible when the acceptor built from the chart's
	 * event types accepts it and hidden otherwise, then has the model recompute the GC track's
	 * visibility.
	 */
	private void updateEventVisibility() {
		EventTypeAcceptor eta = new EventTypeAcceptor(getServiceLocator(), getChartConfig().getEventTypes());
		Set<IEventType> accepted = eta.getAcceptedSet();
		for (IEventType ie : getFlightRecording().getEventTypes()) {
			EventToolkit.setVisible(ie, accepted.contains(ie));
		}
		getUIModel().updateGCTrackVisibility();
	}

	/**
	 * Collects the paths of every checked type descriptor under the repository's root folder. Each
	 * recording event type is then made visible when its path is in that set and hidden otherwise,
	 * so types are matched by path string.
	 */
	private void updateUserConstrainedEventVisibility() {
		TypeRespository tr = (TypeRespository) getServiceLocator().getService(TypeRespository.class);

		CheckedVisitor visitor = new CheckedVisitor();
		visitor.visit(tr.getRootFolder());
		HashSet<String> s = new HashSet<String>();
		for (TypeDescriptor td : visitor.getChecked()) {
			s.add(td.getPath());
		}

		for (IEventType ie : getFlightRecording().getEventTypes()) {
			EventToolkit.setVisible(ie, s.contains(ie.getPath()));
		}
		getUIModel().updateGCTrackVisibility();
	}

	/**
	 * Operative-set changes matter only when the chart allows operative-set filtering. In that
	 * case the components are marked dirty and the visibility cache is cleared.
	 */
	public void operativeSetChange() {
		if (getChartConfig().getAllowOperativeSet()) {
			getUIModel().getUIComponents().markComponentsDirty(true);
			markStructuralDirty();
		}
	}

	/**
	 * Type visibility changes are accepted only in user-constrained mode, the same condition
	 * onTypeVisibilityChange checks.
	 */
	public boolean isTypeChangeEnabled() {
		return getChartConfig().getEventTypes().getUserFilterConstrained();
	}

	public EventTypeDescriptorRepository getEventTypeDescriptorRepository() {
		return getChartConfig().getEventTypes();
	}
}
