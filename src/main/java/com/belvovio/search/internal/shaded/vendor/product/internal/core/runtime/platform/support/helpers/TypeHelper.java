/*
 * Puts the shared Operators under this package's name. Only this package and subclasses can create
 * instances.
 */
package com.belvovio.search.internal.shaded.vendor.product.internal.core.runtime.platform.support.helpers;

/** Type tests and casts under this package's name (the shared Operators). */
public class TypeHelper extends com.belvovio.search.internal.shaded.common.port.internal.core.api.engine.impl.operators.Operators
{
	protected TypeHelper()
	{
	}
}
