/*
 * Adds parse to Convert by deferring to parseInt64, so styles with bit 512 read unsigned
 * hexadecimal.
 */
package com.belvovio.search.internal.shaded.email.port.internal.ms.system.core.lang.types;

/** Conversions under this package's name (the shared Convert). */
public class Int64Extensions extends com.belvovio.search.internal.shaded.email.port.internal.ms.system.core.lang.types.Convert
{
	protected Int64Extensions()
	{
	}

	public static long parse(String text, int styles)
	{
		return parseInt64(text, styles);
	}
}
