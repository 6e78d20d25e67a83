package com.lansatra.mc.flightrecorder.ui.sampler;

/**
 * Samples the events of one thread-graph track: its input is an ITrackView.
 */
public class TrackSampler extends RangeSampler {
}
