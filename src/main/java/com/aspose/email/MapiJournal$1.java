/*
 * Lets MapiJournal.save(OutputStream) run through StreamWriteAction: write saves the held journal
 * into the e stream it receives.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ht.StreamWriteAction;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e;

import java.io.OutputStream;

class MapiJournal$1 extends StreamWriteAction {
	MapiJournal journal;

	MapiJournal$1(OutputStream output, MapiJournal journal) {
		super(output);
		this.journal = journal;
	}

	@Override
	public void write(e stream){
		journal.save(stream);
	}
}
