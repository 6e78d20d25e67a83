package com.lansatra.mc.flightrecorder.ui;

import com.lansatra.mc.components.ui.components.ComponentDescriptor;
import com.lansatra.mc.components.ui.services.IServiceLocator;
import com.lansatra.mc.flightrecorder.spi.IView;
import com.lansatra.mc.flightrecorder.ui.common.SimpleView;
import com.lansatra.mc.flightrecorder.ui.components.operativeset.model.EventToolkit;

import java.util.Observable;
import java.util.stream.StreamSupport;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

/**
 * Builds a model from its view in a background job. Observers are told, on the job's thread,
 * after each build that was not cancelled.
 */
public abstract class ViewModelBuilder<T> extends Observable {
	private final IServiceLocator m_serviceLocator;
	private final Job m_job;
	private volatile IView m_view;
	private volatile boolean m_operativeSetEnabled;
	private volatile T m_model;
	private volatile String m_lastBuildMessage;

	public ViewModelBuilder(IServiceLocator serviceLocator, String name) {
		m_serviceLocator = serviceLocator;
		m_job = new Job(name == null ? "" : name) { //$NON-NLS-1$
			@Override
			protected IStatus run(IProgressMonitor monitor) {
				return rebuild(monitor) ? Status.OK_STATUS : Status.CANCEL_STATUS;
			}
		};
		m_job.setSystem(true);
	}

	public ViewModelBuilder(IServiceLocator serviceLocator, ComponentDescriptor componentDescriptor) {
		this(serviceLocator, componentDescriptor.getName());
	}

	protected abstract T buildModel(IView view, IProgressMonitor monitor);

	private boolean rebuild(IProgressMonitor monitor) {
		IView view = m_view;
		if (view == null) {
			return true;
		}
		m_lastBuildMessage = null;
		T model = buildModel(m_operativeSetEnabled ? createOperativeSetView(view) : view, monitor);
		// A cancelled build was replaced by a newer one, or stopped; its partial model is dropped.
		if (monitor.isCanceled()) {
			return false;
		}
		m_model = model;
		setChanged();
		notifyObservers();
		return true;
	}

	/**
	 * The operative-set events of the view, under the view's range, types and filter.
	 */
	private static IView createOperativeSetView(final IView view) {
		SimpleView result = new SimpleView(() -> StreamSupport.stream(view.spliterator(), false)
				.filter(EventToolkit::isPartOfOperativeSet).iterator());
		result.setRange(view.getRange());
		result.setEventTypes(view.getEventTypes());
		result.setFilter(view.getFilter());
		return result;
	}

	/**
	 * Cancels a build in progress and builds again from the current view.
	 */
	public void scheduleRebuild() {
		m_job.cancel();
		m_job.schedule();
	}

	public void stop() {
		m_job.cancel();
	}

	public T getModel() {
		return m_model;
	}

	public void setEventView(IView view) {
		m_view = view;
	}

	public IView getView() {
		return m_view;
	}

	public void setOperativeSetEnabled(boolean enabled) {
		m_operativeSetEnabled = enabled;
	}

	public boolean getOperativeSetEnabled() {
		return m_operativeSetEnabled;
	}

	protected void setLastBuildMessage(String message) {
		m_lastBuildMessage = message;
	}

	/**
	 * @return The message of the last build, or null if it left none.
	 */
	public String getLastBuildMessage() {
		return m_lastBuildMessage;
	}

	protected IServiceLocator getServiceLocator() {
		return m_serviceLocator;
	}
}
