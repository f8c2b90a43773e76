/*
 * Wraps an encoding source l in this package's Encoding type. getDefault takes the shared
 * Encoding's default and wraps it again, so callers here get this type.
 */
package com.belvovio.search.internal.shaded.email.port.internal.ms.system.core.lang.text;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ae.l;

/** Text encoding under this package's name (the shared Encoding). */
public class Encoding extends com.belvovio.search.internal.shaded.email.repackaged.internal.common.api.runtime.internals.text.Encoding
{
	public Encoding(l source)
	{
		super(source);
	}

	public static Encoding getDefault()
	{
		return new Encoding(com.belvovio.search.internal.shaded.email.repackaged.internal.common.api.runtime.internals.text.Encoding.getDefault());
	}
}
