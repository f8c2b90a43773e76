package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ht.a_2;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e;

class MapiMessage$5 extends a_2 {
	MapiMessage message;
	@Override
	public void a(e stream){
		message.saveAsMsg(stream);
	}
}
