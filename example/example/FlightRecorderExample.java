/*
 * Runs a standalone window for one recording. main creates the plug-in activator, sets the default
 * preferences and installs an extension registry; open then loads the recording, showing the load
 * wizard page when needed. main registers the recording, a start service, a scope and a part site
 * in one root service locator. createTab turns each row of TABS into a tab, and fill builds that
 * tab's component from a descriptor and its settings file, rebuilding it in place after the
 * settings dialog. Tab selection calls select, which shows only the chosen component and shows or
 * hides the type tree page, and the shell's dispose listener disposes each component before the
 * display goes.
 */
package example;

import com.lansatra.mc.common.persistence.PersistenceToolkit;
import com.lansatra.mc.components.ui.base.AbstractUIComponent;
import com.lansatra.mc.components.ui.behaviors.IComponent;
import com.lansatra.mc.components.ui.behaviors.IShowable;
import com.lansatra.mc.components.ui.components.ComponentDescriptor;
import com.lansatra.mc.components.ui.components.UIScope;
import com.lansatra.mc.components.ui.services.ServiceLocator;
import com.lansatra.mc.components.ui.settings.ComponentSettingsDialog;
import com.lansatra.mc.flightrecorder.FlightRecording;
import com.lansatra.mc.flightrecorder.spi.FileProvider;
import com.lansatra.mc.flightrecorder.spi.ITimeRange;
import com.lansatra.mc.flightrecorder.ui.DescriptorManager;
import com.lansatra.mc.flightrecorder.ui.FlightRecorderUI;
import com.lansatra.mc.flightrecorder.ui.FlightRecordingDescriptor;
import com.lansatra.mc.flightrecorder.ui.common.StartService;
import com.lansatra.mc.flightrecorder.ui.components.broken.BrokenEventsComponent;
import com.lansatra.mc.flightrecorder.ui.components.chart.ChartComponent;
import com.lansatra.mc.flightrecorder.ui.components.custom.CustomTableViewerComponent;
import com.lansatra.mc.flightrecorder.ui.components.dial.DialComponent;
import com.lansatra.mc.flightrecorder.ui.components.eventtable.TableViewerComponent;
import com.lansatra.mc.flightrecorder.ui.components.graph.ThreadGraphComponent;
import com.lansatra.mc.flightrecorder.ui.components.histogram.EventHistogramComponent;
import com.lansatra.mc.flightrecorder.ui.components.histogram.HistogramConfigurer;
import com.lansatra.mc.flightrecorder.ui.components.multichart.MultiChartComponent;
import com.lansatra.mc.flightrecorder.ui.filtering.EventFilter;
import com.lansatra.mc.flightrecorder.ui.filtering.FlightRecorderLoadWizardPage;
import com.lansatra.mc.flightrecorder.ui.preferences.Initializer;
import com.lansatra.mc.flightrecorder.ui.views.types.ComponentPage;
import com.lansatra.mc.flightrecorder.ui.views.types.ITypeVisibilityChange;
import com.lansatra.mc.flightrecorder.ui.views.types.TypeComponent;
import com.lansatra.mc.flightrecorder.ui.views.types.TypeConfigurer;
import com.lansatra.mc.ui.StandaloneWorkbench;
import com.lansatra.mc.ui.misc.MCToolBarManager;
import com.lansatra.mc.ui.misc.SelectionProvider;
import com.lansatra.mc.ui.wizards.OnePageWizardDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.ContributorFactorySimple;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.RegistryFactory;
import org.eclipse.core.runtime.spi.RegistryStrategy;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPartSite;

/**
 * Does the host's part: extension registry, recording (through the load wizard page when needed or
 * with --filter), services, and one window with the event-type tree beside a tab per component.
 * Usage: FlightRecorderExample [--filter] recording-file
 */
public class FlightRecorderExample {
	/**
	 * Settings editor shared by the three table-like tabs; createTab resolves this name with
	 * Class.forName when the tab is built, so an absent class stops the start there with
	 * ClassNotFoundException.
	 */
	private static final String TABLE_EDITOR = "com.lansatra.mc.flightrecorder.ui.components.eventtable.TableMasterDetailFactory"; //$NON-NLS-1$

	/**
	 * One tab a line: type id, tab title, component class, settings editor (a class, a class name
	 * for package-private ones, or null), settings file in example/settings.
	 */
	private static final Object[][] TABS = {
			{"table", "Event Table", TableViewerComponent.class, TABLE_EDITOR, "table.xml"},
			{"broken", "Broken Events", BrokenEventsComponent.class, TABLE_EDITOR, "broken.xml"},
			{"custom", "Threads", CustomTableViewerComponent.class, TABLE_EDITOR, "custom.xml"},
			{"histogram", "Histogram", EventHistogramComponent.class, HistogramConfigurer.class, "histogram.xml"},
			{"chart", "Chart", ChartComponent.class, "com.lansatra.mc.flightrecorder.ui.components.chart.FLRChartMasterDetailFactory", "chart.xml"},
			{"multichart", "Multi-Chart", MultiChartComponent.class, null, "multichart.xml"},
			{"dial", "Dial", DialComponent.class, "com.lansatra.mc.flightrecorder.ui.components.dial.DialMasterDetailFactory", "dial.xml"},
			{"threadGraph", "Thread Graph", ThreadGraphComponent.class, null, "threadgraph.xml"},
	};

	public static void main(String[] args) throws Exception {
		// --filter counts only as the first of at least two arguments, so a single argument is
		// always taken as the file, even when it reads --filter.
		boolean askFilter = args.length > 1 && args[0].equals("--filter"); //$NON-NLS-1$
		// At least one argument is required: the recording is always the last one, so "--filter
		// rec" and "rec" both open rec.
		File file = new File(args[args.length - 1]);
		Display display = Display.getDefault();
		// Constructing the activator makes it the instance getDefault returns, so no reference
		// needs keeping; with no bundle set, its preference store falls back to an in-memory one.
		new FlightRecorderUI() {
			@Override
			public IWorkbench getWorkbench() { // no workbench runs: the stand-in answers the active shell
				return StandaloneWorkbench.create();
			}
		};
		new Initializer().initializeDefaultPreferences();
		// Installed as the default registry before open and the tabs run, so extension lookups
		// made after this point see its three contributions.
		createRegistry();

		Shell shell = new Shell(display);
		shell.setText("Flight Recording - " + file.getName()); //$NON-NLS-1$
		FlightRecording recording = open(shell, file, askFilter);
		// open returns null when the wizard was cancelled or the filtered load failed; main then
		// returns without opening the shell or running the event loop.
		if (recording == null) {
			return;
		}
		// The recording's span is handed to StartService so components can get the full time range
		// from the locator.
		ITimeRange range = recording.getTimeRange();
		// Root locator shared by every tab's component and by the type tree page; services go in
		// by class, except the part site below, which goes under a string key.
		ServiceLocator root = new ServiceLocator();
		root.registerService(recording);
		root.registerService(new StartService(range.getStartTimestamp(), range.getEndTimestamp()));
		root.registerService(new UIScope());
		SelectionProvider selection = new SelectionProvider();
		// A dynamic proxy implements IWorkbenchPartSite: getSelectionProvider returns the shared
		// provider, and any other method returns null.
		root.registerService("workbenchPartSite", Proxy.newProxyInstance(IWorkbenchPartSite.class.getClassLoader(), //$NON-NLS-1$
				new Class<?>[] {IWorkbenchPartSite.class}, (p, m, a) -> m.getName().equals("getSelectionProvider") ? selection : null)); //$NON-NLS-1$

		shell.setLayout(new FillLayout());
		SashForm sash = new SashForm(shell, SWT.HORIZONTAL);
		// Registers the event-type tree's component and configurer under its type id before the
		// page that shows the tree is created.
		ComponentDescriptor.registerType("mc.flr.eventTypesView", TypeComponent.class, TypeConfigurer.class); //$NON-NLS-1$
		ComponentPage page = new ComponentPage(root);
		page.createControl(sash);
		CTabFolder tabs = new CTabFolder(sash, SWT.BORDER);
		// setWeights needs one weight per sash child, so it must follow the creation of both the
		// page control and the tab folder; the tree gets a quarter of the width and the tabs three
		// quarters.
		sash.setWeights(new int[] {1, 3});
		// Indexed like the tab items: slot i holds the component of tab i, which createTab
		// reserves and fill fills or replaces after a settings edit.
		List<Object> components = new ArrayList<Object>();
		for (Object[] tab : TABS) {
			createTab(tabs, root, tab, components);
		}
		// Selection events come from user clicks; setSelection below sends none, so select is
		// called once directly to show the first tab.
		tabs.addListener(SWT.Selection, e -> select(tabs, page, components));
		tabs.setSelection(0);
		select(tabs, page, components);
		// Each component that is an IComponent is disposed against root when the shell goes;
		// anything else in a slot fails the instanceof test and is skipped.
		shell.addListener(SWT.Dispose, e -> components.forEach(c -> {
			if (c instanceof IComponent) {
				((IComponent) c).dispose(root);
			}
		}));
		shell.setSize(1200, 800);
		shell.open();
		// Dispatches events until the shell is closed; the display is disposed only after that.
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		display.dispose();
	}

	/** The plug-in's plugin.xml, the recording stand-in's and the example's. */
	private static void createRegistry() throws Exception {
		// With no storage directories the registry keeps no cache on disk and lives only in this
		// process.
		IExtensionRegistry registry = RegistryFactory.createRegistry(new RegistryStrategy(null, null), null, null);
		contribute(registry, FlightRecorderUI.PLUGIN_ID, FlightRecorderExample.class.getResourceAsStream("/plugin.xml")); //$NON-NLS-1$
		contribute(registry, "com.lansatra.mc.flightrecorder", //$NON-NLS-1$
				FlightRecorderExample.class.getResourceAsStream("/com/lansatra/mc/flightrecorder/plugin.xml")); //$NON-NLS-1$
		// Read relative to the working directory, unlike the two class-path resources above, so
		// the program must be started from the directory that holds example.
		contribute(registry, "example", new FileInputStream("example/plugin.xml")); //$NON-NLS-1$ //$NON-NLS-2$
		// Made the default only after all three contributions are in.
		RegistryFactory.setDefaultRegistryProvider(() -> registry);
	}

	private static void contribute(IExtensionRegistry registry, String name, InputStream xml) throws Exception {
		// Closes the stream whether or not addContribution throws; try-with-resources accepts a
		// null stream and then skips close.
		try (InputStream in = xml) {
			// The contributor name doubles as the contribution name, and persist is false, so
			// nothing outlives this registry.
			registry.addContribution(in, ContributorFactorySimple.createContributor(name), false, name, null, null);
		}
	}

	/**
	 * Opens the recording with the provider contributed for its extension. The load wizard page
	 * filters it when the page does not start by itself or when asked; null if cancelled, also
	 * while loading, which aborts the load.
	 */
	public static FlightRecording open(Shell shell, File file, boolean askFilter) throws Exception {
		// The provider is chosen from the file's path; a null descriptor means no contribution
		// handles the file.
		FlightRecordingDescriptor descriptor = new DescriptorManager().getFlightRecordingDescriptor(file.getPath());
		if (descriptor == null) {
			throw new IllegalArgumentException("No recording provider for " + file); //$NON-NLS-1$
		}
		FileProvider provider = descriptor.createFileProvider();
		// The whole file is loaded first, unfiltered: this load gives the event count for the page
		// and is what gets returned when the page starts by itself.
		FlightRecording full = provider.load(file);
		// Total over all event types, e.g. types with 10 and 32 events give 42 for the page.
		int count = full.getEventTypes().stream().mapToInt(t -> t.getEventCount()).sum();
		FlightRecorderLoadWizardPage page = new FlightRecorderLoadWizardPage(file, count, full);
		// One-element array so the anonymous dialog class can replace the result; it starts as the
		// full load and is overwritten by the filtered one.
		FlightRecording[] loaded = {full};
		OnePageWizardDialog dialog = new OnePageWizardDialog(shell, page) {
			@Override
			protected void finishPressed() {
				// Loads with the page's filter while the page shows the loader's log.
				Display display = getShell().getDisplay();
				// Collected on the UI thread, before the worker thread starts.
				EventFilter filter = page.collectFilters();
				Thread thread = new Thread(() -> {
					try {
						loaded[0] = provider.load(file, filter, page);
					} catch (Exception e) {
						// A failed load leaves null, which keeps the dialog from finishing below,
						// and the exception is written to the page.
						loaded[0] = null;
						page.writeException(e);
					}
					// Wakes the UI thread from display.sleep so the loop below sees that the
					// worker has ended.
					display.wake();
				});
				thread.start();
				// Keeps the dialog responsive, cancel button included, while the worker runs; the
				// loop ends only once the thread has finished.
				while (thread.isAlive()) {
					if (!display.readAndDispatch()) {
						display.sleep();
					}
				}
				// The dialog finishes with OK only for a load that completed and was not aborted;
				// otherwise it stays open.
				if (loaded[0] != null && !page.isAborted()) {
					super.finishPressed();
				}
			}

			@Override
			protected void cancelPressed() {
				// The page is aborted before the dialog closes; finishPressed checks isAborted
				// after its load and then does not finish.
				page.abort();
				super.cancelPressed();
			}
		};
		// Creates the dialog's shell and contents without opening them, so the page exists before
		// autoStart is asked.
		dialog.create();
		// Example: with autoStart true and no --filter, the unopened dialog is closed and the full
		// load returned; otherwise the dialog is opened and gives the filtered load on OK, or null
		// on cancel.
		if (!page.autoStart() || askFilter) {
			return dialog.open() == Window.OK ? loaded[0] : null;
		}
		// Closing disposes the created shell, which was never opened.
		dialog.close();
		return full;
	}

	/** A tab with the component's toolbar, a settings button and its part, from its settings file. */
	private static void createTab(CTabFolder tabs, ServiceLocator root, Object[] tab, List<Object> components)
			throws Exception {
		CTabItem item = new CTabItem(tabs, SWT.NONE);
		item.setText((String) tab[1]);
		Composite composite = new Composite(tabs, SWT.NONE);
		// Two columns: the toolbar and the settings button on the first row, the component
		// spanning both columns below.
		composite.setLayout(new GridLayout(2, false));
		item.setControl(composite);
		// Reserves the slot first, so components.size() - 1 below is this tab's index, equal to
		// its position in the folder.
		components.add(null);
		// A string is loaded by name, and a class or null is used as is; null leaves the settings
		// button disabled.
		Class<?> editor = tab[3] instanceof String ? Class.forName((String) tab[3]) : (Class<?>) tab[3];
		// Registered per tab, so the type id is known when createNew asks for it just after.
		ComponentDescriptor.registerType((String) tab[0], (Class<?>) tab[2], editor);
		ComponentDescriptor cd = ComponentDescriptor.createNew((String) tab[0]);
		cd.setName((String) tab[1]);
		// The settings are read into the descriptor before the component exists, so the component
		// is built from them; the path is relative to the working directory.
		try (InputStream in = new FileInputStream(new File("example/settings", (String) tab[4]))) { //$NON-NLS-1$
			PersistenceToolkit.read(in, cd.getComponentSettings());
		}
		fill(composite, root, cd, editor != null, components, components.size() - 1);
	}

	/**
	 * Creates the tab's component from its descriptor; after its settings were edited, as a host's
	 * design mode does, the component is created anew from the edited settings.
	 */
	private static void fill(Composite composite, ServiceLocator root, ComponentDescriptor cd, boolean editable,
			List<Object> components, int index) {
		// Each call builds a new component from the descriptor's current settings and stores it in
		// the tab's slot, where select and the dispose listener find it.
		Object component = AbstractUIComponent.create(cd, root);
		components.set(index, component);
		MCToolBarManager toolbar = new MCToolBarManager(SWT.FLAT);
		toolbar.createControl(composite).setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		Button settings = new Button(composite, SWT.PUSH);
		settings.setText("Settings..."); //$NON-NLS-1$
		// Disabled for tabs whose TABS row has no settings editor.
		settings.setEnabled(editable);
		settings.addListener(SWT.Selection, e -> {
			// open returns true when the settings were accepted; only then is the old component
			// disposed and the tab rebuilt.
			if (ComponentSettingsDialog.open(composite.getShell(), (AbstractUIComponent) component)) {
				((IComponent) component).dispose(((AbstractUIComponent) component).getServiceLocator());
				// Disposing every child removes the old toolbar, button and part, so the recursive
				// fill starts on an empty composite.
				for (Control c : composite.getChildren()) {
					c.dispose();
				}
				// cd holds the edited settings, so the new component picks them up, and the new
				// button's listener captures the new component.
				fill(composite, root, cd, editable, components, index);
				// Lays out again, descendants included, because the new controls were added after
				// the last layout.
				composite.layout(true, true);
			}
		});
		// The part spans both columns and takes the remaining space.
		AbstractUIComponent.createUI(component, composite, toolbar)
				.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1));
	}

	/** Shows the selected tab's component and hides the others; the tree page follows it. */
	private static void select(CTabFolder tabs, ComponentPage page, List<Object> components) {
		// Slot i belongs to tab i, so the selection index picks the component.
		Object selected = components.get(tabs.getSelectionIndex());
		for (Object c : components) {
			// Hides every other component before showing the selected one, so only one showable
			// component is active at a time.
			if (c instanceof IShowable && c != selected) {
				((IShowable) c).hide();
			}
		}
		if (selected instanceof IShowable) {
			((IShowable) selected).show();
		}
		// The tree page is shown only for a component that supports type changes and has them
		// enabled; a component that does not implement ITypeVisibilityChange hides it.
		if (selected instanceof ITypeVisibilityChange && ((ITypeVisibilityChange) selected).isTypeChangeEnabled()) {
			page.show();
		} else {
			page.hide();
		}
	}
}
