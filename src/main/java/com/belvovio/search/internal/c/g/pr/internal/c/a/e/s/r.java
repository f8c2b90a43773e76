package com.belvovio.search.internal.c.g.pr.internal.c.a.e.s;

/** Credentials: give the network credential to use for a URI and authentication type. */
public interface r
{
	/** The credential for uri and authType. */
	w d(Object uri, String authType);
}
