/*
 * Declares an enumeration-style type with three named constants valued 0, 1 and 2, registered in a
 * static block through l.a.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.l;

/**
 * Specifies the message pipelining mode.
 *
**/
public final class PipeliningMode extends l
{
	private PipeliningMode() {
	}

	static
	{
		l.a(new l.d(PipeliningMode.class, Integer.class) {
			{
				addConstant(StringDecoder.a(new byte[] {  }), 0L);
				addConstant(StringDecoder.a(new byte[] {  }), 1L);
				addConstant(StringDecoder.a(new byte[] {  }), 2L);
			}
		});
	}
}
