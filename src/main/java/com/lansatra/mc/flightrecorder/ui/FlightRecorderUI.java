package com.lansatra.mc.flightrecorder.ui;

import java.util.logging.Logger;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * The plug-in's activator. A platform creates and starts it; without a platform, creating it is
 * enough, and its preferences then live in memory.
 */
public class FlightRecorderUI extends AbstractUIPlugin {
	public static final String PLUGIN_ID = "com.lansatra.mc.flightrecorder.ui"; //$NON-NLS-1$
	private static FlightRecorderUI plugin;
	private final Logger m_logger = Logger.getLogger(PLUGIN_ID);
	private IPreferenceStore m_memoryStore;

	public FlightRecorderUI() {
		plugin = this;
	}

	public static FlightRecorderUI getDefault() {
		return plugin;
	}

	public Logger getLogger() {
		return m_logger;
	}

	@Override
	public IPreferenceStore getPreferenceStore() {
		if (getBundle() != null) {
			return super.getPreferenceStore();
		}
		if (m_memoryStore == null) {
			m_memoryStore = new PreferenceStore();
		}
		return m_memoryStore;
	}

	/**
	 * An image from the plug-in's icons folder, shared through the image registry: callers must not
	 * dispose it.
	 */
	public Image getImage(String fileName) {
		ImageRegistry registry = getImageRegistry();
		if (registry.getDescriptor(fileName) == null) {
			registry.put(fileName, getMCImageDescriptor(fileName));
		}
		return registry.get(fileName);
	}

	public ImageDescriptor getMCImageDescriptor(String fileName) {
		return ImageDescriptor.createFromFile(FlightRecorderUI.class, "/icons/" + fileName); //$NON-NLS-1$
	}
}
