package com.lansatra.mc.flightrecorder.ui.components.operativeset.model;

/**
 *	Groups for operative set metadata 
 */
public enum MatchingGroupType {
	/**
	 * Declaration order sets the order in which MatchingGroupCollection iterates its groups.
	 */
	RELATIONAL, ATTRIBUTES, SYNTHETIC;
}
