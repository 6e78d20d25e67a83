/*
 * Supplies text, images, tooltips and fonts for the event type tree, handling TypeFolder and
 * TypeDescriptor elements and returning null for anything else. Descriptor images come from the
 * ColorProvider keyed by type path, and a bold font marks elements the MatchingVisitor accepts
 * while a filter is active.
 */
package com.lansatra.mc.flightrecorder.ui.views.types;

import com.lansatra.mc.flightrecorder.ui.views.types.visitor.IVisitable;
import com.lansatra.mc.flightrecorder.ui.views.types.visitor.MatchingVisitor;
import com.lansatra.mc.ui.UIPlugin;
import com.lansatra.mc.ui.misc.ColorProvider;
import com.lansatra.mc.ui.misc.IToolTipTextProvider;

import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.IFontProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;

final class TypeLabelProvider extends LabelProvider implements IToolTipTextProvider, IFontProvider {
	private final ColorProvider m_colorProvider;
	private final MatchingVisitor m_matchingVisitor;
	
	public TypeLabelProvider(ColorProvider colorProvider, MatchingVisitor matchingVisitor) {
		m_colorProvider = colorProvider;
		m_matchingVisitor = matchingVisitor;
	}
	
	@Override
	public void dispose() {
		// The color provider passed in is owned by this provider, so disposing the label provider
		// also disposes it.
		m_colorProvider.dispose();
	}

	public Image getImage(Object element) {
		if (element instanceof TypeFolder) {
			return UIPlugin.getDefault().getImage("fldr_obj.gif");
		} else if (element instanceof TypeDescriptor) {
			TypeDescriptor td = (TypeDescriptor) element;
			// The descriptor's color is registered under its path on each call, before the image
			// for that path is requested.
			m_colorProvider.registerColor(td.getPath(), ((TypeDescriptor) element).getColor());
			return m_colorProvider.getImage(td.getPath());
		} else {
			return null;
		}
	}

	public String getToolTipText(Object element) {
		String description = getDescriptionText(element);
		// A null or empty description falls back to the label text.
		if (description == null || description.length() == 0) {
			return getText(element);
		} else {
			return description;
		}
	}
	
	private String getDescriptionText(Object element) {
		if (element instanceof TypeFolder) {
			return ((TypeFolder)element).getDescription();
		} else if (element instanceof TypeDescriptor) {
			return ((TypeDescriptor)element).getDescription();
		} else {
			return null;
		}
	}

	public String getText(Object element) {
		if (element instanceof TypeFolder) {
			return ((TypeFolder) element).getName();
		} else if (element instanceof TypeDescriptor) {
			return ((TypeDescriptor) element).getName();
		} else {
			return null;
		}
	}
	
	public void addCheckStateListener(ICheckStateListener listener) {
	}
	
	public Font getFont(Object element) {
		// Bold is used only while a filter is applied (getMatchAll is false) and the element
		// matches; the cast means every element passed here must be an IVisitable.
		if (m_matchingVisitor.getMatchAll() == false && m_matchingVisitor.isMatch((IVisitable) element)) {
			return UIPlugin.getDefault().getFontColorToolkit().getBoldTableFont();
		}
		return null;
	}

}
