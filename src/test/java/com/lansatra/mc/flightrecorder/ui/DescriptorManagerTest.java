package com.lansatra.mc.flightrecorder.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.lansatra.mc.flightrecorder.FlightRecording;
import com.lansatra.mc.flightrecorder.spi.IEvent;
import com.lansatra.mc.flightrecorder.spi.IView;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class DescriptorManagerTest {

	@BeforeAll
	static void setUpRegistry() {
		// An element without its class attribute.
		TestSupport.add(TestSupport.registry(), "test", new ByteArrayInputStream(("<plugin><extension point=\"" //$NON-NLS-1$ //$NON-NLS-2$
				+ DescriptorManager.FLIGHT_RECORDING_EXTENSION_POINT_ID
				+ "\"><recording editorId=\"e\" fileExtension=\"bad\"/></extension></plugin>") //$NON-NLS-1$
						.getBytes(StandardCharsets.UTF_8)));
	}

	@Test
	void findsTheDescriptorBySuffixAndLoadsTheSampleRecording() throws Exception {
		FlightRecordingDescriptor descriptor = new DescriptorManager().getFlightRecordingDescriptor("example/sample.flr"); //$NON-NLS-1$
		assertNotNull(descriptor);
		FlightRecording recording = descriptor.createFileProvider().load(new File("example/sample.flr")); //$NON-NLS-1$
		assertEquals(3, recording.getProducers().size());
		IView view = recording.createView();
		int count = 0;
		for (IEvent event : view) {
			count++;
		}
		assertEquals(recording.getEventTypes().stream().mapToInt(t -> t.getEventCount()).sum(), count);
		assertEquals(2, recording.getBrokenEvents().size());
	}

	@Test
	void leavesOutIncompleteElementsAndReturnsNullWithoutMatch() {
		DescriptorManager manager = new DescriptorManager();
		List<FlightRecordingDescriptor> descriptors = manager.getFlightRecordingDescriptors();
		assertEquals(1, descriptors.size());
		assertEquals("flr", descriptors.get(0).getFileExtension()); //$NON-NLS-1$
		assertNull(manager.getFlightRecordingDescriptor("recording.bad")); //$NON-NLS-1$
		assertNull(manager.getFlightRecordingDescriptor("recording.txt")); //$NON-NLS-1$
	}
}
