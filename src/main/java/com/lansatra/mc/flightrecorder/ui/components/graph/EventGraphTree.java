package com.lansatra.mc.flightrecorder.ui.components.graph;

import com.lansatra.mc.flightrecorder.spi.IRange;
import com.lansatra.mc.flightrecorder.ui.components.graph.renderer.ObjectLocator;
import com.lansatra.mc.flightrecorder.ui.components.graph.renderer.RenderingComponent;
import com.lansatra.mc.flightrecorder.ui.components.graph.uimodel.UIGarbageCollector;
import com.lansatra.mc.flightrecorder.ui.components.graph.uimodel.UILevelInstance;
import com.lansatra.mc.flightrecorder.ui.components.graph.uimodel.UIModel;
import com.lansatra.mc.flightrecorder.ui.components.graph.uimodel.UIProducer;
import com.lansatra.mc.flightrecorder.ui.components.graph.uimodel.VisibilityVisitor;
import com.lansatra.mc.flightrecorder.ui.components.graph.uimodel.Visitable;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.swt.graphics.Point;

/**
 * The rows of the thread graph, drawn with AWT: the garbage collection track, then each producer
 * with its threads. A name column {@link #leftColumnWidth} wide holds the labels; right of it each
 * thread row shows its levels as bands over the selected range. Coordinates are those of the
 * whole tree; the canvas shows it from the clip start down.
 */
public class EventGraphTree {
	private static final int MINIMUM_ROW_HEIGHT = 10;
	private static final int INDENT = 14;
	private static final Color[] ROW_COLORS = {new Color(252, 252, 252), new Color(238, 242, 248)};
	private static final Color SELECTED_ROW_COLOR = new Color(196, 212, 240);
	public int leftColumnWidth = 180;
	private final RenderingComponent m_renderer;
	private final LabelDrawer m_labelDrawer = new LabelDrawer();
	private final List<TreeNodeWrapper> m_roots = new ArrayList<TreeNodeWrapper>();
	private final List<TreeNodeWrapper> m_rows = new ArrayList<TreeNodeWrapper>();
	private final Set<String> m_selected = new HashSet<String>();
	private String m_anchor;
	private TreeLeafFilter m_filter;
	private TransitionDrawer m_transitionDrawer;
	private UIModel m_model;
	private int m_rowHeight = 24;
	private int m_width;
	private int m_height;
	private int m_clipStart;

	public EventGraphTree(RenderingComponent renderer) {
		m_renderer = renderer;
	}

	/** Builds the rows of the levels and threads the visibility visitor lets through. */
	public void setData(UIModel model, VisibilityVisitor visibility) {
		m_model = model;
		m_roots.clear();
		UIGarbageCollector gc = model.getUIComponents().getGarbageCollector();
		if (gc.isVisible()) {
			TreeNodeWrapper node = new TreeNodeWrapper(gc.getName(), gc, 0);
			node.m_levels.add(gc);
			m_roots.add(node);
		}
		for (UIProducer producer : model.getProducers()) {
			TreeNodeWrapper p = new TreeNodeWrapper(producer.getName(), producer, 0);
			for (Map.Entry<String, List<UILevelInstance>> thread : model.getThreadLevels(producer).entrySet()) {
				TreeNodeWrapper t = new TreeNodeWrapper(thread.getKey(), p, 1);
				for (UILevelInstance level : thread.getValue()) {
					if (level.accept(visibility)) {
						t.m_levels.add(level);
					}
				}
				if (!t.m_levels.isEmpty()) {
					p.m_children.add(t);
				}
			}
			if (!p.m_children.isEmpty()) {
				m_roots.add(p);
			}
		}
		layoutRows();
	}

	/** The shown rows in order, and each level's band in the object locator. */
	private void layoutRows() {
		m_rows.clear();
		for (TreeNodeWrapper root : m_roots) {
			List<TreeNodeWrapper> children = new ArrayList<TreeNodeWrapper>();
			for (TreeNodeWrapper child : root.m_children) {
				if (m_filter == null || m_filter.accept(child)) {
					children.add(child);
				}
			}
			if (root.m_children.isEmpty() || !children.isEmpty()) {
				m_rows.add(root);
				if (isExpanded(root)) {
					m_rows.addAll(children);
				}
			}
		}
		ObjectLocator locator = m_renderer.getObjectLocator();
		locator.reset(m_rows.size() * m_rowHeight);
		for (int i = 0; i < m_rows.size(); i++) {
			m_renderer.locate(m_rows.get(i).m_levels, i * m_rowHeight, m_rowHeight);
		}
	}

	private static boolean isExpanded(TreeNodeWrapper node) {
		return node.m_data instanceof UIProducer && ((UIProducer) node.m_data).isExpanded();
	}

	private static String key(TreeNodeWrapper node) {
		return node.m_depth == 0 ? node.m_name : ((TreeNodeWrapper) node.m_data).m_name + '\n' + node.m_name;
	}

	public void expandAll() {
		for (TreeNodeWrapper root : m_roots) {
			if (root.m_data instanceof UIProducer) {
				((UIProducer) root.m_data).setExpanded(true);
			}
		}
		layoutRows();
	}

	public void setFilter(TreeLeafFilter filter) {
		m_filter = filter;
		layoutRows();
	}

	public void setTransitionDrawer(TransitionDrawer drawer) {
		m_transitionDrawer = drawer;
	}

	public LabelDrawer getLabelDrawer() {
		return m_labelDrawer;
	}

	public int getLeftColumnWidth() {
		return leftColumnWidth;
	}

	public int getMinimumRowHeight() {
		return MINIMUM_ROW_HEIGHT;
	}

	public int getRowHeight() {
		return m_rowHeight;
	}

	public void setRowHeight(int height) {
		m_rowHeight = Math.max(MINIMUM_ROW_HEIGHT, height);
		layoutRows();
	}

	/** The full height of the rows, at the width of the canvas. */
	public Dimension getPreferredSize() {
		return new Dimension(m_width, m_rows.size() * m_rowHeight);
	}

	public int getWidth() {
		return m_width;
	}

	void setSize(int width, int height) {
		m_width = width;
		m_height = height;
	}

	void setClipStart(int y) {
		m_clipStart = y;
	}

	public Point translateSWTCoordToSwingCoord(int x, int y) {
		return new Point(x, y + m_clipStart);
	}

	/** The level whose label is under the canvas point, or null outside the name column. */
	public Object getElementBelowMousePoint(int x, int y) {
		ObjectLocator locator = m_renderer.getObjectLocator();
		int ty = y + m_clipStart;
		return x < leftColumnWidth && ty >= 0 && ty < locator.getSize() ? locator.getObjectAt(ty) : null;
	}

	/**
	 * A click in the name column: on a producer's expander it opens or closes the producer;
	 * elsewhere it selects the row, extends the selection from the last clicked row with extend,
	 * or adds or removes the row with toggle.
	 */
	public void performClick(int x, int y, boolean extend, boolean toggle) {
		int index = (y + m_clipStart) / m_rowHeight;
		if (x >= leftColumnWidth || y + m_clipStart < 0 || index >= m_rows.size()) {
			return;
		}
		TreeNodeWrapper node = m_rows.get(index);
		String key = key(node);
		if (node.m_data instanceof UIProducer && x < (node.m_depth + 1) * INDENT) {
			UIProducer producer = (UIProducer) node.m_data;
			producer.setExpanded(!producer.isExpanded());
			layoutRows();
		} else if (toggle) {
			if (!m_selected.remove(key)) {
				m_selected.add(key);
			}
			m_anchor = key;
		} else {
			m_selected.clear();
			int from = index;
			for (int i = 0; extend && i < m_rows.size(); i++) {
				from = key(m_rows.get(i)).equals(m_anchor) ? i : from;
			}
			for (int i = Math.min(from, index); i <= Math.max(from, index); i++) {
				m_selected.add(key(m_rows.get(i)));
			}
			m_anchor = extend && from != index ? m_anchor : key;
		}
	}

	public void clearSelection() {
		m_selected.clear();
	}

	/** The levels of the selected rows that are shown; a producer row stands for its threads. */
	public List<Object> getSelectedData() {
		List<Object> data = new ArrayList<Object>();
		for (TreeNodeWrapper row : m_rows) {
			boolean producerSelected = row.m_depth > 0 && m_selected.contains(key((TreeNodeWrapper) row.m_data));
			if (m_selected.contains(key(row)) || producerSelected) {
				data.addAll(row.m_levels);
			}
		}
		for (TreeNodeWrapper root : m_roots) {
			if (m_selected.contains(key(root)) && !isExpanded(root)) {
				for (TreeNodeWrapper child : root.m_children) {
					if (m_filter == null || m_filter.accept(child)) {
						data.addAll(child.m_levels);
					}
				}
			}
		}
		return data;
	}

	/** Paints the part of the tree that the canvas shows. */
	void paint(Graphics2D g) {
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, m_width, m_height);
		if (m_model == null) {
			return;
		}
		g.translate(0, -m_clipStart);
		IRange range = m_model.getRangeManager().getSelectedRange();
		int graphWidth = m_width - leftColumnWidth;
		int first = Math.max(0, m_clipStart / m_rowHeight);
		int last = Math.min(m_rows.size(), (m_clipStart + m_height) / m_rowHeight + 1);
		for (int i = first; i < last; i++) {
			g.setColor(m_selected.contains(key(m_rows.get(i))) ? SELECTED_ROW_COLOR : ROW_COLORS[i % 2]);
			g.fillRect(0, i * m_rowHeight, m_width, m_rowHeight);
		}
		UIGarbageCollector gc = m_model.getUIComponents().getGarbageCollector();
		if (gc.isVisible()) {
			m_renderer.paintBackdrop(g, gc, range, leftColumnWidth, m_clipStart, graphWidth, m_height);
		}
		FontMetrics fm = g.getFontMetrics();
		Map<String, Integer> centers = new HashMap<String, Integer>();
		for (int i = 0; i < m_rows.size(); i++) {
			TreeNodeWrapper row = m_rows.get(i);
			int y = i * m_rowHeight;
			centers.putIfAbsent(row.m_name, y + m_rowHeight / 2);
			if (i < first || i >= last) {
				continue;
			}
			int x = row.m_depth * INDENT + 4;
			int baseline = y + (m_rowHeight + fm.getAscent() - fm.getDescent()) / 2;
			g.setColor(Color.BLACK);
			if (row.m_data instanceof UIProducer) {
				g.drawString(isExpanded(row) ? "-" : "+", x, baseline); //$NON-NLS-1$ //$NON-NLS-2$
			}
			x += INDENT;
			g.drawString(m_labelDrawer.getFormatter().format(row.m_name, fm, leftColumnWidth - x - 4), x, baseline);
			m_renderer.paintRow(g, row.m_levels, range, leftColumnWidth, y, graphWidth, m_rowHeight);
		}
		g.setColor(Color.GRAY);
		g.drawLine(leftColumnWidth - 1, m_clipStart, leftColumnWidth - 1, m_clipStart + m_height);
		if (m_transitionDrawer != null) {
			m_transitionDrawer.draw(g, centers, leftColumnWidth, graphWidth);
		}
		g.translate(0, m_clipStart);
	}
}
