/*
 * Holds up to three references, a web, a database and a file reference, any of which may be null.
 * They are set only at construction, and the one-argument constructors leave the other two null.
 */
package com.belvovio.search.internal.formatting;

final class ReferenceHolder {
    private WebReference primary;
    private DbReference secondary;
    private FileReference tertiary;

    ReferenceHolder(WebReference xlinkHrefReference) {
        this(xlinkHrefReference, null, null);
    }

    ReferenceHolder(DbReference dbValueFromReference) {
        this(null, dbValueFromReference, null);
    }

    /**
     * Arguments are stored as given, so each getter returns the instance passed in.
     */
    ReferenceHolder(WebReference xlinkHrefReference, DbReference dbValueFromReference, FileReference frameDefaultUrlFileName) {
        this.primary = xlinkHrefReference;
        this.secondary = dbValueFromReference;
        this.tertiary = frameDefaultUrlFileName;
    }

    final WebReference getPrimary() {
        return this.primary;
    }

    final DbReference getSecondary() {
        return this.secondary;
    }

    final FileReference getTertiary() {
        return this.tertiary;
    }
}
