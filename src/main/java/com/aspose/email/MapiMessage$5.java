/*
 * Like MapiMessage$3, but write calls saveAsMsg; message must be assigned before write runs.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ht.StreamWriteAction;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e;

class MapiMessage$5 extends StreamWriteAction {
	MapiMessage message;
	@Override
	public void write(e stream){
		message.saveAsMsg(stream);
	}
}
