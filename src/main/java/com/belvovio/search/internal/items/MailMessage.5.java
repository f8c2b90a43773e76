/*
 * Walks a parsed MIME tree to fill a message's title, body, attachment items, recipients and extra
 * header fields. processMultipart handles one node by its lowercased media type, looked up through
 * contentTypeSwitch, and hands it to processEntries, loadParts, processChild, readTitle, readBody
 * or parseNested; parts matching none of these go to addPage. readTitle and readBody fill basePath
 * and body only while they are null, so the first suitable part wins and later ones become pages.
 * Both decode through readPartText, which picks a charset, stores the text as an AttachmentItem
 * and adds a page. parseNested reparses an embedded message and sends its parts back through
 * processMultipart, or loads the bytes as a DocumentModel.
 */
package com.belvovio.search.internal.items;

import com.belvovio.a.c.a.a.e.a.conversion.StringHelper;
import com.belvovio.bundled.email.engine.ported.runtime.helpers.streams.StreamWrapper;
import com.belvovio.bundled.email.engine.ported.runtime.helpers.text.TextEncoding;
import com.belvovio.bundled.email.engine.ported.runtime.helpers.util.NumberFormatter;
import com.belvovio.bundled.email.engine.ported.runtime.system.Disposable;
import com.belvovio.bundled.email.engine.ported.runtime.system.collections.generic.Equatable;
import com.belvovio.bundled.email.engine.ported.runtime.system.collections.generic.ObjectList;
import com.belvovio.bundled.email.engine.ported.runtime.system.exceptions.NullArgumentException;
import com.belvovio.bundled.email.engine.ported.runtime.system.io.DataStream;
import com.belvovio.bundled.email.engine.ported.runtime.system.io.DataStreamReader;
import com.belvovio.bundled.email.engine.ported.runtime.system.io.MemoryDataStream;
import java.io.Closeable;

/**
 * Represents an email message with support for MIME structure.
 */
public class MailMessage extends BaseParser implements Equatable<MailMessage>, Disposable, Closeable
{
    /**
     * Header whose properties readPartText reads one raw value from, to decode the subject again
     * once a charset is found.
     */
    HeaderSet header;
    /**
     * Distinct non-empty boundary strings added by registerKey, in the order their parts are first
     * met.
     */
    ObjectList<String> boundaries = new ObjectList<String>();
    /**
     * Set by readBody when a part's decoded text becomes the body.
     */
    boolean bodyHtml;
    /**
     * First body text found; readBody fills it only while it is null, so later body parts are only
     * paged.
     */
    String body;

    private String[] names;
    /**
     * Title text, filled by readTitle or collectTitles only while null; processMultipart runs
     * collectTitles whenever it is still null after dispatch.
     */
    String basePath;
    /**
     * Set by parseNested when an embedded part parses into a non-empty DocumentModel.
     */
    private DocumentModel embeddedDocument;

    /**
     * Decodes a part's bytes to text and records it, returning the text or null. The charset is
     * tried in order: the content type's charset, then one found by parseLink in the text for one
     * media type, then a name kept in the property store, then byte detection, then
     * MessageReader.codec. With no item given, non-empty text becomes a new AttachmentItem;
     * otherwise it is set on the given item. Either way the part is also added as a page.
     */
    private String readPartText(Attachment attachment, boolean flag, AttachmentItem attachmentItem)
    {
        String body = null;
        if (attachmentItem == null)
        {
            // The disposition is only checked when no item is passed in; a match pages the part
            // without decoding it and returns null.
            ContentInfo contentInfo = attachment.getContentDisposition();
            if (contentInfo != null
                && StringHelper.areEqual(contentInfo.getDispositionType(), StringDecoder.decode(new byte[]{}), (short) 5))
            {
                addPage(attachment, flag);
                return null;
            }
        }

        ContentType contentType = attachment.getContentType();
        // One-element array used as an out parameter; out[0] stays null when tryGetEncoding finds
        // no match.
        TextEncoding[] out = new TextEncoding[]{null};
        boolean hasCodePage = contentType != null && CodePageGroup.tryGetEncoding(contentType.getCharSet(), out);
        TextEncoding encoding = out[0];

        // A recognised charset is recorded before the empty-data check, so it is kept even when
        // the method returns null just below.
        if (hasCodePage) setEncoding(encoding);

        // Missing or zero-length data yields null with no page and no item added.
        if (attachment.getData() == null || attachment.getData().getLength() == 0) return null;

        if (encoding == null)
        {
            if (contentType != null && StringDecoder.decode(new byte[]{}).equals(contentType.getMediaType()))
            {
                // Casts the data to MemoryDataStream and decodes its whole buffer with the default
                // encoding, so parseLink can derive an encoding from the text.
                TextEncoding probEnc = parseLink(TextEncoding.getDefault().getString(((MemoryDataStream) attachment.getData()).toArray()));

                if (probEnc != null)
                {
                    encoding = probEnc;
                    // When no charset is set yet and a subject exists, the subject is decoded
                    // again from the raw bytes of one header property with the encoding just
                    // found.
                    if (getCharset() == null && !StringHelper.isNullOrEmpty(getSubject()))
                    {
                        ObjectValueProvider vt = NumberFormatter.tryCast(header.getProperties().getValue(TypeTable.nameOf(30)), ObjectValueProvider.class);
                        if (vt != null && vt.getBytes() != null && vt.getBytes().length > 0)
                            setSubject(encoding.getString(vt.getBytes()));
                    }
                }
            }

            // Next fallback: an encoding name stored in the property store under a fixed key,
            // parsed by CharValidator.parseEncoding.
            if (encoding == null && getPropertyStore() != null
                && getPropertyStore().containsKey(StringDecoder.decode(new byte[]{})))
                encoding = CharValidator.parseEncoding(getPropertyStore().getString(StringDecoder.decode(new byte[]{})));

            // Byte detection needs more than two bytes and feeds every byte to CodePageDetector;
            // any RuntimeException is swallowed, so a failed detection falls through to the
            // default codec.
            if (encoding == null && attachment != null && attachment.getData() != null
                && attachment.getData().getLength() > 2)
            {
                try
                {
                    attachment.rewind();
                    CodePageDetector detector = new CodePageDetector();
                    int b = 0;
                    while ((b = attachment.getData().readByte()) != -1) detector.append((char) b);

                    int cp = detector.detectCodePage();
                    detector.reset();
                    encoding = CharsetLookup.getEncoding(cp);
                }
                catch (RuntimeException ignored)
                {
                }
            }
            // Last fallback, so encoding has a value before getCodePage is called below.
            if (encoding == null) encoding = MessageReader.codec;
        }

        // For code page 50220, isNonAscii scans the data and a byte with the high bit set switches
        // decoding to code page 932; isNonAscii rewinds the stream in every case.
        if (encoding.getCodePage() == 50220 && isNonAscii(attachment.getData()))
            encoding = CharsetLookup.getEncoding(932);

        // Rewinds because the detection loop above reads the stream to its end.
        attachment.rewind();
        DataStreamReader sr = new DataStreamReader(attachment.getData(), encoding);
        String bodyText;
        try
        {
            bodyText = sr.readToEnd();
            // Replaces one fixed substring with another throughout the text before any trimming.
            bodyText = StringHelper.replace(bodyText, StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}));
            // With flag set, one trailing line ending is removed: two characters when the text
            // ends with a fixed suffix, otherwise a lone final '\n', so "abc\n" becomes "abc" when
            // the suffix check fails.
            if (flag && !StringHelper.isNullOrEmpty(bodyText))
            {
                if (StringHelper.endsWith(bodyText, StringDecoder.decode(new byte[]{})))
                    bodyText = StringHelper.substring(bodyText, 0, bodyText.length() - 2);
                else if (bodyText.charAt(bodyText.length() - 1) == '\n')
                    bodyText = StringHelper.substring(bodyText, 0, bodyText.length() - 1);
            }
        }
        finally
        {
            // Disposed in finally so the reader is released even when readToEnd throws.
            if (sr != null) sr.dispose();
        }

        // Empty text leaves body null and adds no page, but the chosen encoding is still recorded
        // below.
        if (!StringHelper.isNullOrEmpty(bodyText))
        {
            body = bodyText;
            if (attachmentItem == null)
            {
                // The page uses the new item's inline flag rather than the flag argument.
                AttachmentItem attachment2 = AttachmentItem.fromText(body, contentType);

                addPage(attachment, attachment2.getPart().inline);
                getAttachments().addItem(attachment2);
            }
            else
            {
                // An existing item receives the text, so no new item is added to the attachments.
                attachmentItem.setText(body, contentType);
                addPage(attachment, attachmentItem.getPart().inline);
            }
        }
        setEncoding(encoding);
        return body;
    }

    // True if a byte with the high bit set appears before any "$@" or "$B" pair; the stream is rewound to the start.
    private boolean isNonAscii(DataStream stream)
    {
        int b = 0;
        while ((b = stream.readByte()) != -1)
        {
            if(b == '$')
            {
                // The byte after '$' is consumed here; when it is not '@' or 'B' it is the one
                // tested for the high bit below.
                b = stream.readByte();
                if(b == '@' || b == 'B')
                {
                    stream.setPosition(0);
                    return false;
                }
            }

            if ((b & 0x80) > 0)
            {
                stream.setPosition(0);
                return true;
            }
        }
        // Reaching the end with no high-bit byte counts as plain ASCII.
        stream.setPosition(0);
        return false;
    }



    /**
     * Handles one node, then fills the title from the attachments if none was found. parseNested
     * calls this again for an embedded message, so collectTitles can run once per nested message
     * while basePath is still null.
     */
    private void processMultipart(BaseMultipartReader multipartNode)
    {
        // Null is rejected with an exception, while readTitle and readBody simply return on null.
        if (multipartNode == null) throw new NullArgumentException(StringDecoder.decode(new byte[]{}));

        // Registered before dispatch, so the node's boundary is listed even when the node ends up
        // paged whole.
        registerKey(multipartNode);
        ContentType contentType = multipartNode.getContentType();

        // A missing content type is replaced by a default one and stored on the node, so later
        // checks on it see a value.
        if (contentType == null)
        {
            ContentType tmp = new ContentType(StringDecoder.decode(new byte[]{}), true);
            multipartNode.setContentType(tmp);
            contentType = tmp;
        }


        String contentTypeValue = StringHelper.toLowerInvariant(contentType.getMediaType());
        switch (contentTypeSwitch.lookup(contentTypeValue))
        {
            case 7:
                addPage(multipartNode, true);
                break;
            case 14:
                loadAlternative(multipartNode);
                break;
            case 15:
            case 20:
                // A node with an empty parts list and a matching disposition type is paged whole;
                // otherwise its parts are walked with keepSource set.
                if (multipartNode.getParts() != null && multipartNode.getParts().size() == 0 &&
                    multipartNode.getContentDisposition() != null &&
                    StringDecoder.decode(new byte[]{}).equals(multipartNode.getContentDisposition().getDispositionType()))
                    addPage(multipartNode, true);
                else
                    processEntries(multipartNode, true);
                break;
            case 16:
                collectEntries(multipartNode);
                break;
            case 18:
                readTitle(multipartNode, true, null);
                break;
            case 19:
                readBody(multipartNode, true, null);
                break;
            case 21:
                // Nodes routed here are cast to Attachment, so they must also be attachments.
                parseNested((Attachment)multipartNode);
                break;
            case 22:
                // A leaf with no parts becomes an AttachmentItem over its raw data; a size of -1
                // is not copied onto it.
                if (multipartNode.getParts().size() > 0)
                    processEntries(multipartNode, true);
                else
                {
                    AttachmentItem tmp = new AttachmentItem(multipartNode.getData(), contentType);
                    if (multipartNode.getSize() != -1) tmp.setSize(multipartNode.getSize());
                    getAttachments().addItem(tmp);
                }
                break;
            default:
                // Unmapped types are tested against two prefixes in order; anything left is paged.
                if (StringHelper.startsWith(contentTypeValue, StringDecoder.decode(new byte[]{})))
                    processEntries(multipartNode, true);
                else if (StringHelper.startsWith(contentTypeValue, StringDecoder.decode(new byte[]{})))
                    readTitle(multipartNode, true, null);
                else
                    addPage(multipartNode, true);
                break;
        }

        // Runs only while dispatch above set no title.
        if (basePath == null) collectTitles();
    }

    /**
     * Scans every attachment item of one media type; each match is prepared and parsed as a
     * CalendarObject. A parsed object whose main component has non-empty text sets basePath, so
     * the last such item wins. A match that does not parse is decoded by readPartText without
     * trimming, which adds a further item and page.
     */
    private void collectTitles()
    {
        for (Object tmp : getAttachments())
        {
            AttachmentItem item = (AttachmentItem) tmp;
            if (item.getContentType() != null && StringDecoder.decode(new byte[]{}).equals(item.getContentType().getMediaType()))
            {
                item.prepare();
                final CalendarObject se = CalendarObject.parse(item.getPart().getData());
                if (se != null)
                {
                    final ExceptionEntry pe = (ExceptionEntry) se.getComponent(ComponentBlock.MAIN);
                    if (pe != null && pe.getValue() != null && StringHelper.isNullOrEmpty(pe.getValue().getText()) == false)
                        basePath = pe.getValue().getText();
                }
                else readPartText(item.getPart(), false, null);
            }
        }
    }

    /**
     * Takes the first non-empty decoded text as body and sets bodyHtml; once body is set, further
     * parts are only paged. If decoding yields null, body stays null and a later part can still
     * fill it. A null part is ignored.
     */
    private void readBody(Attachment attachment, boolean flag, AttachmentItem attachmentItem)
    {
        if (attachment == null) return;


        if (body == null)
        {
            body = readPartText(attachment, flag, attachmentItem);
            if(!StringHelper.isNullOrEmpty(body))
                bodyHtml = true;
        }
        else addPage(attachment, flag);
    }

    /**
     * Fills basePath from the first suitable part. Calendar data is decoded, adding its item and
     * page, but never becomes the title. Once basePath is set, later parts are only paged; a null
     * decoding result leaves it open.
     */
    private void readTitle(Attachment attachment, boolean flag, AttachmentItem attachmentItem)
    {
        if (attachment == null) return;
        if (basePath == null)
        {
            if (CalendarObject.isCalendar(attachment.getData()))
                readPartText(attachment, flag, attachmentItem);
            else basePath = readPartText(attachment, flag, attachmentItem);
        }
        else addPage(attachment, flag);
    }

    /**
     * Reparses a part's bytes as an embedded message. Parts found there are wrapped in a
     * MultipartPartReader and sent back through processMultipart; otherwise the bytes may be
     * loaded as a DocumentModel, and failing that the part is paged.
     */
    private void parseNested(Attachment attachment)
    {
        if (attachment == null) throw new NullArgumentException(StringDecoder.decode(new byte[]{}));

        if (attachment.getData() == null || attachment.getData().getLength() == 0) return;

        // A body of exactly CR LF counts as empty; these reads move the stream, which is why it is
        // rewound next.
        if (attachment.getData().getLength() == 2 &&
            attachment.getData().readByte() == '\r' &&
            attachment.getData().readByte() == '\n')
            return;

        attachment.rewind();
        ObjectList<CharValidator> result = MessageReader.readAttachments(attachment.getData(), null);
        if(result != null && result.size() > 0)
        {
            // Writes one fixed field value into the part's fields, which are then passed to the
            // new MultipartPartReader.
            attachment.getFields().setValue(StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}));
            processMultipart((BaseMultipartReader) new MultipartPartReader(attachment.getFields(), result));
        }
        else
        {
            attachment.rewind();
            // DocumentModel loading happens only when it accepts the part and the source is not
            // being preserved.
            if(DocumentModel.canParse(attachment) && ! isPreserveSource())
            {
                StreamWrapper rms = new StreamWrapper(attachment.getData());
                try
                {
                    // Copies the stream into a fresh buffer so the DocumentModel reads its own
                    // MemoryDataStream.
                    byte[] data = new byte[(int) rms.getStream().getLength()];

                    rms.read(data, 0, data.length);
                    DocumentModel pm;

                    pm = new DocumentModel(new MemoryDataStream(data));
                    // An empty model is dropped: no page is added and embeddedDocument is
                    // unchanged, while finally still disposes the wrapper.
                    if (pm.isEmpty() == true) return;

                    attachDocument(pm);

                    pm.modified = true;
                    embeddedDocument = pm;
                }
                finally
                {
                    if (rms != null) rms.dispose();
                }
                
            }
            else addPage(attachment, true);

        }
    }

    /**
     * Adds a part's non-empty boundary once; duplicates, empty boundaries and parts without a
     * content type are ignored.
     */
    private void registerKey(CharValidator part)
    {
        if (part.getContentType() != null && StringHelper.isNullOrEmpty(part.getContentType().getBoundary()) == false &&
            boundaries.containsItem(part.getContentType().getBoundary()) == false)
            boundaries.addItem(part.getContentType().getBoundary());
    }

    /**
     * Handles a list whose first entry is multipart: that entry's children are routed before the
     * list's later entries, and the first entry itself is not paged. If the first entry is null,
     * not multipart, or has no children, the method returns and the later entries are skipped too.
     */
    private void loadParts(ObjectList<CharValidator> parts)
    {
        if (parts == null || parts.size() == 0) return;

        final CharValidator firstPart = parts.get_Item(0);
        if (firstPart == null || NumberFormatter
            .tryCast(firstPart, BaseMultipartReader.class) == null)
            return;

        registerKey(NumberFormatter
            .tryCast(firstPart, BaseMultipartReader.class));

        final ObjectList partCollection = ((BaseMultipartReader)firstPart)
            .getParts();

        if (partCollection == null || partCollection.size() < 1)
            return;

        // process all children of first part before all other parts
        for (Object tmpF : partCollection)
        {
            final CharValidator part = (CharValidator)tmpF;
            processChild(part);
        }
        for (int j = 1; j < parts.size(); j++)
        {
            processChild(parts.get_Item(j));
        }
    }

    /**
     * Routes one part: title and body types go to readTitle and readBody with flag false, other
     * multiparts are descended, and everything else is paged. A missing content type is replaced
     * in place by a default.
     */
    private void processChild(CharValidator part)
    {
        ContentType contentType = part.getContentType();

        if (contentType == null)
        {
            ContentType tmp = new ContentType(StringDecoder.decode(new byte[]{}));
            part.setContentType(tmp);
            contentType = tmp;
        }

        String contentTypeValue = StringHelper.toLowerInvariant(
            contentType.getMediaType());

        switch (contentTypeSwitch.lookup(
            contentTypeValue))
        {
            case 18:
                readTitle(
                    NumberFormatter
                        .tryCast(part, Attachment.class), false, null);
                break;
            case 19:
                readBody(
                    NumberFormatter
                        .tryCast(part, Attachment.class), false, null);
                break;
            default:

                // Nested multiparts are flattened: each child is routed by its own type and the
                // container adds no page.
                if (NumberFormatter
                    .isInstanceOf(part, BaseMultipartReader.class))
                {

                    for (Object tmpG : ((BaseMultipartReader)part).getParts())
                    {
                        final CharValidator pi = (CharValidator)tmpG;
                        processChild(pi);
                    }
                }
                else
                {
                    //just add page.
                    addPage(NumberFormatter.tryCast(part, Attachment.class), false);
                }
                break;
        }
    }

    /**
     * Walks a multipart's children: the first child is routed by one switch, then each later child
     * by a second switch with different cases. keepSource reaches addPage only when the first
     * child falls to the default branch; nested calls pass false. Null or non-multipart input, or
     * an empty parts list, returns with no effect.
     */
    private void processEntries(CharValidator part, boolean keepSource)
    {
        if (part == null || NumberFormatter.tryCast(part, BaseMultipartReader.class) == null)
            return;

        registerKey(NumberFormatter.tryCast(part, BaseMultipartReader.class));
        final ObjectList parts = ((BaseMultipartReader)part).getParts();


        if (parts == null || parts.size() < 1)
            return;

        // Exactly two parts where the first has no content type and the second has a fixed media
        // type: the first gets a fixed content type and encoding type 3, then is read as the
        // title.
        if (parts.size() == 2
            && ((CharValidator)parts.get_Item(0)).getContentType() == null
            && ((CharValidator)parts.get_Item(1)).getContentType() != null &&
            StringDecoder.decode(new byte[]{}).equals(((CharValidator)parts.get_Item(1)).getContentType().getMediaType()))
        {
            ((CharValidator)parts.get_Item(0)).setContentType(new ContentType(StringDecoder.decode(new byte[]{})));
            final Attachment at = NumberFormatter.tryCast(parts.get_Item(0), Attachment.class);

            if (at != null)
                at.setEncodingType(3);
            readTitle(
                NumberFormatter.tryCast(parts.get_Item(0), Attachment.class), false, null);
        }
        else
        {
            ContentType contentType = ((CharValidator)parts.get_Item(0)).getContentType();

            if (contentType == null)
            {
                ContentType tmp = new ContentType(StringDecoder.decode(new byte[]{}));

                ((CharValidator)parts.get_Item(0)).setContentType(tmp);
                contentType = tmp;
            }

            String contentTypeValue = StringHelper.toLowerInvariant(contentType.getMediaType());

            switch (contentTypeSwitch.lookup(contentTypeValue))
            {
                case 8:
                case 15:
                    processEntries(
                        ((CharValidator)parts.get_Item(0)), false);
                    break;
                case 14:
                    loadAlternative(
                        (CharValidator)parts.get_Item(0));
                    break;
                case 16:
                    collectEntries(
                        ((CharValidator)parts.get_Item(0)));
                    break;
                case 18:
                    readTitle(
                        NumberFormatter.tryCast(parts.get_Item(0), Attachment.class), false, null);
                    break;
                case 19:
                    readBody(
                        NumberFormatter.tryCast(parts.get_Item(0), Attachment.class), false, null);
                    break;
                // The whole list goes to loadParts and the method returns, so the loop over later
                // children below does not run.
                case 23:
                    loadParts(parts);
                    return;
                // The first child is cast to BaseMultipartReader; its children whose media type
                // differs from a fixed one are paged and the rest are skipped.
                case 24:
                    final ObjectList partAlternative = ((BaseMultipartReader)parts
                        .get_Item(0)).getParts();
                    if (partAlternative != null && partAlternative.size() >= 1)
                    {
                        //loop for parts
                        for (Object tmpC : partAlternative)
                        {
                            final Attachment attachment = (Attachment)tmpC;
                            if (StringDecoder.decode(new byte[]{}).equals(attachment.getContentType().getMediaType()) == false)
                            {
                                // just add page.
                                addPage(attachment, false);
                            }
                        }
                    }
                    break;
                default:

                    if (StringHelper.startsWith(contentTypeValue, StringDecoder.decode(new byte[]{})))
                    {
                        readTitle(NumberFormatter.tryCast(parts.get_Item(0), Attachment.class), false, null);
                    }
                    else
                    {
                        //Just add page.
                        addPage(NumberFormatter.tryCast(parts.get_Item(0), Attachment.class), keepSource);
                    }
                    break;
            }
        }
        // Later children get a default content type when missing, then their type picks the
        // handler.
        for (int i = 1; i < parts.size(); i++)
        {
            ContentType contentType = ((CharValidator)parts.get_Item(i)).getContentType();

            if (contentType == null)
            {
                ContentType tmp = new ContentType(StringDecoder.decode(new byte[]{}));
                ((CharValidator)parts.get_Item(i)).setContentType(tmp);
                contentType = tmp;
            }
            String contentTypeValue = StringHelper.toLowerInvariant(contentType.getMediaType());

            switch (contentTypeSwitch.lookup(contentTypeValue))
            {
                case 14:
                    loadAlternative((BaseMultipartReader)parts.get_Item(i));
                    break;
                case 15:
                    processEntries(((CharValidator)parts.get_Item(i)), false);
                    break;
                case 16:
                    collectEntries(((CharValidator)parts.get_Item(i)));
                    break;
                case 18:
                    // Because && binds tighter than ||, a part whose content type has a name
                    // becomes a recipient on that test alone; a part with the fixed field value
                    // also does. Other parts are read as the title.
                    if (((CharValidator)parts.get_Item(i)).getFields().
                        containsKey(StringDecoder.decode(new byte[]{})) &&
                        StringDecoder.decode(new byte[]{})
                            .equals(((CharValidator)parts.get_Item(i)).getFields().
                                getString(StringDecoder.decode(new byte[]{}))) ||
                        !StringHelper.isNullOrEmpty(((CharValidator)parts.get_Item(i)).getContentType()
                            .getName()))
                    {
                        getRecipients()
                            .addItem(new Document3(NumberFormatter.tryCast(parts.get_Item(i), Attachment.class)));
                    }
                    else
                    {
                        readTitle(
                            NumberFormatter.tryCast(parts.get_Item(i), Attachment.class), false, null);
                    }
                    break;
                case 19:
                    readBody(
                        NumberFormatter.tryCast(parts.get_Item(i), Attachment.class), false, null);
                    break;
                case 20:
                case 24:
                    // A single non-multipart part is wrapped in a one-item list so both shapes
                    // share the loop below.
                    ObjectList tmpParts = null;

                    if (NumberFormatter.isInstanceOf(parts.get_Item(i), BaseMultipartReader.class))
                        tmpParts = ((BaseMultipartReader)parts.get_Item(i)).getParts();
                    else
                    {
                        tmpParts = new ObjectList();
                        tmpParts.addItem(parts.get_Item(i));
                    }
                    if (tmpParts != null && tmpParts.size() >= 1)
                    {
                        for (Object tmpB : tmpParts)
                        {
                            final Attachment attachment = (Attachment)tmpB;
                            // When the container's first value for a fixed field matches and the
                            // child has a fixed media type, the child gets a new disposition
                            // before the paging check.
                            if (((CharValidator)parts.get_Item(i)).getFields()
                                .containsKey(StringDecoder.decode(new byte[]{})) &&
                                StringDecoder.decode(new byte[]{})
                                    .equals(((CharValidator)parts.get_Item(i))
                                        .getFields().getFirstValue(StringDecoder.decode(new byte[]{}))) &&
                                StringDecoder.decode(new byte[]{})
                                    .equals(attachment.getContentType().getMediaType()))
                            {
                                attachment
                                    .setContentDisposition(new ContentInfo(StringDecoder.decode(new byte[]{})));
                            }

                            if (StringDecoder.decode(new byte[]{}).equals(attachment.getContentType()
                                .getMediaType()) == false)
                            {
                                //Just add page.
                                addPage(attachment, false);
                            }
                        }
                    }
                    break;
                default:
                    // Children that are not Attachments are skipped.
                    final Attachment p = NumberFormatter.tryCast(parts.get_Item(i), Attachment.class);

                    if (p != null)
                    {
                        // Both sides of the test below need isEmpty, so a part is stored as a
                        // MailField header exactly when isEmptyField holds; other parts are paged.
                        final boolean isEmpty = isEmptyField(p);
                        if (isEmpty || p.getFieldData() != null &&
                            p.getContentDisposition() != null && p.getContentDisposition().isInline() && isEmpty)
                        {
                            //Store field
                            getHeaders()
                                .addItem(new MailField(p));
                        }
                        else
                        {
                            //Just add page.
                            addPage(NumberFormatter.tryCast(parts.get_Item(i), Attachment.class), false);
                        }
                    }
                    break;
            }
        }
    }
}
