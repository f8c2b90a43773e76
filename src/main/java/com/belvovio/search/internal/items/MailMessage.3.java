/*
 * A mail message model that holds header fields, body text, attachments, nested parts and an
 * optional raw content stream, and writes itself out in several save formats. writeTo picks a path
 * from the save format. MIME formats go through writeWithStream and writeContent to the header
 * set's writer. Converted output is converted first and then written again as MIME, rendered
 * formats go to a RenderWriter, and container output goes to writeContainer. While a MIME or
 * rendered write runs, progress reports reach the caller's callback through the activeSource
 * field, which finally blocks clear afterwards. copy builds a duplicate with its own item lists,
 * and dispose releases the owned lists once.
 */
package com.belvovio.search.internal.items;

import com.belvovio.core.platform.DateTime;
import com.belvovio.core.platform.Disposable;
import com.belvovio.core.platform.IndexConverter;
import com.belvovio.core.platform.collections.generic.Enumerable;
import com.belvovio.core.platform.collections.generic.Enumerator;
import com.belvovio.core.platform.collections.generic.TypedList;
import com.belvovio.core.platform.exceptions.ArgumentNullException;
import com.belvovio.core.platform.exceptions.InvalidOperationException;
import com.belvovio.core.platform.io.MemoryStream;
import com.belvovio.core.platform.io.Stream;
import com.belvovio.a.c.a.a.e.a.conversion.StringHelper;
import com.belvovio.core.runtime.io.StreamAction;
import com.belvovio.core.runtime.io.StreamBridge;
import com.belvovio.core.runtime.text.Encoding;
import com.belvovio.core.runtime.types.NumberFormatter;

import java.io.Closeable;
import java.io.OutputStream;
import java.util.Iterator;

/**
 * Enumerating a message yields just the message itself, through a fresh OneShotIterator each time.
 */
public class MailMessage extends BaseParser implements Enumerable<MailMessage>, Disposable, Closeable {
    /**
     * Returned by getUserData and replaced by setUserData. copy hands the same object to the
     * duplicate.
     */
    private Object storage = new ReadContext();
    AttachmentList attachments = new AttachmentList();
    RecipientList recipients = new RecipientList();
    HeaderList headers = new HeaderList();
    String basePath;
    String body;
    Encoding bodyEncoding;
    boolean bodyHtml;
    /**
     * Set by dispose(boolean) before anything is released, so later dispose calls return at once.
     */
    boolean disposed;
    HeaderSet header;
    int flags = 0;
    /**
     * Filled by setText from the detected code page, and only while it is still null. dispose
     * clears it.
     */
    Encoding culture;
    private AttachmentItem bodyDocument;
    /**
     * copy passes this reference on unchanged. writeWithStream puts the signature here on a copy
     * and applies it, so this message itself stays unchanged.
     */
    private DocumentModel cachedPart;
    TypedList<String> keywords = new TypedList<>();
    /**
     * Raw content of the original message. copy copies it into a new MemoryStream, and
     * preserve-original writes replay it verbatim.
     */
    Stream contentStream;
    private EncryptionSettings encryption;
    /**
     * Non-null only during a write. invokeHandler forwards progress to it.
     */
    private ProgressCallback activeSource;

    // Yields the owning message exactly once.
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
            consumed = true;
            return true;
        }

        @Override
        public final void reset() {
            // Makes the owner available again, so the same iterator can enumerate once more.
            consumed = false;
        }

        @Override
        public final void dispose() {}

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
     * The duplicate gets its own string copies, content stream and duplicated attachments, headers
     * and nested parts. The storage, encryption, cachedPart and encoding references are shared.
     * Keywords go into the duplicate's own list. initializeState runs last, after every field is
     * in place.
     */
    public MailMessage copy() {
        MailMessage copy = new MailMessage(false);
        copy.unregisterListeners();
        copy.setHeader(header);
        if (basePath != null) {
            copy.basePath = StringHelper.copyOf(basePath);
        }
        if (body != null) {
            copy.body = StringHelper.copyOf(body);
        }
        if (contentStream != null) {
            // Rewinds first, so the whole stream is copied rather than only what lies after an
            // earlier read.
            contentStream.setPosition(0L);
            copy.contentStream = new MemoryStream();
            StreamCopier.copy(contentStream, copy.contentStream);
        }
        copy.bodyHtml = bodyHtml;
        copy.bodyEncoding = bodyEncoding;
        copy.flags = flags;
        copy.setPreserveSource(isPreserveSource());
        copy.setCharset(getDefaultEncoding());
        copy.storage = storage;
        copy.encryption = encryption;
        if (getSubjectKeys() != null) {
            // Subject keys are deep-cloned, so changing the copy's array leaves this message's
            // keys alone.
            copy.setSubjectKeys(NumberFormatter.cast(IndexConverter.wrap(getSubjectKeys()).deepClone(), String[].class));
        }
        if (attachments.size() > 0) {
            for (int i1 = 0; i1 < attachments.size(); i1++) {
                copy.attachments.addItem(((AttachmentItem) attachments.get_Item(i1)).duplicate());
            }
        }
        if (headers.size() > 0) {
            for (int i1 = 0; i1 < headers.size(); i1++) {
                copy.headers.addItem(((MailField) headers.get_Item(i1)).duplicate());
            }
        }
        if (recipients.size() > 0) {
            for (int i1 = 0; i1 < recipients.size(); i1++) {
                copy.recipients.addItem(((RowSink) recipients.get_Item(i1)).duplicate());
            }
        }
        if (cachedPart != null) {
            copy.cachedPart = cachedPart;
        }
        copy.keywords.addRange(keywords);
        copy.initializeState();
        return copy;
    }

    /**
     * fullLength picks the sample size for code-page detection: the whole text when true,
     * otherwise 5000 characters. text must not be null when fullLength is true, because its length
     * is read first.
     */
    public void setText(String text, boolean fullLength) {
        int limit = fullLength ? text.length() : 5000;
        body = text;
        removeMatchingEntry();
        // Encoding is adjusted only when the body fails CharValidator.isPlain and either has no
        // body encoding or has the platform default as its body encoding.
        if (body != null && !CharValidator.isPlain(body, true) && (bodyEncoding == null || CharsetLookup.areEqual(bodyEncoding, Encoding.getDefault()))) {
            // When the default encoding is the platform default, the charset is reapplied if it
            // differs from the platform default, and otherwise taken from MessageDefaults. If the
            // default encoding is something else, and neither culture nor body encoding is set,
            // the code page is detected instead.
            if (CharsetLookup.areEqual(getDefaultEncoding(), Encoding.getDefault())) {
                if (getCharset() != null && !CharsetLookup.areEqual(getCharset(), Encoding.getDefault())) {
                    setCharset(getCharset());
                } else {
                    setCharset(MessageDefaults.INSTANCE.getDefaultEncoding());
                }
            } else if (culture == null && bodyEncoding == null) {
                // Detect the code page from a sample of the text.
                String sample = body.length() <= limit ? body : StringHelper.substring(body, 0, 5000);
                CharBuffer charBuffer = new CharBuffer();
                charBuffer.feed(sample);
                int code = charBuffer.getCodePage();
                charBuffer.finish();
                culture = CharsetLookup.forCodePage(code);
            }
            // Both branches end by taking the message's default encoding as the body encoding.
            bodyEncoding = getDefaultEncoding();
        }
        // The BODY slot is rebuilt on every call, so it always carries the current text and
        // encoding.
        AttachmentItem item = AttachmentItem.fromText(body, bodyEncoding, BodyParts.Slot.BODY);
        setBodyPart(BodyParts.Slot.BODY, item);
    }

    /**
     * A null stream throws ArgumentNullException, and null options fall back to
     * SaveOptions.getDefault(). initializeDefaults and updateEncoding run before dispatch, so the
     * encoding check sees the chosen format's options.
     */
    void writeTo(Stream stream, SaveOptions nameBase) {
        if (stream == null) {
            throw new ArgumentNullException(StringDecoder.decode(new byte[]{}));
        }
        if (nameBase == null) {
            nameBase = SaveOptions.getDefault();
        }
        initializeDefaults();
        updateEncoding(nameBase);
        if (nameBase.getFormat() != SaveFormat.mime() && nameBase.getFormat() != SaveFormat.prefixedMime()) {
            if (nameBase.getFormat() == SaveFormat.converted()) {
                // The converted message is written as plain MIME and keeps the caller's progress
                // callback.
                MailMessage converted = convertFor(NumberFormatter.tryCast(nameBase, ConvertOptions.class));
                MimeSaveOptions options = new MimeSaveOptions(SaveFormat.mime());
                options.setProgressCallback(nameBase.getProgressCallback());
                converted.writeTo(stream, options);
            } else if (nameBase.getFormat() == SaveFormat.rendered()) {
                try {
                    // Set here so invokeHandler reaches the caller during rendering. The finally
                    // block clears it even when rendering throws.
                    activeSource = nameBase.getProgressCallback();
                    RenderSettings formatOptions = RenderSettings.createRendered();
                    formatOptions.setProgressCallback(nameBase.getProgressCallback());
                    formatOptions.setIncludeHeaders(NumberFormatter.tryCast(nameBase, RenderOptions.class).isIncludeHeaders());
                    formatOptions.setIncludeAttachments(NumberFormatter.tryCast(nameBase, RenderOptions.class).isIncludeAttachments());
                    // Linked output goes through writeLinked and all other output through write.
                    // Both write to the caller's stream.
                    if (NumberFormatter.tryCast(nameBase, RenderOptions.class).isLinkedOutput()) {
                        RenderWriter.create(this, formatOptions).writeLinked(stream);
                    } else {
                        RenderWriter.create(this, formatOptions).write(stream);
                    }
                    // Reports the same state value that writeWithStream ends with, after the
                    // output has been written.
                    formatOptions.getProgressInfo().setState(2);
                    invokeHandler(formatOptions.getProgressInfo());
                } finally {
                    activeSource = null;
                }
            } else if (nameBase.getFormat() == SaveFormat.renderedAlternate()) {
                try {
                    activeSource = nameBase.getProgressCallback();
                    RenderSettings formatOptions = RenderSettings.createRenderedAlternate();
                    formatOptions.setProgressCallback(nameBase.getProgressCallback());
                    formatOptions.setIncludeHeaders(NumberFormatter.tryCast(nameBase, RenderOptions.class).isIncludeHeaders());
                    formatOptions.setIncludeAttachments(NumberFormatter.tryCast(nameBase, RenderOptions.class).isIncludeAttachments());
                    if (NumberFormatter.tryCast(nameBase, RenderOptions.class).isLinkedOutput()) {
                        RenderWriter.create(this, formatOptions).writeLinked(stream);
                    } else {
                        RenderWriter.create(this, formatOptions).write(stream);
                    }
                    formatOptions.getProgressInfo().setState(2);
                    invokeHandler(formatOptions.getProgressInfo());
                } finally {
                    activeSource = null;
                }
            } else {
                // Any format other than the ones above, or container, throws
                // UnsupportedFormatException.
                if (nameBase.getFormat() != SaveFormat.container()) {
                    throw new UnsupportedFormatException(StringDecoder.decode(new byte[]{}));
                }
                writeContainer(stream, NumberFormatter.tryCast(nameBase, ContainerOptions.class));
            }
        } else {
            // MIME formats need a MimeSaveOptions instance, otherwise the cast throws
            // ClassCastException.
            MimeSaveOptions options = (MimeSaveOptions) nameBase;
            MimeWriter writer = new MimeWriter(stream);
            if (options.getFormat().equals(SaveFormat.prefixedMime())) {
                // Reserve room for a length prefix, write the message after it, then fill the prefix in.
                long position = stream.getPosition();
                int prefixLength = 10;
                writer.writeRaw(new byte[]{10});
                stream.setPosition(stream.getPosition() + prefixLength);
                writeWithStream(stream, options, writer);
                String name = StringHelper.format(StringDecoder.decode(new byte[]{}),
                        new Object[]{Long.valueOf(stream.getPosition() - position - prefixLength)});
                stream.setPosition(position);
                stream.write(Encoding.getDefault().getBytes(name), 0, prefixLength - 1);
                stream.writeByte((byte) 10);
                stream.seek(0L, 2);
            } else {
                writeWithStream(stream, options, writer);
            }
        }
    }

    @Override
    public String toString() {
        return getSubject();
    }

    @Override
    public int hashCode() {
        // hashCode and equals both use identity, so equal messages hash alike.
        return identity.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        // A null result from tryCast makes the comparison false.
        MailMessage other = NumberFormatter.tryCast(obj, MailMessage.class);
        return other != null && StringHelper.areEqual(identity, other.identity);
    }

    /**
     * Uses one of three paths: replaying the original content, writing a copy carrying the
     * signature, or writing the current content. Every path ends by reporting the final state to
     * the callback.
     */
    private void writeWithStream(Stream stream, MimeSaveOptions source, MimeWriter writer) {
        try {
            activeSource = source.getProgressCallback();
            ProgressInfo handler = new ProgressInfo();
            if (source.isPreserveOriginal() && contentStream != null) {
                // Write only the headers the original lacks or leaves empty, then the original content.
                MailMessage loaded = loadFromStreamNoCheck(contentStream);
                for (String key : getPropertyStore().getKeyList()) {
                    if (loaded.getPropertyStore().containsKey(key) && !StringHelper.isNullOrEmpty(loaded.getPropertyStore().getJoinedValue(key))) {
                        continue;
                    }
                    writer.writeHeader(key, getPropertyStore().getJoinedValue(key), true);
                }
                // Flushes the headers before the raw bytes go straight to the stream, so they come
                // out first.
                writer.flushBuffer();
                handler.setState(0);
                // Progress counts the whole original as one unit: total 1, then completed 1.
                handler.setTotal(1);
                invokeHandler(handler);
                copyStreamTo(stream);
                handler.setState(2);
                handler.setCompleted(1);
                invokeHandler(handler);
            } else if ((source.getFlags() & 2) == 2 && !isPreserveSource() && getSignature() != null) {
                MailMessage copy = copy();
                copy.cachedPart = getSignature();
                copy.applyCachedPart();
                copy.writeContent(writer, handler);
                writer.finishStream(true);
            } else {
                writeContent(writer, handler);
                writer.finishStream(true);
            }
            handler.setState(2);
            invokeHandler(handler);
        } finally {
            activeSource = null;
        }
    }

    /**
     * Changes nothing when there is no body or when the format's options don't ask for an encoding
     * check. Rendered formats never do.
     */
    private void updateEncoding(SaveOptions nameBase) {
        if (body == null) {
            return;
        }
        boolean convert = false;
        if (nameBase.getFormat() != SaveFormat.mime() && nameBase.getFormat() != SaveFormat.prefixedMime()) {
            if (nameBase.getFormat() == SaveFormat.converted()) {
                convert = NumberFormatter.tryCast(nameBase, ConvertOptions.class).isCheckEncoding();
            } else if (nameBase.getFormat() == SaveFormat.container()) {
                convert = NumberFormatter.tryCast(nameBase, ContainerOptions.class).isCheckEncoding();
            }
        } else {
            convert = NumberFormatter.tryCast(nameBase, MimeSaveOptions.class).isCheckEncoding();
        }
        if (convert) {
            // If the body survives its own encoding, the current settings are kept.
            if (canEncode(body, bodyEncoding)) {
                return;
            }
            // Prefers the current charset when it differs from the body encoding and can hold the
            // body. Otherwise it falls back to the MessageDefaults encoding. Either way, the body
            // encoding then follows the default encoding.
            if (!CharsetLookup.areEqual(bodyEncoding, getCharset()) && canEncode(body, getCharset())) {
                setCharset(getCharset());
            } else {
                setCharset(MessageDefaults.INSTANCE.getDefaultEncoding());
            }
            bodyEncoding = getDefaultEncoding();
        }
    }

    // Checks chunk by chunk that the text survives a round trip through the encoding.
    private boolean canEncode(String value, Encoding encoding) {
        if (encoding == null) {
            return false;
        }
        int chunk = 100;
        int length = value.length();
        for (int offset = 0; offset < length; offset += chunk) {
            if (offset + chunk > length) {
                chunk = length - offset;
            }
            String part = StringHelper.substring(value, offset, chunk);
            if (!StringHelper.areEqual(part, encoding.getString(encoding.getBytes(part)))) {
                return false;
            }
        }
        return true;
    }

    private void copyStreamTo(Stream stream) {
        // Rewinds so the whole original is written, even right after loadFromStreamNoCheck has
        // read it.
        contentStream.setPosition(0L);
        StreamCopier.copy(contentStream, stream);
    }

    public void save(OutputStream stream) {
        // Adapts the Java OutputStream to the platform Stream and saves with the default options.
        StreamBridge.run(new StreamAction(stream) {
            @Override
            public void execute(Stream target) {
                MailMessage.this.saveTo(target);
            }
        });
    }

    void saveTo(Stream stream) {
        writeTo(stream, SaveOptions.getDefault());
    }

    public final MessageOptions getOptions() {
        // Delegates to the header set, so header must already exist.
        return header.getOptions();
    }

    public final void setOptions(MessageOptions value) {
        header.setOptions(value);
    }

    final Object getUserData() {
        return storage;
    }

    final boolean isEmpty() {
        // True only when the content-type value is a default ContentType and every address list is
        // empty. The date must also equal DateTime.MIN_VALUE, there must be no sender, return or
        // notification address, and there must be no nested parts or headers. A missing or
        // non-ContentType value gives false.
        ContentType contentType = NumberFormatter.tryCast(getPropertyStore().getValue(HeaderNames.nameOf(8)), ContentType.class);
        if (contentType != null && contentType.isDefault() && header.getCopyRecipients().size() == 0 && header.getReplyAddresses().size() == 0
                && header.getBlindCopyRecipients().size() == 0
                && header.getPrimaryRecipients().size() == 0 && DateTime.areEqual(header.getDate(), DateTime.MIN_VALUE)
                && header.getSender() == null && header.getReturnAddress() == null && header.getNotificationAddress() == null
                && getRecipients().size() == 0
                && getHeaders().size() == 0) {
            return true;
        }
        return false;
    }

    @Override
    public final void dispose() {
        // Repeated calls do nothing once disposal has happened.
        if (disposed) {
            return;
        }
        unregisterListeners();
        dispose(true);
    }

    @Override
    public void close() {
        // Delegates to dispose, so try-with-resources releases the message.
        dispose();
    }

    /**
     * The buffer is disposed in the finally block whichever path returns or throws.
     */
    public MailMessage extractSubset() {
        MemoryStream buffer = new MemoryStream();
        try {
            int found = 0;
            if (StringHelper.equalsWithMode((getPropertyStore()
                    .getJoinedValue(StringDecoder.decode(new byte[]{})) != null
                    ? new ContentType(getPropertyStore().getJoinedValue(StringDecoder.decode(new byte[]{}))) : new ContentType())
                    .getMediaType(), StringDecoder.decode(new byte[]{}),
                    (short) 5)) {
                // The index advances only past parts that don't match. The first match returns at
                // once.
                int index = 0;
                while (index < getRecipients().size()) {
                    RowSink row = (RowSink) getRecipients().get_Item(index);
                    if (!StringHelper.equalsWithMode(row.getContentType().getMediaType(),
                            StringDecoder.decode(new byte[]{}), (short) 5)
                            && !StringHelper.equalsWithMode(row.getContentType().getMediaType(),
                            StringDecoder.decode(new byte[]{}), (short) 5)
                            || !StringHelper.equalsWithMode(row.getDisposition(),
                            StringDecoder.decode(new byte[]{}), (short) 5)) {
                        index++;
                        continue;
                    }
                    // Serializes this whole message and reloads it. Then it resets the reloaded
                    // copy's content type and removes the part at the same index from the copy.
                    saveTo(buffer);
                    MailMessage extracted = loadFromStreamNoCheck(buffer);
                    extracted.getPropertyStore().setValue(StringDecoder.decode(new byte[]{}), new ContentType());
                    extracted.getRecipients().removeAt(index);
                    return extracted;
                }
            }
            // Each of the two loops saves at most one matching item into the buffer, because both
            // break on a match.
            for (Iterator attachmentIterator = getAttachments().iterator(); attachmentIterator.hasNext();) {
                AttachmentItem item = (AttachmentItem) attachmentIterator.next();
                if ((StringDecoder.decode(new byte[]{}).equals(item.getContentType().getMediaType())
                        || StringDecoder.decode(new byte[]{}).equals(item.getContentType().getMediaType()))
                        && (StringDecoder.decode(new byte[]{})
                        .equals(item.getContentType().getParameters().get(StringDecoder.decode(new byte[]{})))
                        || StringDecoder.decode(new byte[]{}).equals(item.getContentType().getName()))) {
                    item.save(buffer);
                    found = 1;
                    break;
                }
            }
            for (Iterator recipientIterator = getRecipients().iterator(); recipientIterator.hasNext();) {
                RowSink row = (RowSink) recipientIterator.next();
                if ((StringDecoder.decode(new byte[]{}).equals(row.getContentType().getMediaType())
                        || StringDecoder.decode(new byte[]{}).equals(row.getContentType().getMediaType()))
                        && (StringDecoder.decode(new byte[]{})
                        .equals(row.getContentType().getParameters().get(StringDecoder.decode(new byte[]{})))
                        || StringDecoder.decode(new byte[]{}).equals(row.getContentType().getName()))) {
                    row.save(buffer);
                    found = 1;
                    break;
                }
            }
            // Throws InvalidOperationException if neither loop found a match.
            if (found == 0) {
                throw new InvalidOperationException(StringDecoder.decode(new byte[]{}));
            }
            // The unwrapped bytes are parsed as a multipart whose parts are loaded into a new
            // message. That message takes this message's header values and a default content type.
            byte[] bytes = PayloadUnwrapper.unwrap(buffer.toArray(), null);
            MailMessage extracted = new MailMessage(false);
            extracted.setHeader(header);
            extracted.getPropertyStore().setValue(StringDecoder.decode(new byte[]{}), new ContentType());
            MessageReader reader = new MessageReader(new MemoryStream(bytes));
            try {
                extracted.loadPart((BaseMultipartReader) reader.load());
            } finally {
                if (reader != null) {
                    // The reader is disposed even when loading fails.
                    reader.dispose();
                }
            }
            return extracted;
        } finally {
            if (buffer != null) {
                buffer.dispose();
            }
        }
    }

    @Override
    public final Enumerator<MailMessage> getEnumerator() {
        return new OneShotIterator(this);
    }

    final void invokeHandler(ProgressInfo handler) {
        // Reads the field once, so the null check and the call use the same callback. When no
        // write is active, nothing is reported.
        ProgressCallback activeSource = this.activeSource;
        if (activeSource != null) {
            activeSource.onProgress(handler);
        }
    }

    final void setHeader(HeaderSet headerSet) {
        // Rejects null, then calls copyFrom on this message's own header set instead of assigning
        // the given object.
        Preconditions.checkNotNull(headerSet, StringDecoder.decode(new byte[]{}));
        header.copyFrom(headerSet);
    }

    final void load(Stream stream) {
        MimeEntity entity = new MessageReader(stream).load();
        // Replaces the header set with one built from the parsed entity. If the reader returns no
        // entity, an empty property store is used.
        header = new HeaderSet(entity != null ? entity.getProperties() : new PropertyStore());
    }

    final String serializeHeader() {
        TextBuffer buffer = new TextBuffer();
        try {
            MimeWriter writer = new MimeWriter(buffer);
            writer.writeHeaders(header.getHeaderFields());
            // Flushed before close, so all buffered header text is in the buffer before toString
            // reads it.
            writer.flushBuffer();
            writer.close();
            return buffer.toString();
        } finally {
            if (buffer != null) {
                buffer.dispose();
            }
        }
    }

    final void clearCache() {}

    /**
     * buildOutput runs first. The progress total is the leaf count: a root holding a text part and
     * a multipart with two attachments gives 3. A null handler skips the opening report.
     */
    final void writeContent(OutputTarget target, ProgressInfo handler) {
        buildOutput();
        if (handler != null) {
            handler.setState(0);
            handler.setTotal(countLeaves(header.getRootPart()));
            invokeHandler(handler);
        }
        target.setEncoding(getDefaultEncoding());
        // Progress from the header set's writer is passed through invokeHandler, so it reaches the
        // active callback.
        header.write(target, handler, new ProgressCallback() {
            @Override
            public void onProgress(ProgressInfo info) {
                MailMessage.this.invokeHandler(info);
            }
        });
    }

    // Counts the leaf parts below the given part; a leaf counts as one.
    private static int countLeaves(CharValidator node) {
        int total = 0;
        if (NumberFormatter.isInstance(node, BaseMultipartReader.class)) {
            Iterator iterator = ((BaseMultipartReader) node).getChildren().iterator();
            while (iterator.hasNext()) {
                total += countLeaves((CharValidator) iterator.next());
            }
            return total;
        }
        return 1;
    }

    final void setUserData(Object value) {
        storage = value;
        // Defaults are initialized again after the user data is replaced.
        initializeDefaults();
    }

    /**
     * disposed is set before any release, so a nested call finds it already true and returns. Only
     * the owned lists and the body document are disposed. The strings and encodings are then
     * nulled.
     */
    protected void dispose(boolean disposing) {
        if (disposing && !disposed) {
            disposed = true;
            if (attachments != null) {
                attachments.dispose();
            }
            if (recipients != null) {
                recipients.dispose();
            }
            if (bodyDocument != null) {
                bodyDocument.dispose();
            }
            if (headers != null) {
                headers.dispose();
            }
            basePath = null;
            body = null;
            culture = null;
            bodyEncoding = null;
        }
    }
}
