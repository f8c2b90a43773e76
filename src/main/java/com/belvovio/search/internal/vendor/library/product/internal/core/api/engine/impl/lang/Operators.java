/*
 * Puts the shared Operators under this package's name. Only this package and subclasses can create
 * instances.
 */
package com.belvovio.search.internal.vendor.library.product.internal.core.api.engine.impl.lang;

/** Type tests and casts under this package's name (the shared Operators). */
public class Operators extends com.belvovio.search.internal.shaded.common.port.internal.core.api.engine.impl.operators.Operators
{
	protected Operators()
	{
	}
}
