/*
 * Adds nothing to the shared Convert; the protected constructor limits creation to this package
 * and subclasses.
 */
package com.belvovio.search.internal.shaded.vendor.bundle.internal.core.lib.runtime.util.lang;

/** Conversions under this package's name (the shared Convert). */
public class Base64Converter extends com.belvovio.search.internal.shaded.email.port.internal.ms.system.core.lang.types.Convert
{
	protected Base64Converter()
	{
	}
}
