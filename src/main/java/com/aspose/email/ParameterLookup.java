/*
 * Reads an RFC 2231 parameter that was either given whole as "name*" or split into numbered parts,
 * which are then joined and, when needed, decoded.
 */
package com.aspose.email;

/**
 * Finds a header parameter written in the forms of RFC 2231: "name*" (charset'language'value) or
 * continued as "name*0", "name*1" ... (each part optionally extended, "name*0*").
 */
final class ParameterLookup {
	private ParameterLookup() {
	}

	/** The value of parameter {@code name} in its RFC 2231 forms, decoded; null when absent. */
	static String find(String name, TrackingStringDictionary parameters) {
		// A whole extended value wins over any numbered parts.
		String extended = parameters.get_Item(name + "*");
		if (extended != null) {
			return HeaderValidator.decodeExtendedForm(extended);
		}
		StringBuilder joined = new StringBuilder();
		boolean encoded = false;
		// Parts are read from 0 upwards and reading stops at the first missing index, so a lone
		// "name*1" with no part 0 gives null.
		for (int k = 0; ; k++) {
			String plain = parameters.get_Item(name + "*" + k);
			String coded = parameters.get_Item(name + "*" + k + "*");
			if (plain == null && coded == null) {
				break;
			}
			if (coded != null) {
				// Decoding depends only on whether part 0 is encoded: for example, a coded
				// "name*0*" followed by a plain "name*1" is joined and then decoded as a whole.
				encoded |= k == 0;
				joined.append(coded);
			} else {
				joined.append(plain);
			}
		}
		// Parts that are all empty also give null, the same as no parts at all.
		if (joined.length() == 0) {
			return null;
		}
		return encoded ? HeaderValidator.decodeExtendedForm(joined.toString()) : joined.toString();
	}
}
