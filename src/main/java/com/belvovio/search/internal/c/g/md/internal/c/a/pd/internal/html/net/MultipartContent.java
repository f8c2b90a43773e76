/*
 * Builds a multipart body from an ordered list of nested parts separated by a boundary string. The
 * constructors check the subtype and boundary, store the raw boundary, and write a Content-Type
 * header of multipart/subtype with a quoted boundary parameter. add appends parts, and
 * serializeToStream writes each part's headers and bytes between boundary lines. Disposing this
 * content disposes each nested part and empties the list.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.net;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.net.headers.NameValueHeaderValue;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.text.TextBuilder;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.runtime.Operators;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.enumeration.ObjectEnumerator;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.globalization.CultureInfo;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.Collections.Generic.List;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.Collections.Generic.IEnumerable;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.Collections.Generic.IEnumerator;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.StringExtensions;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.Guid;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.ArgumentException;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.ArgumentNullException;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.ArgumentOutOfRangeException;

import java.util.Iterator;

public class MultipartContent extends Content implements IEnumerable<Content> {
    private final List<Content> _nestedContent;
    private final String _boundary;
    private static final String CrLf = "\r\n";

    public MultipartContent() {
        // The default subtype is mixed, and the default boundary is the string form of a new Guid.
        this("mixed", getDefaultBoundary());
    }

    public MultipartContent(String subtype) {
        this(subtype, getDefaultBoundary());
    }

    /**
     * subtype may not be null or empty, and boundary must pass validateBoundary before any header
     * is written.
     */
    public MultipartContent(String subtype, String boundary) {
        if (StringExtensions.isNullOrEmpty(subtype)) {
            throw new ArgumentException("The argument cannot be null or empty string.", "subtype");
        }

        validateBoundary(boundary);

        this._boundary = boundary;
        // Quotes are added only for the header value; _boundary keeps the unquoted text that is
        // written into the body lines.
        String quotedBoundary = boundary;
        // 4 = ordinal comparison
        if (!StringExtensions.startsWith(quotedBoundary, "\"", (short) 4)) {
            quotedBoundary = StringExtensions.concat(new String[]{"\"", quotedBoundary, "\""});
        }

        // 12 = Content-Type header
        this.getHeaders().setByHttpRequestHeader(12,
                StringExtensions.concat(new String[]{"multipart/", subtype}));

        // Reads back the value just set and appends a semicolon plus the boundary parameter, so
        // the header ends as multipart/subtype; followed by the NameValueHeaderValue text for
        // boundary.
        this.getHeaders().setByHttpRequestHeader(12,
            StringExtensions.concat(new String[]{this.getHeaders().getByHttpRequestHeader(12), ";"})
                + new NameValueHeaderValue("boundary", quotedBoundary));

        this._nestedContent = new List<Content>();
    }

    /**
     * Rejects a boundary that is null or empty, longer than 70 characters, ends in a space, or
     * contains any character other than ASCII letters, digits and allowedOtherCharacters. For
     * example, "a-b c" passes, "a-b " fails the trailing-space test, and "a#b" fails the character
     * scan.
     */
    private static void validateBoundary(String boundary) {
        if (StringExtensions.isNullOrEmpty(boundary)) {
            throw new ArgumentException("The argument cannot be null or empty string.", "boundary");
        }

        if (boundary.length() > 70) {
            throw new ArgumentOutOfRangeException("boundary", boundary, "Http content field too long");
        }

        // The boundary must not end with a space and may only contain
        // digits, letters and the characters listed below.
        if (StringExtensions.endsWith(boundary, " ", (short) 4)) {
            throw new ArgumentException(StringExtensions.format("Invalid value for {0}.", new Object[]{boundary}), "boundary");
        }

        // The space is allowed inside a boundary; only a trailing space is refused by the check
        // above.
        String allowedOtherCharacters = "'()+_,-./:=? ";
        for (int charIndex = 0; charIndex < boundary.length(); ++charIndex) {
            char c = boundary.charAt(charIndex);
            if ((c >= '0') && (c <= '9')) {
                continue;
            }
            if ((c >= 'a') && (c <= 'z')) {
                continue;
            }
            if ((c >= 'A') && (c <= 'Z')) {
                continue;
            }
            if (StringExtensions.indexOf(allowedOtherCharacters, c) >= 0) {
                continue;
            }

            throw new ArgumentException(StringExtensions.format(CultureInfo.getDefault(),
                    "Invalid value for {0}", new Object[]{boundary}), "boundary");
        }
    }

    private static String getDefaultBoundary() {
        return Guid.newGuid().toString();
    }

    /**
     * Encodes with DEFAULT_HTTP_ENCODING and writes the whole resulting byte array.
     */
    private static void encodeStringToStream(Stream stream, String input) {
        byte[] buffer = DEFAULT_HTTP_ENCODING.getBytes(input);
        stream.write(buffer, 0, buffer.length);
    }

    public void add(Content content) {
        if (content == null) {
            throw new ArgumentNullException("content");
        }

        // Duplicates are accepted, and parts are serialized in the order they were added.
        _nestedContent.addItem(content);
    }

    @Override
    protected void dispose(boolean disposing) {
        if (disposing) {
            // Each part is disposed before the list is cleared, and then the base class disposes
            // its own state.
            Iterator iterator = _nestedContent.iterator();
            try {
                while (iterator.hasNext()) {
                    ((Content) iterator.next()).dispose();
                }
            } finally {
                if (Operators.is(iterator, Disposable.class)) {
                    ((Disposable) iterator).dispose();
                }
            }
            _nestedContent.clear();
        }

        super.dispose(disposing);
    }

    @Override
    public IEnumerator<Content> iterator() {
        return _nestedContent.iterator();
    }

    /**
     * Returns the same enumerator as iterator(), typed as ObjectEnumerator.
     */
    public ObjectEnumerator iterator_Rename_Namesake() {
        return _nestedContent.iterator();
    }

    @Override
    protected void serializeToStream(Stream stream) {
        // With boundary b and two parts, the output is --b CRLF, then part 0 headers, a blank line
        // and part 0 bytes, then CRLF --b CRLF, then part 1 headers, a blank line and part 1
        // bytes, and finally CRLF --b-- CRLF.
        encodeStringToStream(stream, StringExtensions.concat(new String[]{"--", _boundary, CrLf}));

        for (int contentIndex = 0; contentIndex < _nestedContent.size(); ++contentIndex) {
            // A fresh buffer is used for each part, so header text from one part never carries
            // into the next.
            TextBuilder tempBuffer = new TextBuilder();

            Content content = _nestedContent.get_Item(contentIndex);
            encodeStringToStream(stream, serializeHeadersToString(tempBuffer, contentIndex, content));
            // Each part's body is read fully into memory with readAsByteArray before it is
            // written.
            byte[] buffer = content.readAsByteArray();
            stream.write(buffer, 0, buffer.length);
        }

        // With zero parts, the body consists only of the opening line and this closing delimiter.
        encodeStringToStream(stream, StringExtensions.concat(new String[]{CrLf, "--", _boundary, "--", CrLf}));
    }

    /**
     * The first part's delimiter was already written by serializeToStream, so only later parts get
     * the CRLF--boundary CRLF prefix here.
     */
    private String serializeHeadersToString(TextBuilder tempBuffer, int contentIndex, Content content) {
        if (contentIndex != 0) {
            // Add CRLF to the parts that are not first.
            tempBuffer.append(StringExtensions.concat(new String[]{CrLf, "--"}));
            tempBuffer.append(_boundary);
            tempBuffer.append(CrLf);
        }

        // Writes one name: value line per header, in the order the part's header collection
        // iterates.
        for (String header : (Iterable<String>) content.getHeaders()) {
            tempBuffer.append(header);
            tempBuffer.append(": ");
            tempBuffer.append(content.getHeaders().get_Item(header));
            tempBuffer.append(CrLf);
        }

        // Add CRLF after the headers.
        tempBuffer.append(CrLf);
        return tempBuffer.toString();
    }
}
