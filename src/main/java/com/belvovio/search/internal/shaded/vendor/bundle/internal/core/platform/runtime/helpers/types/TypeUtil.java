/*
 * Puts the shared Operators under this package's name. The protected constructor means only this
 * package and subclasses can create instances.
 */
package com.belvovio.search.internal.shaded.vendor.bundle.internal.core.platform.runtime.helpers.types;

/** Type tests and casts under this package's name (the shared Operators). */
public class TypeUtil extends com.belvovio.search.internal.shaded.common.port.internal.core.api.engine.impl.operators.Operators
{
	protected TypeUtil()
	{
	}
}
