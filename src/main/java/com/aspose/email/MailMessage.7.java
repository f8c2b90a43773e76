package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.regex.Match;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.regex.Regex;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.runtime.Operators;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.strings.StringExtensions;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.text.Encoding;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.IDisposable;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.IEquatable;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.List;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.ArgumentNullException;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.MemoryStream;

import java.io.Closeable;

public class MailMessage extends MailBase implements IMessage, IPreferredTextEncodingProvider, IEquatable<MailMessage>, IDisposable, Closeable {

    private final static String CONSTANT_TEXT = zbla.a(new byte[]{});

    String htmlBody;
    MimeEntity fields;
    private MsgExtractor mapiConversion;
    private boolean preserveEmbeddedFormat;

    private boolean isReferencedInBody(AlternateViewPart ent) {
        if (StringExtensions.isNullOrEmpty(htmlBody) ||
                ent.getContentType() == null ||
                ent.getContentType().getMediaType().equals(zbla.a(new byte[]{}))) {
            return false;
        }

        if (StringExtensions.isNullOrEmpty(ent.getContentId())) {
            //alternate view have null cid, so one more approach
            if (!StringExtensions.isNullOrEmpty(ent.getBodyText())) {
                for (Match match : Regex.matches(htmlBody, zbla.a(new byte[]{}), 0)) {
                    if (!StringExtensions.isNullOrEmpty(match.getValue())
                            && StringExtensions.indexOf(ent
                            .getBodyText(),
                            StringExtensions.trimStart(StringExtensions.substring(match.getValue(), 5, (match.getValue().length() - 6)), new char[]{}), (short) 4) != -1) {
                        return true;
                    }
                }
            }
            return false;
        } else {
            return StringExtensions.contains(htmlBody, StringExtensions.format(zbla.a(new byte[]{}),
                    new Object[]{StringExtensions.trimEnd(StringExtensions.trimStart(ent.getContentId(), new char[]{}), new char[]{})}));
        }
    }

    private void addAttachment(AlternateViewPart source, boolean mime) {

        if (source == null) {
            return;
        }

        registerBoundary(source);

        Attachment ent;
        if (mime) {
            ent = new Attachment(source.getStream(), source.getContentType().copy());
            if (source.getContentDisposition() != null) {
                ent.dispositionHolder.loadContent(source.getContentDisposition().copy());
            }
        } else
            ent = new Attachment(source);

        if (mime) {
            String lazyHeaders = source.getHeaders().get_Item(HeaderNames.keyOf(7));
            if (StringExtensions.isNullOrEmpty(ent.getName())) {
                ContentDisposition disp = source.getContentDisposition();
                if (disp != null && !StringExtensions.isNullOrEmpty(disp.getFileName())) {
                    ent.setName(disp.getFileName());
                }
            }
            if (!StringExtensions.isNullOrEmpty(lazyHeaders)) {
                ent.getPart().getHeaders().set_Item(HeaderNames.keyOf(7), lazyHeaders);
            }
        }

        if (StringExtensions.isNullOrEmpty(ent.getName()) && !isInlineDisposition(source)) {
            boolean embeded = source.getContentType() != null &&
                    zbla.a(new byte[]{})
                            .equals(source.getContentType().getMediaType());
            if (embeded) {
                if ((source.getStream() != null) && (source.getStream().getLength() > 0)) {

                    String fileName = null;
                    source.prepareStream();
                    WrappedHeaderValue subject = null;
                    try {
                        MimeBodyParser entity = new MimeBodyParser(source.getStream());
                        HeaderCollection headers = entity.parseHeaders();
                        source.prepareStream();
                        subject = Operators
                                .castOrNull(headers.getFirstValue(HeaderNames.keyOf(30)),
                                        WrappedHeaderValue.class);
                    } catch (RuntimeException re) {
                    }

                    if (subject != null && !StringExtensions.isNullOrEmpty(subject.getText())) {


                        fileName = StringExtensions.replace(
                                StringExtensions.replace(subject.getText(), "\r", StringExtensions.EMPTY), "\n",
                                StringExtensions.EMPTY);
                        ent.setExplicitName(fileName);
                    }
                }
            } else {
                String name = decodeFileName(source.getContentDisposition());
                if (StringExtensions.isNullOrEmpty(name)) {
                    // src doesn't contain file name so generating one
                    name = source != null &&
                            source.getContentType() != null
                            ? ent.buildFileName(getAttachmentsLazy().size() + 1)
                            : null;
                }
                ent.setName(name);
            }
        }

        // if msg attachment and converter property not set then will do conversion
        if (MsgExtractor.isMsgAttachment(source) && !isPreserveTnef() &&
                source.getStream() != null && source.getStream().getLength() > 0) {
            try {
                MsgExtractor msg = new MsgExtractor(ent);
                applyMapiConversion(msg);
                mapiConversion = msg;
            } catch (AsposeException ae) {
                // if can not exctract msg then will add as normal attachment
                if (ae
                        .matches(
                                zbla.a(new byte[]{}),
                                zbla.a(new byte[]{}))) {
                    getAttachmentsLazy().addItem(ent);
                } else
                    throw ae;
            }
        } else {
            getAttachmentsLazy().addItem(ent);
        }
    }

    private boolean isInlineDisposition(AlternateViewPart ent) {
        ContentDisposition disp = ent.getContentDisposition();
        if (disp != null && StringExtensions
                .equalsIgnoreCase(DispositionTypeNames.INLINE,
                        disp.getDispositionType())) {
            return !StringExtensions.isNullOrEmpty(ent
                    .getContentId());
        } else {
            return false;
        }
    }

    private String decodeFileName(ContentDisposition disposition) {

        String fileName = null;
        if (disposition != null &&
                disposition.getParameterCollection().containsKey(zbla.a(new byte[]{}))) {
            String part = disposition.getParameterCollection().get_Item(zbla.a(new byte[]{}));
            String[] paramData = StringExtensions.split(part, '\'');

            Encoding charset = null;

            try {
                charset = EncodingHelper.parseAddress(paramData[0]);
            } catch (RuntimeException ex) {
                charset = getCulture();
            }

            fileName =
                    ValueDecoder.decodeValue(paramData[paramData.length - 1],
                            charset);
        }
        return fileName;
    }

    private void applyMapiConversion(MsgExtractor msg) {

        if (msg == null) {
            throw new ArgumentNullException(
                    zbla.a(new byte[]{}));
        }

        String type = msg.getMessageClass();

        MapiMessage message = msg.getMapiMessage();

        if (!zbla.a(new byte[]{}).equals(type)
                && !zbla.a(new byte[]{}).equals(type)) {
            if (zbla.a(new byte[]{}).equals(type)) {
                MailMessage msgMail = MessageFactory.instance().forType(message.getLocation2()).fromMapi(message);
                HeaderCollection headers = getHeaders();
                MemoryStream ms = new MemoryStream();
                try {
                    msgMail.saveToStream(ms);
                    loadFromStream(ms);
                } finally {
                    if (ms != null) {
                        ms.dispose();
                    }
                }
                ContentType typeHeader = Operators.castOrNull(
                        fields.getHeaderCollection().getFirstValue(HeaderNames.keyOf(8)),
                        ContentType.class);
                headers.setHeader(HeaderNames.keyOf(8), typeHeader);
                fields.setHeaders(headers);
            } else {
                byte[] htmlBuffer = msg.getBodyBytes();

                msg.extractAttachments(getAttachmentsLazy(), preserveEmbeddedFormat);

                // add alternate view from stream
                if (htmlBuffer != null && message.getBodyFormat() == 2) {
                    AlternateView view =
                            new AlternateView(new MemoryStream(htmlBuffer), zbla.a(new byte[]{}));
                    getAlternateViewsLazy().addItem(view);
                }

                int[] codepage = new int[]{0};
                byte[] bytes = msg.extractBody(codepage);
                int msgCodepage = codepage[0];
                Encoding encoding = Encoding.getDefault();
                if (msgCodepage != 0) {
                    try {
                        encoding = EncodingHelper.codePageEncoding(msgCodepage);
                    } catch (RuntimeException ex) {
                        encoding = Encoding.getDefault();
                    }
                }
                if (bytes == null && htmlBuffer != null) {
                    bytes = encoding.getBytes(EncodingConverter
                            .convert(new MemoryStream(htmlBuffer), encoding));
                }

                if (bytes != null) {
                    htmlBody = encoding.getString(bytes);
                    if (!StringExtensions.isNullOrEmpty(htmlBody)) {
                        List<LinkedResource> images =
                                new List<LinkedResource>();
                        // check MSG attachment for include to body
                        if (getAttachmentsLazy().size() > 0) {
                            Attachment[] attachments = new Attachment[getAttachmentsLazy().size()];
                            getAttachmentsLazy().copyToTArray(attachments, 0);
                            for (Attachment attachment : attachments) {
                                boolean found = false;
                                String regularExpr =
                                        StringExtensions.format(
                                                zbla.a(new byte[]{}),
                                                new Object[]{attachment.getName()});
                                // check with content ID
                                if (htmlBody.contains(StringExtensions.format(
                                        zbla.a(new byte[]{}),
                                        new Object[]{attachment.getContentId()}))) {
                                    found = true;
                                } else {
                                    // check with file name
                                    if (StringExtensions.contains(htmlBody, regularExpr)) {
                                        found = true;
                                        htmlBody =
                                                htmlBody
                                                        .replace(
                                                                regularExpr,
                                                                StringExtensions.format(
                                                                        zbla.a(new byte[]{}),
                                                                        new Object[]{attachment.getContentId()}));
                                    }

                                }
                                if (found) {
                                    // remove resource from attachments
                                    // collection
                                    // as it will be available in body and refer by
                                    // linked resource
                                    LinkedResource resource = new LinkedResource(
                                            new MemoryStream(((MemoryStream) attachment.getPart().getStream()).toArray()));
                                    resource.setContentId(attachment.getContentId());
                                    resource.setContentTypeInternal(attachment.getContentTypeInternal());
                                    resource.extendedData = attachment.extendedData;
                                    images.addItem(resource);
                                    getAttachmentsLazy()
                                            .removeItem(attachment);
                                }

                                if (StringExtensions.contains(htmlBody, zbla.a(new byte[]{}))) {
                                    // check if
                                    // attachMent was
                                    // inline to
                                    // this html
                                    // body
                                    htmlBody = StringUtils.replaceAll(htmlBody,
                                            zbla.a(new byte[]{}),
                                            zbla.a(new byte[]{}) + attachment.getContentId());
                                    byte[] arr =
                                            ((MemoryStream) attachment.getPart().getStream())
                                                    .toArray();
                                    if (StringUtils.findCidMarker(arr) != -1) {
                                        LinkedResource resource = new LinkedResource(
                                                new MemoryStream(
                                                        arr));
                                        resource.setContentId(attachment.getContentId());
                                        resource.setContentTypeInternal(attachment.getContentTypeInternal());
                                        resource.extendedData = attachment.extendedData;
                                        images.addItem(resource);
                                        getAttachmentsLazy()
                                                .removeItem(attachment);
                                    }
                                }
                            }
                        }

                        // preserving encoding
                        ContentType type1 = new ContentType(StringExtensions.format(
                                zbla.a(new byte[]{}),
                                new Object[]{EncodingHelper.getCharsetName(encoding)}));
                        // add view from message body
                        AlternateView body =
                                AlternateView.createFromContent(htmlBody, type1);

                        for (LinkedResource resource : images) {
                            body.getLinkedResourcesLazy().addItem(resource);
                        }
                        getAlternateViewsLazy().addItem(body);
                    }
                }
            }
        } else {
            MailMessage msgMail = MessageFactory.instance().forType(message.getLocation2()).fromMapi(message);
            HeaderCollection headers = getHeaders();
            MemoryStream ms = new MemoryStream();
            try {
                msgMail.saveToStream(ms);
                loadFromStream(ms);
            } finally {
                if (ms != null) {
                    ms.dispose();
                }
            }
            fields.setHeaders(headers);
            getAttachmentsLazy().clear();
            msg.extractAttachments(getAttachmentsLazy(), false);
        }
    }

    private String replaceContentIdReference(String contentId, LinkedResource linkedResource, String ref) {

        if (linkedResource.getContentStream2() != null) {

            if (linkedResource.getContentStream2().hasData()) {
                if (StringExtensions
                        .areEqual(
                                linkedResource.getContentStream2().getKind(),
                                zbla.a(new byte[]{})) &&
                        !StringExtensions.isNullOrEmpty(contentId)) {
                    contentId =
                            StringExtensions.replace(
                                    contentId,
                                    ref,
                                    StringExtensions
                                            .concat(
                                                    new String[]{
                                                            zbla.a(new byte[]{}),
                                                            linkedResource.getContentId()
                                                    }));
                }
            } else {
                if (!StringExtensions
                        .isNullOrEmpty(contentId) &&
                        !StringExtensions.contains(contentId, StringExtensions
                                .concat(new String[]{
                                        zbla.a(new byte[]{}),
                                        ref
                                }))) {
                    linkedResource.setContentId(ref);

                    contentId =
                            StringExtensions.replace(
                                    contentId,
                                    ref,
                                    StringExtensions
                                            .concat(
                                                    new String[]{
                                                            zbla.a(new byte[]{}),
                                                            linkedResource.getContentId()
                                                    }));
                }
            }
        }
        return contentId;
    }

    private void addBoundary(AlternateViewPart part,
                             List<String> boundaries) {
        if (part != null && part.getContentType() != null
                && part.getContentType().getBoundary() != null
                && !boundaries.containsItem(part
                .getContentType().getBoundary())) {
            boundaries.insertItem(0, part.getContentType().getBoundary());
        }
    }

    private boolean hasMediaType(String source) {
        ContentType type = (ContentType) fields.getHeaderCollection()
                .getFirstValue(zbla.a(new byte[]{}));
        if (type != null && type.getMediaType() != null) {
            if (StringExtensions.indexOf(type.getMediaType(),
                    source, (short) 5) >= 0) {
                return true;
            }
        }
        return false;
    }

    private String getContentTypeParam() {
        ContentType type = (ContentType) fields.getHeaderCollection()
                .getFirstValue(zbla.a(new byte[]{}));
        if (type != null) {
            if (type.getParameterCollection().containsKey(zbla.a(new byte[]{}))) {
                return type.getParameterCollection().get_Item(zbla.a(new byte[]{}));
            }
        }
        return null;
    }

}
