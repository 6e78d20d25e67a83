package com.lansatra.mc.flightrecorder.ui.views.types.visitor;

import com.lansatra.mc.flightrecorder.ui.views.types.TypeDescriptor;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks or unchecks every shown descriptor of a subtree; getChecked and getUnChecked list them by
 * their new state.
 */
public final class CheckSetter extends CheckedVisitor {
	private final boolean m_checked;

	public CheckSetter(boolean checked) {
		m_checked = checked;
	}

	@Override
	public void visit(TypeDescriptor typeDescriptor) {
		typeDescriptor.setChecked(m_checked);
		super.visit(typeDescriptor);
	}

	public List<TypeDescriptor> getUnChecked() {
		return m_checked ? new ArrayList<TypeDescriptor>() : getAll();
	}
}
