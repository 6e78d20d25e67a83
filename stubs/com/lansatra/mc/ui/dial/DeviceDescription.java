// Stand-in for the UI helper library's dial value formatting (outside code that no registry serves).
package com.lansatra.mc.ui.dial;

import java.text.DecimalFormat;

/**
 * How a dial (or a field) writes its values: as a percentage of a fraction, as bytes, as a
 * nanosecond time span or in plain/scientific notation.
 */
public final class DeviceDescription {
	private static final String[] BYTES = {"B", "KiB", "MiB", "GiB", "TiB"}; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
	private static final String[] NANOS = {"ns", "\u00b5s", "ms", "s"}; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	private final String m_identifier;

	DeviceDescription(String identifier) {
		m_identifier = identifier;
	}

	public String format(double value) {
		switch (m_identifier) {
		case "percentage": //$NON-NLS-1$
			return new DecimalFormat("0.#").format(value * 100) + " %"; //$NON-NLS-1$ //$NON-NLS-2$
		case "bytes": //$NON-NLS-1$
			return scaled(value, 1024, BYTES);
		case "time.span.ns": //$NON-NLS-1$
			return scaled(value, 1000, NANOS);
		default:
			double abs = Math.abs(value);
			return new DecimalFormat(abs == 0 || (abs >= 0.001 && abs < 1e6) ? "#,##0.###" : "0.###E0").format(value); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	private static String scaled(double value, int step, String[] units) {
		int n = 0;
		while (Math.abs(value) >= step && n < units.length - 1) {
			value /= step;
			n++;
		}
		return new DecimalFormat(n == 0 ? "#,##0" : "#,##0.##").format(value) + " " + units[n]; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}
}
