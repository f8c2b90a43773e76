/*
 * Tests the string helpers. Composite formatting covers {{ }} escapes, format specifiers,
 * alignment and capitalised boolean text. substring and remove take a start and a length rather
 * than an end. Trimming and splitting with an empty character set act on whitespace. Compare,
 * indexOf and equality are checked under numeric comparison modes.
 */
package com.belvovio.search.internal.core.lib.port.internal.common.api.runtime.util.text;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class StringHelperTest
{
	@Test
	void compositeFormat()
	{
		assertEquals("a=1, b=x", StringHelper.format("a={0}, b={1}", 1, "x"));
		assertEquals("{0} 0A 007", StringHelper.format("{{0}} {0:X2} {1:D3}", 10, 7));
		// Width 4 pads the two-character value with two spaces on the left, and -4 pads it on the
		// right.
		assertEquals("[  ab][ab  ]", StringHelper.format("[{0,4}][{0,-4}]", "ab"));
		assertEquals("True", StringHelper.format("{0}", true));
		// Index 1 refers to a second argument that is not supplied, which throws instead of
		// leaving the placeholder in the text.
		assertThrows(IllegalArgumentException.class, () -> StringHelper.format("{1}", "only one"));
	}

	@Test
	void lengthBasedAndCharSetOperations()
	{
		// The third argument is a length, so start 2 with length 3 takes cde. On a three-letter
		// string, start 2 with length 5 throws.
		assertEquals("cde", StringHelper.substring("abcdef", 2, 3));
		assertThrows(IndexOutOfBoundsException.class, () -> StringHelper.substring("abc", 2, 5));
		assertEquals("af", StringHelper.remove("abcdef", 1, 4));
		assertEquals("x", StringHelper.trim(" \tx\r\n", new char[] {}));
		assertEquals("x", StringHelper.trimEnd("x\0\0", '\0'));
		// With (short) 1 the empty entries from doubled and outer spaces are dropped, while
		// without it the empty part between two commas stays, as the next line shows.
		assertArrayEquals(new String[] {"a", "b"}, StringHelper.split(" a  b ", new char[] {}, (short) 1));
		assertArrayEquals(new String[] {"a", "", "b"}, StringHelper.split("a,,b", ','));
	}

	@Test
	void comparisonModes()
	{
		// With mode 5 the lowercase pattern matches the uppercase text at index 2, and with mode 4
		// it does not match.
		assertEquals(2, StringHelper.indexOf("xxABC", "abc", 0, (short) 5));
		assertEquals(-1, StringHelper.indexOf("xxABC", "abc", 0, (short) 4));
		assertEquals(0, StringHelper.compare("Mail", "mail", true));
		// null sorts before any non-null string.
		assertEquals(-1, StringHelper.compare(null, "a", (short) 4));
		assertEquals(true, StringHelper.areEqual("A", "a", (short) 5));
		assertEquals(false, StringHelper.areEqual("A", "a", (short) 4));
	}
}
