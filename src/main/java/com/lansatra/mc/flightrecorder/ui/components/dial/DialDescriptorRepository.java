package com.lansatra.mc.flightrecorder.ui.components.dial;

import com.lansatra.mc.common.unit.UnitDescriptor;
import com.lansatra.mc.flightrecorder.ui.components.information.InformationDescriptorRepository;
import com.lansatra.mc.flightrecorder.ui.components.inputs.InputFactory;
import com.lansatra.mc.ui.misc.MCColor;

import java.util.List;

/**
 * The settings of a dial component: its dials (the information descriptors), the event types, the
 * unit and the gradient of the gauge, and whether the operative set may be used.
 */
public class DialDescriptorRepository extends InformationDescriptorRepository {
	@SuppressWarnings("unchecked")
	public List<DialDescriptor> getDialDescriptors() {
		return getInformationDescriptors();
	}

	public UnitDescriptor getUnit() {
		return (UnitDescriptor) getSetting().getChildObject(InputFactory.UNIT, UnitDescriptor.class);
	}

	public double getGradientBeginValue() {
		return getDouble("gradientBeginValue"); //$NON-NLS-1$
	}

	public double getGradientEndValue() {
		return getDouble("gradientEndValue"); //$NON-NLS-1$
	}

	public MCColor getGradientBeginColor() {
		return (MCColor) getSetting().getChildObject("gradientBeginColor", MCColor.class); //$NON-NLS-1$
	}

	public MCColor getGradientEndColor() {
		return (MCColor) getSetting().getChildObject("gradientEndColor", MCColor.class); //$NON-NLS-1$
	}

	/**
	 * False while never set.
	 */
	public boolean getAllowOperativeSet() {
		return Boolean.TRUE.equals(getSetting().getChildObject(InputFactory.ALLOW_OPERATIVE_SET, Boolean.class));
	}

	/** Zero while never set. */
	private double getDouble(String key) {
		Double value = (Double) getSetting().getChildObject(key, Double.class);
		return value == null ? 0 : value;
	}
}
