package com.lansatra.mc.flightrecorder.ui.components.range;

import com.lansatra.mc.components.ui.components.UIScope;
import com.lansatra.mc.flightrecorder.spi.ITimeRange;

/**
 * Links a component to the selected range it shares with the other components of its scope. The
 * owner starts at its initial range, which is not sent to the others.
 */
public class RangeController {
	private final UIScope m_scope;
	private final INavigatorSelectionChangeListener m_owner;

	public RangeController(UIScope scope, INavigatorSelectionChangeListener owner, ITimeRange initialRange) {
		m_scope = scope;
		m_owner = owner;
	}

	/**
	 * A range the owner picked. With notify, the other range listeners of the scope and of the
	 * scopes below it get it.
	 */
	public void setRange(ITimeRange range, boolean notify) {
		if (notify && m_scope != null) {
			for (INavigatorSelectionChangeListener listener : m_scope.getCompatiblesWithChildren(INavigatorSelectionChangeListener.class)) {
				if (listener != m_owner) {
					listener.onChange(range.getStartTimestamp(), range.getEndTimestamp());
				}
			}
		}
	}
}
