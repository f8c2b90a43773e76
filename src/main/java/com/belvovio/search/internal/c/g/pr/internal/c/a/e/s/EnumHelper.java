/*
 * Turns an enum value given as a long into text by passing the type and value to the imported
 * shaded EnumBase.toString. The single-type import takes precedence over this package's own
 * EnumBase.
 */
package com.belvovio.search.internal.c.g.pr.internal.c.a.e.s;

import com.belvovio.search.internal.shaded.common.port.internal.core.api.engine.system.EnumBase;

/** Enum helpers: the text of an enum value. */
public final class EnumHelper
{
	private EnumHelper()
	{
	}

	/** The constant's name, the names of a flag set's members, or the number when none matches. */
	public static String toString(Class<?> enumType, long value)
	{
		return EnumBase.toString(enumType, value);
	}
}
