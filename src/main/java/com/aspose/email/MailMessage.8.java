package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ae.l;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.hu.b;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.d;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.s;

import java.io.Closeable;
import java.util.Iterator;

public class MailMessage extends MailBase implements IMessage, IPreferredTextEncodingProvider, d<MailMessage>, s, Closeable {

    MimeEntity mimeEntity;
    String body;
    private AlternateView alternateView;
    String htmlBody;
    l bodyEncoding;
    boolean autoDetect;

    LinkedResourceCollection linkedResources = new LinkedResourceCollection();
    com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.i<String> contentIds = new com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.i<String>();

    boolean checkedLicense = false;

    /**
     * Rebuilds the MIME tree of the message from its body, alternate views, linked resources and attachments.
     * Returns the list that is filled while the multiparts are configured.
     */
    com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.i<String> updateMimeStructure() {
        com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.i<String> contentIds = new com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.i<String>();

        if (getAttachmentsLazy().size() == 0 && getHeaders().contains(ByteStringDecoder.decode(new byte[]{}))) {
            ContentDisposition contentDisposition = new ContentDisposition(getHeaders().get_Item(ByteStringDecoder.decode(new byte[]{})));
            if (ByteStringDecoder.decode(new byte[]{}).equals(contentDisposition.getDispositionType())) {
                this.getHeaders().remove(ByteStringDecoder.decode(new byte[]{}));
                this.getHeaders().remove(ByteStringDecoder.decode(new byte[]{}));
            }
        }

        if (alternateView != null) {
            alternateView.dispose();
            alternateView = null;
        }

        ContentType contentType = (ContentType) mimeEntity.getHeaders().getParsedValue(ByteStringDecoder.decode(new byte[]{}));
        MimeMultipart.register(new com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.d.f<String>(this.contentIds));

        if (this.isPreserveTnef() && (contentType != null && ByteStringDecoder.decode(new byte[]{}).equals(contentType.getMediaType())) && getAttachmentsLazy().size() == 1 && ByteStringDecoder.decode(new byte[]{}).equals(((Attachment) getAttachmentsLazy().get_Item(0)).getName())) {
            mimeEntity.setRoot(((Attachment) getAttachmentsLazy().get_Item(0)).getPart());
            return contentIds;
        }

        if (getAlternateViewsLazy().size() == 0 && getAttachmentsLazy().size() == 0) {
            if (!this.isPreserveTnef() && this.getRtfContent() != null && this.getRtfContent().hasRtfContent) {
                AlternateView alternateView = new AlternateView();
                com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.d ms = new com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.d();
                this.getRtfContent().writeTo(ms);
                alternateView.setContentBytes(ms.toArray());
                this.alternateView = alternateView;
            } else if (body != null && !isBodyHtml()) {
                this.alternateView = AlternateView.createWithMediaType(body, bodyEncoding, MediaTypeNames.Text.PLAIN);
            } else if (htmlBody != null) {
                this.alternateView = AlternateView.createWithMediaType(htmlBody, bodyEncoding,
                        MediaTypeNames.Text.HTML);
            }

            if (linkedResources.size() > 0) {
                if (alternateView == null) {
                    MimeMultipart multipartRelated = new MimeMultipart(0);
                    this.configureMultipart(multipartRelated, contentIds);

                    for (Iterator iterator = linkedResources.iterator(); iterator.hasNext();) {
                        LinkedResource inlineResource = (LinkedResource) iterator.next();
                        if (inlineResource != null) {
                            inlineResource.resetPart();
                            multipartRelated.getParts().addItem(inlineResource.getPart());
                        }
                    }
                    mimeEntity.setRoot(multipartRelated);
                } else {

                    MimeMultipart multipartRelated = new MimeMultipart(3);
                    this.configureMultipart(multipartRelated, contentIds);

                    multipartRelated.getParts().addItem(this.alternateView.getPart());

                    for (Iterator iterator = linkedResources.iterator(); iterator.hasNext();) {
                        LinkedResource inlineResource = (LinkedResource) iterator.next();
                        inlineResource.resetPart();
                        multipartRelated.getParts().addItem(inlineResource.getPart());

                    }
                    mimeEntity.setRoot(multipartRelated);
                }
            } else if (this.alternateView != null) {
                mimeEntity.setRoot(this.alternateView.getPart());
            } else {
                if (contentType == null) {
                    mimeEntity.getHeaders().setHeader(HeaderKind.nameOf(8), new ContentType(ByteStringDecoder.decode(new byte[]{})));
                }
            }
        } else if (getAlternateViewsLazy().size() == 0 && getAttachmentsLazy().size() > 0) {
            String headerValue = mimeEntity.getHeaders().get_Item(ByteStringDecoder.decode(new byte[]{}));
            if (contentType != null && headerValue != null && ((com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.i(contentType.getMediaType(), ByteStringDecoder.decode(new byte[]{}), (short) 4) != -1) || (com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.i(contentType.getMediaType(), ByteStringDecoder.decode(new byte[]{}), (short) 4) != -1)) && (com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.i(headerValue, ByteStringDecoder.decode(new byte[]{}), (short) 4) != -1)) {
                for (Iterator iterator = getAttachmentsLazy().iterator(); iterator.hasNext();) {
                    Attachment attachment = (Attachment) iterator.next();
                    if (attachment != null && (ByteStringDecoder.decode(new byte[]{}).equals(attachment.getContentType().getMediaType()) || ByteStringDecoder.decode(new byte[]{}).equals(attachment.getContentType().getMediaType()))) {
                        mimeEntity.setRoot(attachment.getPart());
                        return contentIds;
                    }
                }
            }

            MimeMultipart mpm = new MimeMultipart(0);
            this.configureMultipart(mpm, contentIds);
            if (body != null && !isBodyHtml()) {
                this.alternateView = AlternateView.createWithMediaType(body, bodyEncoding, MediaTypeNames.Text.PLAIN);
            } else if (htmlBody != null) {
                alternateView = AlternateView.createWithMediaType(htmlBody, bodyEncoding, MediaTypeNames.Text.HTML);
            } else {
                alternateView = AlternateView.fromHtml(com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.a);
            }

            if (linkedResources.size() > 0) {
                MimeMultipart multipart = new MimeMultipart(3);
                multipart.getParts().addItem(alternateView.getPart());
                this.configureMultipart(multipart, contentIds);

                for (Iterator iterator = linkedResources.iterator(); iterator.hasNext();) {
                    LinkedResource resource = (LinkedResource) iterator.next();
                    resource.resetPart();
                    multipart.getParts().addItem(resource.getPart());
                }

                mpm.getParts().addItem(multipart);
            } else {
                mpm.getParts().addItem(this.alternateView.getPart());
            }

            for (Iterator iterator = getAttachmentsLazy().iterator(); iterator.hasNext();) {
                Attachment attachment = (Attachment) iterator.next();
                if (attachment != null) {
                    attachment.resetPart();
                    mpm.getParts().addItem(attachment.getPart());
                }
            }
            mimeEntity.setRoot(mpm);

        } else if (!(contentType != null && com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.i(contentType.getMediaType(), ByteStringDecoder.decode(new byte[]{}), (short) 4) == 0) && (getAlternateViewsLazy().size() == 1 && ((AlternateView) getAlternateViewsLazy().get_Item(0)).getLinkedResourcesLazy().size() == 0 && getAttachmentsLazy().size() == 0 && getLinkedResourcesLazy().size() == 0 && (this.hasAlternateViewOfType(MediaTypeNames.Text.PLAIN) || this.hasAlternateViewOfType(MediaTypeNames.Text.HTML) || com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.b(((AlternateView) this.getAlternateViewsLazy().get_Item(0)).getContentType().getMediaType(), ByteStringDecoder.decode(new byte[]{}))))) {
            // A single alternate view becomes the root part itself
            mimeEntity.setRoot(new AlternateViewPart(mimeEntity.getHeaders()));
            mimeEntity.getRootPart().setContentType(((AlternateView) getAlternateViewsLazy().get_Item(0)).getPart().getContentType());
            mimeEntity.getRootPart().setCulture(((AlternateView) getAlternateViewsLazy().get_Item(0)).getPart().getCulture());
            b.a(mimeEntity.getRootPart(), AlternateViewPart.class).setUserData(((AlternateView) getAlternateViewsLazy().get_Item(0)).getPart().getUserData());
            b.a(
                    mimeEntity.getRootPart(),
                    AlternateViewPart.class)
                    .setContentDisposition(((AlternateView) getAlternateViewsLazy().get_Item(0)).getPart().getContentDisposition());
        } else {
            MimeMultipart rootPart = null;
            AlternateViewPart attachmentsPart = null;
            MimeMultipart alternatives = null;

            if (this.hasMediaType(ByteStringDecoder.decode(new byte[]{})) && !ByteStringDecoder.decode(new byte[]{}).equals(this.getContentTypeParam())) {
                this.removeFirstNestedView();
                alternatives = new MimeMultipart(3);
            } else if ((getAttachmentsLazy().size() == 0 && getLinkedResourcesLazy().size() == 0 && !hasMediaType(ByteStringDecoder.decode(new byte[]{}))) || (this.contentIds.size() == 1 && (getAlternateViewsLazy().size() == 0 || getAlternateViewsLazy().size() == 1))) {
                alternatives = new MimeMultipart(1, true);
            } else {
                alternatives = new MimeMultipart(1);
            }

            this.configureMultipart(alternatives, contentIds);

            for (Iterator iterator = getAlternateViewsLazy().iterator(); iterator.hasNext();) {
                AlternateView altView = (AlternateView) iterator.next();
                if (altView == null) {
                    continue;
                }

                altView.resetPart();
                if (altView.getLinkedResourcesLazy().size() > 0) {
                    MimeMultipart related = new MimeMultipart(3);
                    this.configureMultipart(related, contentIds);
                    String boundary = alternatives.getContentType().getBoundary();
                    alternatives.getContentType().setBoundary(related.getContentType().getBoundary());
                    related.getContentType().setBoundary(boundary);
                    related.setContentType(altView.getPart().getEncoding());
                    related.getParts().addItem(altView.getPart());
                    for (Iterator resourceIterator = altView.getLinkedResourcesLazy().iterator(); resourceIterator.hasNext();) {
                        LinkedResource linkedResource = (LinkedResource) resourceIterator.next();
                        linkedResource.resetPart();
                        related.getParts().addItem(linkedResource.getPart());
                    }

                    alternatives.getParts().addItem(related);
                } else {
                    alternatives.getParts().addItem(altView.getPart());
                }
            }

            if (linkedResources.size() > 0) {
                if (com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.i(alternatives.getContentType().getMediaType(), ByteStringDecoder.decode(new byte[]{}), (short) 5) >= 0) {
                    for (Iterator iterator = linkedResources.iterator(); iterator.hasNext();) {
                        LinkedResource resource = (LinkedResource) iterator.next();
                        resource.resetPart();
                        alternatives.getParts().addItem(resource.getPart());
                    }

                } else {
                    MimeMultipart related = new MimeMultipart(3);
                    this.configureMultipart(related, contentIds);
                    if (alternatives.getParts().size() == 1) {
                        related.getParts().addItem(alternatives.getParts().get_Item(0));
                    } else {
                        related.getParts().addItem(alternatives);
                    }

                    for (Iterator iterator = linkedResources.iterator(); iterator.hasNext();) {
                        LinkedResource resource = (LinkedResource) iterator.next();
                        resource.resetPart();
                        related.getParts().addItem(resource.getPart());
                    }
                    alternatives = related;
                }
            }

            if (getAttachmentsLazy().size() > 0 || hasMediaType(ByteStringDecoder.decode(new byte[]{}))) {
                if (hasMediaType(ByteStringDecoder.decode(new byte[]{})) && hasMediaType(ByteStringDecoder.decode(new byte[]{}))) {
                    rootPart = new MimeMultipart(4);
                    String boundary = rootPart.getContentType().getBoundary();
                    rootPart.setContentType(new ContentType(ByteStringDecoder.decode(new byte[]{})));
                    rootPart.getContentType().setBoundary(boundary);
                } else if (contentType == null
                        || com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.i(contentType.getMediaType(), ByteStringDecoder.decode(new byte[]{}), (short) 5) == -1
                        || contentType.getParameters().get_Item(ByteStringDecoder.decode(new byte[]{})) != null && ByteStringDecoder.decode(new byte[]{}).equals(contentType.getParameters().get_Item(ByteStringDecoder.decode(new byte[]{})))) {
                    rootPart = new MimeMultipart(0, false);
                    this.configureMultipart(rootPart, contentIds);
                }
                MimeMultipart parts = null;
                if (hasMediaType(ByteStringDecoder.decode(new byte[]{}))) {
                    parts = new MimeMultipart(0, false);
                    parts.configure(null, contentType);
                    if (getAttachmentsLazy().size() == 1) {
                        parts.getParts().addItem(alternatives.getParts().size() == 1 ? (MimePart) alternatives.getParts().get_Item(0) : alternatives);
                        Attachment attachment = (Attachment) getAttachmentsLazy().get_Item(0);
                        if (com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.e(attachment.getContentType().getMediaType(), ByteStringDecoder.decode(new byte[]{})) || com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.e(attachment.getContentType().getMediaType(), ByteStringDecoder.decode(new byte[]{}))) {
                            ((Attachment) getAttachmentsLazy().get_Item(0)).resetPart();
                            parts.getParts().addItem(((Attachment) getAttachmentsLazy().get_Item(0)).getPart());
                        }
                        mimeEntity.setRoot(parts);
                        return contentIds;
                    }
                }
                if (hasMediaType(ByteStringDecoder.decode(new byte[]{})) && rootPart == null) {
                    rootPart = alternatives;
                } else {
                    rootPart.getParts().addItem(alternatives.getParts().size() == 1 ? (MimePart) alternatives.getParts().get_Item(0) : alternatives);
                }

                for (Iterator iterator = getAttachmentsLazy().iterator(); iterator.hasNext();) {
                    Attachment attachment = (Attachment) iterator.next();
                    if (attachment == null) {
                        continue;
                    }

                    if (!(com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.e(attachment.getContentType().getMediaType(), ByteStringDecoder.decode(new byte[]{}))
                            || com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.e(attachment.getContentType().getMediaType(), ByteStringDecoder.decode(new byte[]{})))) {
                        attachment.resetPart();
                        if (ByteStringDecoder.decode(new byte[]{}).equals(attachment.getPart().getContentType().getMediaType())) {
                            if (!checkedLicense) {
                                attachment.getPart().setTransferEncoding(3);
                            }
                        }
                        rootPart.getParts().addItem(attachment.getPart());
                    } else {
                        attachmentsPart = attachment.getPart();
                    }
                }

                if (parts != null && attachmentsPart != null) {
                    parts.getParts().addItem(rootPart);
                    parts.getParts().addItem(attachmentsPart);
                    mimeEntity.setRoot(parts);
                } else {
                    if (attachmentsPart != null) {
                        rootPart.getParts().addItem(attachmentsPart);
                    }
                    mimeEntity.setRoot(rootPart);
                }
            } else {
                if (alternatives.getParts().size() == 1 && com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.a(this.body)) {
                    if (!this.autoDetect || com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.e(this.body, com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.a)) {
                        if (!com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.a(this.htmlBody)) {
                            mimeEntity.setRoot(alternatives);
                        } else {
                            mimeEntity.setRoot((MimePart) alternatives.getParts().get_Item(0));
                        }
                    } else {
                        mimeEntity.setRoot(alternatives);
                    }
                } else {
                    mimeEntity.setRoot(alternatives);
                }
            }
        }
        return contentIds;
    }

    private void removeFirstNestedView() {
        if (getBodyHtmlFlag() == 0) {
            return;
        }
        for (int i = 0; i < this.getAlternateViewsLazy().size(); i++) {
            ContentType contentType = ((AlternateView) this.getAlternateViewsLazy().get_Item(i)).getContentType();
            if (contentType != null) {
                if (com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.i(contentType.getMediaType(), ByteStringDecoder.decode(new byte[]{}), (short) 5) >= 0) {
                    this.getAlternateViewsLazy().removeAt(i);
                    return;
                }
            }
        }
    }
}
