/*
 * Checks the string helpers of T, IntHelper number formatting, the text and byte forms of w, UTC
 * offsets from TimeZoneOffsets and the invariant culture's Gregorian calendar against worked
 * values. The format strings use {index}, {index,width} and {index:format} placeholders, and each
 * expected string follows them character by character.
 */
package com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class TTest {
    @Test
    void compositeFormatFillsPlaceholdersWithAlignmentAndNumericFormats() {
        // Placeholder 0 appears twice and must be filled both times from the same argument.
        assertEquals("a=1, b=x, again 1", T.a("a={0}, b={1}, again {0}", new Object[]{1, "x"}));
        // Width -4 pads ab on the right to four characters, and width 4 pads it on the left.
        assertEquals("[ab  ][  ab]", T.a("[{0,-4}][{0,4}]", new Object[]{"ab"}));
        // Traced: 255 as X4 is 00FF and as x is ff; 7 as D3 is 007; -42 as D3 is -042, the sign
        // not counting toward the digits; 1234.5 as N2 gets a group separator and two decimals;
        // 2.5 as F2 is 2.50.
        assertEquals("00FF ff 007 -042 1,234.50 2.50", T.a("{0:X4} {0:x} {1:D3} {2:D3} {3:N2} {4:F2}",
                new Object[]{255, 7, -42, 1234.5, 2.5}));
        // -2 & 0xFFFF is 0xFFFE, which X8 pads to eight hex digits.
        assertEquals("0000FFFE", IntHelper.format(-2 & 0xFFFF, "X8"));
        // 2.0 prints without decimals; 1500 as E2 gives a three-digit exponent; 0.125 as P1 is
        // multiplied by 100 and shown as 12.5 followed by a space and %.
        assertEquals("2 0.5 1.50E+003 12.5 %", T.a("{0} {1} {2:E2} {3:P1}", new Object[]{2.0, 0.5, 1500.0, 0.125}));
        // Doubled braces stand for literal braces, and a null argument prints as nothing.
        assertEquals("{0} null:", T.a("{{0}} null:{0}", new Object[]{null}));
    }

    @Test
    void malformedFormatsAndMissingArgumentsThrow() {
        // Each call breaks one rule: an unclosed brace, a lone closing brace, a non-numeric index,
        // and index 1 with only one argument.
        assertThrows(IllegalArgumentException.class, () -> T.a("{0", new Object[]{1}));
        assertThrows(IllegalArgumentException.class, () -> T.a("a}b", new Object[]{1}));
        assertThrows(IllegalArgumentException.class, () -> T.a("{x}", new Object[]{1}));
        assertThrows(IllegalArgumentException.class, () -> T.a("{1}", new Object[]{1}));
    }

    @Test
    void splitTrimAndComparisonKinds() {
        // Splitting on ; keeps the empty entry between the two separators.
        assertArrayEquals(new String[]{"a", "", "b"}, T.split("a;;b", ';'));
        // With option value 1 the expected result drops the empty entry.
        assertArrayEquals(new String[]{"a", "b"}, T.split("a;;b", new char[]{';'}, (short) 1));
        assertArrayEquals(new String[]{"k", "v", "w"}, T.split("k=>v=>w", new String[]{"=>"}, 0));
        assertEquals("x", T.trim("\t x \r\n", ' ', '\t', '\r', '\n'));
        // Removing two characters from index 1 of 1MO leaves 1.
        assertEquals("1", T.remove("1MO", 1, 2));
        // Comparison kind 5 treats Inbox and INBOX as equal, kind 4 does not.
        assertEquals(true, T.h("Inbox", "INBOX", (short) 5));
        assertEquals(false, T.h("Inbox", "INBOX", (short) 4));
        // The search starts at index 4, after the first > at index 3, so the expected hit is the
        // second > at index 5.
        assertEquals(5, T.a("abc>x>", ">", 4, (short) 4));
    }

    @Test
    void guidTextAndBytesUseTheMixedEndianLayout() {
        w g = new w("{00020329-0000-0000-c000-000000000046}");
        byte[] b = g.a();
        // The first group 00020329 is stored low byte first, so byte 0 is 0x29 and byte 1 is 0x03,
        // while byte 8 begins the last eight bytes, kept in written order.
        assertEquals(0x29, b[0] & 0xFF);
        assertEquals(0x03, b[1] & 0xFF);
        assertEquals(0xC0, b[8] & 0xFF);
        assertEquals("00020329-0000-0000-c000-000000000046", new w(b).toString());
        // Format N is the 32 hex digits with no hyphens.
        assertEquals("0002032900000000c000000000000046", g.a("N"));
        // Thirty hex digits are too few, so FormatException is expected.
        assertThrows(com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.FormatException.class, () -> new w("0002032900000000c0000000000000"));
        assertEquals(new w(new byte[16]), new w(""));
    }

    @Test
    void dateArithmeticFollowsTheCalendarAndTheZone() {
        java.util.TimeZone berlin = java.util.TimeZone.getTimeZone("Europe/Berlin");
        com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.i summer = new com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.i(2024, 7, 1, 12, 0, 0);
        // The Berlin zone is expected at 120 minutes ahead of UTC in summer and 60 in winter.
        assertEquals(120.0, TimeZoneOffsets.getUtcOffset(berlin, summer).getTotalMinutes());
        assertEquals(60.0, TimeZoneOffsets.getUtcOffset(berlin, new com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.i(2024, 1, 15, 12, 0, 0)).getTotalMinutes());
        com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.m.GregorianCalendar calendar = com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.m.RuntimeCulture.invariant().getCalendar();
        // A year divisible by 4 has 29 February days; one divisible by 100 but not by 400 has 28.
        assertEquals(29, calendar.getDaysInMonth(2024, 2));
        assertEquals(28, calendar.getDaysInMonth(2100, 2));
        assertEquals(366, calendar.getDaysInYear(2024));
        // The six months before the summer value's month hold 31 + 29 + 31 + 30 + 31 + 30 = 182
        // days, plus its first day gives 183.
        assertEquals(183, calendar.getDayOfYear(summer));
        // Day 1 plus 14 days gives day 15.
        assertEquals(15, calendar.addWeeks(summer, 2).getDay());
    }
}
