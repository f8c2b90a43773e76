/*
 * Assembles a MIME part tree for a mail message and installs it as the content of the header
 * field. The tree is built from the body text, the MailField entries in headers, the
 * AttachmentItem entries from getAttachments and the Document3 entries from getRecipients.
 * buildOutput picks a layout by which of those lists are empty and by the media type of the
 * ContentType header already present, nesting BaseMultipartReader containers of different numeric
 * kinds. Each container's boundary is recorded through addHeadName into the list that buildOutput
 * returns. Every call disposes the previous bodyDocument first, so repeated calls rebuild the body
 * part from scratch.
 */
package com.belvovio.search.internal.items;

import com.belvovio.a.c.a.a.e.a.A.S;
import java.io.Closeable;

public class MailMessage extends BaseParser implements com.belvovio.a.c.a.a.e.c.a.a.d<MailMessage>, com.belvovio.a.c.a.a.e.c.s, Closeable {
	/**
	 * MailField entries that buildOutput appends after the body or attachments, usually inside a
	 * container of kind 3.
	 */
	HeaderList headers = new HeaderList();
	/**
	 * Boundary strings handed to BaseMultipartReader.useBoundaries before any container is
	 * created; a count of exactly one also steers the choice of the first container kind in the
	 * attachment branch.
	 */
	com.belvovio.a.c.a.a.e.c.a.a.i<String> keywords = new com.belvovio.a.c.a.a.e.c.a.a.i<>();

	/**
	 * Receives the finished tree through setContent and supplies the ContentType header that
	 * several methods read, so it must be non-null before buildOutput, hasEntry or
	 * readDefaultValue runs.
	 */
	HeaderSet header;

	/**
	 * Body text used when isBodyHtml is false; in that case it takes priority over body.
	 */
	String basePath;

	/**
	 * Fallback body text, used when basePath is null or the HTML flag is set.
	 */
	String body;

	com.belvovio.a.c.a.a.e.a.e.l bodyEncoding;

	boolean bodyHtml;

	/**
	 * Body part built by the latest buildOutput call; disposed and cleared at the start of the
	 * next call.
	 */
	private AttachmentItem bodyDocument;

	/**
	 * While false, recipients whose prepared part has a matching media type get transfer encoding
	 * 3 before being added.
	 */
	boolean closed2 = false;

	/**
	 * Returns type unchanged when the document has no content link. Otherwise the link's s()
	 * result picks one of two rebuilds of type from cid and the document's content id, each done
	 * only when the S checks on type and the link allow it.
	 */
	private String resolveReference(String type, MailField document, String cid) {
		if (document.getContentLink() != null) {
			if (document.getContentLink().s()) {
				if (S.b(document.getContentLink().b(), StringDecoder.decode(new byte[] {}))
						&& !S.a(type)) {
					type = S.a(type, cid, S
							.a(new String[] { StringDecoder.decode(new byte[] {}), document.getContentId() }));
				}
			} else if (!S.a(type)
					&& !S.i(type, S.a(
							new String[] { StringDecoder.decode(new byte[] {}), cid })))
			{
				// The id is set before the rebuild, so the getContentId call that follows reads
				// cid back and the rebuilt value pairs cid with itself.
				document.setContentId(cid);
				type = S.a(type, cid, S.a(new String[] { StringDecoder.decode(new byte[] {}),
						document.getContentId() }));
			}
		}

		return type;
	}

	/**
	 * Puts the container's boundary at the front of the list, skipping a null document, a missing
	 * type or boundary, and a boundary already listed, so each boundary appears once with the
	 * newest first.
	 */
	private void addHeadName(Attachment document, com.belvovio.a.c.a.a.e.c.a.a.i<String> headName) {
		if (document != null && document.getContentType() != null && document.getContentType().getBoundary() != null
				&& !headName.containsItem(document.getContentType().getBoundary())) {
			headName.insertItem(0, document.getContentType().getBoundary());
		}
	}

	/**
	 * True only when the ContentType header and its media type exist and S.i with type and mode 5
	 * returns zero or more.
	 */
	private boolean hasEntry(String type) {
		ContentType contentType = (ContentType) header.getHeaders().getHeader(StringDecoder.decode(new byte[] {}));
		return contentType != null && contentType.getMediaType() != null && S.i(contentType.getMediaType(), type,
				(short) 5) >= 0;
	}

	/**
	 * Returns one named ContentType parameter, or null when the header is absent or lacks that
	 * parameter.
	 */
	private String readDefaultValue() {
		ContentType contentType = (ContentType) header.getHeaders().getHeader(StringDecoder.decode(new byte[] {}));

		if (contentType != null && contentType.getParameters().containsKey(StringDecoder.decode(new byte[] {}))) {
			return contentType.getParameters().get(StringDecoder.decode(new byte[] {}));
		}

		return null;
	}

	/**
	 Builds the MIME structure of the message and sets it as the message content.
	 @return Boundaries assigned to the created multipart parts.
	*/
	com.belvovio.a.c.a.a.e.c.a.a.i<String> buildOutput() {
		// Boundaries of every container created below; returned from each exit path, including the
		// early returns.
		com.belvovio.a.c.a.a.e.c.a.a.i<String> headName = new com.belvovio.a.c.a.a.e.c.a.a.i<>();
		// With no recipients, a stored header whose parsed value equals a decoded constant causes
		// two stored headers to be removed before building.
		if (getRecipients().size() == 0 && getPropertyStore()
				.containsHeader(StringDecoder.decode(new byte[] {}))) {
			ContentInfo ci = new ContentInfo(
					getPropertyStore().getHeaderValue(StringDecoder.decode(new byte[] {})));
			if (StringDecoder.decode(new byte[] {}).equals(ci.getValue())) {
				getPropertyStore().removeHeader(StringDecoder.decode(new byte[] {}));
				getPropertyStore().removeHeader(StringDecoder.decode(new byte[] {}));
			}
		}

		if (bodyDocument != null) {
			bodyDocument.dispose();
			bodyDocument = null;
		}

		// Read once; later branches test this snapshot even after content or headers change.
		ContentType contentType = (ContentType) header.getHeaders().getHeader(StringDecoder.decode(new byte[] {}));
		BaseMultipartReader.useBoundaries(new com.belvovio.a.c.a.a.e.a.aC.f<String>(keywords));
		// Preserve-source shortcut: a single recipient with a specific display name under a
		// specific media type becomes the whole content unchanged.
		if (isPreserveSource() && contentType != null
				&& StringDecoder.decode(new byte[] {}).equals(contentType.getMediaType())
				&& getRecipients().size() == 1 && StringDecoder.decode(new byte[] {})
				.equals(((Document3) getRecipients().get_Item(0)).getDisplayName()))
		{
			header.setContent(((Document3) getRecipients().get_Item(0)).getPart());
		} else if (getAttachments().size() == 0 && getRecipients().size() == 0) {
			// A signature holding data replaces the body text unless preserve-source is on; its
			// serialized bytes are loaded into a new AttachmentItem.
			if (isPreserveSource() || getSignature() == null || !getSignature().hasData) {
				if (basePath != null && !isBodyHtml()) {
					bodyDocument = AttachmentItem.create(basePath, bodyEncoding,
							MediaTypeNames.Text.PLAIN);
				} else if (body != null) {
					bodyDocument = AttachmentItem.create(body, bodyEncoding,
							MediaTypeNames.Text.HTML);
				}
			} else {
				AttachmentItem document = new AttachmentItem();
				com.belvovio.a.c.a.a.e.c.c.d ms = new com.belvovio.a.c.a.a.e.c.c.d();
				getSignature().save(ms);
				document.load(ms.toArray());

				bodyDocument = document;
			}

			if (headers.size() > 0) {
				if (bodyDocument == null) {
					// Kind 0 container holding only the fields, since there is no body part.
					BaseMultipartReader doc = new BaseMultipartReader(0);
					addHeadName(doc, headName);
					for (MailField fd : headers) {
						if (fd != null) {
							fd.prepare();
							doc.getParts().addItem(fd.getPart());
						}
					}

					header.setContent(doc);
				} else {
					// Kind 3 container with the body first and each field after it.
					BaseMultipartReader doc = new BaseMultipartReader(3);
					addHeadName(doc, headName);
					doc.getParts().addItem(bodyDocument.getPart());

					for (MailField fd : headers) {
						fd.prepare();
						doc.getParts().addItem(fd.getPart());
					}

					header.setContent(doc);
				}
			} else if (bodyDocument != null) {
				// A lone body part becomes the content directly, with no multipart wrapper.
				header.setContent(bodyDocument.getPart());
			} else if (contentType == null) {
				// Nothing to emit and no ContentType header: a default one is added under the name
				// for type 8 so the message still declares a type.
				header.getHeaders().addHeader(TypeTable.nameOf(8),
						new ContentType(StringDecoder.decode(new byte[] {})));
			}
		} else if (getAttachments().size() == 0 && getRecipients().size() > 0) {
			String originalFilename = header.getHeaders().getHeaderValue(StringDecoder.decode(new byte[] {}));

			// When the message type and a second header both match decoded patterns, the first
			// recipient of a matching media type becomes the whole content and the method returns
			// early.
			if (contentType != null && originalFilename != null) {
				if ((S.i(contentType.getMediaType(), StringDecoder.decode(new byte[] {}),
						(short) 4) != -1
						|| S.i(contentType.getMediaType(), StringDecoder.decode(new byte[] {}),
								(short) 4) != -1)
						&& S.i(originalFilename, StringDecoder.decode(new byte[] {}),
								(short) 4) != -1)
				{
					for (Document3 recipient : getRecipients()) {
						if (recipient != null && (StringDecoder.decode(new byte[] {})
								.equals(recipient.getContentTypeHeader().getMediaType())
								|| StringDecoder.decode(new byte[] {})
										.equals(recipient.getContentTypeHeader().getMediaType()))) {
							header.setContent(recipient.getPart());
							return headName;
						}
					}
				}

			}

			// Otherwise a kind 0 container gets the body (basePath text, body text or a default
			// part), then each prepared recipient in list order.
			BaseMultipartReader doc = new BaseMultipartReader(0);
			addHeadName(doc, headName);
			if (basePath != null && !isBodyHtml()) {
				bodyDocument = AttachmentItem.create(basePath, bodyEncoding,
						MediaTypeNames.Text.PLAIN);
			} else if (body != null) {
				bodyDocument = AttachmentItem.create(body, bodyEncoding,
						MediaTypeNames.Text.HTML);
			} else {
				bodyDocument = AttachmentItem.createDefault(S.a);
			}

			if (headers.size() > 0) {
				// Fields force a nested kind 3 container holding the body and the fields, which
				// then becomes the first child of the outer container.
				BaseMultipartReader d2 = new BaseMultipartReader(3);
				d2.getParts().addItem(bodyDocument.getPart());
				addHeadName(d2, headName);
				for (MailField fd : headers) {
					fd.prepare();
					d2.getParts().addItem(fd.getPart());
				}
				doc.getParts().addItem(d2);
			} else {
				doc.getParts().addItem(bodyDocument.getPart());
			}

			for (Document3 recipient : getRecipients()) {
				if (recipient != null) {
					recipient.prepare();
					doc.getParts().addItem(recipient.getPart());
				}
			}

			header.setContent(doc);
		} else if (contentType != null
				&& S.i(contentType.getMediaType(), StringDecoder.decode(new byte[] {}),
						(short) 4) == 0
				|| getAttachments().size() != 1
				|| ((AttachmentItem) getAttachments().get_Item(0)).getResources().size() != 0
				|| getRecipients().size() != 0
				|| getHeaders().size() != 0
				|| (!contains(MediaTypeNames.Text.PLAIN) && !contains(MediaTypeNames.Text.HTML)
						&& !S.b(
								((AttachmentItem) getAttachments().get_Item(0)).getContentTypeHeader().getMediaType(),
								StringDecoder.decode(new byte[] {}))))
		{
			// This branch covers every layout except a lone plain attachment: the message type
			// matching at position zero, an attachment count other than one, resources on that
			// attachment, any recipient or header, or an attachment type outside the accepted
			// ones; && binds tighter than || in the test.
			BaseMultipartReader doc = null;
			BaseMultipartReader d2 = null;
			// First container: kind 3 after dropping one matching attachment, kind 1 with a flag
			// when nothing else needs mixing or exactly one keyword meets at most one attachment,
			// plain kind 1 otherwise.
			if (hasEntry(StringDecoder.decode(new byte[] {}))
					&& !StringDecoder.decode(new byte[] {}).equals(readDefaultValue())) {
				removeMatchingSegment();
				d2 = new BaseMultipartReader(3);
			} else if ((getRecipients().size() == 0 && getHeaders().size() == 0
					&& !hasEntry(StringDecoder.decode(new byte[] {})))
					|| (keywords.size() == 1 && (getAttachments().size() == 0
							|| getAttachments().size() == 1))) {
				d2 = new BaseMultipartReader(1, true);
			} else {
				d2 = new BaseMultipartReader(1);
			}

			addHeadName(d2, headName);

			for (AttachmentItem document : getAttachments()) {
				if (document == null) {
					continue;
				}

				document.prepare();

				if (document.getResources().size() > 0) {

					// An attachment with resources gets its own kind 3 container holding its part,
					// then the resources; the swap leaves d2 with d3's fresh boundary and gives d3
					// the boundary d2 had.
					BaseMultipartReader d3 = new BaseMultipartReader(3);
					addHeadName(d3, headName);
					String headName3 = d2.getContentType().getBoundary();
					d2.getContentType().setBoundary(d3.getContentType().getBoundary());
					d3.getContentType().setBoundary(headName3);
					d3.setPartHeaders(document.getPart().getPartHeaders());
					d3.getParts().addItem(document.getPart());

					for (MailField fd : document.getResources()) {
						fd.prepare();
						d3.getParts().addItem(fd.getPart());
					}
					d2.getParts().addItem(d3);
				} else {
					d2.getParts().addItem(document.getPart());
				}
			}

			if (headers.size() > 0) {

				// Fields join d2 directly when its media type matches; otherwise d2, or its only
				// child, is wrapped with the fields in a new kind 3 container that replaces d2.
				if (S.i(d2.getContentType().getMediaType(),
						StringDecoder.decode(new byte[] {}), (short) 5) >= 0) {
					for (MailField fd : headers) {
						fd.prepare();
						d2.getParts().addItem(fd.getPart());
					}
				} else {
					BaseMultipartReader d3 = new BaseMultipartReader(3);
					addHeadName(d3, headName);
					if (d2.getParts().size() == 1) {
						d3.getParts().addItem(d2.getParts().get_Item(0));
					} else {
						d3.getParts().addItem(d2);
					}
					for (MailField fd : headers) {
						fd.prepare();
						d3.getParts().addItem(fd.getPart());
					}
					d2 = d3;
				}
			}

			if (getRecipients().size() <= 0
					&& !hasEntry(StringDecoder.decode(new byte[] {}))) {
				// A single child is installed unwrapped only when S.a(basePath) holds, the HTML
				// test fails and S.a(body) holds; every other case installs d2 itself.
				if (d2.getParts().size() == 1 && S.a(basePath)) {
					if (bodyHtml
							&& !S.e(basePath, S.a)) {
						header.setContent(d2);
					} else if (!S.a(body)) {
						header.setContent(d2);
					} else {
						header.setContent((CharValidator) d2.getParts().get_Item(0));
					}

				} else {
					header.setContent(d2);
				}
			} else {
				// Keeps the part of a recipient whose media type matches one of two decoded
				// values; only the last such recipient is kept, and it is placed after the others.
				Attachment doc2 = null;
				if (hasEntry(StringDecoder.decode(new byte[] {}))
						&& hasEntry(StringDecoder.decode(new byte[] {}))) {
					doc = new BaseMultipartReader(4);
					// The generated boundary is saved and copied onto the replacement ContentType
					// so it stays in effect.
					String headName2 = doc.getContentType().getBoundary();
					doc.setContentType(new ContentType(StringDecoder.decode(new byte[] {})));
					doc.getContentType().setBoundary(headName2);
				} else if (contentType != null
						&& S.i(contentType.getMediaType(),
								StringDecoder.decode(new byte[] {}), (short) 5) != -1) {

					if (contentType.getParameters().get(StringDecoder.decode(new byte[] {})) != null
							&& StringDecoder.decode(new byte[] {})
									.equals(contentType.getParameters().get(StringDecoder.decode(new byte[] {}))))
					{
						// doc stays null when the existing type matches but its parameter differs;
						// d2 then takes its place below.
						doc = new BaseMultipartReader(0, false);

						addHeadName(doc, headName);
					}

				} else {
					doc = new BaseMultipartReader(0, false);

					addHeadName(doc, headName);
				}

				BaseMultipartReader d3 = null;

				// A matching type makes d3 copy the message content type; with exactly one
				// recipient, d3 gets d2 or its only child plus that recipient when its type
				// matches, becomes the content and ends the method.
				if (hasEntry(StringDecoder.decode(new byte[] {}))) {
					d3 = new BaseMultipartReader(0, false);
					d3.initContentType(null, contentType);
					if (getRecipients().size() == 1) {
						d3.getParts().addItem(
								d2.getParts().size() == 1 ? (CharValidator) d2.getParts().get_Item(0) : d2);

						if (S.e(((Document3) getRecipients().get_Item(0)).getContentTypeHeader().getMediaType(),
								StringDecoder.decode(new byte[] {}))
								|| S
										.e(((Document3) getRecipients().get_Item(0)).getContentTypeHeader().getMediaType(),
												StringDecoder.decode(new byte[] {})))
						{
							((Document3) getRecipients().get_Item(0)).prepare();
							d3.getParts().addItem(((Document3) getRecipients().get_Item(0)).getPart());
						}
						header.setContent(d3);
						return headName;
					}
				}

				if (hasEntry(StringDecoder.decode(new byte[] {}))) {
					if (doc == null) {
						// No outer container was made, so d2 itself receives the recipients.
						doc = d2;
					} else {
						doc.getParts().addItem(
								d2.getParts().size() == 1 ? (CharValidator) d2.getParts().get_Item(0) : d2);
					}
				} else {
					doc.getParts().addItem(
							d2.getParts().size() == 1 ? (CharValidator) d2.getParts().get_Item(0) : d2);
				}

				for (Document3 recipient : getRecipients()) {
					if (recipient == null) {
						continue;
					}

					if (!S.e(recipient.getContentTypeHeader().getMediaType(),
							StringDecoder.decode(new byte[] {}))
							&& !S.e(recipient.getContentTypeHeader().getMediaType(),
									StringDecoder.decode(new byte[] {})))
					{
						recipient.prepare();
						// For example, a recipient whose prepared media type equals the decoded
						// value gets encoding 3 unless closed2 is true.
						if (StringDecoder.decode(new byte[] {}).equals(recipient.getPart().getContentType().getMediaType())) {
							if (!closed2) {
								recipient.getPart().setTransferEncoding(3);
							}
						}

						doc.getParts().addItem(recipient.getPart());
					} else {
						doc2 = recipient.getPart();
					}
				}

				// When both d3 and a held-back recipient exist, doc and that recipient become the
				// two children of d3; otherwise the recipient, if any, is appended last to doc.
				if (d3 != null && doc2 != null) {

					d3.getParts().addItem(doc);
					d3.getParts().addItem(doc2);
					header.setContent(d3);
				} else {
					if (doc2 != null) {
						doc.getParts().addItem(doc2);
					}
					header.setContent(doc);
				}
			}
		} else {

			// A lone plain attachment with nothing else: its content type, disposition, transfer
			// encoding and body are copied onto a new Attachment over the message headers, so the
			// message itself is that part rather than a multipart.
			header.setContent(new Attachment(header.getHeaders()));
			header.getContent().setContentType(((AttachmentItem) getAttachments().get_Item(0)).getPart().getContentType());
			header.getContent()
					.setDisposition(((AttachmentItem) getAttachments().get_Item(0)).getPart().getDisposition());
			com.belvovio.a.c.a.a.e.a.da.b.a(header.getContent(),
					Attachment.class).setTransferEncoding(
							((AttachmentItem) getAttachments().get_Item(0)).getPart()
									.getTransferEncoding());
			com.belvovio.a.c.a.a.e.a.da.b.a(header.getContent(),
					Attachment.class).setBody(
							((AttachmentItem) getAttachments().get_Item(0)).getPart()
									.getBody());
		}
		return headName;

	}

	/**
	 * Does nothing when the body-HTML flag is 0; otherwise removes only the first attachment whose
	 * media type matches, and the break stops the loop before the shifted indexes matter.
	 */
	private void removeMatchingSegment() {
		if (getBodyHtmlFlag() == 0) {
			return;
		}
		for (int i = 0; i < getAttachments().size(); i++) {
			ContentType contentType = ((AttachmentItem) getAttachments().get_Item(i)).getContentTypeHeader();

			if (contentType != null
					&& S.i(contentType.getMediaType(),
							StringDecoder.decode(new byte[] {}), (short) 5) >= 0) {
				getAttachments().removeAt(i);
				break;
			}
		}
	}
}
