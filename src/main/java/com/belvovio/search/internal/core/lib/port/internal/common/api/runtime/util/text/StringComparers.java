/*
 * Supplies one shared, stateless case-insensitive KeyComparer for string-keyed dictionaries,
 * returned on every call.
 */
package com.belvovio.search.internal.core.lib.port.internal.common.api.runtime.util.text;

import com.belvovio.search.internal.shaded.lib.port.internal.compat.core.base.platform.collections.generic.Dictionary;

import java.util.Locale;

/** Key comparers for string-keyed dictionaries. */
public final class StringComparers
{
	private static final Dictionary.KeyComparer<String> IGNORE_CASE = new Dictionary.KeyComparer<String>()
	{
		@Override
		public boolean areEqual(String a, String b)
		{
			return a.equalsIgnoreCase(b);
		}

		@Override
		public int hashCodeOf(String key)
		{
			// Folds to upper and then lower case with the root locale, so keys that differ only in
			// case, such as "Id" and "ID", both hash as "id" and agree with areEqual.
			return key.toUpperCase(Locale.ROOT).toLowerCase(Locale.ROOT).hashCode();
		}
	};

	private StringComparers()
	{
	}

	/** Keys compared ordinally, ignoring case. */
	public static Dictionary.KeyComparer<String> keyComparer()
	{
		return IGNORE_CASE;
	}
}
