/*
 * Builds the settings model for a dial component over a DialDescriptorRepository. The master table
 * lists the repository's dial descriptors. Detail inputs edit one dial's attribute, name,
 * description, aggregator, color and animation flag, while the main inputs set role, the gradient
 * range and its colors, unit and the operative-set option. New dials come from an attribute wizard
 * over the repository's event types, and each pick becomes a descriptor with defaults. When the
 * event type input reports a setting change, the dial descriptor list is cleared, so no dial keeps
 * an attribute chosen under the earlier event types.
 */
package com.lansatra.mc.flightrecorder.ui.components.dial;

import com.lansatra.mc.common.unit.UnitDescriptor;
import com.lansatra.mc.components.ui.behaviors.IStatusListener;
import com.lansatra.mc.components.ui.services.IServiceLocator;
import com.lansatra.mc.components.ui.settings.BooleanInput;
import com.lansatra.mc.components.ui.settings.ColorInput;
import com.lansatra.mc.components.ui.settings.DoubleInput;
import com.lansatra.mc.components.ui.settings.IInput;
import com.lansatra.mc.components.ui.settings.IMasterDetailFactory;
import com.lansatra.mc.core.misc.MCColor;
import com.lansatra.mc.core.misc.ui.OnePageWizardDialog;
import com.lansatra.mc.core.model.fields.Field;
import com.lansatra.mc.core.ui.fields.FieldTableViewer;
import com.lansatra.mc.flightrecorder.spi.IRetriever;
import com.lansatra.mc.flightrecorder.ui.components.information.InformationContentProvider;
import com.lansatra.mc.flightrecorder.ui.components.inputs.InputFactory;
import com.lansatra.mc.flightrecorder.ui.components.inputs.Role;
import com.lansatra.mc.flightrecorder.ui.components.selection.BrowseForEventAttributeWizard;
import com.lansatra.mc.flightrecorder.ui.components.selection.EventTypeDescriptorRepository;
import com.lansatra.mc.flightrecorder.ui.messages.internal.Messages;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;

final class DialMasterDetailFactory implements IMasterDetailFactory {
	/**
	 * Key of the animation boolean input; createAnimated uses it, and classes in the same package
	 * can read it.
	 */
	final static String ANIMATED = "animated"; //$NON-NLS-1$

	private final IServiceLocator m_serviceLocator;
	/**
	 * Holds both the dial descriptors and the event type base that limits which attributes can be
	 * picked.
	 */
	private final DialDescriptorRepository m_configuration;

	public DialMasterDetailFactory(IServiceLocator serviceLocator,
			DialDescriptorRepository configuration) {
		m_serviceLocator = serviceLocator;
		m_configuration = configuration;
	}

	public IInput createDetailBaseInput(Shell shell) {
		IInput eventTypeInput = InputFactory.createEventTypeInput(m_serviceLocator);
		eventTypeInput.addStatusListener(new IStatusListener() {
			public void onChange(IStatus status) {
				// Compared by identity with the shared constant; any other status leaves the
				// descriptors as they are. The clear is done in place on the list
				// getDialDescriptors returns.
				if (status == IInput.STATUS_SETTING_CHANGE) {
					m_configuration.getDialDescriptors().clear();
				}
			}
		});
		return eventTypeInput;
	}

	public List<IInput> createDetailInput() {
		List<IInput> list = new ArrayList<IInput>();
		// The attribute input comes first and is bound to the event type base, so only attributes
		// of the chosen event types can be picked.
		list.add(InputFactory.createAttributeWithStaticRepository(m_serviceLocator,
				m_configuration.getEventTypeDescriptorBase(), false));
		list.add(InputFactory.createName());
		list.add(InputFactory.createDescription());
		list.add(InputFactory.createAggregator());
		list.add(InputFactory.createColor());
		list.add(createAnimated());
		return list;
	}

	/**
	 * Raw List type: the caller receives the repository's List<DialDescriptor> as returned.
	 */
	public List createDetailList() {
		return m_configuration.getDialDescriptors();
	}

	public List<IInput> createMainInputs() {
		List<IInput> list = new ArrayList<IInput>();
		list.add(InputFactory.createRole(Role.INDEPENDENT));
		// Gradient inputs are added as begin value, begin color, end value, end color, so each
		// value sits next to its color.
		list.add(createGradientBeginValue());
		list.add(createGradientBeginColor());
		list.add(createGradientEndValue());
		list.add(createGradientEndColor());
		list.add(InputFactory.createUnit(false));
		list.add(InputFactory.createOperativeSetEnabled());
		return list;
	}

	public String createMasterTableTitle() {
		return Messages.DIAL_COMPONENT_MASTER_DETAIL_TITLE;
	}

	public List<Object> createNew(Shell shell) {
		EventTypeDescriptorRepository eventTypes = m_configuration.getEventTypeDescriptorBase();
		// With no event types chosen there is nothing to browse, so the user is warned and null is
		// returned, the same result as a cancelled dialog.
		if (eventTypes.getDescriptors().isEmpty()) {
			MessageDialog.openWarning(shell,
					Messages.DIAL_COMPONENT_CONFIGURATION_MISSING_EVENT_TYPE_TEXT,
					Messages.DIAL_COMPONENT_CONFIGURATION_YOU_MUST_SELECT_AN_EVENT_TYPE);
			return null;
		}
		// SWT.SINGLE asks the wizard for one attribute. The loop still converts whatever the
		// selection holds, casting each element to IRetriever.
		BrowseForEventAttributeWizard bfeaw = new BrowseForEventAttributeWizard(m_serviceLocator,
				SWT.SINGLE, false, eventTypes);
		OnePageWizardDialog dialog = new OnePageWizardDialog(shell, bfeaw);
		dialog.setWidthConstaint(800, Integer.MAX_VALUE);
		dialog.setHeightConstraint(600, 800);
		if (dialog.open() == Window.OK) {
			Object[] object = bfeaw.getSelection().toArray();
			List<Object> list = new ArrayList<Object>();
			for (int n = 0; n < object.length; n++) {
				list.add(createDialDescriptor((IRetriever) object[n]));
			}
			return list;
		}
		return null;
	}

	public StructuredViewer createTableViewer(Composite parent) {
		// A new Field array with the name and description columns is built for each viewer.
		FieldTableViewer viewer = new FieldTableViewer(createTable(parent), createFields());
		viewer.setContentProvider(new InformationContentProvider());
		viewer.setInput(getDialDescriptors());
		return viewer;
	}

	/**
	 * Only name, description and attribute identifier come from the picked retriever; every new
	 * dial starts animated, black, and with a fresh UnitDescriptor.
	 */
	private DialDescriptor createDialDescriptor(IRetriever result) {
		DialDescriptor dialDescriptor = new DialDescriptor();
		dialDescriptor.setName(result.getName());
		dialDescriptor.setDescription(result.getDescription());
		dialDescriptor.setAttributeIdentifier(result.getAttributeIdentifier());
		dialDescriptor.setAnimated(true);
		dialDescriptor.setColor(new MCColor(Color.BLACK));
		dialDescriptor.setUnit(new UnitDescriptor());
		return dialDescriptor;
	}

	/**
	 * Each gradient setting is keyed by a fixed property name: ColorInput for the two colors and
	 * DoubleInput for the two bounding values.
	 */
	private IInput createGradientEndColor() {
		return new ColorInput("gradientEndColor", Messages.DIAL_COMPONENT_GRADIENT_END_COLOR_TEXT); //$NON-NLS-1$
	}

	private IInput createGradientEndValue() {
		return new DoubleInput("gradientEndValue", Messages.DIAL_COMPONENT_GRADIENT_END_VALUE_TEXT); //$NON-NLS-1$
	}

	private IInput createGradientBeginValue() {
		return new DoubleInput("gradientBeginValue", Messages.DIAL_COMPONENT_GRADIENT_START_VALUE_TEXT); //$NON-NLS-1$
	}

	private IInput createGradientBeginColor() {
		return new ColorInput("gradientBeginColor", Messages.DIAL_COMPONENT_GRADIENT_START_COLOR_TEXT); //$NON-NLS-1$
	}

	private IInput createAnimated() {
		return new BooleanInput(ANIMATED, Messages.DIAL_COMPONENT_ANIMATE_TEXT);
	}

	private Table createTable(Composite parent) {
		// SWT.VIRTUAL creates rows on demand, and SWT.SINGLE allows one dial to be selected at a
		// time.
		return new Table(parent, SWT.VIRTUAL | SWT.FULL_SELECTION | SWT.SINGLE | SWT.BORDER
				| SWT.H_SCROLL | SWT.V_SCROLL);
	}

	private Field[] createFields() {
		return new Field[] {InformationContentProvider.FIELD_NAME,
				InformationContentProvider.FIELD_DESCRIPTION};
	}

	private List<DialDescriptor> getDialDescriptors() {
		return m_configuration.getDialDescriptors();
	}

	/**
	 * Returns null for the specific inputs rather than an empty list.
	 */
	public List<IInput> createSpecific() {
		return null;
	}

	public String createSpecificTitle() {
		return null;
	}
}
