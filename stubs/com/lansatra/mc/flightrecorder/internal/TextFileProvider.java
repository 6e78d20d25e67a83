// Stand-in for the recording parser's file loader: reads the plain text recording format of README ("The recording file format").
package com.lansatra.mc.flightrecorder.internal;

import com.lansatra.mc.flightrecorder.FlightRecording;
import com.lansatra.mc.flightrecorder.spi.FileProvider;
import com.lansatra.mc.flightrecorder.spi.IEvent;
import com.lansatra.mc.flightrecorder.spi.IProducer;

import java.awt.Color;
import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.InterruptedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.zip.ZipInputStream;

public class TextFileProvider implements FileProvider {

	@Override
	public FlightRecording load(File file, Predicate<IEvent> filter, Status status) throws IOException {
		try (InputStream in = new BufferedInputStream(new FileInputStream(file))) {
			in.mark(2);
			boolean zip = in.read() == 'P' && in.read() == 'K';
			in.reset();
			InputStream text = in;
			if (zip) {
				ZipInputStream zipIn = new ZipInputStream(in);
				if (zipIn.getNextEntry() == null) {
					throw new IOException("No entry in " + file); //$NON-NLS-1$
				}
				text = zipIn;
			}
			return read(new BufferedReader(new InputStreamReader(text, StandardCharsets.UTF_8)), filter, status);
		}
	}

	private FlightRecording read(BufferedReader reader, Predicate<IEvent> filter, Status status) throws IOException {
		List<IProducer> producers = new ArrayList<>();
		Map<String, EventType> types = new LinkedHashMap<>();
		List<IEvent> events = new ArrayList<>();
		List<IEvent> broken = new ArrayList<>();
		Producer producer = null;
		EventType type = null;
		int number = 0;
		int read = 0;
		for (String line = reader.readLine(); line != null; line = reader.readLine()) {
			number++;
			if (status != null && status.isAborted()) {
				throw new InterruptedIOException("Loading aborted at line " + number); //$NON-NLS-1$
			} else if (status != null && number % 10000 == 0) {
				status.writeProgress(number + " lines read"); //$NON-NLS-1$
			}
			if (line.isBlank() || line.startsWith("#")) { //$NON-NLS-1$
				continue;
			}
			String[] v = line.split("\\|", -1); //$NON-NLS-1$
			for (int i = 0; i < v.length; i++) {
				v[i] = v[i].trim();
			}
			try {
				switch (v[0]) {
				case "folder": //$NON-NLS-1$
					PathDescriptorRepository.getDefault().setName(v[1], v[2]);
					break;
				case "producer": //$NON-NLS-1$
					producer = new Producer(v[1]);
					producers.add(producer);
					break;
				case "type": //$NON-NLS-1$
					type = types.get(v[1]);
					if (type == null) {
						type = new EventType(v[1], v[2], Color.decode(v[3]), Integer.parseInt(v[4]), v[5]);
						types.put(v[1], type);
					}
					producer.m_eventTypes.add(type);
					break;
				case "field": //$NON-NLS-1$
					type.addField(v[1], v[2], v[3], v[4], v.length > 5 && "relational".equals(v[5])); //$NON-NLS-1$
					break;
				case "event": //$NON-NLS-1$
				case "broken": //$NON-NLS-1$
					EventType eventType = types.get(v[1]);
					if (eventType == null) {
						throw new IOException("Line " + number + ": unknown event type " + v[1]); //$NON-NLS-1$ //$NON-NLS-2$
					}
					Object[] values = new Object[Math.max(0, Math.min(v.length - 4, eventType.getOwnFieldCount()))];
					for (int i = 0; i < values.length; i++) {
						values[i] = parse(eventType.getContentType(i), v[i + 4]);
					}
					Event event = new Event(eventType, Long.parseLong(v[2]), Long.parseLong(v[3]), values);
					read += v[0].equals("event") ? 1 : 0; //$NON-NLS-1$
					if (v[0].equals("event") && (filter == null || filter.test(event))) { //$NON-NLS-1$
						events.add(event);
						eventType.m_eventCount++;
					} else if (!v[0].equals("event")) { //$NON-NLS-1$
						broken.add(event);
					}
					break;
				default:
					throw new IOException("Line " + number + ": unknown record " + v[0]); //$NON-NLS-1$ //$NON-NLS-2$
				}
			} catch (RuntimeException e) {
				throw new IOException("Line " + number + ": " + e, e); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
		if (status != null) {
			status.writeLog("Kept " + events.size() + " of " + read + " events"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
		return new FlightRecording(producers, new ArrayList<>(types.values()), events, broken);
	}

	private static Object parse(String contentType, String text) {
		if (text.isEmpty()) {
			return null;
		} else if ("percentage".equals(contentType)) { //$NON-NLS-1$
			return Double.valueOf(text);
		}
		return Field.NUMERIC.contains(contentType) ? Long.valueOf(text) : text;
	}
}
