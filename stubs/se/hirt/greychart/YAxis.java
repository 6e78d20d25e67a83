// Stand-in for the chart engine (se.hirt.greychart): a value axis on the left or the right of the plot.
package se.hirt.greychart;

public interface YAxis {
	enum Position {
		LEFT, RIGHT
	}

	Position getPosition();

	void setTitle(String title);

	void setVisible(boolean visible);

	/** The axis takes at least this many pixels, so that charts stacked above each other line up. */
	void setMinimumWidth(int width);
}
