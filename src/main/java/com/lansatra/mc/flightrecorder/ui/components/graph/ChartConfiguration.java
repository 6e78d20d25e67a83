package com.lansatra.mc.flightrecorder.ui.components.graph;

import com.lansatra.mc.common.persistence.PersistenceToolkit;
import com.lansatra.mc.common.persistence.Setting;
import com.lansatra.mc.flightrecorder.ui.components.selection.EventTypeDescriptorRepository;

/**
 * The thread graph's settings, kept in the component setting "chartConfiguration". The allow flags
 * choose the header controls and are on until set otherwise; the event types are those whose
 * events the graph shows.
 */
public class ChartConfiguration {
	private final Setting m_setting = new Setting("chartConfiguration"); //$NON-NLS-1$

	static {
		PersistenceToolkit.registerFetcher(ChartConfiguration.class, c -> c.m_setting);
	}

	private boolean get(String key, boolean defaultValue) {
		Boolean b = (Boolean) m_setting.getChildObject(key, Boolean.class);
		return b == null ? defaultValue : b;
	}

	public boolean getAllowFiltering() {
		return get("allowFiltering", true); //$NON-NLS-1$
	}

	public boolean getAllowTransitions() {
		return get("allowTransitions", true); //$NON-NLS-1$
	}

	public boolean getAllowBackdrop() {
		return get("allowBackdrop", true); //$NON-NLS-1$
	}

	public boolean getAllowOperativeSet() {
		return get("allowOperativeSet", true); //$NON-NLS-1$
	}

	public boolean getShowTransition() {
		return get("showTransitions", false); //$NON-NLS-1$
	}

	public void setShowTransitions(boolean show) {
		m_setting.setChildObject("showTransitions", show); //$NON-NLS-1$
	}

	public boolean isGCBackdropVisible() {
		return get("gcBackdropVisible", true); //$NON-NLS-1$
	}

	public void setGCBackdropVisible(boolean visible) {
		m_setting.setChildObject("gcBackdropVisible", visible); //$NON-NLS-1$
	}

	public TooltipVerbosity getTooltipVerbosity() {
		TooltipVerbosity v = (TooltipVerbosity) m_setting.getChildObject("tooltipVerbosity", TooltipVerbosity.class); //$NON-NLS-1$
		return v == null ? TooltipVerbosity.NORMAL : v;
	}

	public void setTooltipVerbosity(TooltipVerbosity verbosity) {
		m_setting.setChildObject("tooltipVerbosity", verbosity); //$NON-NLS-1$
	}

	public EventTypeDescriptorRepository getEventTypes() {
		return (EventTypeDescriptorRepository) m_setting.getChildObject("eventTypes", EventTypeDescriptorRepository.class); //$NON-NLS-1$
	}
}
