/*
 * Holds the display options of a recording graph: GC backdrop visibility, transition display,
 * tooltip verbosity and a time-format field bound to the recording. The options live in plain
 * fields that UI code reads and sets. loadDialogSettings and saveDialogSettings move them to and
 * from a settings section under one fixed key, so a section saved by one instance can restore
 * another.
 */
package com.lansatra.mc.flightrecorder.ui.components.graph;

import com.lansatra.mc.core.model.fields.Field;
import com.lansatra.mc.core.model.fields.NanosTimeSpanField;
import com.lansatra.mc.core.ui.UISettable;
import com.lansatra.mc.core.ui.fields.FieldToolkit;
import com.lansatra.mc.flightrecorder.FlightRecording;

import java.awt.Color;

import org.eclipse.jface.dialogs.IDialogSettings;

public class ChartConfig implements UISettable {

	private final static String GRAPH_SETTINGS="latency.graph.settings"; //$NON-NLS-1$
	private final static String DONT_SHOW_GC_BACKDROP="dontshowgcbackdrop"; //$NON-NLS-1$
	private final static String TOOLTIP_VERBOSITY="tooltip.verbosity"; //$NON-NLS-1$
	private final static String SHOW_TRANSITIONS="show.transitions"; //$NON-NLS-1$

	public static final int MINIMUM = 1;
	public static final int NORMAL = 2;
	public static final int FULL = 3;

	public static Field FIELD_TIME = new NanosTimeSpanField(0);
	private static Field[] FIELD_PROTOTYPES = {ChartConfig.FIELD_TIME};

	static {
		FieldToolkit.initializeFields("com.lansatra.mc.flightrecorder.ui.components.graph.fields",ChartConfig.class); //$NON-NLS-1$
	}

	private Field[] m_fields;
	private boolean m_showTransitions = false;
	private boolean m_showGCBackdrop = true;
	private int m_tooltipVerbosity = ChartConfig.NORMAL;

	public ChartConfig(FlightRecording recording) {
		// m_fields is built from FIELD_PROTOTYPES, whose only entry is the time field, and
		// getTimeFormatField depends on that field sitting at index 0.
		m_fields = FieldToolkit.instantiateFieldArray(FIELD_PROTOTYPES);
		m_fields[0].setInput(recording);
	}

	public Color getEdgeColor() {
		return Color.BLACK;
	}


	public Color getThreadBackgroundColor(int level) {
		// Levels alternate between two colours, with even levels taking EVEN_COLOR and odd ones
		// ODD_COLOR; a negative odd level such as -1 leaves a remainder of -1, so it also takes
		// ODD_COLOR.
		return (level % 2 == 0) ? GraphHelper.EVEN_COLOR.getAWTColor() : GraphHelper.ODD_COLOR.getAWTColor();
	}

	public void setGCBackdropVisible(boolean b) {
		m_showGCBackdrop = b;
	}

	public boolean isGCBackdropVisible() {
		return m_showGCBackdrop;
	}

	/**
	 * Returns the verbosity of the tooltip according to MINIMUM, NORMAL and FULL.
	 */
	public int getTooltipVerbosity() {
		return m_tooltipVerbosity;
	}

	/**
	 * Sets the verbosity of the tooltip to MINIMUM, NORMAL or FULL
	 */
	public void setTooltipVerbosity(int verbosity) {
		m_tooltipVerbosity = verbosity;
	}

	public Field getTimeFormatField() {
		return m_fields[0];
	}

	public void loadDialogSettings(IDialogSettings parentSettings) {
		if (parentSettings != null) {
			IDialogSettings s = parentSettings.getSection(GRAPH_SETTINGS);
			if (s == null) {
				s = parentSettings.addNewSection(GRAPH_SETTINGS);
			}
			FieldToolkit.fillFieldsFromDialogSettings(s, m_fields);

			// The flag is stored inverted, so a missing key, which reads as false, leaves the
			// backdrop shown.
			m_showGCBackdrop = !s.getBoolean(DONT_SHOW_GC_BACKDROP);

			m_showTransitions = s.getBoolean(SHOW_TRANSITIONS);
			try {
				// A section that lacks this key makes getInt throw NumberFormatException, which
				// the empty catch absorbs.
				m_tooltipVerbosity = s.getInt(TOOLTIP_VERBOSITY);
			} catch (NumberFormatException e) {} // Keeps the current verbosity
		}
	}

	public void saveDialogSettings(IDialogSettings parentSettings) {
		IDialogSettings s = parentSettings.getSection(GRAPH_SETTINGS);
		if (s == null) {
			s = parentSettings.addNewSection(GRAPH_SETTINGS);
		}
		FieldToolkit.fillDialogSettingsFromFields(m_fields, s);

		s.put(DONT_SHOW_GC_BACKDROP, !m_showGCBackdrop);

		s.put(TOOLTIP_VERBOSITY, m_tooltipVerbosity);

		s.put(SHOW_TRANSITIONS, m_showTransitions);
	}

	public void setShowTransitions(boolean selection) {
		m_showTransitions = selection;

	}

	public boolean getShowTransition() {
		return m_showTransitions;
	}
}
