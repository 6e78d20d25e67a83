/*
 * Holds the root TypeFolder in a persisted Setting and files each TypeDescriptor into the folder
 * tree by the slash-separated segments of its path. Visitors are passed straight to the root
 * folder, and toString renders the tree as indented, padded text.
 */
package com.lansatra.mc.flightrecorder.ui.views.types;

import com.lansatra.mc.common.persistence.ISettingFetcher;
import com.lansatra.mc.common.persistence.PersistenceToolkit;
import com.lansatra.mc.common.persistence.Setting;
import com.lansatra.mc.flightrecorder.ui.views.types.visitor.IVisitable;
import com.lansatra.mc.flightrecorder.ui.views.types.visitor.IVisitor;

import java.util.List;

public final class TypeRespository implements IVisitable {

	private static final String ROOT_FOLDER = "rootFolder";
	private static final String LINE_BREAK = "\n";
	
	static {
		PersistenceToolkit.registerFetcher(TypeRespository.class, new ISettingFetcher<TypeRespository>() {
			public Setting getSetting(TypeRespository typeRespository) {
				return typeRespository.m_setting;
			}
		});
	}

	private final Setting m_setting = new Setting("typeRepository");

	public TypeFolder getRootFolder() {
		return (TypeFolder) m_setting.getChildObject(ROOT_FOLDER, TypeFolder.class);
	}

	public void addTypeDescriptor(TypeDescriptor typeDescriptor) {
		String path = typeDescriptor.getPath();

		int separator = -1;
		TypeFolder folder = getRootFolder();
		// Each '/' yields the prefix before it, e.g. path "a/b/c" gives "a" then "a/b", so the
		// descriptor lands two levels below the root; a path with no '/' stays in the root.
		while ((separator = path.indexOf('/', separator + 1)) >= 0) {
			folder = folder.getOrCreateFolderFromPath(path.substring(0, separator));
		}

		List<TypeDescriptor> descriptors = folder.getTypeDescriptors();
		// A descriptor already stored under the same path is only marked discovered, and the new
		// instance is dropped.
		for (TypeDescriptor td : descriptors) {
			if (td.getPath().equals(path)) {
				td.setDiscovered(true);
				return;
			}
    	}

		descriptors.add(typeDescriptor);
		typeDescriptor.setDiscovered(true);
	}

	public void accept(IVisitor visitor) {
		getRootFolder().accept(visitor);
	}
	
	@Override
	public String toString() {
		return prettyPrint("", getRootFolder(), false);
	}
	
	private String prettyPrint(String indent, TypeFolder folder, boolean description) {
		// Each nesting level adds two spaces, and descriptors sit two spaces deeper than their
		// folder's bracketed name.
		indent += "  ";
		StringBuilder builder = new StringBuilder();
		builder.append(pad(indent + "[" + folder.getName() + "]") + (description ? "|" : "") + LINE_BREAK);
		for (TypeDescriptor t : folder.getTypeDescriptors()) {
			builder.append(pad(indent + "  " + t.getName()) + (description ? "|" + t.getDescription() : "") +  LINE_BREAK);
		}
		for (TypeFolder f : folder.getFolders()) {
			builder.append(pad(prettyPrint(indent, f, description)));
		}
		return builder.toString();
	}

	private String pad(String string) {
		StringBuilder builder = new StringBuilder(string);
		// Pads to at least 60 characters so the optional column after the '|' lines up; longer
		// strings are left unchanged.
		while (builder.toString().length() < 60) {
			builder.append(' ');
		}
		return builder.toString();
	}

	static boolean first = true;
}
