/*
 * Gives the shared BinaryReader a name in this package; the constructor passes the e stream
 * straight to it.
 */
package com.belvovio.search.internal.core.bundle.platform.internal.compat.api.engine.impl.io;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e;

/** Binary stream reader under this package's name (the shared BinaryReader). */
public class BinaryReader extends com.belvovio.search.internal.common.gen.port.internal.common.api.ext.runtime.io.BinaryReader
{
	public BinaryReader(e stream)
	{
		super(stream);
	}
}
