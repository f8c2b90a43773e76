package com.aspose.email;
import com.belvovio.search.internal.vendor.library.product.internal.core.api.engine.impl.io.BinaryStreamReader;
import com.belvovio.search.internal.vendor.library.product.internal.core.api.engine.impl.lang.Operators;
import com.belvovio.search.internal.vendor.library.product.internal.core.api.engine.impl.text.StringExtensions;
import com.belvovio.search.internal.vendor.library.product.internal.core.api.engine.system.SystemContract;
import com.belvovio.search.internal.vendor.library.product.internal.core.api.engine.system.collections.generic.GenericContract;
import com.belvovio.search.internal.vendor.library.product.internal.core.api.engine.system.collections.generic.GenericList;
import com.belvovio.search.internal.vendor.library.product.internal.core.api.engine.system.exceptions.ArgumentNullException;
import com.belvovio.search.internal.vendor.library.product.internal.core.api.engine.system.io.MemoryStream;

import java.io.Closeable;
import java.util.Iterator;

public class MailMessage extends MailBase implements IMessage, IPreferredTextEncodingProvider, GenericContract<MailMessage>,
        SystemContract, Closeable {
    private MsgExtractor mapiConversion;

    GenericList<String> boundaries = new GenericList<String>();

    private void parseBody(AlternateViewPart bodyPart) {
        if (bodyPart == null) {
            throw new ArgumentNullException(StringDecoder.decode(new byte[]{}));
        }
        if (bodyPart.getBodyStream() == null
                || bodyPart.getBodyStream().getLength() == 0)
            return;
        // a body made of a single CRLF counts as empty
        if (bodyPart.getBodyStream().getLength() == 2
                && bodyPart.getBodyStream().readByte() == 13
                && bodyPart.getBodyStream().readByte() == 10)
            return;
        bodyPart.rewind();
        GenericList<HeaderValidator> headers = MimeBodyParser
                .parseHeaders(bodyPart.getBodyStream(), null);
        if (headers != null && headers.size() > 0) {
            bodyPart.getHeaders()
                    .set_Item(
                            StringDecoder.decode(new byte[]{}),
                            StringDecoder.decode(new byte[]{}));
            loadMultipart((MimeMultipart) (new MultipartPart(bodyPart.getHeaders(),
                    headers)));
            return;
        } else {
            bodyPart.rewind();
            if (MsgExtractor.isTnef(bodyPart) && !isPreserveTnef()) {
                BinaryStreamReader extractor = new BinaryStreamReader(bodyPart.getBodyStream());
                try {
                    byte[] data = new byte[(int) extractor.getBaseStream().getLength()];
                    extractor.read(data, 0, data.length);
                    MsgExtractor tnefStreamData = new MsgExtractor(new MemoryStream(data));

                    if (!tnefStreamData.isEmpty()) {
                        applyMapiConversion(tnefStreamData);
                        tnefStreamData.ready = true;
                        this.mapiConversion = tnefStreamData;
                    }
                } finally {
                    if (extractor != null) {
                        extractor.dispose();
                    }
                }
                return;
            } else {
                addAttachment(bodyPart, true);
            }
        }
    }

    private void registerBoundary(HeaderValidator part) {
        if (part.getContentType() != null) {
            if (!StringExtensions.isNullOrEmpty(part.getContentType()
                    .getBoundary())
                    && !boundaries.containsItem(part.getContentType()
                    .getBoundary())) {
                boundaries.addItem(part.getContentType().getBoundary());
            }
        }
    }

    private void walkParts(
            GenericList<HeaderValidator> mimeParts) {
        if (mimeParts == null || mimeParts.size() == 0)
            return;
        HeaderValidator mainPart = mimeParts.get_Item(0);
        if (mainPart != null
                && Operators.as(mainPart, MimeMultipart.class) != null) {
            registerBoundary(Operators.as(
                    mainPart, MimeMultipart.class));
            GenericList<HeaderValidator> parts = ((MimeMultipart) mainPart)
                    .getParts();
            if (parts != null && parts.size() >= 1) {
                {
                    Iterator iterator = parts.iterator();
                    while (iterator.hasNext()) {
                        final HeaderValidator part = (HeaderValidator) iterator.next();
                        processPart(part);
                    }
                }
                for (int index = 1; index < mimeParts.size(); index++) {
                    processPart(mimeParts.get_Item(index));
                }
                return;
            }
        }
    }

    private void processPart(HeaderValidator part) {
        ContentType contentType = part.getContentType();
        if (contentType == null) {
            contentType = new ContentType(StringDecoder.decode(new byte[]{}));
            part.setContentType(contentType);
        }
        String mediaType = StringExtensions
                .normalize(contentType.getMediaType());
        switch (defaultHeaders.getIndex(mediaType)) {
            case 18:
                assignHtmlBody(Operators.as(
                        part, AlternateViewPart.class), false, null);
                break;
            case 19:
                assignPlainBody(Operators.as(
                        part, AlternateViewPart.class), false, null);
                break;
            default:
                if (Operators.is(part, MimeMultipart.class)) {
                    {
                        Iterator iterator = ((MimeMultipart) part).getParts().iterator();
                        while (iterator.hasNext()) {
                            final HeaderValidator innerPart = (HeaderValidator) iterator.next();
                            processPart(innerPart);
                        }
                    }
                } else {
                    addAttachment(Operators.as(
                            part, AlternateViewPart.class), false);
                }
                break;
        }
    }

    private void processMultipart(HeaderValidator part, boolean attachAlways) {
        if (part == null
                || Operators.as(part, MimeMultipart.class) == null)
            return;
        registerBoundary(Operators.as(
                part, MimeMultipart.class));
        GenericList<HeaderValidator> subParts = ((MimeMultipart) part)
                .getParts();
        if (subParts == null || subParts.size() < 1)
            return;

        if (subParts.size() == 2
                && subParts.get_Item(0).getContentType() == null
                && subParts.get_Item(1).getContentType() != null
                && StringDecoder.decode(new byte[]{})
                        .equals(subParts.get_Item(1)
                                .getContentType().getMediaType())) {
            subParts.get_Item(0).setContentType(
                    new ContentType(StringDecoder.decode(new byte[]{})));
            AlternateViewPart view = Operators.as(
                    subParts.get_Item(0),
                    AlternateViewPart.class);
            if (view != null) {
                view.setTransferEncoding(3);
            }
            assignHtmlBody(Operators.as(
                    subParts.get_Item(0),
                    AlternateViewPart.class), false, null);
        } else {
            ContentType contentType = subParts.get_Item(0)
                    .getContentType();

            if (contentType == null) {
                contentType = new ContentType(StringDecoder.decode(new byte[]{}));
                subParts.get_Item(0).setContentType(contentType);
            }
            String mediaType = StringExtensions
                    .normalize(contentType.getMediaType());
            switch (defaultHeaders.getIndex(mediaType)) {
                case 8:
                case 15:
                    processMultipart(
                            subParts.get_Item(0), false);
                    break;
                case 14:
                    processChildParts(subParts.get_Item(0));
                    break;
                case 23:
                    walkParts(subParts);
                    return;
                case 24:
                    // enumerate attachments.
                    GenericList<HeaderValidator> attaches = ((MimeMultipart) subParts
                            .get_Item(0)).getParts();
                    if (attaches != null && attaches.size() >= 1) {
                        {
                            Iterator iterator = attaches.iterator();
                            while (iterator.hasNext()) {
                                HeaderValidator att = (HeaderValidator) iterator.next();
                                AlternateViewPart attach = (AlternateViewPart) att;
                                if (StringDecoder.decode(new byte[]{}).equals(
                                        attach.getContentType().getMediaType())) {
                                    continue;
                                }
                                addAttachment(attach, false);
                            }
                        }
                    }
                    break;
                case 16:
                    processRelatedPart(subParts.get_Item(0));
                    break;
                case 18:
                    assignHtmlBody(
                            Operators.as(subParts.get_Item(0),
                                    AlternateViewPart.class), false, null);
                    break;
                case 19:
                    assignPlainBody(
                            Operators.as(subParts.get_Item(0),
                                    AlternateViewPart.class), false, null);
                    break;
                default:
                    if (StringExtensions
                            .startsWith(mediaType,
                                    StringDecoder.decode(new byte[]{}))) {
                        assignHtmlBody(
                                Operators.as(subParts.get_Item(0),
                                        AlternateViewPart.class), false, null);
                    } else {

                        addAttachment(
                                Operators.as(subParts.get_Item(0),
                                        AlternateViewPart.class), attachAlways);
                    }
                    break;
            }
        }

        for (int index = 1; index < subParts.size(); index++) {
            ContentType contentType = subParts.get_Item(index)
                    .getContentType();
            if (contentType == null) {

                contentType = new ContentType(StringDecoder.decode(new byte[]{}));
                subParts.get_Item(index).setContentType(contentType);
            }

            String mediaType = StringExtensions
                    .normalize(contentType.getMediaType());
            switch (defaultHeaders.getIndex(mediaType)) {
                case 14:
                    processChildParts((HeaderValidator) ((MimeMultipart) subParts
                            .get_Item(index)));
                    break;
                case 15:
                    processMultipart(subParts.get_Item(index),
                            false);
                    break;
                case 16:
                    processRelatedPart(subParts.get_Item(index));
                    break;
                case 18:
                    if ((subParts.get_Item(index).getHeaders()
                            .contains(StringDecoder.decode(new byte[]{})) && StringDecoder
                            .decode(new byte[]{}).equals(
                                    subParts.get_Item(index)
                                            .getHeaders()
                                            .get_Item(
                                                    StringDecoder.decode(new byte[]{}))))
                            || !StringExtensions
                            .isNullOrEmpty(subParts.get_Item(index)
                                    .getContentType().getName())) {
                        getAttachmentsLazy()
                                .addItem(
                                        new Attachment(Operators
                                                .as(subParts
                                                                .get_Item(index),
                                                        AlternateViewPart.class)));
                        break;
                    }
                    assignHtmlBody(
                            Operators.as(subParts.get_Item(index),
                                    AlternateViewPart.class), false, null);
                    break;
                case 19:
                    assignPlainBody(
                            Operators.as(subParts.get_Item(index),
                                    AlternateViewPart.class), false, null);
                    break;
                case 24:
                case 20:
                    GenericList<HeaderValidator> attchs;
                    if (Operators.is(subParts.get_Item(index),
                            MimeMultipart.class)) {
                        attchs = ((MimeMultipart) subParts.get_Item(index))
                                .getParts();
                    } else {
                        attchs = new GenericList<HeaderValidator>();
                        attchs.addItem(subParts.get_Item(index));
                    }
                    if (attchs != null && attchs.size() >= 1) {
                        {
                            Iterator iterator = attchs.iterator();
                            while (iterator.hasNext()) {
                                HeaderValidator att = (HeaderValidator) iterator.next();
                                AlternateViewPart attach = (AlternateViewPart) att;
                                if (subParts.get_Item(index)
                                        .getHeaders()
                                        .contains(
                                                StringDecoder.decode(new byte[]{}))
                                        && StringDecoder.decode(new byte[]{}).equals(
                                                subParts.get_Item(index)
                                                        .getHeaders()
                                                        .get(StringDecoder.decode(new byte[]{})))
                                        && StringDecoder.decode(new byte[]{}).equals(
                                                attach.getContentType()
                                                        .getMediaType()))
                                    attach.setContentDisposition(new ContentDisposition(
                                            StringDecoder.decode(new byte[]{})));

                                if (StringDecoder.decode(new byte[]{}).equals(
                                        attach.getContentType().getMediaType()))
                                    continue;

                                addAttachment(attach, false);
                            }
                        }
                    }
                    break;
                default:
                    {
                        AlternateViewPart view = Operators.as(
                                subParts.get_Item(index),
                                AlternateViewPart.class);
                        if (view != null) {
                            boolean isCid = isReferencedInBody(view);
                            if ((isCid
                                    || (view.getBody() != null
                                    && view.getContentDisposition() != null
                                    && view.getContentDisposition().getInline() && isCid))) {
                                getLinkedResourcesLazy().addItem(
                                        new LinkedResource(view));
                                break;
                            }
                            addAttachment(
                                    Operators.as(subParts.get_Item(index),
                                            AlternateViewPart.class), false);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Process alternative view by parts.
     * 
     * @param part
     *            Mime entity part.
     * @param view
     *            View that receives the bodies and linked resources of the parts.
     */
    private void processAlternativeView(HeaderValidator part,
                                        AlternateView view) {
        if (part == null || Operators.as(part, MimeMultipart.class) == null)
            return;

        registerBoundary(Operators.as(part, MimeMultipart.class));
        GenericList<HeaderValidator> subParts = ((MimeMultipart) part).getParts();

        if (subParts == null || subParts.size() < 1) {
            return;
        }

        {
            Iterator iterator = subParts.iterator();
            while (iterator.hasNext()) {
                final AlternateViewPart subPart = (AlternateViewPart) iterator.next();
                ContentType subContentType = subPart.getContentType();
                {
                    if (subContentType == null) {
                        subContentType = new ContentType(StringDecoder.decode(new byte[]{}));
                        subPart.setContentType(subContentType);
                    }

                    switch (defaultHeaders
                            .getIndex(StringExtensions
                                    .normalize(subContentType.getMediaType()))) {
                        case 15:
                            processMultipart((HeaderValidator) subPart, false);
                            break;
                        case 18:
                            assignHtmlBody(subPart, false, view);
                            break;
                        case 19:
                            assignPlainBody(subPart, false, view);
                            break;
                        case 14:
                            processChildParts((HeaderValidator) subPart);
                            break;
                        default:
                            if (StringExtensions
                                    .areEqual(subContentType.getMediaType(),
                                            StringDecoder.decode(new byte[]{}),
                                            (short) 5)
                                    && StringExtensions
                                    .startsWith(subContentType.getName(),
                                            StringDecoder.decode(new byte[]{}),
                                            (short) 5)) {
                                addAttachment(subPart, false);
                            } else {
                                if (view.getContentStream() != null
                                        && view.getContentStream().getLength() > 0)
                                    view.getLinkedResources().addItem(
                                            new LinkedResource(
                                                    subPart));
                                else
                                    getLinkedResourcesLazy().addItem(
                                            new LinkedResource(
                                                    subPart));

                            }
                            break;
                    }
                }
            }
        }
    }

    /**
     * Removes the first view with a matching media type from the alternative views.
     */
    private void removeMatchingView() {
        AlternateView matchingView = null;

        {
            Iterator iterator = getAlternateViewsLazy().iterator();
            while (iterator.hasNext()) {
                final AlternateView view = (AlternateView) iterator.next();
                {
                    if (view != null
                            && StringExtensions
                            .compare(view.getContentType()
                                            .getMediaType(),
                                    StringDecoder.decode(new byte[]{}),
                                    (short) 5) == 0) {
                        matchingView = view;
                        break;
                    }
                }
            }
        }
        if (matchingView != null) {
            getAlternateViewsLazy().removeItem(matchingView);
        }
    }

    private void processRelatedPart(HeaderValidator part) {
        if (part == null || Operators.as(part, MimeMultipart.class) == null)
            return;
        registerBoundary(Operators.as(part, MimeMultipart.class));
        GenericList<HeaderValidator> subParts = ((MimeMultipart) part).getParts();
        if (subParts == null || subParts.size() < 1) {
            return;
        }
        {
            Iterator iterator = subParts.iterator();
            while (iterator.hasNext()) {
                final AlternateViewPart subPart = (AlternateViewPart) iterator.next();
                ContentType subContentType = subPart.getContentType();
                {
                    if (subContentType == null) {
                        subContentType = new ContentType(StringDecoder.decode(new byte[]{}));

                        subPart.setContentType(subContentType);
                    }

                    ContentDisposition contentDisposition = Operators.as(
                            subPart.getHeaders().getParsedValue(
                                    StringDecoder.decode(new byte[]{})),
                            ContentDisposition.class);
                    String subMediaType = StringExtensions
                            .normalize(subContentType.getMediaType());

                    switch (defaultHeaders.getIndex(subMediaType)) {
                        case 15:
                            processMultipart((HeaderValidator) subPart, false);
                            break;
                        case 18:
                            if (contentDisposition != null
                                    && contentDisposition.getFileName() != null
                                    && StringExtensions
                                    .endsWith(
                                            contentDisposition
                                                    .getFileName(),
                                            StringDecoder.decode(new byte[]{}))) {
                                addAttachment(subPart, false);
                            } else if (!StringExtensions
                                    .isNullOrEmpty(subContentType.getName())
                                    && StringExtensions
                                    .contains(
                                            subContentType
                                                    .getName(),
                                            StringDecoder.decode(new byte[]{})))
                            {
                                addAttachment(subPart, false);
                            } else
                                assignHtmlBody(subPart, false, null);

                            break;
                        case 16:
                            processRelatedPart(subPart);
                            break;
                        case 14:
                            processChildParts((HeaderValidator) subPart);
                            break;
                        case 19:
                            assignPlainBody(subPart, false, null);
                            break;
                        default:
                            if (this.isReferencedInBody(subPart))
                                getLinkedResourcesLazy().addItem(
                                        new LinkedResource(
                                                subPart));
                            else if (((contentDisposition == null && StringExtensions
                                    .startsWith(subMediaType,
                                            StringDecoder.decode(new byte[]{}))) || (contentDisposition == null && StringExtensions
                                    .startsWith(subMediaType,
                                            StringDecoder.decode(new byte[]{}))) || StringExtensions
                                    .endsWith(subMediaType,
                                            StringDecoder.decode(new byte[]{})))
                                    || ((contentDisposition != null && !StringExtensions
                                    .isNullOrEmpty(contentDisposition
                                            .getFileName())) && StringExtensions
                                    .startsWith(contentDisposition
                                                    .getFileName(),
                                            StringDecoder.decode(new byte[]{}),
                                            (short) 5))
                                    || (contentDisposition != null && StringExtensions
                                    .areEqual(contentDisposition
                                                    .getDispositionType(),
                                            StringDecoder.decode(new byte[]{}),
                                            (short) 5)))
                                addAttachment(subPart, false);
                            else
                                getLinkedResourcesLazy().addItem(
                                        new LinkedResource(
                                                subPart));

                            break;
                    }
                }
            }
        }
    }

}
