/*
 * Builds a MailMessage from a readable stream: load first runs validateInput, which fills in
 * default options and checks the requested format against whether the stream is detected as MSG,
 * then dispatches on the format to a single loader. The loaders cover a MIME reader path, compound
 * MSG and DocumentModel paths that go through a MessageConverter chosen by conversation topic, a
 * converted path that rewrites inline links, a detached path that trims a trailing block, and a
 * plain-text path that pulls in files from a directory. After any loader, load attaches the
 * options' user data and may return a clone. readInto re-parses an existing instance in place.
 */
package com.belvovio.search.internal.items;

import com.belvovio.vendor.mail.core.porting.net.helpers.files.Directories;
import com.belvovio.vendor.mail.core.porting.net.helpers.files.FilePaths;
import com.belvovio.vendor.mail.core.porting.net.helpers.files.TextFiles;
import com.belvovio.vendor.mail.core.porting.net.helpers.lang.Converters;
import com.belvovio.vendor.mail.core.porting.net.helpers.lang.Guid;
import com.belvovio.vendor.mail.core.porting.net.helpers.lang.Int32Parser;
import com.belvovio.vendor.mail.core.porting.net.helpers.lang.Strings;
import com.belvovio.vendor.mail.core.porting.net.helpers.regex.Regex;
import com.belvovio.vendor.mail.core.porting.net.helpers.regex.RegexMatch;
import com.belvovio.vendor.mail.core.porting.net.helpers.text.Encoding;
import com.belvovio.vendor.mail.core.porting.net.helpers.types.NumberFormatter;
import com.belvovio.vendor.mail.core.porting.net.system.Disposable;
import com.belvovio.vendor.mail.core.porting.net.system.IndexConverter;
import com.belvovio.vendor.mail.core.porting.net.system.collections.generic.Enumerable;
import com.belvovio.vendor.mail.core.porting.net.system.collections.generic.ObjectList;
import com.belvovio.vendor.mail.core.porting.net.system.errors.FormatMismatchException;
import com.belvovio.vendor.mail.core.porting.net.system.errors.InvalidArgumentException;
import com.belvovio.vendor.mail.core.porting.net.system.errors.InvalidDataException;
import com.belvovio.vendor.mail.core.porting.net.system.errors.NullArgumentException;
import com.belvovio.vendor.mail.core.porting.net.system.io.MemoryStream;
import com.belvovio.vendor.mail.core.porting.net.system.io.Stream;
import com.belvovio.vendor.mail.core.porting.net.system.io.TextStreamReader;

import java.io.Closeable;
import java.util.Arrays;
import java.util.Iterator;

public class MailMessage extends BaseParser implements Enumerable<MailMessage>,
        Disposable, Closeable {
    private Object storage = new ReadContext();
    String body;
    HeaderSet header;
    /**
     * Set by loadWithOptions and loadDetached to a full copy of the source stream, but only when
     * that stream can seek and the parsed message reports itself as signed.
     */
    Stream contentStream;
    private boolean closed;

    /**
     * Loads a message from the stream after marking the options as signed.
     */
    static MailMessage openSigned(Stream stream, LoadOptions options) {
        // The flag is written before validation, so options must be non-null here; unlike open,
        // this path cannot fall back to the default options that validateInput supplies.
        options.signed = true;
        return load(stream, options);
    }

    static MailMessage open(Stream stream, LoadOptions options) {
        return load(stream, options);
    }

    private static MailMessage load(Stream stream, LoadOptions options) {
        // A one-element array lets validateInput replace a null options argument and hand the
        // default back to this method.
        LoadOptions[] o = new LoadOptions[] { options };
        validateInput(stream, o);
        String h = o[0].getFormat().toString();
        MailMessage msg;
        // The loader is picked by where the format's string sits in propertyDescriptors. For
        // example, a format found at index 2 goes to loadConverted, and a format that is not found
        // (-1) reaches the default branch and throws.
        switch (propertyDescriptors.indexOf(h)) {
            case 0:
                msg = loadWithOptions(stream, NumberFormatter.cast(o[0], ContainerNode.class));
                break;
            case 1:
                msg = loadSignedPdf(stream, NumberFormatter.cast(o[0], SignedPdfOptions.class));
                break;
            case 2:
                msg = loadConverted(stream, NumberFormatter.cast(o[0], ConvertedOptions.class));
                break;
            case 3:
                msg = loadDetached(stream);
                break;
            case 4:
                msg = loadText(stream, NumberFormatter.cast(o[0], TextOptions.class));
                break;
            case 5:
                msg = loadRaw(stream);
                break;
            default:
                throw new UnsupportedFormatException(StringDecoder.decode(new byte[] {}));
        }

        msg.setUserData(o[0].getUserData());

        // Diagnostics runs only when both the signed flag was set, as openSigned does, and the
        // license check reports special mode.
        if (o[0].signed && LicenseVerifier.isSpecialMode()) {
            Diagnostics.run();
        }

        // When the attachments contain MailMessageCopy.MARKER_KEY, the caller gets a copy from
        // cloneMessage instead of the loaded instance.
        if (msg.getAttachments().get(MailMessageCopy.MARKER_KEY) != null) {
            return msg.cloneMessage();
        }

        return msg;
    }

    private static void validateInput(Stream stream, LoadOptions[] o) {
        // Null and readability are checked before MSG detection, because isMsgStream has to read
        // the stream.
        if (stream == null) {
            throw new NullArgumentException(StringDecoder.decode(new byte[] {}));
        }
        if (!stream.canRead()) {
            throw new InvalidArgumentException(StringDecoder.decode(new byte[] {}));
        }

        boolean msgStream = MapiMessage.isMsgStream(stream);
        // Default options follow what the stream is. A detected MSG stream gets SignedPdfOptions
        // and anything else gets ContainerNode, so a null argument always passes the mismatch
        // check below.
        if (o[0] == null && msgStream) {
            o[0] = new SignedPdfOptions();
        } else if (o[0] == null) {
            o[0] = new ContainerNode();
        }

        if (o[0].getFormat() != FileFormat.mht()
                && o[0].getFormat() != FileFormat.tnef()
                && o[0].getFormat() != FileFormat.html()
                && o[0].getFormat() != FileFormat.msg()
                && o[0].getFormat() != FileFormat.emlx()
                && o[0].getFormat() != FileFormat.eml()) {
            throw new UnsupportedFormatException(StringDecoder.decode(new byte[] {}));
        }

        // && binds tighter than ||, so this throws in two cases: an MSG stream with a non-MSG
        // format, such as eml, or a non-MSG stream asked to load as msg.
        if (msgStream && o[0].getFormat() != FileFormat.msg() || !msgStream && o[0].getFormat() == FileFormat.msg()) {
            throw new FormatMismatchException(
                    Strings.format(StringDecoder.decode(new byte[] {}), new Object[] { o[0].getFormat() }));
        }
    }

    /**
     * Loads message from stream with ContainerNode.
     */
    private static MailMessage loadWithOptions(Stream stream,
                                               ContainerNode options) {
        MultipartPartReader reader = createReader(stream, options);
        // The reader parses the stream before the constructor runs, so isSigned below reflects the
        // parsed content.
        MailMessage message = new MailMessage(reader, options.isReadOnly(), false, options.isWriteToStream());
        // The stream is rewound to position 0 before copying, so the copy holds the whole source
        // and not only what is left after parsing. This needs canSeek.
        if (stream.canSeek() && message.isSigned()) {
            message.contentStream = new MemoryStream();
            stream.setPosition(0);
            StreamCopier.copy(stream, message.contentStream);
        }

        // The encoding is applied after construction, so an explicit option replaces whatever the
        // parser chose.
        if (options.getEncoding() != null) {
            message.setEncoding(options.getEncoding());
        }

        return message;
    }

    private static MultipartPartReader createReader(Stream stream, ContainerNode options) {
        CharsetLookup.check(StringDecoder.decode(new byte[] {}));
        // options may be null, as in loadDetached and readInto; the reader then gets a null entity
        // encoding.
        Encoding entityEncoding = options != null ? options.getEncoding() : null;
        MultipartPartReader reader = new MessageReader(stream, entityEncoding).load();
        return reader;
    }

    /**
     * Loads a message from a compound (MSG) stream.
     */
    private static MailMessage loadSignedPdf(Stream stream,
                                             SignedPdfOptions signedPdfOptions) {
        MapiMessage mapiMessage = null;
        MessageConverter messageConverter;
        CompoundReader compoundReader = new CompoundReader(stream);
        // The reader is disposed in finally, so it is released even when readEntries throws.
        try {
            compoundReader.setContext(signedPdfOptions.getUserData());
            mapiMessage = compoundReader.readEntries();
            // When the stored code page is 20127, it is read again from the message. An encoding
            // given in the options is applied afterwards, so it wins over both values.
            if (mapiMessage.codePage == 20127) {
                mapiMessage.readCodePage();
            }
            if (signedPdfOptions.getEncoding() != null) {
                mapiMessage.codePage = signedPdfOptions.getEncoding().getCodePage();
            }
        }
        finally {
            if (compoundReader != null) {
                compoundReader.dispose();
            }
        }
        messageConverter = HandlerRegistry2.getInstance().getHandler(mapiMessage.getConversationTopic());
        messageConverter.setWriteToStream(signedPdfOptions.isWriteToStream());
        messageConverter.setIgnoreBodyRecords(signedPdfOptions.isIgnoreBodyRecords());
        // Whether the MSG is built as an embedded message or a top-level one depends only on the
        // isEmbedded option. The MapiMessage is disposed once the MailMessage has been built from
        // it.
        MailMessage message = signedPdfOptions.isEmbedded() ? messageConverter.buildEmbeddedMessage(mapiMessage) : messageConverter.createMessage(mapiMessage);
        mapiMessage.dispose();
        return message;
    }

    /**
     * Loads the message with default options built from the given ones and then rewrites its inline links.
     */
    private static MailMessage loadConverted(Stream stream,
                                             ConvertedOptions options) {
        // Only the encoding and charset name carry over from the given options; every other
        // ContainerNode setting keeps its default.
        ContainerNode builder = new ContainerNode();
        builder.setEncoding(options.getEncoding());
        builder.setCharsetName(options.getCharsetName());
        MailMessage message = loadWithOptions(stream, builder);
        // Wrapping the message in an array lets rewriteInlineLinks replace the instance, and m[0]
        // returns whichever message it left there.
        MailMessage[] m = new MailMessage[] { message };
        rewriteInlineLinks(m);
        return m[0];
    }

    /**
     * Reads the whole stream as text and embeds the files found in the directory named by the options.
     */
    private static MailMessage loadText(Stream stream, TextOptions o) {
        if (stream == null) {
            throw new NullArgumentException(StringDecoder.decode(new byte[] {}));
        }
        String content = new TextStreamReader(stream).readToEnd();
        MailMessage mailMessage = new MailMessage(false);
        // The pattern option is treated as a directory path. Files are gathered only when it is
        // non-empty and that directory exists; otherwise the loop is skipped and the text is used
        // as read.
        String[] patterns = Strings.isNullOrEmpty(o.getPattern()) ? null : (Directories.exists(o.getPattern()) ? Directories.getFiles(o.getPattern()) : null);
        if (patterns != null) {
            for (String pattern : patterns) {
                String fileName = FilePaths.getFileName(pattern);
                String mimeType = FilePaths.getExtension(fileName);
                // Files whose extension (held in mimeType) equals any of these three values are
                // skipped and never attached.
                if (StringDecoder.decode(new byte[] {}).equals(mimeType) || StringDecoder
                        .decode(new byte[] {})
                        .equals(mimeType)
                        || StringDecoder.decode(new byte[] {}).equals(mimeType)) {
                    continue;
                }

                String href;
                // Files matched here by extension or by exact file name are not attached. Their
                // whole text is instead substituted into the content, at each spot matched by a
                // pattern built from the escaped file name, using regex options 66.
                if (StringDecoder.decode(new byte[] {}).equals(mimeType)
                        || StringDecoder.decode(new byte[] {}).equals(fileName)) {
                    String name = TextFiles.readAllText(pattern);
                    href = escapeSpecialChars(fileName);
                    content = Regex.replace(content,
                            Strings.format(StringDecoder.decode(new byte[] {}), new Object[] { href }),
                            Strings.format(StringDecoder.decode(new byte[] {}), new Object[] { name }),
                            66);
                    continue;
                }

                // Every other file becomes a MailField. Its container maps a ContentInfo carrying
                // the file name, and its name is a fixed prefix plus a new GUID, which keeps names
                // distinct when two files share a name.
                MailField mailField = new MailField(pattern);
                ContentInfo contentDispositionInfo = new ContentInfo(StringDecoder.decode(new byte[] {}));
                contentDispositionInfo.setValue(fileName);
                mailField.getContainer().propertyMap.put(StringDecoder.decode(new byte[] {}), contentDispositionInfo);
                mailField.setName(Strings.concat(new String[] {
                        StringDecoder.decode(new byte[] {}),
                        Guid.newGuid().toString("")
                }));
                boolean[] replaced = new boolean[] { false };
                content = replaceMarkerContent(content, fileName, mailField.getName(), replaced);
                // The field is added to the headers only when replaceMarkerContent reports that it
                // replaced a reference to this file, so unreferenced files are dropped.
                if (replaced[0]) {
                    mailMessage.getHeaders().addItem(mailField);
                }
            }
        }

        // removeSignatures runs after all file substitutions, so it sees the final text, and it
        // may add fields to mailMessage as a side effect.
        mailMessage.setPlainBody(removeSignatures(content, mailMessage));
        mailMessage.setBodyHtml(true);
        if (o.isNormalizeBody()) {
            // Setting the body to its own getter result sends the current body back through
            // setBody.
            mailMessage.setBody(mailMessage.getBody());
        }

        // Defaults are initialized last, once the body and headers are complete.
        mailMessage.initializeDefaults();
        return mailMessage;
    }

    /**
     * Loads a message through a DocumentModel.
     */
    private static MailMessage loadRaw(Stream stream) {
        // No options reach this path. The converter, like the MSG path, is chosen by the message's
        // conversation topic.
        DocumentModel documentModel = new DocumentModel(stream);
        MapiMessage mapiMessage = documentModel.toDocument();
        MessageConverter converter = HandlerRegistry2.getInstance().getHandler(mapiMessage.getConversationTopic());
        return converter.createMessage(mapiMessage);
    }

    /**
     * Reads a leading line holding a byte count, cuts off the trailing block and parses the rest as a message.
     */
    private static MailMessage loadDetached(Stream stream) {
        int markerByte;
        int i;
        ObjectList<Byte> charList = new ObjectList<>();
        // Bytes are gathered up to the first newline or the end of the stream. The newline itself
        // is consumed but not stored, so charList holds only the leading line.
        while ((markerByte = stream.readByte()) != -1 && markerByte != '\n') {
            charList.addItem((byte) markerByte);
        }

        i = 0;
        int[] size = new int[] { i };
        byte[] byteArray = new byte[charList.size()];
        Byte[] Byte = (Byte[]) charList.toArray(new Byte[0]);
        IndexConverter.copy(IndexConverter.wrap(Byte), 0,
                IndexConverter.wrap(byteArray),
                0, Byte.length);
        // The leading line is decoded as ASCII and parsed into size[0], since i is 0. A parsed
        // value of 0, or a line that leaves size[0] at 0, throws before any further reading.
        Int32Parser.tryParse(Encoding.ascii().getString(byteArray), size);
        if (size[i] == 0) {
            throw new InvalidDataException(StringDecoder.decode(new byte[] {}));
        }
        MemoryStream detachedStream = StreamCopier.toMemoryStream(stream);
        // The trailing block's length, as measured by measureSignatureBlock, is cut from the end
        // of the in-memory copy before parsing.
        int i1 = measureSignatureBlock(detachedStream);
        detachedStream.setLength(detachedStream.getLength() - i1);
        // The copy is positioned at an offset equal to the byte length of the leading line. For
        // example, a first line "1234" gives charList a size of 4, so parsing starts at offset 4.
        detachedStream.seek(charList.size(), (int) (0));
        MultipartPartReader multipartPartReader = createReader(detachedStream, (ContainerNode) null);
        MailMessage message = new MailMessage(multipartPartReader, false);
        // The signed-content copy is taken from the original stream, rewound to 0, and not from
        // the trimmed copy.
        if (stream.canSeek() && message.isSigned()) {
            message.contentStream = new MemoryStream();
            stream.setPosition(0);
            StreamCopier.copy(stream, message.contentStream);
        }

        return message;
    }

    /**
     * Reads the content backwards line by line and returns the length of the trailing block,
     * or 0 when its start line is not found.
     */
    private static int measureSignatureBlock(MemoryStream stream) {
        int size = 0;
        byte[] array = stream.toArray();
        // Reversing the bytes makes readLine return the last line first, with each line's
        // characters in reverse order. The string comparisons below therefore match against
        // reversed text.
        IndexConverter.reverse(IndexConverter.wrap(array));
        TextStreamReader reader =
                new TextStreamReader(new MemoryStream(array), Encoding.utf8());
        try {
            String line;
            boolean lineReached = false;
            while ((line = reader.readLine()) != null) {
                // Each line adds its decoded length plus one for the line break. For example, two
                // lines of 10 and 5 characters read before stopping give 17.
                size += line.length() + 1;
                if (Strings.equal(line, StringDecoder.decode(new byte[] {}))) {
                    lineReached = true;
                }

                // && binds tighter than ||, so a line that both starts and ends with two dashes
                // stops the scan even before the start line is reached. The other stop value
                // counts only once lineReached is set.
                if (lineReached && Strings.equal(line, StringDecoder.decode(new byte[] {}))
                        || Strings.startsWith(line, "--") && Strings.endsWith(line, "--")) {
                    break;
                }
            }
            // If the start line was never seen, the whole measurement is discarded and nothing is
            // trimmed.
            if (!lineReached) {
                size = 0;
            }

            return size;
        }
        finally {
            if (reader != null) {
                reader.dispose();
            }
        }
    }

    private static String removeSignatures(String emailText, MailMessage message) {
        String endBoundary = null;
        // All rewriting is skipped unless the text contains the trigger value, in which case the
        // text is returned unchanged.
        if (Strings.contains(emailText, StringDecoder.decode(new byte[] {}))) {
            RegexMatch firstBoundary = Regex.match(emailText, StringDecoder.decode(new byte[] {}));
            if (firstBoundary.success()) {
                // Group 1 of the first match is kept so that the closing replacement below can
                // rebuild the text with it.
                endBoundary = firstBoundary.groups().get(1).getValue();
                emailText = Regex.replace(emailText,
                        StringDecoder.decode(new byte[] {}),
                        StringDecoder.decode(new byte[] {}));
            }

            Regex regex =
                    new Regex(StringDecoder.decode(new byte[] {}), 0);
            for (RegexMatch match : regex.matches(emailText)) {
                String email = match.groups().get(2).getValue();
                String name = match.groups().get(3).getValue();
                String encodingInfo = match.groups().get(4).getValue();
                String base64Value = match.groups().get(5).getValue();
                // Matches missing any of groups 2 to 5 are left in the text as they are.
                if (Strings.isNullOrEmpty(email) || Strings.isNullOrEmpty(name)
                        || Strings.isNullOrEmpty(encodingInfo) || Strings.isNullOrEmpty(base64Value)) {
                    continue;
                }

                // Group 5 is Base64-decoded into the field's content, and groups 2 and 3 are
                // formatted into the field's second constructor argument.
                byte[] bytes = Converters.fromBase64(base64Value);
                MailField field = new MailField(new MemoryStream(bytes),
                        Strings.format(StringDecoder.decode(new byte[] {}), new Object[] { email, name }));
                field.setName(Strings.concat(new String[] {
                        StringDecoder.decode(new byte[] {}),
                        Guid.newGuid().toString("")
                }));
                message.getHeaders().addItem(field);

                // Only the first occurrence of the matched text is swapped for a reference to the
                // new field's generated name. An identical later match is handled on its own
                // iteration.
                emailText = TextReplacer.replaceFirstOccurrence(emailText,
                        match.toString(),
                        Strings.concat(new String[] {
                                StringDecoder.decode(new byte[] {}), field.getName()
                        }));

                int foundIndex = -1;
                // The loop searches for a recipient with the same media type and byte-identical
                // content, both read as MemoryStream. If several match, the last one's index wins,
                // and at most one recipient is removed per field.
                for (Iterator iterator = message.getRecipients().iterator(); iterator.hasNext();) {
                    Document3 recipient = (Document3) iterator.next();
                    if (recipient.getProperties() != null && Strings.equal(recipient.getProperties().getMediaType(),
                            field.getProperties().getMediaType()) &&
                            recipient.getContainer().getContent() != null && field.getContainer().getContent() != null &&
                            recipient.getContainer().getContent().getLength() == field.getContainer().getContent().getLength() &&
                            Arrays.equals(NumberFormatter.cast(recipient.getContainer().getContent(), MemoryStream.class).toArray(),
                                    NumberFormatter.cast(field.getContainer().getContent(), MemoryStream.class).toArray())) {
                        foundIndex = message.getRecipients().indexOfItem(recipient);
                    }
                }

                if (foundIndex >= 0) {
                    message.getRecipients().removeAt(foundIndex);
                }
            }

            if (endBoundary != null) {
                emailText = Regex.replace(emailText,
                        StringDecoder.decode(new byte[] {}),
                        Strings.format(StringDecoder.decode(new byte[] {}), new Object[] { endBoundary }));
            }
        }

        return emailText;
    }

    /**
     * Re-reads this message from the stream.
     */
    void readInto(Stream stream) {
        if (stream == null) {
            throw new NullArgumentException(StringDecoder.decode(new byte[] {}));
        }

        // State is reset before parsing. A new HeaderSet is installed before initFromSource, so
        // headers from the previous load are not mixed in.
        reset2();
        MultipartPartReader reader = createReader(stream, (ContainerNode) null);
        header = new HeaderSet();
        initFromSource(reader);
        // Defaults are applied after parsing, the same order loadText uses.
        initializeDefaults();
    }

}
