package com.lansatra.mc.flightrecorder.ui;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

import org.eclipse.core.runtime.ContributorFactorySimple;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.RegistryFactory;
import org.eclipse.core.runtime.spi.RegistryStrategy;

/**
 * The one extension registry of the test JVM (the default registry can be set only once): the
 * plug-in's plugin.xml, the recording stand-in's and the example host's contributions.
 */
public final class TestRegistry {
	private static final IExtensionRegistry REGISTRY = create();

	private TestRegistry() {
	}

	private static IExtensionRegistry create() {
		IExtensionRegistry registry = RegistryFactory.createRegistry(new RegistryStrategy(null, null), null, null);
		add(registry, FlightRecorderUI.PLUGIN_ID, TestRegistry.class.getResourceAsStream("/plugin.xml"));
		add(registry, "com.lansatra.mc.flightrecorder",
				TestRegistry.class.getResourceAsStream("/com/lansatra/mc/flightrecorder/plugin.xml"));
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
	public static IExtensionRegistry get() {
		return REGISTRY;
	}
}
