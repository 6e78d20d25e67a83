package com.lansatra.mc.flightrecorder.ui.components.histogram;

import com.lansatra.mc.ui.fields.CommonLabelProvider;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * Label provider for histograms. Used to get images for histogram items.
 */
public class HistogramLabelProvider extends LabelProvider {

	/**
	 * Images are chosen from the item's key, not from the item itself. This provider owns the
	 * image provider and releases it in dispose.
	 */
	private final CommonLabelProvider m_imageProvider = new CommonLabelProvider();

	private final boolean m_images;

	/**
	 * @param images
	 *            false for a provider without images
	 */
	HistogramLabelProvider(boolean images) {
		m_images = images;
	}

	@Override
	public Image getImage(Object element) {
		if (m_images && element instanceof HistogramItem) {
			return m_imageProvider.getImage((((HistogramItem) element).getKey()));
		}
		return null;
	}

	/**
	 * Always null: this provider supplies images only.
	 */
	@Override
	public String getText(Object element) {

		return null;
	}

	@Override
	public void dispose() {
		m_imageProvider.dispose();
	}

}
