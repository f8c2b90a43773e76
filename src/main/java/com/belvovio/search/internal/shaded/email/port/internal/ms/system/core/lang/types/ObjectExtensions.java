/*
 * Exposes the shared Operators under this package's name, adding no members.
 */
package com.belvovio.search.internal.shaded.email.port.internal.ms.system.core.lang.types;

/** Object helpers under this package's name (the shared Operators: getType). */
public class ObjectExtensions extends com.belvovio.search.internal.shaded.common.port.internal.core.api.engine.impl.operators.Operators
{
	protected ObjectExtensions()
	{
	}
}
