package com.lansatra.mc.flightrecorder.ui.components.operativeset.model;

import com.lansatra.mc.flightrecorder.spi.IEvent;
import com.lansatra.mc.flightrecorder.spi.IEventType;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * UI marks kept beside the recording's events and types: operative-set membership, graph
 * selection and type visibility. The recording objects live as long as the recording, so marks
 * are held weakly by object.
 */
public final class EventToolkit {
	private static final Set<IEvent> OPERATIVE_SET = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<>()));
	private static final Set<IEvent> GRAPH_SELECTION = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<>()));
	private static final Set<IEventType> HIDDEN_TYPES = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<>()));

	private EventToolkit() {
	}

	public static boolean isPartOfOperativeSet(IEvent event) {
		return OPERATIVE_SET.contains(event);
	}

	public static void setPartOfOperativeSet(IEvent event, boolean part) {
		mark(OPERATIVE_SET, event, part);
	}

	public static boolean isPartOfGraphSelection(IEvent event) {
		return GRAPH_SELECTION.contains(event);
	}

	public static void setPartOfGraphSelection(IEvent event) {
		GRAPH_SELECTION.add(event);
	}

	public static void setNotPartOfGraphSelection(IEvent event) {
		GRAPH_SELECTION.remove(event);
	}

	/** Types are visible until set otherwise. */
	public static boolean isVisible(IEventType type) {
		return !HIDDEN_TYPES.contains(type);
	}

	public static void setVisible(IEventType type, boolean visible) {
		mark(HIDDEN_TYPES, type, !visible);
	}

	private static <T> void mark(Set<T> set, T object, boolean in) {
		if (in) {
			set.add(object);
		} else {
			set.remove(object);
		}
	}
}
