/*
 * Models a message as a property collection plus recipient and attachment tables, and converts it
 * to and from MailMessage objects, calendar documents and compound-file MSG output. Loading goes
 * through loadFormat, which dispatches on the format: some formats go through MailMessage and
 * convertMailMessage, and others are read with MapiMessageReader or MsgExtractor.
 * convertMailMessage picks one of several builders (TNEF body, calendar view, blob view, simple or
 * fallback), each of which fills properties, recipients and attachments. Saving goes through
 * saveInternal, which either converts back to a MailMessage or writes compound storages through
 * writeMsg and writeProperty, switching ANSI and Unicode string types first when needed. A lock
 * object is shared with loaded, copied and derived messages; its state decides whether
 * applyEvaluationSubject changes the subject and whether addAttachment accepts more than three
 * attachments.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ae.l;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ae.TextStringBuilder;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.IntHelper;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.TimeZoneOffsets;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.aa;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.w;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ht.StreamWriteAction;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.hu.b;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.hu.StringSwitch;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.i;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.P;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.Q;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.OutOfRangeArgumentException;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.f;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.j;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.LittleEndianConverter;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.d;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.EnumHelper;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.TimeSpan;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;
import java.util.Iterator;
import java.util.TimeZone;

public final class MapiMessage extends MapiMessageItemBase {
	/**
	 * Used only by addAttachment when an attachment is refused: it becomes the whole subject when
	 * the subject passes T.a, and otherwise is joined to the existing subject, unless the T.i test
	 * against the subject holds.
	 */
	private static final String defaultSubject = StringDecoder.decode(new byte[] {});
	/**
	 * Address-type strings returned by getBodyFormatCode and detectAddressType;
	 * setAddressProperties writes the chosen one to the address-type tag and also passes it into
	 * the search key and the entry ID.
	 */
	private static final String smtpAddressType = StringDecoder.decode(new byte[] {});
	private static final String otherAddressType = StringDecoder.decode(new byte[] {});
	private static final String x400AddressType = StringDecoder.decode(new byte[] {});
	/**
	 * Cache for getHeaders. Every constructor leaves it null so that the first getHeaders call
	 * parses the raw header property; writeMsg copies a non-empty cache back into that property
	 * before writing.
	 */
	private HeaderCollection headers;
	/**
	 * Shared rather than copied: createEmpty, cloneMessage, readMapi and loadFormat hand it on,
	 * and toMailMessage stores it as the MailMessage tag. applyEvaluationSubject and addAttachment
	 * cast it to LockObject, so any value set here must be a LockObject.
	 */
	private Object lockObject = new LockObject();
	/**
	 * MIME boundaries known for this message. getHeaders adds the Content-Type boundary only while
	 * the list is still empty, and convertMailMessage appends the source message's boundaries.
	 */
	i<String> boundaries = new i<>();
	/**
	 * Non-null only while writeMsg runs; it is taken from the save options at the start and
	 * cleared in a finally block, so raiseProgress outside a save does nothing.
	 */
	private ConversionProgressEventHandler progressHandler;
	/**
	 * Maps the toString of a message format or save type to a case index. loadFormat and
	 * saveInternal both switch on this one table, so the order of its entries must match the case
	 * numbers in both switches.
	 */
	private static final StringSwitch formatLookup = new StringSwitch(StringDecoder.decode(new byte[] {}), StringDecoder.decode(new byte[] {}),
			StringDecoder.decode(new byte[] {}), StringDecoder.decode(new byte[] {}), StringDecoder.decode(new byte[] {}),
			StringDecoder.decode(new byte[] {}), StringDecoder.decode(new byte[] {}),
			StringDecoder.decode(new byte[] {}),
			StringDecoder.decode(new byte[] {}),
			StringDecoder.decode(new byte[] {}));

	/**
	 * Uses the package constructor with increaseCredit false, so no metered call is recorded. It
	 * then clears the store mask and message class that this constructor added, along with
	 * recipients and attachments, and sets codePage to 0, leaving a blank message that the
	 * builders fill. The caller's lock object replaces the fresh one.
	 */
	static MapiMessage createEmpty(LockObject lockObject) {
		MapiMessage message = new MapiMessage(false);
		message.codePage = 0;
		message.properties.clear();
		message.recipients.clear();
		message.attachments.clear();
		message.lockObject = lockObject;
		return message;
	}

	/**
	 * The only difference from the package constructor is that a metered call is recorded when
	 * metering is enabled.
	 */
	public MapiMessage() {
		this(true);
	}

	/**
	 * Starts a message with store mask 265849 and a message class on tag 1703967 encoded with
	 * l.rtO(). It records a metered call only when increaseCredit is true and metering is enabled.
	 */
	MapiMessage(boolean increaseCredit) {
		this.addProperty(MapiProperty.createLong(873267203L, 265849L));
		this.addProperty(new MapiProperty(1703967L, l.rtO().c(StringDecoder.decode(new byte[] {}))));
		this.headers = null;
		if (increaseCredit && LicenseChecker.isMeteredEnabled()) {
			Metered.recordCall();
		}
	}

	public MapiMessage(int format) {
		long storeSupportMask = 3705L;
		// Format 1 adds 0x40000 to the base mask: 3705 | 0x40000 = 265849, the value the
		// no-argument constructor and toUnicode write. Any other format keeps 3705, the value
		// toAnsi writes.
		if (format == 1) {
			storeSupportMask |= 0x40000L;
		}

		this.setLong(873267203L, storeSupportMask);
		// Unlike the no-argument constructor, this one writes the class through setString on tag
		// 1703966 instead of adding tag 1703967 with l.rtO() bytes.
		this.setString(1703966L, StringDecoder.decode(new byte[] {}));
		this.headers = null;
		if (LicenseChecker.isMeteredEnabled()) {
			Metered.recordCall();
		}
	}

	/**
	 * Passes cp = -1, which makes the full constructor detect the code page from the body and
	 * subject.
	 */
	MapiMessage(String from, String to, String subject, String body, int format, boolean checkAddressFields) {
		this(from, to, subject, body, format, checkAddressFields, -1);
	}

	/**
	 * Builds a complete message from plain strings: it validates addresses, decides the code page,
	 * writes fixed default properties, picks ANSI or Unicode tags by format, and then sets the
	 * subject, body, RTF copy, sender and To recipients.
	 */
	MapiMessage(String from, String to, String subject, String body, int format, boolean checkAddressFields, int cp) {
		// Validation runs only when checkAddressFields is true. 'to' is rejected with Q when
		// T.a(to) holds; 'from' is checked only when non-null, so a null sender is accepted.
		if (checkAddressFields) {
			if (T.a(to)) {
				throw new Q("",
						StringDecoder.decode(new byte[] {}));
			}
			if (from != null && !MessageUtils.isValidAddress(from)) {
				throw new P(StringDecoder.decode(new byte[] {}), StringDecoder.decode(new byte[] {}));
			}
		}

		int unicode = format == 1 ? 1 : 0;
		long agingPropertyId = 34062L;
		String messageClass = StringDecoder.decode(new byte[] {});
		String senderAddressType = StringDecoder.decode(new byte[] {});
		// A non-negative cp is used as given. Otherwise CodePageDetector sees the body first and
		// then the subject, and its result becomes codePage.
		if (cp >= 0) {
			this.codePage = cp;
		} else {
			CodePageDetector detector = new CodePageDetector();
			detector.addText(body);
			detector.addText(subject);
			this.codePage = detector.detectCodePage(new int[0], true);
		}

		// The same i.rOg().rOl() value goes into three stream-valued properties, so the timestamps
		// of a new message agree.
		this.setStreamValue(805765184L, com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.i.rOg().rOl());
		this.setStreamValue(805830720L, com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.i.rOg().rOl());
		this.setStreamValue(3735616L, com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.i.rOg().rOl());
		this.setLong(267845635L, 0L);
		this.setLong(267649027L, 2L);
		// Must come after the code page decision above: the stored value is whatever getCodePage
		// returns once cp or the detector has set codePage.
		this.setLong(1071513603L, this.getCodePage());
		this.setLong(1507331L, 1L);
		this.setLong(236650507L, 0L);
		// Format 1 chooses the +1 tags (1703967 and 203292703) encoded with l.rtO() and mask
		// 265849. Any other format chooses the base tags (1703966 and 203292702) encoded with
		// l.nEi() and mask 3705.
		if (unicode != 0) {
			this.addProperty(MapiProperty.createLong(873267203L, 265849L));
			this.addProperty(new MapiProperty(1703967L, l.rtO().c(messageClass)));
			this.addProperty(new MapiProperty(203292703L, l.rtO().c(senderAddressType)));
		} else {
			this.addProperty(MapiProperty.createLong(873267203L, 3705L));
			this.addProperty(new MapiProperty(1703966L, l.nEi().c(messageClass)));
			this.addProperty(new MapiProperty(203292702L, l.nEi().c(senderAddressType)));
		}

		// The body is stored as type 0 through setBodyOfType, and the same text, after
		// EncodingConverter.normalizeLineEndings and l.nEi() encoding, is also put into tag
		// 269025538 as a CachedStream.
		this.setSubject(subject);
		this.setBodyOfType(body, 0);
		String rtfBody = EncodingConverter.normalizeLineEndings(body);
		byte[] rtfBytes = l.nEi().c(rtfBody);
		this.getProperties().put(269025538L, new CachedStream(rtfBytes));
		// The sender name is set before the address. setSenderEmailAddress replaces the name only
		// when getSenderName returns null, so the name written here is kept.
		if (from != null) {
			this.setSenderName(from);
			this.setSenderEmailAddress(from);
		}

		// Each piece of 'to' split on ';' is trimmed and added as a type-1 recipient. A piece that
		// fails isValidAddress throws P, and recipients added from earlier pieces remain on the
		// half-built object.
		if (to != null) {
			String[] entries = T.split(to, ';');
			for (String entry : entries) {
				String trimmed = T.trim(entry);
				if (!T.e(trimmed, T.a)) {
					if (!MessageUtils.isValidAddress(trimmed)) {
						throw new P(StringDecoder.decode(new byte[] {}));
					}

					String displayName = T.a;
					String address = T.a;
					// Splitting happens only when '<' is after position 0 and a later '>' exists.
					// An entry that starts with '<', or has no brackets, keeps the whole trimmed
					// text as both address and name.
					int openIndex = T.indexOf(trimmed, '<');
					if (openIndex > 0) {
						int closeIndex = T.indexOf(trimmed, '>');
						if (closeIndex > 0 && openIndex < closeIndex) {
							displayName = T.trim(T.substring(trimmed, 0, openIndex));
							address = T.substring(trimmed, openIndex + 1, closeIndex - openIndex - 1);
						}
					}

					// When the display name passes T.a, the trimmed entry is both address and
					// name. When only the address passes T.a, the trimmed entry again fills both
					// fields.
					if (T.a(displayName)) {
						this.getRecipients().add(trimmed, trimmed, 1);
					} else {
						this.getRecipients().add(T.a(address) ? trimmed : address, T.a(address) ? trimmed : displayName, 1);
					}
				}
			}
		}

		// Named property lid 34062 in the common set, of type 11, initialised from the eight bytes
		// of 0L.
		this.setNamedProperty(11, LittleEndianConverter.getLongBytes(0L), 34062L, KnownPropertySets.common.toByteArray());
		// Flag 8 is the value populateProperties sets when its draft header matches; a message
		// built here starts with flags 8.
		this.setFlags(8L);
		this.headers = null;
	}

	/**
	 * The public form always validates addresses and always detects the code page.
	 */
	public MapiMessage(String from, String to, String subject, String body, int format) {
		this(from, to, subject, body, format, true);
	}

	/**
	 * Wraps an existing collection as is: no default properties, no metering. It is used only by
	 * fromPropertyCollection.
	 */
	private MapiMessage(MapiPropertyCollection properties) {
		super(properties);
		this.headers = null;
	}

	/**
	 * Returns the stored body when it can be trusted, and otherwise derives text from the RTF
	 * property, then from the HTML source. When none of these applies, the stored value is
	 * returned as read and may be null.
	 */
	@Override
	public final String getBody() {
		this.checkNotDisposed();
		// The stored body is used only if all three hold: MessageUtils.isInvalidBody rejects it
		// not; it is not T.a or the body format is nonzero; and the message code page equals that
		// of l.rtN() or MessageUtils.isBodyEncodingCompatible accepts it.
		String body = this.getStringProperty(this.isUnicode() ? 268435487L : 268435486L);
		if (!MessageUtils.isInvalidBody(body) && (!T.a(body) || this.getBodyFormat() != 0)
				&& (this.getCodePage() == l.rtN().codePage() || MessageUtils.isBodyEncodingCompatible(this))) {
			return body;
		}

		// The RTF fallback needs both RTF content and tag 1071513603. Unicode messages decode with
		// l.rtO(); others use the encoding of the stored code page.
		if (this.getProperties().getRtfContent() != null && this.getProperties().containsKey(1071513603L)) {
			int[] codePageRef = { 0 };
			boolean found = this.tryGetInt(1071513603L, codePageRef);
			int internetCodePage = codePageRef[0];
			if (found) {
				l encoding = this.isUnicode() ? l.rtO() : EncodingHelper.getEncoding(internetCodePage);
				return EncodingConverter.decodeRtf(new d(this.getProperties().getRtfContent()), encoding);
			}
		}

		// Tried only when the RTF path did not return, for example when tag 1071513603 is missing.
		if (this.getHtmlBodySource() != null) {
			return EncodingConverter.extractBodyText(this.getHtmlBodySource());
		}

		return body;
	}

	@Override
	public final void setBody(String value) {
		this.checkNotDisposed();
		// A null value becomes T.a, and the current body format is reused, so setBody never
		// changes the format.
		if (value == null) {
			value = T.a;
		}

		this.setBodyOfType(value, this.getBodyFormat());
	}

	/**
	 * Reads the list that setReplyTo writes into tag 5177602; T.a when the tag is absent.
	 */
	public final String getReplyTo() {
		byte[] data = this.getBinary(5177602L);
		return data != null ? decodeStringList(data) : T.a;
	}

	/**
	 * Stores reply-to as a binary list of entry IDs plus a display string. Null throws Q. If no
	 * piece yields an entry ID, or the trimmed value passes T.e against T.a, neither property is
	 * written.
	 */
	public final void setReplyTo(String value) {
		if (value == null) {
			throw new Q(StringDecoder.decode(new byte[] {}),
					StringDecoder.decode(new byte[] {}));
		}

		value = T.trim(T.trim(value), new char[] {});
		byte[] entryIds = null;
		String[] addresses = T.split(value, ';');
		for (String address : addresses) {
			if (!T.e(address, T.a)) {
				// Reuses the entry ID of a recipient whose address matches the trimmed piece;
				// otherwise a new entry ID is built with a fixed address type.
				byte[] entryId = this.getRecipientEntryId(address);
				if (entryId == null) {
					entryId = MessageUtils.createEntryId(address, null, StringDecoder.decode(new byte[] {}));
				}

				// Each block from prefixWithLength is a 4-byte length, the entry ID and 4 more
				// bytes from getUnsignedIntBytes(0). Blocks are appended in the order the
				// addresses appear.
				entryIds = ByteUtils.concat(entryIds, prefixWithLength(entryId));
			}
		}

		if (entryIds != null && !T.e(value, T.a)) {
			// The header is two ints: addresses.length, which counts every split piece including
			// skipped ones, and the total byte length of the blocks. For two addresses with
			// 20-byte entry IDs it is 2 and 56 (two blocks of 4 + 20 + 4).
			this.setBytes(5177602L, ByteUtils.concat(LittleEndianConverter.getIntBytes(addresses.length), LittleEndianConverter.getIntBytes(entryIds.length), entryIds));
			// The readable list is stored with the encoding of the message code page, beside the
			// binary form.
			this.setStringWithEncoding(5242910L, value, this.getEncodingForCodePage());
		}
	}

	public final String getNormalizedSubject() {
		this.checkNotDisposed();
		return this.getStringProperty(236781598L);
	}

	public final String getSenderEmailAddress() {
		this.checkNotDisposed();
		// Unicode messages read the +1 tag, others the base tag; the setter passes the base tag
		// and setAddressProperties adds the offset.
		return this.isUnicode() ? this.getStringProperty(203358239L) : this.getStringProperty(203358238L);
	}

	/**
	 * Null becomes T.a. The sender name is set to T.a only when it is still null, which in turn
	 * makes setSenderName fall back to this address.
	 */
	public final void setSenderEmailAddress(String value) {
		this.checkNotDisposed();
		if (value == null) {
			value = T.a;
		}

		this.setAddressProperty(value, 203358238L);
		if (this.getSenderName() == null) {
			this.setSenderName(T.a);
		}
	}

	/**
	 * Does nothing when getBodyFormatCode returns null, so setting an address that falls in that
	 * case leaves the stored sender properties unchanged.
	 */
	private void setAddressProperty(String address, long tag) {
		String addressType = getBodyFormatCode(address);
		if (addressType != null) {
			this.setAddressProperties(address, addressType, tag);
		}
	}

	/**
	 * Returns an address type, tried in this order: valid address gives smtpAddressType; exchange
	 * address gives ""; other address gives otherAddressType; X400 address gives x400AddressType.
	 */
	static String getBodyFormatCode(String address) {
		if (MessageUtils.isValidAddress(address)) {
			return smtpAddressType;
		} else if (MessageUtils.isExchangeAddress(address)) {
			return "";
		} else if (MessageUtils.isOtherAddress(address)) {
			return otherAddressType;
		} else if (MessageUtils.isX400Address(address)) {
			return x400AddressType;
		} else {
			// Anything else is treated as SMTP, unless it passes T.e against T.a or passes the T.b
			// test on its upper-case form against a fixed string; in those cases null is returned
			// and no property is written.
			return T.e(address, T.a) || T.b(T.toUpperInvariant(address),
					StringDecoder.decode(new byte[] {}))
							? null
							: smtpAddressType;
		}
	}

	/**
	 * Writes four properties for one address: search key, entry ID, address type and the address
	 * itself. Both strings are written as raw bytes in the encoding that matches isUnicode.
	 */
	private void setAddressProperties(String address, String addressType, long tag) {
		int unicode = this.isUnicode() ? 1 : 0;
		l encoding = this.isUnicode() ? l.rtO() : l.nEi();
		long addressTag = tag + unicode;
		long searchKeyTag;
		long entryIdTag;
		long addressTypeTag;
		// Both tags of the sent-representing address select its search-key, entry-ID and
		// address-type tags; every other tag falls back to the sender set.
		switch ((int) addressTag) {
		case 6619166:
		case 6619167:
			searchKeyTag = 3866882L;
			entryIdTag = 4260098L;
			addressTypeTag = 6553630L + unicode;
			break;
		default:
			searchKeyTag = 203227394L;
			entryIdTag = 202965250L;
			addressTypeTag = 203292702L + unicode;
			break;
		}

		// The search key is always encoded with l.nEi(), even for Unicode messages; it is built
		// from the address type and the upper-case address.
		byte[] searchKey = l.nEi().c(T.a(T.a(new String[] { addressType, "" }), new Object[] { T.toUpperInvariant(address) }));
		byte[] entryId = MessageUtils.createEntryId(address, null, addressType);
		this.setBytes(searchKeyTag, searchKey);
		this.setBytes(entryIdTag, entryId);
		this.setBytes(addressTypeTag, encoding.c(addressType));
		this.setBytes(addressTag, encoding.c(address));
	}

	/**
	 * The first choice is the +1 or base tag chosen by isUnicode. Only when that passes T.a and
	 * the sender address type equals smtpAddressType does the method fall back to the sender
	 * address tag 203358238; otherwise it returns null.
	 */
	public final String getSenderSmtpAddress() {
		this.checkNotDisposed();
		String address = this.isUnicode() ? this.getStringProperty(1560346655L) : this.getStringProperty(1560346654L);
		if (!T.a(address)) {
			return address;
		}

		if (smtpAddressType.equals(this.getSenderAddressType())) {
			return this.getStringProperty(203358238L);
		}

		return null;
	}

	public final String getSenderAddressType() {
		this.checkNotDisposed();
		return this.getStringProperty(203292702L);
	}

	public final String getSenderName() {
		this.checkNotDisposed();
		return this.getStringProperty(203030558L);
	}

	/**
	 * Null becomes T.a, and a name that passes T.e against T.a takes the sender email address when
	 * one is set, so the stored name is only left as T.a when no address exists.
	 */
	public final void setSenderName(String value) {
		this.checkNotDisposed();
		if (value == null) {
			value = T.a;
		}

		if (T.e(value, T.a)) {
			value = !T.a(this.getSenderEmailAddress()) ? this.getSenderEmailAddress() : T.a;
		}

		this.setString(203030558L, value);
	}

	public final String getInternetMessageId() {
		this.checkNotDisposed();
		return this.getStringProperty(271908894L);
	}

	public final String getConversationTopic() {
		this.checkNotDisposed();
		return this.getStringProperty(7340062L);
	}

	public final String getSentRepresentingEmailAddress() {
		this.checkNotDisposed();
		return this.getStringProperty(6619166L);
	}

	/**
	 * Null removes all eight tags of the sent-representing group: both address tags, both name
	 * tags, both address-type tags, the entry ID and the search key. A non-null value goes through
	 * the same type detection as the sender address.
	 */
	public final void setSentRepresentingEmailAddress(String value) {
		this.checkNotDisposed();
		if (value == null) {
			this.getProperties().remove(6619166L);
			this.getProperties().remove(6619167L);
			this.getProperties().remove(1560412190L);
			this.getProperties().remove(1560412191L);
			this.getProperties().remove(6553630L);
			this.getProperties().remove(6553631L);
			this.getProperties().remove(4260098L);
			this.getProperties().remove(3866882L);
		} else {
			this.setAddressProperty(value, 6619166L);
		}
	}

	public final String getSentRepresentingAddressType() {
		this.checkNotDisposed();
		return this.getStringProperty(6553630L);
	}

	/**
	 * Cuts the name before its last '<' when that is after position 0, taking index - 1
	 * characters. For "Ann <a@b>", index is 4, so 3 characters remain: Ann.
	 */
	public final String getSentRepresentingName() {
		this.checkNotDisposed();
		String name = this.getStringProperty(4325406L);
		if (name == null) {
			return null;
		}

		int index = T.lastIndexOf(name, '<');
		if (index > 0) {
			return T.substring(name, 0, index - 1);
		}

		return name;
	}

	/**
	 * Null removes both name tags. An empty value falls back to the sent-representing address (T.a
	 * when that is null).
	 */
	public final void setSentRepresentingName(String value) {
		this.checkNotDisposed();
		if (value == null) {
			this.getProperties().remove(4325406L);
			this.getProperties().remove(4325407L);
		} else {
			String address = this.getSentRepresentingEmailAddress();
			if (T.e(value, T.a)) {
				String fallback = address;
				if (fallback == null) {
					fallback = T.a;
				}
				value = fallback;
			}

			// The address is appended only when it differs from the name and does not pass T.a, so
			// a name equal to the address is stored alone.
			if (!T.e(value, address) && !T.a(address)) {
				value = T.concat(value, T.a(new String[] { "", address, "" }));
			}

			this.setString(4325406L, value);
		}
	}

	/**
	 * Reads stream tag 3735616 into value; when the tag is found the result is value.rOj(),
	 * otherwise value as initialised from i.Ila.
	 */
	com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.i getNativeItem() {
		this.checkNotDisposed();
		com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.i value = com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.i.Ila.rOl();
		com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.i[] valueRef = { value };
		boolean found = this.tryGetStream(3735616L, valueRef);
		valueRef[0].X(value);
		if (found) {
			return value.rOj();
		}

		return value;
	}

	/**
	 * Passes the value to updateTransportHeaders before storing it, so the parsed header date and
	 * tag 3735616 are set from the same value.
	 */
	void setSystemItem(com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.i value) {
		this.checkNotDisposed();
		this.updateTransportHeaders(value.rOl());
		this.setStreamValue(3735616L, value.rOl());
	}

	/**
	 * Changes nothing and returns false unless headers are present and contain a DateHeaderField
	 * under AlarmData.tag(9). On success the raw header property 8192030 is rewritten from the
	 * edited collection, so both forms of the headers stay the same.
	 */
	final boolean updateTransportHeaders(com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.i value) {
		if (this.getHeaders() != null && this.getHeaders().size() > 0) {
			DateHeaderField dateField = b.a(this.getHeaders().getHeaderField(AlarmData.tag(9)), DateHeaderField.class);
			if (dateField != null) {
				dateField.setDate(value.rOl());
				this.setString(8192030L, this.getHeaders().toRawString());
				return true;
			}
		}

		return false;
	}

	void setDeliveryTime(com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.i value) {
		this.checkNotDisposed();
		this.setStreamValue(235274304L, value.rOl());
	}

	/**
	 * Parses lazily from raw header tag 8192030 and caches the result; an empty cached collection
	 * is parsed again on the next call. The stream holding the header bytes is disposed even when
	 * HeaderParser throws.
	 */
	public final HeaderCollection getHeaders() {
		this.checkNotDisposed();
		if (this.headers == null || this.headers.size() == 0) {
			String rawHeaders = this.getStringProperty(8192030L);
			if (T.a(rawHeaders)) {
				this.headers = new HeaderCollection();
			}

			if (rawHeaders != null) {
				d stream = new d(l.nEi().c(rawHeaders));
				try {
					this.headers = new HeaderParser(stream).parse();
				} finally {
					if (stream != null) {
						stream.dispose();
					}
				}
			}
		}

		ContentType type = (ContentType) this.headers.getHeaderField(StringDecoder.decode(new byte[] {}));
		// The Content-Type boundary is recorded only while boundaries is empty, so repeated calls
		// do not add it twice.
		if (this.boundaries.size() == 0 && type != null && !T.a(type.getBoundary())) {
			this.boundaries.addItem(type.getBoundary());
		}

		// When the subject passes T.a, a fixed header is removed from the returned collection on
		// every call.
		if (T.a(this.getSubject())) {
			this.headers.remove(StringDecoder.decode(new byte[] {}));
		}

		return this.headers;
	}

	/** Sets the message flags (the same as setMessageFlags). */
	public final void setFlags(long value) {
		this.setMessageFlags(value);
	}

	/**
	 * Reads the first four bytes of tag 235339779 as an unsigned little-endian value; missing data
	 * or fewer than four bytes give 0. For bytes 11 00 00 00 the result is 17, which carries the 1
	 * and 0x10 bits set by buildFromMailTnef and populateProperties.
	 */
	public final long getFlags() {
		this.checkNotDisposed();
		if (this.getProperties().containsKey(235339779L)) {
			byte[] data = this.getProperties().getByTag(235339779L).getData();
			if (data != null && data.length >= 4) {
				return LittleEndianConverter.toUnsignedInt(data, 0) & 0xFFFFFFFFL;
			}
		}

		return 0L;
	}

	/**
	 * True only when tag 2686987 holds exactly 1 in its first four bytes; any other value, or
	 * fewer than four bytes, gives false.
	 */
	public final boolean hasDeliveryReport() {
		this.checkNotDisposed();
		if (this.getProperties().containsKey(2686987L)) {
			byte[] data = this.getProperties().getByTag(2686987L).getData();
			if (data != null && data.length >= 4 && (LittleEndianConverter.toUnsignedInt(data, 0) & 0xFFFFFFFFL) == 1L) {
				return true;
			}
		}

		return false;
	}

	public final void setDeliveryReport(boolean value) {
		this.setLong(2686987L, value ? 1 : 0);
	}

	/**
	 * cloneMessage passes this to the int constructor, so a copy starts with the store mask that
	 * matches this message.
	 */
	public final int getStorageFormat() {
		return this.isUnicode() ? 1 : 0;
	}

	/**
	 * Returns the shared lock object; nothing else is read.
	 */
	final Object getMessageFlags() {
		return this.lockObject;
	}

	/**
	 * Wraps the InputStream with e.aL and goes through loadInternal, so public loads record a
	 * metered call unless the chosen path clears recordUsage.
	 */
	public static MapiMessage load(InputStream stream, LoadOptions options) {
		return loadInternal(com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e.aL(stream), options);
	}

	/**
	 * Sets recordUsage on the caller's options object, so the flag stays changed after the call
	 * returns.
	 */
	static MapiMessage loadInternal(com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e stream, LoadOptions options) {
		options.recordUsage = true;
		return loadFormat(stream, options);
	}

	/**
	 * Validates options, then switches on formatLookup. Cases 0 to 3 load a MailMessage and
	 * convert it; case 4 reads MSG storage; case 5 uses MsgExtractor, the reader loadFromTnef
	 * uses. Afterwards the lock object from options is applied and, if recordUsage is still true,
	 * one metered call is recorded.
	 */
	static MapiMessage loadFormat(com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e stream, LoadOptions options) {
		ArgumentGuard.requireNonNull(options, StringDecoder.decode(new byte[] {}));
		MapiMessage message;
		switch (formatLookup.a(options.getMessageFormat().toString())) {
		case 0:
		case 1:
		case 2:
		case 3: {
			// recordUsage is cleared after this path's load, so the metered call at the end of
			// this method is not recorded for it. The result always uses the Unicode conversion
			// format.
			MailMessage mailMessage = MailMessage.loadUsingOptions(stream, options);
			options.recordUsage = false;
			message = convertMailMessage(mailMessage, MapiConversionOptions.getUnicodeFormat());
			break;
		}
		case 4: {
			// checkLoadable takes the options through a one-element array, and the element is read
			// back afterwards.
			LoadOptions[] loadOptionsRef = { options };
			checkLoadable(stream, loadOptionsRef);
			options = loadOptionsRef[0];
			message = readMapi(stream, options.getLockObject());
			// The read message is returned as is unless getPreserveTnefAttachments or
			// getPreserveEmbeddedMessageFormat is true. This path casts options to MsgLoadOptions,
			// so any other options type fails here.
			if (!((MsgLoadOptions) options).getPreserveTnefAttachments()
					&& !((MsgLoadOptions) options).getPreserveEmbeddedMessageFormat()) {
				break;
			}

			// A TNEF or MHT message is converted through a MailMessage and back, keeping the ANSI
			// or Unicode storage of the message that was read.
			if (MessageUtils.isTnefMessage(message)) {
				TnefConverter converter = new TnefConverter();
				converter.setPreserveEmbeddedMessageFormat(options.getPreserveEmbeddedMessageFormat());
				converter.setPreserveRtfContent(((MsgLoadOptions) options).getPreserveRtfContent());
				message = convertMailMessage(converter.convert(message),
						message.isUnicode() ? MapiConversionOptions.getUnicodeFormat() : MapiConversionOptions.getAsciiFormat());
				break;
			}

			if (MessageUtils.isMhtMessage(message)) {
				MhtConverter converter = new MhtConverter();
				converter.setPreserveEmbeddedMessageFormat(options.getPreserveEmbeddedMessageFormat());
				converter.setPreserveRtfContent(((MsgLoadOptions) options).getPreserveRtfContent());
				message = convertMailMessage(converter.convert(message),
						message.isUnicode() ? MapiConversionOptions.getUnicodeFormat() : MapiConversionOptions.getAsciiFormat());
			}
			break;
		}
		case 5: {
			LoadOptions[] loadOptionsRef = { options };
			checkLoadable(stream, loadOptionsRef);
			options = loadOptionsRef[0];
			message = new MsgExtractor(stream).read();
			break;
		}
		default:
			throw new FormatNotSupportedException(StringDecoder.decode(new byte[] {}));
		}

		// setLockObject also runs applyEvaluationSubject, so the subject of every loaded message
		// may gain a suffix at this point.
		if (options != null) {
			message.setLockObject(options.getLockObject());
		}

		if (options != null && options.recordUsage && LicenseChecker.isMeteredEnabled()) {
			Metered.recordCall();
		}

		return message;
	}

	/**
	 * Throws Q for a null stream, j for a stream that cannot be read, and
	 * FormatNotSupportedException when the format is none of the six listed.
	 */
	private static void checkLoadable(com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e stream, LoadOptions[] loadOptionsRef) {
		if (stream == null) {
			throw new Q(StringDecoder.decode(new byte[] {}));
		}

		if (!stream.canRead()) {
			throw new j(StringDecoder.decode(new byte[] {}));
		}

		if (loadOptionsRef[0].getMessageFormat() != MessageFormat.getEml()
				&& loadOptionsRef[0].getMessageFormat() != MessageFormat.getMht()
				&& loadOptionsRef[0].getMessageFormat() != MessageFormat.getEmlx()
				&& loadOptionsRef[0].getMessageFormat() != MessageFormat.getHtml()
				&& loadOptionsRef[0].getMessageFormat() != MessageFormat.getTnef()
				&& loadOptionsRef[0].getMessageFormat() != MessageFormat.getMsg()) {
			throw new FormatNotSupportedException(StringDecoder.decode(new byte[] {}));
		}
	}

	/**
	 * Each call re-runs applyEvaluationSubject against the new lock object.
	 */
	final void setLockObject(Object lockObject) {
		this.lockObject = lockObject;
		this.applyEvaluationSubject();
	}

	/**
	 * LockObject.readState sets the suffix. State 1 uses text from SubjectBuilder.fromBytes. State
	 * 0 gives SubjectBuilder.buildDefault, but only while MeterState.getState() is 0; any other
	 * state leaves the subject untouched.
	 */
	private void applyEvaluationSubject() {
		String suffix = null;
		byte[][] dataRef = { null };
		int state = LockObject.readState((LockObject) this.lockObject, dataRef);
		byte[] data = dataRef[0];
		if (state == 1) {
			String text = SubjectBuilder.fromBytes(data);
			if (text == null) {
				text = T.a;
			}

			suffix = T.a(StringDecoder.decode(new byte[] {}), new Object[] { text });
		} else if (state == 0 && MeterState.getState() == 0) {
			suffix = SubjectBuilder.buildDefault();
		}

		// The suffix is joined on only when the subject is null or the T.c test with the suffix
		// fails, so applying the same lock twice leaves one suffix.
		if (suffix != null && (this.getSubject() == null || !T.c(this.getSubject(), suffix))) {
			this.setSubject(T.a(new String[] { this.getSubject(), suffix }));
		}
	}

	/**
	 * Uses a fresh lock object rather than a shared one, and records a metered call when metering
	 * is enabled.
	 */
	static MapiMessage readFromStream(com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e stream) {
		MapiMessage message = readMapi(stream, new LockObject());
		if (LicenseChecker.isMeteredEnabled()) {
			Metered.recordCall();
		}

		return message;
	}

	/**
	 * onLoaded runs only after a successful read, and the reader is disposed even when read or
	 * onLoaded throws.
	 */
	static MapiMessage readMapi(com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e stream, LockObject lockObject) {
		MapiMessageReader reader = new MapiMessageReader(stream);
		try {
			reader.setLockObject(lockObject);
			MapiMessage message = reader.read();
			message.onLoaded();
			return message;
		} finally {
			if (reader != null) {
				reader.dispose();
			}
		}
	}

	/**
	 * Always uses the ASCII conversion format. The user data of the MailMessage becomes the lock
	 * object; because applyEvaluationSubject casts it, it must be a LockObject.
	 */
	public static MapiMessage fromMailMessage(MailMessage message) {
		if (message == null) {
			throw new Q(StringDecoder.decode(new byte[] {}));
		}

		MapiMessage result = convertMailMessage(message, MapiConversionOptions.getAsciiFormat());
		result.setLockObject(message.getUserData());
		return result;
	}

	/**
	 * Chooses a builder by the shape of the mail. Non-empty RTF content goes to buildFromMailTnef,
	 * and fromMailFallback is used if that throws. A signed or encrypted message with
	 * preserveSignature goes to fromSimpleMail. Any other message is routed by its alternate
	 * views. Whatever is still null at the end goes to fromMailFallback.
	 */
	public static MapiMessage convertMailMessage(MailMessage message, MapiConversionOptions options) {
		MapiMessage result = null;
		if (message == null) {
			throw new Q(StringDecoder.decode(new byte[] {}));
		}

		if (message.isInvalid()) {
			throw new P(StringDecoder.decode(new byte[] {}));
		}

		// The options object is changed: each conversion installs a new ProgressEventHandlerInfo
		// that populateFromMail later updates.
		options.setProgressInfo(new ProgressEventHandlerInfo());
		conversion: {
			if (message.getRtfContent() != null && !message.getRtfContent().isEmpty()) {
				try {
					result = buildFromMailTnef(message, options);
				} catch (RuntimeException ex) {
					result = fromMailFallback(message, options);
				}
			} else if (!message.isSigned() && !message.isEncrypted() || !options.getPreserveSignature()) {
				Iterator iterator = message.getAlternateViews().iterator();
				AlternateView view;
				do {
					if (!iterator.hasNext()) {
						// Running out of views leaves result as set by the last fromMailWithViews
						// call, or null, which selects fromMailFallback below.
						break conversion;
					}

					view = (AlternateView) iterator.next();
					if (StringDecoder.decode(new byte[] {})
							.equals(view.getContentType().getMediaType())) {
						if (view.getContentType().getParameters() != null
								&& view.getContentType().getParameters().containsKey(StringDecoder.decode(new byte[] {}))
								&& T.h(view.getContentType().getParameters().get_Item(StringDecoder.decode(new byte[] {})),
										StringDecoder.decode(new byte[] {}), (short) 5)) {
							break conversion;
						}

						result = fromMailWithViews(message, options);
					}
				} while (!StringDecoder.decode(new byte[] {})
						.equals(view.getContentType().getMediaType()));

				result = fromMailAlternate(message, options);
			} else {
				result = fromSimpleMail(message, options);
			}
		}

		if (result == null) {
			result = fromMailFallback(message, options);
		}

		// The source message's boundaries are appended whichever builder produced the result.
		result.boundaries.a(message.boundaries);
		return result;
	}

	/**
	 * Same checks as checkLoadable except the format check, then reads with MsgExtractor. The
	 * metered call is recorded before reading, so it counts even when read fails.
	 */
	static MapiMessage loadFromTnef(com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e stream) {
		if (stream == null) {
			throw new Q(StringDecoder.decode(new byte[] {}));
		}

		if (!stream.canRead()) {
			throw new j(StringDecoder.decode(new byte[] {}));
		}

		MsgExtractor extractor = new MsgExtractor(stream);
		if (LicenseChecker.isMeteredEnabled()) {
			Metered.recordCall();
		}

		return extractor.read();
	}

	/**
	 * Throws when stream is null and otherwise defers to FileFormatUtil.isOutlookFormat.
	 */
	static boolean isMsgStream(com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e stream) {
		ArgumentGuard.requireNonNull(stream, StringDecoder.decode(new byte[] {}));
		return FileFormatUtil.isOutlookFormat(stream);
	}

	/**
	 * Maps the message class to a typed wrapper by prefix tests, in this order: the first two
	 * prefixes return a plain copy; then note, contact, distribution list and journal.
	 */
	public final IMapiMessageItem toMapiMessageItem() {
		this.checkNotDisposed();
		if (!T.startsWith(this.getMessageClass(), StringDecoder.decode(new byte[] {}), (short) 5) && !T.startsWith(this.getMessageClass(),
				StringDecoder.decode(new byte[] {}), (short) 5)) {
			if (T.startsWith(this.getMessageClass(), StringDecoder.decode(new byte[] {}),
					(short) 5)) {
				return new MapiNote(this);
			}

			if (T.startsWith(this.getMessageClass(), StringDecoder.decode(new byte[] {}), (short) 5)) {
				return new MapiContact(this);
			}

			if (T.startsWith(this.getMessageClass(), StringDecoder.decode(new byte[] {}), (short) 5)) {
				return new MapiDistributionList(this);
			}

			if (T.startsWith(this.getMessageClass(), StringDecoder.decode(new byte[] {}), (short) 5)) {
				return new MapiJournal(this);
			}

			// Any of the four tests in this condition gives MapiCalendar. Only when none holds is
			// the task prefix tried; a class that matches nothing throws j, with the class text in
			// the message.
			if (!T.h(this.getMessageClass(), StringDecoder.decode(new byte[] {}),
					(short) 5) && !T.startsWith(this.getMessageClass(),
							StringDecoder.decode(new byte[] {}), (short) 5)
					&& !T.startsWith(this.getMessageClass(),
							StringDecoder.decode(new byte[] {}), (short) 5)
					&& !T.h(this.getMessageClass(),
							StringDecoder.decode(new byte[] {}), (short) 5)) {
				if (T.startsWith(this.getMessageClass(), StringDecoder.decode(new byte[] {}), (short) 5)) {
					return new MapiTask(this);
				}

				throw new j(T.a(StringDecoder.decode(new byte[] {}), new Object[] { this.getMessageClass() }));
			}

			return new MapiCalendar(this);
		}

		return this.cloneMessage();
	}

	/**
	 * The converter comes from MailConverterFactory by message class, so the class decides which
	 * conversion runs; getConvertAsTnef selects convertAsTnef instead of convert.
	 */
	public final MailMessage toMailMessage(MailConversionOptions options) {
		this.checkNotDisposed();
		if (options == null) {
			throw new Q(StringDecoder.decode(new byte[] {}));
		}

		MailConverter converter = MailConverterFactory.getInstance().create(this.getMessageClass());
		converter.setPreserveEmbeddedMessageFormat(options.getPreserveEmbeddedMessageFormat());
		converter.setPreserveRtfContent(options.getPreserveRtfContent());
		MailMessage message = options.getConvertAsTnef() ? converter.convertAsTnef(this) : converter.convert(this);
		message.setTag(this.lockObject);
		return message;
	}

	/**
	 * Dispatches on the save type through formatLookup. Cases 0, 2 and 3 convert to a MailMessage;
	 * case 1 uses the class-specific converter directly; case 4 writes compound MSG storage. Any
	 * other index throws f.
	 */
	void saveInternal(com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e stream, SaveOptions options) {
		this.checkNotDisposed();
		if (stream == null) {
			throw new Q(StringDecoder.decode(new byte[] {}));
		}

		if (options == null) {
			throw new Q(StringDecoder.decode(new byte[] {}));
		}

		switch (formatLookup.a(options.getSaveType().toString())) {
		case 0:
		case 2:
		case 3: {
			MailConversionOptions conversionOptions = new MailConversionOptions();
			// Only EmlSaveOptions carry the preserve-embedded-format setting over; other option
			// types use the defaults of a new MailConversionOptions.
			EmlSaveOptions emlOptions = b.a(options, EmlSaveOptions.class);
			if (emlOptions != null) {
				conversionOptions.setPreserveEmbeddedMessageFormat(emlOptions.getPreserveEmbeddedMessageFormat());
			}

			this.toMailMessage(conversionOptions).saveTo(stream, options);
			break;
		}
		case 1: {
			MailConverter converter = MailConverterFactory.getInstance().create(this.getMessageClass());
			// When the converter is an MhtMailConverter and option bit 0x2000 (8192) is set, the
			// MHT options are handed to the converter, and saveTo then receives null options.
			if (b.isType(converter, MhtMailConverter.class) && (((MhtSaveOptions) options).getMhtFormatOptions() & 0x2000) == 8192) {
				((MhtMailConverter) converter).setMhtOptions((MhtSaveOptions) options);
				options = null;
			}

			MailMessage message = converter.convert(this);
			message.setTag(this.lockObject);
			message.saveTo(stream, options);
			break;
		}
		case 4: {
			// Collapses the attachments' storage into one flag. For the Unicode target every
			// attachment must be Unicode (AND); otherwise any Unicode attachment makes the flag
			// true (OR). A Unicode message with one ANSI attachment saved to the Unicode target is
			// therefore converted with toUnicode first.
			boolean unicodeTarget = options.getSaveType().equals(MailMessageSaveType.getFifthSaveType());
			boolean unicode = this.isUnicode();
			for (MapiAttachment attachment : this.getAttachments()) {
				if (unicodeTarget) {
					unicode = unicode && attachment.isUnicode();
					continue;
				}

				unicode = unicode || attachment.isUnicode();
			}

			MapiMessage message = this;
			// The save writes a converted copy, not this message, so this message's properties are
			// not changed.
			if (unicodeTarget && !unicode) {
				message = this.toUnicode();
			} else if (!unicodeTarget && unicode) {
				message = this.toAnsi();
			}

			MsgSaveOptions msgOptions = b.a(options, MsgSaveOptions.class);
			// A template save takes a separate path that removes reminder properties before
			// writing; other MsgSaveOptions go to writeMsg.
			if (msgOptions != null && msgOptions.getSaveAsTemplate()) {
				message.saveAsTemplate(stream);
				break;
			}

			message.writeMsg(stream,
					new CompoundFile(new w(StringDecoder.decode(new byte[] {}))), msgOptions);
			break;
		}
		default:
			throw new f(StringDecoder.decode(new byte[] {}));
		}
	}

	/**
	 * Throws Q for a null stream; otherwise MsgExtractor writes this message to the stream.
	 */
	void saveAsTnef(com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e stream) {
		this.checkNotDisposed();
		if (stream == null) {
			throw new Q(StringDecoder.decode(new byte[] {}));
		}

		new MsgExtractor(this).write(stream);
	}

	/**
	 * StreamBridge.runWriteAction adapts the OutputStream, and the message is written as MSG with
	 * the default MSG options.
	 */
	public final void save(OutputStream stream) {
		com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ht.StreamBridge.runWriteAction(new StreamWriteAction(stream) {
			@Override
			public void write(com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e target) {
				MapiMessage.this.saveAsMsg(target);
			}
		});
	}

	/** Saves the message to the stream in the format of the save options. */
	public final void save(OutputStream stream, SaveOptions options) {
		com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ht.StreamBridge.runWriteAction(new MapiMessage$2(stream, this, options));
	}

	/**
	 * Each call builds a new CompoundFile, so repeated saves do not share storage.
	 */
	void saveAsMsg(com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e stream) {
		this.checkNotDisposed();
		if (stream == null) {
			throw new Q(StringDecoder.decode(new byte[] {}));
		}

		this.writeMsg(stream, new CompoundFile(new w(StringDecoder.decode(new byte[] {}))), SaveOptions.getDefaultMsg());
	}

	/** Writes the message as MSG (the same as saveAsMsg). */
	final void writeMsg(com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e stream) {
		this.saveAsMsg(stream);
	}

	/**
	 * For one message class the reminder-time and reminder-signal-time named properties are
	 * removed from this message itself, not from a copy, and only when getNamedPropertyTag does
	 * not return 1.
	 */
	void saveAsTemplate(com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e stream) {
		this.checkNotDisposed();
		if (stream == null) {
			throw new Q(StringDecoder.decode(new byte[] {}));
		}

		CompoundFile compoundFile = new CompoundFile(new w(StringDecoder.decode(new byte[] {})));
		if (StringDecoder.decode(new byte[] {}).equals(this.getMessageClass())) {
			long firstTag = this.getNamedPropertyTag((int) KnownPropertyList.reminderTime.getLongId());
			if (firstTag != 1L) {
				this.removeProperty(firstTag);
			}

			long secondTag = this.getNamedPropertyTag((int) KnownPropertyList.reminderSignalTime.getLongId());
			if (secondTag != 1L) {
				this.removeProperty(secondTag);
			}
		}

		this.writeMsg(stream, compoundFile, SaveOptions.getDefaultMsg());
	}

	/**
	 * Builds the compound file in this order: named-property mapping, raw headers, every property,
	 * recipient storages, attachment storages, and last the property stream. The file is then
	 * saved in one call. Progress events run start, 1 after properties and recipients, 1 after
	 * each attachment, then 2 at the end.
	 */
	private void writeMsg(com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e stream, CompoundFile compoundFile, MsgSaveOptions options) {
		try {
			this.progressHandler = options.getConversionProgressEventHandler();
			ProgressEventHandlerInfo info = new ProgressEventHandlerInfo();
			this.prepareStream(stream);
			info.setEventType(0);
			// Two steps stand for properties and recipients, plus one per attachment: with three
			// attachments the total is 5, the count is 2 after recipients, and it reaches 5 after
			// the last attachment.
			info.setTotalCount(this.attachments.size() + 2);
			this.raiseProgress(info);
			if (this.getNamedPropertyMapping() != null) {
				compoundFile.getRootStorage().addItem(this.getNamedPropertyMapping().getName(), this.getNamedPropertyMapping().getContent());
			}

			// Cached headers are written back to tag 8192030 before the property loop, so header
			// edits made through getHeaders reach the file.
			if (this.headers != null && this.headers.size() != 0) {
				this.setString(8192030L, this.headers.toRawString());
			}

			for (MapiProperty property : (com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.b<MapiProperty>) this.getProperties()
					.getValues()) {
				this.writeProperty(compoundFile.getRootStorage(), property);
			}

			for (int index = 0; index < this.recipients.size(); index++) {
				compoundFile.getRootStorage()
						.addItem(T.a(StringDecoder.decode(new byte[] {}), new Object[] { Integer.valueOf(index) }),
								this.recipients.get_Item(index).getContent());
			}

			info.setEventType(1);
			info.setProcessedCount(2);
			this.raiseProgress(info);
			for (int index = 0; index < this.attachments.size(); index++) {
				int attachmentNumber = index;
				// An attachment's storage number comes from tag 237043715 when present, so it can
				// differ from its list position; otherwise the position is used.
				if (this.attachments.get_Item(index).getProperties().containsKey(237043715L)) {
					attachmentNumber = this.attachments.get_Item(index).getProperties().getByTag(237043715L).getInt();
				}

				String storageName = T.a(StringDecoder.decode(new byte[] {}), new Object[] { Integer.valueOf(attachmentNumber) });
				compoundFile.getRootStorage().addItem(storageName, this.attachments.get_Item(index).getContent());
				// When object data is present, one item of the attachment storage is removed and
				// replaced by an embedded message storage or a nested-object storage.
				if (this.attachments.get_Item(index).getObjectData() != null) {
					((CompoundStorage) compoundFile.getRootStorage().getChild(storageName))
							.removeItemByKey(StringDecoder.decode(new byte[] {}));
					CompoundStorage storage = b.a(compoundFile.getRootStorage().getChild(storageName), CompoundStorage.class);
					if (this.attachments.get_Item(index).getObjectData().isOutlookMessage()) {
						this.writeEmbeddedMessage(storage, this.attachments.get_Item(index).getObjectData());
					} else {
						this.writeNestedObject(storage, this.attachments.get_Item(index).getObjectData());
					}
				}

				info.setEventType(1);
				info.setProcessedCount(info.getProcessedCount() + 1);
				this.raiseProgress(info);
			}

			compoundFile.getRootStorage().addItem(this.getPropertyStream().getName(), this.getPropertyStream().getContent());
			compoundFile.save(stream);
			info.setEventType(2);
			this.raiseProgress(info);
		} finally {
			// Cleared even when writing throws, so a handler from one save is never called by a
			// later one.
			this.progressHandler = null;
		}
	}

	/**
	 * Writes one property as one or more streams named from its tag. Properties whose isWritable
	 * returns false are skipped. The low 16 bits of the tag select the layout.
	 */
	private void writeProperty(CompoundStorage storage, MapiProperty property) {
		if (!property.isWritable()) {
			return;
		}

		String streamName = T.a(StringDecoder.decode(new byte[] {}), new Object[] { Long.valueOf(property.getTag()) });
		// 4126 and 4127 are lists of strings, 4354 a list of byte arrays; every other type is one
		// stream of getData.
		int propertyType = (int) (property.getTag() & 0xffffL);
		switch (propertyType) {
		case 4126:
		case 4127: {
			// 4127 encodes with l.rtO(); 4126 uses the encoding of the message code page. A null
			// or non-string entry is written as T.a.
			l encoding = propertyType != 4127 ? EncodingHelper.getEncoding(this.getCodePage()) : l.rtO();
			d lengths = new d();
			try {
				int index = 0;
				for (Object value : property.getValues()) {
					String text = b.a(value, String.class);
					if (text == null) {
						text = T.a;
					}

					byte[] bytes = encoding.c(T.a(new String[] { text, "" }));
					// Each string gets its own indexed stream, and its 4-byte length goes into a
					// lengths buffer that is stored under the base name after the loop.
					lengths.write(LittleEndianConverter.getIntBytes(bytes.length), 0, 4);
					storage.addStream(T.a(StringDecoder.decode(new byte[] {}),
							new Object[] { streamName, Integer.valueOf(index) }), new d(bytes));
					index++;
				}

				storage.addStream(streamName, new d(lengths.toArray()));
			} finally {
				if (lengths != null) {
					lengths.dispose();
				}
			}
			break;
		}
		case 4354: {
			d lengths = new d();
			try {
				int index = 0;
				// Byte arrays use 8-byte lengths. Null entries are skipped without taking an
				// index, so stream indexes stay contiguous.
				for (Object value : property.getValues()) {
					byte[] bytes = b.a(value, byte[].class);
					if (bytes != null) {
						lengths.write(LittleEndianConverter.getLongBytes(bytes.length), 0, 8);
						storage.addStream(T.a(StringDecoder.decode(new byte[] {}),
								new Object[] { streamName, Integer.valueOf(index) }), new d(bytes));
						index++;
					}
				}

				storage.addStream(streamName, new d(lengths.toArray()));
			} finally {
				if (lengths != null) {
					lengths.dispose();
				}
			}
			break;
		}
		default:
			storage.addStream(streamName, new d(property.getData()));
			break;
		}
	}

	/**
	 * The copy starts from the int constructor, which records a metered call when metering is
	 * enabled, then receives properties, recipients, attachments, a new header collection and a
	 * copy of the named-property storage. The lock object is shared, not copied.
	 */
	public final MapiMessage cloneMessage() {
		this.checkNotDisposed();
		MapiMessage message = new MapiMessage(this.getStorageFormat());
		this.properties.copyPropertiesTo(message.getProperties());
		this.recipients.copyTo(message.getRecipients());
		this.attachments.copyTo(message.getAttachments());
		message.headers = this.headers == null ? null : new HeaderCollection(this.headers);
		message.lockObject = this.lockObject;
		message.codePage = this.codePage;
		message.namedPropertyStorage = this.namedPropertyStorage == null ? null : this.namedPropertyStorage.copy();
		return message;
	}

	/**
	 * Throws for a null or empty collection. With removeTransient, transient tags are removed from
	 * the caller's own collection, which the new message then wraps. The keys are copied to an
	 * array first, so removal does not disturb the iteration.
	 */
	static MapiMessage fromPropertyCollection(MapiPropertyCollection collection, boolean removeTransient) {
		if (collection == null) {
			AsposeException ex = new AsposeArgumentNullException(StringDecoder.decode(new byte[] {}));
			ex.setParamName(StringDecoder.decode(new byte[] {}));
			throw ex;
		}

		if (collection.size() == 0) {
			AsposeException ex = new AsposeArgumentException(StringDecoder.decode(new byte[] {}));
			ex.setParamName(StringDecoder.decode(new byte[] {}));
			throw ex;
		}

		if (removeTransient) {
			Long[] propertyKeys = collection.getPropertyKeys();
			for (Long key : propertyKeys) {
				long tag = key;
				if (MessageUtils.isTransientProperty(tag)) {
					collection.remove(tag);
				}
			}
		}

		return new MapiMessage(collection);
	}

	/**
	 * Starts from the message stored in the mail's RTF content and overwrites headers, dates,
	 * sender fields and recipients from the MailMessage. Attachment defaults and flags are then
	 * set, and the result is converted to the storage format the options ask for.
	 */
	private static MapiMessage buildFromMailTnef(MailMessage message, MapiConversionOptions options) {
		MapiMessage result = message.getRtfContent().read();
		int unicode = result.isUnicode() ? 1 : 0;
		// Unicode results use l.rtO() for the raw headers; ANSI results use the mail body
		// encoding.
		l encoding = unicode == 1 ? l.rtO() : message.getBodyEncoding();
		result.setStringWithEncoding(8192030L, message.getHeaders().toRawString(), encoding);
		// Both date properties are set only when i.h(date, i.Ila) holds; otherwise the values from
		// the stored message stay.
		if (com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.i.h(message.getDate(),
				com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.i.Ila)) {
			result.setStreamValue(3735616L, message.getDate().rOl());
			result.setStreamValue(235274304L, message.getDate().rOl());
		}

		MailAddress sender = message.getSender();
		if (sender == null) {
			sender = message.getFrom();
		}

		if (sender != null) {
			String address = sender.getAddress();
			// The display name falls back to the address when it is empty. The sender and
			// sent-representing groups receive the same search key and entry ID.
			String displayName = sender.getDisplayName().length() > 0 ? sender.getDisplayName() : sender.getAddress();
			String searchKeyText = T.a("", new Object[] { T.toUpperInvariant(address) });
			byte[] searchKey = l.nEi().c(searchKeyText);
			result.setBytes(3866882L, searchKey);
			result.setBytes(203227394L, searchKey);
			byte[] entryId = MessageUtils.createEntryId(address, null, StringDecoder.decode(new byte[] {}));
			result.setBytes(4260098L, entryId);
			result.setBytes(202965250L, entryId);
			result.setStringWithEncoding(203030558L, displayName, encoding);
			result.setStringWithEncoding(6619166L, address, message.getBodyEncoding());
			result.setSentRepresentingName(displayName);
			// The sender address tag is written only when the address passes T.a or is a valid
			// address; other values leave that tag as it was.
			if (T.a(address) || MessageUtils.isValidAddress(address)) {
				result.setStringWithEncoding(203358238L, address, message.getBodyEncoding());
			}

			// Defaults are filled only when missing: tag 805830720 copies 805765184, 267649027
			// becomes 7, and 267845635 becomes 1.
			if (!result.getProperties().containsKey(805830720L) && result.getProperties().containsKey(805765184L)) {
				result.setBytes(805830720L, result.getProperties().getByTag(805765184L).getData());
			}

			if (!result.getProperties().containsKey(267649027L)) {
				result.setBytes(267649027L, LittleEndianConverter.getLongBytes(7L));
			}

			if (!result.getProperties().containsKey(267845635L)) {
				result.setBytes(267845635L, LittleEndianConverter.getLongBytes(1L));
			}
		}

		// Recipients are replaced only when To is non-empty. The CC and Bcc blocks sit inside this
		// check, so without To recipients the stored CC and Bcc stay. Types are 1 for To, 2 for CC
		// and 3 for Bcc, and each new recipient's index is the current count.
		if (message.getTo() != null && message.getTo().size() != 0) {
			result.recipients.clear();
			for (Iterator iterator = message.getTo().iterator(); iterator.hasNext();) {
				MailAddress address = (MailAddress) iterator.next();
				MapiRecipient recipient = new MapiRecipient(address.getAddress(), address.getDisplayName(), 1,
						result.getRecipients().size(), unicode, result.getCodePage());
				result.recipients.add(recipient);
			}

			result.setStringWithEncoding(235143198L, MessageUtils.formatAddressList(message.getTo(), options.getKeepOriginalEmailAddresses()), message.getBodyEncoding());
			if (message.getCC() != null && message.getCC().size() != 0) {
				for (Iterator iterator = message.getCC().iterator(); iterator.hasNext();) {
					MailAddress address = (MailAddress) iterator.next();
					MapiRecipient recipient = new MapiRecipient(address.getAddress(), address.getDisplayName(), 2,
							result.getRecipients().size(), unicode, result.getCodePage());
					result.recipients.add(recipient);
				}

				result.setStringWithEncoding(235077662L, MessageUtils.formatAddressList(message.getCC(), options.getKeepOriginalEmailAddresses()), message.getBodyEncoding());
			}

			if (message.getBcc() != null && message.getBcc().size() != 0) {
				result.setStringWithEncoding(235012126L, MessageUtils.formatAddressList(message.getBcc(), options.getKeepOriginalEmailAddresses()), message.getBodyEncoding());
				for (Iterator iterator = message.getBcc().iterator(); iterator.hasNext();) {
					MailAddress address = (MailAddress) iterator.next();
					MapiRecipient recipient = new MapiRecipient(address.getAddress(), address.getDisplayName(), 3,
							result.getRecipients().size(), unicode, result.getCodePage());
					result.recipients.add(recipient);
				}
			}
		}

		// Flags start at 1 and gain 0x10 when there are attachments: two attachments give 1 | 0x10
		// = 17.
		long flags = 1L;
		if (result.getAttachments().size() > 0) {
			flags |= 0x10L;
		}

		// Missing attachment defaults are filled without touching set ones: tag 923074563 becomes
		// 1, and 923467779 becomes -1.
		for (MapiAttachment attachment : result.getAttachments()) {
			if (!attachment.getProperties().containsKey(923074563L)) {
				attachment.setLong(923074563L, 1L);
			}

			if (!attachment.getProperties().containsKey(923467779L)) {
				attachment.setLong(923467779L, -1L);
			}
		}

		result.setFlags(flags);
		// Format 1 on an ANSI result goes through toUnicode, and format 0 on a Unicode result
		// through toAnsi; both return converted copies.
		if (options.getFormat() == 1 && unicode == 0) {
			return result.toUnicode();
		}

		if (options.getFormat() == 0 && unicode == 1) {
			return result.toAnsi();
		}

		return result;
	}

	/**
	 * Builds a blank message with a null sender, a fixed 'to' and T.a subject and body, then fills
	 * it from the mail in populateFromMail.
	 */
	private static MapiMessage fromMailFallback(MailMessage message, MapiConversionOptions options) {
		ArgumentGuard.requireNonNull(options, StringDecoder.decode(new byte[] {}));
		return populateFromMail(message,
				new MapiMessage(null, StringDecoder.decode(new byte[] {}), T.a, T.a,
						options.getFormat()), options);
	}

	/**
	 * Converts type 30 string tags to 31 on a copy, sets mask 265849 and resets codePage to 0;
	 * toAnsi does the reverse with mask 3705 but keeps the code page.
	 */
	MapiMessage toUnicode() {
		MapiMessage message = this.convertPropertyTypes(30L, 31L);
		message.setLong(873267203L, 265849L);
		message.codePage = 0;
		return message;
	}

	private MapiMessage toAnsi() {
		MapiMessage message = this.convertPropertyTypes(31L, 30L);
		message.setLong(873267203L, 3705L);
		return message;
	}

	/**
	 * The target code page is read from this message before conversion, and the same value is used
	 * for the message, its recipients and its attachments.
	 */
	private MapiMessage convertPropertyTypes(long fromType, long toType) {
		MapiMessage message = this.cloneMessage();
		int targetCodePage = this.getEncodingForCodePage().codePage();
		ByteUtils.convertProperty(message.getProperties(), fromType, toType, targetCodePage);
		Iterator recipientIterator = message.getRecipients().iterator();
		while (recipientIterator.hasNext()) {
			ByteUtils.convertProperty(((MapiRecipient) recipientIterator.next()).getProperties(), fromType, toType, targetCodePage);
		}

		Iterator attachmentIterator = message.getAttachments().iterator();
		while (attachmentIterator.hasNext()) {
			ByteUtils.convertProperty(((MapiAttachment) attachmentIterator.next()).getProperties(), fromType, toType, targetCodePage);
		}

		return message;
	}

	@Override
	MapiMessage asMapiMessage() {
		return this;
	}

	/**
	 * The reserved arguments are unused. Up to three attachments are always added. With three or
	 * more, the attachment is added only when the lock state is neither 1 nor
	 * 0-with-meter-state-0; otherwise it is dropped and defaultSubject is put into the subject
	 * instead.
	 */
	public void addAttachment(MapiAttachment attachment, long reserved1, long reserved2) {
		ArgumentGuard.requireNonNull(attachment, StringDecoder.decode(new byte[] {}));
		if (this.getAttachments().size() >= 3) {
			byte[][] dataRef = { null };
			int state = LockObject.readState((LockObject) this.lockObject, dataRef);
			byte[] data = dataRef[0];
			if (state != 1 && (state != 0 || MeterState.getState() != 0)) {
				this.attachments.add(attachment);
			} else if (T.a(this.getSubject())) {
				this.setSubject(defaultSubject);
			} else if (!T.i(this.getSubject(), defaultSubject)) {
				this.setSubject(T.a(StringDecoder.decode(new byte[] {}), new Object[] { this.getSubject(), defaultSubject }));
			}
		} else {
			this.attachments.add(attachment);
		}
	}

	/**
	 * The reserved arguments are unused; null throws through ArgumentGuard.
	 */
	public void addRecipient(MapiRecipient recipient, long reserved1, long reserved2) {
		ArgumentGuard.requireNonNull(recipient, StringDecoder.decode(new byte[] {}));
		this.recipients.add(recipient);
	}

	/**
	 * A TNEF mail with RTF content is returned as its stored message. Otherwise the result is
	 * built by populateFromMail, and for three specific media types its attachments are replaced
	 * by one attachment that holds the whole signed or encrypted content.
	 */
	private static MapiMessage fromSimpleMail(MailMessage message, MapiConversionOptions options) {
		if (message.isTnefMessage() && message.getRtfContent() != null) {
			return message.getRtfContent().read();
		}

		String contentTypeValue = message.getHeaders()
				.get_Item(StringDecoder.decode(new byte[] {}));
		ContentType type = new ContentType(contentTypeValue);
		// The unicode flag is used as a tag offset below, selecting the +1 body tag for format 1.
		int unicode = options.getFormat() == 1 ? 1 : 0;
		String messageClass = StringDecoder.decode(new byte[] {});
		MapiMessage result = populateFromMail(message,
				new MapiMessage(null, StringDecoder.decode(new byte[] {}), T.a, T.a,
						options.getFormat()), options);
		if (StringDecoder.decode(new byte[] {})
				.equals(type.getMediaType()) || StringDecoder.decode(new byte[] {}).equals(type.getMediaType()) || StringDecoder.decode(new byte[] {})
						.equals(type.getMediaType())) {
			// For one media type a fixed suffix is added to the message class; for the other two
			// the plain body tag is removed instead.
			if (StringDecoder.decode(new byte[] {})
					.equals(type.getMediaType())) {
				messageClass = T.concat(messageClass,
						StringDecoder.decode(new byte[] {}));
			} else {
				result.getProperties().remove(268435486L + unicode);
			}

			result.setStringWithFormat(1703966L, messageClass, options.getFormat());
			// Earlier attachments are cleared, so the single attachment built below is the only
			// one. The original Content-Type value is kept in a named property.
			result.getAttachments().clear();
			result.setNamedPropertyByNameWithGuid(30 + unicode, MessageUtils.encodeString(contentTypeValue, options.getFormat()),
					StringDecoder.decode(new byte[] {}),
					new w(StringDecoder.decode(new byte[] {})));
			d stream = new d();
			try {
				MapiAttachment attachment = new MapiAttachment();
				// The attachment gets tag 923074563 set to 1, the media type as its mime tag, and
				// number 0 in tag 237043715.
				attachment.setLong(923074563L, 1L);
				attachment.setStringWithFormat(923664414L, type.getMediaType(), options.getFormat());
				attachment.setLong(237043715L, 0L);
				if (StringDecoder.decode(new byte[] {})
						.equals(type.getMediaType())) {
					// For one media type, the inner message is saved as EML with only its
					// Content-Type header and preserved signed content. Otherwise the content of
					// the mail's first attachment is copied, so such a mail needs at least one
					// attachment.
					MailMessage innerMessage = message.extractInnerMessage();
					innerMessage.getHeaders().clear();
					innerMessage.getHeaders()
							.add(StringDecoder.decode(new byte[] {}), contentTypeValue);
					EmlSaveOptions emlOptions = SaveOptions.getDefaultEml();
					emlOptions.setPreserveSignedContent(true);
					innerMessage.saveTo(stream, emlOptions);
				} else {
					attachment.setStringWithFormat(923205662L, StringDecoder.decode(new byte[] {}),
							options.getFormat());
					((Attachment) message.getAttachments().get_Item(0)).copyContentFrom(stream);
				}

				// The collected bytes become the attachment data; the buffer is disposed in the
				// finally block whether or not this succeeds.
				attachment.setBytes(922812674L, stream.toArray());
				result.getAttachments().add(attachment);
			} finally {
				if (stream != null) {
					stream.dispose();
				}
			}
		}

		// Each follow-up flag of the mail is applied through FollowUpManager.
		if (message.getFollowUpFlags() != null && result != null) {
			String[] flags = message.getFollowUpFlags();
			for (String flag : flags) {
				FollowUpManager.setFollowUp(result, flag);
			}
		}

		return result;
	}

	/**
	 * Takes the code page from a number written in the RTF. The digits start eight bytes after the
	 * marker found by findString and run up to the next findStringFrom match. For a marker at byte
	 * 100 they are read from 108.
	 */
	final void initRecipientsAndAttachments() {
		byte[] rtf = this.getProperties().getRtfContent();
		if (rtf != null) {
			int index = MessageUtils.findString(rtf, StringDecoder.decode(new byte[] {}));
			if (index > 0) {
				int start = index + 8;
				int end = MessageUtils.findStringFrom(rtf, "", start);
				int[] codePageRef = { 0 };
				IntHelper.tryParse(MessageUtils.readAscii(rtf, start, end - start), codePageRef);
				int rtfCodePage = codePageRef[0];
				// A parsed value of 0 (also the result when parsing fails) keeps the current
				// codePage; any other value becomes the ANSI code page of that RuntimeCulture.
				if (rtfCodePage != 0) {
					this.codePage = new com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.m.RuntimeCulture(rtfCodePage).getTextInfo().getAnsiCodePage();
				}

				// Every recipient and attachment gets the message code page whenever the marker is
				// found, even when the parsed value left it unchanged.
				Iterator recipientIterator = this.getRecipients().iterator();
				while (recipientIterator.hasNext()) {
					((MapiRecipient) recipientIterator.next()).codePage = this.getCodePage();
				}

				Iterator attachmentIterator = this.getAttachments().iterator();
				while (attachmentIterator.hasNext()) {
					((MapiAttachment) attachmentIterator.next()).codePage = this.getCodePage();
				}
			}
		}
	}

	/**
	 * Starts from a blank message and replaces it with the message parsed from each view of one
	 * media type, so the last such view wins. Attachments are then added, properties are filled
	 * from the mail when it has a subject, a body and a sender, and follow-up flags and priority
	 * are applied.
	 */
	private static MapiMessage fromMailAlternate(MailMessage message, MapiConversionOptions options) {
		MapiMessage result = createEmpty(new LockObject());
		for (Iterator iterator = message.getAlternateViews().iterator(); iterator.hasNext();) {
			AlternateView view = (AlternateView) iterator.next();
			if (StringDecoder.decode(new byte[] {}).equals(view.getContentType().getMediaType())) {
				// The content stream is rewound before parsing, since an earlier reader may have
				// left it moved.
				if (view.getContentStream().getPosition() != 0L) {
					view.getContentStream().seek(0L, com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e.SEEK_BEGIN);
				}

				result = new MapiBlobFileParser(view.getContentStream()).parse().getMessage();
				// Recipients parsed from the view are cleared only when the mail has To
				// recipients; addRecipients then skips duplicates of any that remain.
				if (message.getTo().size() > 0) {
					result.getRecipients().clear();
				}

				result.addRecipients(message, options);
			}
		}

		// Any attachment sets tag 236650507 to 1 and adds the 0x10 flag when it is missing, before
		// the attachments are converted.
		if (message.getAttachments().size() != 0) {
			result.setLong(236650507L, 1L);
			if ((result.getFlags() & 0x10L) != 16L) {
				result.setFlags(result.getFlags() | 0x10L);
			}
		}

		options.copy();
		Iterator iterator = message.getAttachments().iterator();
		while (iterator.hasNext()) {
			result.addConvertedAttachment((Attachment) iterator.next(), options);
		}

		if (!T.a(message.getSubject()) && message.getBody() != null && message.getFrom() != null) {
			result.populateProperties(message, options);
		}

		if (message.getFollowUpFlags() != null && result != null) {
			String[] flags = message.getFollowUpFlags();
			for (String flag : flags) {
				FollowUpManager.setFollowUp(result, flag);
			}
		}

		setPriority(result, message.getPriority());
		return result;
	}

	private static MapiMessage fromMailWithViews(MailMessage message, MapiConversionOptions options) {
		// -1 means no code page override: the body encoding's code page is taken only when it is
		// not l.rtO().
		int encodingCodePage = -1;
		if (message.getBodyEncoding() != null && !DebugLog.areEqual(message.getBodyEncoding(), l.rtO())) {
			encodingCodePage = message.getBodyEncoding().codePage();
		}

		MapiMessage result = createEmpty(new LockObject());
		if (encodingCodePage >= 0) {
			result.codePage = encodingCodePage;
		}

		for (Iterator iterator = message.getAlternateViews().iterator(); iterator.hasNext();) {
			AlternateView view = (AlternateView) iterator.next();
			// Each view of the compared media type is loaded as a CalendarDocument. A null
			// document is skipped, while a document that fromCalendarWithIndex cannot convert
			// throws P. The last loadable view becomes the result.
			if (StringDecoder.decode(new byte[] {})
					.equals(view.getContentType().getMediaType())) {
				if (view.getContentStream().getPosition() != 0L) {
					view.getContentStream().seek(0L, com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e.SEEK_BEGIN);
				}

				CalendarDocument calendar = CalendarDocument.load(view.getContentStream());
				if (calendar != null) {
					ArgumentGuard.requireNonNull(options, StringDecoder.decode(new byte[] {}));
					// The sender passed on is T.a when there is no From or its address passes T.a;
					// otherwise the From address's toString.
					result = fromCalendarWithIndex(calendar, options.getFormat(),
							message.getFrom() != null
									? T.a(message.getFrom().getAddress()) ? T.a : message.getFrom().toString()
									: T.a,
							encodingCodePage);
					if (result == null) {
						throw new P(StringDecoder.decode(new byte[] {}));
					}

					if (message.getTo().size() > 0) {
						result.getRecipients().clear();
					}

					result.addRecipients(message, options);
				}
			}
		}

		// Attachments already built from the calendar are dropped when the mail has attachments or
		// linked resources; linked resources are numbered from the current attachment count.
		if (message.getAttachments().size() > 0 || message.getLinkedResources().size() > 0) {
			result.getAttachments().clear();
			result.setLong(236650507L, 1L);
			if ((result.getFlags() & 0x10L) != 16L) {
				result.setFlags(result.getFlags() | 0x10L);
			}

			Iterator attachmentIterator = message.getAttachments().iterator();
			while (attachmentIterator.hasNext()) {
				result.addConvertedAttachment((Attachment) attachmentIterator.next(), options);
			}

			Iterator resourceIterator = message.getLinkedResources().iterator();
			while (resourceIterator.hasNext()) {
				result.addLinkedResource((LinkedResource) resourceIterator.next(), options.getFormat(), result.getAttachments().size(), true);
			}
		}

		if (!T.a(message.getSubject()) && message.getBody() != null && message.getFrom() != null) {
			result.populateProperties(message, options);
		}

		if (message.getFollowUpFlags() != null && result != null) {
			String[] flags = message.getFollowUpFlags();
			for (String flag : flags) {
				FollowUpManager.setFollowUp(result, flag);
			}
		}

		setPriority(result, message.getPriority());
		return result;
	}

	/**
	 * Counts the steps for the progress total: every view, each view's linked resources, every
	 * attachment and every message-level linked resource. Two views with one resource each, three
	 * attachments and no message resources give 7.
	 */
	private static int countItems(MailMessage message) {
		int count = 0;
		for (Iterator viewIterator = message.getAlternateViews().iterator(); viewIterator.hasNext();) {
			AlternateView view = (AlternateView) viewIterator.next();
			count++;
			for (Iterator resourceIterator = view.getLinkedResources().iterator(); resourceIterator.hasNext();) {
				LinkedResource resource = (LinkedResource) resourceIterator.next();
				count++;
			}
		}

		for (Iterator attachmentIterator = message.getAttachments().iterator(); attachmentIterator.hasNext();) {
			Attachment attachment = (Attachment) attachmentIterator.next();
			count++;
		}

		for (Iterator resourceIterator = message.getLinkedResources().iterator(); resourceIterator.hasNext();) {
			LinkedResource resource = (LinkedResource) resourceIterator.next();
			count++;
		}

		return count;
	}

	private static MapiMessage populateFromMail(MailMessage message, MapiMessage result, MapiConversionOptions options) {
		boolean preserveDates = options.getPreserveOriginalDates();
		// The mail body encoding sets the code page unless it is l.rtO(); the decision must come
		// before populateProperties, which stores the code page.
		if (message.getBodyEncoding() != null && !DebugLog.areEqual(message.getBodyEncoding(), l.rtO())) {
			result.codePage = message.getBodyEncoding().codePage();
		}

		result.populateProperties(message, options);
		// The first progress event is type 0 when the body passes T.a; otherwise type 1, with 2
		// steps done when both plain and HTML bodies are present and 1 otherwise.
		options.getProgressInfo().setTotalCount(countItems(message));
		if (T.a(message.getBody())) {
			options.getProgressInfo().setEventType(0);
		} else {
			options.getProgressInfo().setEventType(1);
			options.getProgressInfo().setProcessedCount(!T.a(message.body) && !T.a(message.htmlBody) ? 2 : 1);
		}

		message.raiseProgress(options.getProgressInfo());
		// Recipients and attachments are cleared before being rebuilt from the mail, so nothing
		// from the blank starting message survives.
		result.recipients.clear();
		result.attachments.clear();
		result.addRecipients(message, options);
		if (message.getReplyTo() != null && message.getReplyTo().size() != 0) {
			String replyTo = T.a;
			for (Iterator iterator = message.getReplyTo().iterator(); iterator.hasNext();) {
				MailAddress address = (MailAddress) iterator.next();
				// A reply-to address is kept only when it is valid or already matches a recipient,
				// because setReplyTo needs an entry ID or a fixed address type for it.
				if (!MessageUtils.isValidAddress(address.getAddress()) && result.getRecipientEntryId(address.getAddress()) == null) {
					continue;
				}

				replyTo = T.concat(replyTo, T.a(StringDecoder.decode(new byte[] {}), new Object[] { address.getAddress() }));
			}

			if (!T.a(replyTo)) {
				result.setReplyTo(replyTo);
			}
		}

		Iterator attachmentIterator = message.getAttachments().iterator();
		while (attachmentIterator.hasNext()) {
			result.addConvertedAttachment((Attachment) attachmentIterator.next(), options);
			options.getProgressInfo().setProcessedCount(options.getProgressInfo().getProcessedCount() + 1);
			message.raiseProgress(options.getProgressInfo());
		}

		// The six header properties are copied only when the first attachment's mime tag equals a
		// fixed value.
		if (result.getAttachments().size() > 0 && StringDecoder.decode(new byte[] {})
				.equals(result.getAttachments().get_Item(0).getMimeTag())) {
			setHeaderProperties(message, result, options);
		}

		for (int viewIndex = 0; viewIndex < message.getAlternateViews().size(); viewIndex++) {
			if (((AlternateView) message.getAlternateViews().get_Item(viewIndex)).getLinkedResources() != null) {
				for (int resourceIndex = 0; resourceIndex < ((AlternateView) message.getAlternateViews().get_Item(viewIndex)).getLinkedResources().size(); resourceIndex++) {
					// View resources are numbered viewIndex * 10 + resourceIndex + 1; the third
					// resource of the second view gets 1 * 10 + 2 + 1 = 13. Message-level
					// resources start at 1.
					result.addLinkedResource((LinkedResource) ((AlternateView) message.getAlternateViews().get_Item(viewIndex)).getLinkedResources().get_Item(resourceIndex),
							options.getFormat(), viewIndex * 10 + resourceIndex + 1, preserveDates);
					options.getProgressInfo().setProcessedCount(options.getProgressInfo().getProcessedCount() + 1);
					message.raiseProgress(options.getProgressInfo());
				}
			}
		}

		for (int resourceIndex = 0; resourceIndex < message.getLinkedResources().size(); resourceIndex++) {
			result.addLinkedResource((LinkedResource) message.getLinkedResources().get_Item(resourceIndex), options.getFormat(), resourceIndex + 1, preserveDates);
			options.getProgressInfo().setProcessedCount(options.getProgressInfo().getProcessedCount() + 1);
			message.raiseProgress(options.getProgressInfo());
		}

		// A mail with linked resources but no attachments gets a type-11 named property, lid 34068
		// in the common set, with value 1.
		if (message.getAttachments().size() == 0 && message.getLinkedResources().size() != 0) {
			MapiProperty property = MapiProperty.createLong(result.getNamedPropertyMapping().allocateTag(11), 1L);
			result.addProperty(property);
			result.getNamedPropertyMapping().registerNamedProperty(property, 34068L, KnownPropertySets.common.toByteArray());
		}

		// finalizeProperties must follow the recipients, because it rebuilds the recipient display
		// lists from the table.
		result.finalizeProperties();
		if (message.getFollowUpFlags() != null && result != null) {
			String[] flags = message.getFollowUpFlags();
			for (String flag : flags) {
				FollowUpManager.setFollowUp(result, flag);
			}
		}

		return result;
	}

	/**
	 * Copies up to six fixed headers into named properties of the internet-headers set; a header
	 * that passes T.a is skipped. Format 0 uses type 4126 with l.nEi(); any other format uses type
	 * 31 with l.rtO().
	 */
	private static void setHeaderProperties(MailMessage message, MapiMessage result, MapiConversionOptions options) {
		l encoding = options.getFormat() == 0 ? l.nEi() : l.rtO();
		int propertyType = options.getFormat() == 0 ? 4126 : 31;
		String firstHeader = message.getHeaders()
				.get_Item(StringDecoder.decode(new byte[] {}));
		if (!T.a(firstHeader)) {
			result.setNamedPropertyByName(propertyType, encoding.c(firstHeader), StringDecoder.decode(new byte[] {}),
					KnownPropertySets.internetHeaders.toByteArray());
		}

		String secondHeader = message.getHeaders()
				.get_Item(StringDecoder.decode(new byte[] {}));
		if (!T.a(secondHeader)) {
			result.setNamedPropertyByName(propertyType, encoding.c(secondHeader), StringDecoder.decode(new byte[] {}),
					KnownPropertySets.internetHeaders.toByteArray());
		}

		String thirdHeader = message.getHeaders()
				.get_Item(StringDecoder.decode(new byte[] {}));
		if (!T.a(thirdHeader)) {
			result.setNamedPropertyByName(propertyType, encoding.c(thirdHeader),
					StringDecoder.decode(new byte[] {}),
					KnownPropertySets.internetHeaders.toByteArray());
		}

		String fourthHeader = message.getHeaders()
				.get_Item(StringDecoder.decode(new byte[] {}));
		if (!T.a(fourthHeader)) {
			result.setNamedPropertyByName(propertyType, encoding.c(fourthHeader),
					StringDecoder.decode(new byte[] {}), KnownPropertySets.internetHeaders.toByteArray());
		}

		String fifthHeader = message.getHeaders()
				.get_Item(StringDecoder.decode(new byte[] {}));
		if (!T.a(fifthHeader)) {
			result.setNamedPropertyByName(propertyType, encoding.c(fifthHeader),
					StringDecoder.decode(new byte[] {}), KnownPropertySets.internetHeaders.toByteArray());
		}

		String sixthHeader = message.getHeaders()
				.get_Item(StringDecoder.decode(new byte[] {}));
		if (!T.a(sixthHeader)) {
			result.setNamedPropertyByName(propertyType, encoding.c(sixthHeader),
					StringDecoder.decode(new byte[] {}), KnownPropertySets.internetHeaders.toByteArray());
		}
	}

	/**
	 * Keys built from address and recipient type mark what already exists, so an address is
	 * skipped only when it is already present with the same type; the same address in To and CC is
	 * added twice.
	 */
	private void addRecipients(MailMessage message, MapiConversionOptions options) {
		com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.a_2 added = new com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.a_2<>();
		for (MapiRecipient recipient : this.recipients) {
			added.set_Item(T.a(new String[] { recipient.getEmailAddress(),
					EnumHelper.toString(MapiRecipientType.class, recipient.getRecipientType()) }), true);
		}

		this.addRecipientsOfType(message.getTo(), 1, options, added);
		this.addRecipientsOfType(message.getCC(), 2, options, added);
		this.addRecipientsOfType(message.getBcc(), 3, options, added);
	}

	private void addRecipientsOfType(MailAddressCollection collection, int recipientType, MapiConversionOptions options,
			com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.a_2<String, Boolean> added) {
		// A Unicode message forces format 1 for new recipients whatever the options say.
		int format = this.isUnicode() ? 1 : options.getFormat();
		int recipientCodePage = this.getCodePage();
		for (Iterator iterator = collection.iterator(); iterator.hasNext();) {
			MailAddress address = (MailAddress) iterator.next();
			String emailAddress = options.getKeepOriginalEmailAddresses() ? getRecipientAddress(address) : address.getAddress();
			if (added.containsKey(T.a(new String[] { emailAddress, EnumHelper.toString(MapiRecipientType.class, recipientType) }))) {
				continue;
			}

			// An address that passes T.a is replaced by the display name, so every recipient gets
			// a non-empty address field when a name exists.
			String recipientAddress = T.a(emailAddress) ? address.getDisplayName() : emailAddress;
			MapiRecipient recipient = new MapiRecipient(recipientAddress, address.getDisplayName(), recipientType, this.getRecipients().size(), format, recipientCodePage);
			this.recipients.add(recipient);
			added.set_Item(T.a(new String[] { recipient.getEmailAddress(),
					EnumHelper.toString(MapiRecipientType.class, recipient.getRecipientType()) }), true);
		}

		// The display list is rebuilt even when no recipient of this type was added.
		this.buildRecipientList(recipientType);
	}

	/**
	 * When parsing the raw address throws, or the parsed address passes T.a, the raw text as
	 * changed by T.a is returned.
	 */
	private static String getRecipientAddress(MailAddress address) {
		String original = T.a(address.getRawAddress(), "", " ");
		try {
			MailAddress parsed = new MailAddress(original);
			if (T.a(parsed.getAddress())) {
				return original;
			}

			return parsed.getAddress();
		} catch (Exception ex) {
			return original;
		}
	}

	/**
	 * Adds the length before the data and four bytes from getUnsignedIntBytes(0) after it;
	 * decodeStringList reads this layout back.
	 */
	private static byte[] prefixWithLength(byte[] data) {
		return ByteUtils.concat(ByteUtils.concat(LittleEndianConverter.getIntBytes(data.length), data), LittleEndianConverter.getUnsignedIntBytes(0));
	}

	/**
	 * A resource whose toMapiAttachment returns null is not added.
	 */
	private void addLinkedResource(LinkedResource resource, int format, int index, boolean preserveDates) {
		MapiAttachment attachment = resource.toMapiAttachment(format, index, this.attachments.size(), preserveDates);
		if (attachment != null) {
			this.getAttachments().add(attachment);
		}
	}

	/**
	 * Builds one attachment from a MIME attachment. One media type is turned into an embedded
	 * message unless embedded format is preserved; anything else becomes a file attachment. Then
	 * the mime tag, the content ID and the flag are copied, and the size property is adjusted.
	 */
	private MapiAttachment convertAttachment(Attachment attachment, MapiConversionOptions options) {
		String extension = StringDecoder.decode(new byte[] {});
		MapiAttachment result;
		if (StringDecoder.decode(new byte[] {})
				.equals(attachment.getContentType().getMediaType()) && !options.getPreserveEmbeddedMessageFormat()) {
			LoadOptions loadOptions;
			// The attachment content is sniffed: MSG data loads with MsgLoadOptions, anything else
			// with EmlLoadOptions. Empty content gives a new MailMessage(false).
			if (isMsgStream(attachment.getContentStream())) {
				loadOptions = new MsgLoadOptions();
			} else {
				loadOptions = new EmlLoadOptions();
			}

			MailMessage message;
			if (attachment.getContentStream().getLength() > 0L) {
				attachment.getPart().rewind();
				message = MailMessage.loadWithOptions(attachment.getContentStream(), loadOptions);
			} else {
				message = new MailMessage(false);
			}

			String name = T.a(attachment.getName()) ? message.getSubject() : T.a(attachment.getName(), extension, T.a);
			// A calendar view in the embedded mail takes priority. In every case the embedded
			// message's named properties are moved onto this message's mapping, so the MSG writer
			// can find them.
			MapiMessage embedded = this.tryFromCalendarView(message, options);
			if (embedded != null) {
				this.copyNamedProperties(embedded);
			} else {
				// A body encoding equal to l.rtN() forces Unicode conversion on a copy of the
				// options. An invalid mail then yields an empty MapiMessage, and the embedded
				// message takes this message's code page.
				if (message.getBodyEncoding() != null && message.getBodyEncoding().equals(l.rtN())) {
					MapiConversionOptions unicodeOptions = options.copy();
					unicodeOptions.setFormat(1);
					if (message.isInvalid()) {
						embedded = new MapiMessage(false);
					} else {
						embedded = convertMailMessage(message, unicodeOptions);
					}

					embedded.codePage = this.codePage;
				} else {
					embedded = convertMailMessage(message, options);
				}

				this.copyNamedProperties(embedded);
			}

			result = new MapiAttachment(name, embedded, this.attachments.size(), options.getFormat(), options.getPreserveOriginalDates());
		} else {
			String name = StringDecoder.decode(new byte[] {}).equals(attachment.getContentType().getMediaType())
					&& T.c(attachment.getName(), StringDecoder.decode(new byte[] {}))
							? T.a(attachment.getName(), extension, T.a)
							: attachment.getName();
			// With no usable name, buildFileName gets the 1-based position the attachment will
			// take.
			if (T.a(name)) {
				name = attachment.buildFileName(this.attachments.size() + 1);
			}

			d stream = new d();
			byte[] content;
			try {
				attachment.copyContentFrom(stream);
				content = stream.toArray();
			} finally {
				if (stream != null) {
					stream.dispose();
				}
			}

			// Content is copied into a buffer that is disposed in a finally block, and the bytes
			// are handed to the attachment with this message's code page.
			result = new MapiAttachment(name, content, this.attachments.size(), options.getFormat(), options.getPreserveOriginalDates(), this.codePage);
		}

		if (attachment.getContentType() != null && !T.a(attachment.getContentType().getMediaType())) {
			result.setStringWithFormat(923664414L, attachment.getContentType().getMediaType(), options.getFormat());
			int[] sizeRef = { 0 };
			boolean hasSize = result.tryGetInt(236978179L, sizeRef);
			int size = sizeRef[0];
			if (hasSize) {
				int unicode = options.getFormat() == 1 ? 1 : 0;
				// When a size is stored, the byte length of the mime tag property (the +1 tag in
				// format 1) is added: size 1000 and a 10-byte tag give 1010.
				result.setLong(236978179L, size + result.getProperties().getByTag(923664414L + unicode).getData().length);
			}
		}

		String contentId = attachment.getHeaders().get_Item(AlarmData.tag(5));
		if (!T.a(contentId)) {
			String trimmedId = T.trimEnd(T.trimStart(contentId, new char[] {}), new char[] {});
			if (trimmedId.length() > 0) {
				result.setStringWithFormat(923926558L, trimmedId, options.getFormat());
				// An inline disposition also sets tag 924057603 to 4; a content ID alone does not.
				if (attachment.getContentDisposition() != null && attachment.getContentDisposition().getInline()) {
					result.setLong(924057603L, 4L);
				}

				// The size becomes getSize(), plus 4 only when tag 236978179 is not present yet.
				result.setLong(236978179L,
						result.getProperties().containsKey(236978179L) ? result.getSize() : result.getSize() + 4);
			}
		}

		if (attachment.getFlag()) {
			result.setLong(2147352587L, 1L);
		}

		return result;
	}

	private void addConvertedAttachment(Attachment attachment, MapiConversionOptions options) {
		MapiAttachment converted = this.convertAttachment(attachment, options);
		if (converted != null) {
			this.getAttachments().add(converted);
		}
	}

	/**
	 * Returns null for a null property or empty data. Unlike readMapi, it does not call onLoaded
	 * on the result.
	 */
	static MapiMessage fromObjectProperty(MapiObjectProperty property, Object lockObject) {
		if (property != null && property.getData() != null && property.getData().length != 0) {
			MapiMessageReader reader = new MapiMessageReader(new d(property.getData()));
			try {
				if (lockObject != null) {
					reader.setLockObject(b.a(lockObject, LockObject.class));
				}

				return reader.read();
			} finally {
				if (reader != null) {
					reader.dispose();
				}
			}
		}

		return null;
	}

	/**
	 * Moves every named property of an embedded message onto this message's mapping: the embedded
	 * copies are first collected, then removed by tag, then re-added by id (kind 0) or by name
	 * through this message's storage.
	 */
	private void copyNamedProperties(MapiMessage message) {
		i namedProperties = new i<>();
		Iterator iterator = message.getNamedProperties().getValues().iterator();
		while (iterator.hasNext()) {
			namedProperties.addItem((MapiNamedProperty) (MapiProperty) iterator.next());
		}

		for (MapiNamedProperty property : (i<MapiNamedProperty>) namedProperties) {
			message.getProperties().remove(property.getTag());
		}

		for (MapiNamedProperty property : (i<MapiNamedProperty>) namedProperties) {
			if (property.getKind() == 0) {
				copyNamedPropertyById(message, property.getDataType(), property.getData(), Long.valueOf(property.propertyId), property.getPropertySet().toByteArray());
				continue;
			}

			copyNamedPropertyByName(message, property.getDataType(), property.getData(), property.getNameString(), property.getPropertySet().toByteArray());
		}
	}

	static MapiMessage fromCalendar(CalendarDocument calendar, int format, String from) {
		return fromCalendarWithIndex(calendar, format, from, -1);
	}

	static MapiMessage fromCalendarWithIndex(CalendarDocument calendar, int format, String from, int messageCodePage) {
		ArgumentGuard.requireNonNull(calendar, StringDecoder.decode(new byte[] {}));
		ComponentList events = calendar.getComponents(CalendarComponent.EVENT);
		CalendarEvent mainEvent = null;
		Iterator iterator = events.iterator();
		while (iterator.hasNext()) {
			CalendarEvent event = (CalendarEvent) (CalendarComponent) iterator.next();
			// The main event is the first one without a recurrence ID; when every event has one,
			// the first event is used.
			if (event.getRecurrenceId() == null) {
				mainEvent = event;
				break;
			}
		}

		if (mainEvent == null && events.size() > 0) {
			mainEvent = b.a(events.get_Item(0), CalendarEvent.class);
		}

		if (mainEvent != null) {
			i exceptions = new i<>();
			Iterator exceptionIterator = events.iterator();
			while (exceptionIterator.hasNext()) {
				CalendarEvent event = (CalendarEvent) (CalendarComponent) exceptionIterator.next();
				// Exceptions are the other events whose recurrence ID does not pass T.a and whose
				// UID matches the main event.
				if (event.getRecurrenceId() != null && !T.a(event.getRecurrenceId().getValue()) && event.getUid() != null
						&& T.e(event.getUid().getValue(), mainEvent.getUid().getValue())) {
					exceptions.addItem(event);
				}
			}

			String subject = mainEvent.getSummary() != null ? mainEvent.getSummary().getValue() : T.a;
			String sender = from;
			String senderName = T.a;
			String organizer = mainEvent.getOrganizer() == null ? null : mainEvent.getOrganizer().getValue();
			// An organizer overrides the 'from' argument; a non-empty name parameter becomes the
			// sender name.
			if (!T.a(organizer)) {
				sender = T.a(organizer, StringDecoder.decode(new byte[] {}), T.a);
				CalendarParameter nameParameter = mainEvent.getOrganizer().getParameter("");
				if (nameParameter != null && !T.a(nameParameter.getValue())) {
					senderName = nameParameter.getValue();
				}
			}

			String body = T.a(T.a(T.a(T.a(mainEvent.getDescription() != null ? mainEvent.getDescription().getValue() : T.a, StringDecoder.decode(new byte[] {}),
					StringDecoder.decode(new byte[] {})), StringDecoder.decode(new byte[] {}), StringDecoder.decode(new byte[] {})),
					StringDecoder.decode(new byte[] {}), ""), StringDecoder.decode(new byte[] {}), "");
			// Defaults are state 3, response requested, status 5. Method code 1 sets status 1 and
			// no response, with state 1 when the organizer passes T.a; code 3 sets status 3; code
			// 5 sets state 7. Each of these cases also picks a message class.
			long appointmentState = 3L;
			boolean responseRequested = true;
			long responseStatus = 5L;
			String messageClass = StringDecoder.decode(new byte[] {});
			switch (MethodCodes.getCode(calendar.getMethod())) {
			case 1:
				appointmentState = T.a(organizer) ? 1L : 3L;
				responseRequested = false;
				responseStatus = 1L;
				messageClass = StringDecoder.decode(new byte[] {});
				break;
			case 3:
				responseStatus = 3L;
				messageClass = StringDecoder.decode(new byte[] {});
				break;
			case 5:
				appointmentState = 7L;
				messageClass = StringDecoder.decode(new byte[] {});
				break;
			default:
				break;
			}

			// Address checks are off and 'to' is T.a, so recipients come only from organizer and
			// attendees below; messageCodePage -1 lets the constructor detect the code page.
			MapiMessage message = new MapiMessage(sender, T.a, subject, body, format, false, messageCodePage);
			if (!T.a(senderName)) {
				message.setSenderName(senderName);
			}

			CalendarProperty altDescription = mainEvent.getProperty(CalendarProperty.ALT_DESCRIPTION);
			byte[] rtfBytes;
			// RTF comes from the alternate description through htmlToRtf when that text is
			// present; otherwise from the plain body.
			if (altDescription != null && !T.a(altDescription.getValue())) {
				rtfBytes = l.nEi()
						.c(EncodingConverter.htmlToRtf(T.a(T.a(altDescription.getValue(), StringDecoder.decode(new byte[] {}), T.a), StringDecoder.decode(new byte[] {}), "")));
			} else {
				rtfBytes = l.nEi().c(EncodingConverter.normalizeLineEndings(body));
			}

			message.getProperties().put(269025538L, new CachedStream(rtfBytes));
			message.setNamedBoolean(true, 33350L, KnownPropertySets.appointment.toByteArray());
			message.setNamedLong(appointmentState, 33303L, KnownPropertySets.appointment.toByteArray());
			message.setNamedBoolean(false, 33301L, KnownPropertySets.appointment.toByteArray());
			message.setNamedInt(getBusyStatus(mainEvent), 33285, KnownPropertySets.appointment.toByteArray());
			// One global object ID, from the UID or newly made, is written under meeting lids 35
			// and 3.
			byte[] globalObjectId = mainEvent.getUid() != null && !T.a(mainEvent.getUid().getValue())
					? MessageUtils.createGlobalObjectId(mainEvent.getUid().getValue())
					: MessageUtils.newGlobalObjectId();
			message.setNamedBinary(globalObjectId, 35L, KnownPropertySets.meeting.toByteArray());
			message.setNamedBinary(globalObjectId, 3L, KnownPropertySets.meeting.toByteArray());
			message.setNamedLong(0L, 33345L, KnownPropertySets.appointment.toByteArray());
			message.setNamedBoolean(responseRequested, 33321L, KnownPropertySets.appointment.toByteArray());
			message.setNamedLong(2L, 33316L, KnownPropertySets.appointment.toByteArray());
			CalendarTimeZone timeZone = (CalendarTimeZone) calendar.getComponent(StringDecoder.decode(new byte[] {}));
			int biasMinutes;
			// Without a time-zone component the bias is the default zone's offset at i.rOg(), in
			// minutes, reduced by 60 when that zone is now in daylight time; with one, it is
			// TimeZoneOffsetCalculator's milliseconds divided by 60000, so 7200000 gives 120.
			if (timeZone == null) {
				biasMinutes = b.toInt(Double.valueOf(TimeZoneOffsets.getUtcOffset(TimeZone.getDefault(),
						com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.i.rOg().rOl()).getTotalMinutes()), 14);
				if (TimeZone.getDefault().inDaylightTime(new Date())) {
					biasMinutes -= 60;
				}
			} else {
				biasMinutes = new TimeZoneOffsetCalculator(timeZone).getOffset() / 60000;
			}

			MapiCalendarTimeZone zone = new MapiCalendarTimeZone();
			zone.setKeyName(timeZone != null && timeZone.getTzId() != null && timeZone.getTzId().getValue() != null ? timeZone.getTzId().getValue()
					: StringDecoder.decode(new byte[] {}));
			StandardTimeRule standardRule = timeZone == null ? null
					: (StandardTimeRule) timeZone.getSubComponents().find(StringDecoder.decode(new byte[] {}));
			DaylightTimeRule daylightRule = timeZone == null ? null
					: (DaylightTimeRule) timeZone.getSubComponents().find(StringDecoder.decode(new byte[] {}));
			MapiCalendarTimeZoneInfo info = new MapiCalendarTimeZoneInfo();
			info.setTimeZoneFlags(2);
			info.setYear(1601);
			// The stored bias is the negated offset: 120 minutes becomes -120.
			info.setBias(-biasMinutes);
			// Standard bias is the bias minus the standard rule's target offset in minutes: bias
			// 120 with a 60-minute target gives 60; 0 without a standard rule.
			info.setStandardBias(standardRule == null ? 0 : biasMinutes - (int) standardRule.getOffsetTo().getOffsetValue().getMilliseconds() / 60000);
			// Daylight bias is (offsetFrom - offsetTo) / 60000: from 60 to 120 minutes gives
			// (3600000 - 7200000) / 60000 = -60.
			info.setDaylightBias(daylightRule == null ? 0 : (int) (daylightRule.getOffsetFrom().getOffsetValue().getMilliseconds() - daylightRule.getOffsetTo().getOffsetValue().getMilliseconds()) / 60000);
			info.setStandardRule(toTimeZoneRule(standardRule));
			info.setDaylightRule(toTimeZoneRule(daylightRule));
			zone.getInfos().addItem(info);
			boolean recurring = false;
			byte[] recurrencePattern = null;
			// Only a main event without a recurrence ID can get a recurrence pattern; exception
			// events never do.
			if (mainEvent.getRecurrenceId() == null || T.a(mainEvent.getRecurrenceId().getValue())) {
				recurrencePattern = MapiCalendarRecurrencePatternFactory.createPattern(mainEvent, exceptions, zone, message);
			}

			// A pattern makes the message recurring. info, already added to zone's list, carries
			// flags 3 during the writes to lids 33376 and 33331.
			if (recurrencePattern != null) {
				message.setNamedBinary(recurrencePattern, 33302, KnownPropertySets.appointment.toByteArray());
				recurring = true;
				info.setTimeZoneFlags(3);
				message.setNamedBinary(zone.toByteArray(), 33376, KnownPropertySets.appointment.toByteArray());
				message.setNamedBinary(info.toHeaderBytes(), 33331, KnownPropertySets.appointment.toByteArray());
			}

			// The flags go back to 2 before the two zone writes that every event gets.
			info.setTimeZoneFlags(2);
			message.setNamedBinary(zone.toByteArray(), 33374, KnownPropertySets.appointment.toByteArray());
			message.setNamedBinary(zone.toByteArray(), 33375, KnownPropertySets.appointment.toByteArray());
			int[] minutesRef = { 0 };
			// The offset string is a fixed string for zero bias; otherwise hours and the absolute
			// minutes, so 330 gives hours 5 and minutes 30.
			int hours = com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.IntegerMath.divRem(biasMinutes, 60, minutesRef);
			int minutes = minutesRef[0];
			message.setNamedString(hours == 0 && minutes == 0 ? StringDecoder.decode(new byte[] {})
					: T.a(StringDecoder.decode(new byte[] {}),
							new Object[] { Integer.valueOf(hours),
									Integer.valueOf(com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.IntegerMath.abs(minutes)) }),
					format, 33332,
					KnownPropertySets.appointment.toByteArray());
			EndDateProperty endDate = (EndDateProperty) mainEvent.getProperty(CalendarProperty.DTEND);
			// End and start times are moved to UTC through zone.toUtc and written as type 64 (lids
			// 33294 and 33293) only when i.h against i.Ila holds.
			if (endDate != null && com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.i.h(endDate.getDateValue().getDateTime(),
					com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.i.Ila)) {
				com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.i endTime = endDate.getDateValue().getDateTime().rOl();
				zone.toUtc(endTime.rOl()).X(endTime);
				message.setNamedProperty(64, MapiProperty.dateTimeToBytes(endTime.rOl()), 33294L, KnownPropertySets.appointment.toByteArray());
			}

			message.setNamedBoolean(false, 33370L, KnownPropertySets.appointment.toByteArray());
			IntegerProperty sequence = (IntegerProperty) mainEvent.getProperty(CalendarProperty.SEQUENCE);
			long sequenceNumber = 0L;
			if (sequence != null) {
				sequenceNumber = sequence.getLongValue();
			}

			message.setNamedLong(sequenceNumber, 33281L, KnownPropertySets.appointment.toByteArray());
			StartDateProperty startDate = mainEvent.getStart();
			if (startDate != null && com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.i.h(startDate.getDateValue().getDateTime(),
					com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.i.Ila)) {
				com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.i startTime = startDate.getDateValue().getDateTime().rOl();
				zone.toUtc(startTime.rOl()).X(startTime);
				message.setNamedProperty(64, MapiProperty.dateTimeToBytes(startTime.rOl()), 33293L, KnownPropertySets.appointment.toByteArray());
			}

			message.setNamedBoolean(recurring, 5L, KnownPropertySets.meeting.toByteArray());
			message.setNamedBoolean(recurring, 33315L, KnownPropertySets.appointment.toByteArray());
			String location = mainEvent.getLocation() != null ? mainEvent.getLocation().getValue() : T.a;
			message.setNamedString(location, format, 33288, KnownPropertySets.appointment.toByteArray());
			message.setNamedString(location, format, 2, KnownPropertySets.meeting.toByteArray());
			CreatedDateProperty createdDate = (CreatedDateProperty) mainEvent.getProperty(CalendarProperty.CREATED);
			com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.i stampTime = new com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.i();
			// A created date sets the three time properties; without one, tag 3735616 is removed.
			// stampTime is then overwritten by DTSTAMP and then by the text property, so the last
			// present source is the one written.
			if (createdDate != null) {
				createdDate.getDateValue().getDateTime().X(stampTime);
				if (com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.i.h(stampTime,
						com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.i.Ila)) {
					message.setStreamValue(805765184L, stampTime.rOl());
					message.setStreamValue(805830720L, stampTime.rOl());
					message.setStreamValue(3735616L, stampTime.rOl());
				}
			} else {
				message.getProperties().remove(3735616L);
			}

			ModifiedDateProperty modifiedDate = (ModifiedDateProperty) mainEvent.getProperty(CalendarProperty.DTSTAMP);
			if (modifiedDate != null) {
				modifiedDate.getDateValue().getDateTime().X(stampTime);
			}

			TextProperty stampText = (TextProperty) mainEvent.getProperty(StringDecoder.decode(new byte[] {}));
			if (stampText != null) {
				new ModifiedDateProperty(stampText.getValue()).getDateValue().getDateTime().X(stampTime);
			}

			if (com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.i.h(stampTime,
					com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.i.Ila)) {
				message.setNamedProperty(64, MapiProperty.dateTimeToBytes(stampTime.rOl()), 26L, KnownPropertySets.meeting.toByteArray());
			}

			message.setNamedLong(responseStatus, 33304L, KnownPropertySets.appointment.toByteArray());
			TextProperty priority = (TextProperty) mainEvent.getProperty(StringDecoder.decode(new byte[] {}));
			if (priority != null) {
				// The property value goes through IntHelper.parse into tag 1507331, replacing the
				// 1 the constructor wrote.
				message.setLong(1507331L, IntHelper.parse(priority.getValue()));
			}

			message.setStringWithFormat(1703966L, messageClass, format);
			message.setLong(202833931L, 1L);
			message.setLong(6488075L, T.i(messageClass, StringDecoder.decode(new byte[] {})) ? 1L : 0L);
			long flagValue = 0L;
			TextProperty flagText = (TextProperty) mainEvent.getProperty(StringDecoder.decode(new byte[] {}));
			if (flagText != null && StringDecoder.decode(new byte[] {}).equals(flagText.getValue())) {
				flagValue = 1L;
			}

			// This write reuses lid 33301, which was set to false above, so this value (1 only
			// when flagText equals a fixed string) is the one kept.
			message.setNamedProperty(11, LittleEndianConverter.getLongBytes(flagValue), 33301L, KnownPropertySets.appointment.toByteArray());
			message.setNamedString(StringDecoder.decode(new byte[] {}), format, 36L,
					KnownPropertySets.meeting.toByteArray());
			message.setFlags(1L);
			// The organizer becomes recipient 0 with tag 1610416131 set to 3; each attendee
			// follows with 1 and the next index.
			if (mainEvent.getOrganizer() != null && !T.a(mainEvent.getOrganizer().getValue())) {
				MapiRecipient recipient = MapiRecipient.fromCalendarAddress(mainEvent.getOrganizer(), format, 0, message.getCodePage());
				recipient.setLong(1610416131L, 3L);
				message.getRecipients().add(recipient);
			}

			Iterator attendeeIterator = mainEvent.getPropertyList(CalendarProperty.ATTENDEE).iterator();
			while (attendeeIterator.hasNext()) {
				MapiRecipient recipient = MapiRecipient.fromCalendarAddress((CalendarProperty) attendeeIterator.next(), format, message.getRecipients().size(),
						message.getCodePage());
				recipient.setLong(1610416131L, 1L);
				message.getRecipients().add(recipient);
			}

			AlarmComponent alarm = (AlarmComponent) mainEvent.getSubComponents().find(CalendarComponent.ALARM);
			if (alarm != null) {
				message.setNamedBoolean(true, 34051, KnownPropertySets.common.toByteArray());
				// The reminder defaults to 15 minutes. Weeks are turned into days: 1 week is 7
				// days, 10080 minutes. Otherwise days, hours, minutes and seconds are used, so 30
				// minutes gives 30.
				int reminderMinutes = 15;
				if (alarm.getTrigger() != null && alarm.getTrigger().getDuration() != null) {
					if (alarm.getTrigger().getDuration().getWeeks() > 0) {
						int days = alarm.getTrigger().getDuration().getWeeks() * 7;
						reminderMinutes = (int) new TimeSpan(days, 0, 0, 0).getTotalMinutes();
					} else {
						reminderMinutes = (int) new TimeSpan(alarm.getTrigger().getDuration().getDays(), alarm.getTrigger().getDuration().getHours(), alarm.getTrigger().getDuration().getMinutes(),
								alarm.getTrigger().getDuration().getSeconds()).getTotalMinutes();
					}
				} else if (alarm.getTrigger() != null && alarm.getTrigger().getDateValue() != null) {
					// An absolute trigger is measured from the event start using beX values. This
					// branch reads startDate, so it relies on the event having a start.
					reminderMinutes = (int) new TimeSpan(alarm.getTrigger().getDateValue().getDateTime().beX() - startDate.getDateValue().getDateTime().beX()).getTotalMinutes();
				}

				// The absolute value is stored, so triggers before and after the start give the
				// same number.
				message.setNamedInt(com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.IntegerMath.abs(reminderMinutes), 34049, KnownPropertySets.common.toByteArray());
				// An AUDIO action sets the sound flags. A sound file is recorded only when the
				// attachment URI yields text that does not pass T.a (k() when s() holds, toString
				// otherwise).
				if (alarm.getAction() != null && T.e(alarm.getAction().getValue(), AlarmAction.AUDIO.getValue())) {
					message.setNamedBoolean(true, 34078, KnownPropertySets.common.toByteArray());
					aa soundUri = alarm.getAttachment() != null ? alarm.getAttachment().getUri() : null;
					if (soundUri != null && !T.a(soundUri.s() ? soundUri.k() : soundUri.toString())) {
						message.setNamedBoolean(true, 34076, KnownPropertySets.common.toByteArray());
						message.setNamedUnicodeString(soundUri.s() ? soundUri.k() : soundUri.toString(), 34079, KnownPropertySets.common.toByteArray());
					}
				}
			}

			// Each ATTACH property becomes an attachment whose index is its position in the list.
			PropertyList attachProperties = mainEvent.getPropertyList(StringDecoder.decode(new byte[] {}));
			for (int index = 0; index < attachProperties.count(); index++) {
				MapiAttachment attachment = ((AttachProperty) attachProperties.getAt(index)).getAttachment().toMapiAttachment(format, message.getCodePage(), index, true);
				message.getAttachments().add(attachment);
			}

			return message;
		}

		if ((CalendarTodo) calendar.getComponent(CalendarComponent.TODO) != null) {
			return new TodoConverter(calendar).convert().getMessage();
		}

		return null;
	}

	/**
	 * TRANSP decides when present: FREE gives 0, TENTATIVE 1, BUSY 2, other values 1. STATUS is
	 * read only without TRANSP, where FREE gives 0 and BUSY 2; the default is 1.
	 */
	private static int getBusyStatus(CalendarEvent event) {
		int status = 1;
		TranspProperty transp = (TranspProperty) event.getProperty(CalendarProperty.TRANSP);
		if (transp != null) {
			if (T.e(transp.getValue(), TranspProperty.FREE.getValue())) {
				status = 0;
			} else if (T.e(transp.getValue(), TranspProperty.TENTATIVE.getValue())) {
				status = 1;
			} else if (T.e(transp.getValue(), TranspProperty.BUSY.getValue())) {
				status = 2;
			}
			return status;
		}

		StatusProperty eventStatus = (StatusProperty) event.getProperty(CalendarProperty.STATUS);
		if (eventStatus != null) {
			if (T.e(eventStatus.getValue(), StatusProperty.FREE.getValue())) {
				status = 0;
			} else if (T.e(eventStatus.getValue(), StatusProperty.BUSY.getValue())) {
				status = 2;
			}
		}

		return status;
	}

	/**
	 * A null component or one without a start gives an empty rule. The start sets time, month and
	 * weekday; an RRULE can override the weekday, position and month, and without one the position
	 * comes from the day of the month.
	 */
	static MapiCalendarTimeZoneRule toTimeZoneRule(TimeZoneRuleComponent component) {
		MapiCalendarTimeZoneRule rule = new MapiCalendarTimeZoneRule();
		if (component != null && component.getStart() != null) {
			com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.i start = component.getStart().getDateValue().getDateTime().rOl();
			rule.setMilliseconds(start.getMillisecond() & 0xffff);
			rule.setSeconds(start.getSecond() & 0xffff);
			rule.setMinute(start.getMinute() & 0xffff);
			rule.setHour(start.getHour() & 0xffff);
			rule.setMonth(start.getMonth() & 0xffff);
			rule.setDayOfWeek(start.getDayOfWeek());
			RecurrenceRuleProperty recurrenceRule = (RecurrenceRuleProperty) component.getProperty(StringDecoder.decode(new byte[] {}));
			if (recurrenceRule != null) {
				WeekDayList days = recurrenceRule.getRecurrence().getByDay();
				if (days.size() > 0) {
					WeekDayNum day = days.get_Item(0);
					rule.setDayOfWeek(day.getDayOfWeek());
					// Offsets 1 to 4 are kept; -1 and 5 both become 5; any other offset becomes 0.
					if (day.getOffset() > 0 && day.getOffset() < 5) {
						rule.setPosition(day.getOffset());
					} else if (day.getOffset() != -1 && day.getOffset() != 5) {
						rule.setPosition(0);
					} else {
						rule.setPosition(5);
					}
				}

				if (recurrenceRule.getRecurrence().getByMonth().size() > 0) {
					rule.setMonth(recurrenceRule.getRecurrence().getByMonth().get_Item(0).intValue() & 0xffff);
				}
			} else {
				rule.setPosition(getWeekOfMonth(start.rOl()));
			}

			return rule;
		}

		return rule;
	}

	/**
	 * Days 1 to 7 give 1, 8 to 14 give 2, 15 to 21 give 3, 22 to 28 give 4, and later days 5; day
	 * 15 gives 3.
	 */
	private static int getWeekOfMonth(com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.i date) {
		if (date.getDay() <= 7) {
			return 1;
		}

		if (date.getDay() <= 14) {
			return 2;
		}

		if (date.getDay() <= 21) {
			return 3;
		}

		if (date.getDay() <= 28) {
			return 4;
		}

		return 5;
	}

	/**
	 * Returns a calendar-based conversion of the whole mail when any view of the compared media
	 * type loads as a calendar; null otherwise.
	 */
	private MapiMessage tryFromCalendarView(MailMessage message, MapiConversionOptions options) {
		for (Iterator iterator = message.getAlternateViews().iterator(); iterator.hasNext();) {
			AlternateView view = (AlternateView) iterator.next();
			if (!StringDecoder.decode(new byte[] {})
					.equals(view.getContentType().getMediaType())) {
				continue;
			}

			// The view part is reset before loading, so an earlier read does not leave the stream
			// position moved.
			view.resetPart();
			if (CalendarDocument.load(view.getContentStream()) != null) {
				return fromMailWithViews(message, options);
			}
		}

		return null;
	}

	/**
	 * Copies the mail's dates, class, subject, sender, address lists, headers, bodies, flags,
	 * priority, sensitivity and search key into this message. It runs after message.prepare, and
	 * its body choice depends on the message class already set.
	 */
	private void populateProperties(MailMessage message, MapiConversionOptions options) {
		message.prepare();
		options.getPreserveOriginalDates();
		int unicode = options.getFormat() == 1 ? 1 : 0;
		com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.i now = com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.i.rOg()
				.rOl();
		// The sent date is the mail date, or the i.rOg() value when i.g against i.Ila holds for
		// the mail date.
		com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.i sentDate = (com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.i.g(message.getDate(),
				com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.i.Ila) ? now : message.getDate()).rOl();
		com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.i deliveryDate = MessageUtils.getDeliveryTime(message).rOl();
		if (com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.i.g(deliveryDate,
				com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.i.Ila)) {
			sentDate.X(deliveryDate);
		}

		// With preserveOriginalDates the sent date goes through setSystemItem, which also rewrites
		// the Date header; otherwise the current value is used.
		if (options.getPreserveOriginalDates()) {
			this.setSystemItem(sentDate.rOl());
		} else {
			this.setSystemItem(now.rOl());
		}

		this.setDeliveryTime(deliveryDate.rOl());
		this.setStreamValue(805765184L, now.rOl());
		this.setStreamValue(805830720L, now.rOl());
		// Headers named by AlarmData.tag(39) and tag(40) override tag 1703966, which the
		// constructors fill with the message class, and tag 7602206.
		if (message.getHeaders().contains(AlarmData.tag(39))) {
			this.setString(1703966L, message.getHeaders().get_Item(AlarmData.tag(39)));
		}

		if (message.getHeaders().contains(AlarmData.tag(40))) {
			this.setString(7602206L, message.getHeaders().get_Item(AlarmData.tag(40)));
		}

		this.addProperty(MapiProperty.createLong(1071513603L, this.getCodePage()));
		// The subject is cut to 255 characters, so a 300-character subject keeps its first 255,
		// and each CR and LF is then replaced with T.a.
		String subject = message.getSubject().length() > 255 ? T.substring(message.getSubject(), 0, 255) : message.getSubject();
		this.setSubject(T.a(T.a(subject, "\r", T.a), "\n", T.a));
		// Sender fields are skipped when the class passes T.a or starts with either of two fixed
		// prefixes.
		if (!T.a(this.getMessageClass()) && !T.startsWith(this.getMessageClass(),
				StringDecoder.decode(new byte[] {}), (short) 5)
				&& !T.startsWith(this.getMessageClass(),
						StringDecoder.decode(new byte[] {}), (short) 5)) {
			this.setSenderFields(message, unicode, this.getEncodingForCodePage());
		}

		this.setString(235143198L, MessageUtils.formatAddressList(message.getTo(), options.getKeepOriginalEmailAddresses()));
		this.setString(235077662L, MessageUtils.formatAddressList(message.getCC(), options.getKeepOriginalEmailAddresses()));
		this.setString(235012126L, MessageUtils.formatAddressList(message.getBcc(), options.getKeepOriginalEmailAddresses()));
		this.setString(8192030L, message.getHeaders().toRawString());
		String plainBody = MessageUtils.getPlainBody(message);
		String htmlBody = MessageUtils.getHtmlBody(message);
		if (!T.i(htmlBody, StringDecoder.decode(new byte[] {}))) {
			htmlBody = T.a(htmlBody, "\n", StringDecoder.decode(new byte[] {}));
		}

		// With preserveRtfContent and a class matching either prefix, the body becomes RTF built
		// from the mail; otherwise plain and HTML bodies are chosen below.
		if (options.getPreserveRtfContent() && !T.a(this.getMessageClass()) && (T.startsWith(this.getMessageClass(),
				StringDecoder.decode(new byte[] {}), (short) 5)
				|| T.startsWith(this.getMessageClass(),
						StringDecoder.decode(new byte[] {}), (short) 5))) {
			this.setBodyStream(message, options.getUseBodyCompression());
		} else {
			// Body type 0 with plain text and no HTML stores plain text only. HTML with no plain
			// text, or body type 1 with HTML, stores the HTML bytes and sets tag 236912651 to 1.
			if (message.getBodyType() == 0 && !T.a(plainBody) && T.a(htmlBody)) {
				this.setString(268435486L, plainBody);
			} else if (T.a(plainBody) && !T.a(htmlBody) || message.getBodyType() == 1 && !T.a(htmlBody)) {
				this.setBytes(269680898L, message.getBodyEncoding().c(htmlBody));
				this.setLong(236912651L, 1L);
				// The HTML path writes mask 265849 for Unicode or 134777 (3705 plus 0x20000)
				// otherwise.
				this.setLong(873267203L, unicode == 1 ? 265849 : 134777);
				// HTML under 50000000 characters is turned into text. When both texts are longer
				// than 10 characters and their first 10 characters differ under T.e, the
				// HTML-derived text replaces the plain body.
				if (!T.a(htmlBody) && htmlBody.length() < 50000000) {
					String htmlText = EncodingConverter.htmlToText(htmlBody, message.getBodyEncoding());
					if (!T.a(plainBody) && !T.a(htmlText) && htmlText.length() > 10 && plainBody.length() > 10
							&& !T.e(T.substring(htmlText, 0, 10), T.substring(plainBody, 0, 10))) {
						plainBody = htmlText;
					}
				}
			}

			this.setBodyContent(message, plainBody, htmlBody, options.getUseBodyCompression());
		}

		// If no body is readable after all this, the plain body is written directly to tag
		// 268435486.
		if (!T.a(plainBody) && T.a(this.getBody())) {
			this.setString(268435486L, plainBody);
		}

		if (!T.a(message.getMessageId())) {
			this.setString(271908894L, message.getMessageId());
		}

		// Flags start at 0: 1 when the mail is read, 0x10 when it has attachments or linked
		// resources, and 8 when the draft header matches, which also removes both time properties.
		long flags = 0L;
		if (message.isRead()) {
			flags |= 1L;
		}

		if (message.getAttachments().size() > 0 || message.getLinkedResources().size() > 0) {
			flags |= 0x10L;
		}

		String draftHeader = StringDecoder.decode(new byte[] {});
		if (message.getHeaders().contains(draftHeader) && "".equals(message.getHeaders().get_Item(draftHeader))) {
			flags |= 8L;
			this.getProperties().remove(3735616L);
			this.getProperties().remove(235274304L);
		}

		// Any read-receipt recipient turns on the delivery report.
		if (message.getReadReceiptRecipients().size() > 0) {
			this.setDeliveryReport(true);
		}

		this.setFlags(flags);
		// High gives 2, Low gives 0, and any other priority keeps the 1 the constructor wrote.
		switch (message.getPriority()) {
		case High:
			this.setLong(1507331L, 2L);
			break;
		case Low:
			this.setLong(1507331L, 0L);
			break;
		default:
			break;
		}

		// The four named sensitivities are written as their value minus one; None is 0, and any
		// other value throws OutOfRangeArgumentException.
		switch (message.getSensitivity()) {
		case Normal:
		case Personal:
		case Private:
		case CompanyConfidential:
			this.setLong(3538947L, message.getSensitivity().getValue() - 1);
			break;
		case None:
			this.setLong(3538947L, 0L);
			break;
		default:
			throw new OutOfRangeArgumentException();
		}

		if (message.getHeaders()
				.contains(StringDecoder.decode(new byte[] {}))) {
			this.setLong(2293771L, 1L);
		}

		// The search key is two 8-byte little-endian values: the unsigned CRC-32 of the shortened
		// subject (0 when it passes T.a) and the beX value of the mail date.
		this.setBytes(806027522L, ByteUtils.concat(LittleEndianConverter.getLongBytes(!T.a(subject) ? Crc32.create(0L, 0L).compute(subject) & 0xffffffffL : 0L), LittleEndianConverter.getLongBytes(message.getDate().beX())));
		this.setString(6553630L, T.a);
	}

	/**
	 * Sender falls back to From. The sent-representing fields take the sender only when From is
	 * null; otherwise From fills them below.
	 */
	private void setSenderFields(MailMessage message, int unicode, l encoding) {
		MailAddress sender = message.getSender();
		if (sender == null && message.getFrom() != null) {
			sender = message.getFrom();
		}

		if (sender != null) {
			String address = sender.getAddress();
			String displayName = sender.getDisplayName().length() > 0 ? sender.getDisplayName() : sender.getAddress();
			this.setAddressFieldsFor(address, displayName, 203358238L, unicode, encoding);
			if (message.getFrom() == null) {
				this.setAddressFieldsFor(address, displayName, 6619166L, unicode, encoding);
			}
		} else {
			this.getProperties().remove(203292702L + unicode);
			this.getProperties().remove(203358238L + unicode);
			this.getProperties().remove(203227394L);
			this.getProperties().remove(202965250L);
			this.getProperties().remove(203030558L + unicode);
		}

		if (message.getFrom() != null) {
			MailAddress from = message.getFrom();
			String address = from.getAddress();
			String searchKeyText = T.a("", new Object[] { T.toUpperInvariant(address) });
			this.setBytes(3866882L, l.nEi().c(searchKeyText));
			long addressTag = 6619166L + unicode;
			// A From address that is not valid removes the sent-representing address tag rather
			// than writing it; the search key is still written.
			if (MessageUtils.isValidAddress(address)) {
				this.setBytes(addressTag, encoding.c(address));
			} else {
				this.getProperties().remove(addressTag);
			}

			this.setSentRepresentingName(from.getDisplayName());
		}
	}

	/**
	 * Only the sender and sent-representing base tags are accepted; any other tag throws j. The
	 * address is written only when valid, the entry ID only for the sender, and the name through
	 * the matching name property.
	 */
	private void setAddressFieldsFor(String address, String displayName, long tag, int unicode, l encoding) {
		long addressTag = tag + unicode;
		long searchKeyTag;
		long entryIdTag;
		if (tag == 203358238L) {
			searchKeyTag = 203227394L;
			entryIdTag = 202965250L;
		} else {
			if (tag != 6619166L) {
				throw new j(StringDecoder.decode(new byte[] {}));
			}

			searchKeyTag = 3866882L;
			entryIdTag = 4260098L;
		}

		String searchKeyText = T.a("", new Object[] { T.toUpperInvariant(address) });
		byte[] searchKey = l.nEi().c(searchKeyText);
		byte[] entryId = MessageUtils.createEntryId(address, null, StringDecoder.decode(new byte[] {}));
		this.setBytes(searchKeyTag, searchKey);
		if (!T.a(address) && MessageUtils.isValidAddress(address)) {
			this.setBytes(addressTag, encoding.c(address));
		} else {
			this.getProperties().remove(addressTag);
		}

		if (tag == 203358238L) {
			this.setBytes(entryIdTag, entryId);
			this.setBytes(203030558L + unicode, encoding.c(displayName));
		} else {
			this.setSentRepresentingName(displayName);
		}
	}

	/**
	 * Does nothing for an empty body; otherwise RTF is built from the mail, compressed, and stored
	 * as a CachedStream that applies the compress flag.
	 */
	private void setBodyStream(MailMessage message, boolean compress) {
		if (message.getBody().length() == 0) {
			return;
		}

		byte[] rtf = MessageUtils.compressRtf(MessageUtils.buildRtf(message));
		this.getProperties().put(269025538L, new CachedStream(rtf, compress));
	}

	/**
	 * Uses RTF from the mail when present. Otherwise RTF is built from HTML, with each linked
	 * resource's reference rewritten, or from the plain text. Any RuntimeException while building
	 * leaves the RTF property unchanged.
	 */
	private void setBodyContent(MailMessage message, String plainBody, String htmlBody, boolean compress) {
		byte[] rtf = MessageUtils.getRtfBytes(message);
		try {
			if (rtf == null) {
				String rtfText;
				if (!T.a(htmlBody)) {
					for (Iterator iterator = message.getLinkedResources().iterator(); iterator.hasNext();) {
						LinkedResource resource = (LinkedResource) iterator.next();
						// Only resources whose URI is set and for which s() is false have their
						// t() text rewritten in the HTML.
						if (resource.getContentUri() != null && !resource.getContentUri().s()) {
							String link = resource.getContentUri().t();
							htmlBody = T.a(htmlBody,
									T.a(StringDecoder.decode(new byte[] {}), new Object[] { link }),
									T.a(StringDecoder.decode(new byte[] {}),
											new Object[] { link }));
						}
					}

					rtfText = EncodingConverter.wrapHtmlInRtf(htmlBody);
				} else {
					rtfText = MessageUtils.buildRtfFromText(htmlBody, plainBody);
				}

				rtf = MessageUtils.compressRtf(rtfText);
			}

			CachedStream rtfProperty = new CachedStream(rtf, compress);
			this.getProperties().put(rtfProperty.getTag(), rtfProperty);
		} catch (RuntimeException ex) {
		}
	}

	/**
	 * Returns the entry ID of the first recipient whose address matches the trimmed argument; null
	 * when none does.
	 */
	private byte[] getRecipientEntryId(String address) {
		for (MapiRecipient recipient : this.getRecipients()) {
			if (T.e(recipient.getEmailAddress(), T.trim(address))) {
				return recipient.properties.getByTag(268370178L).getData();
			}
		}

		return null;
	}

	/**
	 * Writes an embedded message into a child storage: its properties, recipients and attachments,
	 * recursing for nested embedded messages, and last the stream from extractStreamData. The
	 * message is read back from the object property with this message's lock object.
	 */
	private void writeEmbeddedMessage(CompoundStorage storage, MapiObjectProperty property) {
		storage.addStorage(StringDecoder.decode(new byte[] {}), new CompoundStorage());
		MapiMessage message = fromObjectProperty(property, this.lockObject);
		ArgumentGuard.requireNonNull(message, StringDecoder.decode(new byte[] {}));
		for (MapiProperty child : (com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.b<MapiProperty>) message.getTopLevelProperties()
				.getValues()) {
			this.writeProperty((CompoundStorage) storage.getChild(StringDecoder.decode(new byte[] {})), child);
		}

		for (int index = 0; index < message.recipients.size(); index++) {
			((CompoundStorage) storage.getChild(StringDecoder.decode(new byte[] {})))
					.addItem(T.a(StringDecoder.decode(new byte[] {}), new Object[] { Integer.valueOf(index) }),
							message.recipients.get_Item(index).getContent());
		}

		for (int index = 0; index < message.attachments.size(); index++) {
			((CompoundStorage) storage.getChild(StringDecoder.decode(new byte[] {})))
					.addItem(T.a(StringDecoder.decode(new byte[] {}), new Object[] { Integer.valueOf(index) }),
							message.attachments.get_Item(index).getContent());
			// Object data on a nested attachment replaces one item of its storage, just as
			// writeMsg does at the top level.
			if (message.attachments.get_Item(index).getObjectData() != null) {
				if (message.attachments.get_Item(index).getObjectData().isOutlookMessage()) {
					((CompoundStorage) ((CompoundStorage) storage.getChild(StringDecoder.decode(new byte[] {})))
							.getChild(T.a(StringDecoder.decode(new byte[] {}),
									new Object[] { Integer.valueOf(index) })))
							.removeItemByKey(StringDecoder.decode(new byte[] {}));
					this.writeEmbeddedMessage(b.a(((CompoundStorage) storage.getChild(StringDecoder.decode(new byte[] {})))
							.getChild(T.a(StringDecoder.decode(new byte[] {}),
									new Object[] { Integer.valueOf(index) })), CompoundStorage.class), message.attachments.get_Item(index).getObjectData());
				} else {
					((CompoundStorage) ((CompoundStorage) storage.getChild(StringDecoder.decode(new byte[] {})))
							.getChild(T.a(StringDecoder.decode(new byte[] {}),
									new Object[] { Integer.valueOf(index) })))
							.removeItemByKey(StringDecoder.decode(new byte[] {}));
					this.writeNestedObject(b.a(((CompoundStorage) storage.getChild(StringDecoder.decode(new byte[] {})))
							.getChild(T.a(StringDecoder.decode(new byte[] {}),
									new Object[] { Integer.valueOf(index) })), CompoundStorage.class), message.attachments.get_Item(index).getObjectData());
				}
			}
		}

		d stream = property.extractStreamData(message);
		((CompoundStorage) storage.getChild(StringDecoder.decode(new byte[] {})))
				.addStream(StringDecoder.decode(new byte[] {}), stream);
	}

	/**
	 * Reverses setReplyTo. The count sits at byte 0 and the entries start at byte 8, after the
	 * total-length field; entries are decoded by their flags and joined.
	 */
	private static String decodeStringList(byte[] data) {
		if (data != null && data.length != 0) {
			int count = LittleEndianConverter.toInt(data, 0);
			int offset = 8;
			TextStringBuilder builder = new TextStringBuilder();
			for (int index = 0; index < count; index++) {
				int entryLength = LittleEndianConverter.toInt(data, offset);
				int entryStart = offset;
				// skip padding until a plausible entry length is found
				for (; entryLength <= 0 || entryLength > 1000; entryLength = LittleEndianConverter.toInt(data, offset)) {
					offset++;
					if (offset - entryStart > 3) {
						break;
					}
				}

				offset += 4;
				offset += 4;
				// The flags sit eight bytes into the entry, after the length and one more int.
				// Flags 1 and every value other than 0 choose the Unicode decoder.
				int entryFlags = EntryIdParser.readFlags(data, offset);
				offset += 16;
				String entry;
				switch (entryFlags) {
				case 0:
					entry = decodeAnsiEntry(data, offset, entryLength);
					break;
				case 1:
					entry = decodeUnicodeEntry(data, offset, entryLength);
					break;
				default:
					entry = decodeUnicodeEntry(data, offset, entryLength);
					break;
				}

				// Moves the cursor 4 + entryLength bytes from where the entry's length was read.
				offset += entryLength - 20;
				builder.appendText(entry);
				if (!T.a(entry) && index != count - 1) {
					builder.appendText("");
				}
			}

			return builder.toString();
		}

		return T.a;
	}

	/**
	 * Decodes length - 24 bytes from four bytes past offset and splits on NUL. Equal first and
	 * third parts give one value, different ones a formatted pair; a failure, such as fewer than
	 * three parts, gives T.a.
	 */
	private static String decodeUnicodeEntry(byte[] data, int offset, int length) {
		int headerSize = 24;
		offset += 4;
		try {
			String[] parts = T.split(l.rtO().decode(data, offset, length - 24), new char[] { '\0' }, (short) 1);
			return T.e(parts[0], parts[2]) ? parts[0]
					: T.a(StringDecoder.decode(new byte[] {}), new Object[] { parts[0], parts[2] });
		} catch (RuntimeException ex) {
			return T.a;
		}
	}

	/**
	 * Decodes length - 29 bytes with l.nEi(), starting eight bytes past offset.
	 */
	private static String decodeAnsiEntry(byte[] data, int offset, int length) {
		int headerSize = 28;
		offset += 4;
		offset += 4;
		return l.nEi().decode(data, offset, length - 28 - 1);
	}

	/**
	 * The storage class comes from the document format's GUID, or from a fixed value for the
	 * default format. Only child properties with a name that does not pass T.a become streams.
	 */
	private void writeNestedObject(CompoundStorage storage, MapiObjectProperty property) {
		storage.addStorage(StringDecoder.decode(new byte[] {}),
				property.getDocumentFormat() == OleDocumentFormat.defaultFormat
						? new CompoundStorage(new w(StringDecoder.decode(new byte[] {})))
						: new CompoundStorage(property.getDocumentFormat().getGuid().toByteArray()));
		for (MapiProperty child : (com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.b<MapiProperty>) property.getProperties()
				.getValues()) {
			if (!T.a(child.getName())) {
				((CompoundStorage) storage.getChild(StringDecoder.decode(new byte[] {}))).addStream(child.getName(), new d(child.getData()));
			}
		}
	}

	final void raiseProgress(ProgressEventHandlerInfo info) {
		// The handler is read once into a local, so a concurrent clear cannot null it between the
		// check and the call.
		ConversionProgressEventHandler handler = this.progressHandler;
		if (handler != null) {
			handler.onProgress(info);
		}
	}

	/**
	 * Estimates the written size: the property total, plus each attachment's stored size property
	 * when present or its getSize otherwise, plus each recipient's size.
	 */
	final int calculateSize() {
		int size = 0 + this.getProperties().getTotalSize();
		for (MapiAttachment attachment : this.getAttachments()) {
			int[] sizeRef = { 0 };
			boolean hasSize = attachment.tryGetInt(236978179L, sizeRef);
			int attachmentSize = sizeRef[0];
			if (hasSize) {
				size += attachmentSize;
				continue;
			}

			size += attachment.getSize();
		}

		Iterator iterator = this.getRecipients().iterator();
		while (iterator.hasNext()) {
			size += ((MapiRecipient) iterator.next()).getSize();
		}

		return size;
	}

	private void prepareStream(com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e stream) {
		d memoryStream = b.a(stream, d.class);
		if (memoryStream != null) {
			// For a d stream the capacity grows by twice the estimate, to limit reallocation while
			// the compound file is saved; other streams are not touched.
			memoryStream.setCapacity(memoryStream.getCapacity() + this.calculateSize() * 2);
		}
	}

	/** The HTML body: PR_HTML decoded with the message encoding, else the HTML body string; null when there is none. */
	final String getHtmlBodySource() {
		byte[] html = this.getBinary(269680898L);
		if (html != null) {
			return this.getEncoding().a(html);
		}

		return this.getStringProperty(this.isUnicode() ? 269680671L : 269680670L);
	}

	/** Called after the reader built the message: the recipient display lists follow the recipient table. */
	final void onLoaded() {
		if (this.recipients == null || this.recipients.size() == 0) {
			return;
		}

		for (int type = 1; type <= 3; type++) {
			// A type is skipped when its list exists under either the ANSI or the Unicode tag:
			// 235143198 or 235143199 for type 1.
			if (!this.getProperties().containsKey(type == 1 ? 235143198L : type == 2 ? 235077662L : 235012126L)
					&& !this.getProperties().containsKey(type == 1 ? 235143199L : type == 2 ? 235077663L : 235012127L)) {
				this.buildRecipientList(type);
			}
		}
	}

	/** Completes a converted message: the display lists of the recipients and the flags the MSG writer needs. */
	final void finalizeProperties() {
		// Unlike onLoaded, all three lists are rebuilt whether or not they exist; flags are set to
		// 0 only when missing.
		for (int type = 1; type <= 3; type++) {
			this.buildRecipientList(type);
		}

		if (!this.getProperties().containsKey(235339779L)) {
			this.setMessageFlags(0L);
		}
	}

	/** The properties written at the top of the message's property stream. */
	final MapiPropertyCollection getTopLevelProperties() {
		// Returns the live collection, so changes through it change the message.
		return this.getProperties();
	}

	// named properties whose property set is given as its 16 bytes
	final void setNamedProperty(int type, byte[] data, long lid, byte[] propertySet) {
		this.addNamedProperty(type, data, lid, new w(propertySet));
	}

	final void setNamedBoolean(boolean value, long lid, byte[] propertySet) {
		this.setBooleanProperty(value, lid, new w(propertySet));
	}

	final void setNamedLong(long value, long lid, byte[] propertySet) {
		this.setLongProperty(value, lid, new w(propertySet));
	}

	/**
	 * The int lid and value are widened and written through the same call as setNamedLong.
	 */
	final void setNamedInt(int value, int lid, byte[] propertySet) {
		this.setLongProperty(value, lid, new w(propertySet));
	}

	final void setNamedBinary(byte[] value, long lid, byte[] propertySet) {
		this.setBinaryProperty(value, lid, new w(propertySet));
	}

	final void setNamedString(String value, int valueType, long lid, byte[] propertySet) {
		this.setStringPropertyById(value, valueType, lid, new w(propertySet));
	}

	final void setNamedUnicodeString(String value, int lid, byte[] propertySet) {
		this.setStringPropertyById(value, 1, lid, new w(propertySet));
	}

	final void setNamedPropertyByName(int type, byte[] data, String name, byte[] propertySet) {
		this.addNamedPropertyByName(type, data, name, new w(propertySet));
	}

	final void setNamedPropertyByNameWithGuid(int type, byte[] data, String name, w propertySet) {
		this.addNamedPropertyByName(type, data, name, propertySet);
	}

	/** Adds a named property to an embedded message through the mapping of this (top-level) message. */
	private void copyNamedPropertyById(MapiMessage target, int type, byte[] data, Long lid, byte[] propertySet) {
		// The target's named-property storage is replaced with this message's, so both then share
		// one mapping and the named property is registered in it.
		this.initNamedPropertyStorage();
		target.namedPropertyStorage = this.namedPropertyStorage;
		target.setNamedProperty(type, data, lid.longValue(), propertySet);
	}

	private void copyNamedPropertyByName(MapiMessage target, int type, byte[] data, String name, byte[] propertySet) {
		this.initNamedPropertyStorage();
		target.namedPropertyStorage = this.namedPropertyStorage;
		target.setNamedPropertyByName(type, data, name, propertySet);
	}

	/// Writes the message as MSG (the same as saveAsMsg).
	final void writeAsMsg(com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e stream) {
		// writeAsMsg and writeToStream both call saveAsMsg and add nothing.
		this.saveAsMsg(stream);
	}

	final void writeToStream(com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e stream) {
		this.saveAsMsg(stream);
	}


	/// The address type of an address: EX for an X.500 distinguished name, SMTP for one with '@', else the other type.
	static String detectAddressType(String address) {
		// Only the first three characters are compared, ignoring case: "/O=Org/cn=x" gives
		// x400AddressType. Otherwise an '@' after position 0 gives smtpAddressType ("a@b"); "@b"
		// and null give otherAddressType.
		if (address != null && address.regionMatches(true, 0, "/o=", 0, 3)) {
			return x400AddressType;
		}

		return address != null && address.indexOf('@') > 0 ? smtpAddressType : otherAddressType;
	}
}
