/*
 * Builds an error event whose init dictionary holds only the given file name.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.events;

public class DocumentLoadErrorEvent extends ErrorEvent {
    public DocumentLoadErrorEvent(final String fileName) {
        super(new ErrorEventInit() {{
            setFileName2(fileName);
        }});
    }
}
