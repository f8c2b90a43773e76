/*
 * Turns a parsed MAPI message into a MailMessage, either fully converted (createMessage) or as a
 * shell that carries the source in its signature (buildEmbeddedMessage). createMessage runs
 * populateMessage first, which sets the charset, property store, sender, recipients, subject, id,
 * date, priority, sensitivity and signing. It then copies named string properties, the plain body,
 * an HTML body built from the HTML or RTF bytes, and finally the attachments. The body step adds
 * inline parts to the target's header list and rewrites links to them, and copyAttachment later
 * reads that list and the HTML body, so the body must be built before attachments are copied. Two
 * instance flags, writeToStream and ignoreBodyRecords, steer embedded messages and recipient
 * handling, and subclasses supply createConverter.
 */
package com.belvovio.search.internal.items;

import com.belvovio.shaded.email.core.common.runtime.helpers.conversion.ArrayHelper;
import com.belvovio.shaded.email.core.common.runtime.helpers.conversion.ByteConverter;
import com.belvovio.a.c.a.a.e.a.conversion.CodePageLookup;
import com.belvovio.a.c.a.a.e.a.conversion.StringHelper;
import com.belvovio.shaded.email.core.common.runtime.helpers.conversion.UniqueId;
import com.belvovio.shaded.email.core.common.runtime.helpers.drawing.Bitmap;
import com.belvovio.shaded.email.core.common.runtime.helpers.drawing.Image;
import com.belvovio.shaded.email.core.common.runtime.helpers.drawing.Size;
import com.belvovio.shaded.email.core.common.runtime.helpers.imaging.ImageFormat;
import com.belvovio.shaded.email.core.common.runtime.helpers.io.BinaryReader;
import com.belvovio.shaded.email.core.common.runtime.helpers.logging.Log;
import com.belvovio.shaded.email.core.common.runtime.helpers.operators.Operators;
import com.belvovio.shaded.email.core.common.runtime.helpers.operators.StringSwitch;
import com.belvovio.shaded.email.core.common.runtime.helpers.regex.Match;
import com.belvovio.shaded.email.core.common.runtime.helpers.regex.MatchCollection;
import com.belvovio.shaded.email.core.common.runtime.helpers.regex.Regex;
import com.belvovio.shaded.email.core.common.runtime.helpers.text.TextBuilder;
import com.belvovio.shaded.email.core.common.runtime.helpers.text.TextEncoding;
import com.belvovio.shaded.email.core.common.runtime.system.ByteConversion;
import com.belvovio.shaded.email.core.common.runtime.system.DateTimeValue;
import com.belvovio.shaded.email.core.common.runtime.system.IndexConverter;
import com.belvovio.shaded.email.core.common.runtime.system.collections.generic.Dictionary;
import com.belvovio.shaded.email.core.common.runtime.system.errors.PlatformException;
import com.belvovio.shaded.email.core.common.runtime.system.io.MemoryStream;

import java.util.Iterator;

/**
 * Subclasses only provide createConverter; all conversion steps live here, and the flags below are
 * read when populateMessage, copyRecipients and copyAttachment run, so changing them between calls
 * changes the next conversion.
 */
abstract class MessageConverter {
	/**
	 * Constant strings computed once when the class loads. Their roles follow from use:
	 * excludedMimeType keeps an attachment out of the content-id branch of copyAttachment, the
	 * object markers delimit embedded objects for parseRtfObjects, emptyTextValue is the content
	 * type given to those objects, attachmentNamePrefix starts their content ids, and
	 * attachmentPartToken is the placeholder that insertPlaceholders replaces.
	 */
	private static final String excludedMimeType = StringDecoder.decode(new byte[]{});
	private static final String openObjectMarker = StringDecoder.decode(new byte[]{});
	private static final String closeObjectMarkerA = StringDecoder.decode(new byte[]{});
	private static final String closeObjectMarkerB = StringDecoder.decode(new byte[]{});
	private static final String objectDataMarker = StringDecoder.decode(new byte[]{});
	private static final String objectEndMarker = StringDecoder.decode(new byte[]{});
	private static final String emptyTextValue = StringDecoder.decode(new byte[]{});
	private static final String attachmentNamePrefix = StringDecoder.decode(new byte[]{});
	private static final String attachmentPartToken = StringDecoder.decode(new byte[]{});
	/**
	 * Split characters for buildAttachmentName; only '/' is listed, so a MIME tag is cut at
	 * slashes and nothing else.
	 */
	private static final char[] pathSeparators = {'/'};
	/**
	 * False by default, so embedded messages are converted; read only by copyAttachment through
	 * the getter.
	 */
	private boolean writeToStream;
	/**
	 * False by default. populateMessage reads it through the getter and passes it to
	 * copyRecipients, where it both forces applyAddresses to re-derive From and stops the To, Cc
	 * and Bcc lists from being rebuilt.
	 */
	private boolean ignoreBodyRecords;
	/**
	 * Maps an upper-cased string to a case index through lookup, built from three strings.
	 * applyAddresses switches on cases 0 and 1 for the sender address type, and shouldKeepText
	 * treats case 2 for a file name as the only one to drop; any other result reaches the default
	 * branches.
	 */
	private static final StringSwitch stringKindClassifier = new StringSwitch(StringDecoder.decode(new byte[]{}), "", StringDecoder.decode(new byte[]{}));

	protected MessageConverter() {
	}

	/**
	 * Gets a value specifying whether an embedded message is written to a stream as it is,
	 * instead of being converted by the converter registered for its message class.
	 */
	public final boolean getWriteToStream() {
		return this.writeToStream;
	}

	public final void setWriteToStream(boolean value) {
		this.writeToStream = value;
	}

	/**
	 * Gets a value specifying whether to ignore the recipient list of the message
	 * when filling TO, CC and BCC.
	 */
	public final boolean getIgnoreBodyRecords() {
		return this.ignoreBodyRecords;
	}

	/**
	 * Set this before calling createMessage or buildEmbeddedMessage; both go through
	 * populateMessage, which reads the flag when it runs.
	 */
	public final void setIgnoreBodyRecords(boolean value) {
		this.ignoreBodyRecords = value;
	}

	/**
	 * Builds the full conversion: checks that msg is non-null, then fills a new MailMessage in a
	 * set order in which each step may read what earlier steps stored, such as the body encoding
	 * set by populateMessage and the inline parts added while the HTML body is built.
	 */
	MailMessage createMessage(MapiMessage msg) {
		Preconditions.checkNotNull(msg, StringDecoder.decode(new byte[]{}));
		CharsetLookup.trace(StringDecoder.decode(new byte[]{}));
		MailMessage result = new MailMessage(false);
		// Categories are copied into a new array of the same length; when the source has none, the
		// subject keys of the new message are left untouched.
		if (msg.getCategoriesByKey() != null && msg.getCategoriesByKey().length > 0)
		{
			result.setSubjectKeys(new String[msg.getCategoriesByKey().length]);
			IndexConverter.wrap(msg.getCategoriesByKey()).copyTo(IndexConverter.wrap(result.getSubjectKeys()), 0);
		}
		populateMessage(result, msg);
		// The content type found in the property store right after populateMessage is kept here,
		// because the following steps can store new values; when it exists, it is written back
		// under a constant key once attachments are copied.
		ContentType data = (ContentType) result.getPropertyStore().get(StringDecoder.decode(new byte[]{}));
		copyStringProperties(result, msg);
		copyBody(result, msg);
		// The HTML body is built unless the conversation topic equals a constant value and the RTF
		// status is 0; either condition alone is enough to build it.
		if (!StringDecoder.decode(new byte[]{}).equals(msg.getConversationTopic())
			|| msg.getRtfStatus() != 0)
		{
			populateBody(result, msg);
		}
		// Attachments come last because copyAttachment reads the header list filled during
		// populateBody and searches the HTML body it set for content-id references.
		copyAttachments(result, msg);
		if (data != null)
		{
			result.getPropertyStore().set(StringDecoder.decode(new byte[]{}), data);
		}
		return result;
	}

	/**
	 * Copies six named string properties in a set order; each uses its own name, so a missing one
	 * leaves only its own store entry untouched.
	 */
	private void copyStringProperties(MailMessage result, MapiMessage msg)
	{
		copyStringProperty(StringDecoder.decode(new byte[]{}), result, msg);
		copyStringProperty(StringDecoder.decode(new byte[]{}), result, msg);
		copyStringProperty(StringDecoder.decode(new byte[]{}), result, msg);
		copyStringProperty(StringDecoder.decode(new byte[]{}), result, msg);
		copyStringProperty(StringDecoder.decode(new byte[]{}), result, msg);
		copyStringProperty(StringDecoder.decode(new byte[]{}), result, msg);
	}

	/**
	 * Resolves the name to a property id through findNamedPropertyIdByName and stores the string
	 * value in the property store under the same name only when the property is present and its
	 * value is non-empty; a null or empty value keeps any existing entry.
	 */
	private void copyStringProperty(String name, MailMessage result, MapiMessage msg) {
		long id = msg.findNamedPropertyIdByName(name);
		if (msg.getProperties().contains(id))
		{
			String value = msg.getProperties().get(id).getString();
			if (!StringHelper.isNullOrEmpty(value))
			{
				Object prop = value;
				// One constant name is stored as a parsed ContentType object rather than the raw
				// string, so readers of that key receive the parsed form.
				if (StringHelper.areEqual(name, StringDecoder.decode(new byte[]{})))
				{
					prop = new ContentType(value);
				}
				result.getPropertyStore().set(name, prop);
			}
		}
	}

	/**
	 * Creates a message that keeps the properties of an embedded MAPI message
	 * in its signature.
	 * @param msg MAPI message.
	 * @return MailMessage object which keeps the MAPI properties.
	 */
	final MailMessage buildEmbeddedMessage(MapiMessage msg) {
		Preconditions.checkNotNull(msg, StringDecoder.decode(new byte[]{}));

		// For a matching conversation topic, every named property whose description equals a
		// constant value and whose integer value is 1 is rewritten in the source message as the
		// bytes of 2L. This changes msg itself, and it happens before populateMessage and the
		// signature are built, so later steps here work on the modified message.
		if (StringDecoder.decode(new byte[]{}).equals(msg.getConversationTopic()))
		{
			Iterator iterator = msg.getNamedProperties().getValues().iterator();
			while (iterator.hasNext())
			{
				NamedPropertyValue propery = (NamedPropertyValue) iterator.next();
				if (StringDecoder.decode(new byte[]{}).equals(propery.getDescription()) && propery.getIntValue() == 1)
				{
					msg.setProperty(new PropertyValue(propery.getTag(), ByteConversion.getBytes(2L)));
				}
			}
		}

		// Unlike createMessage, only populateMessage runs; body, string properties and attachments
		// are not copied into the result, which instead carries the source in its signature.
		MailMessage result = new MailMessage(false);
		populateMessage(result, msg);

		// A header under a constant key is dropped when the source lacks property 8323330L; with
		// that property present, the header is kept.
		if (!msg.getProperties().contains(8323330L)
			&& result.getProperties().getHeaders().containsKey(StringDecoder.decode(new byte[]{})))
		{
			result.getProperties().getHeaders().remove(StringDecoder.decode(new byte[]{}));
		}

		result.setSignature(new MessageSignature(msg));

		// The signature is written to an in-memory stream, and its bytes become the content of a
		// new recipient row. The stream is disposed in the finally block even when writeTo throws;
		// in that case the exception propagates and no row is added.
		RowSink row = new RowSink();
		MemoryStream stream = new MemoryStream();
		byte[] bytes;
		try
		{
			result.getSignature().writeTo(stream);
			bytes = stream.toArray();
		}
		finally
		{
			if (stream != null)
			{
				stream.dispose();
			}
		}
		row.setContent(bytes);
		result.recipients.addItem(row);
		result.getSignature().modified = true;
		result.setPreserveSource(true);
		return result;
	}

	/**
	 * Picks the text encoding for a message from its code page. Only code page 20127 gets special
	 * treatment: Unicode messages get 65001, and otherwise the stored property 1071513603L or,
	 * when that is missing, detection from the plain body may replace it. Any other code page is
	 * returned as its encoding directly; for example, 1252 yields encoding 1252.
	 */
	protected final TextEncoding resolveCharset(MapiMessage msg) {
		int codePage = msg.getCodePage();
		// Unicode messages marked as us-ascii are read as UTF-8.
		if (codePage == 20127 && msg.isUnicode())
		{
			return CharsetLookup.getEncoding(65001);
		}

		// For us-ascii without a stored code page, detect the charset from the body.
		int[] codePage_ref = new int[] {codePage };
		// Because of the short-circuit, tryGetInt is called only for code page 20127; when it
		// finds the property, the array holds the stored code page, which is then used without
		// detection.
		boolean inspectCodePage = codePage_ref[0] == 20127 && !msg.tryGetInt(1071513603L, codePage_ref);
		codePage = codePage_ref[0];
		if (inspectCodePage)
		{
			String body = msg.getBodyString();
			if (!StringHelper.isNullOrEmpty(body))
			{
				// The body is fed to a CharBuffer whose detected code page replaces 20127; an
				// empty or null body leaves 20127 in place.
				CharBuffer buffer = new CharBuffer();
				buffer.feed(body);
				codePage = buffer.getDetectedCodePage();
				buffer.close();
			}
		}
		return CharsetLookup.getEncoding(codePage);
	}

	/**
	 * Sets From through applyAddresses, passing the parameter as its force argument, then rebuilds
	 * To, Bcc and Cc from the source recipient list. The lists are cleared only when the source
	 * has at least one recipient, so an empty or null list keeps whatever the target already held.
	 * Rebuilding is controlled by the instance flag, not by the parameter.
	 */
	protected void copyRecipients(MailMessage result, MapiMessage msg, TextEncoding charset, boolean ignoreBodyRecords) {
		applyAddresses(result, msg, charset, ignoreBodyRecords);
		if (!getIgnoreBodyRecords())
		{
			if (msg.getRecipients() != null && msg.getRecipients().size() > 0)
			{
				// fill the freshly cleared lists with recipients
				result.getTo().clear();
				result.getBcc().clear();
				result.getCc().clear();
				for (RecordEntry item : msg.getRecipients())
				{
					// Recipient type 1 goes to To, 2 to Bcc and 3 to Cc; any other type is
					// dropped, and each address is built with the message charset.
					switch (item.getRecipientType())
					{
					case 1:
						result.getTo().add(
								FileLocation.create(item.getEmailAddress(), item.getDisplayName(),
										charset));
						break;
					case 2:
						result.getBcc().add(
								FileLocation.create(item.getEmailAddress(), item.getDisplayName(), charset));
						break;
					case 3:
						result.getCc().add(FileLocation.create(item.getEmailAddress(), item.getDisplayName(), charset));
						break;
					default:
						break;
					}
				}
			}
		}
	}

	/**
	 * Fills From when it is still null or forceReread is set. The sent-representing address wins
	 * whenever either its email or its name is non-null; the sender address is used only when both
	 * are null. Afterwards, whenever From exists, either a display name ending with the address
	 * loses that ending, or an empty display name takes the sender name.
	 */
	protected void applyAddresses(MailMessage result, MapiMessage msg, TextEncoding charset, boolean forceReread)
	{
		if (result.getFrom() == null || forceReread)
		{
			if (msg.getSentRepresentingEmail() == null && msg.getSentRepresentingName() == null)
			{
				if (msg.getSenderEmail() != null || msg.getSenderName() != null)
				{
					String type = msg.getSenderAddressType();

					if (type == null)
					{
						type = "";
					}

					// The upper-cased address type selects the branch, and a null type is treated
					// as an empty string. Case 0 keeps email and name as they are. Case 1 keeps
					// only the name and leaves From unchanged when there is none. The default
					// keeps the email only when it differs from the name and passes
					// Converter.isValidAddress.
					switch (stringKindClassifier.lookup(StringHelper.toUpper(type)))
					{
					case 0:
						result.setFrom(FileLocation.create(msg.getSenderEmail(),
								msg.getSenderName(), charset));
						break;
					case 1:
						// An address that cannot be converted; keep at least the display name.
						if (msg.getSenderName() != null)
						{
							result.setFrom(FileLocation.create(null, msg.getSenderName(), charset));
						}
						break;
					default:
						// An invalid e-mail address is treated as a display name.
						result.setFrom(!StringHelper.areEqual(msg.getSenderEmail(), msg.getSenderName()) && Converter.isValidAddress(msg.getSenderEmail())
								? FileLocation.create(msg.getSenderEmail(), msg.getSenderName(), charset)
								: FileLocation.create(null, msg.getSenderName(), charset));
						break;
					}
				}
			}
			else
			{
				String val = msg.getSentRepresentingAddressType();
				if (val == null)
				{
					val = "";
				}

				switch (stringKindClassifier.lookup(StringHelper.toUpper(val)))
				{
				case 0:
					result.setFrom(FileLocation.create(msg.getSentRepresentingEmail(), msg.getSentRepresentingName(), charset));
					break;
				case 1:
					// An address that cannot be converted; keep at least the display name.
					if (msg.getSentRepresentingName() != null)
					{
						result.setFrom(FileLocation.create(null, msg.getSentRepresentingName(), charset));
					}
					break;
				// Unlike the sender branch, the address is also kept when the message's attachment
				// properties are null or empty, even if Converter.isValidAddress rejects it; it is
				// still dropped when email and name are equal.
				default:
					// Invalid email address. Treat as a display name.
					result.setFrom((!StringHelper.areEqual(msg.getSentRepresentingEmail(), msg.getSentRepresentingName()) && (Converter.isValidAddress(msg.getSentRepresentingEmail()) || msg.getAttachmentProperties() == null || msg.getAttachmentProperties().size() <= 0))
							? FileLocation.create(msg.getSentRepresentingEmail(), msg.getSentRepresentingName(), charset)
							: FileLocation.create(null, msg.getSentRepresentingName(), charset));
					break;
				}

				// When From ends up without user and host parts, the sent-representing email, or
				// the sender email if that is empty, is assigned as its address.
				String emailAddress = !StringHelper.isNullOrEmpty(msg.getSentRepresentingEmail())
						? msg.getSentRepresentingEmail()
						: msg.getSenderEmail();

				if (StringHelper.isNullOrEmpty(result.getFrom().getUser())
						&& StringHelper.isNullOrEmpty(result.getFrom().getHost())
						&& !StringHelper.isNullOrEmpty(emailAddress))
					result.getFrom().setAddress(emailAddress);
			}
		}
		// Example: display name 'Sales ABC' with address 'ABC' keeps its first 6 characters,
		// 'Sales ', including the trailing space. This check runs whether or not From was rebuilt
		// in this call.
		if (result.getFrom() != null
				&& !StringHelper.isNullOrEmpty(result.getFrom().getDisplayName())
				&& StringHelper.endsWith(result.getFrom().getDisplayName(), result.getFrom().getAddress()))
		{
			result.getFrom().setDisplayName(
				StringHelper.substring(result.getFrom().getDisplayName(), 0, result.getFrom().getDisplayName().length() - result.getFrom().getAddress().length())
			);
		}
		else if (result.getFrom() != null
				&& StringHelper.isNullOrEmpty(result.getFrom().getDisplayName())
				&& !StringHelper.isNullOrEmpty(msg.getSenderName()))
		{
			// Reached only when the display name does not end with the address; the sender name is
			// used even when From came from the sent-representing fields.
			result.getFrom().setDisplayName(msg.getSenderName());
		}
	}

	/**
	 * Fills the target from the source in an order that matters. The charset is computed and set
	 * first because the recipient and subject steps use it. copyHeaders then replaces the whole
	 * property store before any step below reads or writes it, such as the message-id check and
	 * the date entries.
	 */
	protected void populateMessage(MailMessage msg, MapiMessage msMessage) {
		TextEncoding charset = this.resolveCharset(msMessage);
		msg.setBodyEncoding(charset);
		Logger2.assertTrue(msMessage.getProperties() != null);
		copyHeaders(msg, msMessage);

		copyRecipients(msg, msMessage, charset, getIgnoreBodyRecords());
		// Runs after copyRecipients so that the From it may mark as not reliable already exists.
		updateBodyFlags(msg, msMessage);
		// The subject, or the normalized subject when the subject is null, is compared with the
		// target's; the target is overwritten when it is empty or differs. Only the full subject
		// has CR and LF removed; the normalized subject is copied as is, and both set the charset.
		String bestName = msMessage.getSubject();
		if (bestName == null)
		{
			bestName = msMessage.getNormalizedSubject();
		}
		if (StringHelper.isNullOrEmpty(msg.getSubject())
				|| !StringHelper.areEqual(msg.getSubject(), bestName))
		{
			if (msMessage.getSubject() != null)
			{
				// Line breaks are removed from the subject.
				msg.setSubject(StringHelper.replace(StringHelper.replace(msMessage.getSubject(), "\n",
						StringHelper.EMPTY), "\r", StringHelper.EMPTY));
				msg.setSubjectEncoding(charset);
			}
			else if (msMessage.getNormalizedSubject() != null)
			{
				msg.setSubject(msMessage.getNormalizedSubject());
				msg.setSubjectEncoding(charset);
			}
		}

		// The Internet message id is written unless the existing one is a strictly longer string
		// that starts with it. Example: existing 'abc.1' and incoming 'abc' keep 'abc.1'; existing
		// 'abc' and incoming 'abc' are rewritten with the same value.
		String prefix = msMessage.getInternetMessageId();
		if (prefix != null)
		{
			if (prefix.length() > 1 && prefix.charAt(0) == '<' && prefix.charAt(prefix.length() - 1) == '>')
			{
				// Strips one pair of enclosing angle brackets by taking length minus 2 characters
				// from index 1, so '<id7>' becomes 'id7'; a string of length 1, or one without
				// both brackets, is kept.
				prefix = StringHelper.substring(prefix, 1, prefix.length() - 2);
			}

			if (msg.getPropertyStore().containsKey(HeaderName.getMessageId().toString()))
			{
				String existingPrefix = msg.getPropertyStore().getString(HeaderName.getMessageId().toString());
				if (existingPrefix == null
					|| existingPrefix.length() <= prefix.length()
					|| !StringHelper.startsWith(existingPrefix, prefix))
				{
					msg.setMessageId(prefix);
				}
			}
			else
			{
				msg.setMessageId(prefix);
			}
		}

		// tryGetDate fills the array when property 3735616L exists. The value is copied back only
		// on success, so previousMessageDate stays MIN_VALUE when the property is missing, which
		// the attachment-properties step below relies on.
		DateTimeValue previousMessageDate = DateTimeValue.MIN_VALUE.copy();
		DateTimeValue[] previousMessageDate_ref = new DateTimeValue[] {previousMessageDate };
		boolean hasMessageDate = msMessage.tryGetDate(3735616L, previousMessageDate_ref);
		if (hasMessageDate)
		{
			previousMessageDate_ref[0].copyTo(previousMessageDate);
		}
		// The date is taken only when it was found, is not a null date according to isNullDate,
		// and the target's date is MIN_VALUE or different.
		if (hasMessageDate
				&& (DateTimeValue.areEqual(msg.getDate(), DateTimeValue.MIN_VALUE) || !msg.getDate().equals(previousMessageDate))
				&& !msMessage.isNullDate(previousMessageDate.copy()))
		{
			msg.setDate(previousMessageDate.copy());
		}

		// An AttachmentPropertiesPropertyType entry stored under TypeTable.nameOf(9) takes
		// priority. A string under a constant key is parsed instead only when there was no such
		// entry and no message date, and in that case it also sets the message date.
		AttachmentPropertiesPropertyType dates = Operators.asType(msMessage.getAttachmentProperties().get(TypeTable.nameOf(9)), AttachmentPropertiesPropertyType.class);
		if (dates != null)
		{
			msg.getPropertyStore().set(StringDecoder.decode(new byte[]{}), dates);
		}
		else if (DateTimeValue.areEqual(previousMessageDate, DateTimeValue.MIN_VALUE))
		{
			String dueDate = Operators.asType(msMessage.getAttachmentProperties().get(StringDecoder.decode(new byte[]{})), String.class);
			if (!StringHelper.isNullOrEmpty(dueDate))
			{
				AttachmentPropertiesPropertyType parsedDates = new AttachmentPropertiesPropertyType(dueDate);
				msg.getPropertyStore().set(StringDecoder.decode(new byte[]{}), parsedDates);
				msg.setDate(parsedDates.getDate().copy());
			}
		}

		// Starts at -1 as an out parameter. Value 0 sets Low and 2 sets High, while 1, any other
		// value or a missing property leaves the target's priority unchanged.
		int[] streamPriority_ref = new int[] {-1 };
		boolean hasStreamPriority = msMessage.tryGetInt(1507331L, streamPriority_ref);
		int streamPriority = streamPriority_ref[0];
		if (hasStreamPriority)
		{
			switch (streamPriority)
			{
				case 0:
					msg.setPriority(Importance.Low);
					break;
				case 2:
					msg.setPriority(Importance.High);
					break;
				default:
					break;
			}
		}

		// Read the sensitivity field, if any
		int[] streamSensitivity_ref = new int[] {0 };
		// Values 1, 2 and 3 map to Personal, Private and CompanyConfidential; 0, other values or a
		// missing property leave the target's sensitivity unchanged.
		boolean hasStreamSensitivity = msMessage.tryGetInt(3538947L, streamSensitivity_ref);
		int streamSensitivity = streamSensitivity_ref[0];
		if (hasStreamSensitivity)
		{
			switch (streamSensitivity)
			{
				case 1:
					msg.setSensitivity(ConfidentialityLevel.Personal);
					break;
				case 2:
					msg.setSensitivity(ConfidentialityLevel.Private);
					break;
				case 3:
					msg.setSensitivity(ConfidentialityLevel.CompanyConfidential);
					break;
				default:
					break;
			}
		}

		// See if it is signed. If it is, we can get some more information about it.
		if ((msMessage.getFlags() & 8L) == 8L)
		{
			// Signing is detected from bit value 8 of the message flags. When SmimeInspector
			// returns details, a non-empty signer and a signing time other than MIN_VALUE are
			// stored under constant keys, with the time formatted by DateHeaderFormatter.
			msg.setSigned(true);
			SmimeDetails smime = SmimeInspector.inspect(msMessage);
			if (smime != null)
			{
				if (!StringHelper.isNullOrEmpty(smime.getSigner()))
				{
					msg.getPropertyStore().setString(StringDecoder.decode(new byte[]{}), smime.getSigner());
				}
				if (DateTimeValue.notEqual(smime.getSigningTime(), DateTimeValue.MIN_VALUE))
				{
					msg.getPropertyStore().setValue(StringDecoder.decode(new byte[]{}), DateHeaderFormatter.format(smime.getSigningTime().copy(), null));
				}
			}
		}
		else if (msg.isSigned())
		{
			// A target that was signed but whose source lacks the flag is cleared, so the signed
			// state always follows the source.
			msg.setSigned(false);
		}

		// Reply-to is replaced only when the source has reply recipients and a non-empty reply
		// email; otherwise any existing reply list stays.
		if (msMessage.hasReplyRecipients() && !StringHelper.isNullOrEmpty(msMessage.getReplyToEmail()))
		{
			msg.setReplyToList(DocumentUri.parse(msMessage.getReplyToEmail()));
		}

		// The sender list is filled from the source only when the target has none, so an existing
		// list is never replaced.
		if (msg.getSenderList() == null || msg.getSenderList().size() == 0)
		{
			String entryID = msMessage.getSenderAddresses();
			if (!StringHelper.isNullOrEmpty(entryID))
			{
				msg.setSenderList(DocumentUri.parse(entryID));
			}
		}

		// Source keywords are appended to whatever the target already has; nothing is cleared
		// first.
		msg.keywords.addAll(msMessage.keywords);
	}

	/**
	 * Builds the HTML body by one of three paths. The first two return at once: the plain body
	 * string used as HTML when property 269680898L exists and the RTF and HTML checks allow it, or
	 * the string of property 269680670L when there are no HTML bytes. Otherwise the HTML bytes are
	 * converted through HeaderDetector and attachment references are rewritten. Inline parts found
	 * on the way are added to the result's header list.
	 */
	protected void populateBody(MailMessage result, MapiMessage msg) {
		byte[] htmlBuffer = msg.getProperties().getHtmlBytes();
		String htmlBody = StringHelper.EMPTY;

		if (htmlBuffer != null)
		{
			// The HTML bytes are decoded with the message code page and normalized only to test
			// below whether an HTML body exists; the later conversion decodes the buffer again.
			htmlBody = HeaderDetector.normalizeHtml(CharsetLookup.getEncoding(msg.messageCodePage).getString(htmlBuffer));
		}

		// Taken when property 269680898L exists, the RTF status is 1 or there is no HTML, and the
		// body does not look like plain text to isPlainText or there is no HTML. With no HTML
		// bytes at all, the last two tests pass at once.
		if (msg.getProperties().contains(269680898L)
			&& (msg.getRtfStatus() == 1 || StringHelper.isNullOrEmpty(htmlBody))
			&& (!isPlainText(msg.getBodyString()) || StringHelper.isNullOrEmpty(htmlBody)))
		{
			String bodyText = msg.getBodyString();
			collectAttachments(msg, result);
			// Attachment tags in the text are turned into links when there is one tag for every attachment.
			if (result.getHeaders() != null && result.getHeaders().size() != 0)
			{
				MatchCollection matches = null;
				if (!StringHelper.isNullOrEmpty(bodyText))
				{
					matches = Regex.matches(bodyText, StringDecoder.decode(new byte[]{}), 66);
				}

				// Links are rewritten only when the number of pattern matches equals the number of
				// collected headers. The i-th match is then paired with the i-th header and
				// replaced only when that header's key starts with a constant prefix; with 3
				// matches and 2 headers, nothing changes.
				if (matches != null
						&& matches.count() != 0
						&& matches.count() == result.headers.size())
				{
					for (int i = 0; i < result.headers.size(); i++)
					{
						if (StringHelper.startsWith(((MailField) result.headers.get_Item(i)).getKey(), StringDecoder.decode(new byte[]{})))
						{
							String replace = StringHelper.format(StringDecoder.decode(new byte[]{}), new Object[]{((MailField) result.headers.get_Item(i)).getKey()});
							bodyText = StringHelper.replace(bodyText, matches.get(i).getValue(), replace);
						}
					}
				}
			}

			result.setHtmlBody(bodyText);
			result.bodyHtml = isUnicodeEncoded(result, msg);
			return;
		}

		// Used when property 269680670L exists and there are no HTML bytes; the code page stored
		// in 1071513603L decodes it, or the message code page when that property is absent.
		if (msg.getProperties().contains(269680670L) && msg.getProperties().getHtmlBytes() == null)
		{
			int[] nativeBody_ref = new int[] {0 };
			boolean noNativeBody = !msg.tryGetInt(1071513603L, nativeBody_ref);
			int nativeBody = nativeBody_ref[0];
			if (noNativeBody)
			{
				nativeBody = msg.getCodePage();
			}

			// A code page outside 1 to 65535 uses getStringProperty instead; for example, a stored
			// 0 reads the plain string, while 1252 decodes with that code page.
			result.setHtmlBody(nativeBody > 0 && nativeBody <= 0xFFFF
				? msg.decodeStringProperty(269680670L, nativeBody)
				: msg.getStringProperty(269680670L));
			result.bodyHtml = isUnicodeEncoded(result, msg);
			return;
		}

		// Inline parts are collected before the RTF scan. parseRtfObjects runs only when the
		// source has no attachments at all, and it also does nothing once any header exists.
		collectAttachments(msg, result);
		if (msg.getAttachments().size() == 0)
		{
			parseRtfObjects(htmlBuffer, result);
		}

		// Without HTML bytes, this path ends here, leaving only the collected headers and no HTML
		// body.
		if (htmlBuffer != null)
		{
			try
			{
				String bestBody;

				// Now, convert from HTML or RTF.
				try
				{
					// The same property is tried as an encoding name. When
					// MailMessage.getEncodingByName finds one, it replaces the body encoding that
					// populateMessage set, and the conversion below uses it.
					if (msg.getProperties().contains(269680670L))
					{
						String contentCharset = msg.getStringProperty(269680670L);
						if (!StringHelper.isNullOrEmpty(contentCharset))
						{
							TextEncoding charset = MailMessage.getEncodingByName(contentCharset);
							if (charset != null)
							{
								result.setBodyEncoding(charset);
							}
						}
					}
					// Three constant fragments are removed from the decoded text; the third is
					// removed by regex only when one constant string is present and another is
					// absent. Any removal re-encodes the text into htmlBuffer, and for code page
					// 20127 HeaderDetector.addPreamble is applied to the bytes.
					boolean hasAddedHtmlTag = false;
					String prettyBody = CharsetLookup.getEncoding(msg.messageCodePage).getString(htmlBuffer);

					if (StringHelper.contains(prettyBody, StringDecoder.decode(new byte[]{})))
					{
						prettyBody = StringHelper.replace(prettyBody, StringDecoder.decode(new byte[]{}), StringHelper.EMPTY);
						hasAddedHtmlTag = true;
					}
					if (StringHelper.contains(prettyBody, StringDecoder.decode(new byte[]{})))
					{
						prettyBody = StringHelper.replace(prettyBody, StringDecoder.decode(new byte[]{}), StringHelper.EMPTY);
						hasAddedHtmlTag = true;
					}
					if (StringHelper.contains(prettyBody, StringDecoder.decode(new byte[]{}))
							&& !StringHelper.contains(prettyBody, StringDecoder.decode(new byte[]{})))
					{
						prettyBody = new Regex(StringDecoder.decode(new byte[]{})).replace(prettyBody, StringHelper.EMPTY);
						hasAddedHtmlTag = true;
					}
					if (hasAddedHtmlTag)
					{
						byte[] token = CharsetLookup.getEncoding(msg.messageCodePage).getBytes(prettyBody);
						htmlBuffer = msg.messageCodePage == 20127 ? HeaderDetector.addPreamble(token) : token;
					}

					MemoryStream htmlStream = new MemoryStream(htmlBuffer);
					try
					{
						// RTF status 0 ignores the stream and converts the plain body with
						// textToHtml. Any other status converts the RTF stream and removes a
						// constant fragment from the result. The stream is disposed either way.
						if (msg.getRtfStatus() == 0)
						{
							bestBody = HeaderDetector.textToHtml(msg.getBody(), result.getBodyEncoding());
						}
						else
						{
							bestBody = StringHelper.replace(HeaderDetector.rtfToHtml(htmlStream, result.getBodyEncoding()),
									StringDecoder.decode(new byte[]{}),
									StringHelper.EMPTY);
						}
					}
					finally
					{
						if (htmlStream != null)
						{
							htmlStream.dispose();
						}
					}
				}
				catch (RuntimeException e)
				{
					// Any runtime failure while decoding or converting leaves an empty string, and
					// attachment linking still runs on it.
					bestBody = StringHelper.EMPTY;
				}

				// Placeholders for embedded objects are filled first, so the link rewriting below
				// works on text that already holds their names.
				String linkedBody = this.insertPlaceholders(msg, bestBody);

				int outlookAttId = 0;
				// Maps each attachment id to the index of the first attachment carrying it; when
				// the map is empty, every header key is substituted through the else branch
				// instead.
				Dictionary deletedObjIDs = this.collectMatchedIndexes(msg.getAttachments());

				if (deletedObjIDs.getKeys().size() > 0)
				{
					Iterator iterator = deletedObjIDs.getKeys().iterator();
					while (iterator.hasNext())
					{
						int original = (Integer) iterator.next();
						// For an id whose attachment has no content and either RTF status 2 or no
						// detectable file extension, a constant token is replaced with a constant
						// prefix plus the id number, and no header is consumed.
						if (msg.getAttachments().get_Item((Integer) deletedObjIDs.get_Item(original)).getContent() == null
							&& (msg.getRtfStatus() == 2
								|| StringHelper.isNullOrEmpty(Converter.getFileExtension(msg.getAttachments()
									.get_Item(((Integer) deletedObjIDs.get_Item(Integer.valueOf(original))).intValue()).getBinaryData()))))
						{
							linkedBody = Converter.replace(linkedBody, StringDecoder.decode(new byte[]{}),
									StringHelper.concat(new String[]{StringDecoder.decode(new byte[]{}), CodePageLookup.toText(original)}));
							continue;
						}
						// Otherwise the id is paired with the next header by position through the
						// header counter, which advances only here, so headers and ids are matched
						// in iteration order; once headers run out, the remaining ids change
						// nothing.
						if (result.headers.size() > outlookAttId)
						{
							String key = ((MailField) result.headers.get_Item(outlookAttId)).getKey();
							if (StringHelper.startsWith(key, StringDecoder.decode(new byte[]{})))
							{
								linkedBody = Converter.replace(linkedBody, StringDecoder.decode(new byte[]{}),
										StringHelper.concat(new String[]{StringDecoder.decode(new byte[]{}), key}));
							}
							else if (StringHelper.startsWith(key, StringDecoder.decode(new byte[]{}))
									&& StringHelper.contains(linkedBody, StringDecoder.decode(new byte[]{})))
							{
								linkedBody = Converter.replace(linkedBody, StringDecoder.decode(new byte[]{}),
										StringHelper.concat(new String[]{StringDecoder.decode(new byte[]{}), key}));
							}
							else if (StringHelper.contains(linkedBody, StringDecoder.decode(new byte[]{}))
									&& (StringHelper.startsWith(key, StringDecoder.decode(new byte[]{}))
										|| StringHelper.areEqual(key, msg.getAttachments()
											.get_Item(((Integer) deletedObjIDs.get_Item(Integer.valueOf(original))).intValue()).getAlias())))
							{
								// Replace the target of the first link that belongs to no known attachment.
								int index = indexOfMatch(linkedBody, deletedObjIDs, result.headers);
								// The link target is the text after a constant marker up to the
								// next double quote; an index of 0 or -1 from indexOfMatch skips
								// the replacement.
								if (index > 0)
								{
									int endIndex = StringHelper.indexOf(linkedBody, "\"",
											index + StringDecoder.decode(new byte[]{}).length(),
											CharsetLookup.defaultComparison());
									linkedBody = Converter.replace(linkedBody,
											StringHelper.substring(linkedBody,
													index + StringDecoder.decode(new byte[]{}).length(),
													endIndex - index - StringDecoder.decode(new byte[]{}).length()),
											StringHelper.concat(new String[]{StringDecoder.decode(new byte[]{}), key}));
								}
							}
							outlookAttId++;
						}
					}
				}
				else
				{
					// When there are no ids, each header key, in list order, is inserted through a
					// constant token.
					for (Iterator iterator = result.getHeaders().iterator(); iterator.hasNext();)
					{
						MailField field = (MailField) iterator.next();
						linkedBody = Converter.replace(linkedBody, StringDecoder.decode(new byte[]{}),
								StringHelper.concat(new String[]{StringDecoder.decode(new byte[]{}), field.getKey()}));
					}
				}

				// bodyHtml comes from isUnicodeEncoded, which needs the body just set for its last
				// test.
				result.setHtmlBody(linkedBody);
				result.bodyHtml = isUnicodeEncoded(result, msg);
			}
			catch (RuntimeException e)
			{
				// Any runtime failure during linking clears the result's cache and leaves the HTML
				// body unset by this path.
				result.clearCache();
			}
		}
	}

	/**
	 * Each subclass returns a converter instance; nothing in this class calls it.
	 */
	abstract MessageConverter createConverter();

	/**
	 * Joins addresses into one HTML-encoded string. Each address is formatted with a constant
	 * pattern using its display name, or its full text when that is empty, and then the last
	 * character of the joined text is removed. Null or empty input gives an empty string.
	 */
	protected static String formatAddressList(DocumentUri addresses) {
		if (addresses != null && addresses.size() != 0)
		{
			TextBuilder value = new TextBuilder(50);
			for (Iterator iterator = addresses.iterator(); iterator.hasNext();)
			{
				FileLocation address = (FileLocation) iterator.next();
				value.appendFormat(StringDecoder.decode(new byte[]{}),
						!StringHelper.isNullOrEmpty(address.getDisplayName()) ? address.getDisplayName() : address.toString());
			}

			if (value.length() > 0)
			{
				value.remove(value.length() - 1, 1);
			}

			return HtmlEncoder.encode(value.toString());
		}

		return StringHelper.EMPTY;
	}

	/**
	 * Copies the plain body and adds it as an alternate view. The charset is Unicode for Unicode
	 * messages, else the code page encoding; when the lookup throws PlatformException, the warning
	 * is logged and the view is created with a null charset. A null body adds nothing.
	 */
	protected final void copyBody(MailMessage msg, MapiMessage msMessage) {
		if (msMessage.getBody() != null)
		{
			TextEncoding charset = null;
			try
			{
				charset = msMessage.isUnicode() ? TextEncoding.getUnicode() : CharsetLookup.getEncoding(msMessage.getCodePage());
			}
			catch (PlatformException ex)
			{
				Log.warn(ex.getMessage());
			}
			msg.body = msMessage.getBody();
			msg.getAlternateViews().addItem(AttachmentItem.create(msMessage.getBody(), charset, StringDecoder.decode(new byte[]{})));
		}
	}

	/**
	 * Passes each index in order; copyAttachment fetches the entry itself and may skip it.
	 */
	protected final void copyAttachments(MailMessage msg, MapiMessage msMessage) {
		if (msMessage.getAttachments().size() > 0)
		{
			for (int i = 0; i < msMessage.getAttachments().size(); i++)
			{
				this.copyAttachment(msg, msMessage, i);
			}
		}
	}

	/**
	 * Replaces rather than merges: the store is cleared, then every source attachment-properties
	 * entry is added, so values set on the target before this call are lost.
	 */
	protected final void copyHeaders(MailMessage msg, MapiMessage msMessage) {
		msg.getPropertyStore().clear();
		msg.getPropertyStore().addAll(msMessage.getAttachmentProperties());
	}

	/**
	 * Marks From and Sender as not reliable unless two conditions hold. The address type
	 * (sent-representing, else sender, with null treated as empty) must equal a constant value
	 * after upper-casing. At least one property pair must also be complete: 4260098L with
	 * 3866882L, or 202965250L with 203227394L. Reliable flags are never set to true here.
	 */
	private static void updateBodyFlags(MailMessage msg, MapiMessage msMessage)
	{
		boolean isVcal = true;
		String recpType = msMessage.getSentRepresentingAddressType();
		if (recpType == null)
		{
			recpType = msMessage.getSenderAddressType();
		}
		String addressType = recpType;
		if (addressType == null)
		{
			addressType = StringHelper.EMPTY;
		}

		if (!StringDecoder.decode(new byte[]{}).equals(StringHelper.toUpper(addressType)))
		{
			isVcal = false;
		}
		else if ((!msMessage.getProperties().contains(4260098L) || !msMessage.getProperties().contains(3866882L))
				&& (!msMessage.getProperties().contains(202965250L) || !msMessage.getProperties().contains(203227394L)))
		{
			isVcal = false;
		}

		if (!isVcal)
		{
			if (msg.getFrom() != null)
			{
				msg.getFrom().setReliable(false);
			}
			if (msg.getSender() != null)
			{
				msg.getSender().setReliable(false);
			}
		}
	}

	/**
	 * Returns the position of the first regex match that carries no id tag and no header key,
	 * found with indexOf on the match text, or -1 when every match is claimed; a repeated text
	 * returns its first occurrence.
	 */
	private static int indexOfMatch(String bestBody, Dictionary<Integer, Integer> deletedObjIDs, HeaderList heads) {
		for (Match match : Regex.matches(bestBody, StringDecoder.decode(new byte[]{}), 66))
		{
			if (isUnmatchedTag(match.getValue(), deletedObjIDs) && isUnlisted(match.getValue(), heads))
			{
				return StringHelper.indexOf(bestBody, match.getValue(), (short) 5);
			}
		}
		return -1;
	}

	/**
	 * True when str contains no constant-prefix id tag for any key; an empty dictionary always
	 * gives true.
	 */
	private static boolean isUnmatchedTag(String str, Dictionary<Integer, Integer> deletedObjIDs) {
		Iterator iterator = deletedObjIDs.getKeys().iterator();
		while (iterator.hasNext())
		{
			int id = (Integer) iterator.next();
			if (StringHelper.contains(str, StringHelper.concat(new String[]{StringDecoder.decode(new byte[]{}), CodePageLookup.toText(id)})))
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * True when str contains no header key; an empty list gives true.
	 */
	private static boolean isUnlisted(String str, HeaderList heads) {
		Iterator iterator = heads.iterator();
		while (iterator.hasNext())
		{
			if (StringHelper.contains(str, ((MailField) iterator.next()).getKey()))
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Maps each attachment id from property 923467779L to the index of the attachment holding it.
	 * Ids of -1 are skipped, and duplicates keep the first index: ids 5, -1, 5 on attachments 0 to
	 * 2 give {5: 0}.
	 */
	private Dictionary<Integer, Integer> collectMatchedIndexes(PageEntryList attachments)
	{
		Dictionary recordsIndeces = new Dictionary<>();
		for (int i = 0; i < attachments.size(); i++)
		{
			if (attachments.get_Item(i).getProperties().contains(923467779L))
			{
				int gdAttId = attachments.get_Item(i).getProperties().get(923467779L).getIntValue();
				if (gdAttId != -1 && !recordsIndeces.containsKey(gdAttId))
				{
					recordsIndeces.addItem(Integer.valueOf(gdAttId), Integer.valueOf(i));
				}
			}
		}
		return recordsIndeces;
	}

	/**
	 * Adds one source attachment to the target, either as an inline header part or as a recipient
	 * row. The choice depends on whether it carries binary data or a content object, and on
	 * content-id references in the HTML body.
	 */
	private void copyAttachment(MailMessage msg, MapiMessage msMessage, int index)
	{
		PageEntry att = msMessage.getAttachments().get_Item(index);
		// An attachment that is already linked from the body is not copied again.
		for (Iterator iterator = msg.getHeaders().iterator(); iterator.hasNext();)
		{
			MailField tmpField = (MailField) iterator.next();
			// A match needs the header key to equal the alias and a non-empty stored file name to
			// equal the full or short name, compared through equalsUsing.
			if (StringHelper.areEqual(tmpField.getKey(), att.getAlias())
				&& !StringHelper.isNullOrEmpty(tmpField.getOriginalFileName())
				&& (StringHelper.equalsUsing(tmpField.getOriginalFileName(), att.getFullName(), (short) 5)
					|| StringHelper.equalsUsing(tmpField.getOriginalFileName(), att.getShortName(), (short) 5)))
			{
				return;
			}
		}
		// Default extension for rows built from content items below; the embedded-message branch
		// with conversion uses its own.
		String extension = StringDecoder.decode(new byte[]{});
		String value;
		// The attachment name prefers the full name, then the short name, then the display name;
		// when all are empty it is null, and later rows receive that null as their name.
		if (!StringHelper.isNullOrEmpty(att.getFullName()))
		{
			value = att.getFullName();
		}
		else if (!StringHelper.isNullOrEmpty(att.getShortName()))
		{
			value = att.getShortName();
		}
		else if (!StringHelper.isNullOrEmpty(att.getDisplayName()))
		{
			value = att.getDisplayName();
		}
		else
		{
			value = null;
		}

		// For binary data without a content object, the part is made inline when it is referenced
		// from the HTML body, and otherwise it becomes a regular attachment.
		if (att.getBinaryData() != null && att.getContent() == null)
		{
			String attachmentName = buildAttachmentName(att);
			// The content id comes from property 923926558L, then 923926559L; without either, the
			// full name is used when the HTML body contains it in a constant reference format.
			String cid = att.getStringProperty(923926558L);
			if (cid == null)
			{
				cid = att.getStringProperty(923926559L);
			}
			String contentId = cid;
			if (contentId == null && StringHelper.contains(msg.getHtmlBody(),
					StringHelper.format(StringDecoder.decode(new byte[]{}), new Object[]{att.getFullName()})))
			{
				contentId = att.getFullName();
			}
			String mimeType = att.getStringProperty(924188702L);
			if (mimeType == null)
			{
				mimeType = att.getStringProperty(924188703L);
			}
			// The MIME type comes from 924188702L, then 924188703L, with null treated as empty for
			// the comparisons below.
			String mimeTypeCad = Operators.coalesce(mimeType, StringHelper.EMPTY);

			// The part is inline when shouldKeepText accepts the attachment name, a content id
			// exists, and the HTML body contains it in one of three constant reference forms. Two
			// forms are compared ignoring case, with the id passed through trimStart and trimEnd;
			// the third is exact, with '@' replaced by a constant string.
			if (shouldKeepText(attachmentName)
				&& contentId != null
				&& msg.getHtmlBody() != null
				&& (TextSearch.containsIgnoreCase(msg.getHtmlBody(),
						StringHelper.format(StringDecoder.decode(new byte[]{}),
							new Object[]{StringHelper.trimEnd(StringHelper.trimStart(contentId, new char[]{}), new char[]{})}))
					|| TextSearch.containsIgnoreCase(msg.getHtmlBody(),
						StringHelper.format(StringDecoder.decode(new byte[]{}),
							new Object[]{StringHelper.trimEnd(StringHelper.trimStart(contentId, new char[]{}), new char[]{})}))
					|| StringHelper.contains(msg.getHtmlBody(),
						StringHelper.format(StringDecoder.decode(new byte[]{}),
							new Object[]{StringHelper.replace(contentId, "@", StringDecoder.decode(new byte[]{}))}))))
			{
				ContentType name = new ContentType(attachmentName);
				if (!StringHelper.isNullOrEmpty(value))
				{
					name.setName(value);
				}

				MailField h = new MailField(new MemoryStream(att.getBinaryData()), name);
				h.setContentId(contentId);
				h.setHidden(att.isHidden());
				msg.getHeaders().addItem(h);
			}
			else if (contentId != null
				&& !Converter.isInvalidContentId(contentId)
				&& !excludedMimeType.equals(mimeTypeCad))
			{
				// Within the content-id branch, an empty MIME type together with a MIME tag
				// starting with a constant prefix makes a plain attachment row.
				if (StringHelper.areEqual(mimeTypeCad, StringHelper.EMPTY)
					&& !StringHelper.isNullOrEmpty(att.getMimeTag())
					&& StringHelper.startsWith(att.getMimeTag(), StringDecoder.decode(new byte[]{})))
				{
					RowSink r = new RowSink(new MemoryStream(att.getBinaryData()), value, attachmentName);
					r.setHidden(att.isHidden());
					msg.getRecipients().addItem(r);
				}
				else if (!StringHelper.isNullOrEmpty(value)
					&& !StringHelper.contains(msg.getHtmlBody(),
						StringHelper.format(StringDecoder.decode(new byte[]{}),
							new Object[]{StringHelper.trimEnd(StringHelper.trimStart(contentId, new char[]{}), new char[]{})})))
				{
					// A named attachment whose id is not referenced in the constant form also
					// becomes a row, with one constant parameter added to its content disposition.
					RowSink r = new RowSink(new MemoryStream(att.getBinaryData()), value, attachmentName);
					r.getContentDisposition().add(new HeaderParameter(StringDecoder.decode(new byte[]{})));
					msg.getRecipients().addItem(r);
				}
				else
				{
					// This has no display name, or it has a cid link.
					MailField h = new MailField(new MemoryStream(att.getBinaryData()), attachmentName);
					// Otherwise it becomes an inline part; when it has a name, a constant
					// disposition parameter holds the formatted name.
					h.setContentId(contentId);
					h.setHidden(att.isHidden());
					if (!StringHelper.isNullOrEmpty(value))
					{
						h.getContentDisposition().parameters
								.set(StringDecoder.decode(new byte[]{}),
									StringHelper.format(StringDecoder.decode(new byte[]{}), new Object[]{value}));
					}
					msg.getHeaders().addItem(h);
					// Quoted references to the new key, '"key"', are replaced with a constant
					// prefix followed by the key and a closing quote.
					msg.setHtmlBody(StringHelper.replace(msg.getHtmlBody(),
							StringHelper.concat(new String[]{"\"", h.getKey(), "\""}),
							StringHelper.concat(new String[]{StringDecoder.decode(new byte[]{}), h.getKey(), "\""})));
				}
			}
			else
			{
				// When the part is not inline and has no content id, an id rejected by
				// Converter.isInvalidContentId, or the excluded MIME type, the data becomes a
				// regular attachment row.
				RowSink row = new RowSink(new MemoryStream(att.getBinaryData()), value, attachmentName);
				row.setHidden(att.isHidden());
				String ext = row.getContentType().getMediaSubtype();
				// A disposition parameter is added only when there is no content id, the name
				// equals one constant value, and the media subtype differs from another.
				if (contentId == null && StringDecoder.decode(new byte[]{}).equals(attachmentName)
					&& !StringDecoder.decode(new byte[]{}).equals(ext))
				{
					row.getContentDisposition().add(new HeaderParameter(StringDecoder.decode(new byte[]{})));
				}
				msg.getRecipients().addItem(row);
			}
		}
		else if (att.getContent() != null)
		{
			// Content that is not a message, with the attach method missing or not 5, is handled
			// as an embedded object; method 5 or message content goes to the embedded-message
			// branch.
			if (!att.getContent().isMessage()
				&& (!att.getProperties().contains(923074563L) || att.getProperties().get(923074563L).getIntValue() != 5))
			{
				// With a method other than 6, the name becomes readCodePage of item 2 when that
				// item exists. An empty result is replaced by the display name, and the content
				// name wins over it when present.
				if (att.getProperties().contains(923074563L) && att.getProperties().get(923074563L).getIntValue() != 6)
				{
					if (att.getContent().getItems().contains(2L))
					{
						value = readCodePage(att.getContent().getItems().get(2L).getData());
					}
					if (StringHelper.areEqual(value, StringHelper.EMPTY))
					{
						if (!StringHelper.isNullOrEmpty(att.getDisplayName()))
						{
							value = att.getDisplayName();
						}
						if (att.getContent().getContentName() != null)
						{
							value = att.getContent().getContentName();
						}
					}
					if (att.getContent().getItems().contains(2L))
					{
						RowSink row = new RowSink(new MemoryStream(att.getContent().getItems().get(3L).getData()), value, extension);
						row.setHidden(att.isHidden());
						msg.getRecipients().addItem(row);
					}
				}
				else if (att.getContent().getItems().contains(2L) && StringDecoder.decode(new byte[]{})
						.equals(att.getContent().getItems().get(2L).getName()))
				{
					// Without a method, or with method 6, a row is made from item 2 only when its
					// name equals a constant value, and it uses the display name.
					RowSink row = new RowSink(new MemoryStream(att.getContent().getItems().get(2L).getData()), att.getDisplayName(), extension);
					row.setHidden(att.isHidden());
					msg.getRecipients().addItem(row);
				}
			}
			else
			{
				// This is an attached message.
				MapiMessage mapiMessage = MapiMessage.fromEmbedded(att.getContent(), msMessage.getPreferredTextEncoding());
				// The embedded message is given the outer message's named-property mapping before
				// any of its properties are read here.
				mapiMessage.setNamedPropertyMapping(msMessage.getNamedPropertyMapping());
				// The name order is display name, full name, short name, then the embedded
				// subject.
				String messageName = !StringHelper.isNullOrEmpty(att.getDisplayName()) ? att.getDisplayName()
						: !StringHelper.isNullOrEmpty(att.getFullName()) ? att.getFullName()
						: !StringHelper.isNullOrEmpty(att.getShortName()) ? att.getShortName() : mapiMessage.getSubject();

				// With writeToStream set, the embedded message is saved as is and copied into a
				// new row, and a constant suffix is appended to the row name unless it already
				// ends with it.
				if (getWriteToStream())
				{
					MemoryStream stream = new MemoryStream();
					try
					{
						mapiMessage.save(stream);

						RowSink row = new RowSink(new MemoryStream(), messageName, extension);
						row.getStream().write(stream.toArray(), 0, (int) stream.getLength());
						if (!StringHelper.endsWith(row.getName(), StringDecoder.decode(new byte[]{})))
						{
							row.setName(row.getName() + StringDecoder.decode(new byte[]{}));
						}
						row.setHidden(att.isHidden());

						msg.getRecipients().addItem(row);
					}
					finally
					{
						if (stream != null)
						{
							stream.dispose();
						}
					}
				}
				else
				{
					String nestedExtension = StringDecoder.decode(new byte[]{});
					// Otherwise the converter registered for the embedded conversation topic
					// converts it through createMessage, and the result is saved with embedded
					// messages enabled.
					MailMessage embeddedMessage = ConverterRegistry.getInstance().getConverter(mapiMessage.getConversationTopic()).createMessage(mapiMessage);
					// The embedded message uses the text encoding of the outer one.
					embeddedMessage.setPreferredTextEncoding(mapiMessage.getPreferredTextEncoding());
					MemoryStream nested2Stream = new MemoryStream();
					SaveOptions saveOptions = new SaveOptions(MessageFormat.getDefault());
					saveOptions.setSaveEmbeddedMessages(true);
					embeddedMessage.save(nested2Stream, saveOptions);
					// The stream is rewound to 0 so the row reads the saved message from the
					// start; it is not disposed here, because the row takes it.
					nested2Stream.setPosition(0L);

					RowSink newRow = new RowSink(nested2Stream, messageName, nestedExtension);
					newRow.setFormat(3);
					newRow.setHidden(att.isHidden());
					msg.getRecipients().addItem(newRow);
				}
			}
		}
	}

	/**
	 * False only for a name that the classifier maps to case 2; every other name, including
	 * unmatched ones, gives true.
	 */
	private boolean shouldKeepText(String fileName) {
		switch (stringKindClassifier.lookup(StringHelper.toUpper(fileName)))
		{
		case 2:
			return false;
		default:
			return true;
		}
	}

	/**
	 * Builds a type/subtype string from the MIME tag, after two constant tags are swapped for
	 * constant replacements. With a slash, the first and last parts are joined, so 'a/b/c' gives
	 * 'a/c' and 'image/png' stays the same; a tag without a slash, or an empty one, gives constant
	 * defaults.
	 */
	private static String buildAttachmentName(PageEntry att) {
		String fileName = StringDecoder.decode(new byte[]{}).equals(att.getMimeTag())
			? StringDecoder.decode(new byte[]{})
			: StringDecoder.decode(new byte[]{}).equals(att.getMimeTag())
				? StringDecoder.decode(new byte[]{})
				: att.getMimeTag();

		String value;
		if (!StringHelper.isNullOrEmpty(fileName))
		{
			String[] parts = StringHelper.split(fileName, pathSeparators);
			if (parts.length > 1)
			{
				value = StringHelper.concat(new Object[]{parts[0], Character.valueOf('/'), parts[parts.length - 1]});
			}
			else
			{
				value = StringDecoder.decode(new byte[]{});
			}
		}
		else
		{
			value = StringDecoder.decode(new byte[]{});
		}
		return value;
	}

	/**
	 * Decides the bodyHtml flag. A named property with a constant file name decides first: text
	 * starting with one constant token gives false, text lacking another gives true, and otherwise
	 * the scan continues. If nothing decides, a non-empty HTML body gives true.
	 */
	private static boolean isUnicodeEncoded(MailMessage msg, MapiMessage msMessage)
	{
		// Look for the property that marks what the RTF conversion produced.
		if (msMessage.getNamedProperties() != null)
		{
			Iterator iterator = msMessage.getNamedProperties().getValues().iterator();
			while (iterator.hasNext())
			{
				NamedPropertyValue val = (NamedPropertyValue) iterator.next();
				if (StringDecoder.decode(new byte[]{}).equals(val.getFileName()))
				{
					if (StringHelper.indexOf(val.getString(), StringDecoder.decode(new byte[]{}), (short) 4) == 0)
					{
						return false;
					}
					if (StringHelper.indexOf(val.getString(), StringDecoder.decode(new byte[]{}), (short) 4) < 0)
					{
						return true;
					}
				}
			}
		}
		if (!StringHelper.isNullOrEmpty(msg.getHtmlBody()))
		{
			return true;
		}
		return false;
	}

	/**
	 * Reads a name from a binary buffer: at offset 28 a 32-bit length, then that many bytes
	 * decoded as code page 1252, then a 32-bit marker. When the marker is 0xFFFFFFFE or
	 * 0xFFFFFFFF, a third 32-bit value picks a constant suffix (2 and 8 share one, while 3 and 14
	 * each have their own). The name, with trailing NULs removed, plus the suffix is returned only
	 * when both are non-empty; any runtime failure returns an empty string.
	 */
	private static String readCodePage(byte[] rtfBuffer)
	{
		String cpId = StringHelper.EMPTY;
		try
		{
			MemoryStream rtfStream = new MemoryStream(rtfBuffer);
			try
			{
				BinaryReader docFile = new BinaryReader(rtfStream);
				try
				{
					docFile.getBaseStream().seek(28L, 0);

					long charOffsetInMap = docFile.readUInt32();
					String codeEnc = StringHelper.EMPTY;
					String charsetid = StringHelper.EMPTY;

					// The mask keeps the 32-bit value unsigned inside the long; a zero length
					// means no name bytes are read.
					if ((charOffsetInMap & 0xffffffffL) != 0L)
					{
						codeEnc = CharsetLookup.getEncoding(1252).getString(docFile.readBytes((int) (charOffsetInMap & 0xffffffffL)));
					}
					long disarrayedNumber = docFile.readUInt32();
					if ((disarrayedNumber & 0xffffffffL) != 0L)
					{
						// Example: marker 0xFFFFFFFF followed by 3 selects the suffix for 3; any
						// other nonzero marker leaves the suffix empty, so the result stays empty.
						if ((disarrayedNumber & 0xffffffffL) == 4294967294L
							|| (disarrayedNumber & 0xffffffffL) == 4294967295L)
						{
							switch ((int) docFile.readUInt32())
							{
								case 2:
								case 8:
									charsetid = StringDecoder.decode(new byte[]{});
									break;
								case 3:
									charsetid = StringDecoder.decode(new byte[]{});
									break;
								case 14:
									charsetid = StringDecoder.decode(new byte[]{});
									break;
								default:
									break;
							}
						}
						if (!StringHelper.areEqual(codeEnc, StringHelper.EMPTY) && !StringHelper.areEqual(charsetid, StringHelper.EMPTY))
						{
							cpId = StringHelper.concat(new String[]{StringHelper.trimEnd(codeEnc, new char[]{'\0'}), charsetid});
						}
					}
				}
				finally
				{
					if (docFile != null)
						docFile.dispose();
				}
			}
			finally
			{
				if (rtfStream != null)
					rtfStream.dispose();
			}
			return cpId;
		}
		catch (RuntimeException ee)
		{
			return StringHelper.EMPTY;
		}
	}

	/**
	 * Adds inline parts for attachments to the target's header list, skipping entries without
	 * content under RTF status 2. Attach method 6 (property 923074563L, default 0) takes parts
	 * from the content object. Any other method takes the binary data when property 2147287043L
	 * exists, the id (923467779L, default -1) is not negative, and the data has a detectable
	 * extension.
	 */
	private void collectAttachments(MapiMessage msMessage, MailMessage msg) {
		for (PageEntry att : msMessage.getAttachments())
		{
			if (msMessage.getRtfStatus() == 2 && att.getContent() == null)
				continue;
			MailField field = null;

			boolean hasData = att.getProperties().contains(2147287043L);
			int method = 0;
			if (att.getProperties().contains(923074563L))
			{
				method = att.getProperties().get(923074563L).getIntValue();
			}
			int attId = -1;
			if (att.getProperties().contains(923467779L))
			{
				attId = att.getProperties().get(923467779L).getIntValue();
			}
			// The labeled block lets any branch leave with break extract; whatever field has been
			// set by then is added below.
			extract:
			{
				if (6 == method)
				{
					if (att.getContent() != null && !att.getContent().isMessage())
					{
						// When item 3 is missing or has no detectable extension, the content items
						// are scanned in iteration order for the first one with tag 7 or tag 8 and
						// non-empty data.
						if (!att.getContent().getItems().contains(3L)
							|| StringHelper.isNullOrEmpty(Converter.getFileExtension(att.getContent().getItems().get(3L).getData())))
						{
							Iterator iterator = att.getContent().getItems().getValues().iterator();
							PropertyValue data;
							do
							{
								// Running out of items leaves field null, so nothing is added for
								// this attachment.
								if (!iterator.hasNext())
								{
									break extract;
								}
								data = (PropertyValue) iterator.next();
								// For tag 7, the picture is extracted with its size and redrawn at
								// width and height divided by 22, so 2200 by 1100 becomes 100 by
								// 50. A null extraction adds no field. A PlatformException while
								// redrawing leaves the stream empty, but the part is still added
								// with a new unique content id.
								if (data.getTag() == 7L && data.getData() != null && data.getData().length > 0)
								{
									// Convert the picture into an image attachment.
									int[] imgWidth_ref = new int[] {0 };
									int[] imgHeight_ref = new int[] {0 };
									String[] type_ref = new String[] {StringHelper.EMPTY };
									byte[] imgBytes = Converter.extractImage(new MemoryStream(data.getData()), imgWidth_ref, imgHeight_ref, type_ref);
									int imgWidth = imgWidth_ref[0];
									int imgHeight = imgHeight_ref[0];

									if (imgBytes != null)
									{
										MemoryStream imgStream = new MemoryStream();
										MemoryStream tmpds = new MemoryStream(imgBytes);
										try
										{
											Image img = Image.load(tmpds);
											try
											{
												new Bitmap(img, new Size(imgWidth / 22, imgHeight / 22))
														.save(imgStream, ImageFormat.getDefault());
											}
											catch (PlatformException exc)
											{
												// The image could not be converted; it stays empty.
											}
											finally
											{
												if (img != null)
													img.dispose();
											}
										}
										finally
										{
											if (tmpds != null)
												tmpds.dispose();
										}

										field = new MailField(imgStream, new ContentType(StringDecoder.decode(new byte[]{})));
										field.setContentId(StringHelper.concat(new String[]{StringDecoder.decode(new byte[]{}),
												UniqueId.newId().format("")}));
									}
									break extract;
								}
							} while (data.getTag() != 8L || data.getData() == null || data.getData().length <= 0);

							// For tag 8, the loop ended on this item, and Converter.readInto
							// parses its data into a new part with a new content id.
							field = new MailField(new MemoryStream(), new ContentType());
							field.setContentId(StringHelper.concat(new String[]{StringDecoder.decode(new byte[]{}),
									UniqueId.newId().format("")}));
							Converter.readInto(new MemoryStream(data.getData()), field);
						}
						else
						{
							// When item 3 has a known extension, the bytes come from the content's
							// own data if the extension equals a constant value, else from item 3;
							// the part is named by the full name or, when that is null, the short
							// name.
							String type = Converter.getFileExtension(att.getContent().getItems().get(3L).getData());
							if (StringDecoder.decode(new byte[]{}).equals(type))
							{
								field = new MailField(new MemoryStream(att.getContent().getData()));
							}
							else
							{
								field = new MailField(new MemoryStream(att.getContent().getItems().get(3L).getData()));
							}
							field.setContentId(StringHelper.concat(new String[]{StringDecoder.decode(new byte[]{}),
									UniqueId.newId().format("")}));
							field.setContentType(new ContentType(type));
							String name = att.getFullName();
							if (name == null)
							{
								name = att.getShortName();
							}
							field.getContentType().setName(name);
						}
					}
				}
				else if (hasData && attId >= 0 && att.getBinaryData() != null && att.getBinaryData().length > 0)
				{
					String fileExt = Converter.getFileExtension(att.getBinaryData());
					if (!StringHelper.isNullOrEmpty(fileExt))
					{
						field = new MailField(new MemoryStream(att.getBinaryData()));
						field.setContentId(att.getAlias());
						ContentType data = new ContentType(fileExt);
						String name = att.getFullName();
						if (name == null)
						{
							name = att.getShortName();
						}
						data.setName(name);
						field.setContentType(data);
					}
				}
			}
			// Each attachment adds at most one part.
			if (field != null)
			{
				msg.getHeaders().addItem(field);
			}
		}
	}

	/**
	 * Extracts embedded objects from RTF bytes as inline parts, but only when the buffer is
	 * non-empty and the target has no headers yet. Text that holds the object-data marker is read
	 * as binary runs; otherwise objects written as hexadecimal text are parsed.
	 */
	private void parseRtfObjects(byte[] buffer, MailMessage msg) {
		if (buffer != null && buffer.length != 0 && msg.getHeaders().size() <= 0)
		{
			// Positions found in this decoded text are also used as offsets into buffer when
			// binary runs are copied.
			String rtfString = TextEncoding.getDefault().getString(buffer);

			if (StringHelper.indexOf(rtfString, objectDataMarker, (short) 5) != -1)
			{
				int marker2 = 0;
				int searchFrom = 0;
				while (marker2 != -1)
				{
					// Each round searches from searchFrom for the next open marker and end marker;
					// the method returns as soon as either is missing.
					int marker1 = StringHelper.indexOf(rtfString, openObjectMarker, searchFrom, (short) 5);
					marker2 = StringHelper.indexOf(rtfString, objectEndMarker, searchFrom, (short) 5);
					if (marker1 == -1 || marker2 == -1)
					{
						return;
					}
					// The object name is the text from the end marker to the next '}', minus its
					// first 11 characters; the part is stored under attachmentNamePrefix plus this
					// name.
					String arrModelName = StringHelper.substring(StringHelper.substring(rtfString, marker2,
							StringHelper.indexOf(rtfString, "}", marker2, (short) 5) - marker2), 11);
					int objdataIndex = StringHelper.indexOf(rtfString, objectDataMarker, marker2, (short) 5);
					int spaceIndex = StringHelper.indexOf(rtfString, " ", objdataIndex, (short) 5);
					// searchFrom moves past the space after the data marker before any skip, so a
					// skipped object is not found again.
					searchFrom = spaceIndex + 1;
					// An object whose name is already a header key, or whose end marker is not
					// after its open marker, is skipped.
					if (msg.headers.containsKey(StringHelper.concat(new String[]{attachmentNamePrefix, arrModelName})) || marker2 <= marker1)
					{
						continue;
					}
					// The length is the number after the first 4 characters of the text between
					// the data marker and the next space.
					int lengthInt = CodePageLookup.parse(StringHelper.substring(StringHelper.substring(rtfString,
							objdataIndex, spaceIndex - objdataIndex), 4));
					// The stored length can exceed the data that is left.
					if (lengthInt < 0 || spaceIndex < 0 || lengthInt > buffer.length - (spaceIndex + 1))
					{
						continue;
					}
					// The run of that many bytes right after the space becomes a part with content
					// type emptyTextValue; for example, a space at 200 with length 64 copies bytes
					// 201 to 264.
					byte[] newByteArr = new byte[lengthInt];
					ArrayHelper.copy(IndexConverter.wrap(buffer), spaceIndex + 1, IndexConverter.wrap(newByteArr), 0, lengthInt);
					MailField h = new MailField(new MemoryStream(newByteArr));
					h.setContentType(new ContentType(emptyTextValue));
					h.setContentId(StringHelper.concat(new String[]{attachmentNamePrefix, arrModelName}));
					msg.headers.addItem(h);
				}
				return;
			}
			// Fallback: objects stored as hexadecimal text.
			if (StringHelper.indexOf(rtfString, openObjectMarker, (short) 5) != -1)
			{
				// Each round finds an open marker from the previous end position, then
				// closeObjectMarkerA or, if that is not found, closeObjectMarkerB; when neither
				// close marker is found, the loop ends.
				int marker2EndPos = 0;
				while (marker2EndPos != -1)
				{
					int obj0cfnumIndex = StringHelper.indexOf(rtfString, openObjectMarker, marker2EndPos, (short) 5);
					if (obj0cfnumIndex == -1)
					{
						return;
					}
					marker2EndPos = StringHelper.indexOf(rtfString, closeObjectMarkerA, obj0cfnumIndex, (short) 5);
					if (marker2EndPos == -1)
					{
						marker2EndPos = StringHelper.indexOf(rtfString, closeObjectMarkerB, obj0cfnumIndex, (short) 5);
					}
					if (marker2EndPos != -1)
					{
						// The hex text runs from the character after the next space to the next
						// '}', and hexToBytes turns it into a part without a content id.
						int marker1 = StringHelper.indexOf(rtfString, " ", marker2EndPos, (short) 5) + 1;
						int marker2 = StringHelper.indexOf(rtfString, "}", marker2EndPos, (short) 5);
						if (marker1 != -1 && marker2 != -1 && marker2 > marker1)
						{
							byte[] spaceBuffer = hexToBytes(StringHelper.substring(rtfString, marker1, marker2 - marker1));
							MailField h = new MailField(new MemoryStream(spaceBuffer));
							h.setContentType(new ContentType(emptyTextValue));
							msg.headers.addItem(h);
						}
					}
				}
				return;
			}
			return;
		}
	}

	/**
	 * Converts pairs of hex digits to bytes, two characters per byte: '0A1B' gives 10 and 27.
	 */
	private static byte[] hexToBytes(String hexString) {
		int len = hexString.length();
		byte[] bArray = new byte[len / 2];

		for (int i = 0; i < len; i += 2)
		{
			bArray[i / 2] = ByteConverter.parse(StringHelper.substring(hexString, i, 2), 16);
		}

		return bArray;
	}

	/**
	 * Replaces placeholder tokens in the HTML, in order, with the names of attachments that carry
	 * content. Nothing changes when there are no such attachments, when a non-empty plain body has
	 * no match for a constant pattern, or on any runtime failure.
	 */
	private String insertPlaceholders(MapiMessage msMessage, String linkedBody) {
		PageEntryList crEntries = new PageEntryList(msMessage);
		if (msMessage.getAttachments().size() > 0)
		{
			for (PageEntry entry : msMessage.getAttachments())
			{
				if (entry.getContent() != null)
				{
					crEntries.add(entry);
				}
			}
		}

		if (crEntries.size() > 0)
		{
			try
			{
				String stringBody = msMessage.getBody();
				if (!StringHelper.isNullOrEmpty(stringBody)
					&& Regex.match(stringBody, StringDecoder.decode(new byte[]{})).count() == 0)
				{
					return linkedBody;
				}
				TextBuilder bodyString = new TextBuilder(linkedBody.length() + 50);
				int left = 0;
				int entryIndex = 0;

				// The i-th token gets the i-th entry's formatted, HTML-encoded content name, or
				// stays as the token when that name is null, and tokens beyond the entries are
				// kept. Example: three tokens and two entries named A and B become A, B and the
				// unchanged token.
				for (int right = StringHelper.indexOf(linkedBody, attachmentPartToken, left);
						right >= 0 && entryIndex < crEntries.size();
						right = StringHelper.indexOf(linkedBody, attachmentPartToken, left))
				{
					bodyString.append(StringHelper.substring(linkedBody, left, right - left));
					if (crEntries.get_Item(entryIndex) != null && crEntries.get_Item(entryIndex).getContent().getContentName() != null)
					{
						bodyString.append(HtmlEncoder.encode(StringHelper.format(StringDecoder.decode(new byte[]{}),
								new Object[]{crEntries.get_Item(entryIndex).getContent().getContentName()})));
					}
					else
					{
						bodyString.append(attachmentPartToken);
					}

					entryIndex++;
					left = right + attachmentPartToken.length();
				}
				// The text after the last replaced token is appended unchanged.
				bodyString.append(StringHelper.substring(linkedBody, left));

				return bodyString.toString();
			}
			catch (RuntimeException e)
			{
				return linkedBody;
			}
		}

		return linkedBody;
	}

	/**
	 * Judges whether text is plain. When a constant pattern finds no match, the whole text is
	 * tested; otherwise group 1 of the first match is tested. The text counts as plain unless it
	 * contains '<', '>' and '</' together, so with no match 'a < b > c' is plain and '<p>x</p>' is
	 * not.
	 */
	private boolean isPlainText(String bodyString) {
		MatchCollection regex = Regex.matches(bodyString, StringDecoder.decode(new byte[]{}), 66);
		if (regex.count() == 0)
		{
			return !StringHelper.contains(bodyString, "<") || !StringHelper.contains(bodyString, ">") || !StringHelper.contains(bodyString, "</");
		}
		String test = regex.get(0).getGroups().get(1).getValue();
		return !StringHelper.contains(test, "<") || !StringHelper.contains(test, ">") || !StringHelper.contains(test, "</");
	}
}
