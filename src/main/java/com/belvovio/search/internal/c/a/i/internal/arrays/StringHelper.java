package com.belvovio.search.internal.c.a.i.internal.arrays;

import com.belvovio.search.internal.shaded.runtime.core.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.shaded.runtime.core.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.search.internal.shaded.runtime.core.internal.Exceptions.FormatException;
import com.belvovio.search.internal.shaded.runtime.core.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.shaded.runtime.core.internal.Exceptions.InvalidOperationException;
import com.belvovio.search.internal.c.a.i.internal.calendar.Culture;
import com.belvovio.search.internal.shaded.runtime.core.internal.globalization.CultureProvider;
import com.belvovio.search.internal.c.a.i.internal.encoding.TextBuffer;
import com.belvovio.search.internal.shaded.runtime.core.internal.types.TypeUtils;
import com.belvovio.search.internal.shaded.runtime.core.system.collections.Generic.ObjectList;

/**
 * A set of string manipulation methods. This class contains behavior like
 * java.lang.String.
 */
public final class StringHelper {

	/**
	 * Type used to ask a format provider for a custom formatter.
	 */
	static private final SystemType callbackType = TypeUtils.getSystemType(CustomFormatter.class);

	/**
	 * Represents the empty string.
	 */
	public static String EMPTY = "";

	/**
	 * Represents a whitespace.
	 */
	static final char WHITESPACE[] = new char[] { '\t', '\n', '\u000b', '\f', '\r', '\u0020', '\u0085', '\u00a0',
			'\u1680', '\u2000', '\u2001', '\u2002', '\u2003', '\u2004', '\u2005', '\u2006', '\u2007', '\u2008',
			'\u2009', '\u200a', '\u200b', '\u2028', '\u2029', '\u3000', '\ufeff' };

	/**
	 * Converts the specified value to its string representation.
	 */
	public static String valueToString(Object value) {
		if (value == null) {
			return EMPTY;
		} else if (value.getClass() == Byte.class) {
			return valueToString(((Byte) value).byteValue());
		} else {
			return value.toString();
		}
	}

	/**
	 * Converts a single byte character to a string.
	 */
	public static String valueToString(byte value) {
		return new String(new byte[] { value });
	}

	/**
	 * Converts a specified number of characters from a Unicode character array
	 * to a String instance.
	 */
	public static String fromChars(char[] value, int startIndex, int length) {
		if (length < 0) {
			throw new ArgumentOutOfRangeException("length");
		}
		if (startIndex < 0) {
			throw new ArgumentOutOfRangeException("startIndex");
		}
		if (value == null) {
			throw new ArgumentNullException("value");
		}
		if ((long) startIndex + (long) length > value.length) {
			throw new ArgumentOutOfRangeException("startIndex");
		}

		return new String(value, startIndex, length);
	}

	/**
	 * Converts all elements of a Unicode character array to a String instance.
	 */
	public static String fromChars(char[] value) {
		if (value == null) {
			return EMPTY;
		}

		return new String(value);
	}

	/**
	 * Indicates whether the specified string is null or empty.
	 */
	public static boolean isNullOrEmpty(String value) {
		return value == null || value.length() == 0;
	}

	/**
	 * Creates a string made of the specified character repeated count times.
	 */
	public static String repeat(char c, int count) {
		if (count < 0) {
			throw new ArgumentOutOfRangeException("count");
		} else if (count == 0) {
			return "";
		} else {
			char[] value = new char[count];
			for (int i = 0; i < count; i++) {
				value[i] = c;
			}

			return new String(value);
		}
	}

	/**
	 * Returns a new string in which a specified number of characters in the
	 * current instance beginning at a specified index have been deleted.
	 */
	public static String remove(String value, int startIndex, int count) {
		if (value == null) {
			throw new InvalidOperationException();
		}
		if (startIndex < 0) {
			throw new ArgumentOutOfRangeException("startIndex", "Cannot be negative.");
		}
		if (count < 0) {
			throw new ArgumentOutOfRangeException("count", "Cannot be negative.");
		}
		if (startIndex > value.length() - count) {
			throw new ArgumentOutOfRangeException("count", "startIndex + count > this.length");
		}
		return new StringBuilder(value).delete(startIndex, startIndex + count).toString();
	}

	/**
	 * Returns a new string in which all occurrences of a specified Unicode
	 * character in the current string are replaced with another specified
	 * Unicode character.
	 */
	public static String replace(String str, char oldChar, char newChar) {
		if (str == null) {
			throw new InvalidOperationException();
		}

		return str.replace(oldChar, newChar);
	}

	/**
	 * Returns a new string in which all occurrences of a specified string in
	 * the current instance are replaced with another specified string. This
	 * method performs an ordinal (case-sensitive and culture-insensitive)
	 * search.
	 */
	public static String replace(String str, String oldValue, String newValue) {
		if (str == null) {
			throw new InvalidOperationException();
		}
		if (oldValue == null) {
			throw new ArgumentNullException("oldValue");
		}
		if (oldValue.length() == 0) {
			throw new InvalidArgumentException("oldValue is the empty string.");
		}
		if (str.length() == 0) {
			return str;
		}

		if (newValue == null) {
			newValue = EMPTY;
		}

		return str.replace(oldValue, newValue);
	}

	/**
	 * Replaces the format item in the specified String with the text
	 * equivalent of the value of the corresponding Object instance in a
	 * specified array.
	 */
	public static String format(String format, Object... args) {
		if (format == null) {
			throw new ArgumentNullException("format");
		}

		if (args == null) {
			throw new ArgumentNullException("args");
		}

		return formatWith(null, format, args);
	}

	/**
	 * Replaces the format item in a specified string with the text equivalent
	 * of the value of a corresponding Object instance in a specified array. A
	 * specified parameter supplies culture-specific formatting information.
	 */
	public static String formatWith(FormatProvider provider, String format, Object... args) {
		return formatInto(null, provider, format, args).toString();
	}

	/**
	 * Replaces the format item in a specified string with the text equivalent
	 * of the value of a corresponding System.Object item in a specified array,
	 * appends the result to a specified System.Text.StringBuilder instance, and
	 * returns the updated instance. Parameters specify the formatted string to
	 * append to and culture-specific formatting information.
	 */
	public static TextBuffer formatInto(TextBuffer buffer, FormatProvider provider, String format, Object... args) {
		if (provider == null) {
			provider = CultureProvider.getCurrentCulture();
		}

		if (format == null) {
			throw new ArgumentNullException("format");
		}

		if (args == null) {
			throw new ArgumentNullException("args");
		}

		if (buffer == null) {
			// Try to estimate reasonable StringBuilder capacity
			int length = 0;
			int j = 0;
			for (; j < args.length; ++j) {
				String str = args[j] instanceof String ? (String) args[j] : null;
				if (str == null) {
					break;
				}
				length += str.length();
			}

			if (j == args.length) {
				buffer = new TextBuffer(length + format.length());
			} else {
				buffer = new TextBuffer();
			}
		}

		int i = 0, num = i;
		CustomFormatter cf = null;
		while (i < format.length()) {
			char ch = format.charAt(i++);
			if (ch == '{') {
				buffer.appendSubstring(format, num, i - num - 1);
				if (format.charAt(i) == '{') {
					num = i++;
					continue;
				}

				int argIndex = 0;
				int argWidth = 0;
				int[] indexRef = new int[] { i };
				int[] argIndexRef = new int[] { argIndex };
				int[] argWidthRef = new int[] { argWidth };
				boolean[] argAlignmentRef = new boolean[] { false };
				String[] argFormatRef = new String[] { null };

				parseFormatItem(format, indexRef, argIndexRef, argWidthRef, argAlignmentRef, argFormatRef);
				i = indexRef[0];
				argIndex = argIndexRef[0];
				argWidth = argWidthRef[0];
				boolean argAlignment = argAlignmentRef[0];
				String argFormat = argFormatRef[0];

				if (argIndex >= args.length) {
					throw new FormatException(
							"Index (zero based) must be greater than or equal to zero and less than the size of the argument list.");
				}

				Object arg = args[argIndex];
				if (provider != null) {
					cf = (CustomFormatter) provider.getFormat(callbackType);
				}

				String text;
				if (arg == null) {
					text = EMPTY;
				} else {
					if (cf != null) {
						text = cf.format(argFormat, arg, provider);
					} else if (isNumericValue(arg)) {
						text = com.belvovio.search.internal.shaded.runtime.core.internal.formatting.NumericFormatter
								.format(arg, argFormat, provider);
					} else if (arg instanceof IFormattable) {
						IFormattable formattable = (IFormattable) arg;
						text = formattable.format(argFormat, provider);
					} else {
						text = arg.toString();
					}

					if (text == null) {
						text = EMPTY;
					}
				}

				if (argWidth > text.length()) {
					char padding = ' ';
					int padLength = argWidth - text.length();
					if (argAlignment) {
						buffer.appendString(text);
						buffer.appendRepeat(padding, padLength);
					} else {
						buffer.appendRepeat(padding, padLength);
						buffer.appendString(text);
					}
				} else {
					buffer.appendString(text);
				}

				num = i;
			} else if ((ch == '}' && i < format.length() && format.charAt(i) == '}')) {
				buffer.appendSubstring(format, num, i - num - 1);
				num = i++;
			} else if (ch == '}') {
				throw new FormatException("Input string was not in a correct format.");
			}
		}

		if (num < format.length()) {
			buffer.appendSubstring(format, num, format.length() - num);
		}

		return buffer;
	}

	/**
	 * Parses a format item that starts after its opening brace. The index,
	 * width, alignment and format string are returned through the one-element
	 * arrays, and the position is moved past the closing brace.
	 */
	private static void parseFormatItem(String format, int[] position, int[] argIndex, int[] width,
			boolean[] leftJustified, String[] argFormat) {
		int length = format.length();
		argIndex[0] = parseInt(format, position);
		if (argIndex[0] < 0) {
			throw new FormatException("Input string was not in a correct format.");
		}

		if (position[0] < length && format.charAt(position[0]) == ',') {
			position[0]++;
			while (position[0] < length && Char.isWhiteSpace(format.charAt(position[0]))) {
				position[0]++;
			}

			int posStart = position[0];
			argFormat[0] = substring(format, posStart, position[0] - posStart);
			//
			// Check for potential left indicator.
			//
			leftJustified[0] = position[0] < length && format.charAt(position[0]) == '-';
			if (leftJustified[0]) {
				position[0]++;
			}
			//
			// Get the specified width.
			//
			width[0] = parseInt(format, position);
			if (width[0] < 0) {
				throw new FormatException("Input string was not in a correct format.");
			}
		} else {
			//
			// No specs given.
			//
			width[0] = 0;
			leftJustified[0] = false;
			argFormat[0] = EMPTY;
		}

		if (position[0] < length && format.charAt(position[0]) == ':') {
			int posStart = ++position[0];
			//
			// All well formed placeholders must have a right brace.
			//
			while (position[0] < length && format.charAt(position[0]) != '}') {
				position[0]++;
			}
			argFormat[0] = concat(argFormat[0], substring(format, posStart, position[0] - posStart));
		} else {
			argFormat[0] = null;
		}

		if (position[0] < length && format.charAt(position[0]++) == '}') {
			return;
		}
		throw new FormatException("Input string was not in a correct format.");
	}

	/**
	 * Parses the decimal digits at the given position and moves the position
	 * past them. Returns -1 when there are no digits or the string ends.
	 */
	private static int parseInt(String format, int[] position) {
		int i = position[0];
		int result = 0;
		int length = format.length();
		while (i < length) {
			char ch = format.charAt(i);
			if (ch < '0' || '9' < ch) {
				break;
			}
			result = result * 10 + ch - (int) '0';
			++i;
		}
		if (i == position[0] || i == length) {
			return -1;
		}
		position[0] = i;
		return result;
	}

	/**
	 * Copies a specified number of characters from a specified position in this
	 * instance to a specified position in an array of Unicode characters.
	 */
	public static void getChars(String inst, int sourceIndex, char[] destination, int destinationIndex, int count) {
		if (inst == null) {
			throw new InvalidOperationException();
		}
		if (destination == null) {
			throw new ArgumentNullException("destination");
		}
		if (sourceIndex < 0) {
			throw new ArgumentOutOfRangeException("sourceIndex", "Cannot be negative");
		}
		if (destinationIndex < 0) {
			throw new ArgumentOutOfRangeException("destinationIndex", "Cannot be negative.");
		}
		if (count < 0) {
			throw new ArgumentOutOfRangeException("count", "Cannot be negative.");
		}
		if (sourceIndex > inst.length() - count) {
			throw new ArgumentOutOfRangeException("sourceIndex", "sourceIndex + count > Length");
		}
		if (destinationIndex > destination.length - count) {
			throw new ArgumentOutOfRangeException("destinationIndex", "destinationIndex + count > destination.Length");
		}
		inst.getChars(sourceIndex, sourceIndex + count, destination, destinationIndex);
	}

	/**
	 * Returns a new string in which a specified string is inserted at a
	 * specified index position in current string.
	 */
	public static String insert(String inst, int startIndex, String value) {
		if (inst == null) {
			throw new InvalidOperationException();
		}
		if (value == null) {
			throw new ArgumentNullException("value");
		}
		if (startIndex < 0 || startIndex > inst.length()) {
			throw new ArgumentOutOfRangeException("startIndex", "Cannot be negative and must be less than or equal to length of string.");
		}
		if (value.length() == 0) {
			return inst;
		}
		if (inst.length() == 0) {
			return value;
		}
		return new StringBuilder(inst).insert(startIndex, value).toString();
	}

	/**
	 * Reports the index of the first occurrence of any character in a
	 * specified array of Unicode characters in this string.
	 */
	public static int indexOfAny(String inst, char[] anyOf) {
		if (inst == null) {
			throw new InvalidOperationException();
		}
		if (anyOf == null) {
			throw new ArgumentNullException();
		}
		if (inst.length() == 0) {
			return -1;
		}

		return indexOfAny(inst, anyOf, 0);
	}

	/**
	 * Reports the index of the first occurrence in this instance of any
	 * character in a specified array of Unicode characters, starting at a
	 * specified character position in this instance.
	 */
	public static int indexOfAny(String inst, char[] anyOf, int startIndex) {
		if (inst == null) {
			throw new InvalidOperationException();
		}
		if (anyOf == null) {
			throw new ArgumentNullException();
		}

		if (startIndex < 0 || startIndex > inst.length()) {
			throw new ArgumentOutOfRangeException();
		}

		if (isNullOrEmpty(inst) || anyOf.length == 0) {
			return -1;
		}

		return indexOfAny(inst, anyOf, startIndex, inst.length() - startIndex);
	}

	/**
	 * Reports the index of the first occurrence in the current String instance
	 * of any character in a specified array of Unicode characters, starting at
	 * a specified character position in this instance and continuing for a
	 * specified number of character positions.
	 */
	public static int indexOfAny(String inst, char[] anyOf, int startIndex, int count) {
		if (inst == null) {
			throw new InvalidOperationException();
		}
		if (anyOf == null) {
			throw new ArgumentNullException();
		}

		if (startIndex < 0 || startIndex > inst.length()) {
			throw new ArgumentOutOfRangeException();
		}

		if (count < 0 || startIndex > inst.length() - count) {
			throw new ArgumentOutOfRangeException("count", "Count cannot be negative, and startIndex + count must be less than length of the string.");
		}

		int end = startIndex + count;
		int last = end - 1;
		int anyOfLength = anyOf.length;
		int anyOfLast = anyOfLength - 1;
		for (int i = startIndex; i < end; i++) {
			char ch = inst.charAt(i);
			for (int j = 0; j < anyOfLength; j++) {
				if (anyOf[j] == ch) {
					// A high surrogate also has to match the following low surrogate.
					if (i >= last || j >= anyOfLast || !Character.isHighSurrogate(ch)) {
						return i;
					}
					if (anyOf[j + 1] == inst.charAt(i + 1)) {
						return i;
					}
				}
			}
		}
		return -1;
	}

	/**
	 * Reports the index of the last occurrence of any character in a specified
	 * array of Unicode characters in this string.
	 */
	public static int lastIndexOfAny(String inst, char[] anyOf) {
		if (inst == null) {
			throw new InvalidOperationException();
		}

		if (anyOf == null) {
			throw new ArgumentNullException();
		}

		if (inst.length() == 0) {
			return -1;
		}

		for (int i = inst.length() - 1; i >= 0; i--) {
			for (int j = 0; j < anyOf.length; j++) {
				if (inst.charAt(i) == anyOf[j]) {
					return i;
				}
			}
		}
		return -1;
	}

	/**
	 * Removes all leading and trailing white-space characters from the current
	 * string.
	 */
	public static String trim(String inst) {
		if (inst == null) {
			throw new InvalidOperationException();
		}

		return trim(inst, WHITESPACE);
	}

	/**
	 * Removes all leading and trailing occurrences of a set of characters
	 * specified in an array from the current string.
	 */
	public static String trim(String str, char... trimChars) {
		if (str == null) {
			throw new InvalidOperationException();
		}

		if (trimChars == null || trimChars.length == 0) {
			return trim(str);
		}

		if (str.length() == 0) {
			return EMPTY;
		}

		int start = 0;
		int end = str.length();

		for (; start < end; ++start) {
			if (!contains(trimChars, str.charAt(start))) {
				break;
			}
		}

		for (; start < end; --end) {
			if (!contains(trimChars, str.charAt(end - 1))) {
				break;
			}
		}

		if (start <= 0 && end >= str.length()) {
			return str;
		}

		return str.substring(start, end);
	}

	/**
	 * Removes all leading white-space characters from the current String
	 * object.
	 */
	public static String trimStart(String inst) {
		if (inst == null) {
			throw new InvalidOperationException();
		}

		return trimStart(inst, WHITESPACE);
	}

	/**
	 * Removes all leading occurrences of a set of characters specified in an
	 * array from the current String object.
	 */
	public static String trimStart(String inst, char... trimChars) {
		if (inst == null) {
			throw new InvalidOperationException();
		}

		if (inst.length() == 0) {
			return EMPTY;
		}

		int start = 0;
		int end = inst.length();
		if (trimChars == null || trimChars.length == 0) {
			start = skipWhitespace(inst, 0, inst.length(), 1);
		} else {
			for (; start < end; ++start) {
				if (!contains(trimChars, inst.charAt(start))) {
					break;
				}
			}
		}

		if (start > 0) {
			return inst.substring(start);
		}

		return inst;
	}

	/**
	 * Removes all trailing occurrences of a set of characters specified in an
	 * array from the current string.
	 */
	public static String trimEnd(String inst, char... trimChars) {
		if (inst == null) {
			throw new InvalidOperationException();
		}

		if (inst.length() == 0) {
			return EMPTY;
		}

		int start = '\u0000';
		int end = inst.length();
		if (trimChars == null || trimChars.length == 0) {
			end = skipWhitespace(inst, inst.length() - 1, -1, -1) + 1;
		} else {
			for (; start < end; --end) {
				if (!contains(trimChars, inst.charAt(end - 1))) {
					break;
				}
			}
		}

		if (end < inst.length()) {
			return inst.substring(start, end);
		}

		return inst;
	}

	/**
	 * Walks from position i towards len in steps of incr and returns the first
	 * position that does not hold a white-space character.
	 */
	private static int skipWhitespace(String str, int i, int len, int incr) {
		while (i != len) {
			char ch = str.charAt(i);
			if (ch < 133) {
				if (ch != 32 && (ch < 9 || ch > 13)) {
					break;
				}
			} else if (ch != 160 && ch != 65279 && ch != 12288 && ch != 133 && ch != 5760 && ch != 8232 && ch != 8233
					&& (ch < 8192 || ch > 8203)) {
				break;
			}

			i += incr;
		}

		return i;
	}

	/**
	 * Returns whether the array contains the specified character.
	 */
	private static boolean contains(char[] arr, char c) {
		for (char value : arr) {
			if (value == c) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Concatenates all the elements of a string array, using the specified
	 * separator between each element
	 */
	public static String join(String separator, String[] value) {
		if (value == null) {
			throw new ArgumentNullException("value");
		}

		if (separator == null) {
			separator = "";
		}

		StringBuilder sb = new StringBuilder();
		boolean isFirst = true;
		for (String str : value) {
			if (isFirst) {
				isFirst = false;
			} else {
				sb.append(separator);
			}
			if (str != null) {
				sb.append(str);
			}
		}

		return sb.toString();
	}

	/**
	 * Concatenates the specified elements of a string array, using the
	 * specified separator between each element.
	 */
	public static String join(String separator, String[] value, int startIndex, int count) {
		if (value == null) {
			throw new ArgumentNullException("value");
		}

		if (startIndex < 0) {
			throw new ArgumentOutOfRangeException("startIndex", "< 0");
		}

		if (count < 0) {
			throw new ArgumentOutOfRangeException("count", "< 0");
		}

		if (startIndex > value.length - count) {
			throw new ArgumentOutOfRangeException("startIndex", "startIndex + count > value.length");
		} else if (startIndex == value.length) {
			return EMPTY;
		}

		if (separator == null) {
			separator = EMPTY;
		}

		String[] value2 = new String[] { EMPTY, EMPTY };
		boolean first = true;
		for (int i = startIndex; i < startIndex + count; i++) {
			value2[1] = value[i];
			if (value2[1] == null) {
				value2[1] = EMPTY;
			}

			if (first) {
				first = false;
				value2[0] = StringHelper.copy(value2[1]);
			} else {
				value2[0] = concat(value2[0], separator, value2[1]);
			}
		}

		return value2[0];
	}

	/**
	 * Returns an array of strings constructed by dividing the given string
	 * at each occurrence of the separator character.
	 */
	public static String[] split(String str, char separator) {
		if (str == null) {
			throw new InvalidOperationException();
		}

		int length = str.length();
		int sepCnt = 0;
		int[] seps = new int[length];

		for (int i = 0; i < length; i++) {
			if (str.charAt(i) == separator) {
				seps[sepCnt++] = i;
			}
		}

		String[] result = new String[sepCnt + 1];
		if (sepCnt == 0) {
			result[0] = str;
			return result;
		}

		int j = 0;
		int offset = 0;

		for (int i = 0; i < sepCnt; i++) {
			int sep = seps[i];
			result[j++] = str.substring(offset, sep);
			offset = sep + 1;
		}

		result[j] = str.substring(offset, length);
		return result;
	}

	/**
	 * Returns an array of strings made up of substrings of this instance
	 * separated by elements of a specified array of strings.
	 */
	public static String[] split(String inst, String[] separators, int options) {
		if (inst == null) {
			throw new InvalidOperationException();
		}
		return split(inst, separators, Integer.MAX_VALUE, options);
	}

	/**
	 * Returns an array of strings from the current string split on the
	 * specified strings; the elements are substrings in this instance that are
	 * bounded by the separators. The options parameter specifies whether
	 * substrings with no characters are included in the array.
	 */
	public static String[] split(String inst, String[] separators, int maxCount, int options) {
		if (inst == null) {
			throw new InvalidOperationException();
		}

		if (maxCount < 0) {
			throw new ArgumentOutOfRangeException("count", "Count cannot be less than zero.");
		}

		if (options != 0 && options != 1) {
			throw new InvalidArgumentException(concat("Illegal enum value: ", options, "."));
		}

		if (maxCount <= 1) {
			return maxCount == 0 ? new String[0] : new String[] { inst };
		}

		boolean removeEmpty = (options & 1) != (int) '\u0000';
		if (separators == null || separators.length == 0) {
			return splitInternal(inst, null, maxCount, removeEmpty);
		}

		if (inst.length() == 0 && removeEmpty) {
			return new String[0];
		}

		ObjectList<String> list = new ObjectList<String>();
		int startIndex = 0, sepCnt = 0;

		while (startIndex < inst.length()) { // Separators cycle (left to right)
			int sep = -1, sepIndex = Integer.MAX_VALUE;
			for (int j = 0; j < separators.length; j++) {
				String current = separators[j];
				if (current == null || current.length() == 0) {
					continue;
				}
				int i = indexOf(inst, current, startIndex, inst.length() - startIndex, (short) 4);
				if (i >= 0 && i < sepIndex) {
					sep = j;
					sepIndex = i;
				}
			}
			if (sep == -1) {
				break;
			}
			if (sepIndex != startIndex || !removeEmpty) {
				// Reserve last (maxCount - 1) substrings for the last part of
				// the string
				if (list.size() == maxCount - 1) {
					break;
				}
				list.addItem(substring(inst, startIndex, sepIndex - startIndex));
			}
			startIndex = sepIndex + separators[sep].length();
			sepCnt++;
		}

		if (sepCnt == 0) {
			return new String[] { inst };
		}

		if (removeEmpty && sepCnt != 0 && startIndex == inst.length() && list.size() == 0) {
			return new String[0];
		}

		if (!removeEmpty || startIndex != inst.length()) {
			list.addItem(substring(inst, startIndex));
		}

		return (String[]) list.toArray(new String[0]);
	}

	/**
	 * Returns an array of strings from the current string split on the
	 * specified characters; the elements are substrings in this instance that
	 * are bounded by the separators.
	 */
	public static String[] split(String inst, char... separators) {
		if (inst == null) {
			throw new InvalidOperationException();
		}
		return split(inst, separators, Integer.MAX_VALUE, 0);
	}

	/**
	 * Returns string array that contains the substrings of the current instance
	 * specified by a Char array.
	 */
	public static String[] split(String inst, char[] separators, int maxCount, int options) {
		if (inst == null) {
			throw new InvalidOperationException();
		}

		if (maxCount < 0) {
			throw new ArgumentOutOfRangeException("count", "Count cannot be less than zero.");
		}

		if (options != 0 && options != 1) {
			throw new InvalidArgumentException(concat("Illegal enum value: ", options, "."));
		}

		if (inst.length() == 0 && (options & 1) != 0) {
			return new String[0];
		}

		if (maxCount <= 1) {
			return maxCount == 0 ? new String[0] : new String[] { inst };
		}

		return splitInternal(inst, separators, maxCount, options != 0);
	}

	/**
	 * Splits the string on any of the separator characters, or on white space
	 * when no separators are given.
	 */
	private static String[] splitInternal(String str, char[] separators, int maxCount, boolean removeEmpty) {
		if (separators == null || separators.length == 0) {
			separators = WHITESPACE;
		}

		int length = str.length();
		int sepCnt = 0;
		int[] seps = new int[length];

		for (int i = 0; i < length; i++) {
			for (int j = 0; j < separators.length; j++) {
				if (str.charAt(i) == separators[j]) {
					seps[sepCnt++] = i;
					break;
				}
			}
		}

		if (sepCnt == length && removeEmpty) {
			return new String[0];
		}

		int min = sepCnt;
		if (maxCount != Integer.MAX_VALUE && maxCount < sepCnt) {
			min = maxCount;
		}

		String[] result = new String[min + 1];
		if (sepCnt == 0) {
			result[0] = str;
			return result;
		}

		int j = 0;
		int offset = 0;
		for (int i = 0; i < min; i++) {
			if (maxCount != Integer.MAX_VALUE && i >= maxCount - 1) {
				break;
			}

			int sep = seps[i];
			String s1 = str.substring(offset, sep);

			if (!s1.equals(EMPTY) || !removeEmpty) {
				result[j++] = s1;
			}

			offset = sep + 1;
		}

		String s2 = str.substring(offset, length);
		if (!removeEmpty || !s2.equals(EMPTY)) {
			if (removeEmpty && s2.length() > 0) {
				s2 = trimLeadingSeparator(s2, separators);
			}

			result[j] = s2;
		}

		if (result.length > maxCount && !removeEmpty) {
			String[] newResult = new String[maxCount];
			System.arraycopy(result, 0, newResult, 0, maxCount);

			return newResult;
		}

		if (removeEmpty) {
			int nonEmptyCount = 0;
			int index = 0;
			int[] nonEmptyIndices = new int[result.length];
			for (String res : result) {
				if (res != null) {
					if (!res.equals(EMPTY)) {
						nonEmptyIndices[nonEmptyCount++] = index;
					}
				}
				index++;
			}

			if (nonEmptyCount > 0) {
				String[] trim = new String[nonEmptyCount];
				for (int i = 0; i < trim.length; i++) {
					trim[i] = result[nonEmptyIndices[i]];
				}

				if (nonEmptyCount >= maxCount) {
					return trim;
				}

				if (indexOfAny(trim[trim.length - 1], separators) != -1) {
					if (trim.length == 1) {
						return splitInternal(trim[trim.length - 1], separators, maxCount, removeEmpty);
					}
					String[] lastTrim = splitInternal(trim[trim.length - 1], separators, maxCount - nonEmptyCount,
							removeEmpty);
					String[] joined = new String[(trim.length - 1) + lastTrim.length];
					System.arraycopy(trim, 0, joined, 0, trim.length - 1);
					for (int i = 0; i < lastTrim.length; i++) {
						joined[(trim.length - 1) + i] = lastTrim[i];
					}
					trim = joined;
				}

				return trim;
			} else {
				return new String[0];
			}
		}

		return result;
	}

	/**
	 * Removes leading separator characters from the string.
	 */
	private static String trimLeadingSeparator(String str, char[] separators) {
		while (indexOfAny(str, separators) == 0) {
			str = substring(str, 1);
		}

		return str;
	}

	/**
	 * Returns a String array that contains the substrings of the current object
	 * separated by elements of a specified array of Char objects. A parameter
	 * specifies the maximum number of substrings to return.
	 */
	public static String[] split(String inst, char[] separators, int maxCount) {
		if (inst == null) {
			throw new InvalidOperationException();
		}

		return split(inst, separators, maxCount, 0);
	}

	/**
	 * Returns an array of strings from the current string split on the
	 * specified characters; the elements are substrings in this instance that
	 * are bounded by the characters. The options parameter specifies whether
	 * substrings with no characters are included in the array.
	 */
	public static String[] split(String inst, char[] separators, short options) {
		if (inst == null) {
			throw new InvalidOperationException();
		}

		return split(inst, separators, Integer.MAX_VALUE, options);
	}

	/**
	 * Concatenates two strings.
	 */
	public static String concat(String first, String second) {
		first = first == null ? "" : first;
		second = second == null ? "" : second;

		return first + second;
	}

	/**
	 * Concatenates character String to terget String.
	 */
	public static String concat(String first, char second) {
		first = first == null ? "" : first;

		return first + second;
	}

	/**
	 * Concatenates integer String to terget String.
	 */
	public static String concat(String first, int second) {
		first = first == null ? "" : first;

		return first + second;
	}

	/**
	 * Concatenates object String to target String.
	 */
	public static String concat(String first, Object second) {
		first = first == null ? "" : first;

		return first + second;
	}

	/**
	 * Returns a string converted to lowercase using the casing rules of the
	 * invariant culture.
	 */
	public static String toLowerInvariant(String inst) {
		if (inst == null) {
			throw new InvalidOperationException();
		}

		return toLower(inst, Culture.getInvariant());
	}

	/**
	 * Determines whether the beginning of the current string matches a
	 * specified string.
	 */
	public static boolean startsWith(String inst, String value) {
		if (inst == null) {
			throw new InvalidOperationException();
		}

		if (value == null) {
			throw new ArgumentNullException("value");
		}

		return Culture.getCurrent().getCompareInfo().startsWith(inst, value, 0L);
	}

	/**
	 * Determines whether the beginning of the current string matches a
	 * specified string when compared using the specified comparison option.
	 */
	public static boolean startsWith(String inst, String value, short comparisonType) {
		if (inst == null) {
			throw new InvalidOperationException();
		}

		if (value == null) {
			throw new ArgumentNullException("value");
		}

		switch (comparisonType) {
		case 0:
			return Culture.getCurrent().getCompareInfo().startsWith(inst, value, 0L);
		case 1:
			return Culture.getCurrent().getCompareInfo().startsWith(inst, value, 1L);
		case 2:
			return Culture.getInvariant().getCompareInfo().startsWith(inst, value, 0L);
		case 3:
			return Culture.getInvariant().getCompareInfo().startsWith(inst, value, 1L);
		case 4:
			return Culture.getCurrent().getCompareInfo().startsWith(inst, value, 1073741824L);
		case 5:
			return Culture.getCurrent().getCompareInfo().startsWith(inst, value, 268435456L);
		default:
			String message = format("Invalid value '{0}' for StringComparison", comparisonType);
			throw new InvalidArgumentException(message, "comparisonType");
		}
	}

	/**
	 * Determines whether the end of current string matches a specified string
	 * when compared using the specified comparison option.
	 */
	public static boolean endsWith(String inst, String value, short comparisonType) {
		if (inst == null) {
			throw new InvalidOperationException();
		}

		if (value == null) {
			throw new ArgumentNullException("value");
		}

		switch (comparisonType) {
		case 0:
			return Culture.getCurrent().getCompareInfo().endsWith(inst, value, 0L);
		case 1:
			return Culture.getCurrent().getCompareInfo().endsWith(inst, value, 1L);
		case 2:
			return Culture.getInvariant().getCompareInfo().endsWith(inst, value, 0L);
		case 3:
			return Culture.getInvariant().getCompareInfo().endsWith(inst, value, 1L);
		case 4:
			return Culture.getCurrent().getCompareInfo().endsWith(inst, value, 1073741824L);
		case 5:
			return Culture.getCurrent().getCompareInfo().endsWith(inst, value, 268435456L);
		default:
			throw new InvalidArgumentException(format("Invalid value '{0}' for StringComparison", comparisonType),
					"comparisonType");
		}
	}

	/**
	 * Determines whether the end of this string instance matches a specified
	 * string.
	 */
	public static boolean endsWith(String inst, String value) {
		if (inst == null) {
			throw new InvalidOperationException();
		}

		if (value == null) {
			throw new ArgumentNullException("value");
		}

		return Culture.getCurrent().getCompareInfo().endsWith(inst, value, 0L);
	}

	/**
	 * Converts a string to lowercase.
	 */
	public static String toLower(String inst) {
		if (inst == null) {
			throw new InvalidOperationException();
		}

		return toLower(inst, Culture.getCurrent());
	}

	/**
	 * Converts a string to lowercase using the casing rules of the specified
	 * culture.
	 */
	public static String toLower(String inst, Culture culture) {
		if (inst == null) {
			throw new InvalidOperationException();
		}

		if (culture == null) {
			throw new ArgumentNullException("culture");
		}

		return inst.toLowerCase(Culture.getLocale(culture));
	}

	/**
	 * Creates a string equal to the specified value.
	 */
	public static String copy(String str) {
		if (str == null) {
			throw new ArgumentNullException("str");
		}

		int length = str.length();

		return new String(str.toCharArray(), 0, length);
	}

	/**
	 * Reports the index of the last occurrence of a specified string in this
	 * instance
	 */
	public static int lastIndexOf(String inst, String value) {
		if (inst == null) {
			throw new InvalidOperationException();
		}

		return lastIndexOf(inst, value, inst.length() - 1, inst.length());
	}

	/**
	 * Reports the index of the last occurrence of a specified string in the
	 * current string object.
	 */
	public static int lastIndexOf(String inst, String value, short comparisonType) {
		if (inst == null) {
			throw new InvalidOperationException();
		}

		if (inst.length() == 0) {
			return value.length() == 0 ? 0 : -1;
		}

		return lastIndexOf(inst, value, inst.length() - 1, inst.length(), comparisonType);
	}

	/**
	 * Reports the index of the last occurrence of a specified string within
	 * this instance.
	 */
	public static int lastIndexOf(String inst, String value, int startIndex, int count) {
		if (inst == null) {
			throw new InvalidOperationException();
		}

		if (value == null) {
			throw new ArgumentNullException("value");
		}

		if (inst.length() == 0) {
			return value.length() == 0 ? 0 : -1;
		}

		if (startIndex < -1 || startIndex > inst.length()) {
			throw new ArgumentOutOfRangeException("startIndex", "< 0 || > this.Length");
		}

		if (count < 0 || count > inst.length()) {
			throw new ArgumentOutOfRangeException("count", "< 0 || > this.Length");
		}

		if (startIndex - count + 1 < 0) {
			throw new ArgumentOutOfRangeException("startIndex - count + 1 < 0");
		}

		if (value.length() == 0) {
			return Math.min(inst.length() - 1, startIndex);
		}

		if (startIndex == 0 && inst.length() == 0) {
			return -1;
		}

		if (inst.length() == 0 && value.length() > 0) {
			return -1;
		}

		if (count == 0) {
			return -1;
		}

		if (startIndex == inst.length()) {
			startIndex--;
		}

		return Culture.getCurrent().getCompareInfo().lastIndexOf(inst, value, startIndex, count);
	}

	/**
	 * Reports the zero-based index position of the last occurrence of a
	 * specified character within the current instance.
	 */
	public static int lastIndexOf(String inst, char value) {
		if (inst == null) {
			throw new InvalidOperationException();
		}

		if (inst.length() == 0) {
			return -1;
		}

		return lastIndexOf(inst, value, inst.length() - 1, inst.length());
	}

	/**
	 * Reports the zero-based index position of the last occurrence of the
	 * specified character in this instance. The search starts at a specified
	 * character position and proceeds backward toward the beginning of the
	 * string.
	 */
	public static int lastIndexOf(String inst, char value, int startIndex) {
		if (inst == null) {
			throw new InvalidOperationException();
		}

		return lastIndexOf(inst, value, startIndex, startIndex + 1);
	}

	/**
	 * Reports the zero-based index position of the last occurrence of a
	 * specified character within this instance. The search starts at a
	 * specified character position and proceeds backward toward the beginning
	 * of the string for a specified number of character positions.
	 */
	public static int lastIndexOf(String inst, char value, int startIndex, int count) {
		if (inst == null) {
			throw new InvalidOperationException();
		}

		if (inst.length() == 0) {
			return -1;
		}

		if (startIndex < 0 || startIndex >= inst.length()) {
			throw new ArgumentOutOfRangeException("startIndex", "< 0 || >= this.Length");
		}

		if (count < 0 || count > inst.length()) {
			throw new ArgumentOutOfRangeException("count", "< 0 || > this.Length");
		}

		if (startIndex - count + 1 < 0) {
			throw new ArgumentOutOfRangeException("startIndex - count + 1 < 0");
		}

		String substring = inst.substring(startIndex - count + 1, startIndex + 1);
		int lastIndex = substring.lastIndexOf(value, count - 1);
		if (lastIndex >= 0) {
			return lastIndex + startIndex - count + 1;
		}

		return lastIndex;
	}

	/**
	 * Reports the zero-based index position of the last occurrence of a
	 * specified string within the current string object. A parameter specifies
	 * the starting search position in the current string, a parameter specifies
	 * the type of comparison to perform when searching for the specified
	 * string, and another parameter specifies the number of character
	 * positions.
	 */
	public static int lastIndexOf(String inst, String value, int startIndex, int count, short comparisonType) {
		if (inst == null) {
			throw new InvalidOperationException();
		}

		if (value == null) {
			throw new ArgumentNullException("value");
		}

		if (inst.length() == 0) {
			return value.length() == 0 ? 0 : -1;
		}

		if (comparisonType < 0 || comparisonType > 5) {
			throw new InvalidArgumentException("comparisonType");
		}

		if (value.length() == 0) {
			return Math.min(inst.length() - 1, startIndex);
		}

		if (startIndex < 0 || startIndex > inst.length()) {
			throw new ArgumentOutOfRangeException("startIndex");
		}

		if (count < 0 || startIndex < count - 1) {
			throw new ArgumentOutOfRangeException("count");
		}

		switch (comparisonType) {
		case 0:
			return Culture.getCurrent().getCompareInfo().lastIndexOf(inst, value, startIndex, count, 0L);
		case 1:
			return Culture.getCurrent().getCompareInfo().lastIndexOf(inst, value, startIndex, count, 1L);
		case 2:
			return Culture.getInvariant().getCompareInfo().lastIndexOf(inst, value, startIndex, count, 0L);
		case 3:
			return Culture.getInvariant().getCompareInfo().lastIndexOf(inst, value, startIndex, count, 1L);
		case 4:
			return Culture.getInvariant().getCompareInfo().lastIndexOf(inst, value, startIndex, count,
					1073741824L);
		case 5:
			return Culture.getInvariant().getCompareInfo().lastIndexOf(inst, value, startIndex, count,
					268435456L);
		default:
			String message = format("Invalid value '{0}' for StringComparison", comparisonType);
			throw new InvalidArgumentException(message, "comparisonType");
		}
	}

	/**
	 * Determines whether this instance and another specified Object instance
	 * have the same value.
	 */
	public static boolean equals(String inst, String value) {
		return inst == value || (inst != null && inst.equals(value));
	}

	/**
	 * Determines whether this instance and another specified Object instance
	 * have the same value.
	 */
	public static boolean equals(String inst, Object value) {
		return inst == value || (inst != null && inst.equals(value));
	}

	/**
	 * Determines whether two string objects have the same value. A parameter
	 * specifies the culture, case, and sort rules used in the comparison.
	 */
	public static boolean equals(String obj1, String obj2, short comparisonType) {
		return obj1 == obj2 || (obj1 != null && obj2 != null && compare(obj1, obj2, comparisonType) == 0);
	}

	/**
	 * Compares two specified String objects. Parameters specify the comparison
	 * culture, and whether case is considered.
	 */
	public static int compare(String str1, String str2, boolean ignoreCase) {
		return Culture.getCurrent().getCompareInfo().compare(str1, str2, ignoreCase ? 1L : 0L);
	}

	/**
	 * Compares two specified String objects using the specified culture and
	 * whether case is considered.
	 */
	public static int compare(String str1, String str2, boolean ignoreCase, Culture culture) {
		if (culture == null) {
			throw new ArgumentNullException("culture");
		}

		return culture.getCompareInfo().compare(str1, str2, ignoreCase ? 1L : 0L);
	}

	/**
	 * Compares substrings of two specified String objects, using the specified
	 * rules, and returns an integer that indicates their relative position in
	 * the sort order.
	 *
	 */
	public static int compare(String str1, int index1, String str2, int index2, int length) {
		return compare(str1, index1, str2, index2, length, false, Culture.getCurrent());
	}

	/**
	 * Compares substrings of two specified String objects using the specified
	 * rules, and returns an integer that indicates their relative position in
	 * the sort order.
	 *
	 */
	public static int compare(String str1, int index1, String str2, int index2, int length, boolean ignoreCase,
			Culture culture) {
		if (culture == null) {
			throw new ArgumentNullException("culture");
		}

		if (length == 0) {
			return 0;
		}

		if (str1 == null) {
			if (str2 == null) {
				return 0;
			} else {
				return -1;
			}
		} else if (str2 == null) {
			return 1;
		}

		if (index1 > str1.length() || index2 > str2.length() || index1 < 0 || index2 < 0 || length < 0) {
			throw new InvalidArgumentException();
		}

		long options = ignoreCase ? 1L : 0L;
		int subLength1 = length;
		int subLength2 = length;

		if (length > str1.length() - index1) {
			subLength1 = str1.length() - index1;
		}

		if (length > str2.length() - index2) {
			subLength2 = str2.length() - index2;
		}

		return culture.getCompareInfo().compare(str1, index1, subLength1, str2, index2, subLength2, options);
	}

	/**
	 * Compares two specified String objects and returns an integer that
	 * indicates their relative position in the sort order.
	 */
	public static int compare(String obj1, String obj2, short comparisonType) {
		switch (comparisonType) {
		case 0:
			return Culture.getCurrent().getCompareInfo().compare(obj1, obj2, 0L);
		case 1:
			return Culture.getCurrent().getCompareInfo().compare(obj1, obj2, 1L);
		case 2:
			return Culture.getInvariant().getCompareInfo().compare(obj1, obj2, 0L);
		case 3:
			return Culture.getInvariant().getCompareInfo().compare(obj1, obj2, 1L);
		case 4:
			return Culture.getInvariant().getCompareInfo().compare(obj1, obj2, 1073741824L);
		case 5:
			return Culture.getInvariant().getCompareInfo().compare(obj1, obj2, 1073741825L);
		default:
			String message = format("Invalid value '{0}' for StringComparison", comparisonType);
			throw new InvalidArgumentException(message + "\r\nParameter name: comparisonType");
		}
	}

	/**
	 * Compares two specified String objects and returns an integer that
	 * indicates their relative position in the sort order.
	 */
	public static int compare(String obj1, String obj2) {
		return compare(obj1, obj2, (short) 4);
	}

	/**
	 * Performs a case-sensitive comparison of substrings in this instance and a
	 * specified String object.
	 */
	public static int compareOrdinal(String inst, int indexA, String strB, int indexB, int length) {
		if (indexA > inst.length() || indexB > strB.length() || indexA < 0 || indexB < 0 || length < 0) {
			throw new InvalidArgumentException();
		} else {
			String substrA = inst.substring(indexA, Math.min(indexA + length, inst.length()));
			String substrB = strB.substring(indexB, Math.min(indexB + length, strB.length()));
			return substrA.compareTo(substrB);
		}
	}

	/**
	 * Reports the zero-based index of the first occurrence of a specified
	 * string within this instance.
	 */
	public static int indexOf(String inst, String value) {
		if (inst == null) {
			throw new InvalidOperationException();
		}

		if (value == null) {
			throw new ArgumentNullException("value");
		}

		if (value.length() == 0) {
			return 0;
		}

		if (inst.length() == 0) {
			return -1;
		}

		return Culture.getCurrent().getCompareInfo().indexOf(inst, value, 0, inst.length(), 1073741824L);
	}

	/**
	 * Reports the zero-based index of the first occurrence of a specified
	 * string in this instance. The search starts at a specified character
	 * position.
	 */
	public static int indexOf(String inst, String value, int startIndex) {
		if (inst == null) {
			throw new InvalidOperationException();
		}

		return indexOf(inst, value, startIndex, inst.length() - startIndex);
	}

	/**
	 * Reports the zero-based index of the first occurrence of the specified
	 * character in this instance.
	 */
	public static int indexOf(String inst, char value) {
		if (inst == null) {
			throw new InvalidOperationException();
		}

		return indexOf(inst, value, 0);
	}

	/**
	 * Reports the zero-based index of the first occurrence of the specified
	 * character in this instance. The search starts at a specified character
	 * position.
	 */
	public static int indexOf(String inst, char value, int startIndex) {
		if (inst == null) {
			throw new InvalidOperationException();
		}

		if (startIndex < 0) {
			throw new ArgumentOutOfRangeException("startIndex", "< 0");
		} else if (startIndex > inst.length()) {
			throw new ArgumentOutOfRangeException("startIndex", "startIndex > this.length");
		} else if ((startIndex == 0 && inst.length() == 0) || (startIndex == inst.length())) {
			return -1;
		}

		return inst.indexOf(value, startIndex);
	}

	/**
	 * Reports the zero-based index of the first occurrence of the specified
	 * character in this instance. The search starts at a specified character
	 * position and examines a specified number of character positions.
	 */
	public static int indexOf(String inst, char value, int startIndex, int count) {
		if (inst == null) {
			throw new InvalidOperationException();
		}

		if (startIndex < 0 || startIndex > inst.length()) {
			throw new ArgumentOutOfRangeException("startIndex", "Cannot be negative and must be< 0");
		} else if (count < 0) {
			throw new ArgumentOutOfRangeException("count", "< 0");
		} else if (startIndex > inst.length() - count) {
			throw new ArgumentOutOfRangeException("count", "startIndex + count > this.length");
		} else if ((startIndex == 0 && inst.length() == 0) || (startIndex == inst.length()) || count == 0) {
			return -1;
		}

		int index = inst.indexOf(value, startIndex);
		if (index >= startIndex + count) {
			return -1; // the first occurrence of value is at index greater than
						// searching range
		} else {
			return index;
		}
	}

	/**
	 * Reports the zero-based index of the first occurrence of a specified
	 * string within the current string object. A parameter specifies the type
	 * of search to use for the specified string.
	 */
	public static int indexOf(String inst, String value, short comparisonType) {
		if (inst == null) {
			throw new InvalidOperationException();
		}

		return indexOf(inst, value, 0, inst.length(), comparisonType);
	}

	/**
	 * Reports the zero-based index of the first occurrence of a specified
	 * string within the current string object. The search starts at a specified
	 * character position, and a parameter specifies the type of search to use
	 * for the specified string.
	 */
	public static int indexOf(String inst, String value, int startIndex, short comparisonType) {
		if (inst == null) {
			throw new InvalidOperationException();
		}

		return indexOf(inst, value, startIndex, inst.length() - startIndex, comparisonType);
	}

	/**
	 * Reports the zero-based index of the first occurrence of a specified
	 * string within the current string object. A parameter specifies the
	 * starting search position in the current string, a parameter specifies the
	 * type of search to use for the specified string, and another parameter
	 * specifies the number of character positions.
	 */
	public static int indexOf(String inst, String value, int startIndex, int count, short comparisonType) {
		if (inst == null) {
			throw new InvalidOperationException();
		}

		switch (comparisonType) {
		case 0:
			return Culture.getCurrent().getCompareInfo().indexOf(inst, value, startIndex, count, 0L);
		case 1:
			return Culture.getCurrent().getCompareInfo().indexOf(inst, value, startIndex, count, 1L);
		case 2:
			return Culture.getInvariant().getCompareInfo().indexOf(inst, value, startIndex, count, 0L);
		case 3:
			return Culture.getInvariant().getCompareInfo().indexOf(inst, value, startIndex, count, 1L);
		case 4:
			return Culture.getInvariant().getCompareInfo().indexOf(inst, value, startIndex, count, 1073741824L);
		case 5:
			return Culture.getInvariant().getCompareInfo().indexOf(inst, value, startIndex, count, 268435456L);
		default:
			String message = format("Invalid value '{0}' for StringComparison", comparisonType);
			throw new InvalidArgumentException(message, "comparisonType");
		}
	}

	/**
	 * Reports the zero-based index of the first occurrence of a specified
	 * string within the current string object. A parameter specifies the
	 * starting search position in the current string, and another parameter
	 * specifies the number of character positions.
	 */
	public static int indexOf(String inst, String value, int startIndex, int count) {
		if (inst == null) {
			throw new InvalidOperationException();
		}

		if (value == null) {
			throw new ArgumentNullException("value");
		}

		if (startIndex < 0 || startIndex > inst.length()) {
			throw new ArgumentOutOfRangeException("startIndex", "Cannot be negative, and should not exceed length of string.");
		} else if (count < 0 || startIndex > inst.length() - count) {
			throw new ArgumentOutOfRangeException("count", "Cannot be negative, and should point to location in string.");
		} else if (value.length() == 0) {
			return startIndex;
		} else if (startIndex == 0 && inst.length() == 0) {
			return -1;
		} else if (count == 0) {
			return -1;
		}

		return Culture.getCurrent().getCompareInfo().indexOf(inst, value, startIndex, count);
	}

	/**
	 * Converts each element of a specified array to its equivalent string
	 * representation.
	 */
	private static String[] toStringArray(Object[] format) {
		String[] stringArray = new String[format.length];
		int length = format.length;
		for (int i = 0; i < length; i++) {
			stringArray[i] = format[i] == null ? EMPTY : format[i].toString();
		}

		return stringArray;
	}

	/**
	 * Gets string builder instance after concatenating specified string.
	 */
	private static StringBuilder concatBuilder(String[] strings) {
		// Compute size of array to preserve memory
		int strCnt = 0;
		for (String value : strings) {
			if (value != null) {
				strCnt += value.length();
			}
		}
		
		StringBuilder builder = new StringBuilder(strCnt);
		
		for (String str : strings) {
			if (str != null) {
				builder.append(str);
			}
		}
		
		return builder;
	}

	/**
	 * Gets string concatenated from specified strings.
	 */
	public static String concat(String... strings) {
		if (strings == null) {
			return null;
		} else if (strings.length == 0) {
			return "";
		}
		return concatBuilder(strings).toString();
	}

	/**
	 * Gets string concatenated from specified objects strings.
	 */
	public static String concat(Object... strings) {
		if (strings == null) {
			return null;
		} else if (strings.length == 0) {
			return "";
		}
		return concatBuilder(toStringArray(strings)).toString();
	}

	/**
	 * Gets value indicating if the specified string contains the specified
	 * value.
	 */
	public static boolean contains(String str, String value) {
		if (str == null) {
			throw new InvalidOperationException();
		}

		return indexOf(str, value) != -1;
	}

	/**
	 * Returns a new string that is a substring of this instance.
	 */
	public static String substring(String str, int startIndex) {
		if (str == null) {
			throw new InvalidOperationException();
		}

		if (startIndex == 0) {
			return str;
		} else if (startIndex < 0 || startIndex > str.length()) {
			throw new ArgumentOutOfRangeException("startIndex");
		}
		return str.substring(startIndex);
	}

	/**
	 * Returns a new string that is a substring of this instance.
	 */
	public static String substring(String str, int startIndex, int length) {
		if (str == null) {
			throw new InvalidOperationException();
		}

		if (length < 0) {
			throw new ArgumentOutOfRangeException("length", "Cannot be negative.");
		} else if (startIndex < 0) {
			throw new ArgumentOutOfRangeException("startIndex", "Cannot be negative.");
		} else if (startIndex > str.length()) {
			throw new ArgumentOutOfRangeException("startIndex", "Cannot exceed length of string.");
		} else if (startIndex > str.length() - length) {
			throw new ArgumentOutOfRangeException("length", "startIndex + length cannot exceed length of string.");
		}

		if (startIndex == 0 && length == str.length()) {
			return str;
		}

		return str.substring(startIndex, startIndex + length);
	}

	/**
	 * Gets the array of characters, extracted from the string instance.
	 */
	public static char[] toCharArray(String inst) {
		if (inst == null) {
			throw new InvalidOperationException();
		}

		return toCharArray(inst, 0, inst.length());
	}

	/**
	 * Gets the array of characters, extracted from the string instance.
	 */
	public static char[] toCharArray(String inst, int startIndex, int length) {
		if (inst == null) {
			throw new InvalidOperationException();
		}

		if (startIndex < 0) {
			throw new ArgumentOutOfRangeException("startIndex", "< 0");
		} else if (length < 0) {
			throw new ArgumentOutOfRangeException("length", "< 0");
		} else if (startIndex > inst.length() - length) {
			throw new ArgumentOutOfRangeException("startIndex", "Must be greater than the length of the string.");
		}

		char[] result = new char[length];
		System.arraycopy(inst.toCharArray(), startIndex, result, 0, length);

		return result;
	}

	/**
	 * Converts a string to upper case.
	 */
	public static String toUpper(String inst) {
		if (inst == null) {
			throw new InvalidOperationException();
		}

		return toUpper(inst, Culture.getCurrent());
	}

	/**
	 * Converts a string to upper case.
	 */
	public static String toUpper(String inst, Culture culture) {
		if (inst == null) {
			throw new InvalidOperationException();
		}

		if (culture == null) {
			throw new ArgumentNullException("culture");
		}

		return inst.toUpperCase(Culture.getLocale(culture));
	}

	/**
	 * Gets a string converted to uppercase using the casing rules of the
	 * invariant culture.
	 */
	public static String toUpperInvariant(String inst) {
		if (inst == null) {
			throw new InvalidOperationException();
		}

		return toUpper(inst, Culture.getInvariant());
	}

	/**
	 * Determines whether the specified object instance is numeric value.
	 *
	 * @param value A Object instance.
	 */
	private static boolean isNumericValue(Object value) {
		return ((value instanceof Byte) || (value instanceof Short) || (value instanceof Integer)
				|| (value instanceof Long) || (value instanceof Double) || (value instanceof Float)
				|| (value instanceof Decimal));
	}
}
