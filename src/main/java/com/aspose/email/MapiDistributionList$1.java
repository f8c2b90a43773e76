package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ht.a_2;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e;

class MapiDistributionList$1 extends a_2 {
	MapiDistributionList distributionList;

	@Override
	public void a(e stream) {
		this.distributionList.writeTo(stream);
	}
}
