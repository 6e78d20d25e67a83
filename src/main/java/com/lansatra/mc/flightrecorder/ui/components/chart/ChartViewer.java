/*
 * Abstract viewer that owns an SWT control and a ChartModelBuilder. The constructor builds the
 * control through the subclass and then registers an observer on the builder. Each builder
 * notification makes the observer fetch the model and schedule refreshGraphics on the UI thread
 * against the control. Range listeners are kept in a ListenerList and are called by
 * fireRangeChange.
 */
package com.lansatra.mc.flightrecorder.ui.components.chart;

import com.lansatra.mc.flightrecorder.util.TimeRange;
import com.lansatra.mc.ui.misc.DisplayToolkit;

import java.util.Observable;
import java.util.Observer;

import org.eclipse.core.runtime.ListenerList;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

public abstract class ChartViewer <T> {
	private final ListenerList m_rangeListeners = new ListenerList();

	private final Composite m_control;

	private final ChartModelBuilder<T> m_modelBuilder;


	public ChartViewer(final ChartModelBuilder<T> modelBuilder,
			Composite parent, FormToolkit toolkit) {
		m_modelBuilder = modelBuilder;
		// createControl runs inside this constructor, before subclass field initializers, so
		// implementations cannot rely on their own fields. The control must exist before
		// hookModelView, because updates are posted against it.
		m_control = createControl(parent, toolkit);
		hookModelView();
	}

	protected abstract Composite createControl(Composite parent, FormToolkit toolkit);

	public abstract void refresh();

	public void setRange(long startTime, long endTime) {
		long duration = endTime - startTime;
		// Empty or reversed ranges are ignored; for example, 10..10 leaves the range in the
		// builder unchanged.
		if (duration > 0) {
			getModelBuilder().setRange(new TimeRange(startTime, endTime));
		}
	}

	protected final void updateInUIThread(final T model) {
		// The model fetched when the notification arrived is captured here and passed to
		// refreshGraphics later on the UI thread.
		DisplayToolkit.safeAsyncExec(m_control, new Runnable() {
			@Override
			public void run() {
				refreshGraphics(model);
			}
		});
	}

	protected abstract void refreshGraphics(T model);

	private void hookModelView() {
		getModelBuilder().addObserver(new Observer() {
			@SuppressWarnings("unchecked")
			@Override
			public void update(Observable o, Object arg) {
				if (o instanceof ChartModelBuilder) {
					ChartViewer.this.updateInUIThread(
							((ChartModelBuilder<T>)o).getModel());
				}
			}
		});
	}

	protected final ChartModelBuilder<T> getModelBuilder() {
		return m_modelBuilder;
	}

	protected final void fireRangeChange(Number start, Number end) {
		for (Object listener : m_rangeListeners.getListeners()) {
			((IRangeListener)listener).onRangeChange(start, end);
		}
	}

	public final void addRangeListener(IRangeListener listener) {
		m_rangeListeners.add(listener);
	}

	public final void removeRangeListener(IRangeListener listener) {
		m_rangeListeners.remove(listener);
	}

	public final Composite getControl() {
		return m_control;
	}
}
