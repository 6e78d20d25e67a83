package com.lansatra.mc.flightrecorder.ui.components.inputs;

import com.lansatra.mc.flightrecorder.ui.messages.internal.Messages;

/**
 * How a component is wired to the others of its page. A master pushes its selection to its
 * slaves, and a slave to its slave children. Stored by the constant's name.
 */
public enum Role {
	INDEPENDENT(null, Messages.ROLE_INDEPENDENT_TEXT),
	MASTER(null, Messages.ROLE_MASTER_TEXT),
	SLAVE(MASTER, Messages.ROLE_SLAVE_TEXT),
	SLAVE_CHILD(SLAVE, Messages.ROLE_SLAVE_CHILD_TEXT);

	private final Role m_commander;
	private final String m_text;

	private Role(Role commander, String text) {
		m_commander = commander;
		m_text = text;
	}

	/**
	 * @return The role whose selection this role takes, or null.
	 */
	public Role getCommander() {
		return m_commander;
	}

	/**
	 * @return The role that takes this role's selection, or null.
	 */
	public Role getListener() {
		for (Role r : values()) {
			if (r.m_commander == this) {
				return r;
			}
		}
		return null;
	}

	public boolean listensTo(Role role) {
		return m_commander != null && m_commander == role;
	}

	public String getText() {
		return m_text;
	}

	/**
	 * @return The role stored under the name; a missing or unknown name gives INDEPENDENT.
	 */
	public static Role toRole(String name) {
		for (Role r : values()) {
			if (r.name().equals(name)) {
				return r;
			}
		}
		return INDEPENDENT;
	}
}
