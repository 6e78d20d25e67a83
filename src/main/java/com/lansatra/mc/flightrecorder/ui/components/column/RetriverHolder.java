package com.lansatra.mc.flightrecorder.ui.components.column;

import com.lansatra.mc.flightrecorder.spi.IField;

/**
 * The fields of one event type for the columns (field i for column i, null where the type lacks
 * the attribute), then one trailing field for the group column, plus the group-by field (may be
 * null).
 */
public final class RetriverHolder {
	private final IField[] m_retrievers;
	private final IField m_groupBy;

	public RetriverHolder(IField[] retrievers, IField groupBy) {
		m_retrievers = retrievers;
		m_groupBy = groupBy;
	}

	public IField[] getRetrievers() {
		return m_retrievers;
	}

	public IField getGroupBy() {
		return m_groupBy;
	}
}
