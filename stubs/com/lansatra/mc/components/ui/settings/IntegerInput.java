// Stand-in for the component framework: an integer field with a range, storing an Integer.
package com.lansatra.mc.components.ui.settings;

public class IntegerInput extends DoubleInput {
	private final int m_min;
	private final int m_max;

	public IntegerInput(String key, String label, int min, int max) {
		super(key, label);
		m_min = min;
		m_max = max;
	}

	@Override
	protected Object parse(String text) {
		int v;
		try {
			v = Integer.parseInt(text);
		} catch (NumberFormatException e) {
			throw new NumberFormatException("not an integer"); //$NON-NLS-1$
		}
		if (v < m_min || v > m_max) {
			throw new NumberFormatException(v < m_min ? "must be at least " + m_min : "must be at most " + m_max); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return v;
	}
}
