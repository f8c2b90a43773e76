/*
 * Exposes SystemArray's array-as-object wrapping under this package, with a protected constructor
 * passing the array through.
 */
package com.belvovio.search.internal.common.gen.port.internal.common.api.ext.system;

/** An array seen as an object under this package's name (the shared SystemArray). */
public class Array extends com.belvovio.search.internal.shaded.common.port.internal.core.api.engine.system.SystemArray
{
	protected Array(Object array)
	{
		super(array);
	}
}
