package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.specialized.LineCollection;

/**
 * Represents a response returned by an IMAP server.
 */
public final class ImapResponse {
    private final LineCollection responseLines = new LineCollection();

    ImapResponse() {
    }
}
