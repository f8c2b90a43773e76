/*
 * Wraps an array object as the shared SystemArray under this package's name. The protected
 * constructor passes the array to the shared one, so only this package and subclasses can wrap
 * one.
 */
package com.belvovio.search.internal.shaded.vendor.bundle.internal.core.platform.runtime.system;

/** An array seen as an object under this package's name (the shared SystemArray). */
public class ArrayBox extends com.belvovio.search.internal.shaded.common.port.internal.core.api.engine.system.SystemArray
{
	protected ArrayBox(Object array)
	{
		super(array);
	}
}
