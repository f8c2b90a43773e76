/*
 * Static string helpers that check their arguments up front and throw the package's own exception
 * types, then do the work with java.lang.String, StringBuilder or the Culture compare info.
 * Composite formatting runs from format through formatWithProvider into appendFormat, which calls
 * parseFormatItem and parseIndex for each braced item. Splitting goes from splitStrings to
 * splitWithOptions, or from splitChars and splitCharsByOption to splitCharsWithOptions and then
 * splitCharsImpl, which can call itself on a leftover part. Searches and comparisons that take a
 * short comparison type from 0 to 5 pick the invariant or the current culture, or an ordinal path.
 * The shared state is the static empty field and the whitespaceChars table, which trimming and
 * splitting both read.
 */
package com.belvovio.search.internal.c.a.t.private_.convert;

import com.belvovio.search.internal.c.a.t.exceptions.ArgumentException2;
import com.belvovio.search.internal.c.a.t.exceptions.ArgumentNullException;
import com.belvovio.search.internal.c.a.t.exceptions.ArgumentOutOfRangeException;
import com.belvovio.search.internal.c.a.t.exceptions.FormatException2;
import com.belvovio.search.internal.c.a.t.exceptions.IndexOutOfRangeException;
import com.belvovio.search.internal.c.a.t.exceptions.NullArgumentException;
import com.belvovio.search.internal.c.a.t.private_.collections.ResizableList;
import com.belvovio.search.internal.c.a.t.private_.formatting.NumberFormatter;
import com.belvovio.search.internal.c.a.t.private_.globalization.Culture;
import com.belvovio.search.internal.c.a.t.private_.ms.System.Text.TextBuilder;
import com.belvovio.search.internal.c.a.t.private_.reflection.TypeUtil;

/**
 * String conversion and manipulation methods.
 */
public final class StringMethods {
	
	/**
	 * Type token looked up once. appendFormat passes it to provider.getService to ask a
	 * caller-supplied provider for an ICustomFormatter.
	 */
	private final static ClrType formatterKey = TypeUtil.typeOf(ICustomFormatter.class);
	/**
	 * Returned for null or empty inputs and used as the fallback text throughout this class. It is
	 * a non-final static, so any assignment to it changes what every such method returns.
	 */
	public static String empty = ""; 

	public static String objectToString(Object value) {
		if (value == null)
			return StringMethods.empty;
		
		if (value.getClass() == byte.class)
			return objectToString((Byte)value);
		
		// The new String call yields a distinct object with the same characters as the toString
		// result.
		return new String(value.toString());
		
	}
	
	/**
	 * The checks run in the order length, startIndex, null array, so a negative argument is
	 * reported ahead of a null array.
	 */
	public static String charRangeToString(char[] chars, int startIndex, int length) {
		
		if (length < 0)
			throw new ArgumentOutOfRangeException("length");
		if (startIndex < 0)
			throw new ArgumentOutOfRangeException("startIndex");
		if (chars == null)
			throw new ArgumentNullException("value");
		
		// The sum is taken in long so a large startIndex plus length cannot wrap negative and slip
		// past the check. For example, 2,147,483,000 plus 1,000 is 2,147,484,000 as a long, which
		// is larger than any array length.
		if ((long)startIndex + (long)length > chars.length)
			throw new ArgumentOutOfRangeException("startIndex");
		
		return new String(chars, startIndex, length);
		
	}

	/**
	 * Unlike charRangeToString, a null array gives the empty string instead of an exception.
	 */
	public static String charArrayToString(char[] chars) {
		if (chars == null) {
			return StringMethods.empty;
		}
		return new String(chars);
	}

	public static boolean isNullOrEmpty(String value) {
		return value == null || value.length() == 0;
	}

	/**
	 * A count of 0 returns a fresh empty literal and a negative count throws; otherwise every slot
	 * of a new array is filled, so repeatChar('-', 3) gives "---".
	 */
	public static String repeatChar(char ch, int count) {
		if (count < 0) {
			throw new ArgumentOutOfRangeException("count");
		}
		if (count == 0) {
			return "";
		}
		char[] chars = new char[count];
		for (int i = 0; i < count; i++) {
			chars[i] = ch;
		}
		return new String(chars);
	}

	public static String removeRange(String value, int startIndex, int count) {
		if (value == null) {
			throw new NullArgumentException();
		}
		if (startIndex < 0) {
			throw new ArgumentOutOfRangeException("startIndex", "Cannot be negative.");
		}
		if (count < 0) {
			throw new ArgumentOutOfRangeException("count", "Cannot be negative.");
		}
		// Written as a subtraction so startIndex + count cannot overflow. With "abcdef",
		// startIndex 2 and count 3 pass because 2 <= 6 - 3, and indices 2 to 4 are removed to
		// leave "abf"; startIndex 4 with count 3 throws.
		if (startIndex > value.length() - count) {
			throw new ArgumentOutOfRangeException("count", "startIndex + count > this.length");
		}
		return new StringBuilder(value).delete(startIndex, startIndex + count).toString();
	}

	public static String replaceChar(String value, char oldChar, char newChar) {
		if (value == null) {
			throw new NullArgumentException();
		}
		return value.replace(oldChar, newChar);
	}

	/**
	 * An empty oldValue is rejected because it would match between every character. An empty value
	 * is returned unchanged, and a null newValue acts as empty, so replaceString("a-b-c", "-",
	 * null) gives "abc".
	 */
	public static String replaceString(String value, String oldValue, String newValue) {
		if (value == null) {
			throw new NullArgumentException();
		}
		if (oldValue == null) {
			throw new ArgumentNullException("oldValue");
		}
		if (oldValue.length() == 0) {
			throw new ArgumentException2("oldValue is the empty string.");
		}
		if (value.length() == 0) {
			return value;
		}
		if (newValue == null) {
			newValue = StringMethods.empty;
		}
		return value.replace(oldValue, newValue);
	}

	public static String format(String format, Object... args) {
		if (format == null) {
			throw new ArgumentNullException("format");
		}
		if (args == null) {
			throw new ArgumentNullException("args");
		}
		// Passing a null provider means appendFormat never looks up a custom formatter, and number
		// formatting gets a null provider.
		return formatWithProvider(null, format, args);
	}

	public static String formatWithProvider(FormatProvider provider, String format, Object... args) {
		// A null builder makes appendFormat allocate its own, so the result holds only this
		// format's output.
		return appendFormat(null, provider, format, args).toString();
	}

	/**
	 * Makes one pass over the format string. p marks the start of literal text not yet copied, and
	 * pos is the next character to read; literal runs are copied in bulk whenever a brace is
	 * reached. Each item is turned into text by the first match among a null argument (empty), the
	 * provider's custom formatter, NumberFormatter for numeric boxes, IFormattable, and toString.
	 * The text is then padded to the item's width. A caller-supplied builder is appended to in
	 * place and returned.
	 */
	public static TextBuilder appendFormat(TextBuilder builder, FormatProvider provider, String format,
			Object... args) {
		if (format == null) {
			throw new ArgumentNullException("format");
		}
		if (args == null) {
			throw new ArgumentNullException("args");
		}
		if (builder == null) {
			// When every argument is a string, pre-size the builder for the format
			// string plus all argument lengths.
			int total = 0;
			int argIndex;
			for (argIndex = 0; argIndex < args.length; argIndex++) {
				Object arg = args[argIndex];
				String argString = arg instanceof String ? (String) arg : null;
				if (argString == null) {
					break;
				}
				total += argString.length();
			}
			// Sizing happens only if the loop ran to the end without meeting a non-string. For
			// format "{0}-{1}" (7 chars) with "ab" and "cde", the capacity is 2 + 3 + 7 = 12.
			if (argIndex == args.length) {
				builder = new TextBuilder(total + format.length());
			} else {
				builder = new TextBuilder();
			}
		}
		int pos = 0;
		char ch;
		int p = pos;
		while (pos < format.length()) {
			ch = format.charAt(pos++);
			// Is it the start of a format item?
			if (ch == '{') {
				// Append all the characters up to where we are now in one go.
				builder.appendRange(format, p, pos - p - 1);
				// And check for the special case of a {{.
				if (format.charAt(pos) == '{') {
					// The first brace of "{{" was left out by the copy above. Setting p to the
					// second brace makes it the first character of the next literal run, so one
					// '{' reaches the output; "{{x" yields "{x".
					p = pos++;
					continue;
				}
				int index = 0;
				int align = 0;
				String itemFormat = null;
				// Single-element arrays stand in for by-reference parameters. parseFormatItem
				// writes into them, and their values are read back right after it returns.
				int[] posObj = {pos};
				int[] indexObj = {index};
				int[] alignObj = {align};
				boolean[] leftAlignObj = {false};
				String[] itemFormatObj = {itemFormat};
				parseFormatItem(format, posObj, indexObj, alignObj, leftAlignObj, itemFormatObj);
				pos = posObj[0];
				index = indexObj[0];
				align = alignObj[0];
				boolean leftAlign = leftAlignObj[0];
				itemFormat = itemFormatObj[0];
				// Only the upper bound needs checking here, because parseFormatItem already throws
				// when parseIndex reports a negative index.
				if (index >= args.length) {
					throw new FormatException2(
							"Index (zero based) must be greater than or equal to zero and less than the size of the argument list.");
				}
				Object arg = args[index];
				ICustomFormatter customFormatter = null;
				// The provider is asked again for every item, not once per call.
				if (provider != null) {
					customFormatter = (ICustomFormatter) provider.getService(formatterKey);
				}
				String str;
				if (arg == null) {
					str = StringMethods.empty;
				} else if (customFormatter != null) {
					str = customFormatter.format(itemFormat, arg, provider);
				} else if (isNumeric(arg)) {
					str = NumberFormatter.format(arg, itemFormat, provider);
				} else if (arg instanceof IFormattable) {
					str = ((IFormattable)arg).format(itemFormat, provider);
				} else {
					str = arg.toString();
				}
				// A formatter that returns null gives empty text instead of failing in the append.
				if (str == null) {
					str = StringMethods.empty;
				}
				// Padding only widens and never truncates. With "ab", "{0,5}" gives "   ab" and
				// "{0,-5}" gives "ab   ".
				if (align > str.length()) {
					char paddingCh = ' ';
					int padding = align - str.length();
					if (leftAlign) {
						builder.append(str);
						builder.appendRepeat(paddingCh, padding);
					} else {
						builder.appendRepeat(paddingCh, padding);
						builder.append(str);
					}
				} else {
					builder.append(str);
				}
				// pos now points past the item's closing '}', so literal copying resumes right
				// after the item.
				p = pos;
			} else if (ch == '}' && pos < format.length() && format.charAt(pos) == '}') {
					// Append all the characters up to where we are now in one go.
					builder.appendRange(format, p, pos - p - 1);
					// And skip the second brace of the }}.
					p = pos++;
			} else if (ch == '}') {
					// A lone '}' outside an item is malformed input.
					throw new FormatException2("Input string was not in a correct format.");
			}
		}
		// Flushes any literal text after the last brace.
		if (p < format.length()) {
			builder.appendRange(format, p, format.length() - p);
		}
		return builder;
	}

	/**
	 * On entry posHolder points just past '{'. An item is read as index, then an optional ',' with
	 * optional whitespace, an optional '-' and a digit width, then an optional ':' followed by
	 * text up to '}', and then the closing '}'. For "{1,-4:X}" this gives index 1, leftAlign true,
	 * width 4 and item format "X", with pos left after the closing brace.
	 */
	private static void parseFormatItem(String format, int[] posHolder, int[] indexHolder,
			int[] alignHolder, boolean[] alignSignHolder, String[] formatHolder) {
		int length = format.length();
		indexHolder[0] = parseIndex(format, posHolder);
		if (indexHolder[0] < 0) {
			throw new FormatException2("Input string was not in a correct format.");
		}
		// Check for a , indicating an alignment spec.
		if (posHolder[0] < length && format.charAt(posHolder[0]) == ',') {
			posHolder[0]++;
			while (posHolder[0] < length && ColorBlender.isWhitespace(format.charAt(posHolder[0]))) {
				posHolder[0]++;
			}
			int p = posHolder[0];
			formatHolder[0] = substringRange(format, p, posHolder[0] - p);
			// A '-' just before the width selects left alignment and is skipped before the digits
			// are parsed.
			alignSignHolder[0] = posHolder[0] < length && format.charAt(posHolder[0]) == '-';
			if (alignSignHolder[0]) {
				posHolder[0]++;
			}
			// The width must be plain digits, so "{0, x}" fails here.
			alignHolder[0] = parseIndex(format, posHolder);
			if (alignHolder[0] < 0) {
				throw new FormatException2("Input string was not in a correct format.");
			}
		} else {
			// Without a comma the item is right-aligned with width 0, which never pads.
			alignHolder[0] = 0;
			alignSignHolder[0] = false;
			formatHolder[0] = StringMethods.empty;
		}
		// Check for a : indicating a format spec.
		if (posHolder[0] < length && format.charAt(posHolder[0]) == ':') {
			// The format text runs up to the next '}' and may contain any other character,
			// including ',' and ':'.
			int p = ++posHolder[0];
			while (posHolder[0] < length && format.charAt(posHolder[0]) != '}') {
				posHolder[0]++;
			}
			formatHolder[0] = concat(formatHolder[0], substringRange(format, p,
					posHolder[0] - p));
		} else {
			// With no ':' the item format is null, and appendFormat hands null to whichever
			// formatter it picks.
			formatHolder[0] = null;
		}
		// Check we got a }.
		if (posHolder[0] < length && format.charAt(posHolder[0]++) == '}') {
			return;
		} else {
			throw new FormatException2("Input string was not in a correct format.");
		}
	}

	private static int parseIndex(String format, int[] posHolder) {
		// Parses an int at position pos in this string, and leaves pos at the position past the int.
		int pos = posHolder[0];
		int result = 0;
		int length = format.length();
		while (pos < length) {
			char ch = format.charAt(pos);
			if (ch < '0' || '9' < ch) {
				break;
			}
			result = result * 10 + ch - (int) '0';
			pos++;
		}
		// Returns -1 when no digit was read, or when the digits run to the end of the string,
		// because an item that is still open there is malformed. posHolder moves only on success;
		// for "12}" read from 0 the result is 12 and pos becomes 2.
		if (pos == posHolder[0] || pos == length) {
			return -1;
		}
		posHolder[0] = pos;
		return result;
	}

	/**
	 * Bounds are checked in subtraction form so the sums cannot overflow before getChars runs. For
	 * "hello" with sourceIndex 1 and count 3, "ell" is copied starting at destinationIndex.
	 */
	public static void copyChars(String value, int sourceIndex, char[] destination,
			int destinationIndex, int count) {
		if (value == null) {
			throw new NullArgumentException();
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
		if (sourceIndex > value.length() - count) {
			throw new ArgumentOutOfRangeException("sourceIndex", "sourceIndex + count > Length");
		}
		if (destinationIndex > destination.length - count) {
			throw new ArgumentOutOfRangeException("destinationIndex",
					"destinationIndex + count > destination.Length");
		}
		value.getChars(sourceIndex, sourceIndex + count, destination, destinationIndex);
	}

	public static String insertString(String value, int startIndex, String insertValue) {
		if (value == null) {
			throw new NullArgumentException();
		}
		if (insertValue == null) {
			throw new ArgumentNullException("value");
		}
		// startIndex may equal the length, which appends insertValue at the end.
		if (startIndex < 0 || startIndex > value.length()) {
			throw new ArgumentOutOfRangeException("startIndex",
					"Cannot be negative and must be less than or equal to length of string.");
		}
		// An empty insert returns the same object, and an empty value returns insertValue itself,
		// so neither case allocates; insertString("ace", 1, "b") gives "abce".
		if (insertValue.length() == 0) {
			return value;
		}
		if (value.length() == 0) {
			return insertValue;
		}
		return new StringBuilder(value).insert(startIndex, insertValue).toString();
	}

	public static int indexOfAny(String value, char[] anyOf) {
		if (value == null) {
			throw new NullArgumentException();
		}
		if (anyOf == null) {
			throw new ArgumentNullException();
		}
		if (value.length() == 0) {
			return -1;
		}
		// Searches to the end of the string starting at index 0.
		return indexOfAnyFrom(value, anyOf, 0);
	}

	public static int indexOfAnyFrom(String value, char[] anyOf, int startIndex) {
		if (value == null) {
			throw new NullArgumentException();
		}
		if (anyOf == null) {
			throw new ArgumentNullException();
		}
		// A startIndex equal to the length is allowed and gives a zero-length search that returns
		// -1, as does an empty anyOf.
		if (startIndex < 0 || startIndex > value.length()) {
			throw new ArgumentOutOfRangeException();
		}
		if (isNullOrEmpty(value) ||
			anyOf == null || anyOf.length == 0 ||
			startIndex > value.length()) {
			return -1;
		} else {
			return indexOfAnyRange(value, anyOf, startIndex, value.length() - startIndex);
		}
	}

	// note the end index is not inclusive in this func.
	public static int indexOfAnyRange(String value, char[] anyOf, int startIndex, int count) {
		if (value == null) {
			throw new NullArgumentException();
		}
		if (anyOf == null) {
			throw new ArgumentNullException();
		}
		if (startIndex < 0 || startIndex > value.length()) {
			throw new ArgumentOutOfRangeException();
		}
		// The subtraction form keeps startIndex + count from overflowing, and a count of 0 is
		// allowed.
		if (count < 0 || startIndex > (value.length() - count)) {
			throw new ArgumentOutOfRangeException("count",
					"Count cannot be negative, and startIndex + count must be less than length of the string.");
		}
		// Scans positions from startIndex up to startIndex + count, testing each against every
		// entry of anyOf. When a match is a high surrogate and both a following character in range
		// and a following anyOf entry exist, the next string character must equal the next entry,
		// so adjacent entries act as a surrogate pair. At the last position, or at the last entry,
		// a high surrogate matches on its own.
		int endIndex = startIndex + count;
		int lastPos = endIndex - 1;
		int anyLength = anyOf.length;
		int lastAny = anyLength - 1;
		for (int i = startIndex; i < endIndex; i++) {
			char ch = value.charAt(i);
			for (int j = 0; j < anyLength; j++) {
				if (anyOf[j] == ch) {
					if (i < lastPos && j < lastAny && Character.isHighSurrogate(ch)) {
						if (anyOf[j + 1] == value.charAt(i + 1)) {
							return i;
						}
					} else {
						return i;
					}
				}
			}
		}
		return -1;
	}


	/**
	 * Walks backward from the last character and returns the first position that equals any entry.
	 * Unlike indexOfAnyRange it has no surrogate-pair rule.
	 */
	public static int lastIndexOfAny(String value, char[] anyOf) {
		if (value == null) {
			throw new NullArgumentException();
		}
		if (anyOf == null) {
			throw new ArgumentNullException();
		}
		if (value.length() == 0) {
			return -1;
		}
		for (int i = value.length() - 1; i >= 0; i--) {
			for (int j = 0; j < anyOf.length; j++) {
				if (value.charAt(i) == anyOf[j]) {
					return i;
				}
			}
		}
		return -1;
	}


	public static String trimWhitespace(String value) {
		if (value == null) {
			throw new NullArgumentException();
		}
		return trimChars(value, whitespaceChars);
	}
	/**
	 * Default set for trimWhitespace, trimStartWhitespace and for splitCharsImpl when no
	 * separators are given. scanNonWhitespace tests the same characters by ranges, so the two must
	 * be kept in step.
	 */
	static final char[] whitespaceChars = new char[] {'\t', //TAB
			'\n', //LF
			(char)0xb, //VT
			(char)0xc, //FF
			'\r', //CR
			' ', //Space
			'\u0085', //Next Line
			'\u00A0', //No-Break Space
			'\u1680', //Ogham Space Mark
			'\u2000', //En Quad
			'\u2001', //Em Quad
			'\u2002', //En Space
			'\u2003', //Em Space
			'\u2004', //Three-Per-Em Space
			'\u2005', //Four-Per-Em-Space
			'\u2006', //Six-Per-Em Space
			'\u2007', //Figure Space
			'\u2008', //Punctuation Space
			'\u2009', //Thin Space
			'\u200A', //Hair Space
			'\u200B', //Zero Width Space
			'\u2028', //Line Separator
			'\u2029', //Paragraph Separator
			'\u3000', //Ideographic Space
			'\uFEFF'}; //Zero Width No-Break Space

	/**
	 * An empty or null set falls back to the whitespace table through trimWhitespace, which passes
	 * a non-empty array back in. Both ends are scanned inward, and the second loop is bounded by
	 * start, so a string made only of trim characters becomes empty. trimChars("xxabx", 'x') gives
	 * start 2 and end 4, which is "ab".
	 */
	public static String trimChars(String value, char... trimChars) {
		if (value == null) {
			throw new NullArgumentException();
		}
		if (trimChars == null || trimChars.length == 0) {
			return trimWhitespace(value);
		}
		if (value.length() == 0) {
			return StringMethods.empty;
		}
		int start = 0;
		int end = value.length();
		while (start < end) {
			if (containsChar(trimChars, value.charAt(start))) {
				start++;
			} else {
				break;
			}
		}
		while (start < end) {
			if (containsChar(trimChars, value.charAt(end - 1))) {
				end--;
			} else {
				break;
			}
		}
		// Returns the same object when nothing was trimmed.
		if (start <= 0 && end >= value.length()) {
			return value;
		}
		return value.substring(start, end);
	}

	public static String trimStartWhitespace(String value) {
		if (value == null) {
			throw new NullArgumentException();
		}
		return trimStartChars(value, whitespaceChars);
	}

	/**
	 * With no trim set, scanNonWhitespace walks forward from 0 and returns the first
	 * non-whitespace index, or the length if there is none; "  ab" yields 2 and so "ab". The same
	 * object is returned when nothing is removed.
	 */
	public static String trimStartChars(String value, char... trimChars) {
		if (value == null) {
			throw new NullArgumentException();
		}
		if (value.length() == 0) {
			return StringMethods.empty;
		}
		int start = 0;
		int length = value.length();
		if (trimChars == null || trimChars.length == 0) {
			start = scanNonWhitespace(value, 0, value.length(), 1);
		} else {
			while (start < length) {
				if (containsChar(trimChars, value.charAt(start))) {
					start++;
				} else {
					break;
				}
			}
		}
		if (start <= 0) {
			return value;
		}
		return value.substring(start);
	}

	public static String trimEndChars(String value, char... trimChars) {
		if (value == null) {
			throw new NullArgumentException();
		}
		if (value.length() == 0) {
			return StringMethods.empty;
		}
		int start = 0;
		int length = value.length();
		if (trimChars == null || trimChars.length == 0) {
			// scanNonWhitespace walks backward from the last index down to -1 and returns the last
			// non-whitespace index, and adding one turns it into the new length. "ab  " yields 1
			// and length 2, and an all-whitespace string yields -1 and length 0, which is the
			// empty string.
			length = scanNonWhitespace(value, value.length() - 1, -1, -1);
			length++;
		} else {
			// start stays 0 here, so the loop stops before length can fall below zero.
			while (start < length) {
				if (containsChar(trimChars, value.charAt(length - 1))) {
					length--;
				} else {
					break;
				}
			}
		}
		if (length >= value.length()) {
			return value;
		}
		return value.substring(start, length);
	}


	/**
	 * Moves index by step until it reaches end, which is never tested, or stops on a character
	 * outside the whitespace set. It returns that character's index, or end when there is none.
	 * Characters below U+0085 are tested quickly as space or the range TAB to CR.
	 */
	private static int scanNonWhitespace(String value, int index, int end, int step) {
		while (index != end) {
			char ch = value.charAt(index);
			if (ch < '\u0085') {
				if (ch != ' ' && (ch < '\t' || ch > '\r')) {
					break;
				}
			} else if (ch != '\u00A0' && ch != '\uFEFF' && ch != '\u3000' && ch != '\u0085' &&
					ch != '\u1680' && ch != '\u2028' && ch != '\u2029' &&
					(ch < '\u2000' || ch > '\u200B')) {
				break;
			}
			index += step;
		}
		return index;
	}


	/**
	 * Linear search, used per character by the trim methods.
	 */
	private static boolean containsChar(char[] chars, char ch) {
		for (int i = 0; i < chars.length; i++) {
			if (chars[i] == ch) {
				return true;
			}
		}
		return false;
	}

	/**
	 * A null separator acts as empty. Null elements add nothing, but the separators around them
	 * are still written, so ",", {"a", null, "b"} gives "a,,b".
	 */
	public static String joinStrings(String separator, String[] values) {
		if (values == null) {
			throw new ArgumentNullException("value");
		}
		if (separator == null) {
			separator = "";
		}
		StringBuilder builder = new StringBuilder();
		boolean first = true;
		for (String value : values) {
			if (first) {
				first = false;
			} else {
				builder.append(separator);
			}
			if (value != null) {
				builder.append(value);
			}
		}
		return builder.toString();
	}


	public static String joinRange(String separator, String[] values, int startIndex, int count) {
		if (values == null) {
			throw new ArgumentNullException("value");
		}
		if (startIndex < 0) {
			throw new ArgumentOutOfRangeException("startIndex", "< 0");
		}
		if (count < 0) {
			throw new ArgumentOutOfRangeException("count", "< 0");
		}
		// The subtraction form avoids overflow. startIndex may equal the array length only when
		// count is 0.
		if (startIndex > (values.length - count)) {
			throw new ArgumentOutOfRangeException("startIndex", "startIndex + count > value.length");
		}
		// Nothing to join when starting at the end of the array.
		if (startIndex == values.length) {
			return StringMethods.empty;
		}
		if (separator == null) {
			separator = StringMethods.empty;
		}
		// Stays empty when count is 0. Each later element is appended with concatStrings, which
		// builds a new string from the whole result so far; joinRange("-", {"a","b","c","d"}, 1,
		// 2) gives "b-c".
		String result = StringMethods.empty;
		boolean first = true;
		for (int i = startIndex; i < (startIndex + count); i++) {
			String value = values[i];
			if (value == null) {
				value = StringMethods.empty;
			}
			if (first) {
				first = false;
				result = cloneString(value);
			} else {
				result = concatStrings(result, separator, value);
			}
		}
		return result;
	}

	/**
	 * The first pass records every separator position in an array sized to the string, since there
	 * can be at most one per character. The second pass cuts between them, so n separators give n
	 * + 1 parts and adjacent separators give empty parts; "a,,b" split on ',' gives "a", "" and
	 * "b".
	 */
	public static String[] splitChar(String value, char separator) {
		if (value == null) {
			throw new NullArgumentException();
		}
		int length = value.length();
		int[] indices = new int[length];
		int indexCount = 0;
		for (int i = 0; i < length; i++) {
			if (value.charAt(i) == separator) {
				indices[indexCount++] = i;
			}
		}
		String[] parts = new String[indexCount + 1];
		// With no separator the input itself is the single part, and an empty input gives one
		// empty part.
		if (indexCount == 0) {
			parts[0] = value;
			return parts;
		}
		int partIndex = 0;
		int p = 0;
		for (int i = 0; i < indexCount; i++) {
			int index = indices[i];
			parts[partIndex++] = value.substring(p, index);
			p = index + 1;
		}
		parts[partIndex] = value.substring(p, length);
		return parts;
	}

	public static String[] splitStrings(String value, String[] separators, int options) {
		if (value == null) {
			throw new NullArgumentException();
		}
		// Integer.MAX_VALUE means no limit on the number of parts.
		return splitWithOptions(value, separators, Integer.MAX_VALUE, options);
	}

	// options: 0 keeps empty entries, 1 removes them.
	public static String[] splitWithOptions(String value, String[] separators, int count,
			int options) {
		if (value == null) {
			throw new NullArgumentException();
		}
		if (count < 0) {
			throw new ArgumentOutOfRangeException("count", "Count cannot be less than zero.");
		}
		if (options != 0 && options != 1) {
			throw new ArgumentException2(concatObjects("Illegal enum value: ", options, "."));
		}
		// Count 0 and 1 are settled before any separator is looked at, so count 1 returns the
		// input whole even when it is empty and removal was asked for.
		if (count <= 1) {
			return count == 0 ? new String[0] : new String[] { value };
		}
		boolean removeEmpty = (options & 1) != 0;
		// No string separators means a split on whitespace characters through splitCharsImpl.
		if (separators == null || separators.length == 0) {
			return splitCharsImpl(value, null, count, removeEmpty);
		}
		if (value.length() == 0 && removeEmpty) {
			return new String[0];
		}
		ResizableList<String> results = new ResizableList<String>();
		int pos = 0;
		int found = 0;
		// At each position every non-empty separator is searched and the earliest match wins. A
		// negative result counts as no match, and on a tie the separator listed first is kept
		// because the test is strict. Splitting "a--b-c" on {"--", "-"} takes "--" at index 1,
		// then "-" at index 4, then the tail, giving "a", "b" and "c".
		while (pos < value.length()) {
			int sepIndex = -1;
			int sepPos = Integer.MAX_VALUE;
			for (int j = 0; j < separators.length; j++) {
				String separator = separators[j];
				if (separator == null || separator.length() == 0) {
					continue;
				}
				// 4 selects the ordinal comparison.
				int matchIndex = indexOfStringRangeComparison(value, separator,
						pos, value.length() - pos,
						(short) 4);
				if (matchIndex >= 0 && matchIndex < sepPos) {
					sepIndex = j;
					sepPos = matchIndex;
				}
			}
			// No further separator found
			if (sepIndex == -1) {
				break;
			}
			if (sepPos != pos || !removeEmpty) {
				// Once count - 1 parts are stored the loop ends, and the tail from pos becomes the
				// last part. "a,b,c" on "," with count 2 gives "a" and "b,c".
				if (results.size() == (count - 1)) {
					break;
				}
				results.addItem(substringRange(value, pos, sepPos - pos));
			}
			// pos and found advance even when an empty segment is skipped, so a run of separators
			// is consumed without output.
			pos = sepPos + separators[sepIndex].length();
			found++;
		}
		// Found no separator at all!
		if (found == 0) {
			return new String[] { value };
		}
		// With removal, an input made only of separators, such as "--" split on "-", gives an
		// empty array.
		if (removeEmpty && found != 0 && pos == value.length() && results.size() == 0) {
			return new String[0];
		}
		// The trailing segment is kept unless removal is on and nothing follows the last
		// separator.
		if (!removeEmpty || pos != value.length()) {
			// Add the remaining segment.
			results.addItem(substringFrom(value, pos));
		}
		return (String[])results.toArray(new String[0]);
	}

	public static String[] splitChars(String value, char... separators) {
		if (value == null) {
			throw new NullArgumentException();
		}
		// Options 0 keeps empty entries, and there is no count limit.
		return splitCharsWithOptions(value, separators, Integer.MAX_VALUE, 0);
	}

	public static String[] splitCharsWithOptions(String value, char[] separators, int count,
			int options) {
		if (value == null) {
			throw new NullArgumentException();
		}
		if (count < 0) {
			throw new ArgumentOutOfRangeException("count", "Count cannot be less than zero.");
		}
		if (options != 0 && options != 1) {
			throw new ArgumentException2(concatObjects("Illegal enum value: ", options, "."));
		}
		// The empty-input test comes before the count test here, unlike splitWithOptions, so an
		// empty value with removal gives an empty array even when count is 1.
		if (value.length() == 0 && (options & 1) != 0) {
			return new String[0];
		}
		if (count <= 1) {
			return count == 0 ? new String[0] : new String[] { value };
		}
		// options was checked to be 0 or 1 above, so a non-zero value means removal.
		return splitCharsImpl(value, separators, count, options != 0);
	}

	/**
	 * First records the positions of characters that belong to the separator set; the break makes
	 * sure each position is recorded once. Parts are cut between those positions, stopping after
	 * count - 1 parts when a limit is set, and the rest of the string becomes the last part with
	 * leading separators stripped by trimLeadingChars. With removal, empty parts are dropped, and
	 * a last part that still holds separators may be split again by a recursive call.
	 */
	private static String[] splitCharsImpl(String value, char[] separators, int count,
			boolean removeEmpty) {
		// Represents "whitespace" if separators not specified..
		if (separators == null || separators.length == 0) {
			separators = whitespaceChars;
		}
		int length = value.length();
		int[] indices = new int[length];
		int indexCount = 0;
		for (int i = 0; i < length; i++) {
			for (int j = 0; j < separators.length; j++) {
				if (value.charAt(i) == separators[j]) {
					indices[indexCount++] = i;
					break;
				}
			}
		}
		// Every character is a separator, so with removal nothing survives; ",," gives an empty
		// array.
		if (indexCount == length && removeEmpty) {
			return new String[0];
		}
		int partCount = indexCount;
		// The limit applies only when it is smaller than the number of separators found.
		if (count != Integer.MAX_VALUE && count < indexCount) {
			partCount = count;
		}
		String[] parts = new String[partCount + 1];
		if (indexCount == 0) {
			parts[0] = value;
			return parts;
		}
		int partIndex = 0;
		int p = 0;
		for (int i = 0; i < partCount; i++) {
			if (count != Integer.MAX_VALUE && i >= (count - 1))
				break;
			int index = indices[i];
			String part = value.substring(p, index);
			if (!part.equals(StringMethods.empty) || !removeEmpty) {
				parts[partIndex++] = part;
			}
			p = index + 1;
		}
		// With a limit this is everything after the last cut. Leading separators are stripped from
		// it, so "a,,b" with count 2 and no removal gives "a" and "b".
		String last = value.substring(p, length);
		if (!removeEmpty || !last.equals(StringMethods.empty)) {
			if (last.length() > 0) {
				last = trimLeadingChars(last, separators);
			}
			parts[partIndex] = last;
		}
		// parts was sized for every separator, so with a limit it is cut down to count entries.
		// With a limit of 2, "a,b,c" produces {"a", "b,c", null}, which becomes {"a", "b,c"}.
		if (parts.length > count && !removeEmpty) {
			String[] result = new String[count];
			SystemArray.copy(parts, 0, result, 0, result.length);
			return result;
		}
		if (removeEmpty) {
			// Keeps non-null, non-empty parts in their original order. "a,,b,c" with count 2 and
			// removal gives "a" and "b,c", and since 2 is not below the count no further split
			// happens.
			int nonEmpty = 0;
			int index = 0;
			int[] nonEmptyIndices = new int[parts.length];
			for (String part : parts) {
				if (part != null && !part.equals(StringMethods.empty)) {
					nonEmptyIndices[nonEmpty++] = index;
				}
				index++;
			}
			if (nonEmpty > 0) {
				String[] result = new String[nonEmpty];
				for (int i = 0; i < nonEmpty; i++) {
					result[i] = parts[nonEmptyIndices[i]];
				}
				// Skipped empty parts left room under the count limit, so the last part,
				// which still holds separators, is split further.
				if (nonEmpty < count && indexOfAny(result[nonEmpty - 1], separators) != -1) {
					// When only one part survived, the whole result is replaced by splitting that
					// part with the full count. Otherwise the pieces from splitting the last part
					// with count - nonEmpty take its place.
					if (nonEmpty == 1) {
						result = splitCharsImpl(result[nonEmpty - 1], separators, count,
								removeEmpty);
					} else {
						String[] tmp = splitCharsImpl(result[nonEmpty - 1], separators, count
								- nonEmpty, removeEmpty);
						// The pieces replace the last part.
						String[] merged = new String[nonEmpty - 1 + tmp.length];
						System.arraycopy(result, 0, merged, 0, nonEmpty - 1);
						for (int i = 0; i < tmp.length; i++) {
							merged[nonEmpty - 1 + i] = tmp[i];
						}
						result = merged;
					}
				}
				return result;
			} else {
				return new String[0];
			}
		}
		return parts;
	}

	/**
	 * Drops one leading character at a time for as long as it is in the set; an empty string stops
	 * at once because indexOfAny returns -1 for it.
	 */
	private static String trimLeadingChars(String value, char[] chars) {
		String result = value;
		while (indexOfAny(result, chars) == 0) {
			result = substringFrom(result, 1);
		}
		return result;
	}


	public static String[] splitCharsByOption(String value, char[] separators, short options) {
		if (value == null) {
			throw new NullArgumentException();
		}
		// The short is widened to int, and values other than 0 and 1 are rejected in
		// splitCharsWithOptions.
		return splitCharsWithOptions(value, separators, Integer.MAX_VALUE, options);
	}

	/**
	 * Null on either side acts as empty, so concat(null, null) gives "".
	 */
	public static String concat(String value0, String value1) {
		if (value0 == null) {
			value0 = "";
		}
		if (value1 == null) {
			value1 = "";
		}
		return value0 + value1;
	}

	public static String concatChar(String str, char ch) {
		if (str == null) {
			str = "";
		}
		return str + ch;
	}


	public static String concatInt(String str, int i) {
		if (str == null) {
			str = "";
		}
		return str + i;
	}

	/**
	 * Only a null str is replaced. A null o is rendered by Java string concatenation as "null", so
	 * concatObject("a", null) gives "anull", unlike concatObjects, which maps nulls to empty.
	 */
	public static String concatObject(String str, Object o) {
		if (str == null) {
			str = "";
		}
		return str + o;
	}

	/**
	 * Converts the string to lowercase using the current culture's rules.
	 * 
	 * 
	 * @param value
	 *            The string to convert.
	 * @return A string in lowercase.
	 */
	public static String toLowerCurrent(String value) {
		if (value == null) {
			throw new NullArgumentException();
		}
		// Falls back to invariant rules when there is no current culture.
		return Culture.currentCulture() != null
				? toLowerCulture(value, Culture.currentCulture())
				: toLowerInvariant(value);
	}

	public static boolean startsWith(String value, String value2) {
		if (value == null) {
			throw new NullArgumentException();
		}
		if (value2 == null) {
			throw new ArgumentNullException("value");
		}
		// Behaves the same as startsWithComparison with type 0.
		return Culture.invariantCulture().getCompareInfo().startsWith(value, value2, 0L);
	}

	// comparisonType: 0 and 1 use one culture, 2 and 3 the other (odd values ignore case),
	// 4 and 5 compare ordinally.
	public static boolean startsWithComparison(String value, String value2, short comparisonType) {
		if (value == null) {
			throw new NullArgumentException();
		}
		if (value2 == null) {
			throw new ArgumentNullException("value");
		}
		switch (comparisonType) {
			case 0:
				return Culture.invariantCulture().getCompareInfo().startsWith(value, value2, 0L);
			case 1:
				return Culture.invariantCulture().getCompareInfo().startsWith(value, value2, 1L);
			case 2:
				return Culture.currentCulture().getCompareInfo().startsWith(value, value2, 0L);
			case 3:
				return Culture.currentCulture().getCompareInfo().startsWith(value, value2, 1L);
			case 4:
				return Culture.invariantCulture().getCompareInfo().startsWith(value, value2, 1073741824L);
			case 5:
				return Culture.invariantCulture().getCompareInfo().startsWith(value, value2, 268435456L);
			default:
				String message = StringMethods.format("Invalid value '{0}' for StringComparison", comparisonType);
				throw new ArgumentException2(message, "comparisonType");
		}
	}

	/**
	 * Uses the same type-to-culture mapping as startsWithComparison.
	 */
	public static boolean endsWithComparison(String value, String value2, short comparisonType) {
		if (value == null) {
			throw new NullArgumentException();
		}
		if (value2 == null) {
			throw new ArgumentNullException("value");
		}
		switch (comparisonType) {
			case 0:
				return Culture.invariantCulture().getCompareInfo().endsWith(value, value2, 0L);
			case 1:
				return Culture.invariantCulture().getCompareInfo().endsWith(value, value2, 1L);
			case 2:
				return Culture.currentCulture().getCompareInfo().endsWith(value, value2, 0L);
			case 3:
				return Culture.currentCulture().getCompareInfo().endsWith(value, value2, 1L);
			case 4:
				return Culture.invariantCulture().getCompareInfo().endsWith(value, value2, 1073741824L);
			case 5:
				return Culture.invariantCulture().getCompareInfo().endsWith(value, value2, 268435456L);
			default:
				throw new ArgumentException2(format("Invalid value '{0}' for StringComparison", comparisonType), "comparisonType");
		}
	}

	public static boolean endsWith(String value, String value2) {
		if (value == null) {
			throw new NullArgumentException();
		}
		if (value2 == null) {
			throw new ArgumentNullException("value");
		}
		// Behaves the same as endsWithComparison with type 0.
		return Culture.invariantCulture().getCompareInfo().endsWith(value, value2, 0L);
	}

	/**
	 * Converts the string to lowercase using the invariant culture's rules.
	 * 
	 * @param value
	 *            The string to convert.
	 * @return A string in lowercase.
	 */
	public static String toLowerInvariant(String value) {
		if (value == null) {
			throw new NullArgumentException();
		}
		return toLowerCulture(value, Culture.invariantCulture());
	}

	/**
	 * Converts a string to lowercase using the specified culture's rules.
	 * 
	 * @param value
	 *            A string.
	 * @param culture
	 *            The culture whose casing rules are used.
	 * @return A string in lowercase.
	 */
	public static String toLowerCulture(String value, Culture culture) {
		if (value == null) {
			throw new NullArgumentException();
		}
		if (culture == null) {
			throw new ArgumentNullException("culture");
		}
		// Casing comes from Java's locale-aware toLowerCase, using the Locale that
		// Culture.toLocale produces for the culture.
		return value.toLowerCase(Culture.toLocale(culture));
	}

	/**
	 * Create a clone of an input string.
	 */
	public static String cloneString(String s) {
		// Null throws ArgumentNullException, not NullArgumentException. The copy goes through a
		// fresh char array, so the result is a distinct object with equal content; joinRange uses
		// it for its first element.
		if (s == null) {
			throw new ArgumentNullException("str");
		}
		int length  = s.length();
		return new String(s.toCharArray(), 0, length);
	}

	public static int lastIndexOfComparison(String value, String value1, short comparisonType) {
		if (value == null) {
			throw new NullArgumentException();
		}
		// For an empty value, the result is 0 if the search string is also empty and -1 otherwise.
		if (value.length() == 0) {
			return value1.length() == 0 ? 0 : -1;
		}

		// Searches the whole string backward, starting at the last index with a count equal to the
		// length.
		return lastIndexOfStringComparison(value, value1, value.length() - 1, value.length(), comparisonType);

	}

	public static int lastIndexOfChar(String value, char value1) {
		if (value == null) {
			throw new NullArgumentException();
		}
		if (value.length() == 0) {
			return -1;
		}
		return lastIndexOfCharRange(value, value1, value.length() - 1, value.length());
	}

	public static int lastIndexOfCharFrom(String value, char value1, int startIndex) {
		if (value == null) {
			throw new NullArgumentException();
		}
		// A count of startIndex + 1 makes the window run from startIndex back to index 0.
		return lastIndexOfCharRange(value, value1, startIndex, startIndex + 1);
	}

	public static int lastIndexOfCharRange(String value, char value2, int startIndex, int count) {
		if (value == null) {
			throw new NullArgumentException();
		}
		if (value.length() == 0) {
			return -1;
		}

		if (startIndex < 0 || startIndex >= value.length()) {
			throw new ArgumentOutOfRangeException("startIndex", "< 0 || >= this.Length");
		}

		if (count < 0 || count > value.length()) {
			throw new ArgumentOutOfRangeException("count", "< 0 || > this.Length");
		}
		if ((startIndex - count + 1) < 0) {
			throw new ArgumentOutOfRangeException("startIndex - count + 1 < 0");
		}
		// The window covers startIndex - count + 1 through startIndex. It is cut out, searched
		// backward from its own last index, and any hit is shifted back by subStart. For "abcabc"
		// with 'a', startIndex 4 and count 3, the window "cab" holds 'a' at 1, so the result is 3.
		int subStart = startIndex - count + 1;

		String sub = value.substring(subStart, startIndex + 1);

		int i = sub.lastIndexOf(value2, count - 1);
		if (i >= 0) {
			i += subStart;
		}
		return i;
	}

	public static int lastIndexOfStringComparison(String value, String subStr, int startIndex, int count, short comparisonType) {

		if (value == null) {
			throw new NullArgumentException();
		}

		if (subStr == null) {
			throw new ArgumentNullException("value");
		}

		// An empty value is handled before any range check, so startIndex and count are ignored
		// there.
		if (value.length() == 0)
			return subStr.length() == 0 ? 0 : -1;

		if (comparisonType < 0 || comparisonType > 5)
			throw new ArgumentException2("comparisonType");

		// An empty search string returns startIndex, clamped to the last index, before startIndex
		// is validated.
		if (subStr.length() == 0)
			return Math.min(value.length() - 1, startIndex);

		// bounds check
		if (startIndex < 0 || startIndex > (value.length()))
			throw new ArgumentOutOfRangeException("startIndex");

		// count may be at most startIndex + 1, so the window cannot begin before index 0;
		// startIndex 4 with count 6 throws.
		if (count < 0 || (startIndex < (count - 1)))
			throw new ArgumentOutOfRangeException("count");

		switch (comparisonType) {
			case 0:
				return Culture.invariantCulture().getCompareInfo().lastIndexOf(value, subStr, startIndex, count, 0L);
			case 1:
				return Culture.invariantCulture().getCompareInfo().lastIndexOf(value, subStr, startIndex, count, 1L);
			case 2:
				return Culture.currentCulture().getCompareInfo().lastIndexOf(value, subStr, startIndex, count, 0L);
			case 3:
				return Culture.currentCulture().getCompareInfo().lastIndexOf(value, subStr, startIndex, count, 1L);
			case 4:
				return Culture.currentCulture().getCompareInfo().lastIndexOf(value, subStr, startIndex, count, 1073741824L);
			case 5:
				return Culture.currentCulture().getCompareInfo().lastIndexOf(value, subStr, startIndex, count, 268435456L);
			default:
				String message = StringMethods.format("Invalid value '{0}' for StringComparison", comparisonType);
				throw new ArgumentException2(message, "comparisonType");
		}
	}

	public static boolean equalsOrdinal(String value, String value2) {
		// Reference equality comes first, so two nulls are equal and a single null is not.
		return value == value2 || value != null && value.equals(value2);
	}

	public static boolean equalsObject(String value, Object value2) {
		// String.equals returns false for any non-String value2, whatever it contains.
		return value == value2 || value != null && value.equals(value2);
	}

	public static boolean equalsComparison(String value, String value2, short comparisonType) {
		// Two nulls are equal through ==. A single null is unequal without reaching
		// compareWithComparison.
		return value == value2 || value != null && value2 != null && compareWithComparison(value, value2, comparisonType) == 0;
	}

	public static int compareInvariant(String strA, String strB, boolean ignoreCase) {
		// ignoreCase maps to the same option value that the odd comparison types pass.
		return Culture.invariantCulture().getCompareInfo().compare(strA, strB, ignoreCase ? 1L : 0L);
	}

	public static int compareCulture(String strA, String strB, boolean ignoreCase, Culture culture) {
		if (culture == null) {
			throw new ArgumentNullException("culture");
		}

		return culture.getCompareInfo().compare(strA, strB, ignoreCase ? 1L : 0L);
	}

	public static int compareSubstring(String strA, int indexA, String strB, int indexB, int length) {
		// Case-sensitive comparison under invariant rules.
		return compareSubstringCulture(strA, indexA, strB, indexB, length, false, Culture.invariantCulture());
	}

	public static int compareSubstringCulture(String strA, int indexA, String strB, int indexB, int length, boolean ignoreCase, Culture culture) {
		if (culture == null) {
			throw new ArgumentNullException("culture");
		}
		// A length of 0 returns 0 before the null and index checks.
		if (length == 0) {
			return 0;
		}

		// Null orders before any non-null string, and two nulls are equal.
		if (strA == null) {
			if (strB == null) {
				return 0;
			}
			return -1;
		}

		if (strB == null) {
			return 1;
		}

		// An index may equal the string's length, which names an empty slice.
		if (indexA > strA.length() ||
			indexB > strB.length() ||
			indexA < 0 ||
			indexB < 0 ||
			length < 0)
		{
			throw new ArgumentException2();
		}

		long options = 0L;

		if (ignoreCase) {
			options = 1L;
		}

		int lengthA = length;
		int lengthB = length;

		// Each side's length is clipped to the characters left after its index. For "hello" from 3
		// and "help" from 2 with length 5, "lo" is compared with "lp".
		if (length > strA.length() - indexA) {
			lengthA = strA.length() - indexA;
		}

		if (length > strB.length() - indexB) {
			lengthB = strB.length() - indexB;
		}

		return culture.getCompareInfo().compare(strA, indexA, lengthA, strB, indexB, lengthB, options);
	}

	public static int compareWithComparison(String strA, String strB, short comparisonType) {

		switch (comparisonType) {
			case 0:
				return compareCulture(strA, strB, false, Culture.invariantCulture());
			case 1:
				return compareCulture(strA, strB, true, Culture.invariantCulture());
			case 2:
				return compareCulture(strA, strB, false, Culture.currentCulture());
			case 3:
				return compareCulture(strA, strB, true, Culture.currentCulture());
			case 4:
				return compareOrdinal(strA, strB);
			case 5:
				return compareIgnoreCase(strA, strB);
			default:
				String message = StringMethods.format("Invalid value '{0}' for StringComparison", comparisonType);
				// Unlike the other dispatchers, the parameter name goes into the message text
				// instead of being passed as a separate argument.
				throw new ArgumentException2(message + "\r\nParameter name: comparisonType");
		}
	}

	public static int compareSubstringWithComparison(String strA, int indexA, String strB, int indexB, int length, short comparisonType) {
		// Types 0 to 3 go to compareSubstringCulture with the matching culture and case flag, and
		// types 4 and 5 go to the ordinal substring helpers.
		switch (comparisonType) {
			case 0:
				return compareSubstringCulture(strA, indexA, strB, indexB, length, false, Culture.invariantCulture());
			case 1:
				return compareSubstringCulture(strA, indexA, strB, indexB, length, true, Culture.invariantCulture());
			case 2:
				return compareSubstringCulture(strA, indexA, strB, indexB, length, false, Culture.currentCulture());
			case 3:
				return compareSubstringCulture(strA, indexA, strB, indexB, length, true, Culture.currentCulture());
			case 4:
				return compareSubstringOrdinal(strA, indexA, strB, indexB, length);
			case 5:
				return compareSubstringIgnoreCase(strA, indexA, strB, indexB, length);
			default:
				String message = StringMethods.format("Invalid value '{0}' for StringComparison", comparisonType);
				throw new ArgumentException2(message + "\r\nParameter name: comparisonType");
		}
	}

	public static int compareOrdinal(String strA, String strB) {
		// handle case where either string is null
		if (strA == null) {
			return strB == null ? 0 : -1;
		}

		if (strB == null) {
			return 1;
		}

		// String.compareTo returns the difference of the first differing chars, or the length
		// difference when one string is a prefix of the other. "abc" against "abd" gives -1, and
		// "ab" against "abcd" gives -2.
		return strA.compareTo(strB);
	}

	public static int compareSubstringOrdinal(String strA, int indexA, String strB, int indexB, int length) {
		// handle case when either string is null
		if (strA == null) {
			return strB == null ? 0 : -1;
		}

		if (strB == null) {
			return 1;
		}

		if (indexA > strA.length() ||
			indexB > strB.length() ||
			indexA < 0 ||
			indexB < 0 ||
			length < 0)
		{
			throw new ArgumentException2();
		}

		// Math.min clamps each end to the string's length, so length may run past the end.
		String subA = strA.substring(indexA, Math.min(indexA + length, strA.length()));
		String subB = strB.substring(indexB, Math.min(indexB + length, strB.length()));

		return subA.compareTo(subB);
	}

	private static int compareIgnoreCase(String strA, String strB) {
		if (strA == null) {
			return strB == null ? 0 : -1;
		}

		if (strB == null) {
			return 1;
		}

		// compareToIgnoreCase folds case one char at a time, without culture rules.
		return strA.compareToIgnoreCase(strB);
	}

	private static int compareSubstringIgnoreCase(String strA, int indexA, String strB, int indexB, int length) {
		if (strA == null) {
			return strB == null ? 0 : -1;
		}

		if (strB == null) {
			return 1;
		}

		if (indexA > strA.length() ||
			indexB > strB.length() ||
			indexA < 0 ||
			indexB < 0 ||
			length < 0)
		{
			throw new ArgumentException2();
		}

		// Same slicing as compareSubstringOrdinal, followed by the case-folding comparison.
		String subA = strA.substring(indexA, Math.min(indexA + length, strA.length()));
		String subB = strB.substring(indexB, Math.min(indexB + length, strB.length()));

		return subA.compareToIgnoreCase(subB);
	}

	public static int indexOfString(String value, String value2) {
		if (value == null) {
			throw new NullArgumentException();
		}

		if (value2 == null) {
			throw new ArgumentNullException("value");
		}

		// An empty search string is found at 0, even in an empty value.
		if (value2.length() == 0) {
			return 0;
		}

		if (value.length() == 0) {
			return -1;
		}

		// Passes the same option value that comparison type 4 passes elsewhere in this class.
		return Culture.invariantCulture().getCompareInfo().indexOf(value, value2, 0, value.length(), 1073741824L);
	}

	public static int indexOfStringFrom(String value, String value2, int startIndex) {
		if (value == null) {
			throw new NullArgumentException();
		}

		// Searches from startIndex to the end; null and range checks happen in indexOfStringRange.
		return indexOfStringRange(value, value2, startIndex, value.length() - startIndex);
	}

	public static int indexOfChar(String value, char value2) {
		if (value == null) {
			throw new NullArgumentException();
		}

		return indexOfCharFrom(value, value2, 0);
	}

	public static int indexOfCharFrom(String value, char value2, int startIndex) {
		if (value == null) {
			throw new NullArgumentException();
		}
		if (startIndex < 0) {
			throw new ArgumentOutOfRangeException("startIndex", "< 0");
		}
		if (startIndex > value.length()) {
			throw new ArgumentOutOfRangeException("startIndex", "startIndex > this.length");
		}
		// startIndex may equal the length, which is an empty search that returns -1.
		if ((startIndex == 0 && value.length() == 0) || startIndex == value.length()) {
			return -1;
		}
		return value.indexOf(value2, startIndex);
	}

	public static int indexOfCharRange(String value, char value2, int startIndex, int count) {
		if (value == null) {
			throw new NullArgumentException();
		}

		if (startIndex < 0 || startIndex > value.length()) {
			throw new ArgumentOutOfRangeException("startIndex", "Cannot be negative and must be< 0");
		}

		if (count < 0) {
			throw new ArgumentOutOfRangeException("count", "< 0");
		}

		if (startIndex > value.length() - count) {
			throw new ArgumentOutOfRangeException("count", "startIndex + count > this.length");
		}

		if ((startIndex == 0 && value.length() == 0) || startIndex == value.length() || count == 0) {
			return -1;
		}

		// String.indexOf scans to the end of the string, so a hit at or after startIndex + count
		// is discarded. In "abcab" with 'b', startIndex 2 and count 2, the hit at 4 is outside the
		// range, so the result is -1.
		int indexOf = value.indexOf(value2, startIndex);

		// a match past the searched range counts as not found
		return indexOf >= (startIndex + count) ? -1 : indexOf;
	}

	public static int indexOfStringComparison(String value, String value2, short comparisonType) {
		if (value == null) {
			throw new NullArgumentException();
		}

		// The range covers the whole string, so index 0 with the full length.
		return indexOfStringRangeComparison(value, value2, 0, value.length(), comparisonType);
	}

	public static int indexOfStringFromComparison(String value, String value2, int startIndex, short comparisonType) {
		if (value == null) {
			throw new NullArgumentException();
		}

		// The range runs from startIndex to the end of the string.
		return indexOfStringRangeComparison(value, value2, startIndex, value.length() - startIndex, comparisonType);
	}

	public static int indexOfStringRangeComparison(String value, String value2, int startIndex, int count, short comparisonType) {
		if (value == null) {
			throw new NullArgumentException();
		}

		// Uses the same type mapping as startsWithComparison; splitWithOptions calls this with
		// type 4 to locate separators.
		switch (comparisonType) {
			case 0:
				return Culture.invariantCulture().getCompareInfo().indexOf(value, value2, startIndex, count, 0L);
			case 1:
				return Culture.invariantCulture().getCompareInfo().indexOf(value, value2, startIndex, count, 1L);
			case 2:
				return Culture.currentCulture().getCompareInfo().indexOf(value, value2, startIndex, count, 0L);
			case 3:
				return Culture.currentCulture().getCompareInfo().indexOf(value, value2, startIndex, count, 1L);
			case 4:
				return Culture.currentCulture().getCompareInfo().indexOf(value, value2, startIndex, count, 1073741824L);
			case 5:
				return Culture.currentCulture().getCompareInfo().indexOf(value, value2, startIndex, count, 268435456L);
			default:
				String message = StringMethods.format("Invalid value '{0}' for StringComparison", comparisonType);
				throw new ArgumentException2(message, "comparisonType");
		}
	}

	public static int indexOfStringRange(String value, String value2, int startIndex, int count) {
		if (value == null) {
			throw new NullArgumentException();
		}
		if (value2 == null) {
			throw new ArgumentNullException("value");
		}
		if (startIndex < 0 || startIndex > (value.length())) {
			throw new ArgumentOutOfRangeException("startIndex", "Cannot be negative, and should not exceed length of string.");
		}
		if (count < 0 || startIndex > (value.length() - count)) {
			throw new ArgumentOutOfRangeException("count", "Cannot be negative, and should point to location in string.");
		}

		// An empty search string is found right at startIndex, after the range checks pass.
		if (value2.length() == 0) {
			return startIndex;
		}

		if (startIndex == 0 && value.length() == 0) {
			return -1;
		}

		// An empty range finds nothing except the empty string handled above.
		if (count == 0) {
			return -1;
		}

		return Culture.invariantCulture().getCompareInfo().indexOf(value, value2, startIndex, count);
	}

	/**
	 * Returns the specified string array, but converts any non-string objects
	 * in it to a string.
	 *
	 * @param objects
	 *            Objects to convert to a string.
	 * @return A string array composing of the objects converted to strings.
	 */
	private static String[] toStringArray(Object[] objects) {
		// Null elements become empty strings, and everything else goes through toString.
		String[] strings = new String[objects.length];
		for (int i = 0, length = objects.length; i < length; i++) {
			strings[i] = objects[i] == null ? StringMethods.empty : objects[i].toString();
		}
		return strings;
	}

	/**
	 * Concatenates strings from a string array to a string buffer.
	 *
	 * @param values
	 *            Array of strings to concatenate.
	 * @return A string buffer which contains the concatenated string.
	 */
	private static StringBuilder concatToBuilder(String[] values) {
		// The first pass adds up the lengths so the builder is allocated at its exact final size;
		// for {"ab", null, "c"} that is 3, giving "abc".
		int total = 0;
		for (String value : values) {
			// skip nulls
			if (value != null) {
				total += value.length();
			}
		}
		StringBuilder builder = new StringBuilder(total);
		for (String value : values) {
			// skip nulls
			if (value != null) {
				builder.append(value);
			}
		}
		return builder;
	}

	public static String concatStrings(String... values) {
		if (values == null) {
			// A null array gives null, while an empty array gives "".
			return null;
		}
		if (values.length == 0) {
			return "";
		}
		return concatToBuilder(values).toString();
	}

	public static String concatObjects(Object... values) {
		if (values == null) {
			return null;
		}
		if (values.length == 0) {
			return "";
		}
		// Null elements become empty text. concatObjects("Illegal enum value: ", 3, ".") yields
		// "Illegal enum value: 3.".
		return concatToBuilder(toStringArray(values)).toString();
	}

	public static boolean contains(String value, String value2) {
		if (value == null) {
			throw new NullArgumentException();
		}

		// An empty value2 is found at 0, so contains returns true for it.
		return indexOfString(value, value2) != -1;
	}

	public static String substringFrom(String value, int startIndex) {
		if (value == null) {
			throw new NullArgumentException();
		}
		// startIndex 0 returns the same object before the range check runs. A startIndex equal to
		// the length gives "".
		if (startIndex == 0) {
			return value;
		}
		if (startIndex < 0 || startIndex > (value.length())) {
			throw new ArgumentOutOfRangeException("startIndex");
		}
		return value.substring(startIndex);
	}

	public static String substringRange(String value, int startIndex, int length) {
		if (value == null) {
			throw new NullArgumentException();
		}
		if (length < 0) {
			throw new ArgumentOutOfRangeException("length", "Cannot be negative.");
		}
		if (startIndex < 0) {
			throw new ArgumentOutOfRangeException("startIndex", "Cannot be negative.");
		}
		if (startIndex > value.length()) {
			throw new ArgumentOutOfRangeException("startIndex", "Cannot exceed length of string.");
		}
		// The subtraction form avoids overflow. A range covering the whole string returns the same
		// object.
		if (startIndex > value.length() - length) {
			throw new ArgumentOutOfRangeException("length", "startIndex + length cannot exceed length of string.");
		}
		if (startIndex == 0 && length == value.length()) {
			return value;
		}
		return value.substring(startIndex, startIndex + length);
	}

	public static char[] toCharArray(String value) {
		if (value == null) {
			throw new NullArgumentException();
		}

		// Copies the whole string, from index 0 with a length equal to the string's length.
		return toCharArrayRange(value, 0, value.length());
	}

	public static char[] toCharArrayRange(String value, int startIndex, int length) {
		if (value == null) {
			throw new NullArgumentException();
		}

		if (startIndex < 0) {
			throw new ArgumentOutOfRangeException("startIndex", "< 0");
		}
		if (length < 0) {
			throw new ArgumentOutOfRangeException("length", "< 0");
		}

		// Subtraction form, so the sum cannot overflow. The copy goes through the full char array
		// of the string.
		if (startIndex > value.length() - length) {
			throw new ArgumentOutOfRangeException("startIndex", "Must be greater than the length of the string.");
		}
		char[] chars = new char[length];
		SystemArray.copy(value.toCharArray(), startIndex, chars, 0, length);
		return chars;
	}

	/**
	 * Converts the string to uppercase using the invariant culture's rules.
	 * 
	 * @param value
	 *            The string to convert.
	 * @return A string in uppercase.
	 */
	public static String toUpperInvariant(String value) {
		if (value == null) {
			throw new NullArgumentException();
		}
		return toUpperCulture(value, Culture.invariantCulture());
	}

	/**
	 * Converts a string to uppercase using the specified culture's rules.
	 * 
	 * @param value
	 *            A string.
	 * @param culture
	 *            The culture whose casing rules are used.
	 * @return A string in uppercase.
	 */
	public static String toUpperCulture(String value, Culture culture) {
		if (value == null) {
			throw new NullArgumentException();
		}
		if (culture == null) {
			throw new ArgumentNullException("culture");
		}
		return value.toUpperCase(Culture.toLocale(culture));
	}

	/**
	 * Converts the string to uppercase using the current culture's rules.
	 * 
	 * @param value
	 *            The string to convert.
	 * @return A string in uppercase.
	 */
	public static String toUpperCurrent(String value) {
		if (value == null) {
			throw new NullArgumentException();
		}
		// There is no fallback here, so if currentCulture returns null, the culture check in
		// toUpperCulture throws.
		return toUpperCulture(value, Culture.currentCulture());
	}

	public static char charAt(String str, int index) {
		if (str == null) {
			throw new ArgumentNullException("str");
		}
		// The bounds check runs first, so an out-of-range index throws this package's
		// IndexOutOfRangeException instead of Java's StringIndexOutOfBoundsException.
		if (index < 0 || index >= str.length()) {
			throw new IndexOutOfRangeException();
		}
		return str.charAt(index);
	}


	private static boolean isNumeric(Object value) {
		boolean result = false;
		// Only these boxed types count as numeric. Character, Boolean and other types skip
		// NumberFormatter in appendFormat and go to IFormattable or toString.
		if (value instanceof Byte || value instanceof Short || value instanceof Integer ||
			value instanceof Long || value instanceof Double || value instanceof Float ||
			value instanceof Decimal)
		{
			result = true;
		}
		return result;
	}
}
