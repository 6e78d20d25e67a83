package com.lansatra.mc.flightrecorder.ui;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lansatra.mc.common.persistence.PersistenceToolkit;
import com.lansatra.mc.components.ui.base.AbstractViewerComponent;
import com.lansatra.mc.components.ui.components.ComponentDescriptor;
import com.lansatra.mc.flightrecorder.FlightRecording;
import com.lansatra.mc.flightrecorder.internal.TextFileProvider;
import com.lansatra.mc.flightrecorder.ui.components.selection.EventTypeDescriptor;
import com.lansatra.mc.flightrecorder.ui.components.selection.EventTypeDescriptorRepository;
import com.lansatra.mc.ui.fields.FieldTableViewer;
import com.lansatra.mc.ui.model.fields.Row;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.eclipse.core.runtime.ContributorFactorySimple;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.RegistryFactory;
import org.eclipse.core.runtime.spi.RegistryStrategy;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;

/**
 * What the tests share: the one extension registry of the test JVM (the default registry can be set
 * only once) with the plug-in's plugin.xml, the recording stand-in's and the example host's
 * contributions; the sample recording; a component descriptor from the example's settings; naming event types; waiting on the display; finding widgets; a table's rows.
 */
public final class TestSupport {
	private static final IExtensionRegistry REGISTRY = create();

	private TestSupport() {
	}

	private static IExtensionRegistry create() {
		IExtensionRegistry registry = RegistryFactory.createRegistry(new RegistryStrategy(null, null), null, null);
		add(registry, FlightRecorderUI.PLUGIN_ID, TestSupport.class.getResourceAsStream("/plugin.xml"));
		add(registry, "com.lansatra.mc.flightrecorder",
				TestSupport.class.getResourceAsStream("/com/lansatra/mc/flightrecorder/plugin.xml"));
		try (InputStream example = new FileInputStream("example/plugin.xml")) {
			add(registry, "example", example);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		try {
			RegistryFactory.setDefaultRegistryProvider(() -> registry);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		return registry;
	}

	/** Adds a contribution, named by its contributor. */
	public static void add(IExtensionRegistry registry, String name, InputStream xml) {
		registry.addContribution(xml, ContributorFactorySimple.createContributor(name), false, name, null, null);
	}

	/** The registry, set as the default on first use. */
	public static IExtensionRegistry registry() {
		return REGISTRY;
	}

	/** The example's sample recording, newly loaded. */
	public static FlightRecording sample() throws IOException {
		return new TextFileProvider().load(new File("example/sample.flr"));
	}

	/** The event tables' settings editor, package-private. */
	public static final String TABLE_EDITOR = "com.lansatra.mc.flightrecorder.ui.components.eventtable.TableMasterDetailFactory";

	/** A descriptor of the type, read from its settings file in the example. */
	public static ComponentDescriptor descriptor(String type, Class<?> component, Class<?> editor) throws Exception {
		ComponentDescriptor.registerType(type, component, editor);
		ComponentDescriptor cd = ComponentDescriptor.createNew(type);
		try (InputStream in = new FileInputStream("example/settings/" + type + ".xml")) {
			PersistenceToolkit.read(in, cd.getComponentSettings());
		}
		return cd;
	}

	/** Names the types in the repository, by path. */
	public static void addTypes(EventTypeDescriptorRepository repository, String... paths) {
		for (String path : paths) {
			EventTypeDescriptor d = new EventTypeDescriptor();
			d.setIdentifier(path);
			repository.getDescriptors().add(d);
		}
	}

	/** Runs the display's events until the condition holds; fails after ten seconds. */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue(System.currentTimeMillis() < end, "timed out");
			if (!Display.getDefault().readAndDispatch()) {
				Thread.sleep(5);
			}
		}
	}

	/** The control and its descendants of the type that have all the style bits, in tree order. */
	public static <T extends Control> List<T> findAll(Control control, Class<T> type, int style) {
		List<T> found = new ArrayList<T>();
		if (type.isInstance(control) && (control.getStyle() & style) == style) {
			found.add(type.cast(control));
		}
		for (Control child : control instanceof Composite ? ((Composite) control).getChildren() : new Control[0]) {
			found.addAll(findAll(child, type, style));
		}
		return found;
	}

	/** The first of the control and its descendants that matches, or null. */
	public static Control find(Control control, Predicate<Control> p) {
		return findAll(control, Control.class, 0).stream().filter(p).findFirst().orElse(null);
	}

	/** The elements a viewer component shows, once its table widget shows them all (else none). */
	public static List<Object> rows(AbstractViewerComponent c) {
		FieldTableViewer viewer = (FieldTableViewer) c.getViewer();
		Object[] rows = viewer.getAllElements();
		return viewer.getTable().getItemCount() != rows.length ? new ArrayList<Object>()
				: Arrays.stream(rows).map(r -> ((Row) r).getElement()).collect(Collectors.toList());
	}
}
