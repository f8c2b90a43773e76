package com.belvovio.search.internal.c.g.pr.internal.c.a.e.s;

/** Credentials: give the network credential to use for a URI and authentication type. */
public interface r
{
	/** The credential for uri and authType. */
	w d(Object uri, String authType);

	/** The credential for a host URI, authentication type number and type names. */
	w s(String uri, int authType, String authTypes);
}
