/*
 * Specializes multipart content to the form-data subtype and makes sure each added part carries a
 * Content-Disposition header. A part that already has one is added unchanged. Otherwise, add
 * writes a plain form-data disposition, and the name and filename overloads build one with a
 * quoted name and, optionally, a quoted filename.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.net;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.net.headers.ContentDispositionHeaderValue;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.StringExtensions;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.ArgumentException;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.ArgumentNullException;

public class MultipartFormDataContent extends MultipartContent {
    private static final String FormData = "form-data";

    public MultipartFormDataContent() {
        super(FormData);
    }

    public MultipartFormDataContent(String boundary) {
        super(FormData, boundary);
    }

    @Override
    public void add(Content content) {
        if (content == null) {
            throw new ArgumentNullException("content");
        }

        // A part that already has a Content-Disposition header keeps it as it is.
        if (content.getHeaders().get_Item("Content-Disposition") == null) {
            content.getHeaders().set_Item("Content-Disposition", new ContentDispositionHeaderValue(FormData).toString());
        }

        super.add(content);
    }

    /**
     * The name must be non-empty; filename stays null, so no file name is set on the disposition.
     */
    public void add(Content content, String name) {
        if (content == null) {
            throw new ArgumentNullException("content");
        }

        if (StringExtensions.isNullOrEmpty(name)) {
            throw new ArgumentException("Name is empty argument");
        }

        addInternal(content, name, null);
    }

    /**
     * The name and the filename must both be non-empty.
     */
    public void add(Content content, String name, String filename) {
        if (content == null) {
            throw new ArgumentNullException("content");
        }

        if (StringExtensions.isNullOrEmpty(name)) {
            throw new ArgumentException("Name is empty");
        }

        if (StringExtensions.isNullOrEmpty(filename)) {
            throw new ArgumentException("File name is empty");
        }

        addInternal(content, name, filename);
    }

    private void addInternal(Content content, String name, String filename) {
        String quotedName = null;
        String quotedFilename = null;

        // An existing Content-Disposition header wins, so the given name and filename are ignored
        // for such a part.
        if (content.getHeaders().get_Item("Content-Disposition") == null) {
            ContentDispositionHeaderValue contentDisposition = new ContentDispositionHeaderValue(FormData);
            // For example, name field becomes "field" with quotes, while a name that already
            // starts with a quote is left unchanged.
            if (!StringExtensions.isNullOrEmpty(name)) {
                quotedName = name;
                // 4 = ordinal comparison
                if (!StringExtensions.startsWith(quotedName, "\"", (short) 4)) {
                    quotedName = StringExtensions.concat(new String[]{"\"", quotedName, "\""});
                }
            }

            contentDisposition.setName(quotedName);

            if (!StringExtensions.isNullOrEmpty(filename)) {
                quotedFilename = filename;
                if (!StringExtensions.startsWith(quotedFilename, "\"", (short) 4)) {
                    quotedFilename = StringExtensions.concat(new String[]{"\"", quotedFilename, "\""});
                }
            }

            contentDisposition.setFileName(quotedFilename);

            content.getHeaders().set_Item("Content-Disposition", contentDisposition.toString());
        }

        // super.add calls MultipartContent.add directly, not the override above, so the header is
        // not checked or rewritten a second time.
        super.add(content);
    }
}
