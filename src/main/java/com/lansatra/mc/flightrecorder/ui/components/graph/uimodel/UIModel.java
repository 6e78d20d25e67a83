package com.lansatra.mc.flightrecorder.ui.components.graph.uimodel;

import com.lansatra.mc.components.ui.services.IServiceLocator;
import com.lansatra.mc.flightrecorder.FlightRecording;
import com.lansatra.mc.flightrecorder.spi.IEvent;
import com.lansatra.mc.flightrecorder.spi.IEventType;
import com.lansatra.mc.flightrecorder.spi.IProducer;
import com.lansatra.mc.flightrecorder.spi.ITimeRange;
import com.lansatra.mc.flightrecorder.spi.ITrackView;
import com.lansatra.mc.flightrecorder.spi.IView;
import com.lansatra.mc.flightrecorder.ui.components.graph.ChartConfiguration;
import com.lansatra.mc.flightrecorder.ui.components.operativeset.model.EventToolkit;
import com.lansatra.mc.flightrecorder.ui.messages.internal.Messages;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * The thread graph's model of the recording: per producer the threads that have its events, each
 * with one level per event type; the garbage collection track; and the graph's time range.
 */
public class UIModel {
	/** The path suffix of the event type that the garbage collection track shows. */
	private static final String GC_PATH = "gc/collection"; //$NON-NLS-1$
	private final IServiceLocator m_locator;
	private final ChartConfiguration m_config;
	private final List<UIProducer> m_producers = new ArrayList<UIProducer>();
	private final Map<UIProducer, SortedMap<String, List<UILevelInstance>>> m_threads = new HashMap<UIProducer, SortedMap<String, List<UILevelInstance>>>();
	private final UIComponents m_components = new UIComponents();
	private FlightRecording m_recording;
	private RangeManager m_rangeManager;
	private IEventType m_gcType;

	public UIModel(IServiceLocator locator, ChartConfiguration config) {
		m_locator = locator;
		m_config = config;
	}

	public void initialize() {
		m_recording = (FlightRecording) m_locator.getService(FlightRecording.class);
		m_rangeManager = new RangeManager(m_recording);
		for (IProducer producer : m_recording.getProducers()) {
			UIProducer p = new UIProducer(producer);
			for (IEventType type : producer.getEventTypes()) {
				p.getLevelTypes().add(new UIEventType(this, type, p));
				m_gcType = type.getPath().endsWith(GC_PATH) ? type : m_gcType;
			}
			SortedMap<String, List<UILevelInstance>> threads = new TreeMap<String, List<UILevelInstance>>();
			for (String thread : m_recording.getThreads()) {
				for (Object o : p.getLevelTypes()) {
					UIEventType type = (UIEventType) o;
					ITrackView view = m_recording.createTrackView(thread, type.getEventType());
					if (view.iterator().hasNext()) {
						threads.computeIfAbsent(thread, t -> new ArrayList<UILevelInstance>())
								.add(new UILevelInstance(view, type.getName(), type.getColor().getAWTColor()));
					}
				}
			}
			if (!threads.isEmpty()) {
				m_producers.add(p);
				m_threads.put(p, threads);
			}
		}
		m_components.m_gc = new UIGarbageCollector(m_recording.createTrackView(null, m_gcType),
				Messages.UI_COMPONENT_BUILDER_GC_PAUSES_LABEL, m_gcType == null ? Color.GRAY : m_gcType.getColor());
		updateGCTrackVisibility();
	}

	/** The producers that have events in some thread, in recording order. */
	public List<UIProducer> getProducers() {
		return m_producers;
	}

	/** The producer's threads, by name, with their levels. */
	public SortedMap<String, List<UILevelInstance>> getThreadLevels(UIProducer producer) {
		return m_threads.get(producer);
	}

	/** The track is shown with the backdrop, while its event type is visible. */
	public void updateGCTrackVisibility() {
		m_components.m_gc.setVisible(m_config.isGCBackdropVisible() && m_gcType != null && EventToolkit.isVisible(m_gcType));
	}

	public UIComponents getUIComponents() {
		return m_components;
	}

	public RangeManager getRangeManager() {
		return m_rangeManager;
	}

	public FlightRecording getRecording() {
		return m_recording;
	}

	/** The graph's components: the garbage collection track and those told when they are dirty. */
	public static class UIComponents {
		private final List<UIComponentChange> m_listeners = new ArrayList<UIComponentChange>();
		private UIGarbageCollector m_gc;

		public void markComponentsDirty(boolean structural) {
			for (UIComponentChange listener : m_listeners) {
				listener.onUIComponentChange(structural);
			}
		}

		public UIGarbageCollector getGarbageCollector() {
			return m_gc;
		}

		public void addListener(UIComponentChange listener) {
			m_listeners.add(listener);
		}

		public void removeListener(UIComponentChange listener) {
			m_listeners.remove(listener);
		}
	}

	/** The whole recording's range and the part of it the graph shows. */
	public static class RangeManager {
		private final FlightRecording m_recording;
		private ITimeRange m_selected;

		RangeManager(FlightRecording recording) {
			m_recording = recording;
			m_selected = recording.getTimeRange();
		}

		public ITimeRange getSelectedRange() {
			return m_selected;
		}

		/** The source is the component that chose the range. */
		public void setSelectedRange(Object source, ITimeRange range) {
			m_selected = range;
		}

		public ITimeRange getTotalRange() {
			return m_recording.getTimeRange();
		}

		public Iterable<IEvent> getEventsInTotalRange() {
			IView view = m_recording.createView();
			view.setRange(getTotalRange());
			return view;
		}
	}
}
