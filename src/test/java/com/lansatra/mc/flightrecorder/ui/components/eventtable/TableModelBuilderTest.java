package com.lansatra.mc.flightrecorder.ui.components.eventtable;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lansatra.mc.components.ui.components.ComponentDescriptor;
import com.lansatra.mc.components.ui.services.ServiceLocator;
import com.lansatra.mc.flightrecorder.FlightRecording;
import com.lansatra.mc.flightrecorder.internal.TextFileProvider;
import com.lansatra.mc.flightrecorder.spi.IEvent;
import com.lansatra.mc.flightrecorder.spi.IView;
import com.lansatra.mc.flightrecorder.ui.common.SimpleView;
import com.lansatra.mc.flightrecorder.ui.components.column.ColumnDescriptorRepository;
import com.lansatra.mc.flightrecorder.ui.components.operativeset.model.EventToolkit;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The event table's model builder, run through the shared ViewModelBuilder on the sample recording.
 */
class TableModelBuilderTest {
	private IView m_view;
	private TableModelBuilder m_builder;
	private final List<IEvent> m_marked = new ArrayList<IEvent>();

	@BeforeEach
	void setUp() throws Exception {
		FlightRecording recording = new TextFileProvider().load(new File("example/sample.flr"));
		ComponentDescriptor cd = new ComponentDescriptor();
		cd.setName("Events");
		m_builder = new TableModelBuilder(new ServiceLocator(), new ColumnDescriptorRepository(), cd);
		m_view = recording.createView();
		m_builder.setEventView(m_view);
	}

	@AfterEach
	void tearDown() {
		for (IEvent e : m_marked) {
			EventToolkit.setPartOfOperativeSet(e, false);
		}
	}

	@SuppressWarnings("unchecked")
	private List<IEvent> rebuild() throws InterruptedException {
		CountDownLatch built = new CountDownLatch(1);
		m_builder.addObserver((o, arg) -> built.countDown());
		m_builder.scheduleRebuild();
		assertTrue(built.await(10, TimeUnit.SECONDS), "observer not notified");
		return m_builder.getModel();
	}

	@Test
	void rebuildsTheViewsEventsAndNotifies() throws Exception {
		List<IEvent> expected = new ArrayList<IEvent>();
		m_view.forEach(expected::add);
		assertTrue(expected.size() > 10);
		assertEquals(expected, rebuild());
	}

	@Test
	void operativeSetBuildsOnlyFromSetEvents() throws Exception {
		int n = 0;
		for (IEvent e : m_view) {
			if (n++ % 3 == 0) {
				EventToolkit.setPartOfOperativeSet(e, true);
				m_marked.add(e);
			}
		}
		m_builder.setOperativeSetEnabled(true);
		assertEquals(m_marked, rebuild());
		m_builder.setOperativeSetEnabled(false);
		assertEquals(n, rebuild().size());
	}

	@Test
	void capsTheRowsAtOneHundredThousandWithAMessage() throws Exception {
		rebuild();
		assertNull(m_builder.getLastBuildMessage());
		IEvent event = m_view.iterator().next();
		m_builder.setEventView(new SimpleView(() -> Stream.generate(() -> event).limit(100001).iterator()));
		assertEquals(100000, rebuild().size());
		assertNotNull(m_builder.getLastBuildMessage());
	}
}
