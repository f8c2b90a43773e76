/*
 * Gives enum types a common base over EnumBase. It has a static registration hook and a
 * defined-value check keyed by the Java class behind a RuntimeType. Two definition classes pass an
 * enum class and its numeric underlying type to EnumBase's flag and simple kinds.
 */
package com.belvovio.search.internal.c.g.pr.internal.c.a.e.s;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.RuntimeType;
import com.belvovio.search.internal.shaded.common.port.internal.core.api.engine.system.EnumBase;

/**
 * Enum base: an enum type is a class whose static block registers its named long constants
 * (l.d for plain enums, l.c for flag sets) with {@link #a(EnumBase.Info)}.
 */
public abstract class l extends EnumBase
{
	protected l()
	{
	}

	/** Registers an enum type's constants. */
	public static void a(EnumBase.Info info)
	{
		EnumBase.register(info);
	}

	/** Whether value is one of the constants of the enum type. */
	public static boolean a(RuntimeType enumType, long value)
	{
		// Resolves the RuntimeType to its Java class, because constants are registered under that
		// class; isDefined below is the same check under a readable name.
		return EnumBase.isDefined(enumType.getJavaClass(), value);
	}

	/** Whether value is one of the constants of the enum type. */
	public static boolean isDefined(RuntimeType enumType, long value)
	{
		return EnumBase.isDefined(enumType.getJavaClass(), value);
	}

	/** Flag-set enum definition: values combine bitwise and print as "A, B". */
	public static class c extends EnumBase.FlagsEnum
	{
		public c(Class<?> enumType, Class<? extends Number> underlyingType)
		{
			super(enumType, underlyingType);
		}
	}

	/** Plain enum definition. */
	public static class d extends EnumBase.SimpleEnum
	{
		public d(Class<?> enumType, Class<? extends Number> underlyingType)
		{
			super(enumType, underlyingType);
		}
	}
}
