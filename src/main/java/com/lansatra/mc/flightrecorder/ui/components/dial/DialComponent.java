/*
 * Draws one or more dials plus a per-dial information panel from values computed by an
 * InformationModelBuilder. initialize registers that builder as a service, and every later step
 * reaches it through getBuilder. createPart builds the widgets and attaches observers to the
 * builder. On each update they copy the builder's model map into the viewers, keyed by dial index,
 * and schedule a repaint on the UI thread. A RefreshController drives the dial viewer: it starts
 * after the builder's first update and on show, and stops on hide and dispose. The time range
 * comes from the StartService at first and from navigator changes later.
 */
package com.lansatra.mc.flightrecorder.ui.components.dial;

import com.lansatra.mc.common.unit.UnitDescriptor;
import com.lansatra.mc.common.unit.UnitLookup;
import com.lansatra.mc.components.ui.base.AbstractUIComponent;
import com.lansatra.mc.components.ui.services.IServiceLocator;
import com.lansatra.mc.flightrecorder.FlightRecording;
import com.lansatra.mc.flightrecorder.spi.IView;
import com.lansatra.mc.flightrecorder.ui.common.IOperativeSetAware;
import com.lansatra.mc.flightrecorder.ui.common.StartService;
import com.lansatra.mc.flightrecorder.ui.components.EventTypeAcceptor;
import com.lansatra.mc.flightrecorder.ui.components.information.InformationModelBuilder;
import com.lansatra.mc.flightrecorder.ui.components.range.INavigatorSelectionChangeListener;
import com.lansatra.mc.flightrecorder.ui.components.selection.EventTypeDescriptorRepository;
import com.lansatra.mc.flightrecorder.ui.messages.internal.Messages;
import com.lansatra.mc.flightrecorder.ui.views.types.ITypeVisibilitySupport;
import com.lansatra.mc.flightrecorder.util.TimeRange;
import com.lansatra.mc.ui.accessibility.AccessibilityConstants;
import com.lansatra.mc.ui.accessibility.FocusTracker;
import com.lansatra.mc.ui.accessibility.MCAccessibleListener;
import com.lansatra.mc.ui.accessibility.SimpleTraverseListener;
import com.lansatra.mc.ui.dial.DeviceDescriptionFactory;
import com.lansatra.mc.ui.dial.DialFieldInformation;
import com.lansatra.mc.ui.dial.DialInformationViewer;
import com.lansatra.mc.ui.dial.DialViewer;
import com.lansatra.mc.ui.dial.FixedDial;
import com.lansatra.mc.ui.dial.MovingDial;
import com.lansatra.mc.ui.dial.RefreshController;
import com.lansatra.mc.ui.misc.DisplayToolkit;
import com.lansatra.mc.ui.model.fields.Field;
import com.lansatra.mc.ui.model.fields.FieldFactory;

import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Observable;
import java.util.Observer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.widgets.FormToolkit;

public final class DialComponent extends AbstractUIComponent implements INavigatorSelectionChangeListener,
		IOperativeSetAware, ITypeVisibilitySupport {

	/**
	 * This is assigned only in createPart, so show, hide and dispose depend on createPart having
	 * run first.
	 */
	private RefreshController m_refreshController;

	public boolean initialize(IServiceLocator serviceLocator) {
		// The builder is created and registered whatever the superclass returns, and that result
		// is simply passed back.
		boolean initOK = super.initialize(serviceLocator);

		// Build model
		InformationModelBuilder<DialDescriptor> imb = new InformationModelBuilder<DialDescriptor>(serviceLocator,
				getDialDescriptors(), this.getComponentDescriptor(), getRepository().getUnit().getDerivative());
		imb.setEventView(createView());
		// The builder starts without the operative set; the check box in createPart switches it.
		imb.setOperativeSetEnabled(false);
		// getBuilder later fetches this instance by the InformationModelBuilder class.
		serviceLocator.registerService(imb);
		return initOK;
	}

	@SuppressWarnings("unchecked")
	protected InformationModelBuilder<DialDescriptor> getBuilder() {
		// The cast is unchecked and relies on initialize having registered an
		// InformationModelBuilder typed for DialDescriptor.
		return (InformationModelBuilder<DialDescriptor>) getServiceLocator().getService(
				InformationModelBuilder.class);
	}

	private List<DialDescriptor> getDialDescriptors() {
		return getRepository().getDialDescriptors();
	}

	public boolean supportsToolbar() {
		return false;
	}

	@Override
	public boolean dispose(IServiceLocator serviceLocator) {
		// Both the controller and the builder are stopped before the superclass disposes the
		// component.
		m_refreshController.stop();
		getBuilder().stop();
		return super.dispose(serviceLocator);
	}

	public Control createPart(final Composite parent) {
		// This must happen before createDialViewer, which adds the dial viewer to this controller.
		m_refreshController = new RefreshController(parent.getDisplay());

		Composite client = getFormToolkit().createComposite(parent, SWT.NONE);

		client.addTraverseListener(new SimpleTraverseListener());

		MCAccessibleListener cp = new MCAccessibleListener();
		cp.setComponentType(AccessibilityConstants.COMPONENT_TYPE_DIAL);
		cp.setName(getComponentDescriptor().getName());
		client.getAccessible().addAccessibleListener(cp);

		client.setLayout(createLayout());

		// The check box exists only when the repository allows the operative set. Without it the
		// builder keeps the disabled state set in initialize.
		if (getRepository().getAllowOperativeSet()) {
			Button button = createAllowOperativeSetButton(client, getFormToolkit());
			button.setLayoutData(new GridData(SWT.RIGHT, SWT.TOP, true, false));
		}

		DialViewer viewer = createDialViewer(client);
		viewer.setLayoutData(new GridData(SWT.FILL, SWT.BOTTOM, true, true));
		// If the view yields no events when the part is built, only a "no value" label is shown
		// and no dials are added. The dial viewer is still created and still observes the builder.
		if (getBuilder().getView().iterator().hasNext()) {
			DialInformationViewer dialInformationViewer = createDialInformationViewer(client);
			dialInformationViewer.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
			addDials(viewer, dialInformationViewer);
		} else {
			CLabel l = new CLabel(client, SWT.CENTER);
			getFormToolkit().adapt(l);
			FocusTracker.enableFocusTracking(l);
			l.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
			l.setText(Messages.DIAL_COMPONENT_NO_VALUE_TEXT);
		}

		// Start the refresh controller only after the model builder has delivered its first update.
		hookRefreshControllerStart(parent);
		return client;
	}

	private void hookRefreshControllerStart(final Composite parent) {
		// The observer fires once: it starts the controller on the UI thread and then removes
		// itself, so later model updates do not start it again.
		class StartObserver implements Observer {
			public void update(Observable o, Object arg) {
				// Kept here because, inside the Runnable, this would refer to the Runnable instead
				// of the observer that has to be removed.
				final Observer me = this;
				DisplayToolkit.safeAsyncExec(parent, new Runnable() {
					public void run() {
						m_refreshController.start();
						getBuilder().deleteObserver(me);
					}
				});
			}
		}
		getBuilder().addObserver(new StartObserver());
	}

	private Button createAllowOperativeSetButton(Composite parent, FormToolkit toolkit) {
		Button button = toolkit.createButton(parent, Messages.OPERATIVE_SET_SHOW_ONLY_SET_BUTTON_TEXT, SWT.CHECK);
		button.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// The builder's flag follows the check box state, and a rebuild is scheduled so
				// the dials reflect the change.
				getBuilder().setOperativeSetEnabled(((Button) e.widget).getSelection());
				getBuilder().scheduleRebuild();
			}
		});
		return button;
	}

	private GridLayout createLayout() {
		GridLayout layout = new GridLayout();
		layout.horizontalSpacing = 0;
		layout.verticalSpacing = 2;
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		return layout;
	}

	public void show() {
		super.show();
		m_refreshController.start();
	}

	public void hide() {
		// show() starts it again.
		m_refreshController.stop();
	}

	protected void refresh() {
		getBuilder().scheduleRebuild();
	}

	private IView createView() {
		IView view = ((FlightRecording) getServiceLocator().getService(FlightRecording.class)).createView();
		// Only the event types accepted from the repository's event type base are fed to the view.
		// getEventTypeDescriptorRepository returns the same base.
		view.setEventTypes(new EventTypeAcceptor(getServiceLocator(), getRepository().getEventTypeDescriptorBase())
				.getAcceptedSet());
		return view;
	}

	protected void initializeUI() {
		super.initializeUI();
		// The view first spans the start service's start and end timestamps. onChange replaces
		// that range later.
		getBuilder().getView().setRange(
				new TimeRange(getStartService().getStartTimestamp(), getStartService().getEndTimestamp()));
	}

	private StartService getStartService() {
		return (StartService) getServiceLocator().getService(StartService.class);
	}

	/**
	 * An operative set change matters only while the builder is filtering on the operative set, so
	 * otherwise it is ignored.
	 */
	public void operativeSetChange() {
		if (getBuilder().getOperativeSetEnabled()) {
			markDirty();
		}
	}

	/**
	 * A navigator selection narrows the builder's view to the new range, and markDirty asks for
	 * the dials to be updated.
	 */
	public void onChange(long startTime, long endTime) {
		getBuilder().getView().setRange(new TimeRange(startTime, endTime));
		markDirty();
	}

	private DialInformationViewer createDialInformationViewer(final Composite client) {
		final DialInformationViewer diw = new DialInformationViewer(client, getFormToolkit(), SWT.NONE);
		getBuilder().addObserver(new Observer() {
			@SuppressWarnings("unchecked")
			public void update(Observable o, Object arg) {
				// The model is treated as a map from dial key to value. The inputs are set on the
				// thread that notified the observer, and only the repaint is moved to the UI
				// thread through safeAsyncExec.
				Map<String, Object> values = (Map<String, Object>) getBuilder().getModel();
				for (Entry<String, Object> entry : values.entrySet()) {
					diw.setInput(entry.getKey(), entry.getValue());
				}
				DisplayToolkit.safeAsyncExec(client, new Runnable() {
					public void run() {
						diw.refresh();
					}
				});
			}
		});
		getFormToolkit().adapt(diw);
		return diw;
	}

	public DialDescriptorRepository getRepository() {
		return (DialDescriptorRepository) getComponentSettings().getChildObject("dialDescriptorRepository",
				DialDescriptorRepository.class);
	}

	private DialViewer createDialViewer(Composite parent) {
		DialViewer viewer = new DialViewer(parent, SWT.NONE);
		getFormToolkit().adapt(viewer);
		viewer.setToolTipText(getComponentDescriptor().getDescription());
		viewer.setTitle(getComponentDescriptor().getName());
		viewer.setGradientRange(getRepository().getGradientBeginValue(), getRepository().getGradientEndValue(),
				getRepository().getGradientBeginColor(), getRepository().getGradientEndColor());
		UnitDescriptor unit = getRepository().getUnit();
		// The dial scale is chosen from the display unit's content type: percentage, memory (as
		// "bytes") and time span each get their own description, and any other type uses
		// scientific notation.
		if (unit.getDisplayUnit().getContentType().equals(UnitLookup.PERCENTAGE)) {
			viewer.setDeviceDescription(DeviceDescriptionFactory.getDeviceDescription("percentage")); //$NON-NLS-1$
		} else if (unit.getDisplayUnit().getContentType().equals(UnitLookup.MEMORY)) {
			viewer.setDeviceDescription(DeviceDescriptionFactory.getDeviceDescription("bytes")); //$NON-NLS-1$
		} else if (unit.getDisplayUnit().getContentType().equals(UnitLookup.TIMESPAN)) {
			viewer.setDeviceDescription(DeviceDescriptionFactory.getDeviceDescription("time.span.ns")); //$NON-NLS-1$
		} else {
			viewer.setDeviceDescription(DeviceDescriptionFactory.getDeviceDescription("scientific.notation")); //$NON-NLS-1$
		}
		// Once registered, the viewer is driven by the controller between start and stop.
		m_refreshController.add(viewer);
		hookModelDialViewer(viewer);
		return viewer;
	}

	private void hookModelDialViewer(final DialViewer viewer) {
		getBuilder().addObserver(new Observer() {
			@SuppressWarnings("unchecked")
			public void update(Observable o, Object arg) {
				// The observer for the dial viewer uses the same map as the information viewer, so
				// both show the same values under the same keys.
				Map<String, Object> values = (Map<String, Object>) getBuilder().getModel();
				for (Entry<String, Object> entry : values.entrySet()) {
					viewer.getDialProvider(entry.getKey());
					viewer.setInput(entry.getKey(), entry.getValue());
				}
				DisplayToolkit.safeAsyncExec(viewer, new Runnable() {
					public void run() {
						viewer.refresh();
					}
				});
			}
		});
	}

	private void addDials(DialViewer dialViewer, DialInformationViewer dialInformationViewer) {
		DialDescriptorRepository repository = getRepository();
		List<DialDescriptor> dials = repository.getDialDescriptors();

		// A dial's key is its list index as a string, so the third descriptor is registered as "2"
		// in both viewers. The builder's model entries must use the same keys for setInput to
		// reach the right dial.
		for (int n = 0; n < dials.size(); n++) {
			DialDescriptor dd = dials.get(n);
			// An animated descriptor gets a MovingDial and any other gets a FixedDial, both in the
			// descriptor's color.
			if (dials.get(n).getAnimated()) {
				dialViewer.addDialProvider(Integer.toString(n), new MovingDial(dd.getColor()));
			} else {
				dialViewer.addDialProvider(Integer.toString(n), new FixedDial(dd.getColor()));
			}
			// The field is built from the repository's unit, so every dial's information entry
			// uses the same display unit. The descriptor's attribute identifier and index n tell
			// the fields apart.
			Field field = FieldFactory.createFromDisplayUnitWithIndexIdentifier(repository.getUnit(), dd
					.getAttributeIdentifier(), n);
			field.setName(dd.getName() + ":");
			field.setDescription(dd.getDescription());
			dialInformationViewer.addDialInformationProvider(Integer.toString(n), new DialFieldInformation(field));
		}
	}

	public String getTitle() {
		return null;
	}

	public String getDescription() {
		return null;
	}

	public EventTypeDescriptorRepository getEventTypeDescriptorRepository() {
		return getRepository().getEventTypeDescriptorBase();
	}

}
