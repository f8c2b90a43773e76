/*
 * Compares, sorts and searches strings under one culture's rules. The public compare and
 * compareRange methods check the options mask and handle null and empty input, then pass the text
 * to compareSubstrings. That method either compares char by char or turns the option bits into a
 * java.text.Collator strength and decomposition. Collators are cached per thread: a static
 * ThreadLocal maps culture id to a map keyed by (strength, decomposition), and each instance's own
 * ThreadLocal holds its culture's map after the first lookup. isPrefix, isSuffix, indexOf and
 * lastIndexOf are built on compare and compareRange, so they follow the same option rules.
 */
package com.belvovio.search.internal.c.a.i.internal.calendar;

import com.belvovio.search.internal.lib.core.net.internal.Exceptions.ArgumentException;
import com.belvovio.search.internal.lib.core.net.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.lib.core.net.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;

import java.text.CollationKey;
import java.text.Collator;
import java.util.HashMap;
import java.util.Map;

/**
 * Compares strings using the rules of a specific culture.
 */
public class CompareInfo
{

	/**
	 * culture supplies the locale for new collators, while cultureId is the cache key and the only
	 * field used by equals and hashCode.
	 */
	private Culture culture;
	private int cultureId;
	/**
	 * Per-instance shortcut to this culture's entry in the static per-thread map, so two instances
	 * with the same culture on one thread share the same collators.
	 */
	private final ThreadLocal<Map<KeyPair<Integer, Integer>, Collator>> collatorCache = new ThreadLocal<>();
	private static final ThreadLocal<Map<Integer, Map<KeyPair<Integer, Integer>, Collator>>> collatorCacheByCulture = new ThreadLocal<>();

	private CompareInfo()
	{
	}

	/**
	 * culture must be non-null, since its id is read here.
	 */
	CompareInfo(Culture culture)
	{
		this.culture = culture;
		this.cultureId = culture.getCultureId();
	}

	private Collator getCollator(int strength, int decomposition)
	{
		// On a thread's first call, the shared per-culture map is found or created and then
		// remembered in collatorCache, so later calls skip both lookups.
		Map<KeyPair<Integer, Integer>, Collator> currentCollatorCache = collatorCache.get();
		if (currentCollatorCache == null)
		{
			Map<Integer, Map<KeyPair<Integer, Integer>, Collator>> allCollatorCaches = collatorCacheByCulture.get();
			if (allCollatorCaches == null)
			{
				allCollatorCaches = new HashMap<>();
				collatorCacheByCulture.set(allCollatorCaches);
			}
			currentCollatorCache = allCollatorCaches.get(cultureId);
			if (currentCollatorCache == null)
			{
				currentCollatorCache = new HashMap<>(12);
				allCollatorCaches.put(cultureId, currentCollatorCache);
			}
			collatorCache.set(currentCollatorCache);
		}

		KeyPair<Integer, Integer> value = new KeyPair<>(strength, decomposition);
		Collator collator = currentCollatorCache.get(value);
		if (collator == null)
		{
			collator = Collator.getInstance(Culture.toLocale(culture));
			if (cloneCollators)
				collator = (Collator) collator.clone();
			// Settings are applied only once, when the collator is created. A cached collator must
			// not be reconfigured afterwards, because its key records exactly these settings.
			collator.setStrength(strength);
			collator.setDecomposition(decomposition);
			currentCollatorCache.put(value, collator);
		}

		return collator;
	}

	// When Collator.getInstance hands out a shared instance, it is cloned before its settings are changed.
	private static final boolean cloneCollators = (Collator.getInstance() == Collator.getInstance());

	/**
	 * Option bits map as follows: 0 gives TERTIARY with NO_DECOMPOSITION, 1 gives SECONDARY with
	 * NO_DECOMPOSITION, and 3 gives PRIMARY with CANONICAL_DECOMPOSITION. Any of 4, 8 or 0x10
	 * forces FULL_DECOMPOSITION. 0x10000000 takes the ordinal path only when it is the sole bit;
	 * combined with other bits it acts like bit 1 on strength.
	 */
	private int compareSubstrings(String string1, int offset1, int length1,
								  String string2, int offset2, int length2, long options)
	{
		string1 = string1.substring(offset1, offset1 + length1);
		string2 = string2.substring(offset2, offset2 + length2);

		// 0x40000000 and 0x10000000 select a plain char-by-char comparison, the latter ignoring case
		if ((options == 0x40000000L) || (options == 0x10000000L))
		{
			return compareOrdinal(string1, string2, options == 0x10000000L);
		}

		int strength;
		if (((options & 1L) == 1L) || ((options & 0x10000000L) == 0x10000000L))
		{
			strength = ((options & 2L) == 2L)
					? Collator.PRIMARY : Collator.SECONDARY;
		}
		else
		{
			strength = Collator.TERTIARY;
		}

		int decomposition;
		if (((options & 8L) == 8L) ||
				((options & 4L) == 4L) ||
				((options & 0x10L) == 0x10L))
			decomposition = Collator.FULL_DECOMPOSITION;
		else
			decomposition = ((options & 2L) == 2L) ? Collator.CANONICAL_DECOMPOSITION : Collator.NO_DECOMPOSITION;

		return getCollator(strength, decomposition).compare(string1, string2);
	}

	/**
	 * Returns the difference of the first unequal chars, not just its sign. For "abc" and "abd"
	 * that is 'c' - 'd' = -1. If one string is a prefix of the other, the result is ±1 by length,
	 * so "ab" against "abc" gives -1.
	 */
	private int compareOrdinal(String string1, String string2, boolean ignoreCase)
	{
		if (ignoreCase)
		{
			string1 = StringHelper.toLowerCase(string1, Culture.getInvariant());
			string2 = StringHelper.toLowerCase(string2, Culture.getInvariant());
		}
		int rc = 0;
		int len2 = string2.length();
		int len1 = string1.length();
		for (int i = 0; i < len1; ++i)
			if (i < len2)
			{
				if (string1.charAt(i) != string2.charAt(i))
				{
					rc = string1.charAt(i) - string2.charAt(i);
					break;
				}
			}
			else
			{
				break;
			}
		if ((rc == 0) && (len1 != len2))
			rc = (len1 - len2) > 0 ? 1 : -1;
		return rc;
	}

	/**
	 * Compares two strings and returns a negative number, zero or a positive number when string1
	 * sorts before, together with or after string2. A null string sorts before any other string.
	 */
	public int compare(String string1, String string2)
	{
		return compare(string1, string2, 0L);
	}
	public int compare(String string1, String string2, long options)
	{
		// The mask 0x7000001f allows bits 0x1 through 0x10 and bits 0x10000000, 0x20000000 and
		// 0x40000000. For example, options 0x20 throws.
		if (((options & 0x7000001fL) != options))
		{
			throw new InvalidArgumentException("options");
		}
		if (string1 == null)
		{
			if (string2 == null)
			{
				return 0;
			}
			return -1;
		}
		else if (string2 == null)
		{
			return 1;
		}
		// Two empty strings return 0 without building a collator. If only one is empty, the
		// comparison still goes to the collator.
		if ((string1.length() == 0) && (string2.length() == 0))
		{
			return 0;
		}
		return compareSubstrings(string1, 0, string1.length(), string2, 0, string2.length(), options);
	}

	/**
	 * Compares the substring of string1 given by offset1 and length1 with the substring of string2 given by
	 * offset2 and length2, using the comparison rules in options.
	 */
	public int compareRange(String string1, int offset1, int length1, String string2, int offset2, int length2, long options)
	{
		if (((options & 0x7000001fL) != options))
		{
			throw new InvalidArgumentException("options");
		}
		if (string1 == null)
		{
			if (string2 == null)
			{
				return 0;
			}
			return -1;
		}
		else if (string2 == null)
		{
			return 1;
		}
		else if (((string1.length() == 0) || (offset1 == string1.length()) || (length1 == 0)) && ((string2.length() == 0) || (offset2 == string2.length()) || (length2 == 0)))
		{
			return 0;
		}
		// Emptiness is tested before the offsets are validated. compareRange("abc", 0, 0, "x", 99,
		// 0, 0) therefore returns 0, even though offset2 lies past the end of "x".
		if ((offset1 < 0) || (length1 < 0) || (offset2 < 0) || (length2 < 0))
		{
			throw new InvalidArgumentException("Parameter name: Offsets and lengths must not be less than zero");
		}
		if (offset1 > string1.length())
		{
			throw new InvalidArgumentException("Parameter name: Offset1 is greater than or equal to the length of string1");
		}
		if (offset2 > string2.length())
		{
			throw new InvalidArgumentException("Parameter name: Offset2 is greater than or equal to the length of string2");
		}
		// These bounds keep the substring calls in compareSubstrings inside each string.
		if (length1 > string1.length() - offset1)
		{
			throw new InvalidArgumentException("Parameter name: Length1 is greater than the number of characters from offset1 to the end of string1");
		}
		if (length2 > string2.length() - offset2)
		{
			throw new InvalidArgumentException("Parameter name: Length2 is greater than the number of characters from offset2 to the end of string2");
		}
		return compareSubstrings(string1, offset1, length1, string2, offset2, length2, options);
	}

	/**
	 * Returns true if value is a CompareInfo for the same culture.
	 */
	@Override
	public boolean equals(Object value)
	{
		// Only the culture id is compared, so separate instances for the same culture are equal
		// and share cached collators on a thread.
		CompareInfo that = value instanceof CompareInfo ? (CompareInfo) value : null;
		if (that == null)
		{
			return false;
		}
		return that.cultureId == cultureId;
	}

	/**
	 * Returns the culture id as the hash code.
	 */
	@Override
	public int hashCode()
	{
		return getCultureId();
	}

	/**
	 * Creates a collation key for the specified string using the rules in options.
	 */
	public CollationKey getSortKey(String source, long options)
	{
		// Strength here depends only on bits 1 and 2. Bit 0x10000000 has no effect, and there is
		// no ordinal path, so keys can order strings differently from compare for the same
		// options.
		int strength;
		if ((options & 1L) == 1L)
			strength = ((options & 2L) == 2L)
					? Collator.PRIMARY : Collator.SECONDARY;
		else
			strength = Collator.TERTIARY;

		int decomposition;
		if (((options & 8L) == 8L) ||
				((options & 4L) == 4L) ||
				((options & 0x10L) == 0x10L))
			decomposition = Collator.FULL_DECOMPOSITION;
		else
			decomposition = ((options & 2L) == 2L)
					? Collator.CANONICAL_DECOMPOSITION : Collator.NO_DECOMPOSITION;

		return getCollator(strength, decomposition).getCollationKey(source);
	}

	/**
	 * Determines whether source begins with prefix.
	 */
	public boolean isPrefix(String source, String prefix, long options)
	{
		if (source == null)
		{
			throw new ArgumentNullException("source");
		}
		if (prefix == null)
		{
			throw new ArgumentNullException("prefix");
		}
		// This narrower mask 0x5000001f rejects bit 0x20000000, which compare itself accepts.
		if (((options & 0x5000001fL) != options))
		{
			throw new InvalidArgumentException("options");
		}
		if (source.length() < prefix.length())
		{
			return false;
		}
		// Compares the first prefix.length() chars of source with all of prefix. For "hello" and
		// "he" this is compareRange(source, 0, 2, "he", 0, 2, options).
		return (compareRange(source, 0, prefix.length(), prefix, 0, prefix.length(), options) == 0);
	}
	public boolean isSuffix(String source, String suffix, long options)
	{
		if (source == null)
		{
			throw new ArgumentNullException("source");
		}
		if (suffix == null)
		{
			throw new ArgumentNullException("suffix");
		}
		if (((options & 0x5000001fL) != options))
		{
			throw new InvalidArgumentException("options");
		}
		if (source.length() < suffix.length())
		{
			return false;
		}
		// The source range starts at source.length() - suffix.length(). For "hello" and "lo" that
		// is offset 3 with length 2.
		return (compareRange(source, source.length() - suffix.length(), suffix.length(), suffix, 0, suffix.length(), options) == 0);
	}

	/**
	 * Searches source for the first occurrence of value.
	 * @param source The source string to search
	 * @param value The value to find
	 * @return Index of string value beginning, or -1
	 */
	public int indexOf(String source, String value)
	{
		return indexOf(source, value, 0, source.length(), 0L);
	}
	public int indexOf(String source, String value, int startIndex, int count)
	{
		return indexOf(source, value, startIndex, count, 0L);
	}
	public int indexOf(String source, String value, int startIndex, int count, long options)
	{
		if (source == null)
		{
			throw new ArgumentNullException("source");
		}
		if (value == null)
		{
			throw new ArgumentNullException("value");
		}
		if (startIndex < 0)
		{
			throw new ArgumentException("startIndex");
		}
		// count must not run past the end of source when counted from startIndex.
		if ((count < 0) || ((source.length() - startIndex) < count))
		{
			throw new ArgumentException("count");
		}
		if (((options & 0x5000001fL) != options))
		{
			throw new InvalidArgumentException("options");
		}
		if (value.length() == 0)
		{
			return startIndex;
		}
		if (count == 0)
		{
			return -1;
		}
		// When the lengths differ, a window the size of value slides forward through the range,
		// and each window is compared with value.
		if (source.length() != value.length())
		{
			for (int i = startIndex; i < (startIndex + count); i++)
			{
				int len = value.length();
				// The window at i is clipped at the end of source, and a match counts only if it
				// ends inside the range. For source "abcabc", value "ca", startIndex 0 and count
				// 6: "ab" and "bc" fail, "ca" matches at 2, and 2+2 <= 6, so the result is 2.
				if (compare(StringHelper.substring(source, i,Math.min(len, source.length() - i)), value, options) == 0 && (i + len) <= count + startIndex)
				{
					return i;
				}
			}
			return -1;
		}
		// When the lengths are equal, the whole range from startIndex is compared with value.
		if (compareRange(source, startIndex, count, value, 0, value.length(), options) == 0)
		{
			return startIndex;
		}
		return -1;
	}
	public int lastIndexOf(String source, String value, int startIndex, int count)
	{
		return lastIndexOf(source, value, startIndex, count, 0L);
	}
	public int lastIndexOf(String source, String value, int startIndex, int count, long options)
	{
		if (source == null)
		{
			throw new ArgumentNullException("source");
		}
		if (value == null)
		{
			throw new ArgumentNullException("value");
		}
		if (startIndex < 0)
		{
			throw new ArgumentException("startIndex");
		}
		// The search runs backward from startIndex. startIndex - count must be at least -1, which
		// keeps the lowest position tried at 0 or above.
		if (count < 0 || (startIndex  - count) < -1)
		{
			throw new ArgumentException("count");
		}
		if ((options & 0x5000001fL) != options)
		{
			throw new InvalidArgumentException("options");
		}
		if (count == 0)
		{
			return -1;
		}
		int vLen = value.length();
		if (vLen == 0)
		{
			return startIndex;
		}
		if (source.length() != value.length())
		{
			for (int i = startIndex; i > startIndex - count; i--)
			{
				int len = value.length();
				// A match must end at or before startIndex, and value must fit within count. For
				// "abcabc", "bc", startIndex 5 and count 6: i=5 yields "c" and fails, while i=4
				// yields "bc", ends at 4+2-1 = 5, and returns 4.
				if (compare(StringHelper.substring(source, i, Math.min(len, source.length() - i)), value, options) == 0 && i <= startIndex && i >= (startIndex - count) && (i + len - 1) <= startIndex && vLen <= count)
				{
					return i;
				}
			}
			return -1;
		}
		// When the lengths are equal, all of source is compared with value regardless of
		// startIndex and count, and a match is reported at index 0.
		if (compare(source, value, options) == 0)
		{
			return 0;
		}
		return -1;
	}

	/**
	 * Returns a string that names the culture id.
	 */
	@Override
	public String toString()
	{
		return "CompareInfo - " + cultureId;
	}

	/**
	 * Gets the id of the culture this CompareInfo is based on.
	 */
	public int getCultureId()
	{
		return cultureId;
	}

	/**
	 * Value-based key for one (strength, decomposition) pair. Because equality is by value, the
	 * new KeyPair built on each lookup finds the collator stored under an equal key.
	 */
	private static class KeyPair<T1, T2> {
		private final T1 first;
		private final T2 second;

		public KeyPair(T1 first, T2 second) {
			this.first = first;
			this.second = second;
		}

		@Override
		public boolean equals(Object o) {
			if (this == o) return true;
			if (!(o instanceof KeyPair))
				return false;
			KeyPair<?, ?> keyPair = (KeyPair<?, ?>) o;
			return first.equals(keyPair.first)
					&& second.equals(keyPair.second);
		}

		@Override
		public int hashCode() {
			// With Integer hash codes, the key (TERTIARY = 2, NO_DECOMPOSITION = 0) hashes to 31*2
			// + 0 = 62.
			return 31*first.hashCode() + second.hashCode();
		}
	}
}
