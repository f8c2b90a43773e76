/*
 * Keeps a mail message's header fields and its root MIME part, and writes both out as MIME. Header
 * values are stored as objects: address text is parsed into a MailAddress or MailAddressCollection
 * on first access and put back into the header collection, so later reads and edits share that
 * object. Priority, sensitivity and date are worked out from the header text on every read. save
 * merges these headers with the root part's headers and hands the result to the save context.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ae.l;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.i;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.TimeSpan;

import java.time.ZonedDateTime;
import java.util.Date;
import java.util.Locale;

/**
 * The top-level fields of a mail message: its header block (RFC 5322 fields kept as text or as
 * parsed address objects) and its root MIME part; writes both as the message's MIME form.
 */
class MessageFields {
	static final String FROM = "From";
	static final String TO = "To";
	static final String CC = "Cc";
	static final String BCC = "Bcc";
	static final String REPLY_TO = "Reply-To";
	static final String SENDER = "Sender";
	static final String SUBJECT = "Subject";
	static final String DATE = MimeHeaders.DATE;
	static final String MESSAGE_ID = "Message-ID";
	static final String PRIORITY = "X-Priority";
	static final String SENSITIVITY = "Sensitivity";

	/**
	 * Never null, because every constructor and setHeaders turn null into an empty collection.
	 */
	private HeaderCollection headers;
	private MimePart root;
	/**
	 * Read and set through getMessageIdField and setMessageIdField, and carried over by copyFrom.
	 */
	private l headerEncoding;
	private boolean tnef;

	MessageFields() {
		this(new HeaderCollection());
	}

	MessageFields(HeaderCollection headers) {
		this.headers = headers != null ? headers : new HeaderCollection();
	}

	/** The fields of a new message of {@code owner}: no headers yet. */
	MessageFields(MailMessage owner) {
		this.headers = new HeaderCollection();
	}

	HeaderCollection getHeaders() {
		return headers;
	}

	HeaderCollection getHeaderCollection() {
		return headers;
	}

	void setHeaders(HeaderCollection value) {
		this.headers = value != null ? value : new HeaderCollection();
	}

	// ---- addresses

	MailAddress getFrom() {
		return address(FROM);
	}

	void setFrom(MailAddress value) {
		headers.replaceValues(FROM, value);
	}

	MailAddress getSender() {
		return address(SENDER);
	}

	/** A copy of the Sender address, or null. */
	MailAddress copySender() {
		MailAddress sender = getSender();
		return sender == null ? null : sender.copy();
	}

	private MailAddress address(String name) {
		Object value = headers.getFirstValue(name);
		// A value that is already an address, or a missing header, is returned as it is.
		if (value instanceof MailAddress || value == null) {
			return (MailAddress) value;
		}
		// A list stored under this name gives its first address, and an empty list gives null.
		if (value instanceof MailAddressCollection) {
			MailAddressCollection list = (MailAddressCollection) value;
			return list.size() > 0 ? (MailAddress) list.get_Item(0) : null;
		}
		// The text is trimmed and its encoded words are decoded before parsing; text that is empty
		// after this gives null.
		String text = HeaderValidator.decodeEncodedWord(value.toString().trim());
		if (text.isEmpty()) {
			return null;
		}
		try {
			MailAddress parsed = MailAddress.parse(text);
			// The parsed address replaces the text, so the next call returns the same object
			// without parsing again.
			headers.replaceValues(name, parsed);
			return parsed;
		} catch (RuntimeException ex) {
			// an address the parser refuses stays as text
			return null;
		}
	}

	/** The address list of a header, parsed once and kept in the headers so that changes to it stay. */
	private MailAddressCollection addresses(String name) {
		Object value = headers.getFirstValue(name);
		// Only the first value is checked: a stored list is returned directly, so edits made to it
		// are kept.
		if (value instanceof MailAddressCollection) {
			return (MailAddressCollection) value;
		}
		MailAddressCollection list = new MailAddressCollection();
		// Every value under this name is merged, so two To headers holding a@x and b@y give one
		// list with both addresses.
		for (Object headerValue : headers.findValues(name)) {
			if (headerValue instanceof MailAddress) {
				list.addAddress((MailAddress) headerValue);
			} else if (headerValue != null && !headerValue.toString().trim().isEmpty()) {
				try {
					// A value that fails to parse is left out of the list with no error, and the
					// list then replaces every value of the header.
					list.addParsed(HeaderValidator.decodeEncodedWord(headerValue.toString()), false);
				} catch (RuntimeException ex) {
					// unparsable addresses are left out
				}
			}
		}
		// Even an empty list is stored, so the next call returns it from the first check.
		headers.replaceValues(name, list);
		return list;
	}

	private void setAddresses(String name, MailAddressCollection value) {
		headers.replaceValues(name, value);
	}

	MailAddressCollection getTo() {
		return addresses(TO);
	}

	void setTo(MailAddressCollection value) {
		setAddresses(TO, value);
	}

	MailAddressCollection getCc() {
		return addresses(CC);
	}

	MailAddressCollection getBcc() {
		return addresses(BCC);
	}

	void setBcc(MailAddressCollection value) {
		setAddresses(BCC, value);
	}

	MailAddressCollection getReplyTo() {
		return addresses(REPLY_TO);
	}

	MailAddressCollection getToAddresses() {
		return getTo();
	}

	MailAddressCollection getCcAddresses() {
		return getCc();
	}

	MailAddressCollection getBccAddresses() {
		return getBcc();
	}

	/**
	 * Stores a collection under Sender; after that, getSender reads its first entry through
	 * address().
	 */
	MailAddressCollection getSenderAddresses() {
		return addresses(SENDER);
	}

	void setSenderAddresses(MailAddressCollection value) {
		setAddresses(SENDER, value);
	}

	// ---- text fields

	/** The Subject, with encoded words decoded; null when there is none. */
	String getSubject() {
		String value = headers.get_Item(SUBJECT);
		// Decoding happens on every read; the header itself keeps the encoded text.
		return value == null ? null : HeaderValidator.decodeEncodedWord(value);
	}

	void setSubject(String value) {
		headers.replaceValues(SUBJECT, value);
	}

	String getMessageId() {
		return headers.get_Item(MESSAGE_ID);
	}

	void setMessageId(String value) {
		headers.replaceValues(MESSAGE_ID, value);
	}

	/** The text encoding chosen for the header text, or null. */
	l getMessageIdField() {
		return headerEncoding;
	}

	void setMessageIdField(l value) {
		this.headerEncoding = value;
	}

	/** Priority from X-Priority (1-2 high, 4-5 low) or Importance. */
	MailPriority getPriority() {
		String value = headers.get_Item(PRIORITY);
		// X-Priority wins when it is present, and only its first character counts: "2 (High)"
		// gives High, while "3" or "x" gives Normal.
		if (value != null && !value.trim().isEmpty()) {
			char c = value.trim().charAt(0);
			return c == '1' || c == '2' ? MailPriority.High : c == '4' || c == '5' ? MailPriority.Low : MailPriority.Normal;
		}
		// Importance is read only when X-Priority is missing or blank; any value other than high
		// or low counts as Normal.
		String importance = headers.get_Item("Importance");
		if (importance != null) {
			String level = importance.trim().toLowerCase(Locale.ROOT);
			return level.equals("high") ? MailPriority.High : level.equals("low") ? MailPriority.Low : MailPriority.Normal;
		}
		return MailPriority.Normal;
	}

	void setPriority(MailPriority value) {
		// Normal or null removes both headers instead of writing a normal value.
		if (value == null || value == MailPriority.Normal) {
			headers.remove(PRIORITY);
			headers.remove("Importance");
			return;
		}
		// Both headers are written, High as "1" and "high" and Low as "5" and "low", so readers of
		// either header agree.
		headers.replaceValues(PRIORITY, value == MailPriority.High ? "1" : "5");
		headers.replaceValues("Importance", value == MailPriority.High ? "high" : "low");
	}

	/** Sensitivity header (RFC 2156): Personal, Private, Company-Confidential. */
	MailSensitivity getSensitivity() {
		String value = headers.get_Item(SENSITIVITY);
		// A missing header gives None, while an unrecognised value gives Normal.
		if (value == null) {
			return MailSensitivity.None;
		}
		switch (value.trim().toLowerCase(Locale.ROOT)) {
			case "personal":
				return MailSensitivity.Personal;
			case "private":
				return MailSensitivity.Private;
			case "company-confidential":
				return MailSensitivity.CompanyConfidential;
			default:
				return MailSensitivity.Normal;
		}
	}

	void setSensitivity(MailSensitivity value) {
		// Any other value, None and Normal included, writes null.
		String text = value == MailSensitivity.Personal ? "Personal" : value == MailSensitivity.Private ? "Private"
				: value == MailSensitivity.CompanyConfidential ? "Company-Confidential" : null;
		headers.replaceValues(SENSITIVITY, text);
	}

	// ---- date

	private ZonedDateTime date() {
		return DateHeaderField.parse(headers.get_Item(DATE));
	}

	/** The Date header as a date-time, or null when absent or unreadable. */
	i getDateField() {
		ZonedDateTime date = date();
		// The value passes through java.util.Date, which holds only the instant; getSubjectField
		// reads the header's UTC offset separately.
		return date == null ? null : i.of(i.fromDate(Date.from(date.toInstant())));
	}

	void setDateField(i value) {
		if (value == null) {
			headers.remove(DATE);
			return;
		}
		// The header is stored as a DateHeaderField object, not as text.
		DateHeaderField field = new DateHeaderField(null);
		field.setDate(value);
		headers.replaceValues(DATE, field);
	}

	/** The UTC offset written in the Date header (zero when there is none). */
	TimeSpan getSubjectField() {
		ZonedDateTime date = date();
		// Offset seconds are scaled to ticks, so +02:00 is 7200 seconds, or 7200 ×
		// TICKS_PER_SECOND ticks.
		return new TimeSpan(date == null ? 0L : date.getOffset().getTotalSeconds() * TimeSpan.TICKS_PER_SECOND);
	}

	void setTnefFlag(boolean value) {
		this.tnef = value;
	}

	boolean getTnefFlag() {
		return tnef;
	}

	// ---- MIME structure

	MimePart getRoot() {
		return root;
	}

	MimePart getRootPart() {
		return root;
	}

	MimePart getBody() {
		return root;
	}

	void setRoot(MimePart value) {
		this.root = value;
	}

	/** Takes the headers and root part of {@code other} (copies of its headers). */
	void copyFrom(MessageFields other) {
		this.headers = new HeaderCollection(other.headers);
		// The root part is the same object as other's, so later edits to that part show in both.
		this.root = other.root;
		this.headerEncoding = other.headerEncoding;
		this.tnef = other.tnef;
	}

	/**
	 * Writes the message: its headers merged with the root part's own headers (the root's win),
	 * then the root's body or parts; MIME-Version is added when missing.
	 */
	void save(MimeSaveContext context, ProgressEventHandlerInfo progress, ConversionProgressEventHandler handler) {
		HeaderCollection merged = new HeaderCollection(headers);
		// MIME-Version 1.0 is added only when the message headers lack it; a MIME-Version on the
		// root part still replaces it in the loop below.
		if (!merged.contains(MimeHeaders.MIME_VERSION)) {
			merged.add(MimeHeaders.MIME_VERSION, "1.0");
		}
		MimePart part = root;
		// A message with no root is written as an empty 7bit part, so the output always has a body
		// entity.
		if (part == null) {
			part = new AlternateViewPart(new HeaderCollection());
			part.setTransferEncoding(MimePart.TRANSFER_7BIT);
		}
		// For each header name on the root, the message's values are removed and the part's values
		// appended, so a Content-Type present on both ends up with only the part's value.
		for (String name : part.getHeaders().getKeys()) {
			merged.remove(name);
			for (Object value : part.getHeaders().findValues(name)) {
				merged.addValueObject(name, value);
			}
		}
		// The entity is written and the context finished before progress is reported; progress is
		// reported only when both progress and handler are non-null.
		context.writeEntity(part, merged);
		context.finish(true);
		if (progress != null && handler != null) {
			progress.setEventType(2);
			handler.onProgress(progress);
		}
	}
}
