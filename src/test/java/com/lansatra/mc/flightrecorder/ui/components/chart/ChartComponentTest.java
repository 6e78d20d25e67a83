/*
 * Drives a chart component that the framework builds from the example's chart settings over the
 * sample recording. The checks read pixels of the images its ViewModelBuilder produces. The static
 * LOCATOR holds the recording, a StartService over its time range and a UIScope, and every
 * component built here shares them. Each test builds its component into its own shell, and
 * tearDown disposes both and switches accessibility mode back off. Images and table rows appear
 * only after the test's calls return, so every check polls the display through waitFor until a
 * matching state shows up.
 */
package com.lansatra.mc.flightrecorder.ui.components.chart;

import static com.lansatra.mc.flightrecorder.ui.TestSupport.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lansatra.mc.common.persistence.PersistenceToolkit;
import com.lansatra.mc.components.ui.base.AbstractUIComponent;
import com.lansatra.mc.components.ui.base.AbstractViewerComponent;
import com.lansatra.mc.components.ui.components.ComponentDescriptor;
import com.lansatra.mc.components.ui.components.UIScope;
import com.lansatra.mc.components.ui.services.ServiceLocator;
import com.lansatra.mc.flightrecorder.FlightRecording;
import com.lansatra.mc.flightrecorder.spi.IEvent;
import com.lansatra.mc.flightrecorder.ui.ViewModelBuilder;
import com.lansatra.mc.flightrecorder.ui.common.StartService;
import com.lansatra.mc.flightrecorder.ui.components.chart.image.ChartImageModel;
import com.lansatra.mc.flightrecorder.ui.components.chart.model.*;
import com.lansatra.mc.flightrecorder.ui.components.eventtable.TableViewerComponent;
import com.lansatra.mc.flightrecorder.ui.components.range.INavigatorSelectionChangeListener;
import com.lansatra.mc.greychart.ui.model.*;
import com.lansatra.mc.ui.UIPlugin;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.*;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.function.Predicate;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.*;
import org.junit.jupiter.api.*;

import se.hirt.greychart.data.IXYData;

/** The chart as the framework creates it from the example's settings on the sample recording. */
public class ChartComponentTest {
	/**
	 * This must be declared before RECORDING, whose initializer registers services in it. Static
	 * fields initialise in textual order.
	 */
	public static final ServiceLocator LOCATOR = new ServiceLocator();
	public static final FlightRecording RECORDING = load();
	/**
	 * JUnit creates a new instance for each test method, so every test gets a fresh shell.
	 */
	private final Shell m_shell = new Shell(Display.getDefault());
	private AbstractUIComponent m_chart;
	private Control m_part;

	/**
	 * An IOException is checked and cannot leave a field initializer, so it is wrapped.
	 */
	static FlightRecording load() {
		try {
			FlightRecording r = sample();
			LOCATOR.registerService(r);
			LOCATOR.registerService(new StartService(r.getTimeRange().getStartTimestamp(), r.getTimeRange().getEndTimestamp()));
			LOCATOR.registerService(new UIScope());
			return r;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** The component's part in a shell of 800x500. */
	public static Control createUI(Object component, Shell shell) {
		// FillLayout makes the part fill the 800-pixel-wide shell. layout(true, true) then lays
		// out every descendant, so images are built at that size.
		shell.setLayout(new FillLayout());
		shell.setSize(800, 500);
		Control part = AbstractUIComponent.createUI(component, shell, null);
		shell.layout(true, true);
		return part;
	}

	@AfterEach
	void tearDown() {
		// The accessibility test turns this on. Resetting it here keeps it off for the other
		// tests, even when that test fails.
		UIPlugin.getDefault().getPreferenceStore().setValue("accessibility.mode", false);
		// Null if create threw before assigning it.
		if (m_chart != null) {
			m_chart.dispose(LOCATOR);
		}
		m_shell.dispose();
	}

	/**
	 * Registers the chart type and reads its settings from the example. It then creates the
	 * component through LOCATOR and builds its UI. It returns the chart descriptor from those same
	 * settings, whose first left-axis series gives the tests their line colour.
	 */
	private FLRChartDescriptor create() throws Exception {
		ComponentDescriptor cd = descriptor("chart", ChartComponent.class, null);
		m_chart = (AbstractUIComponent) AbstractUIComponent.create(cd, LOCATOR);
		m_part = createUI(m_chart, m_shell);
		return (FLRChartDescriptor) cd.getComponentSettings().getChildObject("chartDescriptor", FLRChartDescriptor.class);
	}

	/** A new image, once drawn at the part's size and passing the test. */
	private ChartImageModel model(Object old, Predicate<ChartImageModel> test) throws InterruptedException {
		// The builder comes from the component's own locator, not from LOCATOR.
		ViewModelBuilder<?> b = (ViewModelBuilder<?>) m_chart.getServiceLocator().getService(ViewModelBuilder.class);
		// An image 1 pixel wide or less does not count as drawn at the part's size. Comparing with
		// old skips a model already checked.
		waitFor(() -> b.getModel() != null && b.getModel() != old && ((ChartImageModel) b.getModel()).getImage().getWidth(null) > 1
				&& test.test((ChartImageModel) b.getModel()));
		return (ChartImageModel) b.getModel();
	}

	/** The number of points near whose x (within 1% of the range) the colour is drawn. */
	private static int pointsWithColour(ChartImageModel model, Color c, List<Long> xs) {
		BufferedImage image = (BufferedImage) model.getImage();
		// model.getX maps a pixel column to a timestamp, so this is 1% of the span the image
		// covers. For example, 800 columns over 8 s give a tolerance of 80 ms.
		long tolerance = (model.getX(image.getWidth()) - model.getX(0)) / 100;
		return (int) xs.stream().filter(x -> {
			for (int col = 0; col < image.getWidth(); col++) {
				// The loop condition skips the rows of any column farther than the tolerance from
				// x.
				for (int y = 0; Math.abs(model.getX(col) - x) <= tolerance && y < image.getHeight(); y++) {
					Color p = new Color(image.getRGB(col, y));
					// A summed channel distance below 40 counts as the colour. For example,
					// (250,0,0) against (255,10,10) gives 5 + 10 + 10 = 25.
					if (Math.abs(p.getRed() - c.getRed()) + Math.abs(p.getGreen() - c.getGreen()) + Math.abs(p.getBlue() - c.getBlue()) < 40) {
						return true;
					}
				}
			}
			return false;
		}).count();
	}

	@Test
	void seriesIsDrawnWhereItsPointsLieUntilItsLegendBoxIsCleared() throws Exception {
		Color colour = create().getLeftYAxis().getDataSeries().get(0).getLineColor().getAWTColor();
		List<Long> xs = new ArrayList<Long>();
		// The end timestamps of os/cpu_load events, where the test expects the first series to
		// plot its points.
		RECORDING.createView().forEach(e -> xs.addAll(e.getEventType().getPath().equals("os/cpu_load") ? List.of(e.getEndTimestamp()) : List.of()));
		ChartImageModel model = model(null, m -> true);
		// Every such point must show the series colour near its x.
		assertEquals(xs.size(), pointsWithColour(model, colour, xs));
		// The first check box found in the part is taken as that series's legend box.
		Button box = (Button) find(m_part, c -> c instanceof Button && (c.getStyle() & SWT.CHECK) != 0);
		box.setSelection(false);
		// setSelection sends no selection event in SWT, so the listeners are notified by hand.
		box.notifyListeners(SWT.Selection, new Event());
		// Images drawn before the click may still come; one without the series must follow.
		model(model, m -> pointsWithColour(m, colour, xs) == 0);
	}

	@Test
	void aNarrowedRangesLinesReachBothEdges() throws Exception {
		Color colour = create().getLeftYAxis().getDataSeries().get(0).getLineColor().getAWTColor();
		List<Long> xs = new ArrayList<Long>();
		RECORDING.createView().forEach(e -> xs.addAll(e.getEventType().getPath().equals("os/cpu_load") ? List.of(e.getEndTimestamp()) : List.of()));
		// Sorting puts the points in time order, so indexes 10 and 30 bracket a span that holds
		// the points between them.
		xs.sort(null);
		// Each edge lies 20 ms from the nearest point outside and 80 ms from the nearest inside.
		long start = xs.get(10) + 20000000, end = xs.get(30) - 20000000, near = (end - start) * 3 / 200;
		((ChartComponent) m_chart).onChange(start, end);
		// The image must span exactly start to end, and the line must show near both edges. near
		// is 1.5% of the span, so with the 1% tolerance the columns checked lie 0.5% to 2.5%
		// inside each edge. For a 10 s span that is 50 to 250 ms in.
		model(null, m -> m.getX(0) == start && m.getX(m.getImage().getWidth(null) - 1) == end
				&& pointsWithColour(m, colour, List.of(start + near, end - near)) == 2);
	}

	@Test
	void rangeDraggedInTheChartNarrowsTheOtherComponents() throws Exception {
		create();
		// The table gets its own shell but shares LOCATOR, and so the same UIScope.
		Shell others = new Shell(Display.getDefault());
		AbstractViewerComponent table = (AbstractViewerComponent) AbstractUIComponent.create(descriptor("table", TableViewerComponent.class, null), LOCATOR);
		createUI(table, others);
		// Written by the listener added to the scope, which receives the range the chart sends
		// out.
		long[] received = new long[2];
		INavigatorSelectionChangeListener other = (s, e) -> {
			received[0] = s;
			received[1] = e;
		};
		((UIScope) LOCATOR.getService(UIScope.class)).addComponent(other);
		ChartImageModel model = model(null, m -> true);
		// An exact class match picks the plain Canvas over any subclass.
		Canvas canvas = (Canvas) find(m_part, c -> c.getClass() == Canvas.class);
		// The viewer takes each model on the UI thread; a drag maps through the one it has.
		waitFor(() -> {
			// Presses button 1 at column 300, drags to 500 and releases. The whole drag is
			// repeated on each poll.
			for (int[] step : new int[][] {{SWT.MouseDown, 300}, {SWT.MouseMove, 500}, {SWT.MouseUp, 500}}) {
				Event e = new Event();
				e.button = 1;
				e.x = step[1];
				canvas.notifyListeners(step[0], e);
			}
			// The expected range is the timestamps of columns 300 and 500 in the model captured
			// before the drag.
			return received[0] == model.getX(300) && received[1] == model.getX(500);
		});
		((UIScope) LOCATOR.getService(UIScope.class)).removeComponent(other);
		// The received start must lie after the recording's start and before the received end.
		assertTrue(received[0] > RECORDING.getTimeRange().getStartTimestamp() && received[0] < received[1]);
		List<IEvent> inRange = new ArrayList<IEvent>();
		// Expected rows are the file_read and socket_write events that overlap the received range,
		// with both ends inclusive.
		RECORDING.createView().forEach(e -> inRange.addAll(List.of("java/file_read", "java/socket_write").contains(e.getEventType().getPath())
				&& e.getEndTimestamp() >= received[0] && e.getStartTimestamp() <= received[1] ? List.of(e) : List.of()));
		// Compared as sets, so row order and repeats do not matter.
		waitFor(() -> new HashSet<Object>(rows(table)).equals(new HashSet<Object>(inRange)));
		table.dispose(LOCATOR);
		others.dispose();
	}

	@Test
	void accessibleTableListsThePointsOfTheSeriesTheLegendShows() throws Exception {
		// Set before create, so the part is built with a table.
		UIPlugin.getDefault().getPreferenceStore().setValue("accessibility.mode", true);
		DataSeriesDescriptor jvmUser = create().getLeftYAxis().getDataSeries().get(0);
		Table table = (Table) find(m_part, c -> c instanceof Table);
		// Two rows per os/cpu_load event, one for each of the two series. For example, 50 events
		// give 100 rows.
		int points = 2 * RECORDING.getEventTypes().stream().filter(t -> t.getPath().equals("os/cpu_load")).findFirst().get().getEventCount();
		waitFor(() -> table.getItemCount() == points);
		// Rows are grouped by series: the first row is JVM User and the last is Machine Total.
		assertEquals(List.of("JVM User", "Machine Total"), List.of(table.getItem(0).getText(0), table.getItem(points - 1).getText(0)));
		assertTrue(table.getItem(0).getText(2).endsWith("%"), table.getItem(0).getText(2));
		// The accessible part has no legend of its own; a cleared legend box reaches the builder so.
		ChartModelBuilder<?> builder = (ChartModelBuilder<?>) m_chart.getServiceLocator().getService(ViewModelBuilder.class);
		// Turning off the first series and rebuilding must halve the rows, leaving only Machine
		// Total.
		builder.setEnabled(jvmUser, false);
		builder.scheduleRebuild();
		waitFor(() -> table.getItemCount() == points / 2);
		assertTrue(Arrays.stream(table.getItems()).allMatch(i -> i.getText(0).equals("Machine Total")));
	}

	/** Per style: rendering mode, x, y and order, and the points its series yields from those fields. */
	@Test
	void eachStyleIsPlottedAsItsGraphConfigSays() {
		// Indexed by Style ordinal. Each entry is the rendering mode, x identifier, y identifier
		// and event order, joined by spaces, so an empty x identifier shows as two spaces.
		String[] expected = {"SUBSAMPLING (endTime) bytesRead ANY", "AVERAGING (endTime) bytesRead ASCENDING",
				"INTEGRATING (startTime) bytesRead ASCENDING", "DENSITY (endTime) bytesRead ANY",
				"DENSITY_INTEGRATING (startTime) (duration) ANY", "SUBSAMPLING  bytesRead ANY", "DENSITY (duration) (duration) ANY",
				"DENSITY_INTEGRATING (zero) (duration) ANY"};
		for (Style style : Style.values()) {
			DataSeriesDescriptor dsd = new DataSeriesDescriptor();
			PersistenceToolkit.getSetting(dsd).setChildObject("style", style);
			FLRDescriptorToolkit.setAttributeIdentifier(dsd, "bytesRead");
			addTypes(FLRDescriptorToolkit.getEventTypeRepository(dsd), "java/file_read");
			GraphConfig gc = ChartModelBuilder.getGraphConfig(new XAxisDescriptor(), dsd);
			assertEquals(expected[style.ordinal()], String.join(" ", gc.renderingMode.name(), gc.xIdentifier, gc.yIdentifier, gc.eventOrder.name()));
			List<String> points = new ArrayList<String>();
			// Iterates from Long.MIN_VALUE to Long.MAX_VALUE, so every point the series yields
			// comes out.
			new FLRDataSeries(LOCATOR, RECORDING.createView(), gc, dsd).createIterator(Long.MIN_VALUE, Long.MAX_VALUE)
					.forEachRemaining(p -> points.add(((IXYData<?, ?>) p).getX() + "/" + ((IXYData<?, ?>) p).getY()));
			List<String> events = new ArrayList<String>();
			for (IEvent e : RECORDING.createView()) {
				if (e.getEventType().getPath().equals("java/file_read")) {
					// Each java/file_read event gives its x and y field values. COUNT_LESS_THAN
					// uses 0 as x.
					events.add((style == Style.COUNT_LESS_THAN ? 0L : e.getValue(gc.xIdentifier)) + "/" + e.getValue(gc.yIdentifier));
				}
			}
			// Both lists are sorted as strings, so only which points appear is compared, not their
			// order.
			points.sort(null);
			events.sort(null);
			assertEquals(events, points, style.name());
		}
	}
}
