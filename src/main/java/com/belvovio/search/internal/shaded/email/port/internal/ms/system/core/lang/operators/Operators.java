/*
 * Carries the shared Operators under this package's name and adds typeOf, which maps a Java class
 * to its reflective Type through Type.of.
 */
package com.belvovio.search.internal.shaded.email.port.internal.ms.system.core.lang.operators;

import com.belvovio.search.internal.bundle.lib.pr.internal.bundle.core.base.runtime.types.Type;

/** Type tests and casts under this package's name (the shared Operators); typeOf gives the reflective Type. */
public class Operators extends com.belvovio.search.internal.shaded.common.port.internal.core.api.engine.impl.operators.Operators
{
	protected Operators()
	{
	}

	public static Type typeOf(Class<?> type)
	{
		return Type.of(type);
	}
}
