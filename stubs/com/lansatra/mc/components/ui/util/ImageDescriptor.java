// Stand-in for the component framework: a persisted reference to a user-chosen image file.
package com.lansatra.mc.components.ui.util;

import java.io.File;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

import com.lansatra.mc.common.persistence.ISettingFetcher;
import com.lansatra.mc.common.persistence.PersistenceToolkit;
import com.lansatra.mc.common.persistence.Setting;

public final class ImageDescriptor {
	private static final String PATH = "path"; //$NON-NLS-1$

	static {
		PersistenceToolkit.registerFetcher(ImageDescriptor.class, new ISettingFetcher<ImageDescriptor>() {
			@Override
			public Setting getSetting(ImageDescriptor image) {
				return image.m_setting;
			}
		});
	}

	private final Setting m_setting = new Setting("image"); //$NON-NLS-1$

	public ImageDescriptor() {
	}

	public ImageDescriptor(String path) {
		m_setting.setChildObject(PATH, path);
	}

	public String getPath() {
		return (String) m_setting.getChildObject(PATH, String.class);
	}

	/** A new image from the file, which the caller disposes; null if there is no readable file. */
	public Image createImage(Display display) {
		String path = getPath();
		if (path == null || !new File(path).isFile()) {
			return null;
		}
		try {
			return new Image(display, path);
		} catch (RuntimeException e) {
			return null;
		}
	}
}
