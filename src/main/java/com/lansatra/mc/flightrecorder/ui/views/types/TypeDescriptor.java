/*
 * Stores a type's path, color, name, description, activated flag and discovered flag as keyed
 * child objects of a single Setting, so every getter and setter reads or writes that one object. A
 * static initializer registers a fetcher with PersistenceToolkit that returns an instance's
 * Setting, letting persistence code reach this state. The class is visitable, handing itself to
 * any visitor.
 */
package com.lansatra.mc.flightrecorder.ui.views.types;

import com.lansatra.mc.common.persistence.ISettingFetcher;
import com.lansatra.mc.common.persistence.PersistenceToolkit;
import com.lansatra.mc.common.persistence.Setting;
import com.lansatra.mc.flightrecorder.ui.views.types.visitor.IVisitable;
import com.lansatra.mc.flightrecorder.ui.views.types.visitor.IVisitor;
import com.lansatra.mc.ui.misc.MCColor;

public final class TypeDescriptor implements IVisitable {
	private static final String DISCOVERED = "discovered";
	final static String DESCRIPTION = "description";
	final static String NAME = "name";
	final static String COLOR = "color";
	final static String ACTIVATED = "activated";
	final static String PATH = "path";
	/**
	 * All properties live here, so persisting this Setting captures the whole descriptor.
	 */
	private final Setting m_setting = new Setting("typeDescriptor");

	static {
		// Runs once when the class loads, before any instance can be handed to the toolkit.
		PersistenceToolkit
				.registerFetcher(TypeDescriptor.class,
						new ISettingFetcher<TypeDescriptor>() {

							@Override
							public Setting getSetting(TypeDescriptor typeDescriptor) {
								return typeDescriptor.m_setting;
							}
						});
	}

	public void setPath(String path) {
		m_setting.setChildObject(PATH, path);
	}

	public String getPath() {
		return (String) m_setting.getChildObject(PATH, String.class);
	}

	public MCColor getColor() {
		return (MCColor) m_setting.getChildObject(COLOR, MCColor.class);
	}

	public void setColor(MCColor color) {
		m_setting.setChildObject(COLOR, color);
	}

	public void setName(String name) {
		m_setting.setChildObject(NAME, name);
	}

	public void setDescription(String description) {
		m_setting.setChildObject(DESCRIPTION, description);
	}

	public String getDescription() {
		return (String) m_setting.getChildObject(DESCRIPTION, String.class);
	}

	public boolean isChecked() {

		// Reads the flag written by setChecked under the ACTIVATED key.
		return (Boolean) m_setting.getChildObject(ACTIVATED, Boolean.class);
	}

	/**
	 * Always false, so a checkbox view never shows this descriptor as partly checked.
	 */
	public boolean isGreyed() {
		return false;
	}

	public void setChecked(boolean checked) {
		m_setting.setChildObject(ACTIVATED, checked);
	}

	public String getName() {
		return (String) m_setting.getChildObject(NAME, String.class);
	}

	public void setDiscovered(boolean discovered) {
		m_setting.setChildObject(DISCOVERED, discovered);

	}

	public boolean getDiscovered() {
		return (Boolean) m_setting.getChildObject(DISCOVERED, Boolean.class);
	}

	@Override
	public void accept(IVisitor visitor) {
		// Double dispatch lets the visitor pick its TypeDescriptor overload.
		visitor.visit(this);

	}

}
