// Stand-in for the UI helper library's wildcard matcher (outside code that no registry serves).
package com.lansatra.mc.ui.fields;

import org.eclipse.core.text.StringMatcher;

/**
 * Matches text against patterns where '*' stands for any run of characters and '?' for one
 * character, ignoring case.
 */
public final class FilterMatcher {
	public enum Where {
		AFTER, BEFORE_AND_AFTER
	}

	private static final FilterMatcher INSTANCE = new FilterMatcher();

	public static FilterMatcher getInstance() {
		return INSTANCE;
	}

	/**
	 * Adds a '*' after (or before and after) the text, where there is none yet.
	 */
	public static String autoAddKleene(String text, Where where) {
		String s = text.endsWith("*") ? text : text + '*'; //$NON-NLS-1$
		return where == Where.BEFORE_AND_AFTER && !s.startsWith("*") ? '*' + s : s; //$NON-NLS-1$
	}

	public boolean matchCaseUnsensitive(String text, String pattern) {
		return text != null && pattern != null && new StringMatcher(pattern, true, false).match(text);
	}
}
