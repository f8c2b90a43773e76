/*
 * Runs the plain MAPI-to-mail conversion first, then removes each TNEF attachment that has content
 * and merges that content into the mail. The RTF body is copied as well when preserveRtfContent is
 * set.
 */
package com.aspose.email;

/**
 * Converts a MAPI message that carries its content as a TNEF attachment (winmail.dat): the mail
 * message gets the TNEF content (bodies, attachments) in place of that attachment.
 */
class TnefConverter extends MailConverter {
	@Override
	MailMessage convert(MapiMessage message) {
		MailMessage mail = super.convert(message);
		// Walks backwards so removeAt(k) only shifts attachments already visited.
		for (int k = mail.getAttachments().size() - 1; k >= 0; k--) {
			Attachment attachment = (Attachment) mail.getAttachments().get_Item(k);
			if (!MsgExtractor.isTnef(attachment.getPart())) {
				continue;
			}
			// Rewinds the content so the extractor reads from its first byte.
			attachment.getContentStream().setPosition(0L);
			MsgExtractor tnef = new MsgExtractor(attachment.getContentStream());
			// An attachment that yields no TNEF content stays in the mail.
			if (tnef.isEmpty()) {
				continue;
			}
			mail.getAttachments().removeAt(k);
			mail.applyMapiConversion(tnef);
			if (preserveRtfContent) {
				mail.setRtfContent(tnef);
			}
		}
		return mail;
	}
}
