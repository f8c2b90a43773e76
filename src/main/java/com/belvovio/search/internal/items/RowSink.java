/*
 * Specializes DocumentBase for items that carry a display name, a ContentInfo file name and a
 * content type, and turns them into PageEntry records or DocumentPackage containers. Names flow
 * through writeName, which turns non-plain text into an encoded word and stores it either as the
 * ContentInfo file name or as the ContentType name. getDisplayName reads back an override name or
 * that stored name and decodes it. Constructors call initialize last so the ContentInfo exists and
 * its file name is filled from the display name. render exports the content, adds media-type and
 * header-derived properties and records a length property.
 */
package com.belvovio.search.internal.items;

import com.belvovio.lib.platform.runtime.core.base.system.IndexConverter;

public class RowSink extends DocumentBase {
    /**
     * writeName encodes non-plain names with this, or with the DEFAULT_CODE_PAGE encoding when it
     * is null; duplicate copies it.
     */
    private com.belvovio.lib.platform.runtime.core.base.lang.text.Encoding defaultEncoding;
    /**
     * getEncoding prefers this over defaultEncoding whenever it is set.
     */
    private com.belvovio.lib.platform.runtime.core.base.lang.text.Encoding fallbackEncoding;
    private boolean nameSet;
    /**
     * Set only by the ResourceLink constructor; createContainer then packages the bytes as link
     * text rather than as raw data.
     */
    private boolean hasRawData;
    /**
     * Zero selects the fixed default name in getDefaultName; any other value derives a name from
     * its four bytes.
     */
    int sequence = 0;
    private final LockState lockState = new LockState();
    /**
     * When non-null it wins over the stored name in getDisplayName; writeName clears it whenever
     * it stores the name in the ContentType.
     */
    private String overrideName;
    /**
     * Lookup of lower-cased media types for formatPageName; the index found selects a switch case
     * there, and a miss falls to the default case.
     */
    private static final com.belvovio.lib.platform.runtime.core.base.lang.collections.KeywordTable keywordTable = new com.belvovio.lib.platform.runtime.core.base.lang.collections.KeywordTable(StringDecoder.decode(new byte[] {}),
            StringDecoder.decode(new byte[] {}),
            StringDecoder.decode(new byte[] {}),
            StringDecoder.decode(new byte[] {}),
            StringDecoder.decode(new byte[] {}),
            StringDecoder.decode(new byte[] {}), StringDecoder.decode(new byte[] {}));

    RowSink(com.belvovio.lib.platform.runtime.core.base.system.io.Stream stream, String name) {
        super(stream, null, null);
        // The name is written before initialize so initialize can copy the display name into an
        // empty file name.
        this.setDocumentName(name);
        this.initialize();
    }

    RowSink(com.belvovio.lib.platform.runtime.core.base.lang.conversion.ResourceLink value, String name, String type) {
        // The link is stored as its text encoded with the standard encoding; a null link gives a
        // null content stream.
        this(value == null ? null : new com.belvovio.lib.platform.runtime.core.base.system.io.MemoryStream(com.belvovio.lib.platform.runtime.core.base.lang.text.Encoding.getStandard().getBytes(value.toString())), name, type);
        this.hasRawData = true;
    }

    RowSink(com.belvovio.lib.platform.runtime.core.base.system.io.Stream stream, String name, String type) {
        super(stream, null, type);
        // When a name is given and type passes the helper's match test, the name is rewritten by a
        // replace before it is stored.
        if (name != null) {
            if (type != null
                    && com.belvovio.a.c.a.a.e.a.conversion.StringHelper.matches(type,
                            StringDecoder.decode(new byte[] {}), (short) 5)) {
                name = com.belvovio.a.c.a.a.e.a.conversion.StringHelper.replace(name,
                        StringDecoder.decode(new byte[] {}),
                        StringDecoder.decode(new byte[] {}));
            }
            this.setDocumentName(name);
        }

        this.initialize();
        // A ContentType built from the raw type string is added only if the attachment still has
        // none after initialize.
        if (this.getContainer().getContentType() == null) {
            this.getContainer().setContentType(new ContentType(type));
        }

    }

    RowSink(com.belvovio.lib.platform.runtime.core.base.system.io.Stream stream, ContentType documentProperties) {
        super(stream, documentProperties);
        this.initialize();
    }

    RowSink() {
        this.initialize();
    }

    RowSink(Attachment attachment) {
        super(attachment);
        this.initialize();
    }

    public final String getDisplayName() {
        // Override name first, then the stored name; an encoded-word value is decoded, so a name
        // that writeName stored in encoded form reads back as plain text.
        final String name = this.getOverrideName();
        final String name2 = (name == null) ? this.getStoredName() : name;
        return CharValidator.isEncodedWord(name2) ? CharValidator.decodeWord(name2) : name2;
    }

    public final void setDocumentName(final String value) {
        this.writeName(value);
    }

    public final ContentInfo getDocumentInfo() {
        // Creates and stores an empty ContentInfo on demand, so callers get a non-null result
        // while the attachment exists.
        ContentInfo documentInfo = this.getContainer().getContentInfo();
        if (documentInfo == null) {
            documentInfo = new ContentInfo();
            this.getContainer().setContentInfo(documentInfo);
        }

        return documentInfo;
    }

    final void setNameSet(final boolean value) {
        this.nameSet = value;
    }

    final String getOverrideName() {
        return this.overrideName;
    }

    final void setOverrideName(final String value) {
        this.overrideName = value;
    }

    com.belvovio.lib.platform.runtime.core.base.lang.text.Encoding getEncoding() {
        // Returns null when neither encoding has been set.
        com.belvovio.lib.platform.runtime.core.base.lang.text.Encoding encoding = this.fallbackEncoding;
        if (encoding == null) {
            encoding = this.defaultEncoding;
        }

        return encoding;
    }

    /**
     * Only defaultEncoding, a copy of the attachment and offsetIndex are carried over;
     * fallbackEncoding, the name fields, hasRawData, sequence and the lock state keep the new
     * instance's defaults.
     */
    final RowSink duplicate() {
        final RowSink duplicate = new RowSink();
        duplicate.defaultEncoding = this.defaultEncoding;
        duplicate.attachment = this.attachment.copy();
        duplicate.offsetIndex = this.offsetIndex;
        return duplicate;
    }

    final DocumentPackage createContainer() {
        // No content stream means no container.
        if (this.getContainer().getContentStream() == null) {
            return null;
        }

        // The cast requires the content stream to be a MemoryStream; any other stream type throws
        // ClassCastException here.
        final byte[] array = ((com.belvovio.lib.platform.runtime.core.base.system.io.MemoryStream) this.getContainer().getContentStream()).toArray();
        final byte[] array2 = new byte[array.length];
        com.belvovio.lib.platform.runtime.core.base.lang.conversion.ArrayHelper.copy(IndexConverter.wrap(array), 0, IndexConverter.wrap(array2), 0,
                array.length);
        DocumentPackage documentPackage;
        // Link-backed items decode the bytes back into link text and tag the package with the
        // media type; other items carry the copied bytes and the display name.
        if (this.hasRawData) {
            documentPackage = new DocumentPackage(
                    new com.belvovio.lib.platform.runtime.core.base.lang.conversion.ResourceLink(com.belvovio.lib.platform.runtime.core.base.lang.text.Encoding.getStandard().getString(array), 0));
            documentPackage.getAttributes()
                    .add(new NameAttribute(StringDecoder.decode(new byte[] {}),
                            StringDecoder.decode(new byte[] {})));
            documentPackage.getAttributes().add(new PathAttribute(this.getContainer().getContentType().getMediaType()));
        } else {
            documentPackage = new DocumentPackage(array2);
            documentPackage.getAttributes().add(new NameAttribute(StringDecoder.decode(new byte[] {}),
                    this.getDisplayName()));
        }

        return documentPackage;
    }

    @Override
    PageEntry render(final int sessionId, final int account, final int streamId, final boolean useOffice) {
        PageEntry pageEntry;
        // A matching media type has the stream parsed as a mail message and converted; other
        // content is exported through writeContent into a temporary MemoryStream that is disposed
        // once its bytes have been passed on.
        if (this.getProperties() != null
                && com.belvovio.a.c.a.a.e.a.conversion.StringHelper.matches(this.getProperties().getMediaType(), StringDecoder.decode(new byte[] {}),
                        (short) 5)) {
            pageEntry = new PageEntry(this.getDisplayName(), MapiMessage.fromStorage(MailMessage.load(this.getStream())),
                    streamId, sessionId, useOffice);
        } else {
            final com.belvovio.lib.platform.runtime.core.base.system.io.MemoryStream d = new com.belvovio.lib.platform.runtime.core.base.system.io.MemoryStream();

            try {
                this.writeContent(d);
                pageEntry = new PageEntry(this.getDisplayName(), d.toArray(), streamId, sessionId, useOffice, account);
            } finally {
                if (d != null) {
                    d.dispose();
                }
            }

        }

        // The media type is recorded under this property, scoped to sessionId, only when it is
        // non-empty.
        if (this.getProperties() != null
                && !com.belvovio.a.c.a.a.e.a.conversion.StringHelper.isNullOrEmpty(this.getProperties().getMediaType())) {
            pageEntry.setProperty(923664414L, this.getProperties().getMediaType(), sessionId);
        }

        // The header named by TypeTable.nameOf(5) is trimmed; a non-empty result is stored, and a
        // flagged ContentInfo also sets property 924057603L to 4.
        final String headerValue = this.attachment.getHeaders().get(TypeTable.nameOf(5));
        if (!com.belvovio.a.c.a.a.e.a.conversion.StringHelper.isNullOrEmpty(headerValue)) {
            final String trimmed = com.belvovio.a.c.a.a.e.a.conversion.StringHelper.trimEnd(
                    com.belvovio.a.c.a.a.e.a.conversion.StringHelper.trimStart(headerValue, new char[] {}), new char[] {});
            if (trimmed.length() > 0) {
                pageEntry.setString(923926558L, trimmed);
                if (this.getDocumentInfo() != null && this.getDocumentInfo().isFlagged()) {
                    pageEntry.setLong(924057603L, 4L);
                }
            }
        }

        // If the entry already holds this property its length is stored as is; otherwise 4 is
        // added first, so a length of 100 becomes 104.
        pageEntry
                .setLong(236978179L,
                        pageEntry.getPropertyMap().contains(236978179L) ? pageEntry.getLength() : (pageEntry.getLength() + 4));
        return pageEntry;
    }

    @Override
    protected String getDefaultName() {
        if (this.sequence != 0) {
            // split the sequence number into its four bytes, most significant first
            final byte[] array = new byte[4];
            for (int i = 0; i < 4; ++i) {
                // The mask keeps byte 3-i and the shift moves it down; for sequence 258
                // (0x00000102) the array becomes {0, 0, 1, 2}.
                array[i] = (byte) ((this.sequence & 255 << (4 - (i + 1)) * 8) >> (4 - (i + 1)) * 8);
            }

            final byte[] array2 = {};
            for (int j = 0, n = 0; j < array2.length; ++j) {
                if (array[n] != 0) {
                    array2[j] = array[n];
                }

                ++n;
                if (n == 4) {
                    n = 0;
                }
            }

            return new com.belvovio.lib.platform.runtime.core.base.lang.conversion.UniqueId(array2).toString();
        }

        // Sequence 0 yields a fixed default name instead of a generated one.
        return StringDecoder.decode(new byte[] {});
    }

    /**
     * Reports through array[0] whether a ContentInfo file name exists; returns that file name,
     * otherwise the ContentType name, otherwise an empty string. writeName uses only the flag.
     */
    private String resolveName(final boolean[] array) {
        final ContentInfo documentInfo = this.getContainer().getContentInfo();
        if (documentInfo == null || com.belvovio.a.c.a.a.e.a.conversion.StringHelper.isNullOrEmpty(documentInfo.getFileName())) {
            array[0] = false;
            final ContentType properties = this.getContainer().getContentType();
            String s;
            if (properties == null || com.belvovio.a.c.a.a.e.a.conversion.StringHelper.isNullOrEmpty(properties.getName())) {
                s = com.belvovio.a.c.a.a.e.a.conversion.StringHelper.EMPTY;
            } else {
                s = properties.getName();
            }

            return s;
        }

        array[0] = true;
        return documentInfo.getFileName();
    }

    /**
     * Same precedence as resolveName without the flag: file name, then ContentType name, then the
     * empty string.
     */
    private String getStoredName() {
        String storedName;
        if (this.getContainer().getContentInfo() == null || com.belvovio.a.c.a.a.e.a.conversion.StringHelper.isNullOrEmpty(this.getContainer().getContentInfo().getFileName())) {
            if (this.getContainer().getContentType() == null
                    || com.belvovio.a.c.a.a.e.a.conversion.StringHelper.isNullOrEmpty(this.getContainer().getContentType().getName())) {
                storedName = com.belvovio.a.c.a.a.e.a.conversion.StringHelper.EMPTY;
            } else {
                storedName = this.getContainer().getContentType().getName();
            }
        } else {
            storedName = this.getContainer().getContentInfo().getFileName();
        }

        return storedName;
    }

    private void writeName(final String value) {
        final boolean[] array = {false};
        this.resolveName(array);
        final boolean b = array[0];
        String s = value;
        // Only non-empty names failing the plain-text check are encoded, with defaultEncoding or
        // the DEFAULT_CODE_PAGE encoding, passing along whether that encoding is Unicode.
        if (!com.belvovio.a.c.a.a.e.a.conversion.StringHelper.isNullOrEmpty(s) && !CharValidator.isPlain(s, true)) {
            com.belvovio.lib.platform.runtime.core.base.lang.text.Encoding encoding = this.defaultEncoding;
            if (encoding == null) {
                encoding = CharsetLookup.forCodePage(CharValidator.DEFAULT_CODE_PAGE);
            }

            final com.belvovio.lib.platform.runtime.core.base.lang.text.Encoding selected = encoding;
            s = CharValidator.encodeWord(value, selected, CharValidator.isUnicode(selected));
        }

        ContentType properties = this.getContainer().getContentType();
        // If a file name already exists it is replaced, and the ContentType name is updated only
        // when one was already set; otherwise the name goes into the ContentType, created if
        // missing, and the override is cleared so getDisplayName shows the new name.
        if (b) {
            this.getContainer().getContentInfo().setFileName(s);
            if (properties != null && !com.belvovio.a.c.a.a.e.a.conversion.StringHelper.isNullOrEmpty(properties.getName())) {
                properties.setName(s);
            }
        } else {
            if (properties == null) {
                this.getContainer().setContentType(new ContentType(StringDecoder.decode(new byte[] {})));
                properties = this.getContainer().getContentType();
            }

            properties.setName(s);
            this.setOverrideName(null);
        }
    }

    /**
     * Ensures a ContentInfo exists, then copies a non-empty display name into an empty file name,
     * so later writeName calls take the file-name branch.
     */
    private void initialize() {
        if (this.getContainer() != null && this.getContainer().getContentInfo() == null) {
            this.getContainer().setContentInfo(new ContentInfo());
        }

        if (!com.belvovio.a.c.a.a.e.a.conversion.StringHelper.isNullOrEmpty(this.getDisplayName()) && this.getContainer() != null
                && com.belvovio.a.c.a.a.e.a.conversion.StringHelper.isNullOrEmpty(this.getContainer().getContentInfo().getFileName())) {
            this.getContainer().getContentInfo().setFileName(this.getDisplayName());
        }

    }

    /**
     * Returns null without a media type; otherwise the base name is a metadata value with double
     * quotes turned into underscores, or a formatted string containing n, and the media type's
     * index in keywordTable picks the suffix. Case 5 ignores the base name, and unlisted types
     * give null.
     */
    final String formatPageName(int n) {
        String s;
        if (this.getContainer() == null || this.getContainer().getContentType() == null
                || com.belvovio.a.c.a.a.e.a.conversion.StringHelper.isNullOrEmpty(this.getContainer().getContentType().getMediaType())) {
            s = null;
        } else {
            String baseName = this.getMetadata().get(StringDecoder.decode(new byte[] {}));
            if (!com.belvovio.a.c.a.a.e.a.conversion.StringHelper.isNullOrEmpty(baseName)) {
                baseName = com.belvovio.a.c.a.a.e.a.conversion.StringHelper.replaceChar(baseName, '\"', '_');
            } else {
                baseName = com.belvovio.a.c.a.a.e.a.conversion.StringHelper.format(StringDecoder.decode(new byte[] {}),
                        new Object[] { n });
            }

            switch (keywordTable.indexOf(com.belvovio.a.c.a.a.e.a.conversion.StringHelper
                    .toLowerInvariant(this.getContainer().getContentType().getMediaType()))) {
                case 0: {
                    s = com.belvovio.a.c.a.a.e.a.conversion.StringHelper.concat(new String[] { baseName,
                            StringDecoder.decode(new byte[] {}) });
                    break;
                }
                case 1: {
                    s = com.belvovio.a.c.a.a.e.a.conversion.StringHelper.concat(new String[] { baseName,
                            StringDecoder.decode(new byte[] {}) });
                    break;
                }
                case 2: {
                    s = com.belvovio.a.c.a.a.e.a.conversion.StringHelper.concat(new String[] { baseName,
                            StringDecoder.decode(new byte[] {}) });
                    break;
                }
                case 3: {
                    s = com.belvovio.a.c.a.a.e.a.conversion.StringHelper.concat(new String[] { baseName,
                            StringDecoder.decode(new byte[] {}) });
                    break;
                }
                case 4: {
                    s = com.belvovio.a.c.a.a.e.a.conversion.StringHelper.concat(new String[] { baseName,
                            StringDecoder.decode(new byte[] {}) });
                    break;
                }
                case 5: {
                    s = StringDecoder.decode(new byte[] {});
                    break;
                }
                case 6: {
                    s = com.belvovio.a.c.a.a.e.a.conversion.StringHelper.append(baseName,
                            StringDecoder.decode(new byte[] {}));
                    break;
                }
                default: {
                    s = null;
                    break;
                }
            }
        }

        return s;
    }
}
