package com.lansatra.mc.flightrecorder.ui.filtering;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ZipInspectorTest {

	@Test
	void estimatesFromTheFirstEntryOrGivesUnknown(@TempDir File dir) throws Exception {
		File recording = new File(dir, "recording.zip"); //$NON-NLS-1$
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(recording))) {
			out.putNextEntry(new ZipEntry("recording.flr")); //$NON-NLS-1$
			out.write(new byte[7500]);
		}
		ZipInspector inspector = new ZipInspector(recording);
		assertEquals(100, inspector.getLatencyEventCountApproximation());
		inspector.close();

		File empty = new File(dir, "empty.zip"); //$NON-NLS-1$
		new ZipOutputStream(new FileOutputStream(empty)).close();
		inspector = new ZipInspector(empty);
		assertEquals(ZipInspector.EVENT_COUNT_UNKNOWN_AFTER_INSPECTION, inspector.getLatencyEventCountApproximation());
		inspector.close();
	}
}
