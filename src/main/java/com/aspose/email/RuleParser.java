/*
 * Static helpers for reading the KEY=value parts of a recurrence rule that is already split at
 * semicolons.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.i;

/** Reads the parts of a recurrence rule split at ';' (KEY=value). */
final class RuleParser
{
	private RuleParser()
	{
	}

	/** The value of the part with this key (case-insensitive), or null. */
	static String getValue(String[] parts, String key)
	{
		for (String part : parts)
		{
			// A part without '=', or with '=' first, has no key and is skipped; the first matching
			// part wins, so COUNT=3 looked up with key count gives 3.
			int eq = part.indexOf('=');
			if (eq > 0 && part.substring(0, eq).trim().equalsIgnoreCase(key))
				return part.substring(eq + 1).trim();
		}
		return null;
	}

	/** An UNTIL value (DATE or DATE-TIME). */
	static i parseDateTime(String value)
	{
		return DateValue.parse(value).getDateTime();
	}
}
