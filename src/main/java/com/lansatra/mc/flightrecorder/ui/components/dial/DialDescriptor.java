package com.lansatra.mc.flightrecorder.ui.components.dial;

import com.lansatra.mc.flightrecorder.ui.components.aggregators.AggregatorFactory;
import com.lansatra.mc.flightrecorder.ui.components.information.InformationDescriptor;
import com.lansatra.mc.flightrecorder.ui.components.inputs.InputFactory;
import com.lansatra.mc.ui.misc.MCColor;

/**
 * One dial: a shown attribute with the colour of its needle and whether the needle moves.
 */
public class DialDescriptor extends InformationDescriptor {
	public DialDescriptor() {
		super("dialDescriptor"); //$NON-NLS-1$
		setAggregatorIdentifier(AggregatorFactory.getDefaultAggregatorDescriptor().getIdentifier());
	}

	public boolean getAnimated() {
		return Boolean.TRUE.equals(m_setting.getChildObject(DialMasterDetailFactory.ANIMATED, Boolean.class));
	}

	public void setAnimated(boolean animated) {
		m_setting.setChildObject(DialMasterDetailFactory.ANIMATED, animated);
	}

	/**
	 * @return The needle colour, or null while never set.
	 */
	public MCColor getColor() {
		return (MCColor) m_setting.getChildObject(InputFactory.COLOR, MCColor.class);
	}

	public void setColor(MCColor color) {
		m_setting.setChildObject(InputFactory.COLOR, color);
	}
}
