/*
 * Turns a MapiMessage into a MailMessage by copying, in order, transport headers, subject, sender,
 * recipients, message ID, bodies and attachments onto a fresh message. Bodies must be copied
 * before attachments, because the attachment step reads the finished HTML body to decide which
 * attachments become inline resources. convertAsTnef reuses convert, then replaces the regular
 * attachments with one TNEF attachment built from the whole MAPI message. The instance holds only
 * two preserve flags; the copying helpers are static and share no state.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.d;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * Converts a MAPI message into a mail message: its transport headers, subject, sender, recipients,
 * message ID, plain and HTML bodies, attachments and inline resources (MAPI property tags of
 * MS-OXPROPS).
 */
class MailConverter {
	static final long PR_HTML = 0x10130102L;
	static final long PR_RECIPIENT_TYPE = 0x0C150003L;
	static final long PR_SMTP_ADDRESS = 0x39FE001FL;
	static final long PR_ATTACH_MIME_TAG = 0x370E001FL;
	static final long PR_ATTACH_CONTENT_ID = 0x3712001FL;
	private static final int RECIPIENT_CC = 2;
	private static final int RECIPIENT_BCC = 3;

	private boolean preserveEmbeddedMessageFormat;
	boolean preserveRtfContent;

	void setPreserveEmbeddedMessageFormat(boolean value) {
		this.preserveEmbeddedMessageFormat = value;
	}

	void setPreserveRtfContent(boolean value) {
		this.preserveRtfContent = value;
	}

	/** The mail message {@code message} stands for. */
	MailMessage convert(MapiMessage message) {
		MailMessage mail = new MailMessage(false);
		copyHeaders(message, mail);
		if (message.getSubject() != null) {
			mail.setSubject(message.getSubject());
		}
		String senderAddress = message.getSenderEmailAddress();
		// From is set only when an address is present; an empty address leaves it unset even when
		// a sender name exists.
		if (senderAddress != null && !senderAddress.isEmpty()) {
			mail.setFrom(new MailAddress(senderAddress, message.getSenderName(), true));
		}
		copyRecipients(message, mail);
		String messageId = message.getInternetMessageId();
		if (messageId != null && !messageId.isEmpty()) {
			mail.setMessageId(messageId);
		}
		copyBodies(message, mail);
		copyAttachments(message, mail);
		return mail;
	}

	/**
	 * The mail message with the headers and bodies of {@code message} and, in place of its
	 * attachments, the whole message as a TNEF attachment (winmail.dat).
	 */
	MailMessage convertAsTnef(MapiMessage message) {
		MailMessage mail = convert(message);
		// Only the regular attachments from convert are removed; linked resources matched in the
		// HTML body stay.
		mail.getAttachments().clear();
		MsgExtractor tnef = new MsgExtractor(message);
		d content = new d();
		tnef.write(content);
		// Rewinds the stream after writing so the attachment reads the TNEF content from its first
		// byte.
		content.setPosition(0L);
		mail.getAttachments().addItem(new Attachment(content, tnef.attachmentName, MsgExtractor.MEDIA_TYPE));
		return mail;
	}

	/** Transport headers other than the MIME structure ones (which the message gets anew). */
	private static void copyHeaders(MapiMessage message, MailMessage mail) {
		HeaderCollection transport = message.getHeaders();
		if (transport == null) {
			return;
		}
		for (String name : transport.getKeys()) {
			// Names are compared in lower case with the root locale, so Content-Type and
			// CONTENT-TYPE are both skipped whatever the default locale is.
			String key = name.toLowerCase(Locale.ROOT);
			if (key.startsWith("content-") || key.equals("mime-version")) {
				continue;
			}
			// A header of the same name the new message already has is removed first, so the
			// copied values replace it instead of adding to it; every value of a repeated header
			// is then added.
			mail.getHeaders().remove(name);
			for (Object value : transport.findValues(name)) {
				mail.getHeaders().addValueObject(name, value);
			}
		}
	}

	private static void copyRecipients(MapiMessage message, MailMessage mail) {
		for (MapiRecipient recipient : message.getRecipients()) {
			// The SMTP address property is preferred, the recipient's email address is the
			// fallback, and a recipient with neither is skipped.
			String address = recipient.getString2(PR_SMTP_ADDRESS);
			if (address == null || address.isEmpty()) {
				address = recipient.getEmailAddress();
			}
			if (address == null || address.isEmpty()) {
				continue;
			}
			MailAddress mailAddress = new MailAddress(address, recipient.getDisplayName(), true);
			Integer type = recipient.getInteger(PR_RECIPIENT_TYPE);
			// Only the low four bits pick the list: 0x10000002 gives 2 and goes to CC, 3 goes to
			// Bcc, and a missing type or any other value goes to To.
			int kind = type == null ? 1 : type.intValue() & 0x0F;
			MailAddressCollection target = kind == RECIPIENT_CC ? mail.getCC() : kind == RECIPIENT_BCC ? mail.getBcc() : mail.getTo();
			target.addAddress(mailAddress);
		}
	}

	private static void copyBodies(MapiMessage message, MailMessage mail) {
		String text = message.getBody();
		byte[] html = message.getBinary(PR_HTML);
		if (text != null && !text.isEmpty()) {
			mail.setBody(text);
		}
		// A non-empty HTML property overwrites the plain text set just above, so HTML wins when
		// both exist.
		if (html != null && html.length > 0) {
			mail.setBodyText(new String(html, charsetOfHtml(html)));
			mail.setBodyHtml(true);
		}
	}

	/** The charset an HTML body declares in a meta element; UTF-8 when it declares none or an unknown one. */
	private static java.nio.charset.Charset charsetOfHtml(byte[] html) {
		// Only the first 4096 bytes are searched, decoded as ISO-8859-1 so each byte becomes one
		// char and ASCII markup matches whatever the real encoding; <meta charset="windows-1252">
		// yields windows-1252.
		String head = new String(html, 0, Math.min(html.length, 4096), StandardCharsets.ISO_8859_1);
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("<meta[^>]*charset\\s*=\\s*[\"']?([A-Za-z0-9_.:-]+)",
				java.util.regex.Pattern.CASE_INSENSITIVE).matcher(head);
		if (m.find()) {
			// Charset.forName throws IllegalCharsetNameException or UnsupportedCharsetException,
			// both runtime exceptions, for names the JVM does not know.
			try {
				return java.nio.charset.Charset.forName(m.group(1));
			} catch (RuntimeException ex) {
				// unknown charset: UTF-8 below
			}
		}
		return StandardCharsets.UTF_8;
	}

	/** Attachments with a Content-ID the HTML body refers to become inline resources, the others attachments. */
	private static void copyAttachments(MapiMessage message, MailMessage mail) {
		// Null when the body is not HTML, which sends every attachment to the attachments list.
		String html = mail.isBodyHtml() ? mail.getBodyText() : null;
		for (MapiAttachment attachment : message.getAttachments()) {
			byte[] data = attachment.getBinaryData();
			if (data == null) {
				continue;
			}
			// Long file name, then short, then display name; null when all three are empty.
			String name = firstNonEmpty(attachment.getLongFileName(), attachment.getFileName(), attachment.getDisplayName());
			String mediaType = attachment.getString2(PR_ATTACH_MIME_TAG);
			if (mediaType == null || mediaType.isEmpty()) {
				// Without a MIME tag property the media type is guessed from the name.
				mediaType = MediaTypeNames.getMimeType(name);
			}
			String contentId = attachment.getString2(PR_ATTACH_CONTENT_ID);
			// Inline only when the Content-ID is non-empty and the HTML text contains "cid:"
			// followed by it exactly, case-sensitively.
			if (contentId != null && !contentId.isEmpty() && html != null && html.contains("cid:" + contentId)) {
				LinkedResource resource = new LinkedResource(new d(data), mediaType);
				resource.setContentId(contentId);
				mail.getLinkedResources().addItem(resource);
			} else {
				mail.getAttachments().addItem(new Attachment(new d(data), name, mediaType));
			}
		}
	}

	private static String firstNonEmpty(String... values) {
		for (String v : values) {
			if (v != null && !v.isEmpty()) {
				return v;
			}
		}
		return null;
	}
}
