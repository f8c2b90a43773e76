/*
 * Models one changed occurrence of a recurring event. Its `flags` field records which fields
 * override the series. The package constructor parses a binary record whose optional fields appear
 * only when their flag bit is set. `applyCalendar` fills the flagged fields from an embedded
 * calendar. `addToMessage` goes the other way: it builds such a calendar through `toMessage` and
 * attaches it, replacing any attachment that `findMatchingAttachment` pairs with the same original
 * start. Setters keep the flag bits in step with the values, and `getFlags` re-syncs bit 0x40 with
 * the attachment collection.
 */
package com.aspose.email;

import com.belvovio.search.internal.core.bundle.platform.internal.compat.api.engine.impl.text.Encoding;
import com.belvovio.search.internal.core.bundle.platform.internal.compat.api.engine.impl.io.BinaryReader;
import com.belvovio.search.internal.core.bundle.platform.internal.compat.api.engine.system.collections.generic.GenericEnumerable;
import com.belvovio.search.internal.core.bundle.platform.internal.compat.api.engine.system.exceptions.ArgumentNullException;
import com.belvovio.search.internal.shaded.common.port.internal.core.api.engine.system.DateTime;

/**
 
 Provides informatio about changes that have been applied to calendar event.
*/
public final class MapiCalendarExceptionInfo
{	
	/**
	 * This marker is written into each built exception message as its location, and
	 * `isExceptionAttachment` compares it against one of two embedded-message properties to
	 * recognise those attachments again.
	 */
	private final static String exceptionMarker = EncodedStrings.decode(new byte[]{});

	private DateTime originalStart = new DateTime();
	private DateTime startDate = new DateTime();
	private DateTime endDate = new DateTime();
	/**
	 * This is a bit mask. Bit 0x01 marks the subject, 0x10 the location, 0x40 the attachments and
	 * 0x200 the body, and the other tested bits mark further overriding fields.
	 */
	private int flags;
	private int busyStatus;
	private int duration;
	private boolean isAllDay;
	private int reminder;
	private int subType;
	private MapiAttachmentCollection attachments;

	private String subject;
	private String location;
	private String body;

	/**
	 Creates instance of the class.
	*/
	public MapiCalendarExceptionInfo()
	{
	}
	
	/**
	 * Fields are read strictly in stream order: three 32-bit minute counts, a 16-bit flag word,
	 * and then each optional field whose bit is set, in ascending bit order. Reordering these
	 * reads or skipping one would misalign every later field.
	 */
	MapiCalendarExceptionInfo(BinaryReader The_reader)
	{	
		if (The_reader == null)
		{
			throw new ArgumentNullException(EncodedStrings.decode(new byte[]{}));
		}

		// dates are counted from 1601-01-01; 0x5ae980df marks an unset date
		DateTime base = new DateTime(1601, 1, 1);
		int temp;
		// Each date is the base date plus this many minutes; for example, 60 gives the base plus
		// one hour. The sentinel value maps to `DateTime.UNSET` instead.
		temp = The_reader.readInt32();
		(temp != 0x5ae980df ? base.addMinutes(temp) : DateTime.UNSET).copyTo(this.originalStart);

		temp = The_reader.readInt32();
		(temp != 0x5ae980df ? base.addMinutes(temp) : DateTime.UNSET).copyTo(this.startDate);

		temp = The_reader.readInt32();
		(temp != 0x5ae980df ? base.addMinutes(temp) : DateTime.UNSET).copyTo(this.endDate);

		// The mask with 0xffff keeps the value as an unsigned 16-bit number, so a high bit does
		// not sign-extend into a negative int.
		this.flags = The_reader.readUInt16() & 0x0000ffff;

		if (this.testFlag(0x01))
		{
			// One 16-bit value is skipped, and the next gives the byte count of the text that
			// follows. That text is decoded as UTF-16, so a count of 10 yields 5 characters.
			The_reader.readInt16();
			short length = The_reader.readInt16();
			byte[] test = The_reader.readBytes(length);
			this.subject = Encoding.getUnicode().getString(test);		
		}

		if (this.testFlag(0x02))
		{
			this.busyStatus = The_reader.readInt32();
		}

		if (this.testFlag(0x04))
		{
			this.duration = The_reader.readInt32();
		}

		if (this.testFlag(0x08))
		{
			this.isAllDay = The_reader.readInt32() != 0;
		}

		if (this.testFlag(0x10))
		{
			The_reader.readInt16();
			short length = The_reader.readInt16();
			byte[] test = The_reader.readBytes(length);
			this.location = Encoding.getUnicode().getString(test);
		}

		if (this.testFlag(0x20))
		{
			this.reminder = The_reader.readInt32();
		}

		// This bit's 32-bit value is consumed only to keep the stream aligned, and it is not
		// stored.
		if (this.testFlag(0x40))
		{
			The_reader.readInt32();
		}

		// Bit 0x200 is never read from the stream, so `body` stays null after parsing until
		// `setBody` or `applyCalendar` sets it.
		if (this.testFlag(0x80))
		{
			this.subType = The_reader.readInt32();
		}
	}

	/**
	 Gets the date and time at which the event would have started.
	*/
	DateTime getOriginalStart()
	{
		return this.originalStart;
	}
	void setOriginalStart(DateTime value)
	{
		value.copyTo(this.originalStart);
	}

	/**
	 Gets the new starting date and time for the occurence of the event.
	*/
	DateTime getStartDate()
	{
		return this.startDate;
	}
	void setStartDate(DateTime value)
	{
		value.copyTo(this.startDate);
	}

	/**
	 Gets the new end date time for the occurence of the event.
	*/
	DateTime getEndDate()
	{
		return this.endDate;
	}
	void setEndDate(DateTime value)
	{
		value.copyTo(this.endDate);
	}

	/**
	 Gets flags that show which properties have been changed by event.
	*/
	public final int getFlags()
	{		
		// The 0x40 bit is rewritten here to match whether any attachments exist. For example, a
		// raw value of 0x41 with no attachments is returned as 0x01.
		if (this.attachments != null && this.attachments.size() > 0)
		{
			if ((this.flags & 0x40) == 0)
				this.flags |= 0x40;
		}
		else
		{
			if ((this.flags & 0x40) != 0)
				this.flags &= ~0x40;
		}

		return this.flags;
	}

	/**
	 Gets title of changed edition.
	*/
	public final String getSubject()
	{
		return this.subject;
	}

	/**
	 * Setting a non-null subject sets bit 0x01 and null clears it, so the `flags` field always
	 * matches whether the value is present. `setBody` and `setLocation` follow the same pattern
	 * with 0x200 and 0x10.
	 */
	public final void setSubject(String value)
	{
		this.subject = value;
		if (value != null)
			this.flags |= 0x01;
		else
			this.flags &= ~0x01;
	}

	/**
	 Gets body text of chnaged edition.
	*/
	public final String getBody()
	{
		return this.body;
	}

	public final void setBody(String value)
	{
		this.body = value;
		if (value != null)
			this.flags |= 0x200;
		else
			this.flags &= ~0x200;
	}

	/**
	 Gets information about type of access which is present to calendar owner at this event.
	*/
	public final int getBusyStatus()
	{
		return this.busyStatus;
	}

	/**
	 Gets duration in minutes of new event.
	*/
	public final int getDuration()
	{
		return this.duration;
	}

	/**
	 Gets value which shows if changed instance of event occupies full day.
	*/
	public final boolean isAllDay()
	{
		return this.isAllDay;
	}

	/**
	 Gets location address of changed edition of event.
	*/
	public final String getLocation()
	{
		return this.location;
	}

	public final void setLocation(String value)
	{
		this.location = value;
		if (value != null)
			this.flags |= 0x10;
		else
			this.flags &= ~0x10;
	}

	/**
	 Gets value signalling if onscreen remonder should be displayed.
	*/
	public final int getReminder()
	{
		return this.reminder;
	}

	/**
	 Gets columns which can be displayed in client application to describe changed instance of event.
	*/
	public final int getSubType()
	{
		return this.subType;
	}

	/**
	 Gets collection of attachments assigned to exception information.
	*/
	public final MapiAttachmentCollection getAttachments()
	{
		return this.attachments;
	}

	/**
	 * Only a non-empty collection sets bit 0x40. An empty or null collection clears it.
	 */
	public final void setAttachments(MapiAttachmentCollection value)
	{
		this.attachments = value;
		if (value != null && value.size() > 0)
			this.flags |= 0x40;
		else
			this.flags &= ~0x40;
	}

	/**
	 * Only fields whose bit is already set are overwritten from the given calendar, and a null
	 * calendar leaves everything unchanged. The constructor of `MapiCalendarEventRecurrence` calls
	 * this with the calendar of each matching attachment.
	 */
	public final void applyCalendar(MapiCalendar calendar)
	{
		if (calendar == null)
			return;

		if (this.testFlag(0x01))
			this.subject = calendar.getSubject();
		if (this.testFlag(0x02))
			this.busyStatus = calendar.getMessageFlags();
		if (this.testFlag(0x04))
			this.duration = calendar.getReminderOffset();
		if (this.testFlag(0x08))
			this.isAllDay = calendar.isReminderSet();
		if (this.testFlag(0x10))
			this.location = calendar.getLocation();
		if (this.testFlag(0x20))
			this.reminder = calendar.getBusyStatus();
		// A body format of 1 takes the text body, and any other format takes `getBody()`.
		if (this.testFlag(0x200))
			switch (calendar.getBodyFormat())
			{
				case 0:
					this.body = calendar.getBody();
					break;
				case 1:
					this.body = calendar.getTextBody();
					break;
				default:
					this.body = calendar.getBody();
					break;
			}
		if (this.testFlag(0x40))
			this.attachments = calendar.getAttachments();
	}

	/**
	 * Nothing is written unless the attachment bit or the body bit is set. `hasFlagSet` is used so
	 * that bit 0x40 reflects the current attachments.
	 */
	final void addToMessage(MapiCalendar calendar, MapiMessageItemBase message)
	{
		if (this.hasFlagSet(0x40) || this.hasFlagSet(0x200))
		{
			// Any earlier attachment for the same original start is removed first, so calling this
			// twice leaves a single attachment for the occurrence.
			MapiAttachment existingAttachment = this.findMatchingAttachment(message.getAttachments());
			if (existingAttachment != null)
				message.getAttachments().removeAttachment(existingAttachment);

			MapiMessage exceptionEvent = this.toMessage(calendar);
			message.getAttachments().addMessage(null, exceptionEvent);

			// The newly added attachment is assumed to be the last item in the collection, and the
			// time and long properties below are set on it.
			MapiAttachment addedAttachment = message.getAttachments().get_Item(message.getAttachments().size() - 1);
			final long appointmentStateFlags = 2147221568L;
			final long exceptionStartWhole = 2147156032L;
			final long exceptionEndWhole = 2147024960L;

			// The original start is stored under the same key that `findMatchingAttachment` reads
			// back, which is how the attachment is found on a later pass.
			addedAttachment.addProperty(MapiProperty.createTime(exceptionStartWhole, this.getOriginalStart().rOl()));
			addedAttachment.addProperty(MapiProperty.createTime(appointmentStateFlags, this.getStartDate().rOl()));
			addedAttachment.addProperty(MapiProperty.createTime(exceptionEndWhole, this.getEndDate().rOl()));

			final long recipientType = 2147352587L;
			final long attachmentFlags = 2147287043L;

			// The key set to 1 here is the same one `isExceptionAttachment` reads as a boolean
			// flag.
			addedAttachment.setLong(recipientType, 1L);
			addedAttachment.setLong(attachmentFlags, 2L);
		}
	}

	/**
	 * Builds a new calendar that shares the parent's long value at 0x340D0003. Its location is
	 * first set to the marker, and its three times are converted to universal time. Each
	 * overridable field takes this object's value when its bit is set and the parent calendar's
	 * value otherwise.
	 */
	private MapiMessage toMessage(MapiCalendar calendar)
	{
		long valueGlobalId = calendar.getProperties().getProperty(0x340D0003L).getLong();
		MapiCalendar exceptionEvent = new MapiCalendar(valueGlobalId);
		exceptionEvent.setLocation2(exceptionMarker);

		exceptionEvent.setDateTimeProperty(this.getEndDate().toUniversalTime().rOl(), 33320, KnownPropertySets.APPOINTMENT.getGuid());
		exceptionEvent.setDateTimeProperty(this.getOriginalStart().toUniversalTime().rOl(), 33293, KnownPropertySets.APPOINTMENT.getGuid());
		exceptionEvent.setDateTimeProperty(this.getStartDate().toUniversalTime().rOl(), 33294, KnownPropertySets.APPOINTMENT.getGuid());
		exceptionEvent.setSubject(this.testFlag(0x01) ? this.subject : calendar.getSubject());
		exceptionEvent.setAttendeeFlags(this.testFlag(0x02) ? this.busyStatus : calendar.getMessageFlags());
		exceptionEvent.setReminderOffset(this.testFlag(0x04) ? this.duration : calendar.getReminderOffset());
		exceptionEvent.setReminderSet(this.testFlag(0x08) ? this.isAllDay : calendar.isReminderSet());
		exceptionEvent.setLocation(this.testFlag(0x10) ? this.location : calendar.getLocation());
		exceptionEvent.setBusyStatus(this.testFlag(0x20) ? this.reminder : calendar.getBusyStatus());
		exceptionEvent.setBody(this.testFlag(0x200) ? this.body : calendar.getBody());

		// The body bit also sets the boolean property named `fExceptionalBody` on the built
		// message.
		if (this.testFlag(0x200))
			exceptionEvent.setBooleanProperty(true, KnownPropertyList.fExceptionalBody.getLongId(), KnownPropertyList.fExceptionalBody.getPropertySet());

		if (this.attachments != null)
			exceptionEvent.getAttachments().addRange((GenericEnumerable)this.attachments);

		return exceptionEvent.toMapiMessage();
	}

	/**
	 * Every bit in `value` must be set, and `getFlags` re-syncs bit 0x40 before the test.
	 */
	final boolean hasFlagSet(int value)
	{
		return (this.getFlags() & value) == value;
	}

	/**
	 * This reads the raw field without that re-sync, so bit 0x40 may still reflect parsed data
	 * rather than the current attachments.
	 */
	private boolean testFlag(int value)
	{
		return (this.flags & value) == value;
	}

	private MapiAttachmentCollection orEmptyAttachments(MapiAttachmentCollection value)
	{
		return (value == null) ? new MapiAttachmentCollection() : value;
	}

	/**
	 * A null collection is scanned as empty, so the method returns null. The first attachment that
	 * both carries this object's original start and passes `isExceptionAttachment` is returned.
	 */
	final MapiAttachment findMatchingAttachment(MapiAttachmentCollection attachments)
	{
		for (MapiAttachment attachment : orEmptyAttachments(attachments))
		{
			boolean matchExisting = false;
			DateTime exceptionStart = attachment.getStream(2147156032L);
			if (exceptionStart != null && DateTime.areEqual(exceptionStart, this.getOriginalStart()))
			{
				matchExisting = true;
			}

			if(isExceptionAttachment(attachment) && matchExisting)
			{
				return attachment;
			}
		}
		return null;
	}

	/**
	 * An attachment qualifies only if it has an embedded message stream, its boolean flag reads
	 * true (missing counts as false), and one of the two embedded-message properties equals the
	 * marker.
	 */
	private static boolean isExceptionAttachment(MapiAttachment attachment)
	{
		MapiObjectProperty embeddedMessage = attachment.getEmbeddedMessageObject();
		Boolean isExceptionFlag = attachment.getBooleanValue(2147352587L);
		boolean isExceptionFlagValue = isExceptionFlag != null ? isExceptionFlag.booleanValue() : false;

		return embeddedMessage != null && embeddedMessage.hasMessageStream() &&
			isExceptionFlagValue &&
			((embeddedMessage.getProperties().containsKey(1703966L) &&
			exceptionMarker.equals(embeddedMessage.getProperties().getProperty(1703966L).getString())) ||
			(embeddedMessage.getProperties().containsKey(1703967L) &&
			exceptionMarker.equals(embeddedMessage.getProperties().getProperty(1703967L).getString())));
	}
}
