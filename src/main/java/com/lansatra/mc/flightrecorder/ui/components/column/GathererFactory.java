package com.lansatra.mc.flightrecorder.ui.components.column;

import com.lansatra.mc.components.ui.services.IServiceLocator;
import com.lansatra.mc.flightrecorder.spi.IEventType;
import com.lansatra.mc.flightrecorder.spi.IField;
import com.lansatra.mc.flightrecorder.ui.components.EventTypeAcceptor;
import com.lansatra.mc.flightrecorder.ui.components.aggregators.AggregatorDescriptor;
import com.lansatra.mc.flightrecorder.ui.components.aggregators.AggregatorFactory;
import com.lansatra.mc.flightrecorder.ui.components.aggregators.IAggregator;
import com.lansatra.mc.flightrecorder.ui.components.aggregators.ISortedAggregator;
import com.lansatra.mc.flightrecorder.ui.components.histogram.HistogramColumnDescriptorRepository;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Aggregator descriptors per column and retrievers per accepted event type are computed once, in
 * the constructor. Later changes to the repository are not picked up.
 */
public final class GathererFactory {
	// Aggregator type, can have sorting or not
	private final AggregatorDescriptor[] m_aggregatorDescriptors;
	/**
	 * Only accepted event types are keys in this map, so getRetrievers returns null for any other
	 * type.
	 */
	private final Map<IEventType, RetriverHolder> m_attributeMapping;

	/**
	 * @param locator
	 * @param repository
	 */
	public GathererFactory(IServiceLocator locator, HistogramColumnDescriptorRepository repository) {
		this.m_aggregatorDescriptors = createAggregators(repository);
		this.m_attributeMapping = createAttributeMapping(locator, repository);
	}

	public RetriverHolder getRetrievers(IEventType eventType) {
		return m_attributeMapping.get(eventType);
	}

	/**
	 * @param locator 
	 * @param repository
	 * @return The retrievers for each accepted event type.
	 */
	private Map<IEventType, RetriverHolder> createAttributeMapping(IServiceLocator locator, HistogramColumnDescriptorRepository repository) {
		EventTypeAcceptor eta = new EventTypeAcceptor(locator, repository.getEventTypeDescriptorRepository());
		List<String> attributes = createAttributes(repository);
		// The group column's attribute is appended last, so each retriever array holds one more
		// entry than there are columns.
		attributes.add(repository.getGroupColumn().getAttributeIdentifier());
		Map<IEventType, RetriverHolder> attributeIndexMapping = new HashMap<IEventType, RetriverHolder>();
		for (IEventType type : eta.getAcceptedSet()) {
			// The group-by field is looked up separately by its attribute, in addition to the
			// retrievers.
			attributeIndexMapping.put(type, createAttributeMapping(type, attributes, repository.getGroupByAttribute()));
		}
		
		return attributeIndexMapping;
	}

	/**
	 * @param repository
	 * @return The attribute identifiers of all columns.
	 */
	private List<String> createAttributes(ColumnDescriptorRepository repository) {
		List<String> attributeIdentifiers = new ArrayList<String>();
		
		for(ColumnDescriptor cd : repository.getColumnDescriptors()) {
			attributeIdentifiers.add(cd.getAttributeIdentifier());
		}
		
		return attributeIdentifiers;
	}

	/**
	 * @param repository
	 * @return One aggregator descriptor per column.
	 */
	private AggregatorDescriptor[] createAggregators(ColumnDescriptorRepository repository) {
		List<AggregatorDescriptor> ads = new ArrayList<AggregatorDescriptor>();
		
		for(ColumnDescriptor cd : repository.getColumnDescriptors()) {
			ads.add(AggregatorFactory.createAggregatorDescriptor(cd.getAggregatorIdentifier()));
		}
		
		return ads.toArray(new AggregatorDescriptor[ads.size()]);
	}

	/**
	 * @param type
	 * @param attributeIdentifiers
	 * @param groupAttribute
	 * @return The retrievers for the given attributes of the event type.
	 */
	private RetriverHolder createAttributeMapping(IEventType type, List<String> attributeIdentifiers, String groupAttribute) {
		// Retriever i belongs to attribute i, so the column order of the repository is kept.
		IField[] retrievers = new IField[attributeIdentifiers.size()];
		
		int index = 0;
		for(String attributeIdentifier : attributeIdentifiers) {
			// The group column often has no attribute of its own; it gets no retriever then.
			retrievers[index++] = attributeIdentifier == null ? null : FieldExtractor.lookupRetriever(type, attributeIdentifier);
		}
		
		return new RetriverHolder(retrievers, type.getField(groupAttribute));
	}

	/**
	 * @return A new gatherer with fresh aggregators.
	 */
	public Gatherer createGatherer() {
		// Each call creates new aggregators, so gatherers accumulate independently. Only the
		// descriptors are shared between them.
		IAggregator[] aggregators = new IAggregator[m_aggregatorDescriptors.length];
		for (int n = 0; n < aggregators.length; n++) {
			aggregators[n] = AggregatorFactory.createAggregator(m_aggregatorDescriptors[n]);
		}
		return new Gatherer(aggregators);
	}

	/**
	 * @return True if any aggregator needs sorted values.
	 */
	public boolean needsSortedValues() {
		// A single aggregator that needs sorted input is enough to require sorted values for all
		// of them.
		for(int n =0; n < m_aggregatorDescriptors.length; n++) {
			if(ISortedAggregator.class.isAssignableFrom(m_aggregatorDescriptors[n].getAggregatorClass())) {
				return true;
			}
		}
		
		return false;
	}
}
