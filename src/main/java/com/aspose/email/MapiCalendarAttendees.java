/*
 * Holds the recipient data of a calendar event and can copy it into a message part. The
 * no-argument constructor starts with two empty collections, while the package constructor fills
 * the state from a message's properties. `writeRecipients` later turns each recipient into a
 * record on the part's builder. It only reads the state, so it can run any number of times after
 * construction.
 */
package com.aspose.email;

/**
 
 Provides informatio about recipient list of event stored in MAPI message.
*/
public final class MapiCalendarAttendees
{
	private MapiRecipientCollection attendees;
	private boolean isMeeting;
	private boolean responseRequested;
	private MapiRecipientCollection recipients;

	/**
	 Creates instance of the class.
	*/
	public MapiCalendarAttendees()
	{
		attendees = new MapiRecipientCollection();
		recipients = new MapiRecipientCollection();
	}

	/**
	 * The attendee list, the meeting flag and the response flag are read from the message's
	 * properties, and a missing value falls back to an empty collection or false. The recipients
	 * are taken directly from `msg.getRecipients()` instead of from the blob.
	 */
	MapiCalendarAttendees(MapiMessageItemBase msg)
	{
		ArgumentGuard.checkNotNull(msg, EncodedStrings.decode(new byte[]{}));

		// A null or zero-length blob is not parsed, so `attendees` is never left null.
		byte[] attendeeBinary = msg.getBinary(msg.findNamedPropertyId(33373));
		if (attendeeBinary != null && attendeeBinary.length > 0)
		{
			this.attendees = RecipientBlobReader.read(attendeeBinary, false);
		}
		else
		{
			this.attendees = new MapiRecipientCollection();
		}

		Boolean meetingState = msg.getBooleanValue(msg.findNamedPropertyId(33370));
		this.isMeeting = meetingState != null ? meetingState.booleanValue() : false;

		Boolean reminderOnProp = msg.getBooleanValue(0x0063000BL);
		this.responseRequested = reminderOnProp != null ? reminderOnProp.booleanValue() : false;

		this.recipients = msg.getRecipients();
	}

	/**
	 Gets value indicating if organizer expects response to this event.
	*/
	public final boolean isResponseRequested()
	{
		return this.responseRequested;
	}

	
	/**
	 Gets the recipients of the calendar event.
	*/
	public final MapiRecipientCollection getRecipients()
	{
		return this.recipients;
	}
	/**
	 * Each recipient becomes one record on the part's builder. If `recipients` is null or empty,
	 * nothing is added.
	 */
	final void writeRecipients(MessagePart part)
	{
		ArgumentGuard.checkNotNull(part, EncodedStrings.decode(new byte[]{}));
		AlarmBuilder builder = part.getBuilder();
		if (this.recipients != null && this.recipients.size() > 0)
		{
			for (MapiRecipient recipient : this.recipients)
			{
				// The lookup is repeated for each recipient. `toRecord(true)` is used while the
				// part has no item under `RECIPIENT_KEY`, and `toRecord(false)` is used once such
				// an item exists.
				if (part.findItem(PartKeys.RECIPIENT_KEY) == null)
					builder.add(recipient.toRecord(true));
				else
					builder.add(recipient.toRecord(false));
			}
		}
	}
}
