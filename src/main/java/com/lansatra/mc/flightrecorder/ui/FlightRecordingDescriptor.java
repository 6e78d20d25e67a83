/*
 * Holds one validated recording contribution from DescriptorManager, namely its editor id, its
 * file extension and its configuration element, from which a FileProvider is created on demand.
 */
package com.lansatra.mc.flightrecorder.ui;

import com.lansatra.mc.flightrecorder.spi.FileProvider;

import java.util.logging.Level;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;

public final class FlightRecordingDescriptor {
	private String m_editorId;
	private String m_fileExtension;
	private IConfigurationElement m_element;

	FlightRecordingDescriptor(String editorId, String fileExtension, IConfigurationElement element) {
		m_editorId = editorId;
		m_fileExtension = fileExtension;
		m_element = element;
	}

	public String getFileExtension() {
		return m_fileExtension;
	}

	public String getEditorId() {
		return m_editorId;
	}

	/**
	 * Instantiates the element's class attribute on each call, so every call yields a new
	 * provider; a CoreException is logged as a warning and null is returned.
	 */
	public FileProvider createFileProvider() {
		try {
			return (FileProvider) m_element.createExecutableExtension(DescriptorManager.FLIGHT_RECORDING_PROVIDER_CLASS);
		} catch (CoreException e) {
			FlightRecorderUI.getDefault().getLogger().log(Level.WARNING, e.getMessage(), e);
			return null;
		}
	}
}
