/*
 * Splits a parsed multipart message into body text, header fields, pages and attachments held by
 * this message. collectItems and collectEntries walk the parts of a BaseMultipartReader and
 * dispatch each part on the code that propertyDescriptors.lookup gives for its lowercased media
 * type. Parts that no code claims become MailField header items or go through addPage. addPage
 * names a Document3 entry and either appends it to getRecipients() or hands it to loadContent.
 * loadContent can reload this whole message from a nested one, or it can rebuild body and
 * attachments from the page's data. The field body is shared state: matchesText reads it to decide
 * how parts are classified, and loadContent assigns and rewrites it.
 */
package com.belvovio.search.internal.items;

import com.belvovio.thirdparty.mail.engine.base.core.common.Disposable;
import com.belvovio.thirdparty.mail.engine.base.core.common.collections.generic.Enumerable;
import com.belvovio.thirdparty.mail.engine.base.core.common.collections.generic.Enumerator;
import com.belvovio.thirdparty.mail.engine.base.core.common.collections.generic.ObjectList;
import com.belvovio.thirdparty.mail.engine.base.core.common.errors.NullArgumentException;
import com.belvovio.thirdparty.mail.engine.base.core.common.io.MemoryStream;
import com.belvovio.thirdparty.mail.engine.base.core.system.encoding.TextEncoding;
import com.belvovio.thirdparty.mail.engine.base.core.system.regex.ParseResult;
import com.belvovio.thirdparty.mail.engine.base.core.system.regex.PatternMatcher;
import com.belvovio.thirdparty.mail.engine.base.core.system.runtime.NumberFormatter;
import com.belvovio.a.c.a.a.e.a.conversion.StringHelper;
import java.io.Closeable;
import java.util.Iterator;

/**
 * Enumerating the message yields the message itself, once per reset, through OneShotIterator.
 */
public class MailMessage extends ItemBase implements Enumerable<MailMessage>, Disposable, Closeable {

    /**
     * matchesText searches this text for references to parts, and loadContent assigns it from
     * decoded page bytes and rewrites references inside it.
     */
    String body;
    /**
     * After a nested message reloads this one, loadContent puts the properties saved beforehand
     * back into this header.
     */
    HeaderSet header;
    /**
     * Holds the DocumentModel most recently loaded by addPage; it is set only after loadContent
     * returns without throwing.
     */
    private DocumentModel cachedPart;
    /**
     * Passed as the second argument to exportPages in loadContent's fallback branch.
     */
    private boolean exportAllPages;

    /**
     * Yields its owner exactly once per cycle: hasNext itself consumes the element, so a second
     * hasNext before reset returns false.
     */
    private static class OneShotIterator implements Enumerator {
        private final MailMessage owner;
        private boolean consumed;

        public OneShotIterator(MailMessage owner) {
            this.owner = owner;

            consumed = false;
        }

        public final MailMessage getOwner() {
            return owner;
        }

        @Override
        public final boolean hasNext() {
            if (consumed) {
                return false;
            }

            // Flipping the flag inside hasNext is what ends the sequence; a caller that calls
            // hasNext twice before next sees false on the second call.
            consumed = true;
            return true;
        }

        @Override
        public final void reset() {
            // Clearing the flag lets the same iterator yield the owner again.
            consumed = false;
        }

        @Override
        public final void dispose() {
        }

        @Override
        public void remove() {
            throw new UnsupportedOperationException();
        }

        @Override
        public Object next() {
            return getOwner();
        }
    }

    /**
     * Dispatches the parts of a multipart value and files unclaimed parts under parentItem or this
     * message. The default branch dereferences parentItem, so callers must pass a non-null item
     * whenever a part can reach that branch.
     */
    private void collectItems(CharValidator value, AttachmentItem parentItem) {
        // tryCast gives null for values of another type, so anything that is not a
        // BaseMultipartReader, and null, ends the walk.
        if (value == null || NumberFormatter.tryCast((CharValidator) value, BaseMultipartReader.class) == null) {
            return;
        }

        // The key is registered before the empty-parts check, so a multipart with no parts is
        // still registered.
        registerKey((CharValidator) NumberFormatter.tryCast((CharValidator) value, BaseMultipartReader.class));

        BaseMultipartReader mp = (BaseMultipartReader) ((value instanceof BaseMultipartReader) ? value : null);
        ObjectList parts = mp.getParts();
        // A null or empty part list leaves nothing to dispatch.
        if (parts == null || parts.size() < 1) {
            return;
        }

        for (Object item : parts) {
            Attachment part = (Attachment) (CharValidator) item;
            ContentType mediaType = part.getContentType();
            // A part without a content type gets a default one stored back on it, so the lookup
            // and later steps never see a null type.
            if (mediaType == null) {
                mediaType = new ContentType(StringDecoder.decode(new byte[]{}));
                part.setContentType(mediaType);
            }

            // Codes 19, 14, 15 and 18 route to the body, nested-part, entry and title readers;
            // every other code falls to default.
            switch (propertyDescriptors.lookup(StringHelper.toLowerInvariant(mediaType.getMediaType()))) {
                case 19:
                    readBody(part, false, parentItem);
                    break;
                case 14:
                    loadParts((CharValidator) part);
                    break;
                case 15:
                    processEntries((CharValidator) part, false);
                    break;
                case 18:
                    readTitle(part, false, parentItem);
                    break;
                default:
                    // Under comparison mode 5, a part whose media type equals one constant and
                    // whose subtype ends with another becomes a page. Otherwise it becomes a
                    // MailField: on parentItem when that item already has non-empty content, else
                    // on this message.
                    if (StringHelper.equalsWith(mediaType.getMediaType(), StringDecoder.decode(new byte[]{}), (short) 5)
                            && StringHelper.endsWith(mediaType.getSubType(), StringDecoder.decode(new byte[]{}), (short) 5)) {
                        addPage(part, false);
                        break;
                    } else if (parentItem.getContent() != null && parentItem.getContent().getLength() > 0) {
                        parentItem.getHeaders().addItem(new MailField(part));
                    } else {
                        getHeaders().addItem(new MailField(part));
                    }
                    break;
            }
        }
    }

    /**
     * Removes only the first attachment whose media type compares equal to a decoded constant.
     */
    private void removeMatchingEntry() {
        AttachmentItem target = null;

        for (Iterator iterator = getAttachments().iterator(); iterator.hasNext();) {
            AttachmentItem attItem = (AttachmentItem) iterator.next();
            if (attItem != null && StringHelper.compare(attItem.getContentType().getMediaType(), StringDecoder.decode(new byte[]{}), (short) 5) == 0) {
                target = attItem;
                break;
            }
        }

        // The removal waits until after the loop so the attachment list is not changed while its
        // iterator is still in use.
        if (target != null) {
            getAttachments().removeItem(target);
        }
    }

    /**
     * Works like collectItems but with no parent item, so readBody and readTitle get null, and it
     * adds code 16 for nested multiparts.
     */
    private void collectEntries(CharValidator value) {
        if (value == null || NumberFormatter.tryCast((CharValidator) value, BaseMultipartReader.class) == null) {
            return;
        }

        registerKey((CharValidator) NumberFormatter.tryCast((CharValidator) value, BaseMultipartReader.class));
        BaseMultipartReader mp = (BaseMultipartReader) ((value instanceof BaseMultipartReader) ? value : null);
        ObjectList parts = mp.getParts();
        if (parts == null || parts.size() < 1) {
            return;
        }

        for (Object item : parts) {
            Attachment part = (Attachment) (CharValidator) item;
            ContentType mediaType = part.getContentType();
            if (mediaType == null) {
                mediaType = new ContentType(StringDecoder.decode(new byte[]{}));
                part.setContentType(mediaType);
            }

            // The part's field under a decoded name, cast to ContentInfo; it is null when that
            // field is absent or of another type, and the branches below test for both cases.
            ContentInfo disposition = NumberFormatter.tryCast(part.getFields().get(StringDecoder.decode(new byte[]{})), ContentInfo.class);
            String typeName = StringHelper.toLowerInvariant(mediaType.getMediaType());
            switch (propertyDescriptors.lookup(typeName)) {
                case 19: {
                    readBody(part, false, null);
                    break;
                }
                case 14: {
                    loadParts((CharValidator) part);
                    break;
                }
                case 15: {
                    processEntries((CharValidator) part, false);
                    break;
                }
                // Recursion stops on its own: collectEntries returns at once for a part that is
                // not a BaseMultipartReader.
                case 16: {
                    collectEntries(part);
                    break;
                }
                case 18: {
                    // A part becomes a page if its disposition file name equals a constant or its
                    // subtype ends with one; only when both tests fail is it read as a title.
                    if (disposition != null && disposition.getFileName() != null && StringHelper.areEqual(disposition.getFileName(), StringDecoder.decode(new byte[]{}))) {
                        addPage(part, false);
                    } else if (!StringHelper.isNullOrEmpty(mediaType.getSubType()) && StringHelper.endsWithText(mediaType.getSubType(), StringDecoder.decode(new byte[]{}))) {
                        addPage(part, false);
                    } else {
                        readTitle(part, false, null);
                    }
                    break;
                }
                default: {
                    // A part referenced from body stays a header field even if the page rules
                    // below would match it. Otherwise any one of the five disposition or type
                    // tests makes it a page, and the rest become fields.
                    if (matchesText(part)) {
                        getHeaders().addItem(new MailField(part));
                    } else if (disposition == null && StringHelper.startsWith(typeName, StringDecoder.decode(new byte[]{}))
                            || disposition == null && StringHelper.startsWith(typeName, StringDecoder.decode(new byte[]{}))
                            || StringHelper.areEqual(typeName, StringDecoder.decode(new byte[]{}))
                            || disposition != null && !StringHelper.isNullOrEmpty(disposition.getFileName()) && StringHelper.endsWith(disposition.getFileName(), StringDecoder.decode(new byte[]{}), (short) 5)
                            || disposition != null && StringHelper.equalsWith(disposition.getDispositionType(), StringDecoder.decode(new byte[]{}), (short) 5)) {
                        addPage(part, false);
                    } else {
                        getHeaders().addItem(new MailField(part));
                    }
                    break;
                }
            }
        }
    }

    /**
     * Decides whether body refers to the attachment, either by its content id or, when there is no
     * id, by its content location.
     */
    private boolean matchesText(Attachment attachment) {
        if (StringHelper.isNullOrEmpty(body) || attachment.getContentType() == null
                || attachment.getContentType().getMediaType().equals(StringDecoder.decode(new byte[]{}))) {
            return false;
        }

        if (StringHelper.isNullOrEmpty(attachment.getContentId())) {
            if (StringHelper.isNullOrEmpty(attachment.getContentLocation())) {
                return false;
            }

            // Each regex match over body is cut down and then searched for inside the content
            // location (comparison mode 4); the first hit returns true.
            for (ParseResult match : PatternMatcher.matches(body, StringDecoder.decode(new byte[]{}), 0)) {
                if (StringHelper.isNullOrEmpty(match.getValue())) {
                    continue;
                }

                // The slice starts at index 5 and its second argument is the length minus 6; for a
                // 20-character match that is substring(value, 5, 14).
                String cidValue = StringHelper.substring(match.getValue(), 5, match.getValue().length() - 6);
                cidValue = StringHelper.trimStart(cidValue, new char[] { });
                if (StringHelper.indexOf(attachment.getContentLocation(), cidValue, (short) 4) != -1) {
                    return true;
                }
            }

            return false;
        }

        // With a content id, the id is trimmed at both ends, formatted into a pattern, and checked
        // as plain containment in body.
        String namePattern = StringHelper.format(
                StringDecoder.decode(new byte[]{}),
                new Object[] { StringHelper.trimEnd(StringHelper.trimStart(attachment.getContentId(), new char[] { }), new char[] { }) });
        return StringHelper.contains(body, namePattern);
    }

    /**
     * Builds a Document3 for the part, names it if it has no display name, and then either loads
     * it as a page or appends it to getRecipients().
     */
    private void addPage(Attachment part, boolean forInner) {
        if (part == null) {
            return;
        }

        registerKey((CharValidator) part);
        Document3 entry;
        // With forInner set, the entry is built from the raw body and charset name, so the
        // disposition dates are copied across by hand.
        if (forInner) {
            entry = new Document3(part.getBody(), part.getContentType().getCharsetName());
            if (part.getDisposition() != null) {
                entry.dates.copyFrom(part.getDisposition().getDateInfo());
            }
        } else {
            entry = new Document3(part);
        }

        if (forInner) {
            // With forInner set, the field named by TypeTable.nameOf(7) and the disposition file
            // name are carried over to the entry when present.
            String transferEncoding = part.getFields().getValue(TypeTable.nameOf(7));
            if (StringHelper.isNullOrEmpty(entry.getDisplayName())) {
                ContentInfo disposition = part.getDisposition();
                if (disposition != null && !StringHelper.isNullOrEmpty(disposition.getFileName())) {
                    entry.setDocumentName(disposition.getFileName());
                }
            }

            if (!StringHelper.isNullOrEmpty(transferEncoding)) {
                entry.getContainer().getFields().setValue(TypeTable.nameOf(7), transferEncoding);
            }
        }

        // Inline parts that have a content id (see isEmptyField) are left unnamed, as are entries
        // that already have a display name.
        if (StringHelper.isNullOrEmpty(entry.getDisplayName()) && !isEmptyField(part)) {
            if (part.getContentType() != null
                    && StringDecoder.decode(new byte[]{}).equals(part.getContentType().getMediaType())) {
                // The body is rewound both before and after parsing, so later readers start at the
                // beginning. A parse failure is swallowed and just leaves the name unset.
                if (part.getBody() != null && part.getBody().getLength() > 0) {
                    part.rewind();
                    ObjectValueProvider subMsg = null;
                    try {
                        MessageReader reader = new MessageReader(part.getBody());
                        OrderedMultiValueMap subProps = reader.readEntries();
                        part.rewind();
                        subMsg = NumberFormatter.tryCast(subProps.get(TypeTable.nameOf(30)),
                                ObjectValueProvider.class);
                    } catch (RuntimeException err) {
                    }
                    if (subMsg != null && !StringHelper.isNullOrEmpty(subMsg.getSubject())) {
                        // Line breaks are removed from the nested subject before it becomes the
                        // override name, so "Re:\r\nHello" turns into "Re:Hello".
                        String subjectCr = StringHelper.replace(subMsg.getSubject(), "\r", StringHelper.EMPTY);
                        entry.setOverrideName(StringHelper.replace(subjectCr, "\n", StringHelper.EMPTY));
                    }
                }
            } else {
                String fileNameValue = resolveName(part.getDisposition());
                if (!StringHelper.isNullOrEmpty(fileNameValue)) {
                    entry.setDocumentName(fileNameValue);
                } else {
                    // The fallback number is one past the current entry count: with two entries
                    // already held the entry is named for 3. A part without a content type gets a
                    // null name.
                    fileNameValue = (part == null || part.getContentType() == null)
                            ? null
                            : entry.formatPageName(getRecipients().size() + 1);
                    entry.setDocumentName(fileNameValue);
                }
            }
        }

        // Supported parts with a non-empty body are loaded as pages unless the source is
        // preserved. If loading throws a CodecException whose cause matches the decoded pair, the
        // entry is appended instead; any other CodecException propagates.
        boolean treatAsPage = DocumentModel.isSupported(part);
        if (treatAsPage && !isPreserveSource() && part.getBody() != null && part.getBody().getLength() > 0) {
            try {
                DocumentModel page = new DocumentModel(entry);
                loadContent(page);
                cachedPart = page;
            } catch (CodecException ex) {
                if (ex.isCausedBy(StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}))) {
                    getRecipients().addItem(entry);
                } else {
                    throw ex;
                }
            }
        } else {
            getRecipients().addItem(entry);
        }
    }

    /**
     * True only for an inline disposition that has a non-empty content id; an inline part with no
     * id, or a part with no disposition, gives false.
     */
    private boolean isEmptyField(Attachment attachment) {
        ContentInfo disp = attachment.getDisposition();
        return disp != null && StringHelper.areEqual(DispositionTypes.INLINE, disp.getDispositionType())
                ? !StringHelper.isNullOrEmpty(attachment.getContentId())
                : false;
    }

    /**
     * Reads an encoded parameter from the disposition: the first apostrophe-separated piece names
     * the charset, and the last piece is URL-decoded with it. "utf-8'en'a%20b.txt" yields "a
     * b.txt". An unknown charset falls back to the default encoding.
     */
    private String resolveName(ContentInfo disp) {
        String result = null;
        if (disp != null
                && disp.getParameters().containsKey(StringDecoder.decode(new byte[]{}))) {
            String[] parts = StringHelper.split(
                    disp.getParameters().get(StringDecoder.decode(new byte[]{})), '\'');
            TextEncoding encoding = null;
            try {
                encoding = CharsetLookup.forName(parts[0]);
            } catch (RuntimeException ex) {
                encoding = getDefaultEncoding();
            }

            result = UrlDecoder.decode(parts[parts.length - 1], encoding);
        }

        return result;
    }

    /**
     * Loads a page by its default name. Two kinds replace this message with the nested one, and
     * one of them also keeps its content type. Any other kind rebuilds body, inline fields and
     * attachments from the page data.
     */
    private void loadContent(DocumentModel part) {
        if (part == null) {
            throw new NullArgumentException(StringDecoder.decode(new byte[]{}));
        }

        String kind = part.getDefaultName();
        MapiMessage sub = part.toDocument();
        if (StringDecoder.decode(new byte[]{}).equals(kind)
                || StringDecoder.decode(new byte[]{}).equals(kind)) {
            // Replace this message with the nested one and take over its pages.
            MailMessage subMsg = HandlerRegistry2.getInstance().getHandler(sub.getFormat()).load(sub);
            // The property store is taken before loadFrom overwrites this message, so the original
            // properties can be restored afterwards.
            OrderedMultiValueMap messageProperties = getPropertyStore();
            {
                // The stream is disposed in finally, so it is released even if saveTo or loadFrom
                // throws.
                MemoryStream stream = new MemoryStream();
                try {
                    subMsg.saveTo(stream);
                    loadFrom(stream);
                } finally {
                    if (stream != null) {
                        stream.dispose();
                    }
                }
            }

            header.setProperties(messageProperties);
            // The pages that came from the reload are discarded and replaced by this part's
            // exported pages.
            getRecipients().clear();
            part.exportPages(getRecipients(), false);
        } else if (StringDecoder.decode(new byte[]{}).equals(kind)) {
            MailMessage subMsg = HandlerRegistry2.getInstance().getHandler(sub.getFormat()).load(sub);
            OrderedMultiValueMap messageProperties = getPropertyStore();
            {
                MemoryStream stream = new MemoryStream();
                try {
                    subMsg.saveTo(stream);
                    loadFrom(stream);
                } finally {
                    if (stream != null) {
                        stream.dispose();
                    }
                }
            }

            // The content type produced by the reload (property TypeTable.nameOf(8)) is copied
            // into the saved store before that store is restored, so it survives the restore.
            ContentType mt = NumberFormatter.tryCast(
                    header.getProperties().get(TypeTable.nameOf(8)), ContentType.class);
            messageProperties.setObject(TypeTable.nameOf(8), mt);
            header.setProperties(messageProperties);
        } else {
            byte[] pageData = part.getRawData();
            part.exportPages(getRecipients(), exportAllPages);
            // When the nested document's kind is 2, its raw bytes are also kept as an attachment.
            if (pageData != null && sub.getKind() == 2) {
                AttachmentItem msgItem = new AttachmentItem(
                        new MemoryStream(pageData),
                        StringDecoder.decode(new byte[]{}));
                getAttachments().addItem(msgItem);
            }

            // tagHolder is an out-parameter: getImageData writes a code page into element 0. A
            // value of 0, or a code page that cannot be looked up, leaves the default encoding.
            int[] tagHolder = new int[1];
            byte[] imageBytes = part.getImageData(tagHolder);
            int tag = tagHolder[0];
            TextEncoding srcCs = TextEncoding.getDefault();
            if (tag != 0) {
                try {
                    srcCs = CharsetLookup.forCodePage(tag);
                } catch (RuntimeException ex) {
                    srcCs = TextEncoding.getDefault();
                }
            }

            // With no image bytes, text is detected from the raw data and then re-encoded so that
            // both paths end with bytes.
            if (imageBytes == null && pageData != null) {
                MemoryStream ms = new MemoryStream(pageData);
                imageBytes = srcCs.getBytes(HeaderDetector.detect(ms, srcCs));
            }

            if (imageBytes != null) {
                body = srcCs.getString(imageBytes);
                if (!StringHelper.isNullOrEmpty(body)) {
                    ObjectList<MailField> inlineFields = new ObjectList<>();
                    if (getRecipients().size() > 0) {
                        // Iterating over a copied array allows children to be removed from
                        // getRecipients() inside the loop.
                        Document3[] subParts = new Document3[getRecipients().size()];
                        getRecipients().copyToTArray(subParts, 0);
                        for (Document3 child : subParts) {
                            boolean matched = false;
                            String altLocation = StringHelper.format(
                                    StringDecoder.decode(new byte[]{}), new Object[] { child.getDisplayName() });
                            // A child counts as referenced if body contains its name pattern. If
                            // body instead contains the display-name pattern, that pattern is
                            // rewritten to the name-based one, so later references all use the
                            // name.
                            if (body.contains(StringHelper.format(
                                    StringDecoder.decode(new byte[]{}), new Object[] { child.getName() }))) {
                                matched = true;
                            } else if (StringHelper.contains(body, altLocation)) {
                                matched = true;
                                body = body.replace(altLocation,
                                        StringHelper.format(StringDecoder.decode(new byte[]{}), new Object[] { child.getName() }));
                            }

                            if (matched) {
                                // The container body is cast to MemoryStream, so every child here
                                // must hold one. Each matched child's bytes, name, properties and
                                // tag move into an inline field, and the child stops being a page.
                                MailField mf = new MailField(
                                        new MemoryStream(
                                                ((MemoryStream) child.getContainer().getBody()).toArray()));
                                mf.setName(child.getName());
                                mf.setProperties(child.getProperties());
                                mf.tag = child.tag;
                                inlineFields.addItem(mf);
                                getRecipients().removeItem(child);
                            }

                            if (StringHelper.contains(body, StringDecoder.decode(new byte[]{}))) {
                                // Each child replaces at most one occurrence of the constant,
                                // appending its name. It is inlined as well only when its bytes
                                // contain the marker, that is, when findMarker does not return -1.
                                body = EncodingHelper.replaceFirstOccurrence(
                                        body, StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}) + child.getName());
                                byte[] data =
                                        ((MemoryStream) child.getContainer().getBody()).toArray();
                                if (EncodingHelper.findMarker(data) != -1) {
                                    MailField mf = new MailField(new MemoryStream(data));
                                    mf.setName(child.getName());
                                    mf.setProperties(child.getProperties());
                                    mf.tag = child.tag;
                                    inlineFields.addItem(mf);
                                    getRecipients().removeItem(child);
                                }
                            }
                        }
                    }

                    // The body content type is formatted with the charset name of the encoding
                    // used to decode body.
                    ContentType bodyType = new ContentType(StringHelper.format(
                            StringDecoder.decode(new byte[]{}), new Object[] { CharsetLookup.charsetName(srcCs) }));

                    // The attachment is built from body after all rewrites and carries every
                    // inline field collected above.
                    AttachmentItem attItem = AttachmentItem.fromTemplate(body, bodyType);
                    for (MailField mfEntry : inlineFields) {
                        attItem.getHeaders().addItem(mfEntry);
                    }

                    getAttachments().addItem(attItem);
                }
            }
        }
    }
}
