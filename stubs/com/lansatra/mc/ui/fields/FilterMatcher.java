// Stand-in for the UI helper library's wildcard matcher (outside code that no registry serves).
package com.lansatra.mc.ui.fields;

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
		if (text == null || pattern == null) {
			return false;
		}
		String t = text.toLowerCase();
		String p = pattern.toLowerCase();
		int ti = 0, pi = 0, star = -1, mark = 0;
		while (ti < t.length()) {
			if (pi < p.length() && (p.charAt(pi) == '?' || p.charAt(pi) == t.charAt(ti))) {
				ti++;
				pi++;
			} else if (pi < p.length() && p.charAt(pi) == '*') {
				star = pi++;
				mark = ti;
			} else if (star >= 0) {
				pi = star + 1;
				ti = ++mark;
			} else {
				return false;
			}
		}
		while (pi < p.length() && p.charAt(pi) == '*') {
			pi++;
		}
		return pi == p.length();
	}
}
