/*
 * Wraps one string, set once in the constructor and never reassigned; null is accepted.
 */
package com.belvovio.search.internal.c.a.i.internal.pdftokens;

public class TextValue {
	
	private final String value;
	
	public TextValue(String value) {
		this.value = value;
	}

	public final String getValue() {
		return value;
	}
}
