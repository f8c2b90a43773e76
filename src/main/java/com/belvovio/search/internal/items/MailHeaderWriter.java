/*
 * Builds a header block from a mail message and merges it into the message's plain body. When the
 * flags ask for it and a matching attachment is found, it renders a calendar entry or a line
 * collection instead. The constructors choose an ordered list of HeaderPart callbacks, each
 * forwarding to one write method of this writer. writeEntity turns an int bit mask into
 * HeaderOptions, calls findEntities, and takes one of three paths. On the header path,
 * buildHeaders runs every part against one shared buffer between sectionStart and sectionEnd. Each
 * label comes from the properties override first and otherwise from headerFormat combined with its
 * key.
 */
package com.belvovio.search.internal.items;

import com.belvovio.a.c.a.a.e.a.A.S;
import com.belvovio.a.c.a.a.e.a.e.t;
import java.util.Iterator;
import java.util.TimeZone;

class MailHeaderWriter {
    /**
     * Label overrides keyed by HeaderKeys constants. Every label getter reads this first and
     * treats only null as unset. buildPartHeaders also reads ADDRESS_CONTINUATION here directly,
     * and formatBody hands the whole map to MetadataWriter.
     */
    private final com.belvovio.a.c.a.a.e.c.a.c.b properties;

    /**
     * Set only by the HeaderWriterOptions constructor, so it is false when the NameMapper
     * constructor is called directly. While false, writeEntity ends by clearing getRecipients().
     */
    private boolean keepAttachments;

    /**
     * Copied once from the NameMapper, and no method here reassigns it. It is the extra argument
     * that writeEntity, formatBody and formatPart combine with the generated text.
     */
    private String messageId;

    /**
     * Defaults to true and is overwritten only by the HeaderWriterOptions constructor. It picks
     * the branch in writeTimestamp, and its negation goes to the date formatter there.
     */
    private boolean preserveTimeZone = true;
    /**
     * Used only when formatBody builds a MetadataWriter.
     */
    private final int lineLimit;
    /**
     * Fallback used by every label getter except getDefaultLabel. It is also passed to
     * MetadataWriter.
     */
    private final String headerFormat;
    /**
     * buildHeaders writes this before the parts and sectionEnd after them, whether or not any part
     * writes anything.
     */
    private final String sectionStart;
    private final String sectionEnd;
    /**
     * Fallback used only by getDefaultLabel, taken as is rather than combined with headerFormat.
     */
    private final String defaultSender;

    /**
     * Insertion order is output order: buildHeaders walks this list front to back.
     */
    private final com.belvovio.a.c.a.a.e.c.a.a.i<HeaderPart> parts;

    // Indexes 0-8 select header parts by name, 9-12 are matched in buildPartHeaders
    private static final com.belvovio.a.c.a.a.e.a.da.e lookupTable = new com.belvovio.a.c.a.a.e.a.da.e(StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}), "", "", StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}));

    /**
     * Goes through the HeaderWriterOptions constructor, so keepAttachments and preserveTimeZone
     * take that object's default values.
     */
    public MailHeaderWriter() {
        this(new HeaderWriterOptions());
    }

    /**
     * Copies all settings from the mapper, then registers header parts. The mapper's field names
     * are handled in the order given. A name that appears twice adds its part twice, so that
     * header is written twice. A name whose lookup value is not 0 to 8 matches no case and adds
     * nothing.
     */
    MailHeaderWriter(NameMapper nameMapper) {
        this.properties = nameMapper.getProperties();
        this.messageId = nameMapper.getMessageId();
        this.lineLimit = nameMapper.getLineLimit();
        this.headerFormat = nameMapper.getHeaderFormat();
        this.sectionStart = nameMapper.getSectionStart();
        this.sectionEnd = nameMapper.getSectionEnd();
        this.defaultSender = nameMapper.getDefaultSender();
        this.parts = new com.belvovio.a.c.a.a.e.c.a.a.i<HeaderPart>();
        // A non-empty field list replaces the default set entirely. Only the listed parts are
        // written, in the listed order.
        if (nameMapper.getFieldNames().size() > 0) {
            for (final String s : nameMapper.getFieldNames()) {
                // The switch has no default branch, so any other lookup result falls through to
                // the next name silently.
                switch (MailHeaderWriter.lookupTable.a(s)) {
                    case 0: {
                        // Each anonymous part calls back into the enclosing writer. It hands the
                        // write method the result of options.copy(), not the instance it was
                        // given.
                        this.parts.add(new HeaderPart() {
                            @Override
                            public void writeHeader(final MailMessage mailMessage, final t textBuffer, final HeaderOptions options) {
                                MailHeaderWriter.this.writeSender(mailMessage, textBuffer, options.copy());
                            }
                        });
                        continue;
                    }
                    case 1: {
                        this.parts.add(new HeaderPart() {
                            @Override
                            public void writeHeader(final MailMessage mailMessage, final t textBuffer, final HeaderOptions options) {
                                MailHeaderWriter.this.writeTimestamp(mailMessage, textBuffer, options.copy());
                            }
                        });
                        continue;
                    }
                    case 2: {
                        this.parts.add(new HeaderPart() {
                            @Override
                            public void writeHeader(final MailMessage mailMessage, final t textBuffer, final HeaderOptions options) {
                                MailHeaderWriter.this.writeBcc(mailMessage, textBuffer, options.copy());
                            }
                        });
                        continue;
                    }
                    case 3: {
                        this.parts.add(new HeaderPart() {
                            @Override
                            public void writeHeader(final MailMessage mailMessage, final t textBuffer, final HeaderOptions options) {
                                MailHeaderWriter.this.writeCc(mailMessage, textBuffer, options.copy());
                            }
                        });
                        continue;
                    }
                    case 4: {
                        this.parts.add(new HeaderPart() {
                            @Override
                            public void writeHeader(final MailMessage mailMessage, final t textBuffer, final HeaderOptions options) {
                                MailHeaderWriter.this.writeTo(mailMessage, textBuffer, options.copy());
                            }
                        });
                        continue;
                    }
                    case 5: {
                        this.parts.add(new HeaderPart() {
                            @Override
                            public void writeHeader(final MailMessage mailMessage, final t textBuffer, final HeaderOptions options) {
                                MailHeaderWriter.this.writeSubject(mailMessage, textBuffer, options.copy());
                            }
                        });
                        continue;
                    }
                    case 6: {
                        this.parts.add(new HeaderPart() {
                            @Override
                            public void writeHeader(final MailMessage mailMessage, final t textBuffer, final HeaderOptions options) {
                                MailHeaderWriter.this.writeMimeVersion(mailMessage, textBuffer, options.copy());
                            }
                        });
                        continue;
                    }
                    case 7: {
                        this.parts.add(new HeaderPart() {
                            @Override
                            public void writeHeader(final MailMessage mailMessage, final t textBuffer, final HeaderOptions options) {
                                MailHeaderWriter.this.writeFrom(mailMessage, textBuffer, options.copy());
                            }
                        });
                        continue;
                    }
                    case 8: {
                        this.parts.add(new HeaderPart() {
                            @Override
                            public void writeHeader(final MailMessage mailMessage, final t textBuffer, final HeaderOptions options) {
                                MailHeaderWriter.this.writeCategories(mailMessage, textBuffer, options.copy());
                            }
                        });
                        continue;
                    }
                }
            }
        }
        else {
            // The default set registers all nine parts in the same order as cases 0 to 8. It is
            // equivalent to listing every field name in index order.
            this.parts.add(new HeaderPart() {
                @Override
                public void writeHeader(final MailMessage mailMessage, final t textBuffer, final HeaderOptions options) {
                    MailHeaderWriter.this.writeSender(mailMessage, textBuffer, options.copy());
                }
            });
            this.parts.add(new HeaderPart() {
                @Override
                public void writeHeader(final MailMessage mailMessage, final t textBuffer, final HeaderOptions options) {
                    MailHeaderWriter.this.writeTimestamp(mailMessage, textBuffer, options.copy());
                }
            });
            this.parts.add(new HeaderPart() {
                @Override
                public void writeHeader(final MailMessage mailMessage, final t textBuffer, final HeaderOptions options) {
                    MailHeaderWriter.this.writeBcc(mailMessage, textBuffer, options.copy());
                }
            });
            this.parts.add(new HeaderPart() {
                @Override
                public void writeHeader(final MailMessage mailMessage, final t textBuffer, final HeaderOptions options) {
                    MailHeaderWriter.this.writeCc(mailMessage, textBuffer, options.copy());
                }
            });
            this.parts.add(new HeaderPart() {
                @Override
                public void writeHeader(final MailMessage mailMessage, final t textBuffer, final HeaderOptions options) {
                    MailHeaderWriter.this.writeTo(mailMessage, textBuffer, options.copy());
                }
            });
            this.parts.add(new HeaderPart() {
                @Override
                public void writeHeader(final MailMessage mailMessage, final t textBuffer, final HeaderOptions options) {
                    MailHeaderWriter.this.writeSubject(mailMessage, textBuffer, options.copy());
                }
            });
            this.parts.add(new HeaderPart() {
                @Override
                public void writeHeader(final MailMessage mailMessage, final t textBuffer, final HeaderOptions options) {
                    MailHeaderWriter.this.writeMimeVersion(mailMessage, textBuffer, options.copy());
                }
            });
            this.parts.add(new HeaderPart() {
                @Override
                public void writeHeader(final MailMessage mailMessage, final t textBuffer, final HeaderOptions options) {
                    MailHeaderWriter.this.writeFrom(mailMessage, textBuffer, options.copy());
                }
            });
            this.parts.add(new HeaderPart() {
                @Override
                public void writeHeader(final MailMessage mailMessage, final t textBuffer, final HeaderOptions options) {
                    MailHeaderWriter.this.writeCategories(mailMessage, textBuffer, options.copy());
                }
            });
        }
    }

    /**
     * The options object goes through da.b.a with NameMapper.class and is cast, so it must be
     * usable as a NameMapper. Afterwards the two flags that the NameMapper constructor leaves at
     * their defaults are read.
     */
    MailHeaderWriter(final HeaderWriterOptions writerOptions) {
        this((NameMapper) com.belvovio.a.c.a.a.e.a.da.b.a(writerOptions, NameMapper.class));
        this.keepAttachments = writerOptions.isKeepAttachments();
        this.preserveTimeZone = writerOptions.isPreserveTimeZone();
    }

    /**
     * All label getters follow this pattern. An override found in properties wins, even an empty
     * one, because only null triggers the fallback to S.a over headerFormat and the key. In
     * buildPartHeaders this label heads the first line of a split address value.
     */
    public final String getAddressLabel() {
        String value = this.properties.get_Item(HeaderKeys.ADDRESS);
        if (value == null) {
            value = S.a(this.headerFormat, new Object[]{HeaderKeys.ADDRESS});
        }
        return value;
    }

    /**
     * Besides any other use, buildPartHeaders writes the formatted start time under this label.
     */
    public final String getSenderLabel() {
        String value = this.properties.get_Item(HeaderKeys.SENDER);
        if (value == null) {
            value = S.a(this.headerFormat, new Object[]{HeaderKeys.SENDER});
        }
        return value;
    }

    /**
     * buildPartHeaders writes the formatted end time under this label.
     */
    public final String getReplyToLabel() {
        String value = this.properties.get_Item(HeaderKeys.REPLY_TO);
        if (value == null) {
            value = S.a(this.headerFormat, new Object[]{HeaderKeys.REPLY_TO});
        }
        return value;
    }

    /**
     * buildPartHeaders writes the text chosen for status indexes 9 to 12 under this label.
     */
    public final String getContentTypeLabel() {
        String value = this.properties.get_Item(HeaderKeys.CONTENT_TYPE);
        if (value == null) {
            value = S.a(this.headerFormat, new Object[]{HeaderKeys.CONTENT_TYPE});
        }
        return value;
    }

    /**
     * buildPartHeaders writes the recurrence frequency name under this label.
     */
    public final String getContentIdLabel() {
        String value = this.properties.get_Item(HeaderKeys.CONTENT_ID);
        if (value == null) {
            value = S.a(this.headerFormat, new Object[]{HeaderKeys.CONTENT_ID});
        }
        return value;
    }

    /**
     * buildPartHeaders writes the recurrence rule text, with an optional range, under this label.
     */
    public final String getDescriptionLabel() {
        String value = this.properties.get_Item(HeaderKeys.DESCRIPTION);
        if (value == null) {
            value = S.a(this.headerFormat, new Object[]{HeaderKeys.DESCRIPTION});
        }
        return value;
    }

    /**
     * buildPartHeaders writes the organizer line under this label.
     */
    public final String getDispositionLabel() {
        String value = this.properties.get_Item(HeaderKeys.DISPOSITION);
        if (value == null) {
            value = S.a(this.headerFormat, new Object[]{HeaderKeys.DISPOSITION});
        }
        return value;
    }

    /**
     * buildPartHeaders writes the joined list of entries from getPropertyList under this label.
     */
    public final String getKeywordsLabel() {
        String value = this.properties.get_Item(HeaderKeys.KEYWORDS);
        if (value == null) {
            value = S.a(this.headerFormat, new Object[]{HeaderKeys.KEYWORDS});
        }
        return value;
    }

    public final boolean isPreserveTimeZone() {
        return this.preserveTimeZone;
    }

    /**
     * Has no fallback and may be null. Callers branch on S.a(getDateFormat()) to choose between a
     * fixed StringDecoder pattern and this custom pattern.
     */
    public final String getDateFormat() {
        return this.properties.get_Item(HeaderKeys.DATE_FORMAT);
    }

    /**
     * Unlike the other getters, this falls back to defaultSender. buildHeaders fills it with
     * formatSender's result unless the hide-default flag (0x10) is set.
     */
    public final String getDefaultLabel() {
        String value = this.properties.get_Item(HeaderKeys.DEFAULT);
        if (value == null) {
            value = this.defaultSender;
        }
        return value;
    }

    /**
     * Used by writeSender for the same sender text that the default line shows.
     */
    public final String getSenderAddressLabel() {
        String value = this.properties.get_Item(HeaderKeys.SENDER_ADDRESS);
        if (value == null) {
            value = S.a(this.headerFormat, new Object[]{HeaderKeys.SENDER_ADDRESS});
        }
        return value;
    }

    public final String getTimestampLabel() {
        String value = this.properties.get_Item(HeaderKeys.TIMESTAMP);
        if (value == null) {
            value = S.a(this.headerFormat, new Object[]{HeaderKeys.TIMESTAMP});
        }
        return value;
    }

    /**
     * Used by writeBcc, which lists getReplyTo() addresses.
     */
    public final String getBccLabel() {
        String value = this.properties.get_Item("");
        if (value == null) {
            value = S.a(this.headerFormat, new Object[]{""});
        }
        return value;
    }

    /**
     * Used by writeCc.
     */
    public final String getCcLabel() {
        String value = this.properties.get_Item("");
        if (value == null) {
            value = S.a(this.headerFormat, new Object[]{""});
        }
        return value;
    }

    /**
     * Used by writeSubject and also for the calendar summary in buildPartHeaders.
     */
    public final String getSubjectLabel() {
        String value = this.properties.get_Item(HeaderKeys.SUBJECT);
        if (value == null) {
            value = S.a(this.headerFormat, new Object[]{HeaderKeys.SUBJECT});
        }
        return value;
    }

    public final String getCategoriesLabel() {
        String value = this.properties.get_Item(HeaderKeys.CATEGORIES);
        if (value == null) {
            value = S.a(this.headerFormat, new Object[]{HeaderKeys.CATEGORIES});
        }
        return value;
    }

    /**
     * Used by writeMimeVersion, which writes the text of getRecipients().
     */
    public final String getMimeVersionLabel() {
        String value = this.properties.get_Item(HeaderKeys.MIME_VERSION);
        if (value == null) {
            value = S.a(this.headerFormat, new Object[]{HeaderKeys.MIME_VERSION});
        }
        return value;
    }

    public final String getToLabel() {
        String value = this.properties.get_Item(HeaderKeys.TO);
        if (value == null) {
            value = S.a(this.headerFormat, new Object[]{HeaderKeys.TO});
        }
        return value;
    }

    public final String getMessageId() {
        return this.messageId;
    }

    public final String getFromLabel() {
        String value = this.properties.get_Item(HeaderKeys.FROM);
        if (value == null) {
            value = S.a(this.headerFormat, new Object[]{HeaderKeys.FROM});
        }
        return value;
    }

    /**
     * Public entry point. n is a bit mask that writeEntity decodes.
     */
    public final void write(final MailMessage mailMessage, final int n) {
        this.writeEntity(mailMessage, n);
    }

    /**
     * Returns S.a for null. Otherwise it picks getDisplayName(), or toString() when
     * S.a(getDisplayName()) holds, and passes the combined text through TextEncoder.encode.
     */
    static String formatAddress(final FileLocation fileLocation) {
        if (fileLocation == null) {
            return S.a;
        }
        final String start = S.a;
        final String text = !S.a(fileLocation.getDisplayName()) ? S.a(start, fileLocation.getDisplayName()) : S.a(start, fileLocation.toString());
        return TextEncoder.encode(text);
    }

    /**
     * withName decides between format(S.a) and toString(). Callers pass options.isFormattedNames()
     * here, not the full-address flags that led them to call this method.
     */
    static String formatAddressWithName(final FileLocation fileLocation, final boolean withName) {
        if (fileLocation == null) {
            return S.a;
        }
        final String start = S.a;
        final String text = S.a(start, withName ? fileLocation.format(S.a) : fileLocation.toString());
        return TextEncoder.encode(text);
    }

    /**
     * Used when full addresses were requested. It appends each FileLocation object itself and
     * returns S.a for a null or empty collection. The initial capacity of 50 only sizes the
     * buffer.
     */
    static String formatAddressList(final DocumentUri collection) {
        if (collection == null || collection.size() == 0) {
            return S.a;
        }
        final t textBuffer = new t(50);
        for (final FileLocation fileLocation : collection) {
            textBuffer.f(StringDecoder.decode(new byte[]{}), fileLocation);
        }
        // drop the trailing separator
        if (textBuffer.b() > 0) {
            // The arguments are b() minus 2 and a count of 2. With b() at 12, the call is sG(10,
            // 2).
            textBuffer.sG(textBuffer.b() - 2, 2);
        }
        return TextEncoder.encode(textBuffer.toString());
    }

    /**
     * Same trimming as formatAddressList. It appends the display name, or toString() when the
     * display name is flagged by S.a, instead of the object. Used when neither full-address flag
     * applies.
     */
    static String formatAddressListRaw(final DocumentUri collection) {
        if (collection == null || collection.size() == 0) {
            return S.a;
        }
        final t textBuffer = new t(50);
        for (final FileLocation fileLocation : collection) {
            textBuffer.f(StringDecoder.decode(new byte[]{}), !S.a(fileLocation.getDisplayName()) ? fileLocation.getDisplayName() : fileLocation.toString());
        }
        if (textBuffer.b() > 0) {
            textBuffer.sG(textBuffer.b() - 2, 2);
        }
        return TextEncoder.encode(textBuffer.toString());
    }

    /**
     * Decodes the mask as 0x4 all full addresses, 0x20 reply-to, 0x40 sender, 0x80 Cc, 0x100 To,
     * 0x10 hide the default line, 0x1000 formatted names, 0x200 calendar path, 0x800 lines path
     * and 0x400 skip the encoding prefix. For n = 0x204, 0x204 & 0x4 is 0x4 and 0x204 & 0x200 is
     * 0x200, so full addresses are on and a found calendar is rendered.
     */
    final void writeEntity(final MailMessage mailMessage, final int n) {
        ArgumentCheck.notNull(mailMessage, StringDecoder.decode(new byte[]{}));
        final HeaderOptions options = new HeaderOptions();
        options.setFullAddresses((n & 0x4) == 0x4);
        options.setFullReplyToAddresses((n & 0x20) == 0x20);
        options.setFullSenderAddress((n & 0x40) == 0x40);
        options.setFullCcAddresses((n & 0x80) == 0x80);
        options.setFullToAddresses((n & 0x100) == 0x100);
        options.setHideDefaultHeader((n & 0x10) == 0x10);
        options.setFormattedNames((n & 0x1000) == 0x1000);
        final boolean renderCalendar = (n & 0x200) == 0x200;
        final boolean renderLines = (n & 0x800) == 0x800;
        final boolean skipEncodingPrefix = (n & 0x400) == 0x400;
        // One-element arrays act as out parameters that findEntities fills.
        final CalendarObject[] calendars = { null };
        final LineCollection[] lineSets = { null };
        findEntities(mailMessage, calendars, lineSets);
        final CalendarObject calendar = calendars[0];
        final LineCollection lines = lineSets[0];
        // The calendar path wins over the lines path when both apply. The body changes only when
        // formatPart's result is not flagged by S.a. If the calendar flag is set but no calendar
        // was found, the lines path and then the header path are tried.
        if (calendar != null && renderCalendar) {
            final String partPlainBody = this.formatPart(calendar, mailMessage.getPlainBody(), mailMessage.getBodyEncoding());
            if (!S.a(partPlainBody)) {
                mailMessage.setPlainBody(partPlainBody);
            }
        }
        else if (lines != null && lines.size() > 0 && renderLines) {
            // The lines path replaces the body encoding and the body itself. It builds no header
            // block, so the mask's address flags have no effect here.
            mailMessage.setBodyEncoding(com.belvovio.a.c.a.a.e.a.e.l.beR());
            mailMessage.setPlainBody(this.formatBody(lines));
        }
        else {
            final t headers = this.buildHeaders(mailMessage, options.copy());
            // The extra StringDecoder text is appended only when b() is positive, so an empty
            // header buffer gets nothing added.
            if (headers.b() > 0) {
                headers.pw(StringDecoder.decode(new byte[]{}));
            }
            // Null stays null, an encoding equal to l.beM() becomes l.beR(), and any other
            // encoding is kept. formatPart applies the same mapping.
            final com.belvovio.a.c.a.a.e.a.e.l encoding = (mailMessage.getBodyEncoding() == null) ? null : (CompareHelper.areEqual(mailMessage.getBodyEncoding(), com.belvovio.a.c.a.a.e.a.e.l.beM()) ? com.belvovio.a.c.a.a.e.a.e.l.beR() : mailMessage.getBodyEncoding());
            String encodingPrefix = S.a;
            // A failure while computing the prefix is swallowed and leaves the prefix at S.a. The
            // header write still goes ahead.
            if (!skipEncodingPrefix && encoding != null) {
                try {
                    encodingPrefix = encoding.a(encoding.c());
                }
                catch (Exception ex) {}
            }
            // When S.a(mailMessage.body) holds, the body is rebuilt from messageId, the headers
            // and the prefix. basePath is converted with the normalized encoding if there is one
            // and appended to the headers first.
            if (S.a(mailMessage.body)) {
                if (mailMessage.basePath != null) {
                    headers.pw((encoding != null) ? TextCodec.convertWithEncoding(mailMessage.basePath, encoding) : TextCodec.convert(mailMessage.basePath));
                }
                mailMessage.setPlainBody(S.a(StringDecoder.decode(new byte[]{}), new Object[] { this.getMessageId(), headers.toString(), encodingPrefix }));
            }
            else {
                // Only an index above 0 splits the body. A match at position 0 or none leaves
                // prefix null, so nothing extra is inserted before the headers.
                final int index = S.i(mailMessage.getPlainBody(), StringDecoder.decode(new byte[]{}), CompareHelper.comparisonType());
                String prefix = null;
                if (index > 0) {
                    prefix = S.b(mailMessage.getPlainBody(), 0, index);
                    mailMessage.setPlainBody(S.a(mailMessage.getPlainBody(), 0, index));
                }
                final HtmlInserter inserter = new HtmlInserter();
                inserter.setHtml(mailMessage.getPlainBody());
                if (!S.a(prefix)) {
                    inserter.setHtml(inserter.insert(prefix));
                }
                // The header text is inserted through HtmlInserter, then combineAddress merges in
                // the message id, and the encoding prefix goes in last.
                mailMessage.setPlainBody(S.a(combineAddress(inserter.insert(S.a(StringDecoder.decode(new byte[]{}), new Object[] { headers.toString() })), this.getMessageId()), 0, encodingPrefix));
            }
        }
        // Runs after every one of the three paths.
        if (!this.keepAttachments) {
            mailMessage.getRecipients().clear();
        }
    }

    /**
     * Both outputs are reset to null first, so a message with no matching attachments yields two
     * nulls. Every attachment is scanned, and a later match overwrites an earlier one, so the last
     * matching attachment wins. Each stream is moved back to position 0 before parsing, because an
     * earlier reader may have left it elsewhere.
     */
    static void findEntities(final MailMessage mailMessage, final CalendarObject[] calendars, final LineCollection[] lineSets) {
        calendars[0] = null;
        lineSets[0] = null;
        for (final AttachmentItem attachmentItem : mailMessage.getAttachments()) {
            if (StringDecoder.decode(new byte[]{}).equals(attachmentItem.getContentType().getMediaType())) {
                if (attachmentItem.getContentStream().getPosition() != 0L) {
                    attachmentItem.getContentStream().seek(0L, 0);
                }
                calendars[0] = CalendarObject.parse(attachmentItem.getContentStream());
            }
            if (!StringDecoder.decode(new byte[]{}).equals(attachmentItem.getContentType().getMediaType())) {
                continue;
            }
            if (attachmentItem.getContentStream().getPosition() != 0L) {
                attachmentItem.getContentStream().seek(0L, 0);
            }
            lineSets[0] = LineFileHelper.readLinesWithEncoding(attachmentItem.getContentStream(), com.belvovio.a.c.a.a.e.a.e.l.beR());
        }
    }

    /**
     * Returns s unchanged when the StringDecoder marker is absent, or when the tag found after it
     * fails S.i(tag, "'"). Only the first tag found this way is examined. combineAddress calls it
     * on every string before inserting the id.
     */
    private static String extractAddress(final String s) {
        if (!StringUtil.contains(s, StringDecoder.decode(new byte[]{}))) {
            return s;
        }
        final int start = S.i(s, StringDecoder.decode(new byte[]{}), (short)5);
        final String tag = S.b(s, start, S.a(s, ">", start) - start);
        if (!S.i(tag, "'")) {
            return s;
        }
        // switch single quotes to double quotes inside the tag
        return S.a(s, tag, S.a(tag, "'", "\""));
    }

    /**
     * Returns a buffer with initial capacity 1024. It holds the optional default line, then
     * sectionStart, then whatever each registered part writes in list order, then sectionEnd.
     * Every part receives a fresh options.copy().
     */
    final t buildHeaders(final MailMessage mailMessage, final HeaderOptions options) {
        final t textBuffer = new t(1024);
        if (!options.isHideDefaultHeader()) {
            textBuffer.pw(S.a(this.getDefaultLabel(), new Object[] { this.formatSender(mailMessage, options.copy()) }));
        }
        textBuffer.pw(this.sectionStart);
        final Iterator<HeaderPart> iterator = this.parts.iterator();
        while (iterator.hasNext()) {
            iterator.next().writeHeader(mailMessage, textBuffer, options.copy());
        }
        textBuffer.pw(this.sectionEnd);
        return textBuffer;
    }

    /**
     * Uses getPriority() as the main location and getDeliveryProperties() as a second one. The
     * second is appended only when the main one is present and their display names or addresses
     * differ per S.a(..., true). If both match, only the main text is returned. If the main one is
     * missing or its toString() is flagged by S.a, the second is formatted alone, and S.a is
     * returned when both are missing.
     */
    private String formatSender(final MailMessage mailMessage, final HeaderOptions options) {
        final FileLocation priority = mailMessage.getPriority();
        final FileLocation deliveryProperties = mailMessage.getDeliveryProperties();
        if (priority != null && !S.a(priority.toString())) {
            final boolean withName = options.isFullAddresses() || options.isFullSenderAddress() || (priority.hasDisplayName() && options.isFormattedNames());
            final String s = withName ? formatAddressWithName(priority, options.isFormattedNames()) : formatAddress(priority);
            if (deliveryProperties != null && (S.a(mailMessage.getDeliveryProperties().getDisplayName(), mailMessage.getPriority().getDisplayName(), true) != 0 || S.a(mailMessage.getDeliveryProperties().getAddress(), mailMessage.getPriority().getAddress(), true) != 0)) {
                // The rule here differs from the main location's rule. hasDisplayName() alone or
                // isFormattedNames() alone is enough, while the main location needs both together.
                final boolean otherWithName = options.isFullAddresses() || options.isFullSenderAddress() || deliveryProperties.hasDisplayName() || options.isFormattedNames();
                final String s2 = otherWithName ? formatAddressWithName(deliveryProperties, options.isFormattedNames()) : formatAddress(deliveryProperties);
                return S.a(StringDecoder.decode(new byte[]{}), new Object[] { s, s2 });
            }
            return s;
        }
        else {
            if (deliveryProperties == null || S.a(deliveryProperties.toString())) {
                return S.a;
            }
            final boolean withName = options.isFullAddresses() || options.isFullSenderAddress() || (deliveryProperties.hasDisplayName() && options.isFormattedNames());
            return withName ? formatAddressWithName(deliveryProperties, options.isFormattedNames()) : formatAddress(deliveryProperties);
        }
    }

    /**
     * Reads the property stored under TypeTable.nameOf(11) first and falls back to nameOf(47). At
     * most one line is written, and nothing is written if neither key is present. The options are
     * ignored.
     */
    private void writeFrom(final MailMessage mailMessage, final t textBuffer, final HeaderOptions options) {
        if (mailMessage.getPropertyStore().containsKey(TypeTable.nameOf(11))) {
            textBuffer.f(this.getFromLabel(), mailMessage.getPropertyStore().get(TypeTable.nameOf(11)));
        }
        else if (mailMessage.getPropertyStore().containsKey(TypeTable.nameOf(47))) {
            textBuffer.f(this.getFromLabel(), mailMessage.getPropertyStore().get(TypeTable.nameOf(47)));
        }
    }

    /**
     * Writes nothing when getRecipients() is empty. The text is TextEncoder-encoded before it is
     * combined with the label.
     */
    final void writeMimeVersion(final MailMessage mailMessage, final t textBuffer, final HeaderOptions options) {
        if (mailMessage.getRecipients().size() > 0) {
            textBuffer.pw(S.a(this.getMimeVersionLabel(), new Object[] { TextEncoder.encode(mailMessage.getRecipients().toText()) }));
        }
    }

    /**
     * Appends each key not flagged by S.a followed by ';' and then removes the final character.
     * Keys {"a", "b"} give "a;b;" and then "a;b". A null or zero-length array writes no line.
     */
    final void writeCategories(final MailMessage mailMessage, final t textBuffer, final HeaderOptions options) {
        if (mailMessage.getSubjectKeys() != null && mailMessage.getSubjectKeys().length > 0) {
            String s = S.a;
            for (final String str : mailMessage.getSubjectKeys()) {
                if (!S.a(str)) {
                    s = S.a(s, S.a(new String[] { str, ";" }));
                }
            }
            // drop the trailing ';'
            if (s.length() > 0) {
                s = S.a(s, s.length() - 1, 1);
            }
            textBuffer.pw(S.a(this.getCategoriesLabel(), new Object[] { TextEncoder.encode(s) }));
        }
    }

    /**
     * Skipped when S.a flags the subject. Otherwise the subject is encoded and then passed through
     * S.b before it is combined with the label.
     */
    final void writeSubject(final MailMessage mailMessage, final t textBuffer, final HeaderOptions options) {
        if (!S.a(mailMessage.getSubject())) {
            textBuffer.pw(S.a(this.getSubjectLabel(), new Object[] { S.b(TextEncoder.encode(mailMessage.getSubject())) }));
        }
    }

    /**
     * The full form is used when either 0x4 or 0x100 was set in the mask. A null or empty To list
     * writes nothing.
     */
    final void writeTo(final MailMessage mailMessage, final t textBuffer, final HeaderOptions options) {
        if (mailMessage.getTo() != null && mailMessage.getTo().size() > 0) {
            textBuffer.pw(S.a(this.getToLabel(), new Object[] { (options.isFullAddresses() || options.isFullToAddresses()) ? formatAddressList(mailMessage.getTo()) : formatAddressListRaw(mailMessage.getTo()) }));
        }
    }

    /**
     * The full form is used when either 0x4 or 0x80 was set in the mask.
     */
    final void writeCc(final MailMessage mailMessage, final t textBuffer, final HeaderOptions options) {
        if (mailMessage.getCc() != null && mailMessage.getCc().size() > 0) {
            textBuffer.pw(S.a(this.getCcLabel(), new Object[] { (options.isFullAddresses() || options.isFullCcAddresses()) ? formatAddressList(mailMessage.getCc()) : formatAddressListRaw(mailMessage.getCc()) }));
        }
    }

    /**
     * Writes getReplyTo() under the Bcc label. The full form is chosen by 0x4 or the reply-to flag
     * 0x20.
     */
    final void writeBcc(final MailMessage mailMessage, final t textBuffer, final HeaderOptions options) {
        if (mailMessage.getReplyTo() != null && mailMessage.getReplyTo().size() > 0) {
            textBuffer.pw(S.a(this.getBccLabel(), new Object[] { (options.isFullAddresses() || options.isFullReplyToAddresses()) ? formatAddressList(mailMessage.getReplyTo()) : formatAddressListRaw(mailMessage.getReplyTo()) }));
        }
    }

    /**
     * Writes only when i.a(getMessageId(), Rbk) holds. With preserveTimeZone on, the date keeps
     * the message's own offset from getDateInfo(), and a stored nameOf(9) property is preferred
     * over date.toString(). With it off, the offset comes from TimeZone.getDefault() for that
     * date. A non-empty getDateFormat() overrides both plain texts, and the formatter receives
     * !preserveTimeZone.
     */
    final void writeTimestamp(final MailMessage mailMessage, final t textBuffer, final HeaderOptions options) {
        if (com.belvovio.a.c.a.a.e.c.i.a(mailMessage.getMessageId(), com.belvovio.a.c.a.a.e.c.i.Rbk)) {
            String s = null;
            final com.belvovio.a.c.a.a.e.c.j dateWithOffset;
            if (this.isPreserveTimeZone()) {
                final com.belvovio.a.c.a.a.e.c.i date = mailMessage.getMessageId().yAs();
                if (mailMessage.getMessageId().yAf() != 0L) {
                    mailMessage.getMessageId().yAr().Ii(mailMessage.getDateInfo().yAi()).x(date);
                    com.belvovio.a.c.a.a.e.c.i.a(date.yAs(), 0L).x(date);
                }
                if (S.a(this.getDateFormat())) {
                    final String storedDate = mailMessage.getPropertyStore().get(TypeTable.nameOf(9));
                    s = ((storedDate == null) ? date.toString() : storedDate);
                }
                dateWithOffset = new com.belvovio.a.c.a.a.e.c.j(date, mailMessage.getDateInfo());
            }
            else {
                final com.belvovio.a.c.a.a.e.c.i date = ((mailMessage.getMessageId().yAf() == 1L) ? mailMessage.getMessageId().yAn() : mailMessage.getMessageId()).yAs();
                if (S.a(this.getDateFormat())) {
                    s = date.toString();
                }
                dateWithOffset = new com.belvovio.a.c.a.a.e.c.j(date, com.belvovio.a.c.a.a.e.a.A.T.a(TimeZone.getDefault(), date.yAs()).yAP());
            }
            textBuffer.pw((!S.a(this.getDateFormat())) ? S.a(this.getTimestampLabel(), new Object[] { com.belvovio.a.c.a.a.e.a.dc.a_2.a(dateWithOffset, this.getDateFormat(), !this.isPreserveTimeZone()) }) : S.a(this.getTimestampLabel(), new Object[] { s }));
        }
    }

    /**
     * Computes the same text as the default line in buildHeaders and writes it under the sender
     * address label. Nothing is written when S.a flags the text.
     */
    final void writeSender(final MailMessage mailMessage, final t textBuffer, final HeaderOptions options) {
        final String formatSender = this.formatSender(mailMessage, options.copy());
        if (!S.a(formatSender)) {
            textBuffer.pw(S.a(this.getSenderAddressLabel(), new Object[] { formatSender }));
        }
    }

    /**
     * Builds a MetadataWriter from this writer's properties, headerFormat, section markers and
     * lineLimit. The rendered text is combined with messageId through a StringDecoder pattern.
     */
    final String formatBody(final LineCollection lineCollection) {
        final String render = new MetadataWriter(this.properties, this.headerFormat, this.sectionStart, this.sectionEnd, this.lineLimit).render(lineCollection);
        return S.a(StringDecoder.decode(new byte[]{}), new Object[] { this.getMessageId(), render });
    }

    /**
     * Returns S.a when the calendar has no ComponentBlock.ENTRY component. Otherwise the body text
     * comes from the HTML description first, then from the plain description converted with the
     * normalized encoding, then from s. The entry's part headers are inserted into that text, and
     * combineAddress adds messageId.
     */
    final String formatPart(final CalendarObject calendarObject, final String s, final com.belvovio.a.c.a.a.e.a.e.l encoding) {
        String result = S.a;
        final ExceptionEntry exceptionEntry = (ExceptionEntry) calendarObject.getComponent(ComponentBlock.ENTRY);
        if (exceptionEntry != null) {
            final t partHeaders = this.buildPartHeaders(exceptionEntry);
            final FilterBase htmlDescription = exceptionEntry.getProperty(FilterBase.HTML_DESCRIPTION);
            final FilterBase description = exceptionEntry.getProperty(FilterBase.DESCRIPTION);
            String text = S.a;
            if (htmlDescription != null && !S.a(htmlDescription.getValue())) {
                text = S.a(htmlDescription.getValue(), StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}));
            }
            else if (description != null && !S.a(description.getValue())) {
                text = ((encoding != null) ? TextCodec.convertWithEncoding(S.a(description.getValue(), StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{})), CompareHelper.areEqual(encoding, com.belvovio.a.c.a.a.e.a.e.l.beM()) ? com.belvovio.a.c.a.a.e.a.e.l.beR() : encoding) : TextCodec.convert(description.getValue()));
            }
            else if (!S.a(s)) {
                text = s;
            }
            final HtmlInserter inserter = new HtmlInserter();
            inserter.setHtml(text);
            result = combineAddress(inserter.insert(partHeaders.toString()), this.getMessageId());
        }
        return result;
    }

    /**
     * Writes sections in a fixed order, each closed with the same StringDecoder text. First come
     * summary and address lines, then start, end and status. Then come the recurrence lines, and
     * finally the organizer and the other entries. Any property that is missing or flagged by S.a
     * simply skips its line.
     */
    private t buildPartHeaders(final ExceptionEntry exceptionEntry) {
        final t textBuffer = new t(1024);
        if (exceptionEntry.getSummary() != null && !S.a(exceptionEntry.getSummary().getValue())) {
            textBuffer.f(this.getSubjectLabel(), exceptionEntry.getSummary().getValue());
        }
        if (exceptionEntry.getAddress() != null && !S.a(exceptionEntry.getAddress().getValue())) {
            // The first split piece is written under the address label. Every later piece uses the
            // ADDRESS_CONTINUATION override, or a StringDecoder default when none is set.
            final String[] lines = S.a(exceptionEntry.getAddress().getValue(), new String[] { StringDecoder.decode(new byte[]{}) }, 0);
            for (int i = 0; i < lines.length; ++i) {
                if (i == 0) {
                    textBuffer.f(this.getAddressLabel(), lines[i]);
                }
                else {
                    String s = this.properties.get_Item(HeaderKeys.ADDRESS_CONTINUATION);
                    if (s == null) {
                        s = StringDecoder.decode(new byte[]{});
                    }
                    textBuffer.f(s, lines[i]);
                }
            }
        }
        textBuffer.pw(StringDecoder.decode(new byte[]{}));
        // Both dates start from Rbk.yAs(), and value.x is the only step that touches them. The
        // recurrence section later tests both against Rbk with i.h, so a range is added only when
        // a start and an end were both seen.
        final com.belvovio.a.c.a.a.e.c.i startDate = com.belvovio.a.c.a.a.e.c.i.Rbk.yAs();
        final com.belvovio.a.c.a.a.e.c.i endDate = com.belvovio.a.c.a.a.e.c.i.Rbk.yAs();
        final StartTimeProperty startTime = exceptionEntry.getStartTime();
        if (startTime != null && com.belvovio.a.c.a.a.e.c.i.h(startTime.getDate().getDateTime(), com.belvovio.a.c.a.a.e.c.i.Rbk)) {
            final com.belvovio.a.c.a.a.e.c.i value;
            // A date-only value goes through i.a(..., 1L).yAn(). A timed value is used as is.
            if (startTime.isDateOnly()) {
                value = com.belvovio.a.c.a.a.e.c.i.a(startTime.getDate().getDateTime().yAs(), 1L).yAn();
            }
            else {
                value = startTime.getDate().getDateTime();
            }
            value.x(startDate);
            // With no custom date format, a fixed StringDecoder pattern and dg.b.ytI() are used.
            // Otherwise the custom pattern is used, with true passed to the formatter.
            final String s2 = S.a(this.getDateFormat()) ? startDate.u(StringDecoder.decode(new byte[]{}), com.belvovio.a.c.a.a.e.a.dg.b.ytI()) : com.belvovio.a.c.a.a.e.a.dc.a_2.a(startDate, this.getDateFormat(), true);
            textBuffer.f(this.getSenderLabel(), s2);
        }
        final EndTimeProperty endTime = (EndTimeProperty) exceptionEntry.getProperty(FilterBase.END);
        if (endTime != null && com.belvovio.a.c.a.a.e.c.i.h(endTime.getDate().getDateTime(), com.belvovio.a.c.a.a.e.c.i.Rbk)) {
            final com.belvovio.a.c.a.a.e.c.i value;
            if (endTime.isDateOnly()) {
                value = com.belvovio.a.c.a.a.e.c.i.a(endTime.getDate().getDateTime().yAs(), 1L).yAn();
            }
            else {
                value = endTime.getDate().getDateTime();
            }
            value.x(endDate);
            final String s3 = S.a(this.getDateFormat()) ? endDate.u(StringDecoder.decode(new byte[]{}), com.belvovio.a.c.a.a.e.a.dg.b.ytI()) : com.belvovio.a.c.a.a.e.a.dc.a_2.a(endDate, this.getDateFormat(), true);
            textBuffer.f(this.getReplyToLabel(), s3);
        }
        final FilterBase statusProperty = exceptionEntry.getProperty(FilterBase.STATUS);
        if (statusProperty != null && !S.a(statusProperty.getValue())) {
            String s4 = S.a;
            // S.h of the status value is matched against lookupTable. Any result outside 9 to 12
            // leaves s4 at S.a, and the check below then writes nothing.
            switch (MailHeaderWriter.lookupTable.a(S.h(statusProperty.getValue()))) {
                case 9: {
                    s4 = StringDecoder.decode(new byte[]{});
                    break;
                }
                case 10: {
                    s4 = StringDecoder.decode(new byte[]{});
                    break;
                }
                case 11: {
                    s4 = StringDecoder.decode(new byte[]{});
                    break;
                }
                case 12: {
                    s4 = StringDecoder.decode(new byte[]{});
                    break;
                }
            }
            if (!S.a(s4)) {
                textBuffer.f(this.getContentTypeLabel(), s4);
            }
        }
        textBuffer.pw(StringDecoder.decode(new byte[]{}));
        // Cast through da.b.a to FilterFieldBuilder. A null result skips the whole recurrence
        // block.
        final FilterFieldBuilder ruleField = com.belvovio.a.c.a.a.e.a.da.b.a(exceptionEntry.getProperty(StringDecoder.decode(new byte[]{})), FilterFieldBuilder.class);
        if (ruleField != null) {
            // The rule is parsed from getRuleText() wrapped in a StringDecoder pattern. A null
            // parse writes neither the frequency nor the rule.
            final RecurrenceRule rule = RecurrenceRule.parse(S.a(StringDecoder.decode(new byte[]{}), new Object[] { ruleField.getRuleText() }));
            if (rule != null) {
                textBuffer.f(this.getContentIdLabel(), com.belvovio.a.c.a.a.e.c.m.toString(RecurrenceFrequency.class, rule.getFrequency()));
                String s5 = rule.toRuleString();
                // The range is appended after the rule text passes through S.e, and only when both
                // dates were set earlier in this method.
                if (com.belvovio.a.c.a.a.e.c.i.h(startDate, com.belvovio.a.c.a.a.e.c.i.Rbk) && com.belvovio.a.c.a.a.e.c.i.h(endDate, com.belvovio.a.c.a.a.e.c.i.Rbk)) {
                    final String range = S.a(StringDecoder.decode(new byte[]{}), new Object[] { startDate.yAq(), endDate.yAq() });
                    final String[] array = new String[2];
                    array[0] = S.e(s5, new char[] {});
                    array[1] = range;
                    s5 = S.a(array);
                }
                textBuffer.f(this.getDescriptionLabel(), s5);
            }
        }
        textBuffer.pw(StringDecoder.decode(new byte[]{}));
        String s6 = null;
        // The organizer text is the named parameter, the address-derived value, or both combined
        // with the address appended after the name. The line is written whenever an organizer
        // exists.
        if (exceptionEntry.getOrganizer() != null) {
            final NamedValue nameValue = exceptionEntry.getOrganizer().getParameter("");
            if (nameValue != null && !S.a(nameValue.getValue())) {
                s6 = nameValue.getValue();
            }
            final String address = S.a(exceptionEntry.getOrganizer().getValue(), StringDecoder.decode(new byte[]{}), S.a);
            if (!S.a(address)) {
                if (S.a(s6)) {
                    s6 = address;
                }
                else {
                    s6 = S.a(s6, S.a(StringDecoder.decode(new byte[]{}), new Object[] { address }));
                }
            }
            textBuffer.f(this.getDispositionLabel(), s6);
        }
        // Each entry is built the same way as the organizer text. Entries are concatenated into
        // str in iteration order. The joined text passes through S.e before it is written, and no
        // line is written when S.a flags str.
        final Iterable<FilterBase> entries = exceptionEntry.getPropertyList(StringDecoder.decode(new byte[]{}));
        if (entries != null) {
            String str = null;
            for (final FilterBase filterBase : entries) {
                final NamedProperty namedProperty = (NamedProperty) filterBase;
                String entry = null;
                final NamedValue entryName = namedProperty.getParameter("");
                if (entryName != null && !S.a(entryName.getValue())) {
                    entry = entryName.getValue();
                }
                final String entryAddress = S.a(namedProperty.getValue(), StringDecoder.decode(new byte[]{}), S.a);
                if (!S.a(entryAddress)) {
                    if (S.a(entry)) {
                        entry = entryAddress;
                    }
                    else {
                        entry = S.a(entry, S.a(StringDecoder.decode(new byte[]{}), new Object[] { entryAddress }));
                    }
                }
                // skip the entry already written above
                if (!S.a(s6)) {
                    if (S.i(entry, s6)) {
                        continue;
                    }
                }
                // A second skip rule drops an entry whose named parameter equals a fixed
                // StringDecoder value.
                final NamedValue filterValue = namedProperty.getParameter(StringDecoder.decode(new byte[]{}));
                if (filterValue != null) {
                    if (StringDecoder.decode(new byte[]{}).equals(filterValue.getValue())) {
                        continue;
                    }
                }
                str = S.a(str, S.a(StringDecoder.decode(new byte[]{}), new Object[] { entry }));
            }
            if (!S.a(str)) {
                textBuffer.f(this.getKeywordsLabel(), S.e(str, new char[] {}));
            }
        }
        textBuffer.pw(StringDecoder.decode(new byte[]{}));
        return textBuffer;
    }

    /**
     * Returns the extractAddress result alone when S.a flags s2. Otherwise s2 is inserted at the
     * first marker found at a positive index. Failing that, it goes 6 characters past the second
     * marker. Failing both, it is placed ahead of the text. A match at index 0 counts as not found
     * for both markers.
     */
    static String combineAddress(final String s, final String s2) {
        final String extractAddress = extractAddress(s);
        if (S.a(s2)) {
            return extractAddress;
        }
        final int i = S.i(extractAddress, StringDecoder.decode(new byte[]{}), CompareHelper.comparisonType());
        if (i > 0) {
            return S.a(extractAddress, i, s2);
        }
        final int j = S.i(extractAddress, StringDecoder.decode(new byte[]{}), CompareHelper.comparisonType());
        if (j > 0) {
            return S.a(extractAddress, j + 6, S.a(StringDecoder.decode(new byte[]{}), new Object[] { s2 }));
        }
        return S.a(StringDecoder.decode(new byte[]{}), new Object[] { s2, extractAddress });
    }

    /**
     * Inner, not static, so each instance calls back into the enclosing writer's methods and
     * labels. Instances are created only in the constructor, one per registered header.
     */
    abstract class HeaderPart extends com.belvovio.a.c.a.a.e.c.v
    {
        public abstract void writeHeader(final MailMessage mailMessage, final t textBuffer, final HeaderOptions options);
    }
}
