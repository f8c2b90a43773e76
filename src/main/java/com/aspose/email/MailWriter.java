/*
 * Writes a mail message as MIME through MimeSaveContext, adding no behaviour.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e;

/**
 * Writes a mail message as MIME (EML) to a stream.
 */
class MailWriter extends MimeSaveContext {
	MailWriter(e stream) {
		super(stream);
	}
}
