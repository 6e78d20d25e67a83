/*
 * Checks that a RangeController, built on a scope with an owner, sends a range set with the second
 * argument true to the scope's other listeners and not to the owner.
 */
package com.lansatra.mc.flightrecorder.ui.components.range;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.lansatra.mc.components.ui.components.UIScope;
import com.lansatra.mc.flightrecorder.util.TimeRange;

import org.junit.jupiter.api.Test;

class RangeControllerTest {
	static class Listener implements INavigatorSelectionChangeListener {
		/**
		 * Holds the last range as "start-end"; it stays null until onChange is called.
		 */
		String m_range;

		@Override
		public void onChange(long startTime, long endTime) {
			m_range = startTime + "-" + endTime;
		}
	}

	@Test
	void rangeReachesTheOtherListenersOfTheScope() {
		UIScope scope = new UIScope();
		Listener owner = new Listener();
		Listener sameScope = new Listener();
		scope.addComponent(owner);
		scope.addComponent(sameScope);
		RangeController controller = new RangeController(scope, owner, new TimeRange(0, 100));

		controller.setRange(new TimeRange(10, 20), true);
		assertEquals("10-20", sameScope.m_range);
		assertNull(owner.m_range);
	}
}
