/*
 * Lets a response also act as a typed collection of responses. The private list is created once,
 * and nrb, nrc and iterator all return what rNE gives for that list, so every iteration route
 * walks the same stored responses.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.d;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.e;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.i;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.h;

import java.util.Iterator;

public abstract class AutodiscoverResponseCollection<TResponse extends AutodiscoverResponse> extends AutodiscoverResponse implements d<TResponse>
{
	private final i<TResponse> responses = new i<TResponse>();

	protected AutodiscoverResponseCollection()
	{
	}

	@Override
	public final e<TResponse> nrb()
	{
		return responses.rNE();
	}

	@Override
	public h nrc()
	{
		// Delegates to nrb, which is final, so this method and iterator draw on a single source.
		return this.nrb();
	}

	@Override
	public Iterator iterator()
	{
		return this.nrb();
	}
}
