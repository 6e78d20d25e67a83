package com.lansatra.mc.flightrecorder.ui.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lansatra.mc.components.ui.components.UIScope;
import com.lansatra.mc.components.ui.services.ServiceLocator;
import com.lansatra.mc.flightrecorder.FlightRecording;
import com.lansatra.mc.flightrecorder.internal.TextFileProvider;
import com.lansatra.mc.flightrecorder.spi.IEvent;
import com.lansatra.mc.flightrecorder.util.TimeRange;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

class OperativeSetServiceTest {
	@Test
	void tellsTheAwareComponentsAndGivesTheEventsOfTheRange() throws Exception {
		ServiceLocator locator = new ServiceLocator();
		FlightRecording recording = new TextFileProvider().load(new File("example/sample.flr"));
		locator.registerService(recording);
		UIScope page = new UIScope();
		locator.registerService(page);
		AtomicInteger changes = new AtomicInteger();
		new UIScope(page).addComponent((IOperativeSetAware) changes::incrementAndGet);
		OperativeSetService service = new OperativeSetService(locator.createChildService());

		service.operativeSetChanged();
		assertEquals(1, changes.get());

		TimeRange range = new TimeRange(recording.getTimeRange().getStartTimestamp() + 1_000_000_000L,
				recording.getTimeRange().getStartTimestamp() + 1_200_000_000L);
		service.setSelectedRange(range);
		int n = 0;
		for (IEvent e : service.getAllEventsInSelectedRange()) {
			assertTrue(e.getStartTimestamp() <= range.getEndTimestamp() && e.getEndTimestamp() >= range.getStartTimestamp());
			n++;
		}
		assertTrue(n > 0);
	}
}
