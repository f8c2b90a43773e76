/*
 * Turns a MAPI message into a mail message through the base converter. It then moves each
 * attachment whose Content-ID the HTML body cites as "cid:" out of the attachments and into the
 * linked resources. A body that is not HTML is returned as converted.
 */
package com.aspose.email;

/**
 * Converts a MAPI message whose body came from an MHTML document: the attachments the HTML body
 * refers to by content ID ("cid:") become the message's linked resources.
 */
class MhtConverter extends MailConverter {
	@Override
	MailMessage convert(MapiMessage message) {
		MailMessage mail = super.convert(message);
		String html = mail.isBodyHtml() ? mail.getBodyText() : null;
		if (html == null) {
			return mail;
		}
		// Walks backwards so that removeAt(k) only shifts attachments that were already visited.
		for (int k = mail.getAttachments().size() - 1; k >= 0; k--) {
			Attachment attachment = (Attachment) mail.getAttachments().get_Item(k);
			String contentId = attachment.getContentId();
			if (contentId == null || contentId.isEmpty() || !html.contains("cid:" + contentId)) {
				continue;
			}
			LinkedResource resource = new LinkedResource(attachment.getPart());
			mail.getAttachments().removeAt(k);
			mail.getLinkedResources().addItem(resource);
		}
		return mail;
	}
}
