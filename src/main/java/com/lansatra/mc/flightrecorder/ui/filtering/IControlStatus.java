package com.lansatra.mc.flightrecorder.ui.filtering;

import com.lansatra.mc.flightrecorder.spi.FileProvider;

/**
 * The status UI of a recording load: a loader takes it as its FileProvider.Status, whose sinks are
 * safe from any thread.
 */
public interface IControlStatus extends FileProvider.Status {
}
