/*
 * Builds the custom table's rows by asking a contributed row provider for them, creating the
 * provider on first use and reusing it afterwards.
 */
package com.lansatra.mc.flightrecorder.ui.components.custom;

import com.lansatra.mc.components.ui.services.IServiceLocator;
import com.lansatra.mc.flightrecorder.spi.IView;
import com.lansatra.mc.flightrecorder.ui.FlightRecorderUI;
import com.lansatra.mc.flightrecorder.ui.ViewModelBuilder;
import com.lansatra.mc.flightrecorder.ui.messages.internal.Messages;

import java.util.logging.Level;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Builds the custom table's rows with the contributed provider. Without a provider, or when it
 * cannot be created or fails, the table is empty and the build message says why.
 */
final class CustomBuilder extends ViewModelBuilder<IEventRow[]> {
	private final EventTableDescriptor m_descriptor;
	private EventTableDescriptor.IRowProvider m_provider;

	CustomBuilder(IServiceLocator serviceLocator, EventTableDescriptor descriptor) {
		super(serviceLocator, Messages.CUSTOM_TABLE_BUILDER_BUILDING_TEXT);
		m_descriptor = descriptor;
	}

	@Override
	protected IEventRow[] buildModel(IView view, IProgressMonitor monitor) {
		if (m_descriptor == null) {
			setLastBuildMessage(Messages.CUSTOM_TABLE_BUILDER_NO_PROVIDER_FOUND);
			return new IEventRow[0];
		}
		try {
			// The provider is kept once made, so later builds reuse it; if creation throws, the
			// field stays null and the next build tries again.
			if (m_provider == null) {
				m_provider = m_descriptor.createProvider();
			}
		} catch (CoreException | RuntimeException e) {
			return fail(Messages.CUSTOM_TABLE_BUILDER_ERROR_CREATING_PROVIDER, e);
		}
		try {
			return m_provider.createRows(view, monitor);
		} catch (RuntimeException e) {
			return fail(Messages.CUSTOM_TABLE_BUILDER_ERROR_BUILDING_TABLE, e);
		}
	}

	/**
	 * Logs the failure as a warning, records the message for the view and gives an empty model, so
	 * the table shows no rows instead of failing.
	 */
	private IEventRow[] fail(String message, Exception e) {
		FlightRecorderUI.getDefault().getLogger().log(Level.WARNING, message, e);
		setLastBuildMessage(message);
		return new IEventRow[0];
	}
}
