/*
 * Adds no members to EnumBase; being abstract, it serves only as a base, as for PlatformId.
 */
package com.belvovio.search.internal.shaded.lib.port.internal.compat.core.base.platform;

/** Enumeration base under this package's name; the work is done by the shared EnumBase. */
public abstract class EnumType extends com.belvovio.search.internal.shaded.common.port.internal.core.api.engine.system.EnumBase
{
	protected EnumType()
	{
	}
}
