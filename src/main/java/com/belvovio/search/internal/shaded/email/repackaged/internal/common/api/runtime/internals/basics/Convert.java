/*
 * Exposes Convert under this package's name without adding members.
 */
package com.belvovio.search.internal.shaded.email.repackaged.internal.common.api.runtime.internals.basics;

/** Conversions under this package's name (the shared Convert). */
public class Convert extends com.belvovio.search.internal.shaded.email.port.internal.ms.system.core.lang.types.Convert
{
	protected Convert()
	{
	}
}
