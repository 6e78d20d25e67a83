/*
 * Builds an event filter from a short text expression. tokenize splits the text on spaces that
 * fall outside single quotes. createFilter accepts only the three-token form identifier == 'text'
 * and returns a filter matching events whose identifier attribute equals text. Every other
 * expression yields null.
 */
package com.lansatra.mc.flightrecorder.ui.components.chart;

import com.lansatra.mc.flightrecorder.spi.IRangeFilter;

import java.util.ArrayList;
import java.util.List;

public class ExpressionFilterFactory {

	public static IRangeFilter createFilter(String expression) {
		List<String> tokens = tokenize(expression);
		// Any other token count gives null, including the zero tokens of an empty or blank
		// expression.
		if (tokens.size() == 3) {
			String identifier = tokens.get(0);
			String operator = tokens.get(1);
			String value = tokens.get(2);
			if ("==".equals(operator)) {
				return createEqualsFilter(identifier, value);
			}
		}
		return null;
	}

	private static IRangeFilter createEqualsFilter(String identifier, String value) {
		// A lone "'" both starts and ends with a quote, so the length check is what rejects it.
		if (value.startsWith("'") && value.endsWith("'") && (value.length() >= 2)) {
			return createStringEqualFilter(identifier, value);
		}
		return null;
	}

	private static IRangeFilter createStringEqualFilter(String identifier, String value) {
		// Strips the surrounding quotes, so "'a b'" compares against a b.
		final String compareString = value.substring(1, value.length() - 1);
		return new ExpressionValueFilter(identifier) {
			protected boolean acceptValue(Object o) {
				// String.equals is false for null or non-String values, so such attribute values
				// never match.
				return compareString.equals(o);
			}
		};
	}

	private static List<String> tokenize(String expression) {
		List<String> result = new ArrayList<String>();
		boolean quoted = false;
		String s = "";
		for (char c : expression.toCharArray()) {
			// Spaces inside quotes stay in the token, so "x == 'a b'" gives x, ==, 'a b'. Runs of
			// spaces produce no empty tokens because appendWord drops them.
			if ((c == ' ') && !quoted) {
				appendWord(result, s);
				s = "";
			} else {
				if (c == '\'') {
					quoted = !quoted;
				}
				s += c;
			}
		}

		appendWord(result, s);
		return result;
	}

	private static void appendWord(List<String> result, String s) {
		if (s.length() != 0) {
			result.add(s);
		}
	}
}
