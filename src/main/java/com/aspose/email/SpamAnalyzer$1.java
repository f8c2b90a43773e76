/*
 * Stream write callback that passes the stream to owner.analyze; owner must be set before write
 * runs.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ht.StreamWriteAction;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e;

class SpamAnalyzer$1 extends StreamWriteAction
{
	SpamAnalyzer owner;
	@Override
	public void write(e stream)
	{
		owner.analyze(stream);
	}
	
}
