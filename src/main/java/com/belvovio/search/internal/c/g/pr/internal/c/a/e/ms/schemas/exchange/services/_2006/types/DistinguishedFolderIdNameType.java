/*
 * Lists the well-known folder names a request can use without an id. Each constant stores its
 * lowercase schema text, which value() returns, so DELETED_ITEMS yields deleteditems rather than
 * its Java name.
 */
package com.belvovio.search.internal.c.g.pr.internal.c.a.e.ms.schemas.exchange.services._2006.types;

/** Names of the well-known folders (DistinguishedFolderIdNameType). */
public enum DistinguishedFolderIdNameType {
    CALENDAR("calendar"),
    CONTACTS("contacts"),
    DELETED_ITEMS("deleteditems"),
    DRAFTS("drafts"),
    INBOX("inbox"),
    JOURNAL("journal"),
    NOTES("notes"),
    OUTBOX("outbox"),
    SENT_ITEMS("sentitems"),
    TASKS("tasks"),
    MSGFOLDERROOT("msgfolderroot"),
    ROOT("root"),
    JUNKEMAIL("junkemail");

    private final String value;

    DistinguishedFolderIdNameType(String value) {
        this.value = value;
    }

    /** The schema text. */
    public String value() {
        return value;
    }
}
