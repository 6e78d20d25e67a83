// Stand-in for the UI helper library's pie viewer (outside code that no registry serves).
package com.lansatra.mc.ui.fields;

import com.lansatra.mc.ui.model.fields.Field;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Widget;

/**
 * A pie of one field's values: a slice per row with a positive number in the data field. Rows come
 * from the content provider, or, once hooked to a FieldTableViewer, are the rows that table shows.
 * Clicking a slice selects its row; selected slices are drawn outlined and pulled out.
 */
public class PieFieldViewer extends StructuredViewer {
	private final Canvas m_canvas;
	private Field m_dataField;
	private Object[] m_rows = new Object[0];
	private double[] m_values = new double[0];
	private List<Object> m_selected = new ArrayList<Object>();
	FieldTableViewer m_table;

	public PieFieldViewer(Composite parent, Field[] fields) {
		m_canvas = new Canvas(parent, SWT.DOUBLE_BUFFERED);
		m_canvas.addPaintListener(e -> paint(e.gc));
		m_canvas.addListener(SWT.MouseDown, this::click);
		hookControl(m_canvas);
	}

	public void setDataField(Field field) {
		m_dataField = field;
		refresh();
	}

	@Override
	public Control getControl() {
		return m_canvas;
	}

	@Override
	protected void inputChanged(Object input, Object oldInput) {
		refresh();
	}

	@Override
	protected void internalRefresh(Object element) {
		Object[] rows = m_table != null ? m_table.getShownElements()
				: getInput() == null || getContentProvider() == null ? new Object[0] : getSortedChildren(getRoot());
		List<Object> kept = new ArrayList<Object>();
		List<Double> values = new ArrayList<Double>();
		for (Object row : m_dataField == null ? new Object[0] : rows) {
			Object v = AbstractFieldTableContentProvider.getValue(getContentProvider(), row, m_dataField);
			if (v instanceof Number && ((Number) v).doubleValue() > 0) {
				kept.add(row);
				values.add(((Number) v).doubleValue());
			}
		}
		m_rows = kept.toArray();
		m_values = values.stream().mapToDouble(Double::doubleValue).toArray();
		m_canvas.redraw();
	}

	void highlight(List<?> elements) {
		m_selected = new ArrayList<Object>(elements);
		m_canvas.redraw();
	}

	private Rectangle pieBounds() {
		Rectangle area = m_canvas.getClientArea();
		int d = Math.max(0, Math.min(area.width, area.height) - 16);
		return new Rectangle(area.x + (area.width - d) / 2, area.y + (area.height - d) / 2, d, d);
	}

	private void paint(GC gc) {
		gc.setAntialias(SWT.ON);
		Rectangle b = pieBounds();
		double total = Arrays.stream(m_values).sum();
		double start = 90;
		for (int n = 0; n < m_rows.length; n++) {
			double arc = m_values[n] * 360 / total;
			java.awt.Color c = java.awt.Color.getHSBColor((n * 0.618034f) % 1f, 0.55f, 0.95f);
			gc.setBackground(new Color(c.getRed(), c.getGreen(), c.getBlue()));
			boolean selected = m_selected.contains(m_rows[n]);
			double mid = Math.toRadians(start + arc / 2);
			int dx = selected ? (int) (6 * Math.cos(mid)) : 0;
			int dy = selected ? (int) (-6 * Math.sin(mid)) : 0;
			int from = (int) Math.round(start);
			int span = Math.max(1, (int) Math.round(start + arc) - from);
			gc.fillArc(b.x + dx, b.y + dy, b.width, b.height, from, span);
			if (selected) {
				gc.setLineWidth(2);
				gc.drawArc(b.x + dx, b.y + dy, b.width, b.height, from, span);
				gc.setLineWidth(1);
			}
			Image image = getLabelProvider() instanceof ILabelProvider ? ((ILabelProvider) getLabelProvider()).getImage(m_rows[n]) : null;
			if (image != null && arc > 15) {
				Rectangle ib = image.getBounds();
				gc.drawImage(image, b.x + dx + b.width / 2 + (int) (b.width / 3 * Math.cos(mid)) - ib.width / 2,
						b.y + dy + b.height / 2 - (int) (b.height / 3 * Math.sin(mid)) - ib.height / 2);
			}
			start += arc;
		}
	}

	private void click(Event e) {
		Rectangle b = pieBounds();
		Point c = new Point(b.x + b.width / 2, b.y + b.height / 2);
		double dx = e.x - c.x, dy = c.y - e.y;
		if (b.width == 0 || Math.hypot(dx, dy) > b.width / 2.0) {
			return;
		}
		double angle = (Math.toDegrees(Math.atan2(dy, dx)) - 90 + 720) % 360;
		double total = Arrays.stream(m_values).sum();
		double at = 0;
		for (int n = 0; n < m_rows.length; n++) {
			at += m_values[n] * 360 / total;
			if (angle < at) {
				setSelection(new StructuredSelection(m_rows[n]));
				return;
			}
		}
	}

	@Override
	protected Widget doFindInputItem(Object element) {
		return null;
	}

	@Override
	protected Widget doFindItem(Object element) {
		return null;
	}

	@Override
	protected void doUpdateItem(Widget item, Object element, boolean fullMap) {
	}

	@Override
	protected List<?> getSelectionFromWidget() {
		return new ArrayList<Object>(m_selected);
	}

	@Override
	public void reveal(Object element) {
	}

	@Override
	protected void setSelectionToWidget(@SuppressWarnings("rawtypes") List list, boolean reveal) {
		highlight(list == null ? new ArrayList<Object>() : list);
	}
}
