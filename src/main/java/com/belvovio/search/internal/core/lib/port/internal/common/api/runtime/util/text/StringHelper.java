/*
 * Reimplements string operations with .NET-style rules on top of java.lang.String: a short mode
 * chooses the comparison, equality accepts nulls, substring takes a start and a length, trims and
 * splits take character sets, and formatting goes to T.a. Many methods are aliases of one core
 * method (areEqual, indexOf, concat, trim), so a change to the core changes every alias. Methods
 * that call String methods on s throw NullPointerException when s is null.
 */
package com.belvovio.search.internal.core.lib.port.internal.common.api.runtime.util.text;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** String operations of the ported runtime (.NET string semantics: null checks, comparison modes, composite format {0}, trims with char sets); the other string helper names extend this class. */
public class StringHelper
{
	public static final String EMPTY = "";
	/**
	 * The same empty string as EMPTY under a second name.
	 */
	public static final String Empty = "";

	/** Split option (as System.StringSplitOptions): drop empty parts. */
	public static final short REMOVE_EMPTY_ENTRIES = 1;

	protected StringHelper()
	{
	}

	/** Comparison modes (as System.StringComparison): 0/1 current culture, 2/3 invariant, 4/5 ordinal; odd = ignore case. */
	private static boolean ignoreCase(int mode)
	{
		// Only the low bit is read, so culture and ordinal modes compare alike; mode 5 ignores
		// case and mode 4 does not.
		return (mode & 1) == 1;
	}

	public static boolean isNullOrEmpty(String s)
	{
		return s == null || s.isEmpty();
	}

	// ---- equality and comparison

	public static boolean areEqual(String a, String b)
	{
		// Two nulls are equal and one null is not; otherwise the comparison is exact and
		// case-sensitive.
		return a == null ? b == null : a.equals(b);
	}

	public static boolean areEqual(String a, String b, short mode)
	{
		if (a == null || b == null)
		{
			// This reference comparison is true only when both are null.
			return a == b;
		}
		return ignoreCase(mode) ? a.equalsIgnoreCase(b) : a.equals(b);
	}

	/**
	 * This and the following equals methods, through matches, only forward to one of the two
	 * areEqual overloads.
	 */
	public static boolean equalsValue(String a, String b)
	{
		return areEqual(a, b);
	}

	public static boolean equalsOrdinal(String a, String b)
	{
		return areEqual(a, b);
	}

	public static boolean equalsWith(String a, String b, short mode)
	{
		return areEqual(a, b, mode);
	}

	public static boolean equalsWithMode(String a, String b, short mode)
	{
		return areEqual(a, b, mode);
	}

	public static boolean equalsWithComparison(String a, String b, short mode)
	{
		return areEqual(a, b, mode);
	}

	public static boolean matches(String a, String b, short mode)
	{
		return areEqual(a, b, mode);
	}

	public static int compare(String a, String b, boolean ignoreCase)
	{
		if (a == null || b == null)
		{
			// Null sorts before any string: (null, "a") gives -1 and (null, null) gives 0.
			return a == b ? 0 : (a == null ? -1 : 1);
		}
		// signum limits the result to -1, 0 or 1; "abc" against "ABD" ignoring case gives -1.
		return Integer.signum(ignoreCase ? a.compareToIgnoreCase(b) : a.compareTo(b));
	}

	public static int compare(String a, String b, short mode)
	{
		return compare(a, b, ignoreCase(mode));
	}

	// ---- searching

	public static boolean contains(String s, String value)
	{
		// These plain searches call String directly: they are case-sensitive, and a null argument
		// throws NullPointerException.
		return s.contains(value);
	}

	public static boolean startsWith(String s, String value)
	{
		return s.startsWith(value);
	}

	public static boolean startsWith(String s, String value, short mode)
	{
		// A value longer than s gives false, because regionMatches checks that the region fits.
		return ignoreCase(mode) ? s.regionMatches(true, 0, value, 0, value.length()) : s.startsWith(value);
	}

	public static boolean beginsWith(String s, String value)
	{
		return s.startsWith(value);
	}

	public static boolean endsWith(String s, String value)
	{
		return s.endsWith(value);
	}

	public static int indexOf(String s, char c)
	{
		return s.indexOf(c);
	}

	public static int indexOfText(String s, String value)
	{
		return s.indexOf(value);
	}

	public static int find(String s, String value, short mode)
	{
		return indexOf(s, value, 0, mode);
	}

	public static int indexOfFrom(String s, String value, int startIndex)
	{
		return s.indexOf(value, startIndex);
	}

	public static int indexOf(String s, String value, short mode)
	{
		return indexOf(s, value, 0, mode);
	}

	public static int indexOf(String s, String value, int startIndex, short mode)
	{
		// startIndex equal to s.length() is allowed; from there only an empty value can be found.
		if (startIndex < 0 || startIndex > s.length())
		{
			throw new IndexOutOfBoundsException("startIndex");
		}
		if (!ignoreCase(mode))
		{
			return s.indexOf(value, startIndex);
		}
		// Tries each start that leaves room for value: in "Hello" looking for "LL", i=0 and i=1
		// fail and i=2 matches, giving 2. An empty value matches at startIndex.
		for (int i = startIndex; i + value.length() <= s.length(); i++)
		{
			if (s.regionMatches(true, i, value, 0, value.length()))
			{
				return i;
			}
		}
		return -1;
	}

	public static int lastIndexOf(String s, String value)
	{
		return s.lastIndexOf(value);
	}

	// ---- building

	public static String concat(String a, String b)
	{
		// Null operands count as empty, so (null, "x") gives "x".
		return (a == null ? "" : a) + (b == null ? "" : b);
	}

	public static String concat(String... parts)
	{
		StringBuilder sb = new StringBuilder();
		for (String p : parts)
		{
			// Null parts are skipped; a null parts array itself throws NullPointerException.
			if (p != null)
			{
				sb.append(p);
			}
		}
		return sb.toString();
	}

	public static String concatAll(String[] parts)
	{
		return concat(parts);
	}

	public static String concatObjects(Object... parts)
	{
		StringBuilder sb = new StringBuilder();
		for (Object p : parts)
		{
			if (p != null)
			{
				// Each non-null part is appended through its toString() text.
				sb.append(p);
			}
		}
		return sb.toString();
	}

	public static String copy(String s)
	{
		if (s == null)
		{
			// The argument name reported is str; a non-null s yields a distinct String instance
			// with the same characters.
			throw new IllegalArgumentException("str");
		}
		return new String(s);
	}

	public static String copyOf(String s)
	{
		return copy(s);
	}

	/** Substring by start index and length (not end index). */
	public static String substring(String s, int startIndex, int length)
	{
		// The range is checked as start plus length, so substring("search", 1, 3) gives "ear".
		if (startIndex < 0 || length < 0 || startIndex + length > s.length())
		{
			throw new IndexOutOfBoundsException("startIndex/length");
		}
		return s.substring(startIndex, startIndex + length);
	}

	public static String insert(String s, int startIndex, String value)
	{
		if (startIndex < 0 || startIndex > s.length())
		{
			throw new IndexOutOfBoundsException("startIndex");
		}
		// For example insert("ac", 1, "b") gives "abc".
		return s.substring(0, startIndex) + value + s.substring(startIndex);
	}

	/** Removes count characters from startIndex. */
	public static String remove(String s, int startIndex, int count)
	{
		// There is no range check of its own; a bad range surfaces as
		// StringIndexOutOfBoundsException from String.substring. remove("abcdef", 1, 2) gives
		// "adef".
		return s.substring(0, startIndex) + s.substring(startIndex + count);
	}

	/** Replaces every occurrence (literal); a null replacement removes. */
	public static String replace(String s, String oldValue, String newValue)
	{
		if (oldValue == null || oldValue.isEmpty())
		{
			// An empty oldValue is refused, since it would match between every pair of characters.
			throw new IllegalArgumentException("oldValue");
		}
		return s.replace(oldValue, newValue == null ? "" : newValue);
	}

	public static String toLower(String s)
	{
		// Uses the JVM default locale, unlike toLowerInvariant, so the result can differ from one
		// machine's locale to another.
		return s.toLowerCase();
	}

	public static String toLowerInvariant(String s)
	{
		return s.toLowerCase(Locale.ROOT);
	}

	public static String toUpperInvariant(String s)
	{
		return s.toUpperCase(Locale.ROOT);
	}

	/** Unicode normalization form C (composed characters), as String.Normalize() without arguments. */
	public static String normalize(String s)
	{
		return java.text.Normalizer.normalize(s, java.text.Normalizer.Form.NFC);
	}

	/** Replaces control characters (line breaks included) by spaces, for one-line display. */
	public static String sanitize(String s)
	{
		if (s == null)
		{
			// Null passes through as null.
			return null;
		}
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			// isISOControl covers tab, line feed, carriage return and the other C0 and C1
			// controls; the length is kept, so "a\nb" becomes "a b".
			sb.append(Character.isISOControl(c) ? ' ' : c);
		}
		return sb.toString();
	}

	// ---- trimming: an empty or null char set means white space

	private static boolean inSet(char c, char[] set)
	{
		if (set == null || set.length == 0)
		{
			// Character.isWhitespace decides here, and it does not count a non-breaking space.
			return Character.isWhitespace(c);
		}
		for (char x : set)
		{
			if (x == c)
			{
				return true;
			}
		}
		return false;
	}

	public static String trim(String s)
	{
		// The cast passes null as the whole set array, which selects white-space trimming.
		return trim(s, (char[]) null);
	}

	public static String trim(String s, char... set)
	{
		// The start is trimmed first, then the end: trim("--a-b--", '-') gives "a-b", and a string
		// made only of set characters gives "".
		return trimEnd(trimStart(s, set), set);
	}

	public static String trimChars(String s, char[] set)
	{
		return trim(s, set);
	}

	public static String trimStart(String s, char... set)
	{
		int i = 0;
		while (i < s.length() && inSet(s.charAt(i), set))
		{
			i++;
		}
		return s.substring(i);
	}

	public static String trimEnd(String s, char... set)
	{
		int i = s.length();
		while (i > 0 && inSet(s.charAt(i - 1), set))
		{
			i--;
		}
		return s.substring(0, i);
	}

	// ---- splitting: an empty separator set means white space

	public static String[] split(String s, char... separators)
	{
		return split(s, separators, (short) 0);
	}

	public static String[] split(String s, char[] separators, short options)
	{
		List<String> parts = new ArrayList<String>();
		int start = 0;
		for (int i = 0; i < s.length(); i++)
		{
			// Each separator closes the current part, so adjacent separators yield an empty part:
			// split("a,,b", ',') gives ["a", "", "b"].
			if (inSet(s.charAt(i), separators))
			{
				parts.add(s.substring(start, i));
				start = i + 1;
			}
		}
		// The last part is always added, so "" gives [""] and "a," gives ["a", ""].
		parts.add(s.substring(start));
		if ((options & REMOVE_EMPTY_ENTRIES) != 0)
		{
			// With REMOVE_EMPTY_ENTRIES, "a,,b" gives ["a", "b"] and "" gives an empty array.
			parts.removeIf(String::isEmpty);
		}
		return parts.toArray(new String[0]);
	}

	// ---- composite format: {index[,alignment][:format]}, {{ and }} escape braces

	/** The composite format of the runtime's string helpers ({@link T#a(String, Object[])}). */
	public static String format(String format, Object... args)
	{
		// Passes format and args unchanged to T.a and returns its result.
		return T.a(format, args);
	}

	/** A value that formats itself for a format item's format string (dates, for one). */
	public interface FormattableValue
	{
		/**
		 * Implementations return their own text for the given format string.
		 */
		String toString(String format);
	}
}
