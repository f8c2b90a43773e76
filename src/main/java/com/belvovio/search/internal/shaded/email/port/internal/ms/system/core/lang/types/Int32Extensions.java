/*
 * Adds parse to Convert by deferring to parseInt32, so styles with bit 512 read hexadecimal and
 * out-of-range values throw.
 */
package com.belvovio.search.internal.shaded.email.port.internal.ms.system.core.lang.types;

/** Conversions under this package's name (the shared Convert). */
public class Int32Extensions extends com.belvovio.search.internal.shaded.email.port.internal.ms.system.core.lang.types.Convert
{
	protected Int32Extensions()
	{
	}

	public static int parse(String text, int styles)
	{
		return parseInt32(text, styles);
	}
}
