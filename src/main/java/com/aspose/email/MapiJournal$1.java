package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ht.a_2;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e;

class MapiJournal$1 extends a_2 {
	MapiJournal journal;
	@Override
	public void a(e stream){
		journal.save(stream);
	}
}
