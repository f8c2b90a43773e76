/*
 * Converts WebDAV values to text and passes null through.
 */
package com.aspose.email;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

/**
 * Turns WebDAV property values into the texts the Exchange infos hold.
 */
final class ValueFormatter
{
	private ValueFormatter()
	{
	}

	/** The value's text; null stays null. */
	static String asString(Object value)
	{
		return value == null ? null : value.toString();
	}

	/** The text of a URL-encoded name (a segment of an address); null stays null. */
	static String asEncodedString(String name)
	{
		if (name == null)
			return null;
		// '+' becomes %2B first because URLDecoder reads '+' as a space; "a+b%20c" thus gives "a+b
		// c".
		return URLDecoder.decode(name.replace("+", "%2B"), StandardCharsets.UTF_8);
	}
}
