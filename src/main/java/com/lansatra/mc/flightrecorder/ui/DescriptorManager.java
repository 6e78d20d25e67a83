/*
 * Builds recording descriptors from the contributions to the recording extension point in the
 * platform extension registry and picks one by file name suffix. Each public call rebuilds the
 * list from the registry, with no caching. Each configuration element is checked for its editor
 * id, class and file extension attributes. An element missing any of them is logged and left out
 * rather than failing the whole list. Instantiating the provider class is left to the returned
 * FlightRecordingDescriptor.
 */
package com.lansatra.mc.flightrecorder.ui;

import com.lansatra.mc.ui.UIPlugin;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;

public class DescriptorManager {
	final static String FLIGHT_RECORDING_EXTENSION_POINT_ID = "com.lansatra.mc.flightrecorder.ui.recording"; //$NON-NLS-1$
	final static String FLIGHT_RECORDING_EDITOR_ID_ATTRIBUTE = "editorId"; //$NON-NLS-1$
	final static String FLIGHT_RECORDING_FILE_EXTENSION = "fileExtension"; //$NON-NLS-1$
	final static String FLIGHT_RECORDING_PROVIDER_CLASS = "class"; //$NON-NLS-1$

	/**
	 * Returns the first descriptor, in registry order, whose file extension is a suffix of
	 * filePath, or null when none matches; with registered extensions "jfr" and "xml",
	 * "/tmp/a.jfr" yields the "jfr" descriptor.
	 */
	public FlightRecordingDescriptor getFlightRecordingDescriptor(String filePath) {
		List<FlightRecordingDescriptor> descriptors = buildDescriptorList();
		for (FlightRecordingDescriptor descriptor : descriptors) {
			if (filePath.endsWith(descriptor.getFileExtension())) {
				return descriptor;
			}
		}
		return null;
	}

	/**
	 * Walks every extension and each of its configuration elements; elements that fail validation
	 * come back null and are skipped, so the list can be empty.
	 */
	private List<FlightRecordingDescriptor> buildDescriptorList() {
		IExtensionRegistry registry = Platform.getExtensionRegistry();
		IExtensionPoint recordingProviderExtensionPoint = registry.getExtensionPoint(FLIGHT_RECORDING_EXTENSION_POINT_ID);
		List<FlightRecordingDescriptor> descriptorList = new ArrayList<FlightRecordingDescriptor>();
		IExtension[] extensions = recordingProviderExtensionPoint.getExtensions();
		for (int i = 0; i < extensions.length; ++i) {
			IConfigurationElement[] configElements = extensions[i].getConfigurationElements();
			for (int j = 0; j < configElements.length; ++j) {
				FlightRecordingDescriptor descriptor = createRecordingDescriptor(configElements[j]);
				if (descriptor != null) {
					descriptorList.add(descriptor);
				}
			}
		}
		return descriptorList;
	}

	/**
	 * Any missing attribute aborts just this element: the exception is logged as severe and null
	 * is returned, so one bad contribution doesn't stop the others from loading. Checks run editor
	 * id first, then class, then file extension, so the logged message names the first missing
	 * one.
	 */
	private FlightRecordingDescriptor createRecordingDescriptor(IConfigurationElement element) {
		try {
			String editorId = getEditorId(element);
			IConfigurationElement providerElement = getProviderElement(element);
			String fileExtension = getFileExtension(element);
			return new FlightRecordingDescriptor(editorId, fileExtension, providerElement);
		} catch (Exception e) {
			UIPlugin.getDefault().getLogger().log(Level.SEVERE, e.getMessage(), e);
			return null;
		}
	}

	private String getEditorId(IConfigurationElement element) throws Exception {
		String id = element.getAttribute(FLIGHT_RECORDING_EDITOR_ID_ATTRIBUTE);
		if (id != null) {
			return id;
		}
		throw new Exception("Could not find " + FLIGHT_RECORDING_EDITOR_ID_ATTRIBUTE + " for extension point " //$NON-NLS-1$ //$NON-NLS-2$
				+ FLIGHT_RECORDING_EXTENSION_POINT_ID);
	}

	private String getFileExtension(IConfigurationElement element) throws Exception {
		String extension = element.getAttribute(FLIGHT_RECORDING_FILE_EXTENSION);
		if (extension != null) {
			return extension;
		}
		throw new Exception("Could not find required file extension for extension point " + FLIGHT_RECORDING_EXTENSION_POINT_ID); //$NON-NLS-1$
	}

	/**
	 * Only checks that the class attribute is present; the element itself is returned because the
	 * class is instantiated later through FlightRecordingDescriptor.createFileProvider.
	 */
	private IConfigurationElement getProviderElement(IConfigurationElement element) throws Exception {
		String clazz = element.getAttribute(FLIGHT_RECORDING_PROVIDER_CLASS);
		if (clazz != null) {
			return element;
		}
		throw new Exception("Could not find required " + FLIGHT_RECORDING_PROVIDER_CLASS + " attribute for extension point " + FLIGHT_RECORDING_EXTENSION_POINT_ID); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Returns a newly built list on each call, so callers may modify it without affecting later
	 * calls.
	 */
	public List<FlightRecordingDescriptor> getFlightRecordingDescriptors() {
		return buildDescriptorList();
	}
}
