// Stand-in for the shared UI helper plug-in's activator (outside code that no registry serves).
package com.lansatra.mc.ui;

import java.util.logging.Logger;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

/**
 * The UI helper plug-in: shared images by file name (from icons/ beside this class), a logger, an
 * in-memory preference store, the accessibility-mode switch (preference "accessibility.mode") and
 * the font and colour toolkit.
 */
public class UIPlugin {

	private static final UIPlugin INSTANCE = new UIPlugin();
	private final Logger m_logger = Logger.getLogger("com.lansatra.mc.ui"); //$NON-NLS-1$
	private final PreferenceStore m_preferences = new PreferenceStore();
	private final FontColorToolkit m_fontColorToolkit = new FontColorToolkit();
	private ImageRegistry m_images;

	private UIPlugin() {
		m_preferences.setDefault("graphics.antialiasing", true); //$NON-NLS-1$
		m_preferences.setDefault("accessibility.mode", false); //$NON-NLS-1$
	}

	public static UIPlugin getDefault() {
		return INSTANCE;
	}

	public Logger getLogger() {
		return m_logger;
	}

	public IPreferenceStore getPreferenceStore() {
		return m_preferences;
	}

	public boolean getAccessibilityMode() {
		return m_preferences.getBoolean("accessibility.mode"); //$NON-NLS-1$
	}

	public ImageDescriptor getMCImageDescriptor(String fileName) {
		java.net.URL url = UIPlugin.class.getResource("icons/" + fileName); //$NON-NLS-1$
		return url == null ? ImageDescriptor.getMissingImageDescriptor() : ImageDescriptor.createFromURL(url);
	}

	/**
	 * A shared image, created once per file name; callers must not dispose it.
	 */
	public synchronized Image getImage(String fileName) {
		if (m_images == null) {
			m_images = new ImageRegistry(Display.getDefault());
		}
		if (m_images.getDescriptor(fileName) == null) {
			m_images.put(fileName, getMCImageDescriptor(fileName));
		}
		return m_images.get(fileName);
	}

	public FontColorToolkit getFontColorToolkit() {
		return m_fontColorToolkit;
	}

	/**
	 * Colours for a text field whose filter is active, and the bold table font for matches.
	 */
	public static final class FontColorToolkit {
		private final Color m_filterForeground = new Color(0, 0, 0);
		private final Color m_filterBackground = new Color(255, 250, 190);
		private Font m_boldTableFont;

		public Color getFilterForegroundColor() {
			return m_filterForeground;
		}

		public Color getFilterBackgroundColor() {
			return m_filterBackground;
		}

		public synchronized Font getBoldTableFont() {
			if (m_boldTableFont == null) {
				Display display = Display.getDefault();
				FontData[] data = display.getSystemFont().getFontData();
				for (FontData d : data) {
					d.setStyle(d.getStyle() | SWT.BOLD);
				}
				m_boldTableFont = new Font(display, data);
			}
			return m_boldTableFont;
		}
	}
}
