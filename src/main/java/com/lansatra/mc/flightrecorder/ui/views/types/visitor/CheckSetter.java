package com.lansatra.mc.flightrecorder.ui.views.types.visitor;

import com.lansatra.mc.flightrecorder.ui.views.types.TypeDescriptor;
import com.lansatra.mc.flightrecorder.ui.views.types.TypeFolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks or unchecks every shown descriptor of a subtree, and lists them by their new state.
 */
public final class CheckSetter implements IVisitor {
	private final boolean m_checked;
	private final List<TypeDescriptor> m_set = new ArrayList<TypeDescriptor>();

	public CheckSetter(boolean checked) {
		m_checked = checked;
	}

	@Override
	public void visit(TypeFolder folder) {
		for (IVisitable v : folder.getChildren()) {
			v.accept(this);
		}
	}

	@Override
	public void visit(TypeDescriptor typeDescriptor) {
		typeDescriptor.setChecked(m_checked);
		m_set.add(typeDescriptor);
	}

	public List<TypeDescriptor> getChecked() {
		return m_checked ? m_set : new ArrayList<TypeDescriptor>();
	}

	public List<TypeDescriptor> getUnChecked() {
		return m_checked ? new ArrayList<TypeDescriptor>() : m_set;
	}
}
