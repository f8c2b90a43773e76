/*
 * Tests date-time conversions and byte-level helpers. A time survives packing to a long with its
 * kind kept, formats with custom patterns that include quoted and escaped literals, round-trips
 * through java.util.Date, and rolls months across a year boundary. The BitOps and block-copy
 * checks read bytes as sized types and copy raw little-endian bytes between arrays.
 */
package com.belvovio.search.internal.compat.runtime.ms.System;

import com.belvovio.search.internal.compat.runtime.ms.lang.BitOps;
import org.junit.jupiter.api.Test;

import java.util.Date;

import static org.junit.jupiter.api.Assertions.*;

class RuntimeValuesTest {
    @Test
    void dateTimeBinaryFormAndText() {
        // Adds a day and a half, so the time moves 36 hours and shows 12:00 in the format below.
        DateTime d = new DateTime(DateTime.fromJava(new Date(1709164800000L)).getTicks(), 0).addDays(1.5);
        DateTime back = DateTime.fromLong(new DateTime(d.getTicks(), 1).toLong());
        assertEquals(d.getTicks(), back.getTicks());
        assertEquals(1, back.getKind());
        assertEquals("2024-03-01 12:00", d.format("yyyy-MM-dd HH:mm", null));
        // Each \\' puts a literal apostrophe in the output and 'x' is a quoted literal, so x comes
        // out wrapped in apostrophes.
        assertEquals("01/03/24 'x'", d.format("dd/MM/yy \\''x'\\'", null));
        Date now = new Date(1_700_000_000_000L);
        assertEquals(now, DateTime.toJava(DateTime.fromJava(now)));
        assertEquals(2024, d.addMonths(9).getYear());
        assertEquals(2025, d.addMonths(10).getYear());
    }

    @Test
    void typeCodesReadBytesAsTheirType() {
        assertEquals(255, BitOps.castByte((byte) -1, 6));
        assertEquals(-1, BitOps.asInt((byte) -1, 5));
        assertEquals(4, BitOps.sizeOf(9));
        assertEquals(8, BitOps.sizeOf(11));
        // An unknown code throws instead of returning a default size.
        assertThrows(IllegalArgumentException.class, () -> BitOps.sizeOf(99));
        byte[] out = new byte[8];
        // blockCopy counts bytes, not elements. Five bytes go to index 2 of out: 01 02 03 04 from
        // the first int in little-endian order, then 05 from the second. Both ends of out stay
        // zero.
        com.belvovio.search.internal.compat.api.ms.System.Buffer.blockCopy(
                com.belvovio.search.internal.compat.dotnet.ms.System.ManagedArray.wrap(new int[] {0x04030201, 5}), 0,
                com.belvovio.search.internal.compat.dotnet.ms.System.ManagedArray.wrap(out), 2, 5);
        assertArrayEquals(new byte[] {0, 0, 1, 2, 3, 4, 5, 0}, out);
    }
}
