package com.lansatra.mc.flightrecorder.ui.components.multichart;

import com.lansatra.mc.flightrecorder.ui.components.chart.image.ChartImageModel;
import com.lansatra.mc.ui.model.fields.Field;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.LabelProviderChangedEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

/**
 * The key formatted by the key field, and the chart image of each key. A key without an image
 * is asked for once, by a label change event for it; the image comes back through addImage. At
 * most maxCount images are kept, the least recently shown are dropped first.
 */
class FieldChartLabelProvider extends LabelProvider {
	private final int m_width;
	private final int m_height;
	private final int m_maxCount;
	private final Field m_keyField;
	private final Set<Object> m_requested = new HashSet<Object>();
	private final Map<Object, Image> m_images = new LinkedHashMap<Object, Image>(16, 0.75f, true) {
		private static final long serialVersionUID = 1L;

		@Override
		protected boolean removeEldestEntry(Map.Entry<Object, Image> eldest) {
			if (size() > m_maxCount) {
				eldest.getValue().dispose();
				m_requested.remove(eldest.getKey());
				return true;
			}
			return false;
		}
	};

	public FieldChartLabelProvider(int width, int height, int maxCount, Field keyField) {
		m_width = width;
		m_height = height;
		m_maxCount = maxCount;
		m_keyField = keyField;
	}

	public int getWidth() {
		return m_width;
	}

	public int getHeight() {
		return m_height;
	}

	@Override
	public String getText(Object element) {
		return m_keyField.formatObject(element);
	}

	@Override
	public Image getImage(Object element) {
		Image image = m_images.get(element);
		if (image == null && m_requested.add(element)) {
			fireLabelProviderChanged(new LabelProviderChangedEvent(this, element));
		}
		return image;
	}

	/** On the UI thread. */
	public void addImage(Object element, java.awt.Image image) {
		Image old = m_images.put(element, new Image(Display.getCurrent(), ChartImageModel.toImageData(image)));
		if (old != null) {
			old.dispose();
		}
	}

	@Override
	public void dispose() {
		for (Image image : m_images.values()) {
			image.dispose();
		}
		m_images.clear();
		super.dispose();
	}
}
