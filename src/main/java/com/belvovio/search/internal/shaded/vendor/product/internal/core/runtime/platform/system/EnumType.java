/*
 * Abstract enumeration base in this package. Its nested Definition passes an enum class and its
 * Number-bounded underlying type to SimpleEnum.
 */
package com.belvovio.search.internal.shaded.vendor.product.internal.core.runtime.platform.system;

/** Enumeration base under this package's name; the work is done by the shared EnumBase. */
public abstract class EnumType extends com.belvovio.search.internal.shaded.common.port.internal.core.api.engine.system.EnumBase
{
	protected EnumType()
	{
	}

	/** A plain enumeration registration under this name. */
	public static class Definition extends SimpleEnum
	{
		public Definition(Class<?> enumType, Class<? extends Number> underlyingType)
		{
			super(enumType, underlyingType);
		}
	}
}
