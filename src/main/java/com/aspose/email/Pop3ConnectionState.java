/*
 * Declares a deprecated type that, on static initialization, hands l.a an anonymous d built from
 * this class and Integer.class, which adds three named constants valued 0, 1 and 2.
 */
package com.aspose.email;

/**
 * Pop service connection state definition.
 */
@Deprecated
public final class Pop3ConnectionState extends com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.l {
	static {
		com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.l.a(new com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.l.d(Pop3ConnectionState.class, Integer.class) {
			{
				addConstant(bbd.a(new byte[] {}), 0L);
				addConstant(bbd.a(new byte[] {}), 1L);
				addConstant(bbd.a(new byte[] {}), 2L);
			}
		});
	}

	/**
	 * Private and empty, so no instances can be made.
	 */
	private Pop3ConnectionState() {
	}

}
