/*
 * Checks runtime support classes: registering named enum constants and their text, little-endian
 * byte conversion with bounds checks, overlapping array copies, handler removal by id, and date
 * and time span arithmetic.
 */
package com.belvovio.search.internal.c.g.pr.internal.c.a.e.s;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.P;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.OutOfRangeArgumentException;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class RuntimeTest
{
	static final class Color extends l
	{
		static
		{
			// Red = 1 and Green = 2 are added in a static initializer, so they exist once Color is
			// initialized.
			l.a(new l.c(Color.class, Integer.class)
			{
				{
					addConstant("Red", 1L);
					addConstant("Green", 2L);
				}
			});
		}
	}

	@Test
	void enumRegistrationAndText()
	{
		assertTrue(com.belvovio.search.internal.shaded.common.port.internal.core.api.engine.system.EnumBase.isDefined(Color.class, 2L));
		assertFalse(com.belvovio.search.internal.shaded.common.port.internal.core.api.engine.system.EnumBase.isDefined(Color.class, 4L));
		// 3 is 1 | 2, so the text joins both names with a comma and a space; the 4 tested just
		// before matches no constant.
		assertEquals("Red, Green", EnumHelper.toString(Color.class, 3L));
	}

	@Test
	void bitConverterIsLittleEndianAndChecksBounds()
	{
		// Least significant byte first: 1 becomes 1, 0, 0, 0.
		assertArrayEquals(new byte[] { 1, 0, 0, 0 }, LittleEndianConverter.getIntBytes(1));
		// Four 0xFF bytes read as unsigned give 4294967295 rather than -1.
		assertEquals(0xFFFFFFFFL, LittleEndianConverter.toUnsignedInt(LittleEndianConverter.getIntBytes(-1), 0));
		assertEquals(-5L, LittleEndianConverter.toLong(LittleEndianConverter.getLongBytes(-5L), 0));
		assertEquals(1.5, LittleEndianConverter.toDouble(LittleEndianConverter.getDoubleBytes(1.5), 0));
		// Start 4 is past the last byte of a four-byte array and counts as out of range, while
		// start 1 is in range but leaves only three bytes, which must throw P.
		assertThrows(OutOfRangeArgumentException.class, () -> LittleEndianConverter.toInt(new byte[4], 4));
		assertThrows(P.class, () -> LittleEndianConverter.toInt(new byte[4], 1));
	}

	@Test
	void arrayCopyHandlesOverlapAndBounds()
	{
		int[] data = { 1, 2, 3, 4 };
		ArrayWrapper.copy(ArrayWrapper.wrap(data), 0, ArrayWrapper.wrap(data), 1, 3);
		// Copying 1, 2, 3 one slot to the right within the same array must act as if the source
		// were read before writing, giving 1, 1, 2, 3 rather than 1, 1, 1, 1.
		assertArrayEquals(new int[] { 1, 1, 2, 3 }, data);
		// Source index 2 plus length 3 runs past the end of four elements.
		assertThrows(P.class, () -> ArrayWrapper.copy(ArrayWrapper.wrap(data), 2, ArrayWrapper.wrap(new int[4]), 0, 3));
	}

	static final class Handler extends p<o>
	{
		final String id;
		int calls;

		Handler(String id)
		{
			this.id = id;
		}

		@Override
		public String getDelegateId()
		{
			return id;
		}

		@Override
		public void d(Object sender, o e)
		{
			calls++;
		}
	}

	@Test
	void eventSourceRemovesHandlerById()
	{
		n<Handler> source = new n<Handler>();
		Handler first = new Handler("x");
		source.b(first);
		source.b(new Handler("y"));
		// A different Handler object with id x is expected to remove the first one, so removal
		// goes by getDelegateId and not by identity, leaving only y.
		source.c(new Handler("x"));
		assertEquals(1, source.getHandlers().size());
		assertEquals("y", source.getHandlers().get(0).id);
	}

	@Test
	void dateTimeOperatorsAndFileTimeRange()
	{
		i a = new i(2020, 1, 1);
		i b = a.pE(1);
		assertTrue(i.c(a, b) && i.d(a, b) && i.a(b, a) && i.h(a, b));
		// The expected difference of 1440 minutes is 24 hours.
		assertEquals(1440.0, i.i(b, a).getTotalMinutes());
		i copy = new i();
		b.X(copy);
		assertTrue(i.g(b, copy));
		assertEquals(i.ry(0L).beX(), 504911232000000000L);
		// A negative count is expected to be out of range.
		assertThrows(OutOfRangeArgumentException.class, () -> i.ry(-1L));
		// 1 day, 2 hours, 3 minutes and 4 seconds print as days.hh:mm:ss.
		assertEquals("1.02:03:04", new TimeSpan(1, 2, 3, 4).toString());
	}
}
