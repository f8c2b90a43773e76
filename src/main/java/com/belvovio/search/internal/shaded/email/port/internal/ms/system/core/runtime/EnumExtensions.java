/*
 * Parses enum text for a RuntimeType by taking its Java class and handing it to EnumBase.parse.
 */
package com.belvovio.search.internal.shaded.email.port.internal.ms.system.core.runtime;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.RuntimeType;
import com.belvovio.search.internal.shaded.common.port.internal.core.api.engine.system.EnumBase;

/** Enum parsing by runtime type object (the shared EnumBase). */
public abstract class EnumExtensions extends EnumBase
{
	protected EnumExtensions()
	{
	}

	public static long parse(RuntimeType enumType, String value)
	{
		// Matching is case-sensitive in this overload.
		return EnumBase.parse(enumType.getJavaClass(), value, false);
	}

	public static long parse(RuntimeType enumType, String value, Boolean ignoreCase)
	{
		// A null ignoreCase counts as false, so matching stays case-sensitive.
		return EnumBase.parse(enumType.getJavaClass(), value, ignoreCase != null && ignoreCase);
	}
}
