package com.belvovio.search.internal.common.gen.port.internal.common.api.ext.runtime.lang;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.w;

/** Globally unique identifier under this package's name (the shared Guid). */
public class Guid extends com.belvovio.search.internal.shaded.email.port.internal.ms.system.core.lang.types.Guid
{
	public Guid()
	{
	}

	public Guid(String text)
	{
		super(text);
	}

	public Guid(byte[] value)
	{
		super(value);
	}

	public Guid(w other)
	{
		super(other);
	}
}
