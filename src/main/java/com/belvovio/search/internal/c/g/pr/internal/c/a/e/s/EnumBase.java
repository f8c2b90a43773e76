/*
 * Declares EnumBase as an abstract subclass of l, with a nested Definition that passes an enum
 * type and its underlying numeric type to d's constructor.
 */
package com.belvovio.search.internal.c.g.pr.internal.c.a.e.s;

/** Enum base (named form of {@link l}); Definition is a plain enum definition. */
public abstract class EnumBase extends l
{
	protected EnumBase()
	{
	}

	/** Plain enum definition (named form of l.d). */
	public static class Definition extends d
	{
		public Definition(Class<?> enumType, Class<? extends Number> underlyingType)
		{
			super(enumType, underlyingType);
		}
	}
}
