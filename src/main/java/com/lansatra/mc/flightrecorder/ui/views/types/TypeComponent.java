/*
 * Shows the recording's event types as a checkbox tree whose check marks decide which types other
 * components display. initialize fills a shared type repository from the FlightRecording and
 * registers it with the parent service locator. createPart then builds a filter field and the
 * viewer and calls updateInput, which rebuilds the whole tree from the repository. Check,
 * expansion and filter state live in the repository's folders and descriptors rather than in tree
 * items, and are copied back onto the items after every rebuild. Check changes reach
 * ITypeVisibilityChange components as lists of type paths.
 */
package com.lansatra.mc.flightrecorder.ui.views.types;

import com.lansatra.mc.components.ui.base.AbstractUIComponent;
import com.lansatra.mc.components.ui.components.UIScope;
import com.lansatra.mc.components.ui.design.actions.ExportAction;
import com.lansatra.mc.components.ui.design.actions.ImportAction;
import com.lansatra.mc.components.ui.services.IServiceLocator;
import com.lansatra.mc.flightrecorder.FlightRecording;
import com.lansatra.mc.flightrecorder.spi.IEventType;
import com.lansatra.mc.flightrecorder.ui.FlightRecorderUI;
import com.lansatra.mc.flightrecorder.ui.components.range.INavigatorSelectionChangeListener;
import com.lansatra.mc.flightrecorder.ui.messages.internal.Messages;
import com.lansatra.mc.flightrecorder.ui.views.types.visitor.CheckSetter;
import com.lansatra.mc.flightrecorder.ui.views.types.visitor.CheckedVisitor;
import com.lansatra.mc.flightrecorder.ui.views.types.visitor.ExpansionVisitor;
import com.lansatra.mc.flightrecorder.ui.views.types.visitor.IVisitable;
import com.lansatra.mc.flightrecorder.ui.views.types.visitor.MatchingVisitor;
import com.lansatra.mc.ui.misc.ColorProvider;
import com.lansatra.mc.ui.misc.MCColor;
import com.lansatra.mc.ui.misc.ToolTipMouseTrackAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.fieldassist.ControlDecoration;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.AbstractTreeViewer;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeViewerListener;
import org.eclipse.jface.viewers.TreeExpansionEvent;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.TreeItem;

public class TypeComponent extends AbstractUIComponent implements
		INavigatorSelectionChangeListener , ITreeViewerListener,
		SelectionListener {
	/**
	 * Default file name offered when the type tree is exported.
	 */
	private static final String DEFAULT_TYPE_TREE_FILENAME = "typeTree.xml";

	private CheckboxTreeViewer m_viewer;
	private ColorProvider m_colorProvider;

	// Check state of a tree node; GREY marks a folder whose contents are
	// mixed.
	enum TreeState {
		CHECKED, UNCHECKED, GREY;
		public static TreeState valueof(boolean value) {
			return value ? CHECKED : UNCHECKED;
		}
	}

	/**
	 * Holds every tree item that has data, gathered by updateInput while the tree is fully
	 * expanded. refreshExpansionState reads this list and skips items disposed since then.
	 */
	private ArrayList<TreeItem> m_treeItems = new ArrayList<TreeItem>();

	private Text m_filterText;

	/**
	 * Holds the current filter text. It is shared with the label provider and reused across filter
	 * changes rather than recreated.
	 */
	private MatchingVisitor m_matchFilter;

	@Override
	public boolean initialize(IServiceLocator serviceLocator) {
		// A new repository is registered only when the lookup finds none, so components that share
		// a locator share one repository. The recording's types are added to it on each
		// initialize.
		super.initialize(serviceLocator);
		IServiceLocator locator = serviceLocator.getParent();
		if (getTypeRepository() == null) {
			locator.registerService(new TypeRespository());
		}
		addEventTypes((FlightRecording) serviceLocator.getService(FlightRecording.class));
		locator.registerService(getTypeRepository());
		// Starts with empty filter text, so nothing is filtered before the user types.
		m_matchFilter = new MatchingVisitor("");
		return true;
	}

	// Files the recording's types in the tree; types already there are marked discovered.
	private void addEventTypes(FlightRecording recording) {
		// Every type from the recording starts checked, that is shown. Its AWT colour is copied
		// into an MCColor through its red, green and blue parts.
		for (IEventType type : recording.getEventTypes()) {
			TypeDescriptor td = new TypeDescriptor();
			td.setPath(type.getPath());
			td.setName(type.getName());
			td.setDescription(type.getDescription());
			java.awt.Color c = type.getColor();
			td.setColor(new MCColor(c.getRed(), c.getGreen(), c.getBlue()));
			td.setChecked(true);
			getTypeRepository().addTypeDescriptor(td);
		}
	}

	/**
	 * Sends the path of every checked descriptor as shown, with an empty hidden list.
	 */
	private void pushEventTypeChange() {
		CheckedVisitor cv = new CheckedVisitor();
		getTypeRepository().getRootFolder().accept(cv);
		pushEventtypeCheckStatus(pathify(cv.getAll()), new ArrayList<String>());
	}

	public void pushEventtypeCheckStatus(List<String> shown, List<String> hidden) {
		for (ITypeVisibilityChange tp : getComponents().getTopScope()
				.getComponentsInAncestorScopes(ITypeVisibilityChange.class)) {
			tp.setTypeVisibilityChange(shown, hidden);
		}
	}

	/**
	 * The viewer is null before createPart, and its control may be disposed after the part closes;
	 * callers skip their work in both cases.
	 */
	private boolean hasValidViewer() {
		if (m_viewer != null && m_viewer.getControl() != null
				&& !m_viewer.getControl().isDisposed()) {
			return true;
		} else {
			return false;
		}
	}

	private void addListeners() {
		if (hasValidViewer()) {
			getViewer().addTreeListener(this);
			getViewer().getTree().addSelectionListener(this);
		}
	}

	private void removeViewerListeners() {
		if (hasValidViewer()) {
			getViewer().removeTreeListener(this);
			getViewer().getTree().removeSelectionListener(this);
		}
	}

	@Override
	public org.eclipse.swt.widgets.Control createPart(Composite parent) {
		Composite container = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		layout.verticalSpacing = 0;
		layout.horizontalSpacing = 0;

		container.setLayout(layout);
		m_colorProvider = createColorProvider(container.getDisplay());
		Composite filterContainer = createFilterContainer(container);
		filterContainer.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true,
				false));

		m_viewer = createViewer(container, m_colorProvider);
		m_viewer.getTree().setLayoutData(
				new GridData(SWT.FILL, SWT.FILL, true, true));

		setupContextMenu();
		hookMenuManager();

		// The first build of the tree happens before this component's tree and selection listeners
		// are attached.
		updateInput();
		addListeners();
		return container;
	}

	private Composite createFilterContainer(Composite parent) {
		Composite client = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.marginRight = 14;
		layout.verticalSpacing = 0;
		client.setLayout(layout);
		m_filterText = createFilterText(client);
		m_filterText.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		return client;
	}

	private Text createFilterText(Composite container) {
		final Text text = new Text(container, SWT.BORDER);
		text.setToolTipText(Messages.EVENT_TYPES_VIEW_FILTER_DESCRIPTION_TEXT);
		final ControlDecoration cd = createClearDecoration(text);
		cd.hide();
		// Every change to the text reruns the filter and rebuilds the tree. The clear icon is
		// visible only while the field holds text.
		text.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				updateFilter();
				if (text.getText().length() > 0) {
					cd.show();
				} else {
					cd.hide();
				}
			}
		});
		return text;
	}

	private ControlDecoration createClearDecoration(final Text text) {
		final ControlDecoration cd = new ControlDecoration(text, SWT.RIGHT);
		cd.setImage(FlightRecorderUI.getDefault().getImage("clear_co.gif"));
		cd.setDescriptionText(Messages.EVENT_TYPES_VIEW_FILTER_CLEAR_TEXT);
		cd.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Setting empty text fires the modify listener, which clears the filter and hides
				// this icon again.
				text.setText("");
			}
		});
		return cd;
	}

	private void updateFilter() {
		// Redraw is off for the whole rebuild so the tree is not painted in its intermediate
		// states.
		getViewer().getTree().setRedraw(false);
		// With text, the matching visitor collects the matching elements, an
		// ExpansionVisitor(true) runs over the repository, and the viewer shows only elements in
		// the collected set. With empty text, all filters are removed and an
		// ExpansionVisitor(false) runs instead.
		if (m_filterText.getText().length() != 0) {
			m_matchFilter.setFilterText(m_filterText.getText());
			getTypeRepository().accept(m_matchFilter);
			getTypeRepository().accept(new ExpansionVisitor(true));
			getViewer().setFilters(
					new ViewerFilter[] { new SetFilter(m_matchFilter
							.getMatching()) });
		} else {
			m_matchFilter.setFilterText("");
			getViewer().setFilters(new ViewerFilter[] {});
			getTypeRepository().accept(new ExpansionVisitor(false));
		}
		// Rebuilds the items and reapplies the check marks and the expansion flags that the
		// visitors just set.
		updateInput();
		getViewer().getTree().setRedraw(true);
	}

	private TypeRespository getTypeRepository() {
		return (TypeRespository) getServiceLocator().getService(TypeRespository.class);
	}

	private ColorProvider createColorProvider(Display display) {
		return new ColorProvider(display, 14);
	}

	private CheckboxTreeViewer createViewer(Composite parent,
			ColorProvider colorProvider) {
		CheckboxTreeViewer viewer = new CheckboxTreeViewer(parent);
		viewer.getTree().setLinesVisible(true);
		TypeLabelProvider tl = new TypeLabelProvider(colorProvider, m_matchFilter);
		viewer.setLabelProvider(tl);
		viewer.setComparator(new TypeViewerComparator());
		viewer.setContentProvider(new TypeContentProvider());
		viewer.addTreeListener(new TypeTreeVieweListener());
		viewer.getTree().addMouseTrackListener(
				new ToolTipMouseTrackAdapter(viewer.getTree(), tl));
		hookCheckStateListener(viewer);
		hookDoubleClickListener(viewer);
		return viewer;
	}

	private void hookCheckStateListener(CheckboxTreeViewer viewer) {
		viewer.addCheckStateListener(new ICheckStateListener() {
			public void checkStateChanged(CheckStateChangedEvent event) {
				// Only model elements are handled. setVisitableChecked updates the model and
				// notifies other components.
				if (event.getElement() instanceof IVisitable) {
					setVisitableChecked(event.getElement(), event.getChecked());
				}
			}
		});
	}

	protected void hookDoubleClickListener(CheckboxTreeViewer viewer) {
		viewer.addDoubleClickListener(new IDoubleClickListener() {

			public void doubleClick(DoubleClickEvent event) {
				// A double-click with nothing selected does nothing; otherwise the properties
				// dialog opens for the first selected element.
				if (getSelected() != null) {
					createPropertiesAction(getSelected()).run();
				}
			}
		});
	}

	/**
	 * This method will go through all treeItems and add the found to the
	 * collection.
	 */
	private void fillWithAllTreeItems(Collection<TreeItem> collectionToFill,
			Object treeStuff) {
		// Walks arrays and single items recursively, depth first. Items with null data are left
		// out, but their children are still walked.
		if (treeStuff instanceof TreeItem[]) {
			for (TreeItem item : (TreeItem[]) treeStuff) {
				fillWithAllTreeItems(collectionToFill, item);
			}
		}
		if (treeStuff instanceof TreeItem) {
			TreeItem aTreeItem = (TreeItem) treeStuff;
			Object element = aTreeItem.getData();
			if (element != null) {
				collectionToFill.add(aTreeItem);
			}
			fillWithAllTreeItems(collectionToFill, aTreeItem.getItems());
		}
	}

	/**
	 * Applies the state to every child without stopping early, and reports whether any descriptor
	 * below actually changed.
	 */
	private boolean setChildEventState(List<? extends IVisitable> children,
			boolean checked) {
		boolean retValue = false;
		Iterator<? extends IVisitable> it = children.iterator();
		while (it.hasNext()) {
			if (setEventState(it.next(), checked)) {
				retValue = true;
			}
		}
		return retValue;
	}

	/**
	 * Folders recurse into their children, and a descriptor changes only when its state differs;
	 * other elements return false. Example: setting checked on a folder with two descriptors, one
	 * of them already checked, returns true because one descriptor flipped.
	 */
	private boolean setEventState(Object element, boolean checked) {
		if (element instanceof TypeFolder) {
			return setChildEventState(((TypeFolder) element).getChildren(), checked);
		} else if (element instanceof TypeDescriptor) {
			boolean retValue = false;
			TypeDescriptor typeDescriptor = (TypeDescriptor) element;
			if (typeDescriptor.isChecked() != checked) {
				typeDescriptor.setChecked(checked);
				retValue = true;
			}
			return retValue;
		}
		return false;
	}

	// Expands again the remembered tree items whose folders are marked as
	// expanded.
	private void refreshExpansionState() {
		ArrayList<Object> expandedElements = new ArrayList<Object>(
				m_treeItems.size());
		Iterator<TreeItem> it = m_treeItems.iterator();
		while (it.hasNext()) {
			TreeItem t = it.next();
			if (!t.isDisposed()) {
				Object element = t.getData();
				if (getExpansionState(element)) {
					expandedElements.add(t.getData());
				}
			}
		}
		// Collapsing first drops any expansion left over from the auto-expand in updateInput, so
		// only folders flagged as expanded end up open.
		m_viewer.collapseAll();
		getViewer().setExpandedElements(expandedElements.toArray());
	}

	/**
	 * Computes the state of a folder from its children: GREY if any child is
	 * GREY or the children are mixed, otherwise CHECKED or UNCHECKED.
	 */
	private TreeState getChildState(List<? extends IVisitable> collection) {
		// Example: three children, two CHECKED and one UNCHECKED, give visibleCount 2, which is
		// neither 0 nor 3, so the result is GREY. An empty folder counts 0 and is UNCHECKED.
		int visibleCount = 0;

		for (IVisitable visitable : collection) {
			TreeState childState = getCheckState(visitable);
			if (childState == TreeState.GREY) {
				return TreeState.GREY;
			} else if (childState == TreeState.CHECKED) {
				++visibleCount;
			}
		}
		if (visibleCount == 0) {
			return TreeState.UNCHECKED;
		} else if (visibleCount == collection.size()) {
			return TreeState.CHECKED;
		} else {
			return TreeState.GREY;
		}
	}

	/**
	 * Returns the check state for either descriptor or folder
	 */
	private TreeState getCheckState(Object element) {
		if (element instanceof TypeDescriptor) {
			return TreeState.valueof(((TypeDescriptor) element).isChecked());
		} else if (element instanceof TypeFolder) {
			return getChildState(((TypeFolder) element).getChildren());
		} else {
			// Anything that is neither a descriptor nor a folder is treated as mixed.
			return TreeState.GREY;
		}
	}

	private boolean getExpansionState(Object element) {
		if (element instanceof TypeFolder) {
			return ((TypeFolder) element).getExpanded();
		} else {
			return false;
		}
	}

	private void setVisitableChecked(Object element, boolean checked) {
		// The CheckSetter visits the element. The descriptors it reports as checked and unchecked
		// are pushed as shown and hidden. Then the marks of the whole tree are recomputed, so
		// parent folders turn grey or change with their children.
		IVisitable v = (IVisitable) element;
		CheckSetter cs = new CheckSetter(checked);
		v.accept(cs);
		push(getServiceLocator().getParent(), cs.getChecked(), cs.getUnChecked());
		refreshCheckState(m_viewer.getTree().getItems());
	}

	private void hookMenuManager() {
		MenuManager manager = getMenuManager();
		// All items are removed each time the menu is shown, so it is rebuilt from the current
		// selection every time it opens.
		manager.setRemoveAllWhenShown(true);
		manager.addMenuListener(new IMenuListener() {
			public void menuAboutToShow(IMenuManager menu) {
				if (getSelected() != null) {
					menu.add(createPropertiesAction(getSelected()));
					menu.add(new Separator());
				}
				menu.add(createImportAction());
				menu.add(createExportAction());
			}
		});
	}

	/**
	 * Any property change from the action, which happens after an accepted dialog, rebuilds the
	 * tree and pushes the current check states.
	 */
	private PropertiesAction createPropertiesAction(Object object) {
		PropertiesAction propertiesAction = new PropertiesAction(
				m_viewer.getControl().getShell(), createWizardPage(object));
		propertiesAction.addPropertyChangeListener(new IPropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent event) {
				updateAll();
			}
		});
		return propertiesAction;
	}

	protected IAction createImportAction() {
		return new ImportAction<TypeRespository>(
				getViewer().getControl().getShell(),
				Messages.EVENT_TYPES_VIEW_IMPORT_TREE_TEXT,
				getTypeRepository()) {
			@Override
			protected void commitObject(TypeRespository typeRespository) {
				updateAll();
			}
		};
	}

	protected IAction createExportAction() {
		return new ExportAction(
				getViewer().getControl().getShell(),
				Messages.EVENT_TYPES_VIEW_EXPORT_TREE_TEXT,
				DEFAULT_TYPE_TREE_FILENAME, getTypeRepository());
	}

	private IWizardPage createWizardPage(Object object) {
		if (object instanceof TypeFolder) {
			return new TypeFolderWizardPage((TypeFolder) object);
		} else if (object instanceof TypeDescriptor) {
			return new TypeDescriptorWizardPage((TypeDescriptor) object);
		} else {
			// Only folders and descriptors have properties pages; any other selected element
			// throws.
			throw new RuntimeException("Unknown Object");
		}
	}

	private Object getSelected() {
		// Only the first element of a multiple selection is used; null means nothing is selected.
		IStructuredSelection ss = (IStructuredSelection) m_viewer.getSelection();
		if (!ss.isEmpty()) {
			return ss.getFirstElement();
		} else {
			return null;
		}
	}

	private CheckboxTreeViewer getViewer() {
		return m_viewer;
	}

	/**
	 * Keeps the order of the list and keeps duplicates.
	 */
	public static List<String> pathify(List<TypeDescriptor> list) {
		ArrayList<String> paths = new ArrayList<String>();
		for (TypeDescriptor td : list) {
			paths.add(td.getPath());
		}
		return paths;
	}

	public static void push(IServiceLocator s,
			List<TypeDescriptor> shown, List<TypeDescriptor> hidden) {
		// Without a UIScope in the locator, nothing is notified. Otherwise both the shown and the
		// hidden paths go to every ITypeVisibilityChange component in that scope.
		UIScope c = (UIScope) s.getService(UIScope.class);
		if (c != null) {
			for (ITypeVisibilityChange tp : c
					.getAllComponents(ITypeVisibilityChange.class)) {
				tp.setTypeVisibilityChange(pathify(shown), pathify(hidden));
			}
		} else {
			return;
		}
	}

	protected void setupContextMenu() {
		MenuManager menuManager = getMenuManager();
		// Without a menu manager, the tree gets no context menu.
		if (menuManager != null) {
			Control control = getViewer().getControl();
			Menu menu = menuManager.createContextMenu(control);
			control.setMenu(menu);
			getSite().registerContextMenu(menuManager, getViewer());
		}
	}

	// Time range changes are ignored by this component
	public void onChange(long startTime, long endTime) {
	}

	@Override
	public void initializeUI() {
		super.initializeUI();
		// updateInput does nothing until createPart has built the viewer.
		updateInput();
	}

	public void storeExpansionState(Object element, boolean expanded) {
		if (element instanceof TypeFolder) {
			((TypeFolder) element).setExpanded(expanded);
		}
	}

	// The expansion state is stored in the folder rather than the tree item,
	// so it is kept when the tree is rebuilt.
	public void treeCollapsed(TreeExpansionEvent event) {
		storeExpansionState(event.getElement(), false);
	}

	public void treeExpanded(TreeExpansionEvent event) {
		m_viewer.getTree().setRedraw(false);
		// Items created by the expansion have no check marks yet, so the whole tree is refreshed
		// before the folder's flag is stored.
		refreshCheckState(m_viewer.getTree().getItems());
		storeExpansionState(event.getElement(), true);
		m_viewer.getTree().setRedraw(true);
	}

	private void refreshCheckState(TreeItem[] items) {
		if (items != null) {
			for (TreeItem t : items) {
				if (!t.isDisposed()) {
					Object element = t.getData();
					TreeState state = getCheckState(element);
					t.setGrayed(state == TreeState.GREY);
					// A GREY folder is drawn both checked and greyed, so only UNCHECKED leaves the
					// box empty.
					t.setChecked(state == TreeState.GREY || state == TreeState.CHECKED);
					refreshCheckState(t.getItems());
				}
			}
		}
	}

	protected void updateInput() {
		if (hasValidViewer()) {
			m_viewer.getTree().setRedraw(false);
			// Auto-expanding all levels while the input is set and refreshed creates every tree
			// item, so the walk below finds all of them. Setting the level back to 0 keeps later
			// expansions from opening every level.
			m_viewer.setAutoExpandLevel(AbstractTreeViewer.ALL_LEVELS);
			TypeRespository tr = getTypeRepository();
			m_viewer.setInput(tr);
			m_viewer.refresh(true);
			m_viewer.setAutoExpandLevel(0);
			m_treeItems = new ArrayList<TreeItem>();
			m_treeItems.clear();
			fillWithAllTreeItems(m_treeItems, m_viewer.getTree().getItems());
			refreshCheckState(m_viewer.getTree().getItems());
			// This must follow the item collection because it reads m_treeItems.
			refreshExpansionState();
			m_viewer.getTree().setRedraw(true);
		}
	}

	@Override
	public boolean dispose(IServiceLocator serviceLocator) {
		// Only the tree and selection listeners that point at this component are removed.
		removeViewerListeners();
		return true;
	}

	public void widgetDefaultSelected(SelectionEvent e) {
	}

	// SWT.CHECK as detail means the check box of the item was toggled
	public void widgetSelected(SelectionEvent e) {
		// Only check box toggles on items that have data are handled; plain selection clicks pass
		// through.
		if (e.item != null && e.item.getData() != null && e.detail == SWT.CHECK) {
			Object element = e.item.getData();
			if (e.item instanceof TreeItem) {
				TreeItem treeItem = (TreeItem) e.item;
				boolean checked = treeItem.getChecked();
				// The model is updated and the marks are redrawn for the whole tree, so folders
				// above the toggled item get their grey or checked state.
				setEventState(element, checked);
				m_viewer.getTree().setRedraw(false);
				refreshCheckState(m_viewer.getTree().getItems());
				m_viewer.getTree().setRedraw(true);
			}
		}
	}

	private void updateAll() {
		// The selection is saved and restored around the rebuild, and the colour provider is
		// cleared before it. Afterwards the current checked types are pushed to other components.
		ISelection oldSelection = m_viewer.getSelection();
		m_colorProvider.clear();
		updateInput();
		m_viewer.setSelection(oldSelection);
		pushEventTypeChange();
	}

}
