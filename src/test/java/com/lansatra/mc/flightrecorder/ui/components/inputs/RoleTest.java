package com.lansatra.mc.flightrecorder.ui.components.inputs;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class RoleTest {
	@Test
	void masterFeedsSlaveFeedsSlaveChild() {
		assertSame(Role.SLAVE, Role.MASTER.getListener());
		assertSame(Role.SLAVE_CHILD, Role.SLAVE.getListener());
		assertNull(Role.SLAVE_CHILD.getListener());
		assertNull(Role.MASTER.getCommander());
		assertTrue(Role.SLAVE.listensTo(Role.MASTER));
		assertTrue(Role.SLAVE_CHILD.listensTo(Role.SLAVE));
		assertFalse(Role.SLAVE_CHILD.listensTo(Role.MASTER));
		assertFalse(Role.INDEPENDENT.listensTo(Role.INDEPENDENT));
		assertNull(Role.INDEPENDENT.getListener());
	}

	@Test
	void storedNameRoundTripsAndMissingIsIndependent() {
		assertSame(Role.SLAVE, Role.toRole(Role.SLAVE.name()));
		assertSame(Role.INDEPENDENT, Role.toRole(null));
	}
}
