/*
 * Puts the shared Convert under this package's name. Only this package and subclasses can create
 * instances.
 */
package com.belvovio.search.internal.shaded.vendor.product.internal.common.api.core.interop.lang;

/** Conversions under this package's name (the shared Convert). */
public class LongUtils extends com.belvovio.search.internal.shaded.email.port.internal.ms.system.core.lang.types.Convert
{
	protected LongUtils()
	{
	}
}
