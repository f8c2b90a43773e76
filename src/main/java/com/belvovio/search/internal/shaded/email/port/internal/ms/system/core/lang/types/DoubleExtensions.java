/*
 * Exposes Convert under this package's name without adding members.
 */
package com.belvovio.search.internal.shaded.email.port.internal.ms.system.core.lang.types;

/** Conversions under this package's name (the shared Convert). */
public class DoubleExtensions extends com.belvovio.search.internal.shaded.email.port.internal.ms.system.core.lang.types.Convert
{
	protected DoubleExtensions()
	{
	}
}
