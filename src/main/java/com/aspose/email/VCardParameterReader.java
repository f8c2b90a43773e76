/*
 * Splits a vCard item's type text into separate values.
 */
package com.aspose.email;

import java.util.ArrayList;
import java.util.List;

/** Reads the parameters of a vCard property item. */
final class VCardParameterReader {
	private VCardParameterReader() {
	}

	/** The TYPE values of an item: its type text split at commas, semicolons and spaces (null when it has none). */
	static Iterable<String> getTypes(MapiPropertyItem item) {
		String types = item == null ? null : item.getType();
		if (types == null) {
			return null;
		}
		List<String> values = new ArrayList<String>();
		// Runs of separators leave empty pieces, which are skipped: "HOME,,pref; WORK" gives HOME,
		// pref and WORK.
		for (String value : types.split("[,; ]")) {
			if (value.length() > 0) {
				values.add(value);
			}
		}
		return values;
	}
}
