/*
 * Drives TableModelBuilder directly, with an empty locator, column repository and descriptor, to
 * check the cap on row count. rebuild adds an observer that counts down a fresh latch, sets the
 * view, schedules a rebuild and waits up to ten seconds for the notification before it reads the
 * model. Observers from earlier calls stay registered, but they only count down latches that are
 * already at zero.
 */
package com.lansatra.mc.flightrecorder.ui.components.eventtable;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lansatra.mc.components.ui.components.ComponentDescriptor;
import com.lansatra.mc.components.ui.services.ServiceLocator;
import com.lansatra.mc.flightrecorder.spi.IEvent;
import com.lansatra.mc.flightrecorder.spi.IView;
import com.lansatra.mc.flightrecorder.ui.TestSupport;
import com.lansatra.mc.flightrecorder.ui.common.SimpleView;
import com.lansatra.mc.flightrecorder.ui.components.column.ColumnDescriptorRepository;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

/**
 * The event table's model builder, run through the shared ViewModelBuilder.
 */
class TableModelBuilderTest {
	private final TableModelBuilder m_builder = new TableModelBuilder(new ServiceLocator(), new ColumnDescriptorRepository(),
			new ComponentDescriptor());

	@SuppressWarnings("unchecked")
	private List<IEvent> rebuild(IView view) throws InterruptedException {
		CountDownLatch built = new CountDownLatch(1);
		// The observer is the only sign that the scheduled build has finished, since
		// scheduleRebuild does not block.
		m_builder.addObserver((o, arg) -> built.countDown());
		m_builder.setEventView(view);
		m_builder.scheduleRebuild();
		assertTrue(built.await(10, TimeUnit.SECONDS), "observer not notified");
		return m_builder.getModel();
	}

	@Test
	void capsTheRowsAtOneHundredThousandWithAMessage() throws Exception {
		IView sample = TestSupport.sample().createView();
		rebuild(sample);
		// A full sample builds without reaching the cap, so no message is left.
		assertNull(m_builder.getLastBuildMessage());
		IEvent event = sample.iterator().next();
		// One event repeated 100001 times is one more than the cap, so the model stops at 100000
		// rows and leaves a message.
		assertEquals(100000, rebuild(new SimpleView(() -> Stream.generate(() -> event).limit(100001).iterator())).size());
		assertNotNull(m_builder.getLastBuildMessage());
	}
}
