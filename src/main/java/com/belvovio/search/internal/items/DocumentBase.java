/*
 * Holds one item's content and its descriptive headers inside an Attachment, and exposes them
 * through naming, metadata, loading and export operations. Constructors either fill the default
 * Attachment or replace it. load and loadFromBytes dispose the old content stream before
 * installing a new in-memory one. Export rewinds the stream, skips a leading 128-byte block when
 * one is detected, copies the rest and rewinds again. The disposed flag is checked by getStream,
 * setStream and writeContent, and disposal drops the Attachment reference; subclasses supply
 * render and may override getDefaultName, which getName uses when no content id exists.
 */
package com.belvovio.search.internal.items;

import java.io.Closeable;

public abstract class DocumentBase implements com.belvovio.lib.platform.runtime.core.base.system.Disposable, Closeable
{
    /**
     * Set once by dispose(true); after that getStream, setStream and writeContent throw
     * ObjectDisposedException instead of touching the nulled attachment.
     */
    boolean disposed;
    /**
     * Each instance starts with its own empty Attachment; the constructor taking an Attachment
     * replaces it, and RowSink.duplicate reassigns it with a copy.
     */
    Attachment attachment = new Attachment();
    /**
     * Starts at -1 and is carried over unchanged by RowSink.duplicate.
     */
    int offsetIndex = -1;
    private boolean fromTemplate;

    protected DocumentBase() {
    }

    /**
     * Rejecting null here means getContainer cannot return null before disposal for instances
     * built this way.
     */
    DocumentBase(final Attachment attachment) {
        if (attachment == null) {
            throw new com.belvovio.lib.platform.runtime.core.base.system.exceptions.ArgumentNullException(StringDecoder.decode(new byte[] {}));
        }
        this.attachment = attachment;
    }

    protected DocumentBase(final com.belvovio.lib.platform.runtime.core.base.system.io.Stream stream, final String name, final String contentType) {
        this.attachment.initialize(stream, name, contentType);
    }

    /**
     * loadFile is given an empty content type, so its isNullOrEmpty test sends it down the
     * plain-file branch and the file's raw bytes become the content.
     */
    protected DocumentBase(final String filePath) {
        this.loadFile(filePath, com.belvovio.a.c.a.a.e.a.conversion.StringHelper.EMPTY);
    }

    /**
     * Only the stream is set; name, content type and flags stay as the fresh Attachment had them.
     */
    DocumentBase(final com.belvovio.lib.platform.runtime.core.base.system.io.Stream stream) {
        this.attachment.setContentStream(stream);
    }

    DocumentBase(final com.belvovio.lib.platform.runtime.core.base.system.io.Stream stream, final String name) {
        // The string goes into the initializer's third slot, the one the three-argument
        // constructor fills with the content type, and the second slot is left null.
        this.attachment.initialize(stream, null, name);
    }

    DocumentBase(final com.belvovio.lib.platform.runtime.core.base.system.io.Stream stream, final ContentType type) {
        this.attachment.initializeWithType(stream, type);
    }

    com.belvovio.lib.platform.runtime.core.base.system.io.Stream getStream() {
        if (this.disposed) {
            throw new com.belvovio.lib.platform.runtime.core.base.system.exceptions.ObjectDisposedException(com.belvovio.lib.platform.runtime.core.base.lang.conversion.TypeInfo.of(this).getFullName());
        }
        return this.attachment.getContentStream();
    }

    /**
     * Null is rejected, so this setter can replace the content stream but never clear it.
     */
    void setStream(final com.belvovio.lib.platform.runtime.core.base.system.io.Stream value) {
        if (this.disposed) {
            throw new com.belvovio.lib.platform.runtime.core.base.system.exceptions.ObjectDisposedException(com.belvovio.lib.platform.runtime.core.base.lang.conversion.TypeInfo.of(this).getFullName());
        }
        if (value == null) {
            throw new com.belvovio.lib.platform.runtime.core.base.system.exceptions.ArgumentNullException(StringDecoder.decode(new byte[] {}),
                    StringDecoder.decode(new byte[] {}));
        }
        this.attachment.setContentStream(value);
    }

    /**
     * Each call produces a new unique id; getName saves it so later calls see the same name.
     */
    protected String getDefaultName() {
        return com.belvovio.lib.platform.runtime.core.base.lang.conversion.UniqueId.newId().toString();
    }

    /**
     * On an unnamed item the first call writes a generated name into the attachment through
     * setName, and later calls read that stored content id back.
     */
    public final String getName() {
        final String contentId = this.attachment.getContentId();
        if (com.belvovio.a.c.a.a.e.a.conversion.StringHelper.isNullOrEmpty(contentId)) {
            final String defaultName = this.getDefaultName();
            this.setName(defaultName);
            return defaultName;
        }
        // A bracketed id is returned without its brackets; for "<abc>" (length 5) the helper is
        // given start 1 and 3.
        if (contentId.length() >= 2 && contentId.charAt(0) == '<' && contentId.charAt(contentId.length() - 1) == '>') {
            return com.belvovio.a.c.a.a.e.a.conversion.StringHelper.substring(contentId, 1, contentId.length() - 2);
        }
        return contentId;
    }

    public final void setName(final String value) {
        // Null or empty clears the content id rather than storing an empty one.
        if (com.belvovio.a.c.a.a.e.a.conversion.StringHelper.isNullOrEmpty(value)) {
            this.attachment.setContentId(null);
            return;
        }
        // A value failing any of the three tests is stored wrapped as "<value>"; only one passing
        // all three, including starting with '<' and ending with '>', is stored unchanged, so
        // "abc" is stored as "<abc>".
        if (com.belvovio.a.c.a.a.e.a.conversion.StringHelper.indexOfAny(value, new char[] {}) == -1
                || !com.belvovio.a.c.a.a.e.a.conversion.StringHelper.startsWith(value, "<")
                || !com.belvovio.a.c.a.a.e.a.conversion.StringHelper.endsWith(value, ">")) {
            this.attachment.setContentId(com.belvovio.a.c.a.a.e.a.conversion.StringHelper.concat(new String[] {
                    "<", value, ">" }));
            return;
        }
        this.attachment.setContentId(value);
    }

    public OrderedMultiValueMap getMetadata() {
        return this.attachment.getHeaders();
    }

    public final ContentType getProperties() {
        return this.attachment.getContentType();
    }

    public final void setProperties(final ContentType value) {
        this.attachment.setContentType(value);
    }

    public final void setFlags(final int value) {
        this.attachment.setFlags(value);
    }

    final com.belvovio.lib.platform.runtime.core.base.lang.conversion.ResourceLink getHeader() {
        final com.belvovio.lib.platform.runtime.core.base.lang.conversion.ResourceLink[] array = { null };
        // The one-element array acts as an out parameter for tryCreate; an unparsable location
        // yields null rather than an exception.
        if (!com.belvovio.lib.platform.runtime.core.base.lang.conversion.ResourceLink.tryCreate(this.attachment.getLocation(), 0, array)) {
            return null;
        }

        return array[0];
    }

    final void setHeader(final com.belvovio.lib.platform.runtime.core.base.lang.conversion.ResourceLink value) {
        // Absolute links are stored in absolute form, relative ones as originally written, and
        // null clears the location.
        this.attachment.setLocation((value == null) ? null : (value.isAbsolute() ? value.getAbsoluteForm() : value.getOriginalForm()));
    }

    final Attachment getContainer() {
        return this.attachment;
    }

    final boolean isFromTemplate() {
        return this.fromTemplate;
    }

    final void setFromTemplate(final boolean value) {
        this.fromTemplate = value;
    }

    void exportTo(final com.belvovio.lib.platform.runtime.core.base.system.io.Stream stream) {
        // writeContent does all the copying; the mode check only adds a diagnostics report
        // afterwards.
        this.writeContent(stream);
        if (LicenseVerifier.isSpecialMode()) {
            Diagnostics.report();
        }
    }

    /**
     * Works on the attachment's own stream and leaves it at position 0, so repeated exports
     * produce the same bytes.
     */
    void writeContent(final com.belvovio.lib.platform.runtime.core.base.system.io.Stream stream) {
        if (stream == null)
            throw new com.belvovio.lib.platform.runtime.core.base.system.exceptions.ArgumentNullException(
                    StringDecoder.decode(new byte[] {}));
        if (this.disposed) {
            throw new com.belvovio.lib.platform.runtime.core.base.system.exceptions.ObjectDisposedException(com.belvovio.lib.platform.runtime.core.base.lang.conversion.TypeInfo.of(this).getFullName());
        }
        // Rewinds first so a stream left part-way through by earlier reads is probed from its
        // start.
        this.attachment.resetStream();
        final byte[] array = new byte[128];
        // Up to 128 bytes are read for HeaderDetector; what it finds there decides the seek offset
        // below.
        this.attachment.getContentStream().read(array, 0, 128);
        // skip a leading 128-byte block when it is recognized as a header
        this.attachment.getContentStream()
                .seek(HeaderDetector.hasHeader(array) ? 128L : 0L, 0);
        // Copies from the chosen offset to the end of the content into the caller's stream.
        StreamCopier.copy(this.attachment.getContentStream(), stream);
        // Rewinds again so later reads and exports start from the beginning.
        this.attachment.getContentStream().seek(0L, 0);
    }

    public void save(final String filePath) {
        if (com.belvovio.a.c.a.a.e.a.conversion.StringHelper.isNullOrEmpty(filePath)) {
            throw new com.belvovio.lib.platform.runtime.core.base.system.exceptions.ArgumentException(StringDecoder.decode(new byte[] {}));
        }
        // The FileStream is disposed in the finally block, so the file handle is released even if
        // export throws.
        final com.belvovio.lib.platform.runtime.core.base.system.io.FileStream c = new com.belvovio.lib.platform.runtime.core.base.system.io.FileStream(filePath, 2);

        try {
            this.exportTo(c);
            if (LicenseVerifier.isSpecialMode()) {
                Diagnostics.reportFile(c);
            }

        }
        finally {
            if (c != null) {
                c.dispose();
            }

        }

    }

    @Override
    public final void dispose() {
        this.dispose(true);
    }

    /**
     * Lets try-with-resources dispose the item through the same path as dispose().
     */
    @Override
    public void close() {
        this.dispose();
    }

    /**
     * Builds a new MemoryStream for the attachment: a non-empty contentType passing the helper's
     * match test has the file parsed as a MailMessage and re-saved into it; otherwise the raw file
     * bytes are copied in.
     */
    private void loadFile(final String filePath, final String contentType) {
        if (filePath == null) {
            throw new com.belvovio.lib.platform.runtime.core.base.system.exceptions.ArgumentNullException(
                    StringDecoder.decode(new byte[] {}));
        }
        // An empty path is reported separately from null, as ArgumentException.
        if (com.belvovio.a.c.a.a.e.a.conversion.StringHelper.areEqual(filePath,
                com.belvovio.a.c.a.a.e.a.conversion.StringHelper.EMPTY)) {
            throw new com.belvovio.lib.platform.runtime.core.base.system.exceptions.ArgumentException(com.belvovio.a.c.a.a.e.a.conversion.StringHelper.format(
                    "The parameter '{0}' cannot be an empty string.",
                    new Object[] {}),
                    StringDecoder.decode(new byte[] {}));
        }
        if (!com.belvovio.a.c.a.a.e.a.conversion.StringHelper.isNullOrEmpty(contentType)
                && com.belvovio.a.c.a.a.e.a.conversion.StringHelper.matches(contentType,
                        StringDecoder.decode(new byte[] {}),
                        (short) 5)) {
            final com.belvovio.lib.platform.runtime.core.base.system.io.MemoryStream d = new com.belvovio.lib.platform.runtime.core.base.system.io.MemoryStream();
            MailMessage.loadFile(filePath).save(d);
            this.attachment.initialize(d, null, contentType);
        }
        else {
            // The file is opened only for the copy and disposed in finally; the attachment keeps
            // the in-memory copy, so the file is not held open afterwards.
            final com.belvovio.lib.platform.runtime.core.base.system.io.FileStream c = new com.belvovio.lib.platform.runtime.core.base.system.io.FileStream(filePath, 3, 1, 1);

            try {
                final com.belvovio.lib.platform.runtime.core.base.system.io.MemoryStream d2 = new com.belvovio.lib.platform.runtime.core.base.system.io.MemoryStream();
                StreamCopier.copy(c, d2);
                this.attachment.initialize(d2, null, contentType);
                if (LicenseVerifier.isSpecialMode()) {
                    Diagnostics.reportFile(c);
                }

            }
            finally {
                if (c != null) {
                    c.dispose();
                }

            }

        }
    }

    final void load(final String fileName, final ContentType type) {
        // Passing -1 for flags makes load derive them from the resolved encoding.
        this.load(fileName, null, type, -1);
    }

    /**
     * The fileName text itself is encoded with the resolved encoding and becomes the new content;
     * the file system is not read here. Both fileName and type must be non-null.
     */
    void load(final String fileName, final com.belvovio.lib.platform.runtime.core.base.lang.text.Encoding encoding, final ContentType type, final int flags) {
        if (fileName == null)
            throw new com.belvovio.lib.platform.runtime.core.base.system.exceptions.ArgumentNullException(
                    StringDecoder.decode(new byte[] {}));
        if (type == null)
            throw new com.belvovio.lib.platform.runtime.core.base.system.exceptions.ArgumentNullException(
                    StringDecoder.decode(new byte[] {}));
        // The previous content stream is disposed before replacement, so a stream handed to this
        // object is owned by it from then on.
        if (this.attachment.getContentStream() != null) {
            this.attachment.getContentStream().dispose();
        }

        com.belvovio.lib.platform.runtime.core.base.lang.text.Encoding resolved = encoding;
        if (resolved == null) {
            resolved = resolveEncoding(fileName, type);
        }

        // The charset written into type names the encoding actually used for the bytes, keeping
        // content and declared charset consistent.
        type.setCharset(resolved.getName());
        this.attachment.initializeWithType(
                new com.belvovio.lib.platform.runtime.core.base.system.io.MemoryStream(resolved.getBytes(fileName)), type);
        // -1 means derive: 1 for a Unicode encoding, 0 otherwise; any other value is stored as
        // given.
        if (flags != -1) {
            this.attachment.setFlags(flags);
        }
        else {
            this.attachment.setFlags(CharValidator.isUnicode(resolved) ? 1 : 0);
        }

    }

    /**
     * Without a charset, text passing CharValidator.isPlain gets the standard encoding and other
     * text the DEFAULT_CODE_PAGE encoding; with a charset, CodePageGroup's lookup result is used,
     * and an unknown charset falls back to Encoding.getDefault().
     */
    static com.belvovio.lib.platform.runtime.core.base.lang.text.Encoding resolveEncoding(final String fileName, final ContentType contentType) {
        com.belvovio.lib.platform.runtime.core.base.lang.text.Encoding encoding;
        if (contentType == null || contentType.getCharset() == null) {
            encoding = (CharValidator.isPlain(fileName, false)
                    ? com.belvovio.lib.platform.runtime.core.base.lang.text.Encoding.getStandard()
                    : CharsetLookup.forCodePage(CharValidator.DEFAULT_CODE_PAGE));
        }
        else {
            final com.belvovio.lib.platform.runtime.core.base.lang.text.Encoding[] array = { null };
            final boolean found = CodePageGroup.tryGetEncoding(contentType.getCharset(), array);
            encoding = array[0];
            if (!found) {
                encoding = com.belvovio.lib.platform.runtime.core.base.lang.text.Encoding.getDefault();
            }
        }

        return encoding;
    }

    /**
     * Replaces the content with the given bytes in a MemoryStream, together with a fresh
     * ContentType built from DocumentModel.tagKey and a fresh ContentInfo, and sets flags to 1.
     */
    final void loadFromBytes(final byte[] buffer) {
        if (this.attachment.getContentStream() != null) {
            this.attachment.getContentStream().dispose();
        }

        final ContentType properties = new ContentType(DocumentModel.tagKey);
        properties.setName(StringDecoder.decode(new byte[] {}));
        this.attachment.setContentInfo(new ContentInfo(StringDecoder.decode(new byte[] {})));
        this.attachment.getContentInfo()
                .setFileName(StringDecoder.decode(new byte[] {}));
        this.attachment.initializeWithType(
                new com.belvovio.lib.platform.runtime.core.base.system.io.MemoryStream(buffer), properties);
        this.attachment.setFlags(1);
    }

    /**
     * Only rewinds the attachment's stream; nothing is written out.
     */
    void flush() {
        this.attachment.resetStream();
    }

    /**
     * Implemented by RowSink to turn this item into a PageEntry.
     */
    abstract PageEntry render(final int p0, final int p1, final int p2, final boolean p3);

    /**
     * Runs once: a second call, or any call with disposing false, does nothing. The attachment is
     * disposed and dropped, so getContainer returns null afterwards.
     */
    protected void dispose(final boolean disposing) {
        if (disposing && !this.disposed) {
            this.disposed = true;
            this.attachment.dispose();
            this.attachment = null;
        }
    }
}
