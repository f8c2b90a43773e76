/*
 * Adds only this name to the shared Operators; only subclasses and this package can create
 * instances.
 */
package com.belvovio.search.internal.bundled.vendor.product.internal.core.api.platform.lang.helpers;

/** Type tests and casts under this package's name (the shared Operators). */
public class ObjectHelper extends com.belvovio.search.internal.shaded.common.port.internal.core.api.engine.impl.operators.Operators
{
	protected ObjectHelper()
	{
	}
}
