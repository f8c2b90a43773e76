/*
 * Turns an element's clear attribute into a clear style: the value is normalized, looked up in a
 * four-word table and mapped to left, right or both.
 */
package com.belvovio.search.internal.formatting;

import com.belvovio.search.internal.border.internal.ControlWordTable;
import com.belvovio.search.internal.border.internal.StringUtils2;

/**
 * Represents clear tag handler.
 */
final class ClearTagHandler extends TagHandler {
	private static final ControlWordTable clearModes = new ControlWordTable("left", "right", "all", "both");

	@Override
	protected final void apply(XmlElement element, StyleContext style) {
		String value = StringUtils2.normalize(element.getAttributeValue("clear", ""));
		// Indices 2 and 3 both give BOTH; any other index adds no style.
		switch (clearModes.indexOf(value)) {
			case 0:
				style.addStyle(new ClearStyle("clear", CssProperty.LEFT));
				return;
			case 1:
				style.addStyle(new ClearStyle("clear", CssProperty.RIGHT));
				return;
			case 2:
			case 3:
				style.addStyle(new ClearStyle("clear", CssProperty.BOTH));
				return;
		}
	}
}
