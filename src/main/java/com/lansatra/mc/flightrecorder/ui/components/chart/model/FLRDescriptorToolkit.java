package com.lansatra.mc.flightrecorder.ui.components.chart.model;

import com.lansatra.mc.common.persistence.PersistenceToolkit;
import com.lansatra.mc.common.persistence.Setting;
import com.lansatra.mc.components.ui.services.IServiceLocator;
import com.lansatra.mc.flightrecorder.ui.common.OperativeSetFilterDescription;
import com.lansatra.mc.flightrecorder.ui.components.EventTypeAcceptor;
import com.lansatra.mc.flightrecorder.ui.components.selection.EventTypeDescriptorRepository;
import com.lansatra.mc.greychart.ui.model.DataSeriesDescriptor;
import com.lansatra.mc.greychart.ui.model.XAxisDescriptor;

import java.util.Objects;

/**
 * Static accessors over the persisted Setting of a DataSeriesDescriptor. Each value lives under a
 * fixed child key, so a getter reads what the setter with the same key wrote.
 */
public class FLRDescriptorToolkit {

	/**
	 * The key under which the filter expression is stored. Both getFilterExpression and
	 * hasFilterExpression read through it.
	 */
	private static final String FILTER_EXPRESSION = "filterExpression"; //$NON-NLS-1$
	private static final String X_DATA_SOURCE = "dataSource"; //$NON-NLS-1$

	/**
	 * Creates the event type acceptor.
	 */
	public static EventTypeAcceptor createAcceptor(
		IServiceLocator serviceLocator,
		DataSeriesDescriptor dataSeriesSettings) {
		return new EventTypeAcceptor(serviceLocator, getEventTypeRepository(dataSeriesSettings));
	}

	/**
	 * Return whether the event type repository is user filter constrained.
	 */
	public static boolean isUserFilterConstrained(DataSeriesDescriptor dataseriesDescriptor) {
		return getEventTypeRepository(dataseriesDescriptor).getUserFilterConstrained();
	}

	/**
	 * Return the repository of event types.
	 */
	public static EventTypeDescriptorRepository getEventTypeRepository(DataSeriesDescriptor dataSeriesSettings) {
		// "eventTypes" must match the key used by setEventTypeRepository and by the attribute
		// input in FLRChartMasterDetailFactory.
		Setting setting = PersistenceToolkit.getSetting(dataSeriesSettings);
		return (EventTypeDescriptorRepository) setting.getChildObject(
				"eventTypes", //$NON-NLS-1$
				EventTypeDescriptorRepository.class);
	}

	/**
	 * Set the repository of event types.
	 */
	public static void setEventTypeRepository(
		DataSeriesDescriptor dataSeriesSettings,
		EventTypeDescriptorRepository typeRepository) {
		Setting setting = PersistenceToolkit.getSetting(dataSeriesSettings);
		setting.setChildObject("eventTypes", typeRepository); //$NON-NLS-1$
	}

	/**
	 * Get the attribute identifier as a string.
	 */
	public static String getAttributeIdentifier(DataSeriesDescriptor dataSeriesSettings) {
		Setting setting = PersistenceToolkit.getSetting(dataSeriesSettings);
		return (String) setting.getChildObject("attributeIdentifier", String.class); //$NON-NLS-1$
	}

	/**
	 * Set the attribute identifier as a string.
	 */
	public static void setAttributeIdentifier(DataSeriesDescriptor descriptor, String value) {
		Setting setting = PersistenceToolkit.getSetting(descriptor);
		setting.setChildObject("attributeIdentifier", value); //$NON-NLS-1$
	}

	/**
	 * Return the operative set filter description.
	 */
	public static OperativeSetFilterDescription getOperativeSet(DataSeriesDescriptor dataSeriesSettings) {
		Setting setting = PersistenceToolkit.getSetting(dataSeriesSettings);
		// The stored string is mapped through getWithKey. FLRDataSeries treats anything other than
		// the two "only" values as unrestricted.
		return OperativeSetFilterDescription.getWithKey((String) setting.getChildObject(
				"operativeSet", //$NON-NLS-1$
				String.class));
	}

	/**
	 * Sets whether the operative set filter is enabled.
	 */
	public static void setOperativeSet(DataSeriesDescriptor descriptor, boolean value) {
		Setting setting = PersistenceToolkit.getSetting(descriptor);
		setting.setChildObject("operativeSet", value); //$NON-NLS-1$
	}

	/**
	 * Return the value filtering expression for the presented data.
	 */
	public static String getFilterExpression(DataSeriesDescriptor descriptor) {
		Setting setting = PersistenceToolkit.getSetting(descriptor);
		return Objects.toString(setting.getChildObject(FILTER_EXPRESSION, String.class), ""); //$NON-NLS-1$
	}

	/**
	 * Query if a filter expression is defined.
	 */
	public static boolean hasFilterExpression(DataSeriesDescriptor value) {
		// Any non-empty text counts, whether or not it parses into a filter. FLRDataSeries then
		// uses INFINITE_RANGE instead of the requested times.
		if (getFilterExpression(value).length() > 0) {
			return true;
		}
		return false;
	}

	/**
	 * The x values of the DISTRIBUTION and COUNT_LESS_THAN styles: a field identifier, or one of
	 * "(duration)", "(startTime)" and "(endTime)"; "(duration)" unless set.
	 */
	public static String getXDataSource(XAxisDescriptor xAxis) {
		Object source = PersistenceToolkit.getSetting(xAxis).getChildObject(X_DATA_SOURCE, String.class);
		return source != null ? (String) source : "(duration)"; //$NON-NLS-1$
	}

	/**
	 * The y values of a series: its attribute.
	 */
	public static String getYDataSource(DataSeriesDescriptor descriptor) {
		return getAttributeIdentifier(descriptor);
	}
}
