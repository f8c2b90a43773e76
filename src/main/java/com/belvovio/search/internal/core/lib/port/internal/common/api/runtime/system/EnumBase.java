/*
 * Abstract enumeration base in this package over the shared EnumBase. Its nested ConstantSet
 * passes an enum class and its underlying number type to SimpleEnum.
 */
package com.belvovio.search.internal.core.lib.port.internal.common.api.runtime.system;

/** Enumeration base under this package's name; the work is done by the shared EnumBase. */
public abstract class EnumBase extends com.belvovio.search.internal.shaded.common.port.internal.core.api.engine.system.EnumBase
{
	protected EnumBase()
	{
	}

	/** A plain enumeration registration under this name. */
	public static class ConstantSet extends SimpleEnum
	{
		public ConstantSet(Class<?> enumType, Class<? extends Number> underlyingType)
		{
			super(enumType, underlyingType);
		}
	}
}
