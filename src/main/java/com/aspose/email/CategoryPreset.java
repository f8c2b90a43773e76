/*
 * Defines a closed set of named integer constants for category presets, registered once when the
 * class is initialized. The static block passes l.a an anonymous subclass of d, typed by this
 * class and Integer. The subclass's initializer calls addConstant once for each pair of a decoded
 * name and a long value. There are 26 values, running from -1 through 24 without gaps, so each
 * integer in that range has exactly one entry.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.l;

public final class CategoryPreset extends l
{
	/**
	 * The private constructor keeps the class from being instantiated, so only its registered
	 * constants are used.
	 */
	private CategoryPreset()
	{
	}
	static
	{
		l.a(new d(CategoryPreset.class, Integer.class)
		{{
			addConstant(StringDecoder.decode(new byte[]{ }), -1L);
			addConstant(StringDecoder.decode(new byte[]{ }), 0L);
			addConstant(StringDecoder.decode(new byte[]{ }), 1L);
			addConstant(StringDecoder.decode(new byte[]{ }), 2L);
			addConstant(StringDecoder.decode(new byte[]{ }), 3L);
			addConstant(StringDecoder.decode(new byte[]{ }), 4L);
			addConstant(StringDecoder.decode(new byte[]{ }), 5L);
			addConstant(StringDecoder.decode(new byte[]{ }), 6L);
			addConstant(StringDecoder.decode(new byte[]{ }), 7L);
			addConstant(StringDecoder.decode(new byte[]{ }), 8L);
			addConstant(StringDecoder.decode(new byte[]{ }), 9L);
			addConstant(StringDecoder.decode(new byte[]{ }), 10L);
			addConstant(StringDecoder.decode(new byte[]{ }), 11L);
			addConstant(StringDecoder.decode(new byte[]{ }), 12L);
			addConstant(StringDecoder.decode(new byte[]{ }), 13L);
			addConstant(StringDecoder.decode(new byte[]{ }), 14L);
			addConstant(StringDecoder.decode(new byte[]{ }), 15L);
			addConstant(StringDecoder.decode(new byte[]{ }), 16L);
			addConstant(StringDecoder.decode(new byte[]{ }), 17L);
			addConstant(StringDecoder.decode(new byte[]{ }), 18L);
			addConstant(StringDecoder.decode(new byte[]{ }), 19L);
			addConstant(StringDecoder.decode(new byte[]{ }), 20L);
			addConstant(StringDecoder.decode(new byte[]{ }), 21L);
			addConstant(StringDecoder.decode(new byte[]{ }), 22L);
			addConstant(StringDecoder.decode(new byte[]{ }), 23L);
			addConstant(StringDecoder.decode(new byte[]{ }), 24L);
		}});
	}
}
