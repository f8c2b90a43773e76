package com.aspose.email;

import com.belvovio.search.internal.vendor.lib.bundle.internal.core.api.engine.impl.lang.StringHelper;
import com.belvovio.search.internal.vendor.lib.bundle.internal.core.api.engine.impl.regex.Match;
import com.belvovio.search.internal.vendor.lib.bundle.internal.core.api.engine.impl.regex.Regex;
import com.belvovio.search.internal.vendor.lib.bundle.internal.core.api.engine.impl.runtime.TypeChecks;
import com.belvovio.search.internal.vendor.lib.bundle.internal.core.api.engine.impl.text.TextBuilder;
import com.belvovio.search.internal.vendor.lib.bundle.internal.core.api.engine.impl.text.TextEncoding;
import com.belvovio.search.internal.vendor.lib.bundle.internal.core.api.engine.system.IDisposable;
import com.belvovio.search.internal.vendor.lib.bundle.internal.core.api.engine.system.collections.generic.GenericList;
import com.belvovio.search.internal.vendor.lib.bundle.internal.core.api.engine.system.collections.generic.IGenericEnumerable;
import com.belvovio.search.internal.vendor.lib.bundle.internal.core.api.engine.system.collections.generic.IGenericEnumerator;
import com.belvovio.search.internal.vendor.lib.bundle.internal.core.api.engine.system.exceptions.ArgumentNullException;
import com.belvovio.search.internal.vendor.lib.bundle.internal.core.api.engine.system.exceptions.InvalidOperationException;
import com.belvovio.search.internal.vendor.lib.bundle.internal.core.api.engine.system.io.MemoryStream;
import com.belvovio.search.internal.vendor.lib.bundle.internal.core.api.engine.system.io.Stream;

import java.io.Closeable;
import java.util.Iterator;

public class MailMessage extends MailBase implements IMessage, IPreferredTextEncodingProvider, IGenericEnumerable<MailMessage>, IDisposable, Closeable {
    private static final String firstEncodedLiteral = StringDecoder.decode(new byte[]{});
    private static final String secondEncodedLiteral = StringDecoder.decode(new byte[]{});
    private Object lock = new LockObject();

    AlternateViewCollection alternateViews = new AlternateViewCollection();

    AttachmentCollection attachments = new AttachmentCollection();

    LinkedResourceCollection linkedResources = new LinkedResourceCollection();

    String body;
    String htmlBody;

    TextEncoding bodyEncoding;

    boolean autoDetect;

    boolean disposed;
    MimeEntity fields;

    int bodyEncodingFlags = 0;

    TextEncoding bodyLocation;

    private AlternateView alternateView;

    boolean preserveFormat;
    GenericList<String> boundaries = new GenericList<>();
    Stream sourceStream;

    @Override
    public final IGenericEnumerator<MailMessage> getEnumerator() {
        return new SingleMessageEnumerator(this);
    }

    private ConversionProgressEventHandler progressHandler;

    // Enumerates exactly one item: the owning message.
    private static class SingleMessageEnumerator implements IGenericEnumerator {
        private final MailMessage owner;
        private boolean consumed;

        public SingleMessageEnumerator(MailMessage owner) {
            this.owner = owner;
            this.consumed = false;
        }

        public final MailMessage getOwner() {
            return owner;
        }

        @Override
        public final boolean hasNext() {
            if (consumed) return false;
            consumed = true;
            return true;
        }

        @Override
        public final void reset() {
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

    // Builds a new message from the content wrapped inside this one, taken either from a matching
    // attachment or from a matching alternate view or attachment payload.
    public MailMessage extractInnerMessage() {
        MemoryStream buffer = new MemoryStream();
        try {
            boolean found = false;
            if (StringHelper.equalsWithMode((getHeaders()
                    .get_Item(StringDecoder.decode(new byte[]{})) != null
                    ? new ContentType(getHeaders()
                    .get_Item(StringDecoder.decode(new byte[]{})))
                    : new ContentType()).getMediaType(),
                    StringDecoder.decode(new byte[]{}),
                    (short) 5)) {
                int index = 0;
                while (index < getAttachmentsLazy().size()) {
                    Attachment attachment = (Attachment) getAttachmentsLazy().get_Item(index);
                    if (!StringHelper.equalsWithMode(attachment.getMimeContentType().getMediaType(),
                            StringDecoder.decode(new byte[]{}), (short) 5)
                            && !StringHelper.equalsWithMode(attachment.getMimeContentType().getMediaType(),
                            StringDecoder.decode(new byte[]{}), (short) 5)
                            || !StringHelper.equalsWithMode(attachment.getName(),
                            StringDecoder.decode(new byte[]{}), (short) 5)) {
                        index++;
                        continue;
                    }
                    saveDefault(buffer);
                    MailMessage message = loadDefault(buffer);
                    message.getHeaders().replaceValues(StringDecoder.decode(new byte[]{}), new ContentType());
                    message.getAttachmentsLazy().removeAt(index);
                    return message;
                }
            }
            for (Iterator iterator = getAlternateViewsLazy().iterator(); iterator.hasNext();) {
                AlternateView view = (AlternateView) iterator.next();
                if ((StringDecoder.decode(new byte[]{}).equals(view.getMimeContentType().getMediaType())
                        || StringDecoder.decode(new byte[]{}).equals(view.getMimeContentType().getMediaType()))
                        && (StringDecoder.decode(new byte[]{}).equals(view.getMimeContentType().getParameterMap()
                        .get_Item(StringDecoder.decode(new byte[]{})))
                        || StringDecoder.decode(new byte[]{}).equals(view.getMimeContentType().getName()))) {
                    view.writeContentTo(buffer);
                    found = true;
                    break;
                }
            }
            for (Iterator iterator = getAttachmentsLazy().iterator(); iterator.hasNext();) {
                Attachment attachment = (Attachment) iterator.next();
                if ((StringDecoder.decode(new byte[]{}).equals(attachment.getMimeContentType().getMediaType())
                        || StringDecoder.decode(new byte[]{}).equals(attachment.getMimeContentType().getMediaType()))
                        && (StringDecoder.decode(new byte[]{}).equals(attachment.getMimeContentType().getParameterMap()
                        .get_Item(StringDecoder.decode(new byte[]{})))
                        || StringDecoder.decode(new byte[]{}).equals(attachment.getMimeContentType().getName()))) {
                    attachment.writeContentTo(buffer);
                    found = true;
                    break;
                }
            }
            if (!found) {
                throw new InvalidOperationException(StringDecoder.decode(new byte[]{}));
            }
            byte[] content = ContentUnwrapper.unwrap(buffer.toArray(), null);
            MailMessage message = new MailMessage(false);
            message.setMimeEntity(fields);
            message.getHeaders().replaceValues(StringDecoder.decode(new byte[]{}), new ContentType());
            MimeBodyParser parser = new MimeBodyParser(new MemoryStream(content));
            try {
                message.processPart((MimeMultipart) parser.parse());
            } finally {
                if (parser != null) {
                    parser.dispose();
                }
            }
            return message;
        } finally {
            if (buffer != null) {
                buffer.dispose();
            }
        }
    }

    final void raiseProgress(ProgressEventHandlerInfo e) {
        ConversionProgressEventHandler handler = this.progressHandler;
        if (handler != null) {
            handler.onProgress(e);
        }
    }

    final void setMimeEntity(MimeEntity entity) {
        Guard.notNull(entity, StringDecoder.decode(new byte[]{}));
        this.fields.copyFrom(entity);
    }

    final void loadMime(Stream stream) {
        MimePart topMime = (new MimeBodyParser(stream)).parse();
        this.fields = new MimeEntity(topMime != null ? topMime.getHeaders() : new HeaderCollection());
    }

    final String toMimeString() {
        TextBuffer buf = new TextBuffer();
        try {
            MimeWriter writer = new MimeWriter(buf);
            writer.write(this.fields.getRoot());
            writer.flush();
            writer.close();
            return buf.toString();
        } finally {
            if (buf != null) {
                buf.dispose();
            }
        }
    }

    final void flush() {

    }

    final void saveTo(MimeSaveContext saveContext, ProgressEventHandlerInfo e) {
        updateMimeStructure();
        if (e != null) {
            ProgressEventHandlerInfo pei = e;
            pei.setEventType(0);
            pei.setProgress(countParts(this.fields.getBody()));
            raiseProgress(pei);
        }
        saveContext.setEncoding(getCulture());
        this.fields.save(saveContext, e, new ConversionProgressEventHandler() {
            @Override
            public void onProgress(ProgressEventHandlerInfo e) {
                raiseProgress(e);
            }
        });
    }

    private static int countParts(MimeComponent part) {
        int count = 0;

        if (TypeChecks.isInstance(part, MimeMultipart.class))
        {
            MimeMultipart sourcePart = (MimeMultipart) part;

            Iterator iterator = sourcePart.getParts().iterator();
            while (iterator.hasNext())
            {
                count += countParts((MimeComponent) iterator.next());
            }

        }
        else
            count = 1;
        return count;
    }

    final String describeFlags() {

        if (this.bodyEncodingFlags != 0) {
            TextBuilder sb = new TextBuilder(StringDecoder.decode(new byte[]{}));
            boolean useDelimiter = false;

            if (this.bodyEncodingFlags == 134217728) {
                sb.append(StringDecoder.decode(new byte[]{}));
                return sb.toString();
            }

            if ((this.bodyEncodingFlags & 1) > 0) {
                sb.append(StringDecoder.decode(new byte[]{}));
                useDelimiter = true;
            }
            if ((this.bodyEncodingFlags & 2) > 0) {
                if (useDelimiter)
                    sb.append(",");

                sb.append(StringDecoder.decode(new byte[]{}));
                useDelimiter = true;
            }
            if ((this.bodyEncodingFlags & 4) > 0) {
                if (useDelimiter)
                    sb.append(",");

                sb.append(StringDecoder.decode(new byte[]{}));
            }
            return sb.toString();
        }
        return StringHelper.EMPTY;
    }

    final void setTag(Object value) {
        this.lock = value;
        applyMessageHeaders();
    }

    protected void dispose(boolean freeManagedObjectsAlso) {
        if (freeManagedObjectsAlso && !this.disposed) {
            this.disposed = true;
            if (this.alternateViews != null) this.alternateViews.dispose();
            if (this.attachments != null) this.attachments.dispose();
            if (this.alternateView != null) this.alternateView.dispose();
            if (this.linkedResources != null) this.linkedResources.dispose();
            this.body = null;
            this.htmlBody = null;
            this.bodyLocation = null;
            this.bodyEncoding = null;
        }
    }

    private AmpMessage toAmpMessage() {
        AmpMessage amp = new AmpMessage();
        amp.setMimeEntity(this.fields);
        if (this.body != null) {
            amp.body = StringHelper.copyOf(this.body);
        }
        if (this.htmlBody != null) {
            amp.htmlBody = StringHelper.copyOf(this.htmlBody);
        }
        if (this.sourceStream != null) {
            this.sourceStream.setPosition(0);
            amp.sourceStream = new MemoryStream();
            StreamUtils.copy(this.sourceStream, amp.sourceStream);
        }
        amp.autoDetect = this.autoDetect;
        amp.bodyEncoding = this.bodyEncoding;
        amp.bodyEncodingFlags = this.bodyEncodingFlags;
        amp.preserveFormat = this.preserveFormat;
        amp.bodyLocation = this.bodyLocation;

        if (alternateViews.size() > 0) {
            for (int i = 0; i < alternateViews.size(); i++) {
                amp.alternateViews.addItem ( ((AlternateView) this.alternateViews.get_Item(i)).deepClone() );
            }
        }

        if (linkedResources.size() > 0) {
            for (int i = 0; i < linkedResources.size(); i++) {
                amp.linkedResources.addItem( ((LinkedResource) this.linkedResources.get_Item(i)).copy() );
            }
        }

        if (attachments.size() > 0) {
            for (int i = 0; i < attachments.size(); i++) {
                amp.attachments.addItem ( ((Attachment) this.attachments.get_Item(i)).copy() );
            }
        }

        amp.boundaries.addRange(this.boundaries);

        AlternateView bodyPart = amp.getAlternateViewsLazy().findByMediaType(AmpMessage.bodyMarker);
        if (bodyPart != null) {
            amp.bodyText = bodyPart.getPart().readContent();
        }
        return amp;
    }

    private static void resolveInlineImages(MailMessage[] amps) {
        String text = amps[0].getBodyText();
        Iterable<Match> matches = Regex.matches(text, StringDecoder.decode(new byte[]{}), 0);
        for (Iterator iterator = amps[0].linkedResources.iterator(); iterator.hasNext();) {
            LinkedResource res = (LinkedResource) iterator.next();
            if (res.getContentStream2() != null) {

                if (res.getContentStream2().isFile()) {
                    if (StringHelper.startsWith(res.getContentStream2().getScheme(), StringDecoder.decode(new byte[]{}))) {
                        String contentNumber = StringHelper.EMPTY;
                        for (Match match : matches) {

                            if (StringHelper.isNullOrEmpty(match.getValue())) continue;
                            contentNumber = StringHelper.trim(StringHelper.substring(match.getValue(), 5, match.getValue().length() - 6), new char[]{});
                            if (StringHelper.indexOf(res.getContentStream2().getLocalPath(), contentNumber, (short)4) != -1) {
                                break;
                            } else {
                                contentNumber = StringHelper.EMPTY;
                            }
                        }
                        String initialId = StringHelper.replace(StringHelper.toUpperInvariant(res.getContentId()), "-", StringHelper.EMPTY);
                        res.setContentId(StringHelper.concat(new String[] { res.getContentStream2().getSegments()[res.getContentStream2().getSegments().length - 1], "@", StringHelper.substring(initialId, 0, 8), ".", StringHelper.substring(initialId, 9, 8)}));
                        if (!StringHelper.areEqual(contentNumber, StringHelper.EMPTY)) {
                            text = amps[0].replaceContentIdReference(text, res, contentNumber);
                        }
                        res.setContentStream(null);
                    }
                } else if (res.getPart() != null && res.getPart().getContentDisposition() != null && StringHelper.areEqual(res.getPart().getContentDisposition().getFileName(), res.getContentStream2().getLocalPath())) {
                    for (Match match : matches) {
                        if (StringHelper.isNullOrEmpty(match.getValue())) continue;
                        String contentNumber = StringHelper.trim(StringHelper.substring(match.getValue(), 5, match.getValue().length() - 6), new char[]{});
                        if (StringHelper.indexOf(res.getContentStream2().getLocalPath(), contentNumber, (short)5) != -1) {
                            text = amps[0].replaceContentIdReference(text, res, contentNumber);
                        }
                    }
                }
            }
        }
        amps[0].setBodyText(embedImageLinks(text, amps[0]));
    }

    private static void copyHeaders(MimeHeaderPart defaultPart, HeaderCollection fromHeaders) {
        if (defaultPart == null) {
            throw new ArgumentNullException(StringDecoder.decode(new byte[]{}));
        }
        if (fromHeaders == null) {
            throw new ArgumentNullException(StringDecoder.decode(new byte[]{}));
        }
        for (String name : defaultPart.getHeaders().getAllKeys()) {
            switch (defaultHeaders.lookup(StringHelper.toLowerInvariant(name))) {
                case 13:
                    break;
                default:
                    for (Object obj : defaultPart.getHeaders().findValues(name)) {
                        if (HeaderRules.isReplaceable(name)) {
                            fromHeaders.replaceValues(name, obj);
                        } else {
                            fromHeaders.addValueObject(name, obj);
                        }
                    }
            }

        }
    }

    private void flattenResources() {
        if (this.getRtfContent() != null) {
            GenericList attRes = new GenericList<>();
            Iterator attachmentIterator = this.attachments.iterator();
            while (attachmentIterator.hasNext()) {
                attRes.addItem((Attachment) attachmentIterator.next());
            }

            Iterator resourceIterator = this.linkedResources.iterator();
            while (resourceIterator.hasNext()) {
                attRes.addItem((LinkedResource) resourceIterator.next());
            }

            Iterator viewIterator = this.alternateViews.iterator();
            while (viewIterator.hasNext()) {
                Iterator viewResourceIterator = ((AlternateView) viewIterator.next()).getLinkedResources().iterator();
                while (viewResourceIterator.hasNext()) {
                    attRes.addItem((LinkedResource) viewResourceIterator.next());
                }
            }
            this.getRtfContent().addResources(attRes);
            this.getRtfContent().addViews(this.alternateViews);
            this.attachments.clear();
            this.alternateViews.clear();
            this.linkedResources.clear();
            // Attach the rtf content to the message. Do not attach if the message body is rtf.
            if (!(this.getRtfContent().isRtfBody)) {
                MemoryStream s = new MemoryStream();
                this.getRtfContent().save(s);
                this.attachments.addItem(new Attachment(s, this.getRtfContent().attachmentName, MsgExtractor.MEDIA_TYPE));
            }
        }
    }

    private void resetState() {
        this.alternateViews = new AlternateViewCollection();
        this.attachments = new AttachmentCollection();
        this.linkedResources = new LinkedResourceCollection();
        this.alternateView = null;
        this.body = null;
        this.htmlBody = null;
        this.bodyEncoding = null;
        this.autoDetect = false;
        this.disposed = false;
        this.fields = null;
        this.bodyEncodingFlags = 0;
    }
}
