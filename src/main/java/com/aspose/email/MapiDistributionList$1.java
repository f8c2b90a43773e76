/*
 * Bridges a distribution list to StreamWriteAction: write hands the stream to
 * distributionList.writeTo, so distributionList must be assigned first.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ht.StreamWriteAction;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e;

class MapiDistributionList$1 extends StreamWriteAction {
	MapiDistributionList distributionList;

	@Override
	public void write(e stream) {
		this.distributionList.writeTo(stream);
	}
}
