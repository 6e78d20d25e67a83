/*
 * Pairs an event type with one of its retrievers as a list item that carries a display name and a
 * sort order taken from the type's path. The constructor computes three strings once from the
 * default PathDescriptorRepository: the display name, the folder path (all path parts but the
 * last) and the full type path, with each part followed by " / ". compareTo orders items by those
 * paths, while equals and hashCode look only at the retriever's event type path and attribute
 * identifier, so ordering and equality depend on different data.
 */
package com.lansatra.mc.flightrecorder.ui.components.histogram;

import com.lansatra.mc.flightrecorder.api.PathDescriptor;
import com.lansatra.mc.flightrecorder.api.PathDescriptorRepository;
import com.lansatra.mc.flightrecorder.spi.IEventType;
import com.lansatra.mc.flightrecorder.spi.IRetriever;

public class RetrieverItem implements Comparable<RetrieverItem> {
private final IRetriever m_retriever;
private final IEventType m_eventType;
private final String m_humanReadableName;
private final String m_eventFolderPath;
private final String m_eventTypePath;

RetrieverItem(IEventType type , IRetriever retriever){
	m_eventType = type;
	m_retriever = retriever;
	m_humanReadableName = createHumanReadableName(type , retriever);
	m_eventFolderPath = createEventPath(type , -1);
	m_eventTypePath = createEventPath(type , 0);
}

/**
 * A depthDelta of -1 drops the last path part: parts A, B, C give "A / B / " for -1 and "A / B / C
 * / " for 0, and a single part with -1 gives "".
 */
private String createEventPath(IEventType type, int depthDelta) {
	PathDescriptorRepository rep = PathDescriptorRepository.getDefault();
	PathDescriptor[] pd = rep.createAllPathDescriptors(type.getPath());
	StringBuilder s = new StringBuilder();
	for (int n=0 ; n<pd.length+depthDelta; n++) {
		s.append(pd[n].getName());
		s.append(" / "); //$NON-NLS-1$
	}
	return s.toString();
}

/**
 * Parts A, B and retriever name N give "A / B - N"; with no parts the result is just N.
 */
private static  String createHumanReadableName(IEventType type , IRetriever retriever){
	PathDescriptorRepository rep = PathDescriptorRepository.getDefault();
	PathDescriptor[] pd = rep.createAllPathDescriptors(type.getPath());
	StringBuilder s = new StringBuilder();
	for (int n=0 ; n<pd.length; n++) {
		s.append(pd[n].getName());
		s.append(n < pd.length-1  ? " / " : " - "); //$NON-NLS-1$ //$NON-NLS-2$
	}
		return s+ retriever.getName();
	}

	/**
	 * Trace: this folder "A / B / " (length 8) against "A / " (length 4) shares the 4-character
	 * prefix, so the result is 4 - 8 = -4. If either folder is empty, minimumSize is 0 and the
	 * full type paths decide; unrelated folders also fall through to that lexicographic
	 * comparison.
	 */
	@Override
	public int compareTo(RetrieverItem o){
		if (!m_eventFolderPath.equals(o.m_eventFolderPath)) {
			int minimumSize = Math.min(m_eventFolderPath.length() , o.m_eventFolderPath.length());
			if(minimumSize > 0) {
				String subA = m_eventFolderPath.substring(0 , minimumSize);
				String subB = o.m_eventFolderPath.substring(0 , minimumSize);
				if(subA.compareTo(subB) == 0) {
					// One folder contains the other: the deeper folder sorts first
					return o.m_eventFolderPath.length() - m_eventFolderPath.length();
				}
			}
		}
		return m_eventTypePath.compareTo(o.m_eventTypePath);
	}
	
	public IEventType getEventType(){
		return m_eventType;
	}
	@Override
	public String toString(){
		return m_humanReadableName;
	}
	
	public IRetriever getRetriever(){
		return m_retriever;
	}
	
	@Override
	public boolean equals(Object o){
		if(o instanceof RetrieverItem){
			RetrieverItem r = (RetrieverItem)o;
			if(hasSameEventType(r , this) && hasSameRetriever(r , this)){
				return true;
			}else{
				return false;
			}
		}
		return false;
	}

	/**
	 * Uses the same two retriever values as equals, so items that are equal always hash alike.
	 */
	@Override
	public int hashCode() {
		return m_retriever.getEventTypePath().hashCode() * 31 + m_retriever.getAttributeIdentifier().hashCode();
	}

	private boolean hasSameRetriever(RetrieverItem a, RetrieverItem b) {
		return a.getRetriever().getAttributeIdentifier().equals(b.getRetriever().getAttributeIdentifier());
	}

	private boolean hasSameEventType(RetrieverItem a, RetrieverItem b) {
		return a.getRetriever().getEventTypePath().equals(b.getRetriever().getEventTypePath());
	}
}
