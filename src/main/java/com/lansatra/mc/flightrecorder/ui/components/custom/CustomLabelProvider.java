package com.lansatra.mc.flightrecorder.ui.components.custom;

import com.lansatra.mc.flightrecorder.spi.IEvent;
import com.lansatra.mc.ui.fields.CommonLabelProvider;

import java.util.Iterator;

import org.eclipse.swt.graphics.Image;

/**
 * A row's icon is the colour of the event type of its first event.
 */
final class CustomLabelProvider extends CommonLabelProvider {
	@Override
	public Image getImage(Object row) {
		Iterator<IEvent> events = ((IEventRow) row).iterator();
		return events.hasNext() ? super.getImage(events.next().getEventType().getPath()) : null;
	}
}
