/*
 * Gives the shared EnumBase a name here and adds Descriptor. Descriptor is a SimpleEnum subclass
 * that passes an enum class and its numeric underlying type straight to SimpleEnum.
 */
package com.belvovio.search.internal.compat.ported.platform.internal.core.api.emulation.system;

/** Enumeration base under this package's name; the work is done by the shared EnumBase. */
public abstract class EnumBase extends com.belvovio.search.internal.shaded.common.port.internal.core.api.engine.system.EnumBase
{
	protected EnumBase()
	{
	}

	/** A plain enumeration registration under this name. */
	public static class Descriptor extends SimpleEnum
	{
		public Descriptor(Class<?> enumType, Class<? extends Number> underlyingType)
		{
			super(enumType, underlyingType);
		}
	}
}
