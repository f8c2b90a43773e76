/*
 * Adds to Convert a parse that goes through BooleanParser, so only trimmed "True" or "False" in
 * any case is accepted and anything else throws.
 */
package com.belvovio.search.internal.shaded.email.port.internal.ms.system.core.lang.types;

/** Conversions under this package's name (the shared Convert). */
public class BooleanExtensions extends com.belvovio.search.internal.shaded.email.port.internal.ms.system.core.lang.types.Convert
{
	protected BooleanExtensions()
	{
	}

	public static boolean parse(String text)
	{
		return BooleanParser.parse(text);
	}
}
