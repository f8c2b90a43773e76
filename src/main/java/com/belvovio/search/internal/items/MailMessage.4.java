/*
 * Builds and edits a parsed mail message: body text with an HTML flag, encodings, flags, keywords,
 * lists of attachments, recipients and header fields, and an optional raw content stream.
 * initFromSource is the entry point for a multipart reader: it builds the header set, reads the
 * parts and then settles the message encoding, while loadParts routes each part by media type into
 * attachments, recipients, nested multiparts or body readers. cloneMessage produces a
 * MailMessageCopy from the current fields and per-item copies. rewriteInlineLinks, flushItems,
 * initializeDefaults and reset2 rewrite or clear that state after loading.
 */
package com.belvovio.search.internal.items;

import com.belvovio.runtime.core.Disposable;
import com.belvovio.runtime.core.collections.generic.GenericEnumerable;
import com.belvovio.runtime.core.collections.generic.ObjectList;
import com.belvovio.runtime.core.exceptions.ArgumentNullException;
import com.belvovio.runtime.core.io.MemoryStream;
import com.belvovio.runtime.core.io.Stream;
import com.belvovio.a.c.a.a.e.a.conversion.LineSeparator;
import com.belvovio.a.c.a.a.e.a.conversion.StringHelper;
import com.belvovio.runtime.system.lang.NumberFormatter;
import com.belvovio.runtime.system.regex.ParseResult;
import com.belvovio.runtime.system.regex.PatternMatcher;
import com.belvovio.runtime.system.text.Encoding;
import java.io.Closeable;

public class MailMessage extends BaseParser implements GenericEnumerable<MailMessage>, Disposable, Closeable {
    /**
     * Held as Object but always created as a ReadContext; initializeDefaults casts it back to read
     * its status and data.
     */
    private Object storage = new ReadContext();
    AttachmentList attachments = new AttachmentList();
    RecipientList recipients = new RecipientList();
    HeaderList headers = new HeaderList();
    String basePath;
    String body;
    Encoding bodyEncoding;
    boolean bodyHtml;
    boolean disposed;
    HeaderSet header;
    private String[] boundaries;
    /**
     * Copied by cloneMessage and set back to 0 by reset2.
     */
    int flags = 0;
    Encoding culture;
    private AttachmentItem bodyDocument;
    boolean isFlagged;
    ObjectList<String> keywords = new ObjectList<>();
    /**
     * cloneMessage rewinds this stream before copying it, so its read position changes as a side
     * effect of cloning.
     */
    Stream contentStream;
    
    /**
     * Fills a new MailMessageCopy field by field; strings go through StringHelper.copyOf, list
     * items through their own deepCopy or duplicate, and encodings and the header set are passed
     * over as they are.
     */
    private MailMessageCopy cloneMessage() {
        final MailMessageCopy copy = new MailMessageCopy();
        copy.setHeader(this.header);
        if (this.basePath != null) {
            copy.basePath = StringHelper.copyOf(this.basePath);
        }
        if (this.body != null) {
            copy.body = StringHelper.copyOf(this.body);
        }
        if (this.contentStream != null) {
            // Rewinding first makes the whole stream go into the copy, wherever earlier reads left
            // its position.
            this.contentStream.setPosition(0L);
            copy.contentStream = new MemoryStream();
            StreamCopier.copy(this.contentStream, copy.contentStream);
        }
        copy.bodyHtml = this.bodyHtml;
        copy.bodyEncoding = this.bodyEncoding;
        copy.flags = this.flags;
        copy.isFlagged = this.isFlagged;
        copy.culture = this.culture;
        if (this.attachments.size() > 0) {
            for (int i = 0; i < this.attachments.size(); ++i) {
            	// Attachments and header fields use deepCopy while recipients use duplicate, so
            	// each item type decides how much of itself is copied.
            	copy.attachments.addItem(this.attachments.get_Item(i).deepCopy());
            }
        }
        if (this.headers.size() > 0) {
            for (int i = 0; i < this.headers.size(); ++i) {
                copy.headers.addItem(this.headers.get_Item(i).deepCopy());
            }
        }
        if (this.recipients.size() > 0) {
            for (int i = 0; i < this.recipients.size(); ++i) {
            	copy.recipients.addItem(this.recipients.get_Item(i).duplicate());
            }
        }
        // Keywords are strings, so adding the same references to the copy's list is enough.
        copy.keywords.addRange(this.keywords);
        // The copy's name comes from the file name of the part of an attachment that
        // findByContentType returns for DEFAULT_VIEW_TYPE; when none is found, name keeps the
        // value MailMessageCopy starts with.
        final AttachmentItem attachmentItem = copy.getAttachments().findByContentType(MailMessageCopy.DEFAULT_VIEW_TYPE);
        if (attachmentItem != null) {
            copy.name = attachmentItem.getPart().getFileName();
        }
        return copy;
    }
    
    // Gives each linked resource a content id and points the matching links in the body at it.
    private static void rewriteInlineLinks(final MailMessage[] messages) {
        // Only messages[0] is read and written; the array serves as a holder for one message.
        String html = messages[0].getPlainBody();
        // Matches are collected once from the starting text and are not recomputed after later
        // replacements change html.
        final Iterable<ParseResult> items = PatternMatcher.findAll(html, StringDecoder.decode(new byte[] {}), 0);
        for (final MailField mailField : messages[0].headers) {
            if (mailField.getContentLink() == null) {
                continue;
            }
            // Absolute links are kept only when their scheme starts with the decoded prefix; any
            // other absolute link is skipped and keeps its content link.
            if (mailField.getContentLink().isAbsolute()) {
                if (!StringHelper.startsWith(mailField.getContentLink().getScheme(), StringDecoder.decode(new byte[] {}))) {
                    continue;
                }
                String matchedName = StringHelper.StringHelperConst;
                for (final ParseResult parseResult : items) {
                    if (StringHelper.isNullOrEmpty(parseResult.getValue())) {
                        continue;
                    }
                    // The candidate name is the slice StringHelper.substring gives for offset 5
                    // and the match length minus 6, then trimmed.
                    matchedName = StringHelper.trim(StringHelper.substring(parseResult.getValue(), 5, parseResult.getValue().length() - 6), new char[0]);
                    // On the first candidate found inside the link the loop stops with matchedName
                    // set; otherwise it is set back to StringHelperConst, which the check after
                    // the loop uses to tell whether any match was found.
                    if (StringHelper.indexOf(mailField.getContentLink().getOriginalString(), matchedName, (short)4) != -1) {
                        break;
                    }
                    matchedName = StringHelper.StringHelperConst;
                }
                // The resource id text has its hyphens removed, and the content id is the link's
                // last path segment, "@", the 8 characters from offset 0, ".", and 8 characters
                // starting at offset 9.
                final String guidText = StringHelper.replace(StringHelper.valueOf(mailField.getResourceId()), "-", StringHelper.StringHelperConst);
                mailField.setContentId(StringHelper.concat(new String[] { mailField.getContentLink().getSegments()[mailField.getContentLink().getSegments().length - 1], "@", StringHelper.substring(guidText, 0, 8), ".", StringHelper.substring(guidText, 9, 8) }));
                if (!StringHelper.areEqual(matchedName, StringHelper.StringHelperConst)) {
                    html = messages[0].replaceResourceLink(html, mailField, matchedName);
                }
                // Clearing the link makes the field rely on its new content id, and a second pass
                // over the same fields skips it because the null link leads to continue.
                mailField.setContentLink(null);
            }
            else {
                // Relative links are handled only when the field's part has a Content-Location
                // whose value equals the link's original string.
                if (mailField.getPart() == null || mailField.getPart().getContentLocation() == null || !StringHelper.areEqual(mailField.getPart().getContentLocation().getValue(), mailField.getContentLink().getOriginalString())) {
                    continue;
                }
                // Unlike the absolute branch, every matching candidate is replaced here, not just
                // the first.
                for (final ParseResult parseResult2 : items) {
                    if (StringHelper.isNullOrEmpty(parseResult2.getValue())) {
                        continue;
                    }
                    final String candidate = StringHelper.trim(StringHelper.substring(parseResult2.getValue(), 5, parseResult2.getValue().length() - 6), new char[0]);
                    if (StringHelper.indexOf(mailField.getContentLink().getOriginalString(), candidate, (short)5) == -1) {
                        continue;
                    }
                    html = messages[0].replaceResourceLink(html, mailField, candidate);
                }
            }
        }
        // The rewritten text goes through removeSignatures before it is stored back as the body.
        messages[0].setPlainBody(removeSignatures(html, messages[0]));
    }
    
    /**
     * Copies every header of the attachment into the map except keys whose lower-cased name looks
     * up to 13; each value of a key is written separately, through setObject for keys TypeTable
     * reports as known and through addObject for the rest.
     */
    private static void copyHeaders(final Attachment attachment, final OrderedMultiValueMap orderedMultiValueMap) {
        if (attachment == null) {
            throw new ArgumentNullException(StringDecoder.decode(new byte[] {}));
        }
        if (orderedMultiValueMap == null) {
            throw new ArgumentNullException(StringDecoder.decode(new byte[] {}));
        }
        for (final String key : attachment.getHeaders().getAllKeys()) {
            switch (MailMessage.propertyDescriptors.lookup(StringHelper.toLower(key))) {
                default: {
                    for (final Object value : attachment.getHeaders().getValueList(key)) {
                        if (TypeTable.isKnown(key)) {
                            orderedMultiValueMap.setObject(key, value);
                        }
                        else {
                            orderedMultiValueMap.addObject(key, value);
                        }
                    }
                    continue;
                }
                case 13: {
                    continue;
                }
            }
        }
    }

    // Hands all items over to the signature model and, unless it is modified, keeps its saved form as the only item.
    private void flushItems() {
        // Without a signature model the lists are left untouched.
        if (this.getSignature() != null) {
            // Items are collected in a fixed order: recipients, then header fields, then each
            // attachment's linked resources.
            final ObjectList list = new ObjectList<>();
            for (final Document3 recipient : this.recipients) {
                list.addItem(recipient);
            }
            for (final MailField field : this.headers) {
                list.addItem(field);
            }
            for (final AttachmentItem attachmentItem : this.attachments) {
                for (final MailField resource : attachmentItem.getLinkedResources()) {
                    list.addItem(resource);
                }
            }
            this.getSignature().addResources(list);
            // loadFrom must run before the clear calls below, otherwise the model would receive an
            // empty attachment list.
            this.getSignature().loadFrom(this.attachments);
            this.recipients.clear();
            this.attachments.clear();
            this.headers.clear();
            // An unmodified model is written to a memory stream and stored as the single
            // recipient, under the signature's name and DocumentModel.tagKey.
            if (!this.getSignature().modified) {
                final MemoryStream contentStream = new MemoryStream();
                this.getSignature().writeTo(contentStream);
                this.recipients.addItem(new Document3(contentStream, this.getSignature().name, DocumentModel.tagKey));
            }
        }
    }
    
    /**
     * Assigns new list instances instead of clearing the old ones, so lists already handed out
     * keep their items; storage, culture, isFlagged, keywords and contentStream are left as they
     * are.
     */
    private void reset2() {
        this.attachments = new AttachmentList();
        this.recipients = new RecipientList();
        this.headers = new HeaderList();
        this.bodyDocument = null;
        this.basePath = null;
        this.body = null;
        this.bodyEncoding = null;
        this.bodyHtml = false;
        this.disposed = false;
        this.header = null;
        this.flags = 0;
    }
    
    // Adds the texts chosen by the read status to the subject, the HTML body and the plain body.
    private void initializeDefaults() {
        // InternalMessage instances never get these texts.
        if (NumberFormatter.isInstance(this, InternalMessage.class)) {
            return;
        }
        String subjectText = null;
        String htmlText = null;
        String plainText = null;
        // One-element array used as an out parameter; readData puts the bytes in slot 0 and
        // returns a status.
        final byte[][] holder = { null };
        final int status = ReadContext.readData((ReadContext)this.storage, holder);
        final byte[] data = holder[0];
        // This is the body as it was before any insertion below; the plain-text result is built
        // from it.
        final String body = this.getBody();
        // Status 1 derives all texts from the decoded data, and a null decode becomes
        // StringHelperConst.
        if (status == 1) {
            String decoded = MessageTexts.decodeText(data);
            if (decoded == null) {
                decoded = StringHelper.StringHelperConst;
            }
            final String text = decoded;
            subjectText = StringHelper.format(StringDecoder.decode(new byte[] {}), new Object[] { text });
            htmlText = StringHelper.format(StringDecoder.decode(new byte[] {}), new Object[] { text });
            // Plain text is prepared only when the body does not already contain the text, so
            // repeated calls do not stack copies.
            if (body != null && !StringHelper.contains(body, text)) {
                plainText = StringHelper.format(StringDecoder.decode(new byte[] {}), new Object[] { StringHelper.replace(text, StringDecoder.decode(new byte[] {}), StringDecoder.decode(new byte[] {})), LineSeparator.getNewLine() });
            }
        }
        else if (status == 0 && Defaults.getMode() == 0) {
            subjectText = MessageTexts.getSubjectText();
            final String details = StringHelper.format(StringDecoder.decode(new byte[] {}), new Object[] { MessageTexts.getPrimaryText(), MessageTexts.getSecondaryText() });
            htmlText = StringHelper.format(StringDecoder.decode(new byte[] {}), new Object[] { MessageTexts.getBodyText(), details });
            if (body != null && !StringHelper.contains(body, MessageTexts.getBodyText())) {
                final String innerDetails = StringHelper.format(StringDecoder.decode(new byte[] {}), new Object[] { MessageTexts.getPrimaryText(), MessageTexts.getSecondaryText() });
                plainText = StringHelper.format(StringDecoder.decode(new byte[] {}), new Object[] { StringHelper.replace(MessageTexts.getBodyText(), StringDecoder.decode(new byte[] {}), StringDecoder.decode(new byte[] {})), LineSeparator.getNewLine(), innerDetails });
            }
        }
        // The subject is changed only when it is non-empty and does not already end with the text,
        // which keeps repeated calls from appending twice.
        if (subjectText != null && !StringHelper.endsWith(this.getSubject(), subjectText) && !StringHelper.isNullOrEmpty(this.getSubject())) {
            this.setSubject(StringHelper.concat(new String[] { this.getSubject(), subjectText }));
        }
        if (htmlText != null && this.bodyHtml && this.body != null) {
            // Example: marker at index 10 and the next ">" at 15 puts the text at 16; with no ">"
            // found it goes 6 characters past the marker. A marker at index 0 matches neither of
            // the first two branches, so no text is inserted.
            final int bodyIndex = StringHelper.indexOf(this.body, StringDecoder.decode(new byte[] {}), (short)5);
            if (bodyIndex > 0 && !StringHelper.contains(this.body, htmlText)) {
                final int closeIndex = StringHelper.indexOf(this.body, ">", bodyIndex, (short)5);
                this.setPlainBody((closeIndex > 0) ? StringHelper.insert(this.body, closeIndex + 1, htmlText) : StringHelper.insert(this.body, bodyIndex + 6, htmlText));
            }
            else if (bodyIndex == -1 && !StringHelper.contains(this.body, htmlText)) {
                this.setPlainBody(StringHelper.insert(this.body, 0, htmlText));
            }
            else if (this.body.length() == 0) {
                this.setPlainBody(StringHelper.format(StringDecoder.decode(new byte[] {}), new Object[] { htmlText }));
            }
        }
        if (plainText != null) {
            // basePath becomes the plain text, a line break and the unmodified body captured
            // earlier.
            this.basePath = StringHelper.format(StringDecoder.decode(new byte[] {}), new Object[] { plainText, LineSeparator.getNewLine(), body });
            for (final AttachmentItem elem : this.getAttachments()) {
                // Attachments whose media type starts with the decoded prefix get basePath as
                // content; a charset that CodePageGroup cannot resolve is replaced with
                // DEFAULT_CHARSET first, and a null charset is left as it is.
                if (elem.getContentType() != null && StringHelper.startsWith(elem.getContentType().getMediaType(), StringDecoder.decode(new byte[] {}), (short)5)) {
                    final Encoding[] encodings = { null };
                    if (elem.getContentType().getCharSet() != null && !CodePageGroup.tryGetEncoding(elem.getContentType().getCharSet(), encodings)) {
                        elem.getContentType().setCharSet(CharValidator.DEFAULT_CHARSET);
                    }
                    elem.setContent(this.basePath, elem.getContentType());
                }
            }
        }
    }
    
    private void initFromSource(final MultipartPartReader multipartPartReader) {
        // A null reader gives an empty header map, and no parts are read.
        this.header = new HeaderSet((multipartPartReader != null) ? multipartPartReader.getHeaders() : new OrderedMultiValueMap());
        if (multipartPartReader != null) {
            this.readMultipart((BaseMultipartReader)multipartPartReader);
        }
        // The encoding is chosen only when none is set yet, in this order: the message charset,
        // the reader's encoding, then MessageReader.codec.
        if (this.culture == null) {
            if (this.getCharset() != null) {
                this.culture = this.getCharset();
            }
            else if (multipartPartReader != null) {
                this.culture = multipartPartReader.getEncoding();
            }
            else {
                this.culture = MessageReader.codec;
            }
        }
        // When the headers carry no charset, the chosen encoding is pushed into the header value
        // named by TypeTable.nameOf(30), provided that value is an ObjectValueProvider.
        if (this.getCharset() == null && this.culture != null) {
            final ObjectValueProvider objectValueProvider = NumberFormatter.tryCast(this.header.getHeaderMap().getFirstValue(TypeTable.nameOf(30)), ObjectValueProvider.class);
            if (objectValueProvider != null) {
                objectValueProvider.setEncoding(this.culture);
            }
        }
    }
    
    // Sorts the parts of a multipart source into views, attachments and bodies by their media type.
    private void loadParts(final CharValidator charValidator) {
        // Input that is not a BaseMultipartReader is ignored.
        if (charValidator == null || NumberFormatter.tryCast(charValidator, BaseMultipartReader.class) == null) {
            return;
        }
        this.registerKey((CharValidator)NumberFormatter.tryCast(charValidator, BaseMultipartReader.class));
        final ObjectList<CharValidator> parts = ((BaseMultipartReader)charValidator).getParts();
        if (parts == null || parts.size() < 1) {
            return;
        }
        for (final CharValidator item : parts) {
            final Attachment part = (Attachment)item;
            ContentType resolvedType;
            final ContentType contentType = resolvedType = part.getContentType();
            // A part without a content type gets a default one, which is stored back on the part
            // so later readers see it too.
            if (contentType == null) {
                final ContentType defaultType = new ContentType(StringDecoder.decode(new byte[] {}));
                part.setContentType(defaultType);
                resolvedType = defaultType;
            }
            final ContentType partType = resolvedType;
            final String mediaType = StringHelper.toLower(partType.getMediaType());
            switch (MailMessage.propertyDescriptors.lookup(mediaType)) {
                case 16:
                case 17: {
                    final AttachmentItem attachmentItem = new AttachmentItem();
                    this.readAttachmentItem(part, attachmentItem);
                    // Types 16 and 17 become attachment items only when their content stream
                    // exists and is non-empty; empty ones are dropped.
                    if (attachmentItem.getContentStream() != null && attachmentItem.getContentStream().getLength() > 0L) {
                        this.getAttachments().addItem(attachmentItem);
                        continue;
                    }
                    continue;
                }
                case 14: {
                    // Nested multiparts are read through readMultipart rather than routed by this
                    // switch.
                    this.readMultipart(NumberFormatter.tryCast(part, BaseMultipartReader.class));
                    continue;
                }
                case 19: {
                    this.readBody(part, false, null);
                    continue;
                }
                case 18: {
                    // A title is read only while basePath is unset, so the first such part wins.
                    if (this.basePath != null) {
                        continue;
                    }
                    this.readTitle(part, false, null);
                    continue;
                }
                case 15: {
                    this.processEntries(item, true);
                    continue;
                }
                default: {
                    // Parts that meet the decoded header test, or whose media type starts with the
                    // decoded prefix and that have a name, become recipients; everything else
                    // becomes an attachment.
                    if ((part.getHeaders().containsKey(StringDecoder.decode(new byte[] {})) && StringDecoder.decode(new byte[] {}).equals(part.getHeaders().getJoinedValue(StringDecoder.decode(new byte[] {})))) || (StringHelper.startsWith(mediaType, StringDecoder.decode(new byte[] {})) && !StringHelper.isNullOrEmpty(partType.getName()))) {
                        this.getRecipients().addItem(new Document3(part));
                        continue;
                    }
                    this.getAttachments().addItem(new AttachmentItem(part));
                    continue;
                }
            }
        }
    }
}
