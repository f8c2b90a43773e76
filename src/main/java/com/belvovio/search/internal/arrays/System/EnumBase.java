/*
 * Keeps a shared registry that maps each enum class to an EnumInfo table of names and long values,
 * and answers name, value, parse, format and membership queries from that table. Each lookup goes
 * through getInfo, which synchronizes on the registry and, if the class is not there yet,
 * initializes it through Class.forName before checking again. EnumInfo stores names in insertion
 * order and builds sorted parallel name and value arrays lazily on the first lookup by value.
 * Formatting writes a single name, or a comma-joined set of flag names, depending on whether the
 * table is a FlagsEnumInfo.
 */
package com.belvovio.search.internal.arrays.System;

import com.belvovio.search.internal.compat.arrays.ms.System.Collections.Comparer;
import com.belvovio.search.internal.compat.arrays.ms.lang.Operators;

import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;

/**
 * Abstract base for enum values: Clone returns the same instance, and get_Value and get_Caption
 * throw unless a subclass overrides them.
 */
@SuppressWarnings("serial")
public abstract class EnumBase extends Struct<EnumBase>
{
	/**
	 * EnumRegistry structure
	 * 
	 */
	protected static class EnumRegistry extends HashMap<Class<?>, EnumInfo>
	{
	}

	/**
	 * EnumInfo class - contains information about enum
	 *
	 */
	public static abstract class EnumInfo
	{
		private final Class<?> enumType;

		private final Class<? extends Number> underlyingType;

		/**
		 * Name-to-value table in insertion order; putting an existing name again replaces its
		 * value but keeps its original position.
		 */
		protected final NameValueMap valueMap;

		/**
		 * Names sorted by value, kept parallel to enumValues; null means the cache must be
		 * rebuilt.
		 */
		String[] enumNames;

		long[] enumValues;

		protected static class NameValueMap extends LinkedHashMap<String, Long>
		{
		}

		protected EnumInfo(Class<? extends EnumBase> enumType, Class<? extends Number> underlyingType)
		{
			this.enumType = enumType;
			this.underlyingType = underlyingType;
			this.valueMap = new NameValueMap();
		}

		/**
		 * Clearing enumNames is enough to invalidate the cache, because sortEnumValues rebuilds
		 * when either array is null.
		 */
		protected final void addValue(String name, long value)
		{
			valueMap.put(name, value);
			this.enumNames = null;
		}

		public final Class<?> getType()
		{
			return enumType;
		}

		public final Class<? extends Number> getUnderlyingType2()
		{
			return underlyingType;
		}

		/**
		 * Builds the sorted arrays if needed, then maps the position found in enumValues back to
		 * the parallel name; any negative index means no name has that value.
		 */
		protected String getName(long value)
		{
			sortEnumValues();

			int index = indexOf(this.enumValues, value);
			return index >= 0 ? enumNames[index] : null;
		}

		private void sortEnumValues()
		{
			if (this.enumNames != null && this.enumValues != null)
			{
				return;
			}

			// Copies the map into two arrays at the same positions, so names[i] is always the name
			// for values[i].
			long[] values = new long[valueMap.size()];
			String[] names = new String[valueMap.size()];
			int i = 0;
			for (Map.Entry<String, Long> entry : valueMap.entrySet())
			{
				values[i] = entry.getValue();
				names[i] = entry.getKey();
				i++;
			}

			// insertion sort of the values, keeping the names aligned
			Comparator comaparer = Comparer.DEFAULT;
			// Trace for values [4, 1, 2]: j=1 moves 4 right and puts 1 at 0, giving [1, 4, 2]; j=2
			// moves 4 right, stops because 1 is not greater than 2, giving [1, 2, 4]. Equal values
			// are never moved past each other, so ties keep insertion order.
			for (int j = 1; j < values.length; j++)
			{
				int k = j;
				String tempName = names[j];
				long temp = values[j];
				boolean replaced = false;
				while ((comaparer.compare(values[k - 1], temp)) > 0)
				{
					names[k] = names[k - 1];
					values[k] = values[k - 1];
					k--;
					replaced = true;
					// Stops at the front so the next comparison never reads index -1.
					if (k == 0) break;
				}
				// When nothing was shifted, the element is already in place and needs no write.
				if (replaced)
				{
					names[k] = tempName;
					values[k] = temp;
				}
			}
			this.enumNames = names;
			this.enumValues = values;
		}

		/**
		 * Copies the cached array before wrapping it, so the sorted cache is not handed to
		 * ImmutableArray directly.
		 */
		private static int indexOf(long[] source, long value)
		{
			long[] correctSource = new long[source.length];
			for (int i = 0; i < source.length; i++)
				correctSource[i] = source[i];

			ImmutableArray sourceAsImmutableArray = ImmutableArray.fromJava(correctSource);
			return ImmutableArray.indexOf(sourceAsImmutableArray, Long.valueOf(value));
		}

		/**
		 * Non-flag tables return the exact name or, when none matches, the decimal text; for
		 * example 7 with no name gives "7".
		 */
		protected String internalFormat(long value)
		{
			if (!(this instanceof FlagsEnumInfo))
			{
				String name = getName(value);
				if (name == null)
				{
					return Long.toString(value);
				}
				else
				{
					return name;
				}
			}

			return this.internalFlagsFormat(value);
		}

		/**
		 * An exact name wins first; an unnamed zero becomes "0"; otherwise the sorted values are
		 * scanned in ascending order, and each nonzero value whose bits are all still set is taken
		 * and its bits are cleared.
		 */
		protected String internalFlagsFormat(long value)
		{
			String name = getName(value);
			if (name != null)
			{
				return name;
			}
			if (value == 0)
			{
				return Long.toString(value);
			}
			long current = value;
			HashSet<String> results = new LinkedHashSet<String>();
			sortEnumValues();
			for (int i = 0; i < this.enumValues.length; i++)
			{
				long choice = this.enumValues[i];
				String choiceName = this.enumNames[i];
				// Tested against the already-reduced value: with A=1, B=2, AB=3, C=4, input 7
				// takes A (6 left), then B (4 left), skips AB because its bits are gone, then
				// takes C, giving "A, B, C".
				if ((choice != 0) && ((value & choice) == choice))
				{
					results.add(choiceName);
					value &= ~choice;
				}
			}
			// Leftover bits with no name make the whole result the original decimal; for example 9
			// with only A=1 defined returns "9".
			if (value != 0)
			{
				return Long.toString(current);
			}

			// Joins in ascending value order, placing ", " only between names.
			StringBuilder result = new StringBuilder();
			for (Iterator<String> iterator = results.iterator(); iterator.hasNext(); )
			{
				String resultStr = iterator.next();
				result.append(resultStr);
				if (!iterator.hasNext())
				{
					break;
				}
				result.append(", ");
			}
			return result.toString();
		}

		/**
		 * Linear scan in insertion order in which the first key that compares equal wins; if none
		 * matches, an ArgumentException is thrown.
		 */
		public final long getValueByName(String name, boolean ignoreCase)
		{
			for (Map.Entry<String, Long> entry : valueMap.entrySet())
			{
				if (StringExtensions.compare(entry.getKey(), name, ignoreCase) == 0)
				{
					return entry.getValue();
				}
			}
			throw new ArgumentException("Requested value '{0}' was not found.", name);
		}
	}

	/**
	 * PlainEnumInfo class fo regular (non-flag) enums
	 *
	 */
	public static abstract class PlainEnumInfo extends EnumInfo
	{
		protected PlainEnumInfo(Class<? extends EnumBase> enumType, Class<? extends Number> underlyingType)
		{
			super(enumType, underlyingType);
		}
	}

	/**
	 * FlagsEnumInfo class for flag enums
	 *
	 */
	public static abstract class FlagsEnumInfo extends EnumInfo
	{
		protected FlagsEnumInfo(Class<? extends EnumBase> enumType, Class<? extends Number> underlyingType)
		{
			super(enumType, underlyingType);
		}
	}

	/**
	 * Separator that parse splits on.
	 */
	public final static char[] EnumSeparatorCharArray = { ',' };

	private static final EnumRegistry registry = new EnumRegistry();

	private static EnumInfo getInfo(Class<?> enumType)
	{
		EnumInfo info;
		synchronized (registry)
		{
			if (!registry.containsKey(enumType))
			{
				try
				{
					// Initializing the class is how a type that is not yet registered gets a
					// chance to appear; failures are ignored because the second containsKey check
					// decides.
					Class.forName(enumType.getName());
				}
				catch (Exception e)
				{
					// Do nothing with caught exceptions
				}

				if (!registry.containsKey(enumType))
				{
					// Still absent after initialization, so the class has no table.
					throw new IllegalStateException();
				}
			}

			info = registry.get(enumType);
		}

		return info;
	}

	private static EnumInfo.NameValueMap getValueMap(Class<?> enumType)
	{
		return getInfo(enumType).valueMap;
	}

	/**
	 * A second registration for the same class replaces the first.
	 */
	public static void register(EnumInfo e)
	{
		synchronized (registry)
		{
			registry.put(e.getType(), e);
		}
	}

	public static String getName(Class<?> enumType, long value)
	{
		return getInfo(enumType).getName(value);
	}

	public static String getName(Type enumType, Object value)
	{
		if (value == null)
		{
			throw new ArgumentNullException();
		}
		// The boxed value is widened to long using its own type code before the lookup; a null
		// value throws first.
		long numericValue = Operators.castToInt64(value, Type.getTypeCode(ObjectExtensions.getType(value)));
		return getName(enumType.getJavaClass(), numericValue);
	}

	public static long getValue(Class<?> enumType, String name)
	{
		return getInfo(enumType).getValueByName(name, false);
	}

	public long get_Value()
	{
		throw new InvalidOperationException("should be overrided");
	}

	public String get_Caption()
	{
		throw new InvalidOperationException("should be overrided");
	}

	/**
	 * Returns the map's live key view, in insertion order.
	 */
	public static Collection<String> getNames(Class<?> enumType)
	{
		return getValueMap(enumType).keySet();
	}

	/**
	 * Returns a copied array of names in insertion order.
	 */
	public static String[] getNames(Type enumType)
	{
		return getValueMap(enumType.getJavaClass()).keySet().toArray(new String[0]);
	}

	public static ImmutableArray getValues(Type enumType)
	{
		Collection<Long> collection = getValueMap(enumType.getJavaClass()).values();
		// Values are boxed Longs in the same insertion order as getNames.
		return ImmutableArray.fromJava(collection.toArray(new Long[collection.size()]));
	}

	@Deprecated
	// this method should not be used. Not valid for flags.
	public static boolean isDefined(Class<?> enumType, long value)
	{
		return getValueMap(enumType).containsValue(value);
	}

	public static boolean isDefined(Type enumType, long value)
	{
		return isDefined(enumType.getJavaClass(), value);
	}

	public static boolean isDefined(Type enumType, String value)
	{
		return getValueMap(enumType.getJavaClass()).containsKey(value);
	}

	/**
	 * Dispatches on the boxed type of the value; any other type, and null, returns false.
	 */
	public static boolean isDefined(Type enumType, Object value)
	{
		if (value instanceof String)
		{
			return isDefined(enumType, (String) value);
		}
		else if (value instanceof Long)
		{
			return isDefined(enumType, ((Long) value).longValue());
		}
		else if (value instanceof Integer)
		{
			return isDefined(enumType, ((Integer) value).longValue());
		}
		else if (value instanceof Short)
		{
			return isDefined(enumType, ((Short) value).longValue());
		}
		else if (value instanceof Byte)
		{
			return isDefined(enumType, ((Byte) value).longValue());
		}
		else
		{
			return false;
		}
	}

	public static String format(Class<?> enumType, long value, String format)
	{
		throw new NotSupportedException();
	}

	/**
	 * Checks all four arguments, reduces the value to a long, then picks the output by the single
	 * format letter.
	 */
	public static String format(Type enumType, Object value, String format)
	{
		if (enumType == null)
		{
			throw new ArgumentNullException("enumType");
		}
		if (!enumType.isEnum())
		{
			throw new ArgumentException("Type provided must be an Enum.", "enumType");
		}
		if (value == null)
		{
			throw new ArgumentNullException("value");
		}
		if (format == null)
		{
			throw new ArgumentNullException("format");
		}

		Type valueType;
		long num = (long) 0;

		valueType = Operators.typeOf(value.getClass());

		Type underlyingType = EnumBase.getUnderlyingType(enumType);

		if (valueType.isEnum())
		{
			// An enum value is only accepted when its type is exactly the requested enum type.
			if (valueType != enumType)
			{
				throw new ArgumentException(StringExtensions
						.format("Object must be the same type as the enum. The type passed in was '{0}'; the enum type was '{1}'.",
								valueType.toString(), enumType.toString()));
			}
			if (valueType.getBaseType().isEquivalentTo(Operators.typeOf(EnumValue.class)))
			{
				num = ((EnumBase) value).get_Value();
			}
			else if (valueType.isEquivalentTo(Operators.typeOf(Long.class)) || valueType.isEquivalentTo(Operators.typeOf(long.class)))
			{
				num = (Long) value;
			}
			else if (valueType.isEquivalentTo(Operators.typeOf(String.class)))
			{
				num = (long) EnumBase.getValue(enumType.getJavaClass(), (String) value);
			}
		}
		else if (valueType == underlyingType)
		{
			// A plain number is accepted only when its type equals the enum's registered
			// underlying type.
			num = Convert.toInt64(value);
		}
		else
		{
			throw new ArgumentException(StringExtensions
					.format("Enum underlying type and the object must be same type or object. Type passed in was '{0}'; the enum underlying type was '{1}'.",
							valueType.toString(), underlyingType.toString()));
		}

		// Rejects empty or longer strings before charAt(0) is read.
		if (format.length() != 1)
		{
			throw new FormatException("Format String can be only \"G\", \"g\", \"X\", \"x\", \"F\", \"f\", \"D\" or \"d\".");
		}

		switch (format.charAt(0))
		{
		case 'g':
		case 'G':
			// G defers to the table: flag enums get the flags output, others a name or the decimal
			// text; F always uses the flags output.
			return formatByType(enumType.getJavaClass(), num);
		case 'f':
		case 'F':
			return formatFlags(enumType.getJavaClass(), num);
		case 'd':
		case 'D':
			return Int64Extensions.toString(num);
		case 'x':
		case 'X':
			// num is passed boxed, and formatHex chooses the padded hex width by that box's type
			// code; any code not listed throws InvalidOperationException.
			return formatHex(num);
		default:
			throw new FormatException("Format String can be only \"G\", \"g\", \"X\", \"x\", \"F\", \"f\", \"D\" or \"d\".");
		}
	}

	private static String formatByType(Class<?> enumType, long l)
	{
		final EnumInfo info = getInfo(enumType);
		return info.internalFormat(l);
	}

	private static String formatFlags(Class<?> enumType, Long l)
	{
		final EnumInfo info = getInfo(enumType);
		return info.internalFlagsFormat(l);
	}

	private static String formatHex(Object o)
	{
		switch (Type.getTypeCode(Operators.typeOf(o.getClass())))
		{
		case 5:
			return SByteExtensions.format(((Byte) o).byteValue(), "X2", null);
		case 6:
			return ByteExtensions.format(((Byte) o).byteValue(), "X2", null);
		case 7:
			return Int16Extensions.format(((Short) o), "X4", null);
		case 9:
			return Int32Extensions.format(((Integer) o).intValue(), "X8", null);
		case 10:
			return UInt32Extensions.format(((Long) o).longValue(), "X8", null);
		case 8:
			return UInt16Extensions.format(((Integer) o), "X4", null);
		case 11:
			return Int64Extensions.format(((Long) o).longValue(), "X16", null);
		case 12:
			return UInt64Extensions.format(((Long) o), "X16", null);
		default:
			throw new InvalidOperationException("Unknown enum type.");
		}
	}

	public static String toString(Class<?> enumType, long value)
	{
		return formatByType(enumType, value);
	}

	public static long parse(Class<?> enumType, String value)
	{
		return parse(enumType, value, false);
	}

	/**
	 * A single comma-free piece is first tried as a number; otherwise each trimmed piece is looked
	 * up by name and the values are added, so "A, C" with A=1 and C=4 gives 5.
	 */
	public static long parse(Class<?> enumType, String value, Boolean ignoreCase)
	{
		final String[] names = StringExtensions.split(value, EnumSeparatorCharArray);
		if (names.length == 1)
		{
			long[] ret = new long[1];
			// ret is a one-element out array that receives the parsed number when tryParse
			// succeeds.
			if (Int64Extensions.tryParse(value, 7, null, ret))
			{
				// A numeric result must fit in int: "5" returns 5, while "3000000000" throws
				// OverflowException.
				if (ret[0] <= Integer.MAX_VALUE && ret[0] >= Integer.MIN_VALUE)
				{
					return (int) ret[0];
				}
				else
				{
					throw new OverflowException();
				}
			}
		}
		EnumInfo info = getInfo(enumType);
		long ret = (long) 0;
		for (String nameOrValue : names)
		{
			// An unknown name throws ArgumentException from getValueByName, and adding means a
			// repeated name counts twice: "A, A" gives 2.
			ret += info.getValueByName(nameOrValue.trim(), ignoreCase);
		}
		return ret;
	}

	public static long parse(Type enumType, String value)
	{
		return parse(enumType.getJavaClass(), value);
	}

	public static long parse(Type enumType, String value, Boolean ignoreCase)
	{
		return parse(enumType.getJavaClass(), value, ignoreCase);
	}

	public static Class<? extends Number> getUnderlyingType(Class<?> enumType)
	{
		return getInfo(enumType).getUnderlyingType2();
	}

	public static Type getUnderlyingType(Type enumType)
	{
		return Operators.typeOf(getUnderlyingType(enumType.getJavaClass()));
	}

	public static Object toObject(Type enumType, Object value)
	{
		throw new NotSupportedException();
	}

	/**
	 * Nothing is copied, because Clone hands back the same instance and instances are shared
	 * rather than duplicated.
	 */
	@Override
	public void CloneTo(EnumBase that)
	{
		// does nothing
	}

	@Override
	public EnumBase Clone()
	{
		return this;
	}

	/**
	 * Concrete enum value whose hashCode and equality both depend on get_Value, which throws
	 * unless a subclass overrides it.
	 */
	public static abstract class EnumValue extends EnumBase
	{
		private long value;

		private String name;

		@Override
		public int hashCode()
		{
			// Casts the value to int, so values that differ only above the low 32 bits hash alike.
			return (int) get_Value();
		}

		@Override
		public boolean equals(Object obj)
		{
			if (obj instanceof EnumValue)
			{
				EnumValue other = (EnumValue) obj;
				// Equal only when the runtime class, the get_Value result and the name all match.
				return other.getClass() == this.getClass() && other.get_Value() == this.get_Value()
						&& StringExtensions.areEqual(other.name, this.name);
			}
			return false;
		}
	}
}
