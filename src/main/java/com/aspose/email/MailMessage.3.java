package com.aspose.email;

import com.belvovio.search.internal.shaded.email.repackaged.internal.common.api.runtime.internals.basics.Convert;
import com.belvovio.search.internal.shaded.email.repackaged.internal.common.api.runtime.internals.basics.Guid;
import com.belvovio.search.internal.shaded.email.repackaged.internal.common.api.runtime.internals.basics.StringHelper;
import com.belvovio.search.internal.shaded.email.repackaged.internal.common.api.runtime.internals.operators.Operators;
import com.belvovio.search.internal.shaded.email.repackaged.internal.common.api.runtime.internals.regex.Match;
import com.belvovio.search.internal.shaded.email.repackaged.internal.common.api.runtime.internals.regex.Regex;
import com.belvovio.search.internal.shaded.email.repackaged.internal.common.api.runtime.internals.streams.OutputStreamAction;
import com.belvovio.search.internal.shaded.email.repackaged.internal.common.api.runtime.internals.streams.StreamAdapters;
import com.belvovio.search.internal.shaded.email.repackaged.internal.common.api.runtime.internals.text.Encoding;
import com.belvovio.search.internal.shaded.email.repackaged.internal.common.api.runtime.system.ArrayWrapper;
import com.belvovio.search.internal.shaded.email.repackaged.internal.common.api.runtime.system.DateTime;
import com.belvovio.search.internal.shaded.email.repackaged.internal.common.api.runtime.system.Disposable;
import com.belvovio.search.internal.shaded.email.repackaged.internal.common.api.runtime.system.collections.generic.GenericEnumerable;
import com.belvovio.search.internal.shaded.email.repackaged.internal.common.api.runtime.system.collections.generic.GenericList;
import com.belvovio.search.internal.shaded.email.repackaged.internal.common.api.runtime.system.exceptions.ArgumentNullException;
import com.belvovio.search.internal.shaded.email.repackaged.internal.common.api.runtime.system.io.MemoryStream;
import com.belvovio.search.internal.shaded.email.repackaged.internal.common.api.runtime.system.io.Stream;

import java.io.Closeable;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Iterator;

public class MailMessage extends MailBase implements IMessage, IPreferredTextEncodingProvider, GenericEnumerable<MailMessage>, Disposable, Closeable {
    private static final String FIRST_LITERAL = StringDecoder.decode(new byte[]{});
    private static final String SECOND_LITERAL = StringDecoder.decode(new byte[]{});
    private Object lock = new LockObject();
    AlternateViewCollection alternateViews = new AlternateViewCollection();
    AttachmentCollection attachments = new AttachmentCollection();
    LinkedResourceCollection linkedResources = new LinkedResourceCollection();
    String body;
    String htmlBody;
    Encoding bodyEncoding;
    boolean autoDetect;
    boolean disposed;
    MailParts fields;
    int bodyEncodingFlags = 0;
    Encoding bodyLocation;
    private RtfContent mapiConversion;
    GenericList<String> boundaries = new GenericList<>();
    Stream sourceStream;
    private MailAddress sender;
    private ConversionProgressEventHandler progressHandler;

    private static String embedImageLinks(String htmlString, MailMessage message) {
        if (StringHelper.contains(htmlString, StringDecoder.decode(new byte[]{}))) {
            String anchorHref = null;
            Match anchorMatch = Regex.match(htmlString, StringDecoder.decode(new byte[]{}));
            if (anchorMatch.isSuccess()) {
                anchorHref = anchorMatch.getGroups().get(1).getValue();
                htmlString = Regex.replace(htmlString,
                        StringDecoder.decode(new byte[]{}),
                        StringDecoder.decode(new byte[]{}));
            }
            for (Match reMatch : new Regex(StringDecoder.decode(new byte[]{}), 0).matches(htmlString)) {
                String mediaType = reMatch.getGroups().get(2).getValue();
                String name = reMatch.getGroups().get(3).getValue();
                String charset = reMatch.getGroups().get(4).getValue();
                String bodyString = reMatch.getGroups().get(5).getValue();
                if (StringHelper.isNullOrEmpty(mediaType) || StringHelper.isNullOrEmpty(name)
                        || StringHelper.isNullOrEmpty(charset) || StringHelper.isNullOrEmpty(bodyString)) {
                    continue;
                }
                byte[] resource = Convert.fromBase64(bodyString);
                LinkedResource resource2 = new LinkedResource(new MemoryStream(resource),
                        StringHelper.format(StringDecoder.decode(new byte[]{}),
                                new Object[]{mediaType,
                                        name}));
                resource2.setContentId(StringHelper.concat(
                        new String[]{StringDecoder.decode(new byte[]{}),
                                Guid.newGuid().format("")}));
                message.getLinkedResourcesLazy().addItem(resource2);
                htmlString = StringReplacer.replace(htmlString, reMatch.toString(),
                        StringHelper.concat(new String[]{StringDecoder.decode(new byte[]{}), resource2.getContentId()}));
                int duplicate = -1;
                for (Iterator iterator = message.getAttachmentsLazy().iterator(); iterator.hasNext();) {
                    Attachment existingAttachment = (Attachment) iterator.next();
                    if (existingAttachment.getContentType() != null
                            && StringHelper.areEqual(existingAttachment.getContentType().getMediaType(),
                                    resource2.getContentType().getMediaType()))
                        if (existingAttachment.getPart().getContentStream() != null
                                && resource2.getPart().getContentStream() != null
                                && existingAttachment.getPart().getContentStream().getLength() == resource2.getPart().getContentStream()
                                        .getLength())
                            if (Arrays.equals(
                                    Operators.castAs(existingAttachment.getPart().getContentStream(),
                                            MemoryStream.class).toArray(),
                                    Operators.castAs(resource2.getPart().getContentStream(), MemoryStream.class).toArray()))
                                duplicate = message.getAttachmentsLazy().indexOfItem(existingAttachment);
                }
                if (duplicate >= 0)
                    message.getAttachmentsLazy().removeAt(duplicate);
            }
            if (anchorHref != null)
                htmlString = Regex.replace(htmlString,
                        StringDecoder.decode(new byte[]{}),
                        StringHelper.format(StringDecoder.decode(new byte[]{}), new Object[]{anchorHref}));
        }
        return htmlString;
    }

    void loadFrom(Stream stream) {
        if (stream == null)
            throw new ArgumentNullException(StringDecoder.decode(new byte[]{}));
        resetState();
        MimePart mimePart = parseEml(stream, (EmlLoadOptions) null);
        fields = new MailParts();
        initializeFromPart(mimePart);
        applyMessageHeaders();
    }

    public MailMessage cloneMessage() {
        MailMessage result = new MailMessage(false);
        result.unsubscribeEvents();
        result.setMimeEntity(fields);
        if (body != null)
            result.body = StringHelper.copy(body);
        if (htmlBody != null)
            result.htmlBody = StringHelper.copy(htmlBody);
        if (sourceStream != null) {
            sourceStream.setPosition(0L);
            result.sourceStream = new MemoryStream();
            StreamUtils.copyStream(sourceStream, result.sourceStream);
        }
        result.autoDetect = autoDetect;
        result.bodyEncoding = bodyEncoding;
        result.bodyEncodingFlags = bodyEncodingFlags;
        result.setPreserveTnef(isPreserveTnef());
        result.setCulture(getCulture());
        result.lock = lock;
        result.sender = sender;
        if (getCategories() != null)
            result.setCategories(Operators.castTo(
                    ArrayWrapper.wrap(getCategories()).deepClone(), String[].class));
        if (alternateViews.size() > 0)
            for (int i = 0; i < alternateViews.size(); i++)
                result.alternateViews.addItem(((AlternateView) alternateViews.get_Item(i)).deepClone());
        if (linkedResources.size() > 0)
            for (int i = 0; i < linkedResources.size(); i++)
                result.linkedResources.addItem(((LinkedResource) linkedResources.get_Item(i)).copy());
        if (attachments.size() > 0)
            for (int i = 0; i < attachments.size(); i++)
                result.attachments.addItem(((Attachment) attachments.get_Item(i)).copy());
        if (mapiConversion != null)
            result.mapiConversion = mapiConversion;
        result.boundaries.addRange(boundaries);
        result.subscribeEvents();
        return result;
    }

    public void setHtmlBody(String value, boolean autoDetectCharset) {
        int lineLength = autoDetectCharset ? value.length() : 5000;
        htmlBody = value;
        removePlainTextView();
        if (htmlBody != null) {
            boolean isEncodedParam = HeaderValidator.isValid(htmlBody, true);
            if (!isEncodedParam
                    && (bodyEncoding == null || DebugLog.areEqual(bodyEncoding, Encoding.getDefault()))) {
                if (DebugLog.areEqual(getCulture(), Encoding.getDefault())) {
                    if (getMessageIdField() != null
                            && !DebugLog.areEqual(getMessageIdField(), Encoding.getDefault()))
                        setCulture(getMessageIdField());
                    else
                        setCulture(CultureDefaults.INSTANCE.getCulture());
                } else if (bodyLocation == null && bodyEncoding == null) {
                    String fragment = htmlBody.length() <= lineLength ? htmlBody
                            : StringHelper.substring(htmlBody, 0, 5000);
                    TextScanner reader = new TextScanner();
                    reader.setText(fragment);
                    int linesCount = reader.countLines();
                    reader.close();
                    bodyLocation = DebugLog.charsetForLength(linesCount);
                }
                bodyEncoding = getCulture();
            }
        }
        AlternateView view = AlternateView.createWithMediaType(htmlBody, bodyEncoding, MediaTypeNames.Text.HTML);
        addAlternateView(MediaTypeNames.Text.HTML, view);
    }

    void saveTo(Stream stream, SaveOptions saveOptions) {
        if (stream == null)
            throw new ArgumentNullException(StringDecoder.decode(new byte[]{}));
        if (saveOptions == null)
            saveOptions = SaveOptions.createEmlSaveOptions();
        applyMessageHeaders();
        updateBodyCharset(saveOptions);
        if (saveOptions.getSaveType() == MailMessageSaveType.getEmlFormat() ||
                saveOptions.getSaveType() == MailMessageSaveType.getEmlSizedFormat()) {
            EmlSaveOptions options = (EmlSaveOptions) saveOptions;
            MailWriter writer = new MailWriter(stream);
            if (options.getSaveType().equals(MailMessageSaveType.getEmlSizedFormat())) {
                long position = stream.getPosition();
                int offset = 10;
                writer.writeBytes(new byte[]{10});
                stream.setPosition(stream.getPosition() + offset);
                saveEmlTo(stream, options, writer);
                String buff = StringHelper.format(
                        StringDecoder.decode(new byte[]{}),
                        new Object[]{Long.valueOf(stream.getPosition() - position - offset)});
                stream.setPosition(position);
                stream.write(Encoding.getDefault().getBytes(buff), 0, offset - 1);
                stream.writeByte((byte) 10);
                stream.seek(0L, 2);
            } else {
                saveEmlTo(stream, options, writer);
            }
        } else if (saveOptions.getSaveType() == MailMessageSaveType.getMhtmlFormat()) {
            MailMessage newMessage = prepareMhtMessage(Operators.castAs(saveOptions, MhtSaveOptions.class));
            EmlSaveOptions options = new EmlSaveOptions(MailMessageSaveType.getEmlFormat());
            options.setProgressHandler(saveOptions.getProgressHandler());
            newMessage.saveTo(stream, options);
        } else if (saveOptions.getSaveType() == MailMessageSaveType.getMsgFormat()) {
            try {
                progressHandler = saveOptions.getProgressHandler();
                MapiConversionOptions options = MapiConversionOptions.createForMsg();
                options.setProgressHandler(saveOptions.getProgressHandler());
                options.setPrimaryFlag(Operators.castAs(saveOptions, MsgSaveOptions.class).getPrimaryFlag());
                options.setSecondaryFlag(
                        Operators.castAs(saveOptions, MsgSaveOptions.class).getSecondaryFlag());
                if (Operators.castAs(saveOptions, MsgSaveOptions.class).getSaveAsMsg())
                    MapiMessage.convertMailMessage(this, options).saveAsMsg(stream);
                else
                    MapiMessage.convertMailMessage(this, options).writeMsg(stream);
                options.getProgressInfo().setEventType(2);
                raiseProgress(options.getProgressInfo());
            } finally {
                progressHandler = null;
            }
        } else if (saveOptions.getSaveType() == MailMessageSaveType.getAlternateMsgFormat()) {
            try {
                progressHandler = saveOptions.getProgressHandler();
                MapiConversionOptions options = MapiConversionOptions.createForAlternateMsg();
                options.setProgressHandler(saveOptions.getProgressHandler());
                options.setPrimaryFlag(Operators.castAs(saveOptions, MsgSaveOptions.class).getPrimaryFlag());
                options.setSecondaryFlag(
                        Operators.castAs(saveOptions, MsgSaveOptions.class).getSecondaryFlag());
                if (Operators.castAs(saveOptions, MsgSaveOptions.class).getSaveAsMsg())
                    MapiMessage.convertMailMessage(this, options).saveAsMsg(stream);
                else
                    MapiMessage.convertMailMessage(this, options).writeMsg(stream);
                options.getProgressInfo().setEventType(2);
                raiseProgress(options.getProgressInfo());
            } finally {
                progressHandler = null;
            }
        } else if (saveOptions.getSaveType() == MailMessageSaveType.getHtmlFormat()) {
            writeHtml(stream, Operators.castAs(saveOptions, HtmlSaveOptions.class));
        } else {
            throw new MailException(StringDecoder.decode(new byte[]{}));
        }
    }

    @Override
    public String toString() {
        return getSubject();
    }

    @Override
    public int hashCode() {
        return defaultHeaderKey.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        MailMessage instance = Operators.castAs(obj, MailMessage.class);
        return instance != null && StringHelper.areEqual(defaultHeaderKey, instance.defaultHeaderKey);
    }

    private void saveEmlTo(Stream stream, EmlSaveOptions saveOptions, MailWriter writer) {
        try {
            progressHandler = saveOptions.getProgressHandler();
            ProgressEventHandlerInfo progressInfo = new ProgressEventHandlerInfo();
            if (saveOptions.getUseCrlf() && this.sourceStream != null) {
                MailMessage message = loadDefault(this.sourceStream);
                for (String key : getHeaders().getKeys()) {
                    // headers already present in the original source are written with it below
                    if (message.getHeaders().contains(key) &&
                            !StringHelper.isNullOrEmpty(message.getHeaders().get_Item(key)))
                        continue;
                    writer.writeHeader(key, getHeaders().get_Item(key), true);
                }
                writer.writeTerminator();
                progressInfo.setEventType(0);
                progressInfo.setItemCount(1);
                raiseProgress(progressInfo);
                writeSourceTo(stream);
                progressInfo.setEventType(2);
                progressInfo.setProcessedCount(1);
                raiseProgress(progressInfo);
            } else if ((saveOptions.getLineLength() & 2) == 2
                    && !isPreserveTnef() && getRtfContent() != null) {
                MailMessage message = cloneMessage();
                message.mapiConversion = getRtfContent();
                message.flattenResources();
                message.saveTo(writer, progressInfo);
                writer.finish(true);
            } else {
                saveTo(writer, progressInfo);
                writer.finish(true);
            }
            progressInfo.setEventType(2);
            raiseProgress(progressInfo);
        } finally {
            progressHandler = null;
        }
    }

    private void updateBodyCharset(SaveOptions saveOptions) {
        if (htmlBody == null)
            return;
        boolean checkEncoding = false;
        if (saveOptions.getSaveType() == MailMessageSaveType.getEmlFormat() ||
                saveOptions.getSaveType() == MailMessageSaveType.getEmlSizedFormat()) {
            checkEncoding = Operators.castAs(saveOptions, EmlSaveOptions.class).getEscapeHeaders();
        } else if (saveOptions.getSaveType() == MailMessageSaveType.getMhtmlFormat()) {
            checkEncoding = Operators.castAs(saveOptions, MhtSaveOptions.class).isEmbedImages();
        } else if (saveOptions.getSaveType() == MailMessageSaveType.getHtmlFormat()) {
            checkEncoding = Operators.castAs(saveOptions, HtmlSaveOptions.class).getCheckBodyEncoding();
        }
        if (checkEncoding) {
            if (canEncodeWith(htmlBody, bodyEncoding))
                return;
            if (!DebugLog.areEqual(bodyEncoding, getMessageIdField()) && canEncodeWith(htmlBody, getMessageIdField()))
                setCulture(getMessageIdField());
            else
                setCulture(CultureDefaults.INSTANCE.getCulture());
            bodyEncoding = getCulture();
        }
    }

    private boolean canEncodeWith(String text, Encoding encoding) {
        if (encoding == null)
            return false;
        int chunkLength = 100;
        int textLength = text.length();
        for (int chunkIndex = 0; chunkIndex < textLength; chunkIndex += chunkLength) {
            if (chunkIndex + chunkLength > textLength)
                chunkLength = textLength - chunkIndex;
            String chunkText = StringHelper.substring(text, chunkIndex, chunkLength);
            byte[] encodedBytes = encoding.getBytes(chunkText);
            String decodedText = encoding.getString(encodedBytes);
            if (!StringHelper.areEqual(chunkText, decodedText))
                return false;
        }
        return true;
    }

    private void writeSourceTo(Stream stream) {
        this.sourceStream.setPosition(0L);
        StreamUtils.copyStream(this.sourceStream, stream);
    }

    public void save(final OutputStream ostream) {
        StreamAdapters.run(new OutputStreamAction(ostream) {
            @Override
            public void execute(Stream stream) {
                MailMessage.this.saveDefault(stream);
            }
        });
    }

    void saveDefault(Stream stream) {
        saveTo(stream, SaveOptions.createEmlSaveOptions());
    }

    public final MailAddressCollection getSenderAddresses() {
        return fields.getSenderAddresses();
    }

    public final void setSenderAddresses(MailAddressCollection value) {
        fields.setSenderAddresses(value);
    }

    final Object getUserData() {
        return lock;
    }

    final boolean isPlainEmpty() {
        Object contentType = getHeaders().getFirstValue(HeaderKeys.get(8));
        ContentType type = Operators.castAs(contentType, ContentType.class);
        return type != null && type.isCreatedManually() && fields.getToAddresses().size() == 0
                && fields.getCcAddresses().size() == 0 && fields.getBccAddresses().size() == 0
                && fields.getResources().size() == 0 && DateTime.isEqual(fields.getContentEncoding(), DateTime.MIN_VALUE)
                && fields.getBodyPart() == null && fields.getTextPart() == null
                && fields.getHtmlPart() == null && getAttachmentsLazy().size() == 0
                && getLinkedResourcesLazy().size() == 0;
    }

    public void addAttachment(Attachment attachment) {
        if (attachment == null)
            throw new ArgumentNullException(StringDecoder.decode(new byte[]{}));
        getAttachmentsLazy().addItem(attachment);
    }

    @Override
    public final void dispose() {
        if (disposed)
            return;
        unsubscribeEvents();
        dispose(true);
    }

    @Override
    public void close() {
        dispose();
    }
}
