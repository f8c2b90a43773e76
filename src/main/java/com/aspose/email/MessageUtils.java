/*
 * Static helpers used when moving between mail and MAPI messages. They classify address strings,
 * build entry ids and global object ids, and check bodies, code pages and attachments. They also
 * decide which properties stay with one store, and build RTF, display lists and byte searches. No
 * state is kept; most work is handed to AddressUtils, MapiPropertyHelper, CalendarHelper and
 * EncodingConverter.
 */
package com.aspose.email;

import java.nio.charset.StandardCharsets;

/** Helpers of the MAPI message: address kinds, entry ids, body checks, RTF bodies and transient properties. */
final class MessageUtils
{
	private MessageUtils()
	{
	}

	/** The compressed RTF body a message kept from its TNEF or MSG content, or null. */
	static byte[] getRtfBytes(MailMessage message)
	{
		MsgExtractor content = message.getRtfContent();
		// Null when there is no extracted content or that content has no MAPI message; otherwise
		// the binary of property 0x10090102.
		return content == null || content.getMapiMessage() == null ? null : content.getMapiMessage().getBinary(0x10090102L);
	}

	/** The date the last server put in the message's first Received header; i.Ila when there is none. */
	static com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.i getDeliveryTime(MailMessage message)
	{
		// Only the first value of that header is read, and the date is the text after its last
		// ';', as in "by mx; <date>".
		String received = message.getHeaders().get_Item(HeaderNames.get(18));
		java.time.ZonedDateTime date = received == null || received.lastIndexOf(';') < 0 ? null
				: DateHeaderField.parse(received.substring(received.lastIndexOf(';') + 1).trim());
		// A header with no ';' or with a date that cannot be read gives i.Ila rather than null.
		return date == null ? com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.i.Ila
				: com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.i.fromDate(java.util.Date.from(date.toInstant()));
	}

	static boolean isValidAddress(String address)
	{
		return AddressUtils.isValidAddress(address);
	}

	/** An Exchange (X.500) address such as /o=Org/ou=Site/cn=Recipients/cn=name. */
	static boolean isExchangeAddress(String address)
	{
		return AddressUtils.isValidAlternateAddress(address);
	}

	/** An X.400 address: attribute=value pairs such as c=US;a= ;p=Org;s=Name. */
	static boolean isX400Address(String address)
	{
		// Needs at least two key=value pairs, keys of 1 to 4 letters in any case, separated by ';'
		// or '/', with an optional leading '/' and trailing ';'. So "c=US;p=Org;s=Name" matches,
		// while a lone "c=US" does not.
		return address != null && address.trim().matches("(?i)/?([a-z]{1,4}=[^;/=]*[;/])+[a-z]{1,4}=[^;/=]*;?");
	}

	/** An address of another kind written as TYPE:value (FAX:…, X500:…). */
	static boolean isOtherAddress(String address)
	{
		// Needs a prefix of letters, digits or '-', then ':' and at least one more character, and
		// must not be a valid address; "FAX:12345" passes.
		return address != null && address.matches("[A-Za-z0-9-]+:.+") && !isValidAddress(address);
	}

	/** A body that was decoded with the wrong code page (it holds replacement characters). */
	static boolean isInvalidBody(String body)
	{
		// U+FFFD is the replacement character that decoders insert for bytes they cannot map.
		return body != null && body.indexOf('\uFFFD') >= 0;
	}

	/** Whether the 8-bit body can be read with the message's code page: no internet code page, or the same one. */
	static boolean isBodyEncodingCompatible(MapiMessage message)
	{
		MapiProperty cpid = message.getProperties().getProperty(0x3FDE0003L);
		// A message with no internet code page counts as compatible; otherwise that code page must
		// equal the message's code page exactly.
		return cpid == null || cpid.getInt() == message.getCodePage();
	}

	/** A one-off entry id for an address. */
	static byte[] createEntryId(String address, String displayName, String addressType)
	{
		// A null display name falls back to the address, while an empty one is kept as it is.
		return MapiPropertyHelper.buildEntryId(address, displayName == null ? address : displayName, addressType);
	}

	static byte[] createGlobalObjectId(String uid)
	{
		return CalendarHelper.fromUid(uid);
	}

	static byte[] newGlobalObjectId()
	{
		return CalendarHelper.newUidData();
	}

	/** Whether a message carries a TNEF attachment (winmail.dat, application/ms-tnef). */
	static boolean isTnefMessage(MapiMessage message)
	{
		// Returns true at the first attachment whose MIME tag is application/ms-tnef or whose name
		// is winmail.dat, ignoring case for both.
		for (Object item : message.getAttachments())
		{
			MapiAttachment attachment = (MapiAttachment) item;
			MapiProperty mime = attachment.getProperties().getProperty(0x370E001FL);
			MapiProperty name = attachment.getProperties().getProperty(0x3707001FL);
			if ((mime != null && "application/ms-tnef".equalsIgnoreCase(mime.getString()))
				|| (name != null && "winmail.dat".equalsIgnoreCase(name.getString())))
				return true;
		}
		return false;
	}

	/** Whether a message's body came from an MHTML document (its attachments are a multipart/related body). */
	static boolean isMhtMessage(MapiMessage message)
	{
		MapiProperty type = message.getProperties().getProperty(0x8000001FL);
		return type != null && type.getString() != null && type.getString().toLowerCase().startsWith("multipart/related");
	}

	/** Properties that belong to one store and are not copied with a message. */
	static boolean isTransientProperty(long tag)
	{
		// Only the property id in the upper 16 bits is compared, so every type of these ids
		// counts, such as 0x0FFF0102 and 0x0FFF001F alike.
		switch ((int) (tag >>> 16))
		{
			case 0x0FFF: // entry id
			case 0x0FF9: // record key
			case 0x0FFB: // store record key
			case 0x0FFE: // object type
			case 0x0E08: // message size
			case 0x0E09: // parent entry id
			case 0x0E12: // message recipients table
			case 0x0E13: // message attachments table
			case 0x0E15: // subfolder
			case 0x3416: // store entry id
			case 0x67F1: // LTP row id
			case 0x67F2: // LTP row version
				return true;
			default:
				return false;
		}
	}

	/** The display list of the addresses (PR_DISPLAY_TO and the like): names, or addresses where there is no name, separated by "; ". */
	static String formatAddressList(MailAddressCollection addresses, boolean keepOriginalAddresses)
	{
		StringBuilder sb = new StringBuilder();
		// Null input gives an empty string.
		if (addresses == null)
			return "";
		for (Object item : addresses)
		{
			MailAddress address = (MailAddress) item;
			String name = address.getDisplayName();
			// With keepOriginalAddresses the address is always used; otherwise the name is used,
			// or the address when the name is null or empty. So "Ann" <a@x> and <b@y> give "Ann;
			// b@y".
			String text = keepOriginalAddresses || name == null || name.isEmpty() ? address.getAddress() : name;
			// An entry with neither name nor address is skipped, and no separator is added for it.
			if (text == null || text.isEmpty())
				continue;
			if (sb.length() > 0)
				sb.append("; ");
			sb.append(text);
		}
		return sb.toString();
	}

	/** A string value as a property holds it: UTF-16LE for the Unicode format (1), else 8-bit. */
	static byte[] encodeString(String value, int format)
	{
		// Null gives an empty array; any format other than 1 uses ISO-8859-1, where characters
		// above U+00FF become '?'.
		return value == null ? new byte[0] : value.getBytes(format == 1 ? StandardCharsets.UTF_16LE : StandardCharsets.ISO_8859_1);
	}

	static int findString(byte[] data, String text)
	{
		return findStringFrom(data, text, 0);
	}

	/** The position of the ASCII text in the bytes at or after start, or -1. */
	static int findStringFrom(byte[] data, String text, int start)
	{
		// The text is turned into ISO-8859-1 bytes, so it matches byte for byte only for
		// characters up to U+00FF.
		byte[] pattern = text.getBytes(StandardCharsets.ISO_8859_1);
		// A negative start counts as 0, and the scan stops where the pattern no longer fits, so
		// "ca" in "abcabc" is found at 2. An empty pattern matches at the start position.
		outer:
		for (int n = Math.max(0, start); n + pattern.length <= data.length; n++)
		{
			for (int k = 0; k < pattern.length; k++)
			{
				if (data[n + k] != pattern[k])
					continue outer;
			}
			return n;
		}
		return -1;
	}

	static String readAscii(byte[] data, int start, int length)
	{
		// The length is clipped to the bytes left after start, and a negative result becomes 0, so
		// 10 bytes with start 8 and length 5 read 2 characters.
		return new String(data, start, Math.max(0, Math.min(length, data.length - start)), StandardCharsets.ISO_8859_1);
	}

	/** The RTF text as the bytes that are compressed into the body property. */
	static byte[] compressRtf(String rtf)
	{
		// The RTF characters are returned as ISO-8859-1 bytes, and null stays null.
		return rtf == null ? null : rtf.getBytes(StandardCharsets.ISO_8859_1);
	}

	/** RTF for a body: the HTML encapsulated when there is HTML, else the plain text. */
	static String buildRtfFromText(String html, String plain)
	{
		// Any non-empty HTML wins, and plain is then ignored.
		if (html != null && !html.isEmpty())
			return EncodingConverter.htmlToRtf(html);
		StringBuilder sb = new StringBuilder("{\\rtf1\\ansi\\ansicpg1252\\deff0{\\fonttbl{\\f0\\fswiss Arial;}}\\f0 ");
		String text = plain == null ? "" : plain;
		for (int n = 0; n < text.length(); n++)
		{
			char c = text.charAt(n);
			if (c == '\\' || c == '{' || c == '}')
				sb.append('\\').append(c);
			else if (c == '\n')
				sb.append("\\par ");
			else if (c == '\r')
				continue;
			else if (c > 0x7F)
				sb.append("\\u").append((int) (short) c).append('?');
			else
				sb.append(c);
		}
		return sb.append('}').toString();
	}

	/** The RTF of a mail message's body. */
	static String buildRtf(MailMessage message)
	{
		// An HTML body is passed as HTML and any other body as plain text, which picks the branch
		// in buildRtfFromText.
		return message.isBodyHtml() ? buildRtfFromText(message.getBody(), null) : buildRtfFromText(null, message.getBody());
	}

	static String getPlainBody(MailMessage message)
	{
		return message.isBodyHtml() ? null : message.getBody();
	}

	static String getHtmlBody(MailMessage message)
	{
		return message.isBodyHtml() ? message.getBody() : null;
	}
}
