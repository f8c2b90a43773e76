/*
 * Represents a resource, read from a file name or a stream, that a message body can point to
 * through a content link URI. Each constructor hands its arguments straight to the base class and
 * then rejects a null file name or stream. The static factories encode a string into an in-memory
 * stream, build the resource from that stream, and set its transfer encoding to the constant 0.
 */
package com.belvovio.search.internal.c.a.psd.internal.ms.System.Net.Mail;

import com.belvovio.search.internal.c.a.psd.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.c.a.psd.internal.system.Uri;
import com.belvovio.search.internal.c.a.psd.internal.mime.ContentType;
import com.belvovio.search.internal.c.a.psd.internal.text.Encoding;
import com.belvovio.search.internal.c.a.psd.runtime.io.MemoryStream;
import com.belvovio.search.internal.c.a.psd.runtime.io.Stream;

public class LinkedResource extends AttachmentBase
{
    /**
     * Optional link target; the constructors never set it, so it stays null until setContentLink
     * is called.
     */
    private Uri contentLink;

    public LinkedResource(String fileName) {
        // Java requires the super call to come first, so the base constructor receives the
        // argument before this null check can reject it.
        super(fileName);
        if (fileName == null) {
            throw new ArgumentNullException();
        }
    }

    public LinkedResource(String fileName, ContentType contentType) {
        super(fileName, contentType);
        if (fileName == null) {
            throw new ArgumentNullException();
        }
    }

    public LinkedResource(String fileName, String mediaType) {
        super(fileName, mediaType);
        if (fileName == null) {
            throw new ArgumentNullException();
        }
    }

    public LinkedResource(final Stream contentStream) {
        super(contentStream);
        if (contentStream == null) {
            throw new ArgumentNullException();
        }
    }

    public LinkedResource(final Stream contentStream, ContentType contentType) {
        super(contentStream, contentType);
        if (contentStream == null) {
            throw new ArgumentNullException();
        }
    }

    public LinkedResource(final Stream contentStream, String mediaType) {
        super(contentStream, mediaType);
        if (contentStream == null) {
            throw new ArgumentNullException();
        }
    }

    public Uri getContentLink() {
        return this.contentLink;
    }

    public void setContentLink(Uri contentLink) {
        this.contentLink = contentLink;
    }

    /**
     * Uses the bytes from Encoding.getStandard(); the resource owns a fresh MemoryStream over
     * those bytes, so nothing ties it back to the string.
     */
    public static LinkedResource createLinkedResourceFromString(String content) {
        if (content == null) {
            throw new ArgumentNullException();
        }

        final MemoryStream cs = new MemoryStream(Encoding.getStandard().encode(content));
        LinkedResource linkedResource = new LinkedResource(cs);
        // Set after construction, so this value replaces any transfer encoding the base
        // constructor assigned.
        linkedResource.setTransferEncoding(0);

        return linkedResource;
    }

    /**
     * contentType is passed on as given; only content is checked for null here.
     */
    public static LinkedResource createLinkedResourceFromString(String content, ContentType contentType) {
        if (content == null) {
            throw new ArgumentNullException();
        }

        final MemoryStream cs = new MemoryStream(Encoding.getStandard().encode(content));
        LinkedResource linkedResource = new LinkedResource(cs, contentType);
        linkedResource.setTransferEncoding(0);

        return linkedResource;
    }

    /**
     * contentEncoding is not checked, so a null encoding fails at the encode call with a
     * NullPointerException before any resource is built.
     */
    public static LinkedResource createLinkedResourceFromString(String content, Encoding contentEncoding, String mediaType) {
        if (content == null) {
            throw new ArgumentNullException();
        }

        final MemoryStream cs = new MemoryStream(contentEncoding.encode(content));
        // mediaType is passed to the base constructor as text.
        LinkedResource linkedResource = new LinkedResource(cs, mediaType);
        linkedResource.setTransferEncoding(0);

        return linkedResource;
    }

}
