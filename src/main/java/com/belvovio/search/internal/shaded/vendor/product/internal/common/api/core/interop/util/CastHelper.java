/*
 * Puts the shared Operators under this package's name. The protected constructor keeps creation
 * within this package and subclasses.
 */
package com.belvovio.search.internal.shaded.vendor.product.internal.common.api.core.interop.util;

/** Type tests and casts under this package's name (the shared Operators). */
public class CastHelper extends com.belvovio.search.internal.shaded.common.port.internal.core.api.engine.impl.operators.Operators
{
	protected CastHelper()
	{
	}
}
