/*
 * Exposes SystemArray under this package's name. boxing returns box's result, so null maps to null
 * and the result's type is SystemArray, not ArrayExtensions.
 */
package com.belvovio.search.internal.shaded.email.port.internal.ms.system.core.runtime;

/** An array seen as an object under this package's name (the shared SystemArray). */
public class ArrayExtensions extends com.belvovio.search.internal.shaded.common.port.internal.core.api.engine.system.SystemArray
{
	protected ArrayExtensions(Object array)
	{
		super(array);
	}

	public static com.belvovio.search.internal.shaded.common.port.internal.core.api.engine.system.SystemArray boxing(Object array)
	{
		return box(array);
	}
}
