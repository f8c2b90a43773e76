/*
 * Gives the shared BinaryReader a name in this package. The e passed to the constructor goes
 * straight to the shared BinaryReader.
 */
package com.belvovio.search.internal.vendor.library.product.internal.core.api.engine.impl.io;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e;

/** Binary stream reader under this package's name (the shared BinaryReader). */
public class BinaryStreamReader extends com.belvovio.search.internal.common.gen.port.internal.common.api.ext.runtime.io.BinaryReader
{
	public BinaryStreamReader(e stream)
	{
		super(stream);
	}
}
