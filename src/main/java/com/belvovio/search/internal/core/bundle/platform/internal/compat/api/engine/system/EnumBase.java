/*
 * Abstract enumeration base in this package that adds nothing to the shared EnumBase; only
 * subclasses construct it.
 */
package com.belvovio.search.internal.core.bundle.platform.internal.compat.api.engine.system;

/** Enumeration base under this package's name; the work is done by the shared EnumBase. */
public abstract class EnumBase extends com.belvovio.search.internal.shaded.common.port.internal.core.api.engine.system.EnumBase
{
	protected EnumBase()
	{
	}
}
