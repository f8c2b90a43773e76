/*
 * Represents a message as a map of numeric property tags plus recipient and attachment lists, and
 * moves it between forms. Constructors seed default tags, readMessage picks a loader by the
 * requested format, and fromMailMessage turns a MIME message into one through embedded, signed,
 * calendar, part-based or generic conversion. writeStorage lays properties, recipients and
 * attachments out as named streams and storages in a compound file, while fromCalendar builds a
 * meeting item with time zone, recurrence, attendees and alarm. String tags come in two variants
 * chosen by isCodePageUnicode, and several writers add 0 or 1 to a base tag for that choice.
 * Parsed headers are cached in properties, storage holds the read context whose subject state
 * drives handleSubject and addAttachment, and progressListener is set only while writeStorage
 * runs.
 */
package com.belvovio.search.internal.items;

import com.belvovio.shaded.email.core.lib.platform.runtime.BitConverter;
import com.belvovio.shaded.email.core.lib.platform.runtime.DateTime;
import com.belvovio.shaded.email.core.lib.platform.runtime.EnumHelper;
import com.belvovio.shaded.email.core.lib.platform.runtime.TimeSpan;
import com.belvovio.shaded.email.core.lib.platform.runtime.collections.generic.GenericDictionary;
import com.belvovio.shaded.email.core.lib.platform.runtime.collections.generic.GenericEnumerable;
import com.belvovio.shaded.email.core.lib.platform.runtime.collections.generic.GenericList;
import com.belvovio.shaded.email.core.lib.platform.runtime.exceptions.ArgumentException;
import com.belvovio.shaded.email.core.lib.platform.runtime.exceptions.ArgumentNullException;
import com.belvovio.shaded.email.core.lib.platform.runtime.exceptions.InvalidEnumValueException;
import com.belvovio.shaded.email.core.lib.platform.runtime.exceptions.InvalidOperationException;
import com.belvovio.shaded.email.core.lib.platform.runtime.io.MemoryStream;
import com.belvovio.shaded.email.core.lib.platform.runtime.io.Stream;
import com.belvovio.shaded.email.core.lib.platform.system.encoding.Encoding;
import com.belvovio.shaded.email.core.lib.platform.system.encoding.TextBuffer;
import com.belvovio.shaded.email.core.lib.platform.system.globalization.CultureInfo;
import com.belvovio.shaded.email.core.lib.platform.system.lang.Operators;
import com.belvovio.shaded.email.core.lib.platform.system.lang.StringSwitch;
import com.belvovio.shaded.email.core.lib.platform.system.streams.StreamAdapter;
import com.belvovio.shaded.email.core.lib.platform.system.streams.StreamCallback;
import com.belvovio.shaded.email.core.lib.platform.system.text.Guid;
import com.belvovio.shaded.email.core.lib.platform.system.text.IntParser;
import com.belvovio.shaded.email.core.lib.platform.system.text.MathUtils;
import com.belvovio.shaded.email.core.lib.platform.system.text.StringUtils;
import com.belvovio.shaded.email.core.lib.platform.system.text.TimeZoneUtils;
import com.belvovio.shaded.email.core.lib.platform.system.text.UriValue;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;
import java.util.Iterator;
import java.util.TimeZone;

/**
 * The property map, recipient list recipients2, attachment list attachments2, code page and named
 * property mapping used throughout are inherited; the methods here add message-specific reading,
 * conversion and writing on top of them.
 */
public final class MapiMessage extends MessageBase
{
	/**
	 * Parsed header map built lazily by getAttachmentProperties from the string under tag 8192030;
	 * every constructor resets it to null so the first read parses again, and writeStorage
	 * serializes it back to that tag when it is non-empty.
	 */
	private OrderedMultiValueMap properties;
	/**
	 * Read context consulted through ReadContext.getSubjectState by handleSubject and
	 * addAttachment, both of which cast it to ReadContext; setStorageObject replaces it and copy
	 * hands the same reference to the new message.
	 */
	private Object storage = new ReadContext();
	/**
	 * Subject values gathered from parsed headers and from converted MailMessages;
	 * getAttachmentProperties adds one only while the list is still empty.
	 */
	GenericList<String> subjects = new GenericList<>();
	/**
	 * Progress callback taken from the save settings for the length of writeStorage and cleared in
	 * its finally block, so raiseProgress does nothing outside a save.
	 */
	private ProgressHandler progressListener;

	/**
	 * Builds an empty shell for a reader to fill: it runs the constructor without the diagnostics
	 * check, then clears the property bag, recipients and attachments that constructor seeded and
	 * sets the code page to 0, so no default tags survive. convertWithMapiPart and convertCalendar
	 * start from such a shell before a real message replaces it.
	 */
	static MapiMessage fromStorage(ReadContext storageObject)
	{
		MapiMessage message = new MapiMessage(false);
		message.codePage = 0;
		message.propertyBag.clear();
		message.recipients2.clear();
		message.attachments2.clear();
		message.storage = storageObject;
		return message;
	}

	public MapiMessage()
	{
		// Passes true so the diagnostics check runs when DiagnosticsSwitch is on.
		this(true);
	}

	/**
	 * Seeds tag 873267203 with 265849 and a string tag of type 31 encoded as Unicode, the same
	 * values convertToUnicode writes; internal callers pass false to skip the diagnostics check.
	 */
	MapiMessage(boolean needHandleLicense)
	{
		setProperty(PropertyValue.of(873267203L, 265849L));
		setProperty(new PropertyValue(1703967L, Encoding.getUnicode().getBytes(StringDecoder.decode(new byte[] {}))));
		this.properties = null;

		if (needHandleLicense && DiagnosticsSwitch.isEnabled())
		{
			Diagnostics.check();
		}
	}

	/**
	 * Starts from flag value 3705, and for saveMode 1 sets bit 0x40000, giving 3705 + 262144 =
	 * 265849; these are the same two values the ANSI and Unicode branches of the full constructor
	 * write under tag 873267203.
	 */
	public MapiMessage(int saveMode)
	{
		long messageFlags = 3705L;
		if (saveMode == 1)
			messageFlags |= 0x40000L;
		setLongProperty(873267203L, messageFlags);
		// Tag 1703966 has 30 in its low 16 bits, the string type that convertToUnicode maps to 31;
		// this constructor writes that type-30 tag for either saveMode.
		setStringProperty(1703966L, StringDecoder.decode(new byte[] {}));
		this.properties = null;

		if (DiagnosticsSwitch.isEnabled())
		{
			Diagnostics.check();
		}
	}

	/**
	 * attachmentLimitSuffix is put on the subject by addAttachment once the attachment cap is
	 * reached; the other three are the address-type texts getBodyFormat returns for the kinds of
	 * address it recognises.
	 */
	private static final String attachmentLimitSuffix = StringDecoder.decode(new byte[] {});
	private static final String subjectPrefixReply = StringDecoder.decode(new byte[] {});
	private static final String subjectPrefixForward = StringDecoder.decode(new byte[] {});
	private static final String subjectPrefixOther = StringDecoder.decode(new byte[] {});

	/**
	 * Public entry point, so the To list and sender are validated before the message is built.
	 */
	public MapiMessage(String senderEmail, String toEmailList, String dateTimeText, String description, int saveMode)
	{
		this(senderEmail, toEmailList, dateTimeText, description, saveMode, true);
	}

	/**
	 * Passing -1 as the code page makes the full constructor detect one from the subject and body
	 * text.
	 */
	MapiMessage(String senderEmail, String toEmailList, String dateTimeText, String description, int saveMode, boolean checkToAddresses)
	{
		this(senderEmail, toEmailList, dateTimeText, description, saveMode, checkToAddresses, -1);
	}

	/**
	 * Builds a new message: validates addresses when asked, settles the code page, stamps three
	 * date tags, seeds numeric and store tags in the Unicode or ANSI variant chosen by saveMode,
	 * stores the subject, a plain body and an RTF rendition of that body, sets the sender, and
	 * turns each semicolon-separated To entry into a recipient. The dateTimeText argument is used
	 * as the subject and description as the body.
	 */
	MapiMessage(String senderEmail, String toEmailList, String dateTimeText, String description, int saveMode, boolean checkToAddresses, int codePage)
	{
		// With checkToAddresses false, as fromCalendar passes, an empty To list and an invalid
		// sender are both accepted.
		if (checkToAddresses)
		{
			if (StringUtils.isNullOrEmpty(toEmailList))
			{
				throw new ArgumentNullException("", StringDecoder.decode(new byte[] {}));
			}

			// A null sender is allowed; only a non-null one must pass isValidEmail.
			if (senderEmail != null && !EncodingHelper.isValidEmail(senderEmail))
			{
				throw new ArgumentException(StringDecoder.decode(new byte[] {}), StringDecoder.decode(new byte[] {}));
			}
		}

		boolean isUnicode = saveMode == 1;
		long messageFlags = 34062L;
		String persoStore = StringDecoder.decode(new byte[] {});
		String accountName = StringDecoder.decode(new byte[] {});
		// A non-negative codePage is used as given; fromCalendar forwards its
		// recipientAddressFormat argument here, which convertCalendar sets to the message
		// encoding's code page or -1.
		if (codePage >= 0)
			this.codePage = codePage;
		else
		{
			// Otherwise the detector is fed the body and then the subject text and returns a code
			// page; the empty array and true are handed to detect unchanged.
			CodePageDetector codePageCounter = new CodePageDetector();
			codePageCounter.addText(description);
			codePageCounter.addText(dateTimeText);
			this.codePage = codePageCounter.detect(new int[0], true);
		}

		// Each date tag gets its own DateTime.now() call, passed as a cloned value so later
		// changes to one date object cannot reach the stored one.
		setDateTimeProperty(805765184L, DateTime.now().cloneValue());
		setDateTimeProperty(805830720L, DateTime.now().cloneValue());
		setDateTimeProperty(3735616L, DateTime.now().cloneValue());
		setLongProperty(267845635L, 0L);
		setLongProperty(267649027L, 2L);
		// Stores the code page just settled; getBody reads this tag back to pick a decoder for
		// cached raw bytes.
		setLongProperty(1071513603L, getCodePage());
		setLongProperty(1507331L, 1L);
		setLongProperty(236650507L, 0L);
		// saveMode 1 selects flag value 265849 and string tags of type 31 encoded as Unicode; any
		// other value selects 3705 and type-30 tags encoded as ASCII.
		if (isUnicode)
		{
			setProperty(PropertyValue.of(873267203L, 265849L));
			setProperty(new PropertyValue(1703967L, Encoding.getUnicode().getBytes(persoStore)));
			setProperty(new PropertyValue(203292703L, Encoding.getUnicode().getBytes(accountName)));
		}
		else
		{
			setProperty(PropertyValue.of(873267203L, 3705L));
			setProperty(new PropertyValue(1703966L, Encoding.getAscii().getBytes(persoStore)));
			setProperty(new PropertyValue(203292702L, Encoding.getAscii().getBytes(accountName)));
		}

		// The body goes in with RTF status 0, then an RTF rendition of the same text is stored as
		// a CompressedRtfProperty under 269025538.
		setSubjectWithPrefix(dateTimeText);
		setBodyWithCodePage(description, 0);
		String realDateTimeText = BodyConverter.textToRtf(description);
		byte[] rtf = Encoding.getAscii().getBytes(realDateTimeText);
		getPropertyMap().put(269025538L, new CompressedRtfProperty(rtf));

		// With a sender, the same string is written as both display name and address;
		// setSenderEmail leaves the name alone because setSenderName has already set it.
		if (senderEmail != null)
		{
			setSenderName(senderEmail);
			setSenderEmail(senderEmail);
		}

		if (toEmailList != null)
		{
			// Each entry is trimmed and blank ones are skipped, but any other entry that fails
			// isValidEmail aborts the whole constructor with ArgumentException; every recipient is
			// added as type 1.
			String[] toEmails = StringUtils.split(toEmailList, ';');
			for (String toEmail : toEmails)
			{
				String email = StringUtils.trim(toEmail);
				if (!StringUtils.areEqual(email, StringUtils.EMPTY))
				{
					if (!EncodingHelper.isValidEmail(email))
						throw new ArgumentException(StringDecoder.decode(new byte[] {}));

					String smtpInfoName = StringUtils.EMPTY;
					String smtpInfoEmail = StringUtils.EMPTY;

					int left1 = StringUtils.indexOf(email, '<');
					if (left1 > 0)
					{
						int right1 = StringUtils.indexOf(email, '>');
						if (right1 > 0 && left1 < right1)
						{
							smtpInfoName = StringUtils.trim(StringUtils.substring(email, 0, left1));
							smtpInfoEmail = StringUtils.substring(email, left1 + 1, right1 - left1 - 1);
						}
					}

					// Without a display name both fields take the whole entry; with one, an empty
					// extracted address makes both fields fall back to the whole entry as well.
					if (StringUtils.isNullOrEmpty(smtpInfoName))
					{
						getRecipients().addRecipient(email, email, 1);
					}
					else
					{
						getRecipients().addRecipient(StringUtils.isNullOrEmpty(smtpInfoEmail) ? email : smtpInfoEmail, StringUtils.isNullOrEmpty(smtpInfoEmail) ? email : smtpInfoName, 1);
					}
				}
			}
		}

		// Writes a named property of type 11 with id 34062 in the common property set holding the
		// eight bytes of BitConverter.getBytes(0L), then sets message flags to 8.
		setNamedProperty(11, BitConverter.getBytes(0L), 34062L, PropertySets.commonProperties.getGuid());
		setMessageFlags(8L);
		properties = null;
	}

	/**
	 * Wraps an existing property map without seeding defaults; only fromPropertyMap calls it,
	 * after its null, empty and cleanup steps.
	 */
	private MapiMessage(PropertyMap propertyMap)
	{
		super(propertyMap);
		this.properties = null;
	}

	/**
	 * Returns the stored plain body when it is accepted: needsReload must say no, the value must
	 * be non-empty or the RTF status non-zero, and the code page must equal the system default or
	 * hasValidBody must accept the message. Failing that, raw cached bytes are decoded again, then
	 * the decoded body is tried, and last the stored value is returned as it is, possibly null.
	 */
	@Override
	public final String getBody()
	{
		checkNotDisposed();

		// 268435487 is the type-31 variant of 268435486; the code page decides which of the two is
		// read.
		String value = getStringProperty(isCodePageUnicode() ? 268435487L : 268435486L);
		if (!EncodingHelper.needsReload(value))
		{
			if (!StringUtils.isNullOrEmpty(value) || getRtfStatus() != 0)
			{
				if (getCodePage() == Encoding.getSystemDefault().getCodePage() || EncodingHelper.hasValidBody(this))
				{
					return value;
				}
			}
		}

		// This route needs both the cached raw bytes and the code page tag, and the tag must parse
		// as an int.
		if (getPropertyMap().getCachedBytes() != null && getPropertyMap().contains(1071513603L))
		{
			// The one-element int array is the out-parameter of tryGetIntProperty.
			int[] codePage = new int[]{0};
			boolean isCodePageValid = tryGetIntProperty(1071513603L, codePage);

			if (isCodePageValid)
			{
				// A Unicode message decodes as Unicode whatever the stored code page says;
				// otherwise the encoding registered for that code page is used.
				Encoding encoding = isCodePageUnicode() ? Encoding.getUnicode() : EncodingRegistry.getEncoding(codePage[0]);
				return BodyConverter.readString(new MemoryStream(getPropertyMap().getCachedBytes()), encoding);
			}
		}

		// getDecodedBody is consulted only after both earlier routes have failed.
		if (getDecodedBody() != null)
			return BodyConverter.decodeBody(getDecodedBody());

		return value;
	}

	/**
	 * Null becomes empty text, and the current RTF status is passed through so setting the body
	 * keeps the message's RTF state.
	 */
	@Override
	public final void setBody(String value)
	{
		checkNotDisposed();
		if (value == null)
			value = StringUtils.EMPTY;

		setBodyWithCodePage(value, getRtfStatus());
	}

	/**
	 * Decodes the binary that setCompressedRecipients writes under tag 5177602 back to text; an
	 * absent tag gives empty text.
	 */
	public final String getRtfBody()
	{
		byte[] value = getBinaryProperty(5177602L);
		if (value != null)
			return decodeEntries(value);
		else
			return StringUtils.EMPTY;
	}

	/**
	 * Builds a binary list of recipient entries from semicolon-separated names: each name reuses
	 * the entry id of a recipient with the same email, or gets a new one, is wrapped by wrapEntry,
	 * and the pieces are concatenated. Two 32-bit values go in front, the count of split items,
	 * blank ones included, and the total byte length. Null input throws; input with no non-blank
	 * items writes nothing.
	 */
	public final void setCompressedRecipients(String value)
	{
		if (value == null)
			throw new ArgumentNullException(StringDecoder.decode(new byte[] {}), StringDecoder.decode(new byte[] {}));
		value = StringUtils.trim(value);
		value = StringUtils.trimChars(value, new char[] {});
		byte[] result = null;
		String[] recipients = StringUtils.split(value, ';');
		for (String r : recipients)
		{
			if (!StringUtils.areEqual(r, StringUtils.EMPTY))
			{
				byte[] bytes = findRecipientEntryId(r);
				if (bytes == null)
				{
					bytes = EncodingHelper.createEntryId(r, null, StringDecoder.decode(new byte[] {}));
				}

				result = PropertyUtils.concat(result, wrapEntry(bytes));
			}
		}

		// result stays null when every item is blank, and the second test skips input that trimmed
		// down to nothing.
		if (result != null && !StringUtils.areEqual(value, StringUtils.EMPTY))
		{
			// recipients.length counts every split item, so "a;;b" gives 3 even though only two
			// entries are written.
			byte[] length = BitConverter.getInt32Bytes(recipients.length);
			byte[] buffer = BitConverter.getInt32Bytes(result.length);
			setBinaryProperty(5177602L, PropertyUtils.concatThree(length, buffer, result));
			setStringPropertyWithEncoding(5242910L, value, getEncoding());
		}
	}

	public final String getSenderName()
	{
		checkNotDisposed();
		return getStringProperty(236781598L);
	}

	/**
	 * Reads the type-31 tag 203358239 for Unicode code pages and the type-30 tag 203358238
	 * otherwise; writeAddressProperties writes the matching variant by adding 1 to the base tag.
	 */
	public final String getSenderEmail()
	{
		checkNotDisposed();
		if (isCodePageUnicode())
			return getStringProperty(203358239L);
		else
			return getStringProperty(203358238L);
	}

	/**
	 * Null becomes empty before the address properties are written; afterwards a null display name
	 * under 203030558 is filled through setSenderName, which copies the address in.
	 */
	public final void setSenderEmail(String value)
	{
		checkNotDisposed();

		if (value == null)
			value = StringUtils.EMPTY;

		setAddressProperty(value, 203358238L);
		if (getSenderName2() == null)
			setSenderName(StringUtils.EMPTY);
	}

	/**
	 * Writes nothing when getBodyFormat returns null; otherwise the returned address-type text is
	 * passed on as the headers argument.
	 */
	private void setAddressProperty(String value, long property)
	{
		String bodyFormat = getBodyFormat(value);
		if (bodyFormat != null)
			writeAddressProperties(value, bodyFormat, property);
	}

	/**
	 * Classifies an address by trying each EncodingHelper test in order, the first match winning:
	 * a valid email, an empty-type address, then two further kinds. Empty text, or text whose
	 * upper-cased form starts with a fixed prefix, yields null, and anything else gets the same
	 * text as a valid email.
	 */
	static String getBodyFormat(String value)
	{
		if (EncodingHelper.isValidEmail(value))
			return subjectPrefixReply;

		if (EncodingHelper.isEmptyTypeAddress(value))
			return "";

		if (EncodingHelper.isSecondaryAddress(value))
			return subjectPrefixForward;

		if (EncodingHelper.isTertiaryAddress(value))
			return subjectPrefixOther;

		if (StringUtils.areEqual(value, StringUtils.EMPTY) || StringUtils.startsWith(StringUtils.toUpper(value), StringDecoder.decode(new byte[] {})))
			return null;

		return subjectPrefixReply;
	}

	/**
	 * Writes the four properties of one address from a base tag: mainProperty is the base plus 1
	 * for Unicode, so 203358238 becomes 203358239. The two string companions get the same offset
	 * and encoding, while the first binary is ASCII text and the second an entry id from
	 * createEntryId.
	 */
	private void writeAddressProperties(String smtpAddress, String headers, long property)
	{
		int isUnicode = isCodePageUnicode() ? 1 : 0;
		Encoding encoding = isCodePageUnicode() ? Encoding.getUnicode() : Encoding.getAscii();
		long mainProperty = property + isUnicode;
		long smtp;
		long emailAddress;
		long recipientsSent;
		// Only setNormalizedSubject passes base 6619166 and selects the first group;
		// setSenderEmail passes 203358238, which falls into the default group.
		switch ((int) mainProperty)
		{
			case 6619166:
			case 6619167:
				smtp = 3866882L;
				emailAddress = 4260098L;
				recipientsSent = 6553630L + isUnicode;
				break;
			default:
				smtp = 203227394L;
				emailAddress = 202965250L;
				recipientsSent = 203292702L + isUnicode;
				break;
		}

		// The first binary is the headers text used as a format pattern with the upper-cased
		// address as its argument, encoded as ASCII.
		byte[] smtpValue = Encoding.getAscii().getBytes(StringUtils.format(StringUtils.concat(new String[] {headers, ""}), new Object[] {StringUtils.toUpper(smtpAddress)}));
		byte[] emailAddressValue = EncodingHelper.createEntryId(smtpAddress, null, headers);
		setBinaryProperty(smtp, smtpValue);
		setBinaryProperty(emailAddress, emailAddressValue);
		setBinaryProperty(recipientsSent, encoding.getBytes(headers));
		setBinaryProperty(mainProperty, encoding.getBytes(smtpAddress));
	}

	/**
	 * Prefers the stored reply-to text in the code page's string variant; when that is empty and
	 * the sender address type equals the text getBodyFormat gives valid emails, returns the ANSI
	 * sender address, and otherwise null.
	 */
	public final String getReplyToEmail()
	{
		checkNotDisposed();
		String ret;
		if (isCodePageUnicode())
			ret = getStringProperty(1560346655L);
		else
			ret = getStringProperty(1560346654L);

		if (!StringUtils.isNullOrEmpty(ret))
			return ret;

		if (subjectPrefixReply.equals(getSenderAddressType()))
			return getStringProperty(203358238L);
		return null;
	}

	public final String getSenderAddressType()
	{
		checkNotDisposed();
		return getStringProperty(203292702L);
	}

	/**
	 * Reads the tag that setSenderName writes and that setSenderEmail checks for null.
	 */
	public final String getSenderName2()
	{
		checkNotDisposed();
		return getStringProperty(203030558L);
	}

	/**
	 * Null or empty input is replaced by the sender address when one exists, so the stored name is
	 * empty only when the address is empty too.
	 */
	public final void setSenderName(String value)
	{
		checkNotDisposed();
		if (value == null)
			value = StringUtils.EMPTY;
		if (StringUtils.areEqual(value, StringUtils.EMPTY))
		{
			if (!StringUtils.isNullOrEmpty(getSenderEmail()))
				value = getSenderEmail();
			else
				value = StringUtils.EMPTY;
		}

		setStringProperty(203030558L, value);
	}

	public final String getSubjectPrefix2()
	{
		checkNotDisposed();
		return getStringProperty(271908894L);
	}

	public final String getNormalizedSubject()
	{
		checkNotDisposed();
		return getStringProperty(6619166L);
	}

	/**
	 * Null removes both string variants of the 6619166, 6553630 and 1560412190 tags plus the two
	 * binaries 4260098 and 3866882; any other value is classified and written as an address group.
	 */
	public final void setNormalizedSubject(String value)
	{
		checkNotDisposed();
		if (value == null)
		{
			getPropertyMap().remove(6619166L);
			getPropertyMap().remove(6619167L);
			getPropertyMap().remove(1560412190L);
			getPropertyMap().remove(1560412191L);
			getPropertyMap().remove(6553630L);
			getPropertyMap().remove(6553631L);
			getPropertyMap().remove(4260098L);
			getPropertyMap().remove(3866882L);
		}
		else
			setAddressProperty(value, 6619166L);
	}

	/**
	 * 6553630 is filled with address-type text by writeAddressProperties for base 6619166 and
	 * reset to empty at the end of fillProperties.
	 */
	public final String getDisplayTo()
	{
		checkNotDisposed();
		return getStringProperty(6553630L);
	}

	/**
	 * Cuts the text before the last '<' when that bracket is past index 0, taking i - 1
	 * characters, so "Ann <a@x>" with i = 4 gives "Ann".
	 */
	public final String getDisplayCc()
	{
		checkNotDisposed();
		String val = getStringProperty(4325406L);
		if (val == null)
			return null;

		int i = StringUtils.lastIndexOf(val, '<');
		if (i > 0)
		{
			return StringUtils.substring(val, 0, i - 1);
		}

		return val;
	}

	/**
	 * Null removes both variants of 4325406. Otherwise an empty value takes the normalized subject
	 * text, and a non-empty normalized subject that differs from the value is appended to it
	 * before storing.
	 */
	public final void setDisplayTo(String value)
	{
		checkNotDisposed();
		if (value == null)
		{
			getPropertyMap().remove(4325406L);
			getPropertyMap().remove(4325407L);
		}
		else
		{
			String nameStr = getNormalizedSubject();
			if (StringUtils.areEqual(value, StringUtils.EMPTY))
			{
				value = nameStr == null ? StringUtils.EMPTY : nameStr;
			}

			if (!StringUtils.areEqual(value, nameStr) && !StringUtils.isNullOrEmpty(nameStr))
			{
				value = StringUtils.append(value, StringUtils.concat(new String[] {"", nameStr, ""}));
			}

			setStringProperty(4325406L, value);
		}
	}

	/**
	 * Reads date tag 3735616; a found value is converted to local time, a missing one comes back
	 * as DateTime.minValue. The single-element array is the out-parameter, copied back into date.
	 */
	DateTime getTypedBody()
	{
		checkNotDisposed();
		DateTime date = DateTime.minValue.cloneValue();
		DateTime[] date2 = new DateTime[] {date};
		boolean flag = tryGetDateTimeProperty(3735616L, date2);
		date2[0].copyTo(date);
		if (flag)
			return date.toLocalTime();
		else
			return date;
	}

	/**
	 * Updates the date header in the parsed header map before the tag, so the serialized header
	 * text and the tag carry the same date.
	 */
	void setBodyTime(DateTime value)
	{
		checkNotDisposed();
		updateHeaderDate(value.cloneValue());
		setDateTimeProperty(3735616L, value.cloneValue());
	}

	/**
	 * Returns true only when the parsed headers hold a DateHeader under HeaderNames.byIndex(9); it
	 * then sets that date and serializes the whole header map back into tag 8192030. Calling
	 * getAttachmentProperties here may parse the headers as a side effect.
	 */
	final boolean updateHeaderDate(DateTime value)
	{
		if (getAttachmentProperties() != null && getAttachmentProperties().size() > 0)
		{
			DateHeader created = Operators.as(getAttachmentProperties().getFirst(HeaderNames.byIndex(9)), DateHeader.class);
			if (created != null)
			{
				created.setDate(value.cloneValue());
				setStringProperty(8192030L, getAttachmentProperties().serialize());
				return true;
			}
		}

		return false;
	}

	/**
	 * fillProperties passes its last-modification date to this tag.
	 */
	void setCreatedTime(DateTime value)
	{
		checkNotDisposed();
		setDateTimeProperty(235274304L, value.cloneValue());
	}

	/**
	 * Parses tag 8192030 as ASCII header text when the cache is null or empty; a missing tag
	 * yields a new empty map, an empty one is parsed as empty input. It then seeds subjects from a
	 * content-type header while that list is empty, and removes a fixed header whenever
	 * getInternetHeaders is empty.
	 */
	public final OrderedMultiValueMap getAttachmentProperties()
	{
		checkNotDisposed();
		if (properties == null || properties.size() == 0)
		{
			String propsString = getStringProperty(8192030L);
			if (StringUtils.isNullOrEmpty(propsString))
				properties = new OrderedMultiValueMap();

			if (propsString != null)
			{
				MemoryStream stream = new MemoryStream(Encoding.getAscii().getBytes(propsString));
				try
				{
					properties = new HeaderParser(stream).parse();
				}
				finally
				{
					if (stream != null)
						stream.dispose();
				}
			}
		}

		// The cast takes the first header of this name as a ContentType; a null result skips the
		// subject step.
		ContentType subj = (ContentType) properties.getFirst(StringDecoder.decode(new byte[] {}));
		if (subjects.size() == 0 && subj != null && !StringUtils.isNullOrEmpty(subj.getValue()))
		{
			subjects.addItem(subj.getValue());
		}

		if (StringUtils.isNullOrEmpty(getInternetHeaders()))
			properties.removeAll(StringDecoder.decode(new byte[] {}));

		return properties;
	}

	/**
	 * Reads the first four bytes of tag 235339779 as an unsigned 32-bit value, masking with
	 * 0xFFFFFFFF so a set top bit stays positive: a signed -1 becomes 4294967295. Missing or
	 * shorter data gives 0.
	 */
	public final long getFlags3()
	{
		checkNotDisposed();
		if (getPropertyMap().contains(235339779L))
		{
			byte[] data = getPropertyMap().get(235339779L).getData();
			if (data != null && data.length >= 4)
			{
				return BitConverter.toInt32(data, 0) & 0xFFFFFFFFL;
			}
		}

		return 0L;
	}

	/**
	 * True only when tag 2686987 holds at least four bytes whose first 32-bit value is exactly 1;
	 * setHasAttachments writes 1 or 0 there.
	 */
	public final boolean isHasAttachments()
	{
		checkNotDisposed();
		if (getPropertyMap().contains(2686987L))
		{
			byte[] data = getPropertyMap().get(2686987L).getData();
			if (data != null && data.length >= 4 && (BitConverter.toInt32(data, 0) & 0xFFFFFFFFL) == 1L)
			{
				return true;
			}
		}

		return false;
	}

	public final void setHasAttachments(boolean value)
	{
		setLongProperty(2686987L, value ? 1L : 0L);
	}

	/**
	 * Derived from the code page rather than stored: 1 for Unicode, 0 otherwise; copy passes it to
	 * the constructor.
	 */
	public final int getSaveMode()
	{
		return isCodePageUnicode() ? 1 : 0;
	}

	final Object getStorageObject()
	{
		return this.storage;
	}

	/**
	 * Wraps the java.io stream and goes through readWith, so the diagnostics check runs after
	 * loading.
	 */
	public static MapiMessage read(InputStream stream, LoadOptions loadOptions)
	{
		return readWith(Stream.fromInputStream(stream), loadOptions);
	}

	/**
	 * Sets checkDiagnostics on the caller's own options object before loading; the MIME branch of
	 * readMessage clears it again.
	 */
	static MapiMessage readWith(Stream stream, LoadOptions loadOptions)
	{
		loadOptions.checkDiagnostics = true;
		return readMessage(stream, loadOptions);
	}

	/**
	 * Chooses a loader by the index of the format's text in formatTable: 0 to 3 load a MailMessage
	 * and convert it to a Unicode item, 4 reads compound storage and may replace it with a
	 * calendar or contact conversion, 5 uses MsgSerializer, and any other index throws
	 * FormatNotSupportedException. Afterwards the options' read context becomes the storage
	 * object, which runs handleSubject, and diagnostics run if still requested.
	 */
	static MapiMessage readMessage(Stream stream, LoadOptions loadOptions)
	{
		Guard.notNull(loadOptions, StringDecoder.decode(new byte[] {}));
		MapiMessage mapiMessage;
		switch (formatTable.indexOf(loadOptions.getFormat().toString()))
		{
			case 0:
			case 1:
			case 2:
			case 3:
				MailMessage message = MailMessage.load(stream, loadOptions);
				// Cleared so the check at the end is skipped for this branch.
				loadOptions.checkDiagnostics = false;
				mapiMessage = fromMailMessage(message, SaveOptions.createUnicode());
				break;

			case 4:
				// validateStream takes the options in a one-element array, and the element is read
				// back afterwards.
				LoadOptions[] loadOptions2 = new LoadOptions[] {loadOptions};
				validateStream(stream, loadOptions2);
				loadOptions = loadOptions2[0];
				mapiMessage = openWith(stream, loadOptions.getReadContext());
				// Conversion runs only when the options, cast to MsgLoadOptions, ask for calendar
				// or contact conversion.
				if (!((MsgLoadOptions) loadOptions).isConvertCalendar() && !((MsgLoadOptions) loadOptions).isConvertContact())
				{
					break;
				}

				// Calendar conversion is tested first, so contact conversion is reached only when
				// the calendar test fails; both round trips through MailMessage keep the item's
				// Unicode or ANSI mode.
				if (EncodingHelper.requiresCalendarConversion(mapiMessage))
				{
					CalendarConverter model = new CalendarConverter();
					model.setPreserveSetting(loadOptions.getPreserveSetting());
					model.setTimeZoneOption(((MsgLoadOptions) loadOptions).getTimeZoneOption());
					mapiMessage = fromMailMessage(model.toMailMessage(mapiMessage), mapiMessage.isCodePageUnicode() ? SaveOptions.createUnicode() : SaveOptions.createAnsi());
				}
				else
				{
					if (EncodingHelper.requiresContactConversion(mapiMessage))
					{
						ContactConverter tnef = new ContactConverter();
						tnef.setPreserveSetting(loadOptions.getPreserveSetting());
						tnef.setTimeZoneOption(((MsgLoadOptions) loadOptions).getTimeZoneOption());
						mapiMessage = fromMailMessage(tnef.convert(mapiMessage).toMailMessage(), mapiMessage.isCodePageUnicode() ? SaveOptions.createUnicode() : SaveOptions.createAnsi());
					}
				}

				break;

			case 5:
				LoadOptions[] loadOptions3 = new LoadOptions[] {loadOptions};
				validateStream(stream, loadOptions3);
				loadOptions = loadOptions3[0];
				// Index 5 reads through MsgSerializer with no finishLoading step, unlike index 4.
				mapiMessage = new MsgSerializer(stream).readMessage();
				break;
			default:
				throw new FormatNotSupportedException(StringDecoder.decode(new byte[] {}));
		}

		// The storage object is set after loading, so handleSubject sees the loaded subject.
		if (loadOptions != null)
			mapiMessage.setStorageObject(loadOptions.getReadContext());

		if (loadOptions != null && loadOptions.checkDiagnostics)
		{
			if (DiagnosticsSwitch.isEnabled())
			{
				Diagnostics.check();
			}
		}

		return mapiMessage;
	}

	/**
	 * Rejects a null or unreadable stream, then accepts only the six MSG, template, TNEF and
	 * winmail formats, compared by reference with MessageFormats' instances.
	 */
	private static void validateStream(Stream stream, LoadOptions[] loadOptions)
	{
		if (stream == null)
			throw new ArgumentNullException(StringDecoder.decode(new byte[] {}));

		if (!stream.canRead())
			throw new InvalidOperationException(StringDecoder.decode(new byte[] {}));

		if (loadOptions[0].getFormat() == MessageFormats.getMsgAnsi() || loadOptions[0].getFormat() == MessageFormats.getMsgUnicode() || loadOptions[0].getFormat() == MessageFormats.getMsgTemplateAnsi() || loadOptions[0].getFormat() == MessageFormats.getMsgTemplateUnicode() || loadOptions[0].getFormat() == MessageFormats.getTnef() || loadOptions[0].getFormat() == MessageFormats.getWinmail())
			return;

		throw new FormatNotSupportedException(StringDecoder.decode(new byte[] {}));
	}

	/**
	 * Replacing the storage object always reruns handleSubject, which may change the subject.
	 */
	final void setStorageObject(Object value)
	{
		this.storage = value;
		handleSubject();
	}

	/**
	 * State 1 from the read context decodes the raw bytes, null text becoming empty, and formats
	 * them into a prefix; state 0 uses the default text only when SubjectMode.get() is 0; other
	 * states do nothing. The prefix is appended after getInternetHeaders through
	 * setSubjectWithPrefix unless that text already contains it, so repeated calls add it once.
	 */
	private void handleSubject()
	{
		String subjectPrefix = null;

		byte[][] subject = new byte[][] {null};
		// The cast throws when storage holds anything other than a ReadContext.
		int result = ReadContext.getSubjectState((ReadContext) storage, subject);
		byte[] subjectRaw = subject[0];
		if (result == 1)
		{
			String rawSubject = SubjectText.decode(subjectRaw);
			if (rawSubject == null)
				rawSubject = StringUtils.EMPTY;
			subjectPrefix = StringUtils.format(StringDecoder.decode(new byte[] {}), new Object[] {rawSubject});
		}
		else if (result == 0)
		{
			if (SubjectMode.get() == 0)
			{
				subjectPrefix = SubjectText.getDefault();
			}
		}

		if (subjectPrefix != null)
		{
			if (getInternetHeaders() == null || !StringUtils.contains(getInternetHeaders(), subjectPrefix))
				setSubjectWithPrefix(StringUtils.concat(new String[] {getInternetHeaders(), subjectPrefix}));
		}
	}

	/**
	 * Opens MSG storage with a fresh read context and runs the diagnostics check; unlike
	 * readMessage it neither validates the stream nor sets the storage object.
	 */
	static MapiMessage fromMsgStream(Stream stream)
	{
		ReadContext classHandler = new ReadContext();
		MapiMessage message = openWith(stream, classHandler);

		if (DiagnosticsSwitch.isEnabled())
		{
			Diagnostics.check();
		}

		return message;
	}

	/**
	 * The reader gets the context before reading and is disposed in finally even if reading or
	 * finishLoading throws; finishLoading runs on the result before it is returned.
	 */
	static MapiMessage openWith(Stream stream, ReadContext classHandler)
	{
		CompoundReader cfbReader = new CompoundReader(stream);
		try
		{
			cfbReader.setContext(classHandler);
			MapiMessage message = cfbReader.readMessage();
			message.finishLoading();
			return message;
		}
		finally
		{
			if (cfbReader != null)
				cfbReader.dispose();
		}
	}

	/**
	 * Public conversion that always asks for the ANSI variant, then copies the source's storage
	 * object over, which reruns handleSubject.
	 */
	public static MapiMessage fromMessage(MailMessage message)
	{
		if (message == null)
		{
			throw new ArgumentNullException(StringDecoder.decode(new byte[] {}));
		}

		MapiMessage mapiMessage = fromMailMessage(message, SaveOptions.createAnsi());
		mapiMessage.setStorageObject(message.getStorageObject());

		return mapiMessage;
	}

	/**
	 * Picks one conversion path and ends with convertGeneric whenever the chosen path leaves the
	 * result null; the source's subject names are then appended to subjects. A fresh progress
	 * object is set on the options first, which populate later fills.
	 */
	public static MapiMessage fromMailMessage(MailMessage message, SaveOptions saveOptions)
	{
		MapiMessage mapiMessage = null;
		if (message == null)
		{
			throw new ArgumentNullException(StringDecoder.decode(new byte[] {}));
		}

		if (message.isInvalid())
		{
			throw new ArgumentException(StringDecoder.decode(new byte[] {}));
		}

		saveOptions.setProgress(new ProgressEventArgs());
		// A serializer that holds a message goes through convertEmbeddedMapi.
		if ((message.getMsgSerializer() != null) && message.getMsgSerializer().hasMessage)
		{
			try
			{
				mapiMessage = convertEmbeddedMapi(message, saveOptions);
			}
			catch (RuntimeException ex)
			{
				// Any runtime exception from the embedded route falls back to the generic
				// conversion instead of propagating.
				mapiMessage = convertGeneric(message, saveOptions);
			}
		}
		else if ((message.isSigned() || message.isEncrypted()) && saveOptions.isConvertSigned())
		{
			// Signed or encrypted input is converted specially only when the options allow it;
			// otherwise it falls through to the generic path.
			mapiMessage = convertSigned(message, saveOptions);
		}
		else
		{
			// For the first media type, a part whose content type carries a given parameter
			// starting with a given text stops the scan with no conversion; otherwise
			// convertCalendar runs and the scan continues, so a later part of the second type can
			// replace its result through convertWithMapiPart.
			for (Iterator iterator = message.getParts().iterator(); iterator.hasNext();)
			{
				MimePart part = (MimePart) iterator.next();
				if (StringDecoder.decode(new byte[] {}).equals(part.getContentType().getMediaType()))
				{
					if (part.getContentType().getParameters() != null && part.getContentType().getParameters().containsKey(StringDecoder.decode(new byte[] {}))
							&& StringUtils.startsWithComparison(part.getContentType().getParameters().get(StringDecoder.decode(new byte[] {})), StringDecoder.decode(new byte[] {}), (short) 5))
					{
						break;
					}

					mapiMessage = convertCalendar(message, saveOptions);
				}

				if (StringDecoder.decode(new byte[] {}).equals(part.getContentType().getMediaType()))
				{
					mapiMessage = convertWithMapiPart(message, saveOptions);
					break;
				}
			}
		}

		// Covers the plain case and any scan that matched nothing.
		if (mapiMessage == null)
			mapiMessage = convertGeneric(message, saveOptions);

		mapiMessage.subjects.addRange(message.subjectNames);

		return mapiMessage;
	}

	/**
	 * Reads a serialized item directly with MsgSerializer after checking the stream; the
	 * diagnostics check runs before the read, not after.
	 */
	static MapiMessage fromOleStream(Stream stream)
	{
		if (stream == null)
			throw new ArgumentNullException(StringDecoder.decode(new byte[] {}));

		if (!stream.canRead())
			throw new InvalidOperationException(StringDecoder.decode(new byte[] {}));

		MsgSerializer ole = new MsgSerializer(stream);

		if (DiagnosticsSwitch.isEnabled())
		{
			Diagnostics.check();
		}

		return ole.readMessage();
	}

	/**
	 * createAttachment uses this to choose MSG or MIME load options for an embedded part.
	 */
	static boolean isMsgStream(Stream stream)
	{
		Guard.notNull(stream, StringDecoder.decode(new byte[] {}));

		return MsgDetector.isMsg(stream);
	}

	/**
	 * Returns a view chosen by comparing getSenderType with fixed texts, each comparison using the
	 * same mode argument: the first two give a plain copy, later ones wrap this message as a
	 * contact, calendar, task or note, a group of prefix and exact matches gives a journal, and
	 * one more a distribution list. Any other value throws InvalidOperationException carrying the
	 * value.
	 */
	public final MapiItem getReader()
	{
		checkNotDisposed();
		if (StringUtils.equalsComparison(getSenderType(), StringDecoder.decode(new byte[] {}), (short) 5) || StringUtils.equalsComparison(getSenderType(), StringDecoder.decode(new byte[] {}), (short) 5))
			return copy();
		else if (StringUtils.equalsComparison(getSenderType(), StringDecoder.decode(new byte[] {}), (short) 5))
			return new MapiContact(this);
		else if (StringUtils.equalsComparison(getSenderType(), StringDecoder.decode(new byte[] {}), (short) 5))
			return new MapiCalendar(this);
		else if (StringUtils.equalsComparison(getSenderType(), StringDecoder.decode(new byte[] {}), (short) 5))
			return new MapiTask(this);
		else if (StringUtils.equalsComparison(getSenderType(), StringDecoder.decode(new byte[] {}), (short) 5))
			return new MapiNote(this);
		else if (StringUtils.startsWithComparison(getSenderType(), StringDecoder.decode(new byte[] {}), (short) 5) || StringUtils.equalsComparison(getSenderType(), StringDecoder.decode(new byte[] {}), (short) 5) || StringUtils.equalsComparison(getSenderType(), StringDecoder.decode(new byte[] {}), (short) 5) || StringUtils.startsWithComparison(getSenderType(), StringDecoder.decode(new byte[] {}), (short) 5))
			return new MapiJournal(this);
		else if (StringUtils.equalsComparison(getSenderType(), StringDecoder.decode(new byte[] {}), (short) 5))
			return new MapiDistributionList(this);
		else
			throw new InvalidOperationException(StringUtils.format(StringDecoder.decode(new byte[] {}), new Object[] {getSenderType()}));
	}

	/**
	 * Serializes through MsgSerializer rather than the compound writer that writeTo and saveAsMsg
	 * use.
	 */
	void writeOle(Stream stream)
	{
		checkNotDisposed();

		if (stream == null)
			throw new ArgumentNullException(StringDecoder.decode(new byte[] {}));

		new MsgSerializer(this).write(stream);
	}

	/**
	 * Adapts the java.io stream to the runtime Stream type and calls writeTo inside the callback.
	 */
	public final void save(OutputStream stream)
	{
		StreamAdapter.run(
			new StreamCallback(stream) {
				@Override
				public void invoke(Stream stream)
				{
					MapiMessage.this.writeTo(stream);
				}
			});
	}

	/**
	 * Writes with a compound writer whose root class id is built from a fixed text, using default
	 * save settings.
	 */
	void writeTo(Stream stream)
	{
		checkNotDisposed();

		if (stream == null)
			throw new ArgumentNullException(StringDecoder.decode(new byte[] {}));

		writeStorage(stream, new CompoundWriter(new Guid(StringDecoder.decode(new byte[] {}))), SaveDefaults.createDefault());
	}

	/**
	 * Same as writeTo except that, for one sender type, two named properties are removed first
	 * whenever findNamedPropertyId returns something other than 1; the removal changes this
	 * message itself.
	 */
	void saveAsMsg(Stream stream)
	{
		checkNotDisposed();

		if (stream == null)
			throw new ArgumentNullException(StringDecoder.decode(new byte[] {}));

		CompoundWriter sos = new CompoundWriter(new Guid(StringDecoder.decode(new byte[] {})));
		if (StringDecoder.decode(new byte[] {}).equals(getSenderType()))
		{
			long message = findNamedPropertyId((int) NamedPropertyIds.versionGuid.getId());
			if (message != 1L)
			{
				removeNamedProperty(message);
			}

			long message2 = findNamedPropertyId((int) NamedPropertyIds.key.getId());
			if (message2 != 1L)
			{
				removeNamedProperty(message2);
			}
		}

		writeStorage(stream, sos, SaveDefaults.createDefault());
	}

	/**
	 * Lays the message out in the writer's root: the property store entry, each property through
	 * writeProperty, a storage per recipient under an indexed name, a storage per attachment under
	 * its number with embedded items nested inside, then the storage key, and finally saves.
	 * Progress goes out at stage 0 with total attachments + 2, at stage 1 with current 2 after
	 * recipients and once per attachment, and at stage 2 after saving; with 3 attachments the
	 * total is 5 and current runs 2, 3, 4, 5.
	 */
	private void writeStorage(Stream stream, CompoundWriter sos, SaveSettings saveOptions)
	{
		try
		{
			progressListener = saveOptions.getProgressHandler();
			ProgressEventArgs eventArgs = new ProgressEventArgs();

			// Only grows the capacity when the target is a MemoryStream.
			writeHeader(stream);
			eventArgs.setStage(0);
			eventArgs.setTotal(attachments2.size() + 2);
			raiseProgress(eventArgs);

			// The property store entry is added before any property stream.
			if (getPropertyStore() != null)
				sos.getRoot().addItem(getPropertyStore().getEntryName(), getPropertyStore().getEntryStorage());

			// Pushes the cached header map back into tag 8192030 before properties are written, so
			// edits made through getAttachmentProperties reach the output.
			if (properties != null && properties.size() != 0)
				setStringProperty(8192030L, properties.serialize());

			for (PropertyValue prop : (GenericEnumerable<PropertyValue>) getPropertyMap().values())
			{
				writeProperty(sos.getRoot(), prop);
			}

			// Recipient storage names use the list index i.
			for (int i = 0; i < recipients2.size(); i++)
				sos.getRoot().addItem(StringUtils.format(StringDecoder.decode(new byte[] {}), new Object[] {Integer.valueOf(i)}), recipients2.get_Item(i).getStorage());

			eventArgs.setStage(1);
			eventArgs.setCurrent(2);
			raiseProgress(eventArgs);
			for (int i = 0; i < attachments2.size(); i++)
			{
				// An attachment's own number under tag 237043715 overrides its list index in the
				// storage name, so names follow stored numbers rather than list order.
				int attachNum = i;
				if (attachments2.get_Item(i).getPropertyMap().contains(237043715L))
					attachNum = attachments2.get_Item(i).getPropertyMap().get(237043715L).getIntValue();

				String key = StringUtils.format(StringDecoder.decode(new byte[] {}), new Object[] {Integer.valueOf(attachNum)});
				sos.getRoot().addItem(key, attachments2.get_Item(i).getStorage());
				// An attachment with an embedded item has its storage renamed to a fixed name,
				// then filled as an embedded message or as a plain embedded storage.
				if (attachments2.get_Item(i).getEmbedded() != null)
				{
					((StorageNode) sos.getRoot().getChild(key)).setName(StringDecoder.decode(new byte[] {}));
					StorageNode attachStorage = Operators.as(sos.getRoot().getChild(key), StorageNode.class);
					if (attachments2.get_Item(i).getEmbedded().isMessage())
						writeEmbeddedMessage(attachStorage, attachments2.get_Item(i).getEmbedded());
					else
						writeEmbeddedStorage(attachStorage, attachments2.get_Item(i).getEmbedded());
				}

				eventArgs.setStage(1);
				eventArgs.setCurrent(eventArgs.getCurrent() + 1);
				raiseProgress(eventArgs);
			}

			// The storage key entry is added last, just before the writer saves.
			sos.getRoot().addItem(getStorageKey().getName(), getStorageKey().getStorage());
			sos.save(stream);

			eventArgs.setStage(2);
			raiseProgress(eventArgs);
		}
		finally
		{
			// Clearing in finally stops a listener from outliving the save even when writing
			// throws.
			progressListener = null;
		}
	}

	/**
	 * Writes one property as named streams, but returns at once when isMultiValued reports false,
	 * so only those values reach the switch. The low 16 bits of the tag select the layout; 4126
	 * and 4127 are the string types 30 and 31 plus 0x1000.
	 */
	private void writeProperty(StorageNode storage, PropertyValue prop)
	{
		if (!prop.isMultiValued())
			return;

		String name = StringUtils.format(StringDecoder.decode(new byte[] {}), new Object[] {Long.valueOf(prop.getTag())});

		// Types 4126 and 4127 write each string, in the code-page or Unicode encoding, as its own
		// indexed stream plus an index stream of 4-byte lengths; type 4354 does the same for byte
		// arrays, writing 8 bytes per length; any other type writes the raw data as one stream.
		int propertyType = (int) (prop.getTag() & 0xFFFFL);
		switch (propertyType)
		{
			case 4126:
			case 4127:
				Encoding encoding = (propertyType != 4127 ? EncodingRegistry.getEncoding(getCodePage()) : Encoding.getUnicode());
				MemoryStream ms = new MemoryStream();
				try
				{
					int num = 0;
					for (Object value : prop.getValues())
					{
						// A null or non-string entry is written as empty text rather than skipped,
						// so stream indexes stay aligned with value positions.
						String v = Operators.as(value, String.class);
						if (v == null)
							v = StringUtils.EMPTY;

						byte[] data = encoding.getBytes(StringUtils.concat(new String[] {v, ""}));
						ms.write(BitConverter.getInt32Bytes(data.length), 0, 4);
						// Sub-stream names combine the property name with the running index num.
						storage.addStream(StringUtils.format(StringDecoder.decode(new byte[] {}), new Object[] {name, Integer.valueOf(num)}), new MemoryStream(data));
						num++;
					}

					storage.addStream(name, new MemoryStream(ms.toArray()));
				}
				finally
				{
					if (ms != null)
						ms.dispose();
				}

				break;
			case 4354:
				MemoryStream ms2 = new MemoryStream();
				try
				{
					int num2 = 0;
					for (Object value : prop.getValues())
					{
						byte[] data = Operators.as(value, byte[].class);
						// Here null byte arrays are skipped and num2 counts only written ones, so
						// indexes close up over the gaps.
						if (data != null)
						{
							ms2.write(BitConverter.getBytes(data.length), 0, 8);
							storage.addStream(StringUtils.format(StringDecoder.decode(new byte[] {}), new Object[] {name, Integer.valueOf(num2)}), new MemoryStream(data));
							num2++;
						}
					}

					storage.addStream(name, new MemoryStream(ms2.toArray()));
				}
				finally
				{
					if (ms2 != null)
						ms2.dispose();
				}

				break;
			default:
				storage.addStream(name, new MemoryStream(prop.getData()));
				break;
		}
	}

	/**
	 * Builds a new message of the same save mode, copies properties, recipients and attachments
	 * through their copyTo methods, builds a new header map from the cache, duplicates the named
	 * property mapping, and gives the copy the same storage object and code page.
	 */
	public final MapiMessage copy()
	{
		checkNotDisposed();

		MapiMessage copy = new MapiMessage(getSaveMode());
		propertyBag.copyTo(copy.getPropertyMap());
		recipients2.copyTo(copy.getRecipients());
		attachments2.copyTo(copy.getAttachments());
		copy.properties = (properties == null) ? null : new OrderedMultiValueMap(properties);
		copy.storage = storage;
		copy.codePage = codePage;
		copy.namedPropertyMapping = namedPropertyMapping.duplicate();
		return copy;
	}

	/**
	 * Refuses a null map and an empty map with separate exceptions that both carry a parameter
	 * name; with needToCleanup, tags that EncodingHelper.isReservedTag flags are removed from the
	 * caller's map itself before it is wrapped.
	 */
	static MapiMessage fromPropertyMap(PropertyMap propMap, boolean needToCleanup)
	{
		if (propMap == null)
		{
			MapiException ex = new MapiNullException(StringDecoder.decode(new byte[] {}));
			ex.setParameterName(StringDecoder.decode(new byte[] {}));
			throw ex;
		}

		if (propMap.size() == 0)
		{
			MapiException ex = new MapiEmptyException(StringDecoder.decode(new byte[] {}));
			ex.setParameterName(StringDecoder.decode(new byte[] {}));
			throw ex;
		}

		if (needToCleanup)
		{
			// Keys are taken as an array first, so removing entries does not disturb the loop.
			Long[] keys = propMap.getKeys();
			for (long key : keys)
			{
				if (EncodingHelper.isReservedTag(key))
				{
					propMap.remove(key);
				}
			}
		}

		return new MapiMessage(propMap);
	}

	/**
	 * Turns a MailMessage that carries a serialized item into a MapiMessage: reads that item,
	 * overwrites headers and dates from the MailMessage, rebuilds sender and recipients, sets
	 * attachment defaults and message flags, and converts between Unicode and ANSI when the
	 * requested save mode differs from the item's.
	 */
	private static MapiMessage convertEmbeddedMapi(MailMessage message, SaveOptions saveOptions)
	{
		MapiMessage mapiMessage = message.getMsgSerializer().readMessage();
		int code = mapiMessage.isCodePageUnicode() ? 1 : 0;
		// In Unicode mode string tags are encoded as Unicode, otherwise in the MailMessage's own
		// encoding.
		Encoding encoding = code == 1 ? Encoding.getUnicode() : message.getEncoding();
		mapiMessage.setStringPropertyWithEncoding(8192030L, message.getHeaderText(), encoding);
		// A minValue date counts as no date, so the read item's dates are kept.
		if (DateTime.notEquals(message.getDate(), DateTime.minValue))
		{
			mapiMessage.setDateTimeProperty(3735616L, message.getDate().cloneValue());
			mapiMessage.setDateTimeProperty(235274304L, message.getDate().cloneValue());
		}

		// Sender wins over From; with neither, the sender properties stay as read.
		MailAddress from = message.getSender();
		if (from == null)
			from = message.getFrom();

		if (from != null)
		{
			String sName = from.getAddress();
			// sName holds the address and sEmail the display name or, when that is empty, the
			// address; they are used in that sense below.
			String sEmail = (from.getDisplayName().length() > 0) ? from.getDisplayName() : from.getAddress();
			String presentationDisplayName = StringUtils.format("", new Object[] {StringUtils.toUpper(sName)});
			byte[] presentationDisplayNameData = Encoding.getAscii().getBytes(presentationDisplayName);
			mapiMessage.setBinaryProperty(3866882L, presentationDisplayNameData);
			mapiMessage.setBinaryProperty(203227394L, presentationDisplayNameData);
			byte[] value = EncodingHelper.createEntryId(sName, null, StringDecoder.decode(new byte[] {}));
			mapiMessage.setBinaryProperty(4260098L, value);
			mapiMessage.setBinaryProperty(202965250L, value);
			mapiMessage.setStringPropertyWithEncoding(203030558L, sEmail, encoding);
			mapiMessage.setStringPropertyWithEncoding(6619166L, sName, message.getEncoding());
			mapiMessage.setDisplayTo(sEmail);
			if (StringUtils.isNullOrEmpty(sName) || EncodingHelper.isValidEmail(sName))
				mapiMessage.setStringPropertyWithEncoding(203358238L, sName, message.getEncoding());
			// Copies one date tag's data into another only when the second is missing and the
			// first present; then 267649027 defaults to 7 and 267845635 to 1, each as 8 bytes.
			if (!mapiMessage.getPropertyMap().contains(805830720L) && mapiMessage.getPropertyMap().contains(805765184L))
				mapiMessage.setBinaryProperty(805830720L, mapiMessage.getPropertyMap().get(805765184L).getData());
			if (!mapiMessage.getPropertyMap().contains(267649027L))
				mapiMessage.setBinaryProperty(267649027L, BitConverter.getBytes(7L));
			if (!mapiMessage.getPropertyMap().contains(267845635L))
				mapiMessage.setBinaryProperty(267845635L, BitConverter.getBytes(1L));
		}

		// Recipients are rebuilt only when the To list is non-empty, and Cc and Bcc are added only
		// inside this branch, so a message with only Cc or Bcc keeps the read item's recipients.
		// Each new recipient takes the current recipient count as its row argument.
		if ((message.getTo() != null) && (message.getTo().size() != 0))
		{
			mapiMessage.recipients2.clear();
			for (Iterator iterator = message.getTo().iterator(); iterator.hasNext();)
			{
				MailAddress to = (MailAddress) iterator.next();
				MapiRecipient to2 = new MapiRecipient(to.getAddress(), to.getDisplayName(), 1, mapiMessage.getRecipients().size(), code, mapiMessage.getCodePage());
				mapiMessage.recipients2.add(to2);
			}

			// The display lists are written in the MailMessage's encoding, not in the item's mode.
			mapiMessage.setStringPropertyWithEncoding(235143198L, EncodingHelper.formatRecipients(message.getTo(), saveOptions.isUseDisplayAddress()), message.getEncoding());
			if ((message.getCc() != null) && message.getCc().size() != 0)
			{
				for (Iterator iterator1 = message.getCc().iterator(); iterator1.hasNext();)
				{
					MailAddress cc = (MailAddress) iterator1.next();
					MapiRecipient cc2 = new MapiRecipient(cc.getAddress(), cc.getDisplayName(), 2, mapiMessage.getRecipients().size(), code, mapiMessage.getCodePage());
					mapiMessage.recipients2.add(cc2);
				}

				mapiMessage.setStringPropertyWithEncoding(235077662L, EncodingHelper.formatRecipients(message.getCc(), saveOptions.isUseDisplayAddress()), message.getEncoding());
			}

			if ((message.getBcc() != null) && message.getBcc().size() != 0)
			{
				mapiMessage.setStringPropertyWithEncoding(235012126L, EncodingHelper.formatRecipients(message.getBcc(), saveOptions.isUseDisplayAddress()), message.getEncoding());
				for (Iterator iterator2 = message.getBcc().iterator(); iterator2.hasNext();)
				{
					MailAddress bcc = (MailAddress) iterator2.next();
					MapiRecipient bcc2 = new MapiRecipient(bcc.getAddress(), bcc.getDisplayName(), 3, mapiMessage.getRecipients().size(), code, mapiMessage.getCodePage());
					mapiMessage.recipients2.add(bcc2);
				}
			}
		}

		// Flags start at 1 and gain 0x10 when attachments exist, giving 1 | 0x10 = 17.
		long messageFlags = 1L;
		if (mapiMessage.getAttachments().size() > 0)
			messageFlags |= 0x10L;

		// Attachments missing tag 923074563 get 1 and those missing 923467779 get -1; existing
		// values are kept.
		for (MapiAttachment attach : mapiMessage.getAttachments())
		{
			if (!attach.getPropertyMap().contains(923074563L))
				attach.setLongProperty(923074563L, 1L);
			if (!attach.getPropertyMap().contains(923467779L))
				attach.setLongProperty(923467779L, -1L);
		}

		mapiMessage.setMessageFlags(messageFlags);
		// Save mode 1 on an ANSI item or 0 on a Unicode item returns a converted copy; otherwise
		// the same object is returned.
		if (saveOptions.getSaveMode() == 1 && code == 0)
			return mapiMessage.convertToUnicode();
		if (saveOptions.getSaveMode() == 0 && code == 1)
			return mapiMessage.convertToAnsi();

		return mapiMessage;
	}

	/**
	 * Builds the start item through the public 5-argument constructor, so the fixed To text goes
	 * through the usual To validation and becomes its first recipients; populate clears
	 * recipients2 before adding the source's.
	 */
	private static MapiMessage convertGeneric(MailMessage message, SaveOptions saveOptions)
	{
		Guard.notNull(saveOptions, StringDecoder.decode(new byte[] {}));

		return populate(message, new MapiMessage(null, StringDecoder.decode(new byte[] {}), StringUtils.EMPTY, StringUtils.EMPTY, saveOptions.getSaveMode()), saveOptions);
	}

	/**
	 * Copies the item with string tags of type 30 changed to 31, then writes flag value 265849 and
	 * code page 0.
	 */
	MapiMessage convertToUnicode()
	{
		MapiMessage mapiMessage = convertPropertyTypes(30L, 31L);
		mapiMessage.setLongProperty(873267203L, 265849L);
		mapiMessage.codePage = 0;
		return mapiMessage;
	}

	/**
	 * The ANSI direction writes 3705 and keeps the copy's code page.
	 */
	private MapiMessage convertToAnsi()
	{
		MapiMessage mapiMessage = convertPropertyTypes(31L, 30L);
		mapiMessage.setLongProperty(873267203L, 3705L);
		return mapiMessage;
	}

	/**
	 * Works on a copy, so this message is unchanged; the target code page comes from this
	 * message's encoding, and the same tag conversion is applied to the message, each recipient
	 * and each attachment.
	 */
	private MapiMessage convertPropertyTypes(long invalidTag, long validTag)
	{
		MapiMessage mapiMessage = copy();
		int targetCodePage = getEncoding().getCodePage();
		PropertyUtils.convertStringTypes(mapiMessage.getPropertyMap(), invalidTag, validTag, targetCodePage);
		for (MapiRecipient recipient : mapiMessage.getRecipients())
		{
			PropertyUtils.convertStringTypes(recipient.getPropertyMap(), invalidTag, validTag, targetCodePage);
		}

		for (MapiAttachment attach : mapiMessage.getAttachments())
		{
			PropertyUtils.convertStringTypes(attach.getPropertyMap(), invalidTag, validTag, targetCodePage);
		}

		return mapiMessage;
	}

	/**
	 * Already a MapiMessage, so the object itself is returned; convertWithMapiPart and
	 * fromCalendar rely on copyToMessage in the same way.
	 */
	@Override
	MapiMessage copyToMessage()
	{
		return this;
	}

	/**
	 * With fewer than three attachments the new one is always added. From then on, if the read
	 * context's subject state is 1, or 0 while SubjectMode.get() is 0, it is not added and the
	 * limit suffix goes on the subject instead; in any other state it is still added.
	 */
	public void addAttachment(MapiAttachment attachment, long documentNameFormat, long reportDetailLevel)
	{
		Guard.notNull(attachment, StringDecoder.decode(new byte[] {}));
		if (getAttachments().size() < 3)
			attachments2.add(attachment);
		else
		{
			byte[][] subject = new byte[][] {null};
			int result = ReadContext.getSubjectState((ReadContext) storage, subject);
			byte[] subjectRaw = subject[0];
			if (result == 1 || (result == 0 && SubjectMode.get() == 0))
			{
				// The suffix is appended only when the text does not already end with it, so
				// repeated overflows add it once.
				if (StringUtils.isNullOrEmpty(getInternetHeaders()))
					setSubjectWithPrefix(attachmentLimitSuffix);
				else if (!StringUtils.endsWith(getInternetHeaders(), attachmentLimitSuffix))
				{
					setSubjectWithPrefix(StringUtils.format(StringDecoder.decode(new byte[] {}), new Object[] {getInternetHeaders(), attachmentLimitSuffix}));
				}
			}
			else
				attachments2.add(attachment);
		}
	}

	/**
	 * Adds after a null check, without the duplicate test that addRecipients applies.
	 */
	public void addRecipient(MapiRecipient recipient, long recipientAddressFormat, long recipientNameStyle)
	{
		Guard.notNull(recipient, StringDecoder.decode(new byte[] {}));
		recipients2.add(recipient);
	}

	/**
	 * A MAPI-backed message with a serializer is read directly. Otherwise the generic conversion
	 * runs, and for three fixed media types of the header's content type the body tag is removed
	 * or a fixed text is added to the class value, attachments are replaced by one attachment
	 * holding either the re-saved message with only that header or the first body part, and the
	 * header value becomes a named property.
	 */
	private static MapiMessage convertSigned(MailMessage message, SaveOptions saveOptions)
	{
		if (message.isMapiBacked() && message.getMsgSerializer() != null)
			return message.getMsgSerializer().readMessage();

		String boundary = message.getHeaders().get(StringDecoder.decode(new byte[] {}));
		ContentType multipartObject = new ContentType(boundary);
		// messageSourceFormat is the 0 or 1 offset added to base tags, as in
		// writeAddressProperties.
		int messageSourceFormat = (saveOptions.getSaveMode() == 1) ? 1 : 0;
		String signatureValue = StringDecoder.decode(new byte[] {});
		MapiMessage mapiMessage = populate(message, new MapiMessage(null, StringDecoder.decode(new byte[] {}), StringUtils.EMPTY, StringUtils.EMPTY, saveOptions.getSaveMode()), saveOptions);

		if ((StringDecoder.decode(new byte[] {}).equals(multipartObject.getMediaType())) || (StringDecoder.decode(new byte[] {}).equals(multipartObject.getMediaType())) || (StringDecoder.decode(new byte[] {}).equals(multipartObject.getMediaType())))
		{
			if (StringDecoder.decode(new byte[] {}).equals(multipartObject.getMediaType()))
			{
				signatureValue = StringUtils.append(signatureValue, StringDecoder.decode(new byte[] {}));
			}
			else
			{
				// Removes only the body variant of the current mode, 268435486 or 268435487.
				mapiMessage.getPropertyMap().remove(268435486L + messageSourceFormat);
			}

			mapiMessage.setStringPropertyForMode(1703966L, signatureValue, saveOptions.getSaveMode());

			mapiMessage.getAttachments().clear();
			// 30 + messageSourceFormat gives string type 30 or 31 for the named property.
			mapiMessage.setNamedPropertyByName(30 + messageSourceFormat, EncodingHelper.encodeForMode(boundary, saveOptions.getSaveMode()), StringDecoder.decode(new byte[] {}), new Guid(StringDecoder.decode(new byte[] {})));
			MemoryStream ms = new MemoryStream();
			try
			{
				MapiAttachment attach = new MapiAttachment();
				attach.setLongProperty(923074563L, 1L);
				attach.setStringPropertyForMode(923664414L, multipartObject.getMediaType(), saveOptions.getSaveMode());
				attach.setLongProperty(237043715L, 0L);
				if (StringDecoder.decode(new byte[] {}).equals(multipartObject.getMediaType()))
				{
					// The clone keeps content but its headers are replaced by the single
					// content-type header before it is saved with headers preserved.
					MailMessage embedMsg = message.cloneMessage();
					embedMsg.getHeaders().clear();
					embedMsg.getHeaders().add(StringDecoder.decode(new byte[] {}), boundary);
					MimeSaveOptions mso = SaveDefaults.createMime();
					mso.setPreserveHeaders(true);
					embedMsg.save(ms, mso);
				}
				else
				{
					attach.setStringPropertyForMode(923205662L, StringDecoder.decode(new byte[] {}), saveOptions.getSaveMode());
					((BodyPart) message.getBodyParts().get_Item(0)).save(ms);
				}

				attach.setBinaryProperty(922812674L, ms.toArray());
				mapiMessage.getAttachments().add(attach);
			}
			finally
			{
				if (ms != null)
					ms.dispose();
			}
		}

		// Each field name of the source is applied by FieldMapper after conversion;
		// convertWithMapiPart, convertCalendar and populate end with the same loop.
		if (message.getFieldNames() != null && mapiMessage != null)
		{
			for (String fname : message.getFieldNames())
			{
				String fieldName = fname;
				FieldMapper.apply(mapiMessage, fieldName);
			}
		}

		return mapiMessage;
	}

	/**
	 * Searches the raw cached property bytes for a fixed marker, reads ASCII digits from 8 bytes
	 * after it up to the position indexOfFrom returns, and when they parse to a non-zero number
	 * uses it as a culture id whose ANSI code page becomes this message's. Recipients and
	 * attachments then take the message's code page whenever the marker is found, even if parsing
	 * failed.
	 */
	final void detectCodePage()
	{
		byte[] props = getPropertyMap().getCachedBytes();

		if (props != null)
		{
			int codePageIndex = EncodingHelper.indexOf(props, StringDecoder.decode(new byte[] {}));
			// A marker at index 0 is treated as not found, because the test is > 0.
			if (codePageIndex > 0)
			{
				int Wait = codePageIndex + 8;

				int Term = EncodingHelper.indexOfFrom(props, "", Wait);

				int[] codePage = new int[]{0};
				IntParser.tryParse(EncodingHelper.getAsciiString(props, Wait, Term - Wait), codePage);

				if (codePage[0] != 0)
				{
					// CultureInfo maps the parsed id to its culture, and that culture's ANSI code
					// page replaces this.codePage.
					this.codePage = new CultureInfo(codePage[0]).getTextInfo().getAnsiCodePage();
				}

				for (MapiRecipient prop : getRecipients())
				{
					prop.codePage = getCodePage();
				}

				for (MapiAttachment prop : getAttachments())
				{
					prop.codePage = getCodePage();
				}
			}
		}
	}

	/**
	 * Starts from an empty shell and, for each part of a fixed media type, reads it with
	 * MapiPartReader and replaces the shell, so the last such part wins. Body parts become
	 * attachments and set the attachment bits, message fields are filled when subject, body and
	 * From all exist, field names are mapped, and priority is applied.
	 */
	private static MapiMessage convertWithMapiPart(MailMessage message, SaveOptions saveOptions)
	{
		MapiMessage mapiMessage = fromStorage(new ReadContext());

		for (Iterator iterator1 = message.getParts().iterator(); iterator1.hasNext();)
		{
			MimePart b = (MimePart) iterator1.next();
			if (StringDecoder.decode(new byte[] {}).equals(b.getContentType().getMediaType()))
			{
				// The content stream may already have been read, so it is rewound before parsing.
				if (b.getContentStream().getPosition() != 0L)
					b.getContentStream().seek(0L, 0);
				mapiMessage = new MapiPartReader(b.getContentStream()).read().copyToMessage();
				if (message.getTo().size() > 0)
				{
					mapiMessage.getRecipients().clear();
				}

				// Read recipients are cleared only when the MailMessage has To addresses;
				// addRecipients then skips any address already present with the same type.
				mapiMessage.addRecipients(message, saveOptions);
			}
		}

		if (message.getBodyParts().size() != 0)
		{
			mapiMessage.setLongProperty(236650507L, 1L);
			// Adds bit 0x10 when it is missing; flags 1 become 17.
			if ((mapiMessage.getFlags3() & 0x10L) != 16L)
			{
				mapiMessage.setMessageFlags(mapiMessage.getFlags3() | 0x10L);
			}
		}

		saveOptions.copy();
		for (Iterator iterator = message.getBodyParts().iterator(); iterator.hasNext();)
		{
			mapiMessage.addAttachmentPart((BodyPart) iterator.next(), saveOptions);
		}

		// fillProperties runs only when subject, body and From are all present.
		if (!StringUtils.isNullOrEmpty(message.getSubject()) && message.getBody() != null && message.getFrom() != null)
		{
			mapiMessage.fillProperties(message, saveOptions);
		}

		if (message.getFieldNames() != null && mapiMessage != null)
		{
			for (String fname : message.getFieldNames())
			{
				String fieldName = fname;
				FieldMapper.apply(mapiMessage, fieldName);
			}
		}

		applyPriority(mapiMessage, message.getPriority());
		return mapiMessage;
	}

	/**
	 * Like convertWithMapiPart but for calendar parts: a code page hint comes from the MailMessage
	 * encoding unless it is Unicode, each loadable calendar part is turned into an item by
	 * fromCalendar, and any body parts or attachments replace that item's attachments. A null
	 * result from fromCalendar throws ArgumentException, and with several calendar parts the last
	 * one's item is kept.
	 */
	private static MapiMessage convertCalendar(MailMessage message, SaveOptions saveOptions)
	{
		int codePageHint = -1;
		if ((message.getEncoding() != null) && (!EncodingRegistry.areEqual(message.getEncoding(), Encoding.getUnicode())))
		{
			codePageHint = message.getEncoding().getCodePage();
		}

		MapiMessage mapiMessage = fromStorage(new ReadContext());
		if (codePageHint >= 0)
			mapiMessage.codePage = codePageHint;
		for (Iterator iterator2 = message.getParts().iterator(); iterator2.hasNext();)
		{
			MimePart b = (MimePart) iterator2.next();
			if (StringDecoder.decode(new byte[] {}).equals(b.getContentType().getMediaType()))
			{
				if (b.getContentStream().getPosition() != 0L)
					b.getContentStream().seek(0L, 0);
				CalendarDocument calendar = CalendarDocument.load(b.getContentStream());
				if (calendar != null)
				{
					Guard.notNull(saveOptions, StringDecoder.decode(new byte[] {}));
					// The sender text is empty when there is no From or its address is empty;
					// otherwise the whole address text is used.
					String text = message.getFrom() != null ? (StringUtils.isNullOrEmpty(message.getFrom().getAddress()) ? StringUtils.EMPTY : message.getFrom().toString()) : StringUtils.EMPTY;

					// fromCalendar receives the save mode as its codePage parameter and the hint
					// as recipientAddressFormat, which it hands on as the constructor's code page.
					mapiMessage = fromCalendar(calendar, saveOptions.getSaveMode(), text, codePageHint);
					if (mapiMessage == null)
						throw new ArgumentException(StringDecoder.decode(new byte[] {}));

					if (message.getTo().size() > 0)
					{
						mapiMessage.getRecipients().clear();
					}

					mapiMessage.addRecipients(message, saveOptions);
				}
			}
		}

		// Attachments built from the calendar are cleared first, so only the MailMessage's body
		// parts and attachments remain.
		if ((message.getBodyParts().size() > 0) || (message.getAttachments().size() > 0))
		{
			mapiMessage.getAttachments().clear();
			mapiMessage.setLongProperty(236650507L, 1L);
			if ((mapiMessage.getFlags3() & 0x10L) != 16L)
			{
				mapiMessage.setMessageFlags(mapiMessage.getFlags3() | 0x10L);
			}

			for (Iterator iterator = message.getBodyParts().iterator(); iterator.hasNext();)
			{
				mapiMessage.addAttachmentPart((BodyPart) iterator.next(), saveOptions);
			}

			for (Iterator iterator1 = message.getAttachments().iterator(); iterator1.hasNext();)
			{
				// Each attachment takes the current attachment count as its number and passes true
				// as its last argument.
				mapiMessage.addAttachmentFrom((LinkedAttachment) iterator1.next(), saveOptions.getSaveMode(), mapiMessage.getAttachments().size(), true);
			}
		}

		if (!StringUtils.isNullOrEmpty(message.getSubject()) && message.getBody() != null && message.getFrom() != null)
		{
			mapiMessage.fillProperties(message, saveOptions);
		}

		if (message.getFieldNames() != null && mapiMessage != null)
		{
			for (String fname : message.getFieldNames())
			{
				String fieldName = fname;
				FieldMapper.apply(mapiMessage, fieldName);
			}
		}

		applyPriority(mapiMessage, message.getPriority());
		return mapiMessage;
	}

	/**
	 * Counts every part, every attachment of each part, every body part and every top-level
	 * attachment; populate uses the sum as the progress total. Two parts with one attachment each,
	 * one body part and one attachment give 2 + 2 + 1 + 1 = 6.
	 */
	private static int countParts(MailMessage message)
	{
		int total = 0;
		for (Iterator iterator = message.getParts().iterator(); iterator.hasNext();)
		{
			MimePart part = (MimePart) iterator.next();
			total++;
			for (Iterator iterator1 = part.getAttachments().iterator(); iterator1.hasNext();)
			{
				LinkedAttachment field = (LinkedAttachment) iterator1.next();
				total++;
			}
		}

		for (Iterator iterator2 = message.getBodyParts().iterator(); iterator2.hasNext();)
		{
			BodyPart sb = (BodyPart) iterator2.next();
			total++;
		}

		for (Iterator iterator3 = message.getAttachments().iterator(); iterator3.hasNext();)
		{
			LinkedAttachment field = (LinkedAttachment) iterator3.next();
			total++;
		}

		return total;
	}

	/**
	 * Fills a fresh item from a MailMessage in a fixed order: code page, message fields, progress
	 * setup, recipients, reply-to entries, body-part attachments, part attachments, top-level
	 * attachments, a named flag, updateFlags and field mapping. Progress goes out through
	 * message.reportProgress after each attachment step.
	 */
	private static MapiMessage populate(MailMessage message, MapiMessage mapiMessage, SaveOptions saveOptions)
	{
		boolean skipset = saveOptions.isPreserveDates();

		// A Unicode encoding leaves the constructor's code page in place; any other encoding
		// overrides it before fillProperties stores tag 1071513603.
		if (message.getEncoding() != null && !EncodingRegistry.areEqual(message.getEncoding(), Encoding.getUnicode()))
		{
			mapiMessage.codePage = message.getEncoding().getCodePage();
		}

		mapiMessage.fillProperties(message, saveOptions);
		saveOptions.getProgress().setTotal(countParts(message));

		if (StringUtils.isNullOrEmpty(message.getBody()))
		{
			saveOptions.getProgress().setStage(0);
		}
		else
		{
			saveOptions.getProgress().setStage(1);
			// Stage 1 starts with current 2 when both HTML and plain text exist, else 1.
			saveOptions.getProgress().setCurrent(!StringUtils.isNullOrEmpty(message.htmlText) && !StringUtils.isNullOrEmpty(message.plainText) ? 2 : 1);
		}

		message.reportProgress(saveOptions.getProgress());
		// The constructor's recipients from the fixed To text are discarded, so only the source's
		// recipients remain.
		mapiMessage.recipients2.clear();
		mapiMessage.attachments2.clear();

		mapiMessage.addRecipients(message, saveOptions);

		// Reply-to addresses are kept only if valid or already known as recipients; the kept ones
		// are joined through a fixed format and stored by setCompressedRecipients.
		if (message.getReplyTo() != null && message.getReplyTo().size() != 0)
		{
			String bcc = StringUtils.EMPTY;
			for (Iterator iterator1 = message.getReplyTo().iterator(); iterator1.hasNext();)
			{
				MailAddress bby = (MailAddress) iterator1.next();
				if (!EncodingHelper.isValidEmail(bby.getAddress()) && mapiMessage.findRecipientEntryId(bby.getAddress()) == null)
				{
					continue;
				}

				bcc = StringUtils.append(bcc, StringUtils.format(StringDecoder.decode(new byte[] {}), new Object[] {bby.getAddress()}));
			}

			if (!StringUtils.isNullOrEmpty(bcc))
				mapiMessage.setCompressedRecipients(bcc);
		}

		for (Iterator iterator = message.getBodyParts().iterator(); iterator.hasNext();)
		{
			mapiMessage.addAttachmentPart((BodyPart) iterator.next(), saveOptions);
			saveOptions.getProgress().setCurrent(saveOptions.getProgress().getCurrent() + 1);
			message.reportProgress(saveOptions.getProgress());
		}

		// When the first attachment has a fixed MIME type, selected headers of the source are
		// copied as named properties.
		if (mapiMessage.getAttachments().size() > 0 && StringDecoder.decode(new byte[] {}).equals(mapiMessage.getAttachments().get_Item(0).getMimeType()))
			copyHeaderProperties(message, mapiMessage, saveOptions);

		// Part attachments are numbered i * 10 + j + 1, so the second attachment of part 3 gets 3
		// * 10 + 1 + 1 = 32; top-level attachments use i + 1.
		int pidTagAttachNum = 1;
		for (int i = 0; i < message.getParts().size(); i++)
		{
			if (((MimePart) message.getParts().get_Item(i)).getAttachments() != null)
			{
				for (int j = 0; j < ((MimePart) message.getParts().get_Item(i)).getAttachments().size(); j++)
				{
					mapiMessage.addAttachmentFrom((LinkedAttachment) ((MimePart) message.getParts().get_Item(i)).getAttachments().get_Item(j), saveOptions.getSaveMode(), i * 10 + j + 1, skipset);
					saveOptions.getProgress().setCurrent(saveOptions.getProgress().getCurrent() + 1);
					message.reportProgress(saveOptions.getProgress());
				}
			}
		}

		for (int i = 0; i < message.getAttachments().size(); i++)
		{
			mapiMessage.addAttachmentFrom((LinkedAttachment) message.getAttachments().get_Item(i), saveOptions.getSaveMode(), i + 1, skipset);
			saveOptions.getProgress().setCurrent(saveOptions.getProgress().getCurrent() + 1);
			message.reportProgress(saveOptions.getProgress());
		}

		// With attachments but no body parts, a named property of type 11 with id 34068 in the
		// common set is reserved, set to 1 and registered.
		if (message.getBodyParts().size() == 0 && message.getAttachments().size() != 0)
		{
			PropertyValue prop = PropertyValue.of(mapiMessage.getPropertyStore().reserveId(11), 1L);
			mapiMessage.setProperty(prop);
			mapiMessage.getPropertyStore().register(prop, 34068L, PropertySets.commonProperties.getGuid());
		}

		mapiMessage.updateFlags();
		if (message.getFieldNames() != null && mapiMessage != null)
		{
			for (String fname : message.getFieldNames())
			{
				String fieldName = fname;
				FieldMapper.apply(mapiMessage, fieldName);
			}
		}

		return mapiMessage;
	}

	/**
	 * Copies up to six fixed headers into named properties of the header property set, each only
	 * when present and non-empty; save mode 0 stores them as type 4126 in ASCII, any other mode as
	 * type 31 in Unicode.
	 */
	private static void copyHeaderProperties(MailMessage message, MapiMessage mapiMessage, SaveOptions saveOptions)
	{
		Encoding encoding = saveOptions.getSaveMode() == 0 ? Encoding.getAscii() : Encoding.getUnicode();
		int parentClassEntryId = saveOptions.getSaveMode() == 0 ? 4126 : 31;

		String c = message.getHeaders().get(StringDecoder.decode(new byte[] {}));
		if (!StringUtils.isNullOrEmpty(c))
		{
			mapiMessage.setNamedPropertyByName(parentClassEntryId, encoding.getBytes(c), StringDecoder.decode(new byte[] {}), PropertySets.headerProperties.getGuid());
		}

		c = message.getHeaders().get(StringDecoder.decode(new byte[] {}));
		if (!StringUtils.isNullOrEmpty(c))
		{
			mapiMessage.setNamedPropertyByName(parentClassEntryId, encoding.getBytes(c), StringDecoder.decode(new byte[] {}), PropertySets.headerProperties.getGuid());
		}

		c = message.getHeaders().get(StringDecoder.decode(new byte[] {}));
		if (!StringUtils.isNullOrEmpty(c))
		{
			mapiMessage.setNamedPropertyByName(parentClassEntryId, encoding.getBytes(c), StringDecoder.decode(new byte[] {}), PropertySets.headerProperties.getGuid());
		}

		c = message.getHeaders().get(StringDecoder.decode(new byte[] {}));
		if (!StringUtils.isNullOrEmpty(c))
		{
			mapiMessage.setNamedPropertyByName(parentClassEntryId, encoding.getBytes(c), StringDecoder.decode(new byte[] {}), PropertySets.headerProperties.getGuid());
		}

		c = message.getHeaders().get(StringDecoder.decode(new byte[] {}));
		if (!StringUtils.isNullOrEmpty(c))
		{
			mapiMessage.setNamedPropertyByName(parentClassEntryId, encoding.getBytes(c), StringDecoder.decode(new byte[] {}), PropertySets.headerProperties.getGuid());
		}

		c = message.getHeaders().get(StringDecoder.decode(new byte[] {}));
		if (!StringUtils.isNullOrEmpty(c))
		{
			mapiMessage.setNamedPropertyByName(parentClassEntryId, encoding.getBytes(c), StringDecoder.decode(new byte[] {}), PropertySets.headerProperties.getGuid());
		}
	}

	/**
	 * Keys existing recipients by email plus recipient type text, so addRecipientsOfType skips
	 * addresses already present, then adds To, Cc and Bcc as types 1, 2 and 3. An address present
	 * as To can still be added as Cc, because the key includes the type.
	 */
	private void addRecipients(MailMessage message, SaveOptions saveOptions)
	{
		GenericDictionary<String, Boolean> saved = new GenericDictionary<>();

		for (MapiRecipient recipient : recipients2)
		{
			saved.set_Item(StringUtils.concat(new String[] {recipient.getEmailAddress(), EnumHelper.toString(RecipientType.class, recipient.getRecipientType())}), true);
		}

		addRecipientsOfType(message.getTo(), 1, saveOptions, saved);
		addRecipientsOfType(message.getCc(), 2, saveOptions, saved);
		addRecipientsOfType(message.getBcc(), 3, saveOptions, saved);
	}

	/**
	 * In a Unicode item recipients are always created in mode 1, otherwise in the requested save
	 * mode. Each added recipient's key goes into saved, so duplicates within one list are skipped
	 * too, and the display tag for the type is refreshed at the end.
	 */
	private void addRecipientsOfType(AddressCollection recipients, int recipientType, SaveOptions saveOptions, GenericDictionary<String, Boolean> saved)
	{
		int msgSaveMode = isCodePageUnicode() ? 1 : saveOptions.getSaveMode();
		int msgCodePage = getCodePage();
		for (Iterator iterator = recipients.iterator(); iterator.hasNext();)
		{
			MailAddress recipient = (MailAddress) iterator.next();
			String email = saveOptions.isUseDisplayAddress() ? getAddressText(recipient) : recipient.getAddress();
			// With isUseDisplayAddress the address comes from the original text through
			// getAddressText, otherwise from getAddress.
			if (saved.containsKey(StringUtils.concat(new String[] {email, EnumHelper.toString(RecipientType.class, recipientType)})))
				continue;

			// An empty address falls back to the display name, which is then passed as the
			// recipient's address.
			String addressType = StringUtils.isNullOrEmpty(email) ? recipient.getDisplayName() : email;
			MapiRecipient recipient2 = new MapiRecipient(addressType, recipient.getDisplayName(), recipientType, getRecipients().size(), msgSaveMode, msgCodePage);
			recipients2.add(recipient2);
			saved.set_Item(StringUtils.concat(new String[] {recipient2.getEmailAddress(), EnumHelper.toString(RecipientType.class, recipient2.getRecipientType())}), true);
		}

		updateDisplayRecipients(recipientType);
	}

	/**
	 * Re-parses the original address text after a replacement; an empty parsed address or any
	 * parse exception returns the replaced text itself.
	 */
	private static String getAddressText(MailAddress address)
	{
		String text = StringUtils.replace(address.getOriginalText(), "", " ");
		try
		{
			MailAddress parsed = new MailAddress(text);
			if (StringUtils.isNullOrEmpty(parsed.getAddress()))
				return text;
			return parsed.getAddress();
		}
		catch (Exception ex)
		{
			return text;
		}
	}

	/**
	 * Wraps an entry as a 4-byte length, the bytes, then two zero bytes; a 20-byte id becomes 4 +
	 * 20 + 2 = 26 bytes.
	 */
	private static byte[] wrapEntry(byte[] data)
	{
		byte[] length = BitConverter.getInt32Bytes(data.length);
		byte[] address = PropertyUtils.concat(length, data);
		address = PropertyUtils.concat(address, BitConverter.getInt16Bytes(0));
		return address;
	}

	/**
	 * The attachment builds its own MapiAttachment from the save mode, number and current count; a
	 * null result is skipped.
	 */
	private void addAttachmentFrom(LinkedAttachment field, int saveModeFromParent, int pidTagAttachNum, boolean skipset)
	{
		MapiAttachment attachment = field.toMapiAttachment(saveModeFromParent, pidTagAttachNum, attachments2.size(), skipset);
		if (attachment != null)
			getAttachments().add(attachment);
	}

	/**
	 * Turns a body part into an attachment. A part of a fixed media type, unless embedded items
	 * are skipped, is loaded as MSG or MIME, converted (calendar first, else through
	 * fromMailMessage) and attached as an embedded item; any other part is saved to bytes and
	 * attached as data. MIME type, description, inline and hidden settings are added afterwards.
	 */
	private MapiAttachment createAttachment(BodyPart part, SaveOptions saveOptions)
	{
		MapiAttachment attachment;
		String fileName = StringDecoder.decode(new byte[] {});
		if (StringDecoder.decode(new byte[] {}).equals(part.getContentType().getMediaType()) && !saveOptions.isSkipEmbedded())
		{
			LoadOptions options;
			// MSG detection picks MsgLoadOptions; anything else loads with ContainerNode options.
			if (isMsgStream(part.getContentStream()))
			{
				options = new MsgLoadOptions();
			}
			else
			{
				options = new ContainerNode();
			}

			MailMessage eml;
			// An empty stream gives a blank MailMessage without a load attempt; otherwise the
			// transfer decoder is reset before loading.
			if (part.getContentStream().getLength() > 0L)
			{
				part.getTransferDecoder().reset();
				eml = MailMessage.loadFrom(part.getContentStream(), options);
			}
			else
				eml = new MailMessage(false);

			String subject;
			// A part name, after a fixed text is removed, names the attachment; without one the
			// inner subject is used.
			if (StringUtils.isNullOrEmpty(part.getName()))
			{
				subject = eml.getSubject();
			}
			else
			{
				subject = StringUtils.replace(part.getName(), fileName, StringUtils.EMPTY);
			}

			// A calendar inside the embedded message takes priority over the ordinary conversion.
			MapiMessage mapiMessage = tryConvertCalendar(eml, saveOptions);
			if (mapiMessage != null)
			{
				transferNamedProperties(mapiMessage);
			}
			else
			{
				// An inner message in the system default encoding is converted in save mode 1 on a
				// copy of the options, then given this message's code page; an invalid one becomes
				// a blank item.
				if (eml.getEncoding() != null && eml.getEncoding().equals(Encoding.getSystemDefault()))
				{
					SaveOptions so = saveOptions.copy();
					so.setSaveMode(1);
					if (eml.isInvalid())
						mapiMessage = new MapiMessage(false);
					else
						mapiMessage = fromMailMessage(eml, so);
					mapiMessage.codePage = codePage;
				}
				else
					mapiMessage = fromMailMessage(eml, saveOptions);

				transferNamedProperties(mapiMessage);
			}

			// The attachment number is the current attachment count, so numbers follow insertion
			// order.
			attachment = new MapiAttachment(subject, mapiMessage, attachments2.size(), saveOptions.getSaveMode(), saveOptions.isPreserveDates());
		}
		else
		{
			String subject = (StringDecoder.decode(new byte[] {}).equals(part.getContentType().getMediaType()) && (StringUtils.contains(part.getName(), StringDecoder.decode(new byte[] {}))) ? StringUtils.replace(part.getName(), fileName, StringUtils.EMPTY) : part.getName());
			if (StringUtils.isNullOrEmpty(subject))
				subject = part.getDefaultName(attachments2.size() + 1);

			byte[] binData;
			MemoryStream ms = new MemoryStream();
			try
			{
				part.save(ms);
				binData = ms.toArray();
			}
			finally
			{
				if (ms != null)
					ms.dispose();
			}

			// Data attachments get a name from the part, or from getDefaultName with count + 1
			// when that is empty.
			attachment = new MapiAttachment(subject, binData, attachments2.size(), saveOptions.getSaveMode(), saveOptions.isPreserveDates(), codePage);
		}

		if ((part.getContentType() != null) && (!StringUtils.isNullOrEmpty(part.getContentType().getMediaType())))
		{
			attachment.setStringPropertyForMode(923664414L, part.getContentType().getMediaType(), saveOptions.getSaveMode());

			// When size tag 236978179 already exists, the byte length of the MIME type string just
			// stored (tag 923664414 plus 0 or 1 for the mode) is added to it.
			int pidTagAttachDataStrLenSize = 0;
			int[] attachDataStrLenSizeHolder = new int[] {0};
			boolean isFound = attachment.tryGetIntProperty(236978179L, attachDataStrLenSizeHolder);
			pidTagAttachDataStrLenSize = attachDataStrLenSizeHolder[0];
			if (isFound)
			{
				int codepageFlag = saveOptions.getSaveMode() == 1 ? 1 : 0;
				attachment.setLongProperty(236978179L, pidTagAttachDataStrLenSize + attachment.getPropertyMap().get(923664414L + codepageFlag).getData().length);
			}
		}

		// The header named by HeaderNames.byIndex(5), trimmed, becomes a description property; an
		// inline disposition sets 924057603 to 4, and 236978179 becomes the data size, plus 4 when
		// that tag was absent.
		String disposition = part.headerSet.getCollection().get(HeaderNames.byIndex(5));
		if (!StringUtils.isNullOrEmpty(disposition))
		{
			String description = StringUtils.trimEnd(StringUtils.trimStart(disposition, new char[] {}), new char[] {});
			if (description.length() > 0)
			{
				attachment.setStringPropertyForMode(923926558L, description, saveOptions.getSaveMode());
				if (part.getDisposition() != null && part.getDisposition().isInline())
				{
					attachment.setLongProperty(924057603L, 4L);
				}

				attachment.setLongProperty(236978179L, attachment.getPropertyMap().contains(236978179L) ? attachment.getDataSize() : attachment.getDataSize() + 4);
			}
		}

		// Hidden parts get tag 2147352587 set to 1.
		if (part.isHidden())
		{
			attachment.setLongProperty(2147352587L, 1L);
		}

		return attachment;
	}

	private void addAttachmentPart(BodyPart part, SaveOptions saveOptions)
	{
		MapiAttachment attachment = createAttachment(part, saveOptions);
		if (attachment != null)
			getAttachments().add(attachment);
	}

	/**
	 * Reads an embedded compound item from its bytes, passing the storage object as context when
	 * it is non-null, or null when it is not a ReadContext; null, missing or empty data returns
	 * null. Unlike openWith it does not call finishLoading.
	 */
	static MapiMessage readEmbedded(EmbeddedItem eml, Object storageObject)
	{
		if (eml != null && eml.getData() != null && eml.getData().length != 0)
		{
			CompoundReader cfbReader = new CompoundReader(new MemoryStream(eml.getData()));
			try
			{
				if (storageObject != null)
					cfbReader.setContext(Operators.as(storageObject, ReadContext.class));
				return cfbReader.readMessage();
			}
			finally
			{
				if (cfbReader != null)
					cfbReader.dispose();
			}
		}

		return null;
	}

	/**
	 * Collects the item's named property values first, removes their tags from its map, then
	 * re-adds each through copyNamedProperty by numeric id when kind is 0 or by string name
	 * otherwise; collecting first keeps the map unchanged while it is iterated.
	 */
	private void transferNamedProperties(MapiMessage mapiMessage)
	{
		GenericList<NamedPropertyValue> props = new GenericList<>();
		Iterator iterator = mapiMessage.getNamedProperties().values().iterator();
		while (iterator.hasNext())
		{
			props.addItem((NamedPropertyValue) (PropertyValue) iterator.next());
		}

		for (NamedPropertyValue p : props)
			mapiMessage.getPropertyMap().remove(p.getTag());
		for (NamedPropertyValue p : props)
			if (p.getKind() == 0)
				copyNamedProperty(mapiMessage, p.getDataType(), p.getData(), Long.valueOf(p.numericId), p.getPropertySet().getGuid());
			else
				copyNamedProperty(mapiMessage, p.getDataType(), p.getData(), p.getStringName(), p.getPropertySet().getGuid());
	}

	/**
	 * Builds a meeting item from a calendar document: the main event is the first without a
	 * recurrence id, else the first event, and exceptions sharing its uid are collected for the
	 * recurrence data. Summary becomes the subject, organizer the sender, cleaned description the
	 * body, and the method code picks status, response flag, type and class; time zone, dates,
	 * location, recipients, alarm and attachments follow. With no events a journal component is
	 * read instead, and with neither null is returned.
	 */
	static MapiMessage fromCalendar(CalendarDocument calendarDocument, int codePage, String displayTo, int recipientAddressFormat)
	{
		Guard.notNull(calendarDocument, StringDecoder.decode(new byte[] {}));

		ComponentList includedEvents = calendarDocument.getComponents(CalendarComponent.eventName);
		CalendarEvent applicableEvent = null;
		Iterator iterator = includedEvents.iterator();
		while (iterator.hasNext())
		{
			CalendarEvent event = (CalendarEvent) (CalendarComponent) iterator.next();
			if (event.getRecurrenceId() == null)
			{
				applicableEvent = event;
				break;
			}
		}

		if (applicableEvent == null && includedEvents.size() > 0)
		{
			// Fallback when every event carries a recurrence id: the first event becomes the main
			// one.
			applicableEvent = Operators.as(includedEvents.get_Item(0), CalendarEvent.class);
		}

		if (applicableEvent != null)
		{
			GenericList<CalendarEvent> calendarEvents = new GenericList<>();

			Iterator iterator1 = includedEvents.iterator();
			while (iterator1.hasNext())
			{
				CalendarEvent event = (CalendarEvent) (CalendarComponent) iterator1.next();
				// Only events with a non-empty recurrence id and the main event's uid are kept;
				// after the fallback the main event itself matches and is included.
				if (event.getRecurrenceId() != null && !StringUtils.isNullOrEmpty(event.getRecurrenceId().getValue()) && event.getUid() != null
						&& StringUtils.areEqual(event.getUid().getValue(), applicableEvent.getUid().getValue()))
				{
					calendarEvents.addItem(event);
				}
			}

			String fromName = applicableEvent.getSummary() != null ? applicableEvent.getSummary().getValue() : StringUtils.EMPTY;
			String fromEmail = displayTo;
			String fromTypeEx = StringUtils.EMPTY;
			// A non-empty organizer value becomes the sender after a fixed text is removed, and a
			// non-empty organizer parameter later replaces the sender name.
			String organizerMailTo = applicableEvent.getOrganizer() == null ? null : applicableEvent.getOrganizer().getValue();
			if (!StringUtils.isNullOrEmpty(organizerMailTo))
			{
				fromEmail = StringUtils.replace(organizerMailTo, StringDecoder.decode(new byte[] {}), StringUtils.EMPTY);
				CalendarParameter s = applicableEvent.getOrganizer().getParameter("");
				if (s != null && !StringUtils.isNullOrEmpty(s.getValue()))
				{
					fromTypeEx = s.getValue();
				}
			}

			String messageDescription = StringUtils.replace(StringUtils.replace(StringUtils.replace(StringUtils.replace(applicableEvent.getDescription()
					!= null ? applicableEvent.getDescription().getValue() : StringUtils.EMPTY, StringDecoder.decode(new byte[] {}),
					StringDecoder.decode(new byte[] {})), StringDecoder.decode(new byte[] {}), StringDecoder.decode(new byte[] {})),
					StringDecoder.decode(new byte[] {}), ""), StringDecoder.decode(new byte[] {}), "");

			// Defaults for a method outside the switch are status 3, response flag true, type 5
			// and a default class; code 1 sets status 1 without an organizer and 3 with one.
			long meetingStatus = 3L;
			boolean responseFlag = true;
			long meetingType = 5L;
			String messageClass = StringDecoder.decode(new byte[] {});

			switch (CalendarMethods.toCode(calendarDocument.getMethod()))
			{
				case 1:
					meetingStatus = StringUtils.isNullOrEmpty(organizerMailTo) ? 1L : 3L;
					responseFlag = false;
					meetingType = 1L;
					messageClass = StringDecoder.decode(new byte[] {});
					break;
				case 3:
					meetingType = 3L;
					messageClass = StringDecoder.decode(new byte[] {});
					break;
				case 5:
					meetingStatus = 7L;
					messageClass = StringDecoder.decode(new byte[] {});
					break;
				default:
					break;
			}

			// Uses the 7-argument constructor with no To check: an empty To list, summary as
			// subject, cleaned description as body, codePage as save mode and
			// recipientAddressFormat as code page, a negative value meaning detect.
			MapiMessage mapiMessage = new MapiMessage(fromEmail, StringUtils.EMPTY, fromName, messageDescription, codePage, false, recipientAddressFormat);

			if (!StringUtils.isNullOrEmpty(fromTypeEx))
			{
				mapiMessage.setSenderName(fromTypeEx);
			}

			CalendarProperty descriptionProperty = applicableEvent.getProperty(CalendarProperty.richDescriptionName);
			byte[] rtf;

			// Without a rich description the plain text becomes RTF; otherwise the rich text,
			// after two replacements, is converted, and either result replaces the RTF the
			// constructor stored.
			if (descriptionProperty == null || StringUtils.isNullOrEmpty(descriptionProperty.getValue()))
			{
				rtf = Encoding.getAscii().getBytes(BodyConverter.textToRtf(messageDescription));
			}
			else
			{
				String description = descriptionProperty.getValue();
				description = StringUtils.replace(description, StringDecoder.decode(new byte[] {}), StringUtils.EMPTY);
				description = StringUtils.replace(description, StringDecoder.decode(new byte[] {}), "");
				rtf = Encoding.getAscii().getBytes(BodyConverter.descriptionToRtf(description));
			}

			mapiMessage.getPropertyMap().put(269025538L, new CompressedRtfProperty(rtf));

			mapiMessage.setNamedBoolean(true, 33350L, PropertySets.appointmentProperties.getGuid());
			mapiMessage.setNamedLong(meetingStatus, 33303L, PropertySets.appointmentProperties.getGuid());
			mapiMessage.setNamedBoolean(false, 33301L, PropertySets.appointmentProperties.getGuid());
			mapiMessage.setNamedInt(getBusyStatus(applicableEvent), 33285, PropertySets.appointmentProperties.getGuid());
			// The uid is parsed into bytes for two meeting-set ids; an absent or empty uid gives
			// the empty-guid bytes.
			byte[] fromCidByte = applicableEvent.getUid() != null && !StringUtils.isNullOrEmpty(applicableEvent.getUid().getValue()) ? EncodingHelper.parseGuidBytes(applicableEvent.getUid().getValue()) : EncodingHelper.emptyGuidBytes();
			mapiMessage.setNamedBinary(fromCidByte, 35L, PropertySets.meetingProperties.getGuid());
			mapiMessage.setNamedBinary(fromCidByte, 3L, PropertySets.meetingProperties.getGuid());
			mapiMessage.setNamedLong(0L, 33345L, PropertySets.appointmentProperties.getGuid());
			mapiMessage.setNamedBoolean(responseFlag, 33321L, PropertySets.appointmentProperties.getGuid());
			mapiMessage.setNamedLong(2L, 33316L, PropertySets.appointmentProperties.getGuid());

			TimeZoneComponent timezoneEvent = (TimeZoneComponent) calendarDocument.getComponent(StringDecoder.decode(new byte[] {}));

			int appointmentCentralOffset;

			// Without a time zone component the offset is the JVM default zone's offset at now in
			// minutes, less 60 when that zone is in daylight time; UTC+2 in summer gives 120 - 60
			// = 60.
			if (timezoneEvent == null)
			{
				appointmentCentralOffset = Operators.castToInt(Double.valueOf(TimeZoneUtils.getUtcOffset(TimeZone.getDefault(), DateTime.now().cloneValue()).getTotalMinutes()), 14);
				TimeZone tz = TimeZone.getDefault();
				Date dt = new Date();
				if (tz.inDaylightTime(dt))
					appointmentCentralOffset -= 60;
			}
			else
			{
				// Otherwise the reader's millisecond offset is divided by 60000, so -18000000
				// gives -300 minutes.
				appointmentCentralOffset = new TimeZoneOffsetReader(timezoneEvent).getOffsetMilliseconds() / 60000;
			}

			TimeZoneDefinition zoneDefinitionStructure = new TimeZoneDefinition();
			// The zone key is the component's TZID value, or a fixed text when any link in that
			// chain is null.
			zoneDefinitionStructure.setKeyName(timezoneEvent != null && timezoneEvent.getTzId() != null && timezoneEvent.getTzId().getValue() != null ? timezoneEvent.getTzId().getValue() : StringDecoder.decode(new byte[] {}));
			StandardTimeComponent dsl = timezoneEvent == null ? null : (StandardTimeComponent) timezoneEvent.getSubComponents().getFirst(StringDecoder.decode(new byte[] {}));
			DaylightTimeComponent dselt = timezoneEvent == null ? null : (DaylightTimeComponent) timezoneEvent.getSubComponents().getFirst(StringDecoder.decode(new byte[] {}));

			// One rule with flags 2 and year 1601: bias is the negated offset, so -300 gives 300;
			// standard and daylight biases come from the components' offset values divided by
			// 60000, and a missing component gives 0.
			TimeZoneRule stsd = new TimeZoneRule();
			stsd.setFlags(2);
			stsd.setYear(1601);
			stsd.setBias(-appointmentCentralOffset);
			stsd.setStandardBias(dsl == null ? 0 : appointmentCentralOffset - (int) dsl.getOffsetFrom().getOffset().getMilliseconds() / 60000);
			stsd.setDaylightBias(dselt == null ? 0 : (int) (dselt.getOffsetTo().getOffset().getMilliseconds() - dselt.getOffsetFrom().getOffset().getMilliseconds()) / 60000);
			stsd.setStandardDate(createTransitionDate(dsl));
			stsd.setDaylightDate(createTransitionDate(dselt));

			zoneDefinitionStructure.getRules().addItem(stsd);

			boolean isRecur = false;
			byte[] store = null;

			// Recurrence data is written only for an event without a recurrence id; a non-null
			// result marks the item recurring and also stores the zone definition and rule under
			// two more ids while flags are 3, then flags go back to 2 for the two ids written for
			// every item.
			if (applicableEvent.getRecurrenceId() == null || StringUtils.isNullOrEmpty(applicableEvent.getRecurrenceId().getValue()))
			{
				store = RecurrenceWriter.write(applicableEvent, calendarEvents, zoneDefinitionStructure, mapiMessage);
			}

			if (store != null)
			{
				mapiMessage.setNamedBinary(store, 33302, PropertySets.appointmentProperties.getGuid());

				isRecur = true;
				stsd.setFlags(3);
				mapiMessage.setNamedBinary(zoneDefinitionStructure.toBytes(), 33376, PropertySets.appointmentProperties.getGuid());
				mapiMessage.setNamedBinary(stsd.toBytes(), 33331, PropertySets.appointmentProperties.getGuid());
			}

			stsd.setFlags(2);
			mapiMessage.setNamedBinary(zoneDefinitionStructure.toBytes(), 33374, PropertySets.appointmentProperties.getGuid());
			mapiMessage.setNamedBinary(zoneDefinitionStructure.toBytes(), 33375, PropertySets.appointmentProperties.getGuid());

			// Splits the offset into hours and remainder minutes; zero gives a fixed text,
			// otherwise both go through a fixed format with minutes made positive, so -330 gives
			// -5 and -30, shown as 30.
			int[] leftovers = new int[] {0};
			int hr = MathUtils.divRem(appointmentCentralOffset, 60, leftovers);
			int min = leftovers[0];

			mapiMessage.setNamedString((hr == 0 && min == 0) ? StringDecoder.decode(new byte[] {}) : StringUtils.format(StringDecoder.decode(new byte[] {}), new Object[] {Integer.valueOf(hr), Integer.valueOf(MathUtils.abs(min))}), codePage, 33332, PropertySets.appointmentProperties.getGuid());

			StartProperty startProperty = (StartProperty) applicableEvent.getProperty(CalendarProperty.startName);

			// Start and end are converted to UTC through the zone definition just built and stored
			// as type-64 values; a minValue date is treated as absent.
			if (startProperty != null && DateTime.notEquals(startProperty.getDateTime().getValue(), DateTime.minValue))
			{
				DateTime ts = startProperty.getDateTime().getValue().cloneValue();
				zoneDefinitionStructure.toUtc(ts.cloneValue()).copyTo(ts);
				mapiMessage.setNamedProperty(64, PropertyValue.fromDateTime(ts.cloneValue()), 33294L, PropertySets.appointmentProperties.getGuid());
			}

			mapiMessage.setNamedBoolean(false, 33370L, PropertySets.appointmentProperties.getGuid());

			// Duration ticks default to 0 when the event has no duration property.
			DurationProperty durationProperty = (DurationProperty) applicableEvent.getProperty(CalendarProperty.durationName);
			long ticks = 0L;

			if (durationProperty != null)
			{
				ticks = durationProperty.getTicks();
			}

			mapiMessage.setNamedLong(ticks, 33281L, PropertySets.appointmentProperties.getGuid());

			EndProperty endProperty = applicableEvent.getEnd();
			if (endProperty != null && DateTime.notEquals(endProperty.getDateTime().getValue(), DateTime.minValue))
			{
				DateTime ts = endProperty.getDateTime().getValue().cloneValue();
				zoneDefinitionStructure.toUtc(ts.cloneValue()).copyTo(ts);
				mapiMessage.setNamedProperty(64, PropertyValue.fromDateTime(ts.cloneValue()), 33293L, PropertySets.appointmentProperties.getGuid());
			}

			mapiMessage.setNamedBoolean(isRecur, 5L, PropertySets.meetingProperties.getGuid());
			mapiMessage.setNamedBoolean(isRecur, 33315L, PropertySets.appointmentProperties.getGuid());

			String location = applicableEvent.getLocation() != null ? applicableEvent.getLocation().getValue() : StringUtils.EMPTY;
			mapiMessage.setNamedString(location, codePage, 33288, PropertySets.appointmentProperties.getGuid());
			mapiMessage.setNamedString(location, codePage, 2, PropertySets.meetingProperties.getGuid());

			// A last-modified date other than minValue overwrites the three constructor dates;
			// without the property the 3735616 date is removed. Created and then a fixed text
			// property overwrite messagePostedOn in that order, so the last present one is stored
			// under meeting id 26.
			LastModifiedProperty lastModifiedProperty = (LastModifiedProperty) applicableEvent.getProperty(CalendarProperty.lastModifiedName);

			DateTime messagePostedOn = new DateTime();

			if (lastModifiedProperty != null)
			{
				lastModifiedProperty.getDateTime().getValue().copyTo(messagePostedOn);
				if (DateTime.notEquals(messagePostedOn, DateTime.minValue))
				{
					mapiMessage.setDateTimeProperty(805765184L, messagePostedOn.cloneValue());
					mapiMessage.setDateTimeProperty(805830720L, messagePostedOn.cloneValue());
					mapiMessage.setDateTimeProperty(3735616L, messagePostedOn.cloneValue());
				}
			}
			else
			{
				mapiMessage.getPropertyMap().remove(3735616L);
			}

			CreatedProperty createdProperty = (CreatedProperty) applicableEvent.getProperty(CalendarProperty.createdName);
			if (createdProperty != null)
			{
				createdProperty.getDateTime().getValue().copyTo(messagePostedOn);
			}

			TextProperty reminderProperty = (TextProperty) applicableEvent.getProperty(StringDecoder.decode(new byte[] {}));
			if (reminderProperty != null)
			{
				new CreatedProperty(reminderProperty.getValue()).getDateTime().getValue().copyTo(messagePostedOn);
			}

			if (DateTime.notEquals(messagePostedOn, DateTime.minValue))
			{
				mapiMessage.setNamedProperty(64, PropertyValue.fromDateTime(messagePostedOn.cloneValue()), 26L, PropertySets.meetingProperties.getGuid());
			}

			mapiMessage.setNamedLong(meetingType, 33304L, PropertySets.appointmentProperties.getGuid());

			// A fixed text property, when present, is parsed as an int into tag 1507331.
			TextProperty codePageProperty = (TextProperty) applicableEvent.getProperty(StringDecoder.decode(new byte[] {}));
			if (codePageProperty != null)
			{
				mapiMessage.setLongProperty(1507331L, IntParser.parse(codePageProperty.getValue()));
			}

			// The class string is written in the mode given by codePage, and tag 6488075 is 1 only
			// when the class ends with a fixed suffix.
			mapiMessage.setStringPropertyForMode(1703966L, messageClass, codePage);
			mapiMessage.setLongProperty(202833931L, 1L);
			mapiMessage.setLongProperty(6488075L, StringUtils.endsWith(messageClass, StringDecoder.decode(new byte[] {})) ? 1L : 0L);
			long fFlags = 0L;
			TextProperty random = (TextProperty) applicableEvent.getProperty(StringDecoder.decode(new byte[] {}));
			if (random != null && StringDecoder.decode(new byte[] {}).equals(random.getValue()))
			{
				fFlags = 1L;
			}

			// fFlags is 1 only when a fixed property holds a fixed value, and overwrites id 33301,
			// which was set to false earlier.
			mapiMessage.setNamedProperty(11, BitConverter.getBytes(fFlags), 33301L, PropertySets.appointmentProperties.getGuid());
			mapiMessage.setNamedString(StringDecoder.decode(new byte[] {}), codePage, 36L, PropertySets.meetingProperties.getGuid());

			mapiMessage.setMessageFlags(1L);

			// The organizer is added with row 0 and 1610416131 set to 3; attendees take the
			// current recipient count as row and 1 for that tag, so without an organizer the first
			// attendee gets row 0.
			if (applicableEvent.getOrganizer() != null && !StringUtils.isNullOrEmpty(applicableEvent.getOrganizer().getValue()))
			{
				MapiRecipient recO = MapiRecipient.fromAttendee(applicableEvent.getOrganizer(), codePage, 0, mapiMessage.getCodePage());
				recO.setLongProperty(1610416131L, 3L);
				mapiMessage.getRecipients().add(recO);
			}

			Iterator iterator2 = applicableEvent.getProperties(CalendarProperty.attendeeName).iterator();
			while (iterator2.hasNext())
			{
				MapiRecipient recAt = MapiRecipient.fromAttendee((CalendarProperty) iterator2.next(), codePage, mapiMessage.getRecipients().size(), mapiMessage.getCodePage());
				recAt.setLongProperty(1610416131L, 1L);
				mapiMessage.getRecipients().add(recAt);
			}

			// An alarm sets the reminder flag; minutes default to 15, come from weeks * 7 days
			// when weeks are set, else from days, hours, minutes and seconds, or from the trigger
			// date minus the end date, and the absolute value is stored. A 2-week trigger gives 14
			// days = 20160 minutes; 1 day 2 hours gives 1560.
			AlarmComponent alarm = (AlarmComponent) applicableEvent.getSubComponents().getFirst(CalendarComponent.alarmName);
			if (alarm != null)
			{
				mapiMessage.setNamedBoolean(true, 34051, PropertySets.commonProperties.getGuid());

				int alarmTime = 15;

				if (alarm.getTrigger() != null && alarm.getTrigger().getDuration() != null)
				{
					if (alarm.getTrigger().getDuration().getWeeks() > 0)
					{
						int weeks = alarm.getTrigger().getDuration().getWeeks() * 7;
						TimeSpan ts = new TimeSpan(weeks, 0, 0, 0);

						alarmTime = (int) ts.getTotalMinutes();
					}
					else
					{
						TimeSpan ts = new TimeSpan(alarm.getTrigger().getDuration().getDays(), alarm.getTrigger().getDuration().getHours(), alarm.getTrigger().getDuration().getMinutes(), alarm.getTrigger().getDuration().getSeconds());

						alarmTime = (int) ts.getTotalMinutes();
					}
				}
				else if ((alarm.getTrigger() != null) && (alarm.getTrigger().getDateTime() != null))
				{
					// The tick difference to the event end is turned into minutes; its sign is
					// dropped by MathUtils.abs below.
					TimeSpan ts = new TimeSpan(alarm.getTrigger().getDateTime().getValue().getTicks() - endProperty.getDateTime().getValue().getTicks());
					alarmTime = (int) ts.getTotalMinutes();
				}

				mapiMessage.setNamedInt(MathUtils.abs(alarmTime), 34049, PropertySets.commonProperties.getGuid());

				// Audio alarms set a sound flag; a usable attachment URI also sets a second flag
				// and stores the path, or the whole text for a relative URI.
				if (alarm.getAction() != null && StringUtils.areEqual(alarm.getAction().getValue(), AlarmActions.audio.getValue()))
				{
					mapiMessage.setNamedBoolean(true, 34078, PropertySets.commonProperties.getGuid());
					UriValue soundUri = alarm.getAttachment() != null ? alarm.getAttachment().getUri() : null;
					if (soundUri != null && !StringUtils.isNullOrEmpty(soundUri.isAbsolute() ? soundUri.getPath() : soundUri.toString()))
					{
						mapiMessage.setNamedBoolean(true, 34076, PropertySets.commonProperties.getGuid());
						mapiMessage.setNamedText(soundUri.isAbsolute() ? soundUri.getPath() : soundUri.toString(), 34079, PropertySets.commonProperties.getGuid());
					}
				}
			}

			// Each attach property becomes an attachment numbered by its position in the list.
			PropertyList jtAttach = applicableEvent.getProperties(StringDecoder.decode(new byte[] {}));
			for (int i = 0; i < jtAttach.getCount(); i++)
			{
				MapiAttachment mapiAttach = ((AttachProperty) jtAttach.getAt(i)).getAttachment().toMapiAttachment(codePage, mapiMessage.getCodePage(), i, true);

				mapiMessage.getAttachments().add(mapiAttach);
			}

			return mapiMessage;
		}
		else
		{
			// With no events, a journal component is read through CalendarItemReader; otherwise
			// null is returned and convertCalendar throws.
			JournalComponent applicationObject = (JournalComponent) calendarDocument.getComponent(CalendarComponent.journalName);
			MapiMessage message = null;

			if (applicationObject != null)
			{
				message = new CalendarItemReader(calendarDocument).read().copyToMessage();
			}

			return message;
		}
	}

	/**
	 * Maps a busy-status property to 0, 1 or 2 for free, busy and tentative; without it, a
	 * cancelled status gives 0 and tentative 2, and every other case stays at 1.
	 */
	private static int getBusyStatus(CalendarEvent applicableEvent)
	{
		int result = 1;

		BusyStatusValue meetingStatus = (BusyStatusValue) applicableEvent.getProperty(CalendarProperty.busyStatusName);
		if (meetingStatus != null)
		{
			if (StringUtils.areEqual(meetingStatus.getValue(), BusyStatusValue.free.getValue()))
				result = 0;
			else if (StringUtils.areEqual(meetingStatus.getValue(), BusyStatusValue.busy.getValue()))
				result = 1;
			else if (StringUtils.areEqual(meetingStatus.getValue(), BusyStatusValue.tentative.getValue()))
				result = 2;
		}
		else
		{
			EventStatusValue eventStatus = (EventStatusValue) applicableEvent.getProperty(CalendarProperty.statusName);
			if (eventStatus != null)
			{
				if (StringUtils.areEqual(eventStatus.getValue(), EventStatusValue.cancelled.getValue()))
					result = 0;
				else if (StringUtils.areEqual(eventStatus.getValue(), EventStatusValue.tentative.getValue()))
					result = 2;
			}
		}

		return result;
	}

	/**
	 * Fills a system-time value from an observance's start: time of day, month and weekday come
	 * from the date, and a recurrence rule then overrides weekday and day from its first by-day
	 * entry and month from its first by-month value; without a rule the day is the week of the
	 * month. A null observance or start returns the value as newly constructed.
	 */
	static SystemTimeValue createTransitionDate(TimeZoneObservance ds)
	{
		SystemTimeValue ts = new SystemTimeValue();
		if (ds != null && ds.getStart() != null)
		{
			DateTime date = ds.getStart().getDateTime().getValue().cloneValue();
			// Each field is masked to its low 16 bits.
			ts.setMilliseconds(date.getMillisecond() & 0xFFFF);
			ts.setSecond(date.getSecond() & 0xFFFF);
			ts.setMinute(date.getMinute() & 0xFFFF);
			ts.setHour(date.getHour() & 0xFFFF);
			ts.setMonth(date.getMonth() & 0xFFFF);
			ts.setDayOfWeek(date.getDayOfWeek());
			RecurrenceRuleProperty recurrenceRule = (RecurrenceRuleProperty) ds.getProperty(StringDecoder.decode(new byte[] {}));
			if (recurrenceRule != null)
			{
				WeekDayList x = recurrenceRule.getRule().getByDay();
				if (x.size() > 0)
				{
					WeekDayNum y = x.get_Item(0);
					ts.setDayOfWeek(y.getDayOfWeek());
					// Offsets 1 to 4 are kept, -1 and 5 both become 5, and 0 or anything else
					// becomes 0; a last-Sunday rule with offset -1 stores day 5.
					if ((y.getOffset() > 0) && y.getOffset() < 5)
					{
						ts.setDay(y.getOffset());
					}
					else if (y.getOffset() == -1 || y.getOffset() == 5)
					{
						ts.setDay(5);
					}
					else
					{
						ts.setDay(0);
					}
				}

				if (recurrenceRule.getRule().getByMonth().size() > 0)
				{
					ts.setMonth(recurrenceRule.getRule().getByMonth().get_Item(0).intValue() & 0xFFFF);
				}
			}
			else
			{
				ts.setDay(getWeekOfMonth(date.cloneValue()));
			}
		}

		return ts;
	}

	/**
	 * Buckets the day of month into weeks of seven: 1-7 gives 1, 8-14 gives 2, 15-21 gives 3,
	 * 22-28 gives 4, and 29 or later gives 5, so day 15 gives 3.
	 */
	private static int getWeekOfMonth(DateTime date)
	{
		if (date.getDay() <= 7)
			return 1;
		else if (date.getDay() <= 14)
			return 2;
		else if (date.getDay() <= 21)
			return 3;
		else if (date.getDay() <= 28)
			return 4;
		else
			return 5;
	}

	/**
	 * Returns the calendar conversion of the whole message as soon as one part of a fixed media
	 * type parses as a calendar, rewinding the part first; returns null if none does. The part is
	 * parsed here and again inside convertCalendar.
	 */
	private MapiMessage tryConvertCalendar(MailMessage message, SaveOptions saveOptions)
	{
		for (Iterator iterator = message.getParts().iterator(); iterator.hasNext();)
		{
			MimePart part = (MimePart) iterator.next();
			if (StringDecoder.decode(new byte[] {}).equals(part.getContentType().getMediaType()))
			{
				part.rewind();
				if (CalendarDocument.load(part.getContentStream()) != null)
				{
					return convertCalendar(message, saveOptions);
				}
			}
		}

		return null;
	}

	/**
	 * Copies message-level data from a MailMessage after message.prepare(): dates, class and one
	 * more header, code page, subject, sender fields for most sender types, recipient display
	 * lists, raw headers, plain, HTML and RTF bodies, subject prefix, flags, priority,
	 * sensitivity, one header flag and a checksum key.
	 */
	private void fillProperties(MailMessage message, SaveOptions saveOptions)
	{
		message.prepare();
		saveOptions.isPreserveDates();
		int saveMode = saveOptions.getSaveMode() == 1 ? 1 : 0;
		DateTime defaultCreationDateTime = DateTime.now().cloneValue();
		// A minValue message date becomes now, and a missing modification date falls back to the
		// creation date.
		DateTime creationDateTime = (DateTime.areEqual(message.getDate(), DateTime.minValue) ? defaultCreationDateTime : message.getDate()).cloneValue();
		DateTime lastModificationDateTime = EncodingHelper.getModificationDate(message).cloneValue();
		if (DateTime.areEqual(lastModificationDateTime, DateTime.minValue))
		{
			creationDateTime.copyTo(lastModificationDateTime);
		}

		// Only with preserved dates does the message date reach the 3735616 tag; otherwise now is
		// used. The modification date always goes to 235274304, and both 805765184 and 805830720
		// get now.
		if (saveOptions.isPreserveDates())
			setBodyTime(creationDateTime.cloneValue());
		else
			setBodyTime(defaultCreationDateTime.cloneValue());

		setCreatedTime(lastModificationDateTime.cloneValue());
		setDateTimeProperty(805765184L, defaultCreationDateTime.cloneValue());
		setDateTimeProperty(805830720L, defaultCreationDateTime.cloneValue());

		if (message.getHeaders().contains(HeaderNames.byIndex(39)))
			setStringProperty(1703966L, message.getHeaders().get(HeaderNames.byIndex(39)));

		if (message.getHeaders().contains(HeaderNames.byIndex(40)))
			setStringProperty(7602206L, message.getHeaders().get(HeaderNames.byIndex(40)));

		setProperty(PropertyValue.of(1071513603L, getCodePage()));

		// A 300-character subject keeps its first 255 characters, then CR and LF are removed.
		String subject = (message.getSubject().length() > 255) ? StringUtils.substring(message.getSubject(), 0, 255) : message.getSubject();
		setSubjectWithPrefix(StringUtils.replace(StringUtils.replace(subject, "\r", StringUtils.EMPTY), "\n", StringUtils.EMPTY));

		// Sender properties are written only when the sender type is non-empty and not one of two
		// fixed values.
		if (!StringUtils.isNullOrEmpty(getSenderType()) && !StringUtils.equalsComparison(getSenderType(), StringDecoder.decode(new byte[] {}), (short) 5) && !StringUtils.equalsComparison(getSenderType(), StringDecoder.decode(new byte[] {}), (short) 5))
		{
			setSenderProperties(message, saveMode, getEncoding());
		}

		setStringProperty(235143198L, EncodingHelper.formatRecipients(message.getTo(), saveOptions.isUseDisplayAddress()));
		setStringProperty(235077662L, EncodingHelper.formatRecipients(message.getCc(), saveOptions.isUseDisplayAddress()));
		setStringProperty(235012126L, EncodingHelper.formatRecipients(message.getBcc(), saveOptions.isUseDisplayAddress()));
		setStringProperty(8192030L, message.getHeaderText());

		// html holds getPlainBody's result and rawHtml getHtmlBody's.
		String html = EncodingHelper.getPlainBody(message);
		String rawHtml = EncodingHelper.getHtmlBody(message);

		if (!StringUtils.endsWith(rawHtml, StringDecoder.decode(new byte[] {})))
			rawHtml = StringUtils.replace(rawHtml, "\n", StringDecoder.decode(new byte[] {}));

		// With keepHtml and one of two sender types only the HTML-derived RTF is written;
		// otherwise the branch below chooses between plain and HTML and always ends in setRtfBody.
		if (saveOptions.isKeepHtml() && !StringUtils.isNullOrEmpty(getSenderType()) && (StringUtils.equalsComparison(getSenderType(), StringDecoder.decode(new byte[] {}), (short) 5) || StringUtils.equalsComparison(getSenderType(), StringDecoder.decode(new byte[] {}), (short) 5)))
		{
			setHtmlRtf(message, saveOptions.isCompress());
		}
		else
		{
			// Plain-only mail with body type 0 stores the plain text. HTML-only mail, or HTML with
			// body type 1, stores the HTML bytes, sets 236912651 and a mode-dependent flag value,
			// and derives text from HTML under 50000000 characters.
			if (message.getBodyType() == 0 && !StringUtils.isNullOrEmpty(html) && StringUtils.isNullOrEmpty(rawHtml))
				setStringProperty(268435486L, html);
			else if ((StringUtils.isNullOrEmpty(html) && !StringUtils.isNullOrEmpty(rawHtml)) || (message.getBodyType() == 1 && !StringUtils.isNullOrEmpty(rawHtml)))
			{
				setBinaryProperty(269680898L, message.getEncoding().getBytes(rawHtml));
				setLongProperty(236912651L, 1L);
				// 265849 or 134777 by save mode replaces the flag value the constructor wrote.
				setLongProperty(873267203L, saveMode == 1 ? 265849 : 134777);

				if (!StringUtils.isNullOrEmpty(rawHtml) && rawHtml.length() < 50000000)
				{
					String body = BodyConverter.htmlToText(rawHtml, message.getEncoding());
					// The derived text replaces the plain text only when both exceed 10 characters
					// and their first 10 characters differ.
					if (!StringUtils.isNullOrEmpty(html) && !StringUtils.isNullOrEmpty(body) && body.length() > 10 && html.length() > 10 && !StringUtils.areEqual(StringUtils.substring(body, 0, 10), StringUtils.substring(html, 0, 10)))
						html = body;
				}
			}

			setRtfBody(message, html, rawHtml, saveOptions.isCompress());
		}

		// Fills the plain body tag when it is still empty, such as after the HTML branch.
		if (!StringUtils.isNullOrEmpty(html) && StringUtils.isNullOrEmpty(getBody()))
		{
			setStringProperty(268435486L, html);
		}

		if (!StringUtils.isNullOrEmpty(message.getSubjectPrefix()))
			setStringProperty(271908894L, message.getSubjectPrefix());

		// Flag bits are 1 for read, 0x10 for attachments, and 8 when a fixed header holds a given
		// value, which also removes the two date tags; a read message with attachments gets 0x11 =
		// 17.
		long messageFlag = 0L;
		if (message.isRead())
		{
			messageFlag |= 1L;
		}

		if (message.getBodyParts().size() > 0 || message.getAttachments().size() > 0)
		{
			messageFlag |= 0x10L;
		}

		String unsentHeaderValue = StringDecoder.decode(new byte[] {});
		if (message.getHeaders().contains(unsentHeaderValue) && "".equals(message.getHeaders().get(unsentHeaderValue)))
		{
			messageFlag |= 8L;
			getPropertyMap().remove(3735616L);
			getPropertyMap().remove(235274304L);
		}

		if (message.getLinkedResources().size() > 0)
		{
			setHasAttachments(true);
		}

		setMessageFlags(messageFlag);

		// High priority writes 2 and low 0; any other priority leaves the tag as it was.
		switch (message.getPriority())
		{
			case High:
				setLongProperty(1507331L, 2L);
				break;
			case Low:
				setLongProperty(1507331L, 0L);
				break;
			default:
				break;
		}

		// The four named sensitivities are stored as their value minus 1 and None as 0; any other
		// constant throws InvalidEnumValueException.
		switch (message.getSensitivity())
		{
			case Normal:
			case Personal:
			case Private:
			case CompanyConfidential:
				setLongProperty(3538947L, message.getSensitivity().getValue() - 1);
				break;
			case None:
				setLongProperty(3538947L, 0L);
				break;
			default:
				throw new InvalidEnumValueException();
		}

		if (message.getHeaders().contains(StringDecoder.decode(new byte[] {})))
		{
			setLongProperty(2293771L, 1L);
		}

		// Tag 806027522 holds 16 bytes: a 32-bit checksum of the truncated subject widened to 64
		// bits, or 0 for an empty subject, followed by the message date's ticks.
		setBinaryProperty(806027522L,
				PropertyUtils.concat(BitConverter.getBytes(!StringUtils.isNullOrEmpty(subject)
				? Checksum.create(0L, 0L).compute(subject) & 0xffffffffL : 0L), BitConverter.getBytes(message.getDate().getTicks())));
		// Resets the 6553630 text to empty at the very end, after any sender writes.
		setStringProperty(6553630L, StringUtils.EMPTY);
	}

	/**
	 * Writes Sender, else From, as the sender address group; when only Sender exists it is also
	 * written under the 6619166 group. Without either, the sender tags of the current mode are
	 * removed. A From then overwrites the 6619166 group from its own address and display name.
	 */
	private void setSenderProperties(MailMessage message, int saveModeFromParent, Encoding ansi)
	{
		MailAddress from = message.getSender();
		if (from == null)
		{
			if (message.getFrom() != null)
				from = message.getFrom();
		}

		if (from != null)
		{
			String sName = from.getAddress();
			// As in convertEmbeddedMapi, sName holds the address and sEmail the display name or,
			// when empty, the address.
			String sEmail = (from.getDisplayName().length() > 0) ? from.getDisplayName() : from.getAddress();
			setSenderAddress(sName, sEmail, 203358238L, saveModeFromParent, ansi);
			if (message.getFrom() == null)
				setSenderAddress(sName, sEmail, 6619166L, saveModeFromParent, ansi);
		}
		else
		{
			// The + saveModeFromParent offset removes only the variant of the current mode.
			getPropertyMap().remove(203292702L + saveModeFromParent);
			getPropertyMap().remove(203358238L + saveModeFromParent);
			getPropertyMap().remove(203227394L);
			getPropertyMap().remove(202965250L);
			getPropertyMap().remove(203030558L + saveModeFromParent);
		}

		if (message.getFrom() != null)
		{
			MailAddress delegate = message.getFrom();
			String sName = delegate.getAddress();
			String presentationDisplayName = StringUtils.format("", new Object[] {StringUtils.toUpper(sName)});
			setBinaryProperty(3866882L, Encoding.getAscii().getBytes(presentationDisplayName));
			// The offset selects the mode's variant; an invalid From address removes that variant
			// instead of writing it.
			long pidTagNormalizedSubjectMainProperty = 6619166L + saveModeFromParent;
			if (EncodingHelper.isValidEmail(sName))
				setBinaryProperty(pidTagNormalizedSubjectMainProperty, ansi.getBytes(sName));
			else
				getPropertyMap().remove(pidTagNormalizedSubjectMainProperty);
			setDisplayTo(delegate.getDisplayName());
		}
	}

	/**
	 * Writes one address group: base 203358238 or 6619166 selects a pair of binary tags, and any
	 * other base throws. The main string tag is written only for a valid address and removed
	 * otherwise; the first base also stores an entry id and the display name, the second passes
	 * the display name to setDisplayTo.
	 */
	private void setSenderAddress(String senderName, String senderEmail, long mainProperty, int saveModeFromParent, Encoding ansi)
	{
		long pidTagSenderTypeMainProperty = mainProperty + saveModeFromParent;
		long pidNameRecordKeyDerProperty;
		long pidTagSentRepresentingEmailAddressMainProperty;

		if (mainProperty == 203358238L)
		{
			pidNameRecordKeyDerProperty = 203227394L;
			pidTagSentRepresentingEmailAddressMainProperty = 202965250L;
		}
		else
		{
			if (mainProperty != 6619166L)
			{
				throw new InvalidOperationException(StringDecoder.decode(new byte[] {}));
			}

			pidNameRecordKeyDerProperty = 3866882L;
			pidTagSentRepresentingEmailAddressMainProperty = 4260098L;
		}

		String presentationDisplayName = StringUtils.format("", new Object[] {StringUtils.toUpper(senderName)});
		byte[] pidNameRecordKeySaeProperty = Encoding.getAscii().getBytes(presentationDisplayName);
		byte[] pidTagSentRepresentingEmailAddressAnsiMainProperty = EncodingHelper.createEntryId(senderName, null, StringDecoder.decode(new byte[] {}));
		setBinaryProperty(pidNameRecordKeyDerProperty, pidNameRecordKeySaeProperty);

		if (!StringUtils.isNullOrEmpty(senderName) && EncodingHelper.isValidEmail(senderName))
		{
			setBinaryProperty(pidTagSenderTypeMainProperty, ansi.getBytes(senderName));
		}
		else
		{
			getPropertyMap().remove(pidTagSenderTypeMainProperty);
		}

		if (mainProperty == 203358238L)
		{
			setBinaryProperty(pidTagSentRepresentingEmailAddressMainProperty, pidTagSentRepresentingEmailAddressAnsiMainProperty);
			setBinaryProperty(203030558L + saveModeFromParent, ansi.getBytes(senderEmail));
		}
		else
			setDisplayTo(senderEmail);
	}

	/**
	 * An empty body writes nothing; otherwise the RTF text built from the message is compressed
	 * and stored under 269025538 with the cleanup flag.
	 */
	private void setHtmlRtf(MailMessage message, boolean needToCleanup)
	{
		if (message.getBody().length() == 0)
			return;

		byte[] rtfAnsi = EncodingHelper.compressRtf(EncodingHelper.getHtmlRtfText(message));

		getPropertyMap().put(269025538L, new CompressedRtfProperty(rtfAnsi, needToCleanup));
	}

	/**
	 * Uses the message's own RTF bytes when present. Otherwise HTML, after relative content
	 * locations are rewritten through a fixed format, is converted to RTF, or the plain text is
	 * built into RTF, and the result is compressed. Any runtime exception leaves the message
	 * without this property.
	 */
	private void setRtfBody(MailMessage message, String newBody, String newBody2, boolean needToCleanup)
	{
		byte[] rtf = EncodingHelper.getRtfBytes(message);
		try
		{
			if (rtf == null)
			{
				String htmlText;
				if (!StringUtils.isNullOrEmpty(newBody2))
				{
					for (Iterator iterator = message.getAttachments().iterator(); iterator.hasNext();)
					{
						LinkedAttachment f = (LinkedAttachment) iterator.next();
						// Only relative content locations are rewritten; absolute or missing ones
						// are skipped.
						if (f.getContentLocation() == null || f.getContentLocation().isAbsolute())
							continue;
						String cidName = f.getContentLocation().getOriginalString();
						newBody2 = StringUtils.replace(newBody2, StringUtils.format(StringDecoder.decode(new byte[] {}), new Object[] {cidName}), StringUtils.format(StringDecoder.decode(new byte[] {}), new Object[] {cidName}));
					}

					htmlText = BodyConverter.htmlToRtf(newBody2);
				}
				else
				{
					htmlText = EncodingHelper.buildRtf(newBody2, newBody);
				}

				rtf = EncodingHelper.compressRtf(htmlText);
			}

			// rtfProperty.getTag() supplies the key, so the property lands under its own tag.
			CompressedRtfProperty rtfProperty = new CompressedRtfProperty(rtf, needToCleanup);
			getPropertyMap().put(rtfProperty.getTag(), rtfProperty);
		}
		catch (RuntimeException ex)
		{
			// the message is kept without a compressed RTF body
		}
	}

	/**
	 * Matches recipients by exact email against the trimmed name and returns the first match's
	 * bytes for tag 268370178; null when none match.
	 */
	private byte[] findRecipientEntryId(String displayName)
	{
		for (MapiRecipient r : getRecipients())
		{
			if (StringUtils.areEqual(r.getEmailAddress(), StringUtils.trim(displayName)))
			{
				return r.propertyBag.get(268370178L).getData();
			}
		}

		return null;
	}

	/**
	 * Writes an embedded message into a child storage with a fixed name: its storage properties
	 * through writeProperty, recipients and attachments as indexed storages, nested embedded items
	 * recursively under renamed storages, and last a stream from serializeMessage. The inner item
	 * is read again from the embedded bytes with this message's storage as context, and a null
	 * result throws.
	 */
	private void writeEmbeddedMessage(StorageNode nestedElemmentStorage, EmbeddedItem ms)
	{
		nestedElemmentStorage.addStorage(StringDecoder.decode(new byte[] {}), new StorageNode());
		MapiMessage mapiMessage = readEmbedded(ms, storage);
		Guard.notNull(mapiMessage, StringDecoder.decode(new byte[] {}));

		for (PropertyValue prop : (GenericEnumerable<PropertyValue>) mapiMessage.getStorageProperties().values())
		{
			writeProperty((StorageNode) nestedElemmentStorage.getChild(StringDecoder.decode(new byte[] {})), prop);
		}

		for (int i = 0; i < mapiMessage.recipients2.size(); i++)
			((StorageNode) nestedElemmentStorage.getChild(StringDecoder.decode(new byte[] {})))
					.addItem(StringUtils.format(StringDecoder.decode(new byte[] {}), new Object[] {Integer.valueOf(i)}), mapiMessage.recipients2.get_Item(i).getStorage());
		for (int i = 0; i < mapiMessage.attachments2.size(); i++)
		{
			((StorageNode) nestedElemmentStorage.getChild(StringDecoder.decode(new byte[] {})))
					.addItem(StringUtils.format(StringDecoder.decode(new byte[] {}), new Object[] {Integer.valueOf(i)}), mapiMessage.attachments2.get_Item(i).getStorage());
			if (mapiMessage.attachments2.get_Item(i).getEmbedded() != null)
			{
				if (mapiMessage.attachments2.get_Item(i).getEmbedded().isMessage())
				{
					((StorageNode) ((StorageNode) nestedElemmentStorage.getChild(StringDecoder.decode(new byte[] {})))
							.getChild(StringUtils.format(StringDecoder.decode(new byte[] {}), new Object[] {Integer.valueOf(i)})))
							.setName(StringDecoder.decode(new byte[] {}));
					writeEmbeddedMessage(Operators.as(((StorageNode) nestedElemmentStorage.getChild(StringDecoder.decode(new byte[] {})))
							.getChild(StringUtils.format(StringDecoder.decode(new byte[] {}), new Object[] {Integer.valueOf(i)})), StorageNode.class), mapiMessage.attachments2.get_Item(i).getEmbedded());
				}
				else
				{
					((StorageNode) ((StorageNode) nestedElemmentStorage.getChild(StringDecoder.decode(new byte[] {})))
							.getChild(StringUtils.format(StringDecoder.decode(new byte[] {}), new Object[] {Integer.valueOf(i)})))
							.setName(StringDecoder.decode(new byte[] {}));
					writeEmbeddedStorage(Operators.as(((StorageNode) nestedElemmentStorage.getChild(StringDecoder.decode(new byte[] {})))
							.getChild(StringUtils.format(StringDecoder.decode(new byte[] {}), new Object[] {Integer.valueOf(i)})), StorageNode.class), mapiMessage.attachments2.get_Item(i).getEmbedded());
				}
			}
		}

		// The serialized stream is added after all nested storages.
		MemoryStream ns = ms.serializeMessage(mapiMessage);
		((StorageNode) nestedElemmentStorage.getChild(StringDecoder.decode(new byte[] {})))
				.addStream(StringDecoder.decode(new byte[] {}), ns);
	}

	/**
	 * Parses the list setCompressedRecipients writes: a 32-bit count at 0 and entries from offset
	 * 8. A 16-byte kind picks the ANSI reader for 0 and the Unicode reader otherwise, and the
	 * texts are joined into one string.
	 */
	private static String decodeEntries(byte[] rtf)
	{
		if (rtf == null || rtf.length == 0)
			return StringUtils.EMPTY;

		int messageCount = BitConverter.readInt32(rtf, 0);
		int offset = 8;
		TextBuffer body = new TextBuffer();
		for (int i = 0; i < messageCount; i++)
		{
			int bodyLength = BitConverter.readInt32(rtf, offset);
			int repeats = offset;
			// A length outside 1 to 1000 makes the reader try the next three byte positions; after
			// that it keeps the last value read.
			while (bodyLength <= 0 || bodyLength > 1000)
			{
				offset++;

				if (offset - repeats > 3)
				{
					break;
				}

				bodyLength = BitConverter.readInt32(rtf, offset);
			}

			offset += 4;

			offset += 4;

			// Offset has moved 8 bytes past the length field; the kind occupies the next 16.
			int entryKind = GuidReader.readKind(rtf, offset);
			offset += 16;
			String messageText;
			switch (entryKind)
			{
				case 0:
					messageText = readAnsiEntry(rtf, offset, bodyLength);
					break;
				case 1:
					messageText = readUnicodeEntry(rtf, offset, bodyLength);
					break;
				default:
					messageText = readUnicodeEntry(rtf, offset, bodyLength);
					break;
			}

			// Moves length - 20 on top of the 24 bytes already passed, so the next entry starts
			// length + 4 bytes after this one's length field: 104 bytes on for a length of 100.
			offset += bodyLength - 20;
			body.append(messageText);
			if (!StringUtils.isNullOrEmpty(messageText) && i != messageCount - 1)
				body.append("");
		}
		return body.toString();
	}

	/**
	 * Skips 4 more bytes and decodes length - 24 bytes as Unicode, then splits on NUL with the
	 * given option; equal first and third pieces return one, otherwise both go through a fixed
	 * format. Any runtime exception, such as fewer than three pieces, gives empty text.
	 */
	private static String readUnicodeEntry(byte[] rtf, int offset, int length)
	{
		offset += 4;
		int safeLength = length - 24;
		try
		{
			String body = Encoding.getUnicode().getString(rtf, offset, safeLength);

			String[] splitedBody = StringUtils.splitWithOptions(body, new char[] {'\0'}, (short) 1);
			if (StringUtils.areEqual(splitedBody[0], splitedBody[2]))
				return splitedBody[0];

			return StringUtils.format(StringDecoder.decode(new byte[] {}), new Object[] {splitedBody[0], splitedBody[2]});
		}
		catch (RuntimeException err)
		{
			return StringUtils.EMPTY;
		}
	}

	/**
	 * Skips 8 bytes and decodes length - 29 bytes as ASCII, so a length of 60 yields 31
	 * characters; this reader does not catch errors.
	 */
	private static String readAnsiEntry(byte[] rtf, int offset, int length)
	{
		offset += 4;
		offset += 4;
		int safeLength = length - 28 - 1;

		return Encoding.getAscii().getString(rtf, offset, safeLength);
	}

	/**
	 * Creates a child storage whose class id comes from the item's storage class, or a fixed one
	 * when that class is empty, then writes each named property's data as a stream under its name;
	 * unnamed properties are skipped.
	 */
	private void writeEmbeddedStorage(StorageNode nestedElemmentStorage, EmbeddedItem ms)
	{
		nestedElemmentStorage.addStorage(StringDecoder.decode(new byte[] {}),
			ms.getStorageClass() == StorageClass.getEmpty() ? new StorageNode(new Guid(StringDecoder.decode(new byte[] {}))) : new StorageNode(ms.getStorageClass().getClassInfo().getGuid()));

		for (PropertyValue prop : (GenericEnumerable<PropertyValue>) ms.getProperties().values())
		{
			if (StringUtils.isNullOrEmpty(prop.getName()))
				continue;

			((StorageNode) nestedElemmentStorage.getChild(StringDecoder.decode(new byte[] {})))
				.addStream(prop.getName(), new MemoryStream(prop.getData()));
		}
	}

	/**
	 * Reads the field once into a local so the null check and the call use the same handler.
	 */
	final void raiseProgress(ProgressEventArgs progress)
	{
		ProgressHandler handler = this.progressListener;
		if (handler != null)
		{
			handler.handle(progress);
		}
	}

	/**
	 * Sums the property map's total size, each attachment's 236978179 value when present or its
	 * data size otherwise, and each recipient's size.
	 */
	final int getEstimatedSize()
	{
		int size = 0;
		size += getPropertyMap().getTotalSize();
		for (MapiAttachment attachment : getAttachments())
		{
			int nestedCodePage = 0;
			int[] codePage = new int[]{0};
			// The int array is the out-parameter of tryGetIntProperty.
			boolean isCodePageValid = attachment.tryGetIntProperty(236978179L, codePage);
			nestedCodePage = codePage[0];
			if (isCodePageValid)
				size += nestedCodePage;
			else
				size += attachment.getDataSize();
		}

		for (MapiRecipient r : getRecipients())
		{
			size += r.getSize();
		}

		return size;
	}

	/**
	 * Grows a MemoryStream's capacity by twice the estimate before writing, so capacity 0 and an
	 * estimate of 5000 give 10000; other streams are left alone.
	 */
	private void writeHeader(Stream stream)
	{
		MemoryStream ms = Operators.as(stream, MemoryStream.class);
		if (ms != null)
		{
			ms.setCapacity(ms.getCapacity() + getEstimatedSize() * 2);
		}
	}

	/**
	 * Ten format texts matched by readMessage against the requested format: the first six
	 * positions pick its loaders, and a match at 6 to 9 falls to the default branch and throws.
	 */
	private static final StringSwitch formatTable = new StringSwitch(StringDecoder.decode(new byte[] {}), StringDecoder.decode(new byte[] {}), StringDecoder.decode(new byte[] {}),
		StringDecoder.decode(new byte[] {}), StringDecoder.decode(new byte[] {}), StringDecoder.decode(new byte[] {}),
		StringDecoder.decode(new byte[] {}),
		StringDecoder.decode(new byte[] {}),
		StringDecoder.decode(new byte[] {}),
		StringDecoder.decode(new byte[] {}));
}
