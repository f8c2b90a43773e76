/*
 * Turns a mail message into text and writes it to a target stream in the message's body charset,
 * or the default charset when none is set. writeElement picks the body text and, when option bit 1
 * is set, puts formatted headers, a calendar part or a line collection in front of it. It then
 * embeds or links child items (headers, recipients and the primary attachment's headers) by
 * rewriting the references to them in that text. A WriteState reports progress through
 * invokeHandler at stage 0 (start), stage 1 (body and each child) and stage 2 (after the flush).
 * Other helpers read a charset from a markup attribute, find attachments by media type and test
 * attachments and recipients for given content-type traits.
 */
package com.belvovio.search.internal.items;

import java.io.Closeable;
import com.belvovio.shaded.mail.core.runtime.base.common.Resettable;
import com.belvovio.shaded.mail.core.runtime.base.common.collections.generic.ObjectList;
import com.belvovio.shaded.mail.core.runtime.base.common.collections.generic.Reusable;
import com.belvovio.shaded.mail.core.runtime.base.common.io.ByteList;
import com.belvovio.shaded.mail.core.runtime.base.common.io.TargetStream;
import com.belvovio.shaded.mail.core.runtime.base.common.io.TextStreamWriter;
import com.belvovio.a.c.a.a.e.a.conversion.Converter;
import com.belvovio.a.c.a.a.e.a.conversion.StringHelper;
import com.belvovio.shaded.mail.core.runtime.base.system.regex.ParseResult;
import com.belvovio.shaded.mail.core.runtime.base.system.regex.PatternMatcher;
import com.belvovio.shaded.mail.core.runtime.base.system.text.CharsetInfo;
import com.belvovio.shaded.mail.core.runtime.base.system.text.TextBuffer;

public class MailMessage extends BaseParser implements Reusable<MailMessage>, Resettable, Closeable {
    private Object storage = new ReadContext();
    /**
     * Fallback source path: whenever the body text is still null or empty, writeElement reads the
     * text from here with HeaderDetector.readText.
     */
    String basePath;
    /**
     * When non-null, writeElement rewrites the charset attribute inside the plain body to this
     * charset's name before anything else.
     */
    CharsetInfo culture;
    private boolean closed;
    /**
     * Set from the write options at the start of writeElement and cleared in its finally block, so
     * it is non-null only while a write is running.
     */
    private SourceHandle activeSource;

    /**
     * Finds the marker with the default comparison, then the first '>' after it, and replaces the
     * text between the marker's end and that '>' with the charset name plus a closing double
     * quote. With the marker at 10, marker length 8 and '>' at 30, the 12 characters from index 18
     * are replaced. Note that replace swaps every occurrence of that substring, not just this one.
     * Returns StringHelperConst when the marker is absent, and the caller then falls back to the
     * plain body.
     */
    private String resolveAttributeValue(String text, CharsetInfo charset) {
        String result = StringHelper.StringHelperConst;
        int start = StringHelper.indexOfCompared(text, StringDecoder.decode(new byte[]{}), CharsetLookup.defaultComparison());
        if (start != -1) {
            int end = StringHelper.indexOf(text, ">", start);
            result = StringHelper.replace(text, StringHelper.substring(text, start + StringDecoder.decode(new byte[]{}).length(), end - (start + StringDecoder.decode(new byte[]{}).length())), StringHelper.concat(new Object[]{charset.getName(), Character.valueOf('"')}));
        }
        return result;
    }

    /**
     * Returns null for null or empty input. Otherwise it uses the last occurrence of the marker,
     * takes the text up to the next '>', strips every double quote and looks the result up as a
     * charset. A RuntimeException from the lookup is swallowed, so an unknown name also gives
     * null.
     */
    static CharsetInfo parseLink(String raw) {
        if (StringHelper.isNullOrEmpty(raw))
            return null;
        CharsetInfo result = null;
        int idx = StringHelper.lastIndexOfCompared(raw, StringDecoder.decode(new byte[]{}), CharsetLookup.defaultComparison());
        if (idx != -1) {
            int end = StringHelper.indexOf(raw, ">", idx);
            String cval = StringHelper.substring(raw, idx + StringDecoder.decode(new byte[]{}).length(), end - (idx + StringDecoder.decode(new byte[]{}).length()));
            try {
                result = CharsetLookup.getCharset(StringHelper.replace(cval, "\"", StringHelper.StringHelperConst));
            } catch (RuntimeException e) {}
        }
        return result;
    }

    /**
     * Builds the full output string first and writes it in one pass, so progress events come
     * before the stream is touched, except the final stage 2 event.
     */
    private void writeElement(TargetStream target, WriteOptions options) {
        try {
            activeSource = options.getSource();
            WriteState writeState = new WriteState();
            String str = StringHelper.StringHelperConst;
            if (culture != null) {
                str = resolveAttributeValue(getPlainBody(), culture);
            }
            // Covers both a null culture and a body with no charset marker.
            if (StringHelper.isNullOrEmpty(str))
                str = getPlainBody();
            // Bit 1 turns on header output, and bits 2 through 0x40 map one-to-one onto header
            // options. Bit 0x80 lets a found calendar replace the body, and 0x100 does the same
            // for a non-empty line collection. With flags 0x81 and a calendar present, the
            // calendar branch is taken and no header text is built.
            if ((options.getFlags() & 1) == 1) {
                WriteHeadersOption headerOptions = new WriteHeadersOption();
                headerOptions.setShowAttachments((options.getFlags() & 2) == 2);
                headerOptions.setFullAddresses((options.getFlags() & 4) == 4);
                headerOptions.setKeepCharacters((options.getFlags() & 8) == 8);
                headerOptions.setCompactHeader((options.getFlags() & 0x10) == 16);
                headerOptions.setFullToAddresses((options.getFlags() & 0x20) == 32);
                headerOptions.setFullFromAddresses((options.getFlags() & 0x40) == 64);
                headerOptions.setWriteHeader(true);
                boolean flag = (options.getFlags() & 0x80) == 128;
                boolean flag2 = (options.getFlags() & 0x100) == 256;
                MailHeaderWriter mhw = new MailHeaderWriter(options);
                CalendarObject calendar = null;
                LineCollection lc = null;
                // Single-element arrays act as out parameters for findEntities; their slots are
                // read back right after the call.
                CalendarObject[] calendars = new CalendarObject[] { calendar };
                LineCollection[] lines = new LineCollection[] { lc };
                MailHeaderWriter.findEntities(this, calendars, lines);
                calendar = calendars[0];
                lc = lines[0];
                if (calendar != null && flag) {
                    str = mhw.formatPart(calendar, getPlainBody(), getDefaultEncoding());
                } else if (lc != null && lc.size() > 0 && flag2) {
                    // Switching the body encoding to UTF-8 here also sets the charset of the
                    // stream writer further down.
                    setBodyEncoding(CharsetInfo.utf8());
                    str = mhw.formatBody(lc);
                } else {
                    TextBuffer tb = mhw.write(this, headerOptions.toFlags());
                    // The separator is appended only when the header text is non-empty, so an
                    // empty header adds nothing.
                    if (tb.getLength() > 0) {
                        tb.append(StringDecoder.decode(new byte[]{}));
                    }
                    if (StringHelper.isNullOrEmpty(str) && !StringHelper.isNullOrEmpty(basePath)) {
                        str = HeaderDetector.readText(basePath, getDefaultEncoding());
                    }
                    ContentWriter contentWriter = new ContentWriter();
                    // The header built from the body and message id is placed into the header
                    // text, and the result becomes the new body string.
                    contentWriter.setHeader(MailHeaderWriter.combineAddress(str, mhw.getMessageId()));
                    str = contentWriter.insertInto(tb.toString());
                }
            }
            // Children to embed: message headers, then recipients, then the primary attachment's
            // headers if one exists.
            ObjectList list = new ObjectList();
            for (MailField header : getHeaders()) {
                list.addItem(header);
            }
            for (RecipientItem recipient : getRecipients()) {
                list.addItem(recipient);
            }
            AttachmentItem primary = findPrimaryAttachment();
            if (primary != null) {
                for (MailField field : primary.getHeaders()) {
                    list.addItem(field);
                }
            }
            writeState.setStage(0);
            // One step for the body plus one per child. Three children give a total of 4, and no
            // children give 1.
            writeState.setTotal(list.size() == 0 ? 1 : list.size() + 1);
            invokeHandler(writeState);
            // Stage 1 with current 1 marks the body as done, but only when there is body text.
            if (!StringHelper.isNullOrEmpty(str)) {
                writeState.setStage(1);
                writeState.setCurrent(1);
                invokeHandler(writeState);
            }
            if (list.size() > 0) {
                str = writeChildren(options, writeState, str, list);
            }
            // Checked again because child rewriting can return an empty string.
            if (StringHelper.isNullOrEmpty(str) && !StringHelper.isNullOrEmpty(basePath)) {
                str = HeaderDetector.readText(basePath, getDefaultEncoding());
            }
            // When neither marker is present, the text is wrapped in a format template.
            if (StringHelper.indexOfCompared(str, StringDecoder.decode(new byte[]{}), CharsetLookup.defaultComparison()) < 0 && StringHelper.indexOfCompared(str, StringDecoder.decode(new byte[]{}), CharsetLookup.defaultComparison()) < 0) {
                str = StringHelper.format(StringDecoder.decode(new byte[]{}), new Object[] { str });
            }
            // Makes sure stage 1 is reported at least once, even when the body was empty and no
            // child produced text.
            if (writeState.getCurrent() == 0) {
                writeState.setStage(1);
                writeState.setCurrent(1);
                invokeHandler(writeState);
            }
            CharsetInfo chs = getBodyEncoding();
            if (chs == null) {
                chs = getDefaultEncoding();
            }
            TextStreamWriter writer = new TextStreamWriter(target, chs);
            writer.write(str);
            writer.flush();
            writeState.setStage(2);
            invokeHandler(writeState);
        } finally {
            activeSource = null;
        }
    }

    /**
     * Resource mode 1 inlines each child's content. Modes 2 and 3 link to a file name instead, and
     * mode 2 also saves the element to that file. Any other mode returns msg unchanged. The
     * progress counter goes up per child only when the rewritten text is non-empty.
     */
    private String writeChildren(WriteOptions options, WriteState state, String msg, ObjectList<DocumentBase> elements) {
        if (options.getResourceMode() == 1) {
            for (DocumentBase child : elements) {
                msg = formatChildEntry(msg, child);
                if (!StringHelper.isNullOrEmpty(msg)) {
                    state.setStage(1);
                    state.setCurrent(state.getCurrent() + 1);
                    invokeHandler(state);
                }
            }
        } else if (options.getResourceMode() == 2 || options.getResourceMode() == 3) {
            for (DocumentBase element : elements) {
                AttachmentInfo info = new AttachmentInfo();
                // Options fill in the file name and mime type. When no file name comes back, the
                // resource callback, if one is set, may supply one.
                options.fillResourceInfo(element, info);
                String fileName = StringHelper.StringHelperConst;
                if (!StringHelper.isNullOrEmpty(info.getFileName())) {
                    if (options.getResourceMode() == 2) {
                        element.save(info.getFileName());
                    }
                    fileName = info.getFileName();
                } else if (options.getResourceCallback() != null) {
                    // Out parameter for the callback; it starts as StringHelperConst and is read
                    // back from slot 0.
                    String[] names = new String[] { fileName };
                    options.getResourceCallback().resolve(element, names);
                    fileName = names[0];
                }
                msg = formatNode(msg, element, fileName, info.getMimeType());
                if (!StringHelper.isNullOrEmpty(msg)) {
                    state.setStage(1);
                    state.setCurrent(state.getCurrent() + 1);
                    invokeHandler(state);
                }
            }
        }
        return msg;
    }

    /**
     * Replaces the child's reference with a prefix built from its media type (or a default)
     * followed by the child's bytes in Base64. The reference is the formatted content id, or the
     * content location's original string when the content does not contain the id. Content that is
     * not a ByteList fails the cast.
     */
    private static String formatChildEntry(String content, DocumentBase entry) {
        String str;
        if (entry.getContentType() != null && !StringHelper.isNullOrEmpty(entry.getContentType().getMediaType())) {
            str = entry.getContentType().getMediaType();
        } else {
            str = StringDecoder.decode(new byte[]{});
        }
        String str2 = StringHelper.format(StringDecoder.decode(new byte[]{}), new Object[] { str });
        String str3 = Converter.toBase64String(((ByteList) entry.getContent()).toArray());
        String str5 = StringHelper.format(StringDecoder.decode(new byte[]{}), new Object[] { entry.getContentId() });
        if (!StringHelper.contains(content, str5) && entry.getContentLocation() != null) {
            str5 = entry.getContentLocation().getOriginalString();
        }
        // replace swaps every occurrence of the reference, so repeated references to one child are
        // all inlined.
        return StringHelper.replace(content, str5, StringHelper.concatStrings(new String[] { str2, str3 }));
    }

    /**
     * Picks the reference text in order: the formatted content id, then a fixed marker, then a
     * regex match. If none is found, the text is returned unchanged. Without a mime type, the
     * reference is simply replaced by the url.
     */
    private static String formatNode(String text, DocumentBase elem, String url, String mime) {
        String alt = StringHelper.StringHelperConst;
        if (StringHelper.contains(text, StringHelper.format(StringDecoder.decode(new byte[]{}), new Object[] { elem.getContentId() }))) {
            alt = StringHelper.format(StringDecoder.decode(new byte[]{}), new Object[] { elem.getContentId() });
        } else if (StringHelper.contains(text, StringDecoder.decode(new byte[]{}))) {
            alt = StringDecoder.decode(new byte[]{});
        } else {
            ParseResult match = PatternMatcher.match(text, StringDecoder.decode(new byte[]{}));
            if (match.isSuccess()) {
                alt = match.getValue();
            }
        }
        if (StringHelper.isNullOrEmpty(alt)) {
            return text;
        }
        if (StringHelper.isNullOrEmpty(mime)) {
            return EncodingHelper.replaceReference(text, alt, url);
        }
        // Inserts the formatted mime text right after the '>' that follows the reference. Because
        // this insert lies after cidPos, indexes at or before cidPos still point at the same
        // characters in rest, which the backward walk relies on.
        int cidPos = StringHelper.indexOfText(text, alt);
        int tagBracket = StringHelper.indexOf(text, ">", cidPos);
        int tagStart = tagBracket + 1;
        String rest = StringHelper.insert(text, tagStart, StringHelper.format(StringDecoder.decode(new byte[]{}), new Object[] { mime }));
        int pos = cidPos;
        pos--;
        // walk back to the opening bracket of the tag holding the reference
        while (!(rest.charAt(pos) == '<' || pos == 0)) {
            pos--;
        }
        rest = StringHelper.insert(rest, pos, StringDecoder.decode(new byte[]{}));
        return EncodingHelper.replaceReference(rest, alt, url);
    }

    /**
     * Returns the first attachment whose media type equals PRIMARY_CODE under comparison mode 5,
     * skipping parts with no content type or media type; null when none match.
     */
    final AttachmentItem findPrimaryAttachment() {
        AttachmentItem result = null;
        for (AttachmentItem part : getAttachments()) {
            if (part.getContentType() != null && !StringHelper.isNullOrEmpty(part.getContentType().getMediaType())) {
                if (StringHelper.equalsCompared(part.getContentType().getMediaType(), FieldCodes.Prefixes.PRIMARY_CODE, (short) 5)) {
                    result = part;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Same scan as findPrimaryAttachment but matches SECONDARY_CODE.
     */
    final AttachmentItem findSecondaryAttachment() {
        AttachmentItem result = null;
        for (AttachmentItem part : getAttachments()) {
            if (part.getContentType() != null && !StringHelper.isNullOrEmpty(part.getContentType().getMediaType())) {
                if (StringHelper.equalsCompared(part.getContentType().getMediaType(), FieldCodes.Prefixes.SECONDARY_CODE, (short) 5)) {
                    result = part;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Scans attachments and then recipients and returns true on the first item whose content type
     * has a given media-type prefix, a given parameter value, or one of two media types combined
     * with a parameter or name condition. Items with no content type are skipped.
     */
    private boolean hasUnresolvedItem() {
        ObjectList<DocumentBase> items = collectAllItems();
        for (DocumentBase item : items) {
            if (item.getContentType() != null) {
                if ((StringHelper.startsWith(item.getContentType().getMediaType(), StringDecoder.decode(new byte[]{}))) || ((item.getContentType().getParameters().containsKey(StringDecoder.decode(new byte[]{})) && StringHelper.equalsCompared(item.getContentType().getParameters().get(StringDecoder.decode(new byte[]{})), StringDecoder.decode(new byte[]{}), (short) 5))) || ((StringDecoder.decode(new byte[]{}).equals(item.getContentType().getMediaType()) || StringDecoder.decode(new byte[]{}).equals(item.getContentType().getMediaType())) && (StringDecoder.decode(new byte[]{}).equals(item.getContentType().getParameters().get(StringDecoder.decode(new byte[]{}))) || StringDecoder.decode(new byte[]{}).equals(item.getContentType().getName()) && !StringDecoder.decode(new byte[]{}).equals(item.getContentType().getParameters().get(StringDecoder.decode(new byte[]{})))))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True as soon as any attachment or recipient has a specific content-type parameter whose
     * value matches under comparison mode 5.
     */
    private boolean hasPrefixedItem() {
        ObjectList<DocumentBase> items = collectAllItems();
        for (DocumentBase item : items) {
            if (item.getContentType() != null && item.getContentType().getParameters().containsKey(StringDecoder.decode(new byte[]{})) && StringHelper.equalsCompared(item.getContentType().getParameters().get(StringDecoder.decode(new byte[]{})), StringDecoder.decode(new byte[]{}), (short) 5)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds a new list on each call, attachments first and then recipients, so callers can
     * iterate it without touching the message's own collections.
     */
    private ObjectList<DocumentBase> collectAllItems() {
        ObjectList<DocumentBase> list = new ObjectList<>();
        for (DocumentBase item : getAttachments()) {
            list.addItem(item);
        }
        for (DocumentBase item : getRecipients()) {
            list.addItem(item);
        }
        return list;
    }

    /**
     * wasReplaced is a one-slot out flag set to true up front. If any argument is null or empty,
     * sline comes back unchanged with the flag still true. If itemid is not found, or the last
     * start marker before it is not after the last end marker, the flag is set to false.
     */
    private static String replaceMarkerContent(String sline, String itemid, String strToInsert, boolean[] wasReplaced) {
        wasReplaced[0] = true;
        if (!(StringHelper.isNullOrEmpty(sline) || StringHelper.isNullOrEmpty(itemid) || StringHelper.isNullOrEmpty(strToInsert))) {
            int position = StringHelper.indexOfOrdinal(sline, itemid);
            if (position == -1) {
                wasReplaced[0] = false;
                return sline;
            }
            String prepos = StringHelper.substring(sline, 0, position);
            int startindex = StringHelper.lastIndexOfCompared(prepos, StringDecoder.decode(new byte[]{}), (short) 5);
            int endindex = StringHelper.lastIndexOfCompared(prepos, StringDecoder.decode(new byte[]{}), (short) 5);
            int offset = 0;
            String oldtext = StringHelper.StringHelperConst;
            if (startindex > endindex) {
                // substring takes a start and a length: with the start marker at 4, itemid at 20
                // and itemid length 6, the length is 22 and the span covers indexes 4 through 25.
                String newval = StringHelper.replace(sline, StringHelper.substring(sline, startindex, position + itemid.length() - startindex), StringHelper.format(StringDecoder.decode(new byte[]{}), new Object[] { strToInsert }));
                return newval;
            }
            wasReplaced[0] = false;
            return sline;
        }
        return sline;
    }

    /**
     * Each of the ten regex metacharacters is replaced in turn, and each call works on the result
     * of the previous one.
     */
    private static String escapeSpecialChars(String str) {
        String escapedStr = str;
        escapedStr = StringHelper.replace(escapedStr, ".", StringDecoder.decode(new byte[]{}));
        escapedStr = StringHelper.replace(escapedStr, "+", StringDecoder.decode(new byte[]{}));
        escapedStr = StringHelper.replace(escapedStr, "[", StringDecoder.decode(new byte[]{}));
        escapedStr = StringHelper.replace(escapedStr, "]", StringDecoder.decode(new byte[]{}));
        escapedStr = StringHelper.replace(escapedStr, "$", StringDecoder.decode(new byte[]{}));
        escapedStr = StringHelper.replace(escapedStr, "^", StringDecoder.decode(new byte[]{}));
        escapedStr = StringHelper.replace(escapedStr, "(", StringDecoder.decode(new byte[]{}));
        escapedStr = StringHelper.replace(escapedStr, ")", StringDecoder.decode(new byte[]{}));
        escapedStr = StringHelper.replace(escapedStr, "{", StringDecoder.decode(new byte[]{}));
        escapedStr = StringHelper.replace(escapedStr, "}", StringDecoder.decode(new byte[]{}));
        return escapedStr;
    }

    private String convertString(String rtf, String pattern) {
        String regex = StringHelper.concatStrings(new String[] {});
        // Option flags 2 and 64 are combined into 66. Matches are replaced in the pattern
        // argument, not in rtf.
        PatternMatcher rm = new PatternMatcher(regex, 2 | 64);
        String result = rm.replace(pattern, StringHelper.StringHelperConst);
        return result;
    }
}
