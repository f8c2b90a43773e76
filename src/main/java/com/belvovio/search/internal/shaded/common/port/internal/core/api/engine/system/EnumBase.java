/*
 * Keeps a registry of enumeration descriptions keyed by enum class and converts between numeric
 * values and constant names through it. Each enum type builds an Info subclass instance, fills it
 * with addConstant calls and hands it to register. The static isDefined, toString and parse find
 * that Info with getInfo and delegate to its linear scans over the registered entries. getInfo
 * forces the enum class to initialise when nothing is registered yet. SimpleEnum and FlagsEnum
 * differ only in isFlags, which lets format build a name from set bits.
 */
package com.belvovio.search.internal.shaded.common.port.internal.core.api.engine.system;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Base of the ported enumerations: each enum class registers its constant names and values once
 * (register(new SimpleEnum(Type.class, Integer.class) {{ addConstant(name, value); }})) and the
 * static members look names and values up by the enum's class.
 */
public abstract class EnumBase
{
	/**
	 * Shared by all threads; a second register call for the same class replaces the first.
	 */
	private static final Map<Class<?>, Info> REGISTRY = new ConcurrentHashMap<Class<?>, Info>();

	protected EnumBase()
	{
	}

	/** The registered names and values of one enum type. */
	public abstract static class Info
	{
		private final Class<?> enumType;
		private final Class<? extends Number> underlyingType;
		/** Every constant in the order registered; names may repeat (a hidden name is empty). */
		private final List<Map.Entry<String, Long>> values = new ArrayList<Map.Entry<String, Long>>();

		protected Info(Class<?> enumType, Class<? extends Number> underlyingType)
		{
			this.enumType = enumType;
			this.underlyingType = underlyingType;
		}

		/**
		 * Appends without checking for duplicates, so registration order decides which name
		 * getName returns for a shared value.
		 */
		protected final void addConstant(String name, long value)
		{
			values.add(new AbstractMap.SimpleImmutableEntry<String, Long>(name, value));
		}

		public final Class<?> getType()
		{
			return enumType;
		}

		public boolean isFlags()
		{
			return false;
		}

		/** The first name registered for the value, or null. */
		public final String getName(long value)
		{
			for (Map.Entry<String, Long> e : values)
			{
				// Unboxes the stored Long, so this compares numbers rather than object identity.
				if (e.getValue() == value)
				{
					return e.getKey();
				}
			}
			return null;
		}

		public final Long getValue(String name, boolean ignoreCase)
		{
			for (Map.Entry<String, Long> e : values)
			{
				if (ignoreCase ? e.getKey().equalsIgnoreCase(name) : e.getKey().equals(name))
				{
					return e.getValue();
				}
			}
			return null;
		}

		/** Name of the value; for flags the names of its set bits joined by ", "; else the number. */
		public String format(long value)
		{
			String name = getName(value);
			if (name != null)
			{
				return name;
			}
			// Example with flags A=1, B=2, C=4: value 5 has no exact name, A and C both match,
			// rest drops to 0 and the result is "A, C". Value 9 leaves rest at 8 and falls back to
			// "9". Zero never composes because it has no set bits.
			if (isFlags() && value != 0)
			{
				List<String> parts = new ArrayList<String>();
				long rest = value;
				for (Map.Entry<String, Long> e : values)
				{
					long bit = e.getValue();
					// Skips zero-valued entries, which would match every value, and needs all bits
					// of a multi-bit entry to be set.
					if (bit != 0 && (value & bit) == bit)
					{
						parts.add(e.getKey());
						rest &= ~bit;
					}
				}
				if (rest == 0 && !parts.isEmpty())
				{
					return String.join(", ", parts);
				}
			}
			return Long.toString(value);
		}

		/** Parses a name, a number, or for flags a comma separated list of names. */
		public long parse(String text, boolean ignoreCase)
		{
			if (text == null)
			{
				throw new IllegalArgumentException("value");
			}
			String s = text.trim();
			// A blank text still resolves if a constant was registered under the empty name.
			if (s.isEmpty())
			{
				Long v = getValue(s, ignoreCase);
				if (v != null)
				{
					return v;
				}
				throw new IllegalArgumentException("Must specify valid information for parsing in the string.");
			}
			char c = s.charAt(0);
			// Only text that starts like a number is tried as one, and the number is returned as
			// is, even when no constant has that value.
			if (Character.isDigit(c) || c == '-' || c == '+')
			{
				try
				{
					return Long.parseLong(s);
				}
				catch (NumberFormatException ignored)
				{
					// falls through to the names
				}
			}
			long result = 0;
			// Each comma-separated name is ORed in whatever isFlags says, so "A, C" gives 1 | 4 =
			// 5; one unknown part fails the whole parse.
			for (String part : s.split(","))
			{
				Long v = getValue(part.trim(), ignoreCase);
				if (v == null)
				{
					throw new IllegalArgumentException("Requested value '" + part.trim() + "' was not found.");
				}
				result |= v;
			}
			return result;
		}
	}

	/** A plain enumeration: each value has one name. */
	public static class SimpleEnum extends Info
	{
		public SimpleEnum(Class<?> enumType, Class<? extends Number> underlyingType)
		{
			super(enumType, underlyingType);
		}
	}

	/** A flags enumeration: values combine bitwise. */
	public static class FlagsEnum extends Info
	{
		public FlagsEnum(Class<?> enumType, Class<? extends Number> underlyingType)
		{
			super(enumType, underlyingType);
		}

		@Override
		public boolean isFlags()
		{
			return true;
		}
	}

	public static void register(Info info)
	{
		REGISTRY.put(info.getType(), info);
	}

	/** The registration of an enum type; the class is initialised first so its static block has run. */
	public static Info getInfo(Class<?> enumType)
	{
		// Fast path; the forced initialisation below runs only while the type has not yet
		// registered.
		Info info = REGISTRY.get(enumType);
		if (info == null)
		{
			try
			{
				// Initialising the class runs its static block, which is where the type calls
				// register.
				Class.forName(enumType.getName(), true, enumType.getClassLoader());
			}
			catch (ClassNotFoundException e)
			{
				throw new IllegalArgumentException(e);
			}
			info = REGISTRY.get(enumType);
			if (info == null)
			{
				throw new IllegalArgumentException("Type provided must be an Enum: " + enumType.getName());
			}
		}
		return info;
	}

	public static boolean isDefined(Class<?> enumType, long value)
	{
		// Only an exact registered value counts: with flags A=1 and C=4, value 5 is not defined
		// even though format can name it.
		return getInfo(enumType).getName(value) != null;
	}

	public static String toString(Class<?> enumType, long value)
	{
		return getInfo(enumType).format(value);
	}

	public static long parse(Class<?> enumType, String value, boolean ignoreCase)
	{
		return getInfo(enumType).parse(value, ignoreCase);
	}
}
