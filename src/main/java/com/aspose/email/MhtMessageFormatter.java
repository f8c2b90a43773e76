/*
 * Rebuilds a mail message's body as an HTML page and writes it back onto the same message. The
 * constructor reads each setting from an MhtSaveOptions once. Every template getter looks up its
 * key in the options' format map and, when the entry is null, formats the default pattern with the
 * key. formatMessage hands off to convertMessage, which reads option bits, scans the alternate
 * views, and takes one of three paths: a calendar page (writeCalendarBody with
 * buildCalendarHeaders), an entity page (EntityHtmlFormatter), or a header block from buildHeaders
 * placed ahead of the plain or HTML body.
 */
package com.aspose.email;

import com.belvovio.search.internal.bundled.vendor.product.internal.core.api.platform.lang.common.StringHelper;
import com.belvovio.search.internal.bundled.vendor.product.internal.core.api.platform.lang.common.TimeZoneHelper;
import com.belvovio.search.internal.bundled.vendor.product.internal.core.api.platform.lang.globalization.Culture;
import com.belvovio.search.internal.bundled.vendor.product.internal.core.api.platform.lang.helpers.ObjectHelper;
import com.belvovio.search.internal.bundled.vendor.product.internal.core.api.platform.lang.helpers.StringSwitchMap;
import com.belvovio.search.internal.bundled.vendor.product.internal.core.api.platform.lang.text.TextBuilder;
import com.belvovio.search.internal.bundled.vendor.product.internal.core.api.platform.lang.text.TextEncoding;
import com.belvovio.search.internal.shaded.common.port.internal.core.api.engine.system.DateTime;
import com.belvovio.search.internal.bundled.vendor.product.internal.core.api.platform.system.DateTimeWithOffset;
import com.belvovio.search.internal.bundled.vendor.product.internal.core.api.platform.system.collections.specialized.StringMap;

import java.util.TimeZone;

/**
 * No code in this class writes a field after construction, so an instance applies the same
 * templates and settings to every message it converts.
 */
@Deprecated
public class MhtMessageFormatter implements IMessageFormatter {

	/**
	 * Every getter reads this with get_Item and treats a null result as "not configured"; an empty
	 * entry is returned as it stands and is not replaced.
	 */
	private final com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.specialized.b templates;
	private boolean preserveHeaders;
	private String charset;
	/**
	 * Both constructors overwrite this initial true value, because the no-argument constructor
	 * delegates to the one that reads the options.
	 */
	private boolean useLocalTime = true;
	/**
	 * Read from getMaxLength and used only when building an EntityHtmlFormatter for the entity
	 * path.
	 */
	private final int encodingLimit;
	/**
	 * A pattern that is formatted with a template key as argument {0} to produce that key's
	 * fallback template.
	 */
	private final String defaultTemplates;
	/**
	 * Used as it stands, not built from the pattern, and only by getAddressFormat.
	 */
	private final String fallbackTemplate;
	/**
	 * Holds four decoded strings; in buildCalendarHeaders, indexOf on a lower-cased status value
	 * gives the case 0 to 3, and any other result leaves the status text empty.
	 */
	private static final StringSwitchMap transferEncodingMap = new StringSwitchMap(
			StringDecoder.decode(new byte[] {}), StringDecoder.decode(new byte[] {}),
			StringDecoder.decode(new byte[] {}),
			StringDecoder.decode(new byte[] {}));

	/**
	 * Takes its defaults from a new MhtSaveOptions, so it behaves exactly like the options
	 * constructor given untouched options.
	 */
	public MhtMessageFormatter() {
		this(new MhtSaveOptions());
	}

	/**
	 * Each setting is read once here; the methods below use only these fields.
	 */
	MhtMessageFormatter(MhtSaveOptions opt) {
		this.templates = opt.getFormatMap();
		this.preserveHeaders = opt.isPreserveHeaders();
		this.charset = opt.getCharsetName();
		this.useLocalTime = opt.isUseLocalTime();
		this.encodingLimit = opt.getMaxLength();
		this.defaultTemplates = MhtSaveOptions.DEFAULT_TEMPLATE_PATTERN;
		this.fallbackTemplate = MhtSaveOptions.FALLBACK_TEMPLATE;
	}

	/**
	 * If the map has no entry for NAME_KEY, the default pattern is formatted with NAME_KEY as {0};
	 * the getters below follow the same lookup-then-fallback rule.
	 */
	public String getNameTemplate() {
		String template = templates.get_Item(MhtTemplateName.NAME_KEY);
		if (template == null) {
			template = StringHelper.format(defaultTemplates, new Object[] { MhtTemplateName.NAME_KEY });
		}
		return template;
	}

	public String getStartTemplate() {
		String template = templates.get_Item(MhtTemplateName.START_KEY);
		if (template == null) {
			template = StringHelper.format(defaultTemplates, new Object[] { MhtTemplateName.START_KEY });
		}
		return template;
	}

	public String getEndTemplate() {
		String template = templates.get_Item(MhtTemplateName.END_KEY);
		if (template == null) {
			template = StringHelper.format(defaultTemplates, new Object[] { MhtTemplateName.END_KEY });
		}
		return template;
	}

	public String getStatusTemplate() {
		String template = templates.get_Item(MhtTemplateName.STATUS_KEY);
		if (template == null) {
			template = StringHelper.format(defaultTemplates, new Object[] { MhtTemplateName.STATUS_KEY });
		}
		return template;
	}

	public String getIntervalTemplate() {
		String template = templates.get_Item(MhtTemplateName.INTERVAL_KEY);
		if (template == null) {
			template = StringHelper.format(defaultTemplates, new Object[] { MhtTemplateName.INTERVAL_KEY });
		}
		return template;
	}

	public String getRecurrenceTemplate() {
		String template = templates.get_Item(MhtTemplateName.RECURRENCE_KEY);
		if (template == null) {
			template = StringHelper.format(defaultTemplates, new Object[] { MhtTemplateName.RECURRENCE_KEY });
		}
		return template;
	}

	public String getOrganizerTemplate() {
		String template = templates.get_Item(MhtTemplateName.ORGANIZER_KEY);
		if (template == null) {
			template = StringHelper.format(defaultTemplates, new Object[] { MhtTemplateName.ORGANIZER_KEY });
		}
		return template;
	}

	public String getAttendeesTemplate() {
		String template = templates.get_Item(MhtTemplateName.ATTENDEES_KEY);
		if (template == null) {
			template = StringHelper.format(defaultTemplates, new Object[] { MhtTemplateName.ATTENDEES_KEY });
		}
		return template;
	}

	public boolean isUseLocalTime() {
		return useLocalTime;
	}

	/**
	 * There is no fallback, so this can return null; buildHeaders treats null or empty as "use the
	 * raw Date header or the DateTime text".
	 */
	public String getDateTimeFormat() {
		return templates.get_Item(MhtTemplateName.DATE_TIME_FORMAT_KEY);
	}

	/**
	 * Unlike the other getters, a missing entry falls back to the fixed fallbackTemplate, not to
	 * the formatted pattern.
	 */
	public String getAddressFormat() {
		String format = templates.get_Item(MhtTemplateName.ADDRESS_KEY);
		if (format == null) {
			format = fallbackTemplate;
		}
		return format;
	}

	public String getAddressPairFormat() {
		String format = templates.get_Item(MhtTemplateName.ADDRESS_PAIR_KEY);
		if (format == null) {
			format = StringHelper.format(defaultTemplates, new Object[] { MhtTemplateName.ADDRESS_PAIR_KEY });
		}
		return format;
	}

	public String getDateFormat() {
		String format = templates.get_Item(MhtTemplateName.DATE_KEY);
		if (format == null) {
			format = StringHelper.format(defaultTemplates, new Object[] { MhtTemplateName.DATE_KEY });
		}
		return format;
	}

	public String getToTemplate() {
		String template = templates.get_Item("");
		if (template == null) {
			template = StringHelper.format(defaultTemplates, new Object[] { "" });
		}
		return template;
	}

	public String getCcTemplate() {
		String template = templates.get_Item("");
		if (template == null) {
			template = StringHelper.format(defaultTemplates, new Object[] { "" });
		}
		return template;
	}

	public String getSubjectTemplate() {
		String template = templates.get_Item(MhtTemplateName.SUBJECT);
		if (template == null) {
			template = StringHelper.format(defaultTemplates, new Object[] { MhtTemplateName.SUBJECT });
		}
		return template;
	}

	public String getHeadersTemplate() {
		String template = templates.get_Item(MhtTemplateName.HEADERS_KEY);
		if (template == null) {
			template = StringHelper.format(defaultTemplates, new Object[] { MhtTemplateName.HEADERS_KEY });
		}
		return template;
	}

	public String getReplyToTemplate() {
		String template = templates.get_Item(MhtTemplateName.REPLY_TO_KEY);
		if (template == null) {
			template = StringHelper.format(defaultTemplates, new Object[] { MhtTemplateName.REPLY_TO_KEY });
		}
		return template;
	}

	public String getCharset() {
		return charset;
	}

	public String getDateHeaderName() {
		String headerName = templates.get_Item(MhtTemplateName.DATE_HEADER_KEY);
		if (headerName == null) {
			headerName = StringHelper.format(defaultTemplates, new Object[] { MhtTemplateName.DATE_HEADER_KEY });
		}
		return headerName;
	}

	/**
	 * The message returned by convertMessage is discarded, because every change is made on the
	 * message that was passed in.
	 */
	public void formatMessage(MailMessage message, int formatterOptions) {
		convertMessage(message, formatterOptions);
	}

	/** The page template with the body put in its first place holder ({0}); the body alone when there is no template. */
	static String applyTemplate(String body, String template) {
		return StringHelper.isNullOrEmpty(template) ? body : StringHelper.format(template, new Object[] { body });
	}

	/**
	 * Uses the display name when there is one and the full toString form otherwise, then
	 * HTML-encodes the result; a null address gives an empty string.
	 */
	static String formatAddress(MailAddress address) {
		if (address == null) {
			return StringHelper.EMPTY;
		} else {
			String addressText = StringHelper.EMPTY;
			if (!StringHelper.isNullOrEmpty(address.getDisplayName())) {
				addressText = StringHelper.concat(addressText, address.getDisplayName());
			} else {
				addressText = StringHelper.concat(addressText, address.toString());
			}
			addressText = HtmlEncoder.encode(addressText);
			return addressText;
		}
	}

	/**
	 * Never looks at the display name on its own; the flag only picks toEncodedString over
	 * toString, and the result is HTML-encoded.
	 */
	static String formatAddressEncoded(MailAddress address, boolean useEncodedWord) {
		if (address == null) {
			return StringHelper.EMPTY;
		} else {
			String addressText = StringHelper.EMPTY;

			if (!useEncodedWord) {
				addressText = StringHelper.concat(addressText, address.toString());
			} else {
				addressText = StringHelper.concat(addressText, address.toEncodedString());
			}
			addressText = HtmlEncoder.encode(addressText);
			return addressText;
		}
	}

	/**
	 * Appends each address through a decoded format, removes the last character the loop wrote,
	 * and HTML-encodes the joined text; a null or empty collection gives an empty string.
	 */
	static String formatAddressList(MailAddressCollection addressList) {
		if (addressList != null && addressList.size() != 0) {
			TextBuilder sw = new TextBuilder(50);
			for (Object address : addressList) {
				sw.appendFormat(StringDecoder.decode(new byte[] {}), address);
			}
			if (sw.length() > 0) {
				sw.remove(sw.length() - 1, 1);
			}
			return HtmlEncoder.encode(sw.toString());
		}
		return StringHelper.EMPTY;
	}

	/**
	 * Every item is cast to MailAddress, so an item of another type throws ClassCastException;
	 * each address contributes its display name when it has one and its toString form otherwise.
	 */
	static String formatAddressListNames(MailAddressCollection addressList) {
		if (addressList != null && addressList.size() != 0) {
			TextBuilder sw = new TextBuilder(50);

			for (Object item : addressList) {
				MailAddress address = (MailAddress) item;
				sw.appendFormat(StringDecoder.decode(new byte[] {}),
						!StringHelper.isNullOrEmpty(address.getDisplayName()) ? address.getDisplayName() : address.toString());
			}
			if (sw.length() > 0) {
				sw.remove(sw.length() - 1, 1);
			}
			return HtmlEncoder.encode(sw.toString());
		}
		return StringHelper.EMPTY;
	}

	/**
	 * Each flag is one bit of formatterOptions; for example 0x204 sets dropEmailAddresses (0x4)
	 * and encodeCalendar (0x200) and leaves every other flag false.
	 */
	MailMessage convertMessage(MailMessage message, int formatterOptions) {
		boolean dropEmailAddresses = (formatterOptions & 0x4) == 0x4;
		boolean dropMailTo = (formatterOptions & 0x20) == 0x20;
		boolean dropOriginator = (formatterOptions & 0x40) == 0x40;
		boolean dropSender = (formatterOptions & 0x80) == 0x80;
		boolean dropTo = (formatterOptions & 0x100) == 0x100;
		boolean dropReplyTo = (formatterOptions & 0x10) == 0x10;
		boolean encodeCalendar = (formatterOptions & 0x200) == 0x200;
		boolean encodeMimeEntities = (formatterOptions & 0x800) == 0x800;
		boolean skipTransferHeader = (formatterOptions & 0x400) == 0x400;
		boolean encodeDisplayNames = (formatterOptions & 0x1000) == 0x1000;
		// Clearing happens before buildHeaders runs, so with preserveHeaders false the
		// extra-headers section is never written.
		if (this.preserveHeaders == false) {
			message.getExtraHeaders().clear();
		}
		CalendarDocument calendar = null;
		MapiItemList entities = null;
		// All views are scanned without stopping early, so when several views match, the last
		// calendar and the last entity view found are the ones used.
		for (AlternateView av : (Iterable<AlternateView>) message.getAlternateViews()) {
			if (StringDecoder.decode(new byte[] {}).equals(av.getContentType().getMediaType())) {
				// Rewinds the stream so loading reads from the start; the seek is skipped when the
				// stream is already at position 0.
				if (av.getContentStream().getPosition() != 0) {
					av.getContentStream().seek(0L, com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e.SEEK_BEGIN);
				}
				calendar = CalendarDocument.load(av.getContentStream());
			}
			if (StringDecoder.decode(new byte[] {}).equals(av.getContentType().getMediaType())) {
				if (av.getContentStream().getPosition() != 0) {
					av.getContentStream().seek(0L, com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e.SEEK_BEGIN);
				}
				entities = EntityReader.read(av.getContentStream());
			}
		}
		// A calendar is used only when the encodeCalendar bit is set; without it, the entity path
		// or the header path runs even if a calendar was loaded.
		if (calendar != null && encodeCalendar) {
			writeCalendarBody(calendar, message);
		} else if (entities != null && entities.size() > 0 && encodeMimeEntities) {
			EntityHtmlFormatter conv = new EntityHtmlFormatter(templates, defaultTemplates, encodingLimit);
			String entitiesHtml = conv.format(entities);
			// The decoded page format receives the charset as {0} and the entity HTML as {1}.
			message.setBodyText(StringHelper.format(StringDecoder.decode(new byte[] {}), new Object[] { getCharset(), entitiesHtml }));
		} else {
			TextBuilder sw = buildHeaders(message, dropEmailAddresses, dropOriginator,
					dropReplyTo, dropMailTo, dropSender, dropTo, encodeDisplayNames);

			// The separator is added only when at least one header section was written.
			if (sw.length() > 0) {
				sw.append(StringDecoder.decode(new byte[] {}));
			}
			TextEncoding enc;
			// A body with no encoding gives null; an encoding whose name equals the legacy default
			// is replaced by the preferred default.
			if (message.getBodyEncoding() == null) {
				enc = null;
			} else {
				if (StringHelper.equalsOrdinal(new TextEncoding(message.getBodyEncoding()).getName(), TextEncoding.getLegacyDefault().getName())) {
					enc = TextEncoding.getPreferredDefault();
				} else {
					enc = new TextEncoding(message.getBodyEncoding());
				}
			}
			String transferEncoding = StringHelper.EMPTY;
			// The prefix is the text of the encoding's preamble; it stays empty when the skip bit
			// is set, when there is no encoding, or when getString throws.
			if (!skipTransferHeader && enc != null) {
				try {
					transferEncoding = enc.getString(enc.getPreamble());
				} catch (Exception ex) {
					// the prefix stays empty
				}
			}

			// Plain path: the text body becomes HTML after the header block, and the page format
			// gets the charset, the combined text and the preamble text as {0}, {1} and {2}.
			if (StringHelper.isNullOrEmpty(message.htmlBody)) {
				if (message.body != null) {
					if (enc != null) {
						sw.append(TextToHtmlConverter.convertWithEncoding(message.body, enc));
					} else {
						sw.append(TextToHtmlConverter.convert(message.body));
					}
				}
				message.setBodyText(StringHelper.format(StringDecoder.decode(new byte[] {}),
						new Object[] { getCharset(), sw.toString(), transferEncoding }));
			} else {
				// HTML path: the decoded marker is searched for without regard to case; only a
				// match after position 0 moves the text before it into title, so a result of 0 or
				// -1 leaves the body whole.
				int num = StringHelper.indexOf(message.getBodyText(), StringDecoder.decode(new byte[] {}), ComparisonModes.ignoreCase());
				String title = null;
				if (num > 0) {
					title = StringHelper.substring(message.getBodyText(), 0, num);
					message.setBodyText(StringHelper.remove(message.getBodyText(), 0, num));
				}
				// The builder holds the body; the title is processed into it first, then the
				// formatted header block.
				HtmlBodyBuilder bodyBuilder = new HtmlBodyBuilder();
				bodyBuilder.setHtml(message.getBodyText());
				if (!StringHelper.isNullOrEmpty(title)) {
					bodyBuilder.setHtml(bodyBuilder.process(title));
				}
				// encodeContent adds the charset to the processed HTML, and then the preamble text
				// is inserted at position 0 ahead of everything.
				message.setBodyText(StringHelper.insert(encodeContent(bodyBuilder.process(StringHelper.format(StringDecoder.decode(new byte[] {}),
						new Object[] { sw.toString() }))), 0, transferEncoding));
			}
		}
		return message;
	}

	TextBuilder buildHeaders(MailMessage message,
			boolean dropEmailAddresses,
			boolean dropOriginator,
			boolean dropReplyTo,
			boolean dropMailTo,
			boolean dropSender,
			boolean dropTo,
			boolean encodeDisplayNames)
	{
		// Sections are appended in a fixed order: sender block, date, To, CC, ReplyTo list,
		// subject, extra headers, then one named header. The local replyTo holds getSender.
		TextBuilder sw = new TextBuilder(1024);
		MailAddress fromAddr = message.getFrom();
		MailAddress replyTo = message.getSender();

		// When From is null or prints as empty, the sender is used instead; when both are missing,
		// the address format gets an empty argument, and only if dropReplyTo is false.
		if (fromAddr == null || StringHelper.isNullOrEmpty(fromAddr.toString())) {
			if (replyTo == null || StringHelper.isNullOrEmpty(replyTo.toString())) {
				if (!dropReplyTo) {
					sw.append(StringHelper.format(getAddressFormat(), new Object[] { StringHelper.EMPTY }));
				}
			} else {
				// The encoded form is chosen when either drop flag is set, or when the address
				// needs encoding and encodeDisplayNames is set; otherwise the display-name form is
				// used.
				String from = (dropEmailAddresses || dropOriginator || (replyTo.needsEncoding() && encodeDisplayNames))
						? formatAddressEncoded(replyTo, encodeDisplayNames)
						: formatAddress(replyTo);
				if (!dropReplyTo) {
					sw.append(StringHelper.format(getAddressFormat(), new Object[] { from }));
				}
				// The address-pair section is written even when dropReplyTo suppresses the address
				// section.
				sw.append(StringHelper.format(getAddressPairFormat(), new Object[] { from }));
			}
		} else {
			String from = (dropEmailAddresses || dropOriginator || (fromAddr.needsEncoding() && encodeDisplayNames))
					? formatAddressEncoded(fromAddr, encodeDisplayNames)
					: formatAddress(fromAddr);
			// One address is shown when there is no sender, or when the sender matches From by
			// display name or by address ignoring case; otherwise both go into a decoded pair
			// format as {0} and {1}.
			if (replyTo == null
					|| StringHelper.compare(message.getSender().getDisplayName(), message.getFrom().getDisplayName(), true) == 0
					|| StringHelper.compare(message.getSender().getAddress(), message.getFrom().getAddress(), true) == 0) {
				if (!dropReplyTo) {
					sw.append(StringHelper.format(getAddressFormat(), new Object[] { from }));
				}
				sw.append(StringHelper.format(getAddressPairFormat(), new Object[] { from }));
			} else {
				String replyToAddr = (dropEmailAddresses || dropOriginator || replyTo.needsEncoding() || encodeDisplayNames)
						? formatAddressEncoded(replyTo, encodeDisplayNames)
						: formatAddress(replyTo);
				String addressPair = StringHelper.format(StringDecoder.decode(new byte[] {}), new Object[] { from, replyToAddr });
				if (!dropReplyTo) {
					sw.append(StringHelper.format(getAddressFormat(), new Object[] { addressPair }));
				}
				sw.append(StringHelper.format(getAddressPairFormat(), new Object[] { addressPair }));
			}
		}

		// The date section is written only for a date later than DateTime.MIN_VALUE.
		if (DateTime.greaterThan(message.getDateField(), DateTime.MIN_VALUE)) {
			DateTime localTime;
			DateTimeWithOffset dt;
			String extractedDate = null;
			// Local-time branch: a date whose kind is not 0 is taken to universal time, shifted by
			// the ticks of getSubjectField, and marked unspecified.
			if (isUseLocalTime()) {
				localTime = message.getDateField().copy();
				if (message.getDateField().getKind() != 0L) {
					message.getDateField().toUniversalTime().addTicks(message.getSubjectField().getTicks()).copyTo(localTime);
					DateTime.specifyKind(localTime.copy(), DateTime.KIND_UNSPECIFIED).copyTo(localTime);
				}
				// With no date-time format, the raw header HeaderNames.get(9) is preferred, and
				// localTime.toString is used only when that header is absent.
				if (StringHelper.isNullOrEmpty(getDateTimeFormat())) {
					String dateHeader = message.getHeaders().get_Item(HeaderNames.get(9));
					if (dateHeader == null) {
						dateHeader = localTime.toString();
					}
					extractedDate = dateHeader;
				}
				// The offset attached to the value is the one from getSubjectField.
				dt = new DateTimeWithOffset(localTime, message.getSubjectField());
			} else {
				// Otherwise, a date of kind 1 is converted to local time, and the offset is the
				// default JVM time zone's offset at that moment.
				localTime = message.getDateField().getKind() == 1L
						? message.getDateField().toLocalTime()
						.copy() : message.getDateField().copy();
				if (StringHelper.isNullOrEmpty(getDateTimeFormat())) {
					extractedDate = localTime.toString();
				}

				dt = new DateTimeWithOffset(localTime,
						TimeZoneHelper.getUtcOffset(TimeZone.getDefault(), localTime.copy()).toTimeSpan());
			}
			// With a date-time format, the offset value is formatted with it; without one, the
			// extracted text is HTML-encoded. Either result fills the date template.
			sw.append(!StringHelper.isNullOrEmpty(getDateTimeFormat())
					? StringHelper.format(getDateFormat(),
							new Object[] { dt.toString(getDateTimeFormat()) })
					: StringHelper.format(getDateFormat(),
							new Object[] { HtmlEncoder.encode(extractedDate) }));
		}

		// Names only are shown unless dropEmailAddresses or dropMailTo is set; the CC and ReplyTo
		// sections below do the same with dropSender and dropTo.
		if (message.getTo() != null && message.getTo().size() > 0) {
			sw.append(StringHelper.format(getToTemplate(), new Object[] { !dropEmailAddresses && !dropMailTo
					? formatAddressListNames(message.getTo())
					: formatAddressList(message.getTo()) }));
		}
		if (message.getCC() != null && message.getCC().size() > 0) {
			sw.append(StringHelper.format(getCcTemplate(), new Object[] { !dropEmailAddresses && !dropSender
					? formatAddressListNames(message.getCC())
					: formatAddressList(message.getCC()) }));
		}
		if (message.getReplyTo() != null && message.getReplyTo().size() > 0) {
			sw.append(StringHelper.format(getReplyToTemplate(), new Object[] { !dropEmailAddresses && !dropTo
					? formatAddressListNames(message.getReplyTo())
					: formatAddressList(message.getReplyTo()) }));
		}
		// The subject is HTML-encoded before sanitize runs, and the section is skipped for a null
		// or empty subject.
		if (!StringHelper.isNullOrEmpty(message.getSubject())) {
			sw.append(StringHelper.format(getSubjectTemplate(),
					new Object[] { StringHelper.sanitize(HtmlEncoder.encode(message.getSubject())) }));
		}

		// The extra headers are written as one HTML-encoded raw block.
		if (message.getExtraHeaders().size() > 0) {
			sw.append(StringHelper.format(getHeadersTemplate(),
					new Object[] { HtmlEncoder.encode(message.getExtraHeaders().toRawString()) }));
		}
		// Header 11 takes precedence over header 41, and at most one of the two is written, with
		// getDateHeaderName as the format.
		if (message.getHeaders().contains(HeaderNames.get(11))) {
			sw.appendFormat(getDateHeaderName(), HtmlEncoder.encode(message.getHeaders().get_Item(HeaderNames.get(11))));
		} else if (message.getHeaders().contains(HeaderNames.get(41))) {
			sw.appendFormat(getDateHeaderName(), HtmlEncoder.encode(message.getHeaders().get_Item(HeaderNames.get(41))));
		}
		return sw;
	}

	/**
	 * When the calendar has no event component, the method returns and the message is left
	 * unchanged.
	 */
	private void writeCalendarBody(CalendarDocument calendar, MailMessage message) {
		CalendarEvent vEvent = (CalendarEvent) calendar.getComponent(PartTypes.EVENT);
		if (vEvent != null) {
			TextBuilder sw = buildCalendarHeaders(vEvent);
			CalendarProperty enc = vEvent.getProperty(CalendarProperty.HTML_DESCRIPTION);
			CalendarProperty att = vEvent.getProperty(CalendarProperty.DESCRIPTION);

			// The HTML description is preferred over the plain one; append returns the builder
			// itself, so the final format below still includes this text.
			if (enc != null && !StringHelper.isNullOrEmpty(enc.getValue())) {
				message.setBodyText(sw.append(StringHelper.replace(encodeContent(enc.getValue()),
						StringDecoder.decode(new byte[] {}), StringDecoder.decode(new byte[] {}))).toString());
			} else if (att != null && !StringHelper.isNullOrEmpty(att.getValue())) {
				// The plain description is converted with the body encoding, swapping the legacy
				// default for the preferred default as in convertMessage, or converted without an
				// encoding when the message has none.
				sw.append(message.getBodyEncoding() != null
						? TextToHtmlConverter.convertWithEncoding(StringHelper.replace(att.getValue(),
								StringDecoder.decode(new byte[] {}), StringDecoder.decode(new byte[] {})),
								StringHelper.equalsOrdinal(new TextEncoding(message.getBodyEncoding()).getName(), TextEncoding.getLegacyDefault().getName())
										? TextEncoding.getPreferredDefault()
										: message.getBodyEncoding())
						: TextToHtmlConverter.convert(att.getValue()));
			}
			// The decoded page format receives the charset as {0} and the built HTML as {1}.
			message.setBodyText(StringHelper.format(StringDecoder.decode(new byte[] {}),
					new Object[] { getCharset(), sw.toString() }));
		}
	}

	/**
	 * Builds four groups divided by decoded separators: subject and name; start, end and status;
	 * recurrence; organizer and attendees.
	 */
	private TextBuilder buildCalendarHeaders(CalendarEvent vEvent) {
		TextBuilder sw = new TextBuilder(1024);
		if (vEvent.getSubjectProperty() != null && !StringHelper.isNullOrEmpty(vEvent.getSubjectProperty().getValue())) {
			sw.appendFormat(getSubjectTemplate(), HtmlEncoder.encode(vEvent.getSubjectProperty().getValue()));
		}
		if (vEvent.getNameProperty() != null && !StringHelper.isNullOrEmpty(vEvent.getNameProperty().getValue())) {
			sw.appendFormat(getNameTemplate(), HtmlEncoder.encode(vEvent.getNameProperty().getValue()));
		}
		sw.append(StringDecoder.decode(new byte[] {}));
		String text;

		// Both dates start at MIN_VALUE so the recurrence step can tell whether a start and an end
		// were actually set.
		DateTime dtStart = DateTime.MIN_VALUE.copy(),
				dtEnd = DateTime.MIN_VALUE.copy();

		StartDateProperty startProperty = vEvent.getStartProperty();
		// A UTC value is marked UTC and converted to local time; any other value is used as
		// stored, and a MIN_VALUE date is skipped.
		if (startProperty != null && startProperty.getDateValue() != null && DateTime.notEqual(
				startProperty.getDateValue().getDateTime(),
				DateTime.MIN_VALUE)) {
			(startProperty.isUtc()
					? DateTime.specifyKind(startProperty.getDateValue().getDateTime().copy(), DateTime.KIND_UTC).toLocalTime()
					: startProperty.getDateValue().getDateTime())
					.copyTo(dtStart);
			// Dates are formatted with a decoded pattern under the current culture, so the output
			// depends on the JVM's locale.
			text = dtStart.format(StringDecoder.decode(new byte[] {}),
					Culture.getCurrent());
			sw.appendFormat(getStartTemplate(), text);
		}

		EndDateProperty pe = (EndDateProperty) vEvent.getProperty(CalendarProperty.END_DATE);
		if (pe != null && pe.getDateValue() != null && DateTime.notEqual(
				pe.getDateValue().getDateTime(), DateTime.MIN_VALUE)) {
			(pe.isUtc()
					? DateTime.specifyKind(pe.getDateValue().getDateTime().copy(), DateTime.KIND_UTC).toLocalTime()
					: pe.getDateValue().getDateTime())
					.copyTo(dtEnd);
			text = dtEnd.format(StringDecoder.decode(new byte[] {}),
					Culture.getCurrent());

			sw.appendFormat(getEndTemplate(), text);
		}
		CalendarProperty st = vEvent.getProperty(CalendarProperty.STATUS);
		if (st != null && !StringHelper.isNullOrEmpty(st.getValue())) {
			text = StringHelper.EMPTY;

			// Matching is done on the lower-cased value; an unmatched status leaves text empty,
			// and no status line is written.
			switch (transferEncodingMap.indexOf(StringHelper.toLower(st.getValue()))) {

			case 0:
				text = StringDecoder.decode(new byte[] {});
				break;

			case 1:
				text = StringDecoder.decode(new byte[] {});
				break;

			case 2:
				text = StringDecoder.decode(new byte[] {});
				break;

			case 3:
				text = StringDecoder.decode(new byte[] {});
				break;
			}
			if (!StringHelper.isNullOrEmpty(text)) {
				sw.appendFormat(getStatusTemplate(), text);
			}
		}
		sw.append(StringDecoder.decode(new byte[] {}));
		RecurrenceProperty recurrence = ObjectHelper.castAs(vEvent.getProperty(StringDecoder.decode(new byte[] {})), RecurrenceProperty.class);
		if (recurrence != null) {
			// The rule text is wrapped in a decoded format before parsing; a null parse result
			// skips the recurrence lines.
			RecurrenceRule rr = RecurrenceRule.parse(StringHelper.format(StringDecoder.decode(new byte[] {}),
					new Object[] { recurrence.getRuleText() }));
			if (rr != null) {
				sw.appendFormat(getIntervalTemplate(), ObjectHelper.box((Object) rr.getInterval()));
				text = rr.getRuleString();
				// The time range is added only when both dtStart and dtEnd were set above, using
				// their short time strings.
				if (DateTime.notEqual(dtStart, DateTime.MIN_VALUE) && DateTime.notEqual(dtEnd, DateTime.MIN_VALUE)) {
					String timeRange = StringHelper.format(StringDecoder.decode(new byte[] {}),
							new Object[] { dtStart.toShortTimeString(), dtEnd.toShortTimeString() });
					text = StringHelper.concatAll(new String[] { StringHelper.trimChars(text, new char[] {}), timeRange });
				}
				sw.appendFormat(getRecurrenceTemplate(), text);
			}
		}
		sw.append(StringDecoder.decode(new byte[] {}));

		String organizer = null;
		// The organizer text joins the parameter's HTML-encoded value, when present, with the
		// formatted address that remains after the decoded prefix is removed; it can stay null
		// when both are empty.
		if (vEvent.getOrganizerProperty() != null) {
			CalendarParameter cn = vEvent.getOrganizerProperty().getParameter("");
			if (cn != null && !StringHelper.isNullOrEmpty(cn.getValue())) {
				organizer = HtmlEncoder.encode(cn.getValue());
			}
			String email = StringHelper.replace(vEvent.getOrganizerProperty().getValue(),
					StringDecoder.decode(new byte[] {}), StringHelper.EMPTY);
			if (!StringHelper.isNullOrEmpty(email)) {
				organizer = StringHelper.concat(organizer,
						StringHelper.format(StringDecoder.decode(new byte[] {}), new Object[] { HtmlEncoder.encode(email) }));
			}
			// The template is filled even when organizer is still null.
			sw.appendFormat(getOrganizerTemplate(), organizer);
		}

		Iterable<CalendarProperty> attendees = vEvent.getPropertyList(StringDecoder.decode(new byte[] {}));

		if (attendees != null) {
			String att = null;
			// Each attendee's text is built the same way as the organizer's so that equalsValue
			// can find the organizer in the list.
			for (CalendarProperty prop : attendees) {
				AttendeeProperty attendee = (AttendeeProperty) prop;
				text = null;
				CalendarParameter cn = attendee.getParameter("");
				if (cn != null && !StringHelper.isNullOrEmpty(cn.getValue())) {
					text = HtmlEncoder.encode(cn.getValue());
				}
				String email = StringHelper.replace(attendee.getValue(), StringDecoder.decode(new byte[] {}), StringHelper.EMPTY);
				if (!StringHelper.isNullOrEmpty(email)) {
					text = StringHelper.concat(text, StringHelper.format(StringDecoder.decode(new byte[] {}), new Object[] { HtmlEncoder.encode(email) }));
				}
				// the organizer is listed separately
				if (StringHelper.equalsValue(text, organizer)) {
					continue;
				}
				// An attendee whose decoded parameter equals the decoded value is also left out.
				cn = attendee.getParameter(StringDecoder.decode(new byte[] {}));
				if (cn != null && StringDecoder.decode(new byte[] {}).equals(cn.getValue())) {
					continue;
				}
				// Kept attendees are joined through a decoded format, and the whole list is
				// trimmed once before it is written.
				att = StringHelper.concat(att, StringHelper.format(StringDecoder.decode(new byte[] {}), new Object[] { text }));
			}
			if (!StringHelper.isNullOrEmpty(att)) {
				sw.appendFormat(getAttendeesTemplate(), StringHelper.trimChars(att, new char[] {}));
			}
		}
		sw.append(StringDecoder.decode(new byte[] {}));
		return sw;
	}

	/**
	 * With no charset, the body is returned unchanged. Otherwise, a first marker found after
	 * position 0 gets the charset inserted at that position. A second marker found at, say,
	 * position 10 gets the formatted charset at 16. With neither marker, the body is wrapped in a
	 * format with the charset.
	 */
	String encodeContent(String body) {
		if (StringHelper.isNullOrEmpty(getCharset())) {
			return body;
		} else {
			int pos = StringHelper.indexOf(body, StringDecoder.decode(new byte[] {}), ComparisonModes.ignoreCase());
			if (pos > 0) {
				return StringHelper.insert(body, pos, getCharset());
			}
			pos = StringHelper.indexOf(body, StringDecoder.decode(new byte[] {}), ComparisonModes.ignoreCase());
			if (pos > 0) {
				return StringHelper.insert(body, pos + 6,
						StringHelper.format(StringDecoder.decode(new byte[] {}), new Object[] { getCharset() }));
			} else {
				return StringHelper.format(StringDecoder.decode(new byte[] {}), new Object[] { getCharset(), body });
			}
		}
	}
}
