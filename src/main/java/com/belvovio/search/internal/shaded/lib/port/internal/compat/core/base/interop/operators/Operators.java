/*
 * Adds nothing to the shared Operators; its protected constructor limits creation to this package
 * and subclasses.
 */
package com.belvovio.search.internal.shaded.lib.port.internal.compat.core.base.interop.operators;

/** Type tests and casts under this package's name (the shared Operators). */
public class Operators extends com.belvovio.search.internal.shaded.common.port.internal.core.api.engine.impl.operators.Operators
{
	protected Operators()
	{
	}
}
