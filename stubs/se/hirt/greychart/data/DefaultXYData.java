// Stand-in for the chart engine (se.hirt.greychart): a plain point of a data series.
package se.hirt.greychart.data;

public class DefaultXYData<X, Y> implements IXYData<X, Y> {
	private final X m_x;
	private final Y m_y;

	public DefaultXYData(X x, Y y) {
		m_x = x;
		m_y = y;
	}

	@Override
	public X getX() {
		return m_x;
	}

	@Override
	public Y getY() {
		return m_y;
	}
}
