// Stand-in for the unit library: the persisted unit setting of a column, dial or axis.
package com.lansatra.mc.common.unit;

import com.lansatra.mc.common.persistence.ISettingFetcher;
import com.lansatra.mc.common.persistence.PersistenceToolkit;
import com.lansatra.mc.common.persistence.Setting;

public final class UnitDescriptor {
	private static final String CONTENT_TYPE = "contentType"; //$NON-NLS-1$
	private static final String DERIVATIVE = "derivative"; //$NON-NLS-1$

	static {
		PersistenceToolkit.registerFetcher(UnitDescriptor.class, new ISettingFetcher<UnitDescriptor>() {
			@Override
			public Setting getSetting(UnitDescriptor unit) {
				return unit.m_setting;
			}
		});
	}

	private final Setting m_setting = new Setting("unit"); //$NON-NLS-1$

	/** An empty unit: content type {@link UnitLookup#UNKNOWN}, no derivative. */
	public UnitDescriptor() {
		this(UnitLookup.UNKNOWN);
	}

	/** A unit for values of one content type, e.g. an attribute's content type string. */
	public UnitDescriptor(String contentType) {
		m_setting.setChildObject(CONTENT_TYPE, contentType == null ? UnitLookup.UNKNOWN : contentType);
		m_setting.setChildObject(DERIVATIVE, Boolean.FALSE);
	}

	/** Never null. */
	public Unit getDisplayUnit() {
		return new Unit((String) m_setting.getChildObject(CONTENT_TYPE, String.class));
	}

	/** True if the rate of change per second is shown instead of the value. */
	public boolean getDerivative() {
		return Boolean.TRUE.equals(m_setting.getChildObject(DERIVATIVE, Boolean.class));
	}

}
