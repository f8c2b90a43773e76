/*
 * Fills, once at class load, a static map from string keys to the token codes 19 through 26. It
 * also nests LexMode, an enum-style class that registers four constants. The map is
 * package-visible, and within this class only the static block writes to it.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.a_2;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.l;

class TemplateLexer
{
	/**
	 * The field is final, but the map itself can still be changed; here it is filled only in the
	 * static block below.
	 */
	static final a_2<String, Integer> tokenCodes;

	static
	{
		tokenCodes = new a_2<String, Integer>();

		tokenCodes.set_Item("", 19);
		tokenCodes.set_Item(StringDecoder.decode(new byte[] {}), 20);
		tokenCodes.set_Item("", 21);
		tokenCodes.set_Item(StringDecoder.decode(new byte[] {}), 22);
		tokenCodes.set_Item("", 23);
		tokenCodes.set_Item("", 24);
		tokenCodes.set_Item(StringDecoder.decode(new byte[] {}), 25);
		tokenCodes.set_Item(StringDecoder.decode(new byte[] {}), 26);
	}

	/**
	 * Registers four decoded constant names with the values 0 to 3 in order; its private
	 * constructor allows no instances.
	 */
	public static final class LexMode extends l
	{
		static
		{
			l.a(new l.d(LexMode.class, Integer.class)
			{
				{
                                        addConstant(StringDecoder.decode(new byte[] {}), 0L);
                                        addConstant(StringDecoder.decode(new byte[] {}), 1L);
                                        addConstant(StringDecoder.decode(new byte[] {}), 2L);
                                        addConstant(StringDecoder.decode(new byte[] {}), 3L);
				}
			});
		}

		private LexMode()
		{
		}
	}
}
