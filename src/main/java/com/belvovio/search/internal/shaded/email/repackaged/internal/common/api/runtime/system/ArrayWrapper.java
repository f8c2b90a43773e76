/*
 * Exposes SystemArray under this package. wrap delegates to the inherited box, so its declared
 * result is the base SystemArray, not ArrayWrapper.
 */
package com.belvovio.search.internal.shaded.email.repackaged.internal.common.api.runtime.system;

/** An array seen as an object under this package's name (the shared SystemArray). */
public class ArrayWrapper extends com.belvovio.search.internal.shaded.common.port.internal.core.api.engine.system.SystemArray
{
	protected ArrayWrapper(Object array)
	{
		super(array);
	}

	public static com.belvovio.search.internal.shaded.common.port.internal.core.api.engine.system.SystemArray wrap(Object array)
	{
		return box(array);
	}
}
