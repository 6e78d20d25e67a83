/*
 * Models one folder in a tree of event types, keeping its name, description, expanded flag, child
 * folders and type descriptors as children of a persisted Setting rather than in fields. The
 * static block registers a fetcher so PersistenceToolkit can reach that private Setting. Folders
 * are found or added through getOrCreateFolderFromPath, and getChildren gives a viewer only the
 * branches that lead to a discovered descriptor.
 */
package com.lansatra.mc.flightrecorder.ui.views.types;

import com.lansatra.mc.common.persistence.ISettingFetcher;
import com.lansatra.mc.common.persistence.PersistenceToolkit;
import com.lansatra.mc.common.persistence.Setting;
import com.lansatra.mc.common.persistence.Type;
import com.lansatra.mc.flightrecorder.EventAppearance;
import com.lansatra.mc.flightrecorder.ui.messages.internal.Messages;
import com.lansatra.mc.flightrecorder.ui.views.types.visitor.IVisitable;
import com.lansatra.mc.flightrecorder.ui.views.types.visitor.IVisitor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class TypeFolder implements IVisitable {
	private static final String FOLDERS = "folders";
	public static final String EXPANDED = "expanded";
	private static final String TYPE_DESCRIPTORS = "typeDescriptors";
	private static final String NAME = "name";
	private static final String DESCRIPTION = "description";
	
	static {
		// Runs once when the class loads; this fetcher is the persistence toolkit's route to the
		// private m_setting.
		PersistenceToolkit.registerFetcher(TypeFolder.class, new ISettingFetcher<TypeFolder>() {
			public Setting getSetting(TypeFolder typeFolder) {
				return typeFolder.m_setting;
			}
		});
	}
	
	
	private final Setting m_setting = new Setting("folder");
	
	public TypeFolder() {
		this(Messages.EVENT_TYPES_VIEW_DEFAULT_FOLDER_NAME_TEXT);
	}

	public TypeFolder(String name) {
		setName(name);
	}

	public List<TypeDescriptor> getTypeDescriptors() {
		return (List<TypeDescriptor>) m_setting.getChildObject(TYPE_DESCRIPTORS, new Type(List.class, new Type(TypeDescriptor.class)));
	}
	
	public List<TypeFolder> getFolders() {
		return (List<TypeFolder>) m_setting.getChildObject(FOLDERS, new Type(List.class, new Type(TypeFolder.class)));
	}
	
	public String getName() {
		return (String) m_setting.getChildObject(NAME, String.class);
	}
	
	public void setName(String name) {
		m_setting.setChildObject(NAME, name);
	}

	public String getDescription() {
		return (String) m_setting.getChildObject(DESCRIPTION, String.class);
	}
	
	public void setDescription(String description) {
		m_setting.setChildObject(DESCRIPTION, description);
	}
	
	public void setExpanded(boolean expanded) {
		m_setting.setChildObject(EXPANDED, expanded);
	}
	
	public boolean getExpanded() {
		// Comparing against Boolean.TRUE makes a missing or null value read as collapsed.
		return Boolean.TRUE.equals(m_setting.getChildObject(EXPANDED, Boolean.class));
	}

	/**
	 * Matches an existing child by the segment name derived from the path and returns the first
	 * hit; otherwise it creates, appends and returns a new folder, so repeated calls with the same
	 * path reuse one folder.
	 */
	public TypeFolder getOrCreateFolderFromPath(String path) {
		String name = EventAppearance.getHumanSegmentName(path);
		for (TypeFolder folder : getFolders()) {
			if (name.equals(folder.getName())) {
				return folder;
			}
		}

		TypeFolder newFolder = new TypeFolder(name);
		// Only the folder with the Java application name starts expanded; every other new folder
		// is left unexpanded.
		if (Messages.TYPE_FOLDER_JAVA_APPLICATION.equals(name)) {
			newFolder.setExpanded(true);
		}
		getFolders().add(newFolder);
		return newFolder;
	}

	/**
	 * Folders are listed before descriptors; a folder appears only if some descendant is
	 * discovered, and the returned list cannot be modified.
	 */
	public List<IVisitable> getChildren() {
		ArrayList<IVisitable> list = new ArrayList<IVisitable>();
		for (TypeFolder folder : getFolders()) {
			if (folder.hasDiscoveredTypeDescriptor()) {
				list.add(folder);
			}
		}
		for (TypeDescriptor desc : getTypeDescriptors()) {
			if (desc.getDiscovered()) {
				list.add(desc);
			}
		}
		return Collections.unmodifiableList(list);
	}

	/**
	 * Depth-first search that stops at the first discovered descriptor found in this folder or any
	 * nested one.
	 */
	private boolean hasDiscoveredTypeDescriptor() {
		for (TypeFolder folder : getFolders()) {
			if (folder.hasDiscoveredTypeDescriptor()) {
				return true;
			}
		}
		for (TypeDescriptor desc : getTypeDescriptors()) {
			if (desc.getDiscovered()) {
				return true;
			}
		}
		return false;
	}

	public void accept(IVisitor visitor) {
		visitor.visit(this);
	}
}
