/*
 * Opens a file as a zip archive when constructed and estimates how many events its first entry
 * holds by dividing an estimated uncompressed size by a fixed average event size. The size comes
 * from the entry's recorded size, else its compressed size doubled, else the archive file's length
 * doubled. When none of these is known, or the archive has no entries, the estimate is -1. The
 * archive stays open until close is called.
 */
package com.lansatra.mc.flightrecorder.ui.filtering;

import com.lansatra.mc.common.io.IOToolkit;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

public class ZipInspector {
	public final static int UNZIP_BUFFER_SIZE = 308224;
	public final static double COMPRESSION_RATIO = 2.0;
	public final static long AVERAGE_EVENT_SIZE_IN_BYTES = 75;
	public final static long EVENT_COUNT_UNKNOWN_AFTER_INSPECTION = -1;
	private final ZipFile m_zipFile;
	private final File m_file;

	public ZipInspector(File file) throws ZipException, IOException {
		m_file = file;
		m_zipFile = new ZipFile(file);
	}

	/**
	 * Returns the first entry of the archive, or null if the archive has no
	 * entries.
	 */
	public ZipEntry getDataFile() {
		Enumeration<? extends ZipEntry> entries = m_zipFile.entries();
		if (entries.hasMoreElements()) {
			return entries.nextElement();
		}
		return null;
	}

	public ZipFile getZipFile() {
		return m_zipFile;
	}

	public long getLatencyEventCountApproximation() {
		ZipEntry dataFile = getDataFile();
		if (dataFile != null) {
			long uncompressedSize = dataFile.getSize();
			if (uncompressedSize == -1 && dataFile.getCompressedSize() != -1) {
				// For example, an entry with no recorded size but 1500 compressed bytes is taken
				// as 3000 bytes, which gives 3000 / 75 = 40 events.
				uncompressedSize = (long) ((double) dataFile.getCompressedSize() * COMPRESSION_RATIO);
			}
			if (uncompressedSize == -1 && m_file.length() != 0) {
				uncompressedSize = (long) ((double) m_file.length() * COMPRESSION_RATIO);
			}
			if (uncompressedSize != -1) {
				return uncompressedSize / AVERAGE_EVENT_SIZE_IN_BYTES;
			}
		}
		return EVENT_COUNT_UNKNOWN_AFTER_INSPECTION;
	}

	public void close() throws IOException {
		IOToolkit.closeSilently(m_zipFile);
	}
}
