// Stand-in for the UI helper library's cell backdrop painter (outside code that no registry serves).
package com.lansatra.mc.ui.fields;

import com.lansatra.mc.ui.misc.MCColor;
import com.lansatra.mc.ui.model.fields.Field;

import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

/**
 * An EraseItem listener for a FieldTableViewer's table: for each unselected cell it calls
 * drawFieldBackground with the row, the cell value and the column's field.
 */
public abstract class FieldBackgroundPainter implements Listener {
	private final Field[] m_fields;
	private final double m_fullScale;
	private final int m_inset;

	/**
	 * @param fullScale
	 *            the value that fills a whole cell
	 * @param inset
	 *            pixels left free around a bar
	 */
	public FieldBackgroundPainter(Field[] fields, double fullScale, int inset) {
		m_fields = fields;
		m_fullScale = fullScale;
		m_inset = inset;
	}

	public void handleEvent(Event event) {
		if ((event.detail & SWT.SELECTED) != 0 || event.index >= m_fields.length
				|| !(event.widget.getData(FieldTableViewer.VIEWER_KEY) instanceof StructuredViewer)) {
			return;
		}
		Object element = ((TableItem) event.item).getData();
		Field field = m_fields[event.index];
		StructuredViewer viewer = (StructuredViewer) event.widget.getData(FieldTableViewer.VIEWER_KEY);
		drawFieldBackground(event, element, AbstractFieldTableContentProvider.getValue(viewer.getContentProvider(),
				element, field), field);
	}

	protected abstract void drawFieldBackground(Event event, Object element, Object columnElement, Field field);

	/**
	 * Fills the cell with the table background and a bar of value/fullScale of its width.
	 */
	protected void drawColumnPercentage(Event event, Double value, MCColor color) {
		double fraction = Math.max(0, Math.min(1, value / m_fullScale));
		java.awt.Color c = color.getAWTColor();
		Rectangle cell = ((TableItem) event.item).getBounds(event.index);
		Color old = event.gc.getBackground();
		event.gc.setBackground(((Table) event.widget).getBackground());
		event.gc.fillRectangle(cell);
		event.gc.setBackground(new Color(c.getRed(), c.getGreen(), c.getBlue()));
		event.gc.fillRectangle(cell.x + m_inset, cell.y + m_inset, (int) ((cell.width - 2 * m_inset) * fraction),
				cell.height - 2 * m_inset);
		event.gc.setBackground(old);
		event.detail &= ~SWT.BACKGROUND;
	}
}
