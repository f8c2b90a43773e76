/*
 * Holds the fields of a MAPI task and converts them to and from the named properties of a
 * MapiMessage. Reading happens in the constructor that takes a MapiMessage: it checks the message
 * class, pulls each task property by its named tag, rebuilds the flag bits and copies the
 * attachments. Writing happens in createMapiMessage: it puts the same fields back under the TASK
 * and COMMON property sets, fills some header values only where they are absent, and then writes
 * the flags, task users, recurrence and attachment copies. save wraps the work in a MapiTaskWriter
 * whose write calls saveTo, and saveTo accepts only format 0. The setters for percent complete,
 * status and recurrence keep the status, the flags field and the start and due dates in step.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.TimeZoneOffsets;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.w;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.hu.b;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.P;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.Q;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.InvalidEnumArgumentException;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.f;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.j;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.LittleEndianConverter;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.i;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.l;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.TimeSpan;

import java.util.TimeZone;

/**
 * Represents the MAPI Task
 */
public class MapiTask extends MapiMessageItemBase
{
	/**
	 * Compared against the source message class when reading, and passed to aX by the default
	 * constructor.
	 */
	private static final String messageClass = zbla.a(new byte[]{});

	// Named property 33026, stored as a real number
	private int percentComplete;

	// Named property 33040
	private int totalWork;

	// Named property 33041
	private int actualWork;

	// Named property 33029
	private i dueDate = new i();

	// Named property 33028
	private i startDate = new i();

	// Named property 33039
	private i reminderDate = new i();

	// Named property 33045
	private i dateCompleted = new i();

	// Named property 33046
	private MapiCalendarRecurrencePattern recurrencePattern;

	// Named property 33050
	private int taskMode;

	/**
	 * Specifies task users. See <see cref="MapiTaskUsers"/>
	 */
	private MapiTaskUsers taskUsers;

	/**
	 * The status of the task. See <see cref="MapiTaskStatus"/>
	 */
	// Named property 33025
	private int status;
	
	/**
	 * Specifies the Task history. See <see cref="MapiTaskHistory"/>
	 */
	// Named property 34072
	private int taskHistory;

	/**
	 * The importance of the task. See <see cref="com.aspose.email.MapiMessageImportance"/>
	 */
	// Named property 33043
	private int importance = 1;

	// Named property 33066
	private int acceptanceState;
	
	// Property tag that is set to 1 when the message has no value for it
	private static final long pidSenderItemId = 235339779;

	// Task flags, each bit written as a separate boolean named property
	private int flags;

	// Named property 34051
	private boolean reminderSet;
	
	// Named property 34050, also written as 34144
	private i statusDate = new i();
	
	// Named property 34079
	private String taskOwner;

	/**
	 * Initializes a new instance of this class.
	 */
	public MapiTask()
	{
		this.a(873267203L, 265849L);
		this.taskUsers = new MapiTaskUsers();
		this.aX(messageClass, T.a, T.a);
		if (LicenseChecker.isMeteredEnabled())
			Metered.recordCall();
	}

	/**
	 * Initializes a new instance of the <see cref="MapiTask"/> class with specific subject, body, start date and due date.
	 * @param subject Message subject.
	 * @param body Message body.
	 * @param startDate Start date
	 * @param dueDate Due date 
	 */
	MapiTask(String subject, String body, i startDate, i dueDate)
	{
		// Chaining to the no-argument constructor first creates taskUsers and sets the message
		// class, before the subject, body and dates are applied.
		this();
		this.setSubject(subject);
		this.setBody(body);
		startDate.X(this.startDate);
		dueDate.X(this.dueDate);
	}

	MapiTask(MapiMessage msg)
	{
		// Java requires super to run first, so this null test stops a null msg from failing here,
		// before ArgumentGuard below can reject it with its own error.
		super(msg == null ? null : msg.getPropertyCollection());
		ArgumentGuard.checkNotNull(msg, zbla.a(new byte[]{}));
		// A message class that either matches messageClass or starts with it is accepted; any
		// other class is rejected with P.
		if (!(T.h(msg.getMessageClassName(), MapiTask.messageClass, (short) 5)
				|| T.startsWith(msg.getMessageClassName(), MapiTask.messageClass, (short) 5)))
		{
			String errorMessage = T.concat(zbla.a(new byte[]{}), MapiTask.messageClass);
			throw new P(errorMessage, zbla.a(new byte[]{}));
		}
		
		this.setSubject(msg.getSubjectText());
		
		// Percent complete is stored as a double fraction. Reading multiplies it by 100 and
		// truncates, so 0.755 becomes 75, and setPercentComplete then enforces 0..100. If
		// getBinaryValue returns null, the value is 0.
		byte[] percentBytes = msg.getBinaryValue(msg.findNamedPropertyTag(33026));
		this.setPercentComplete(
				percentBytes != null
                    ? (int)(100.0 * LittleEndianConverter.toDouble(percentBytes, 0))
                    : 0
				);
		
		// Each tryGet call uses a one-element array as an out parameter, seeded with the field's
		// current value; the element is then written back into the field.
		int[] tempref_i = new int[]{this.totalWork};
		msg.tryGetIntValue(msg.findNamedPropertyTag(33040), tempref_i);
		this.totalWork = tempref_i[0];
		
		int[] tempref_i2 = new int[]{this.actualWork};
		msg.tryGetIntValue(msg.findNamedPropertyTag(33041), tempref_i2);
		this.actualWork = tempref_i2[0];
		
		// Date reads use the same out-parameter pattern, but the result is passed to X with the
		// existing field object as its argument, so the field reference is not replaced.
		i[] tempref_date = new i[]{this.dueDate};
		msg.tryGetDateTime(msg.findNamedPropertyTag(33029), tempref_date);
		tempref_date[0].X(this.dueDate);
		
		i[] tempref_date2 = new i[] { this.startDate };
		msg.tryGetDateTime(msg.findNamedPropertyTag(33028), tempref_date2);
		tempref_date2[0].X(this.startDate);
		
		i[] tempref_date3 = new i[]{this.reminderDate};
		msg.tryGetDateTime(msg.findNamedPropertyTag(33039), tempref_date3);
		tempref_date3[0].X(this.reminderDate);
		
		i[] tempref_date4 = new i[]{this.dateCompleted};
		msg.tryGetDateTime(msg.findNamedPropertyTag(33045), tempref_date4);
		tempref_date4[0].X(this.dateCompleted);
		
		// The pattern is rebuilt only when bytes exist; otherwise the field stays null. Assigning
		// the field directly bypasses setRecurrencePattern, so no flag bit is set and no dates
		// move here.
		byte[] recurBytes = msg.getBinaryValue(msg.findNamedPropertyTag(33046));
		if (recurBytes != null)
		{
			this.recurrencePattern = MapiCalendarRecurrencePatternFactory.readPattern(recurBytes);
		}
		
		int[] tempref_i3 = new int[]{this.taskMode};
		msg.tryGetIntValue(msg.findNamedPropertyTag(33050), tempref_i3);
		this.taskMode = tempref_i3[0];
		
		this.taskUsers = new MapiTaskUsers(msg);
		
		// This runs after setPercentComplete, so the stored status replaces any status 2 that a
		// complete percentage set above.
		int[] tempref_i4 = new int[]{this.status};
		msg.tryGetIntValue(msg.findNamedPropertyTag(33025), tempref_i4);
		this.status = tempref_i4[0];
		
		int[] tempref_i5 = new int[]{this.taskHistory};
		msg.tryGetIntValue(msg.findNamedPropertyTag(34072), tempref_i5);
		this.taskHistory = tempref_i5[0];
		
		int[] tempref_i6 = new int[]{this.importance};
		msg.tryGetIntValue(msg.findNamedPropertyTag(33043), tempref_i6);
		this.importance = tempref_i6[0];
		
		int[] tempref_i7 = new int[]{this.acceptanceState};
		msg.tryGetIntValue(msg.findNamedPropertyTag(33066), tempref_i7);
		this.acceptanceState = tempref_i7[0];
		
		// A null from getBoolean is turned into false before the assignment to the primitive
		// field, where unboxing null would throw.
		Boolean reminderSet = msg.getBoolean(msg.findNamedPropertyTag(34051));
		
		if (reminderSet == null)
		{
			reminderSet = false;
		}
		
		this.reminderSet = reminderSet;
		
		i[] tempref_date5 = new i[]{this.statusDate};
		msg.tryGetDateTime(msg.findNamedPropertyTag(34050), tempref_date5);
		tempref_date5[0].X(this.statusDate);
		
		String[] tempref_s = new String[]{this.taskOwner};
		msg.tryGetStringValue(msg.findNamedPropertyTag(34079), tempref_s);
		this.taskOwner = tempref_s[0];
		
		// Rebuilt from the seven boolean properties after all the setters above have run, so this
		// replaces any bit that setPercentComplete or setStatus added during reading.
		this.flags = this.extractFlags(msg);
		
		// Each attachment goes through deepCopy instead of being added as the same instance the
		// source message holds.
		for (MapiAttachment attachment : msg.getAttachmentCollection())
		{
			this.attachments.add(attachment.deepCopy());
		}
	}

	/**
	 * Gets or sets the completion percentage of the task.
	 * @return The completion percentage.
	 */
	public final int getPercentComplete()
	{
		return this.percentComplete;
	}

	/**
	 * Accepts 0..100 inclusive. For example, 100 also calls setStatus(2), which sets flag bit
	 * 0x01, while 99 leaves status and flags unchanged. The range check comes first, so a rejected
	 * value changes nothing.
	 */
	public final void setPercentComplete(int value)
	{
		if (value < 0 || value > 100)
		{
			throw new P(zbla.a(new byte[]{}));
		}
		
		if (value == 100)
		{
			this.setStatus(2);
		}
		
		this.percentComplete = value;
	}

	/**
	 * Sets the total amount of work that the task might require to complete.
	 */
	public final void setTotalWork(int value)
	{
		// Valid range is 0 inclusive up to 1525252319 exclusive; setActualWork uses the same
		// bound.
		if (value < 0 || value >= 1525252319)
		{
			throw new P(zbla.a(new byte[]{}));
		}
		
		this.totalWork = value;
	}

	/**
	 * Gets or sets the amount of work that will be or has been spent on the task.
     * @return The actual work.
     */
	public final int getActualWork()
	{
		return this.actualWork;
	}

	public final void setActualWork(int value)
	{
		if (value < 0 || value >= 1525252319)
		{
			throw new P(zbla.a(new byte[]{}));
		}
		
		this.actualWork = value;
	}

	/**
	 * Returns the field object itself, not a copy.
	 */
	i getDueDate()
	{
		return this.dueDate;
	}

	void setDueDate(i date)
	{
		date.X(this.dueDate);
	}

	i getStartDate()
	{
		return this.startDate;
	}

	void setStartDate(i date)
	{
		date.X(this.startDate);
	}

	void setReminderDate(i date)
	{
		date.X(this.reminderDate);
	}

	void setDateCompleted(i date)
	{
		date.X(this.dateCompleted);
	}

	/**
	 * Gets or sets the recurrence pattern for the task item.
	 * @return preferences for a repeating event.
	 */
	public final MapiCalendarRecurrencePattern getRecurrencePattern()
	{
		return this.recurrencePattern;
	}

	/**
	 * A non-null pattern sets flag bit 0x08, the bit written as property 33062, then is validated
	 * and may move the start and due dates through updateRecurrence. If validation throws, the
	 * field and the bit have already changed. Passing null clears the field but leaves the bit as
	 * it was.
	 */
	public final void setRecurrencePattern(MapiCalendarRecurrencePattern value)
	{
		this.recurrencePattern = value;
		if (this.recurrencePattern != null)
		{
			this.flags |= 0x8;
			this.updateRecurrence();
		}
	}

	/**
	 * Gets taskUsers object. See <see cref="MapiTaskUsers"/>
	 * @return MapiTaskUsers object
	 */
	public final MapiTaskUsers getTaskUsers()
	{
		return this.taskUsers;
	}
	
	/**
	 * Sets the status of the task. See <see cref="MapiTaskStatus"/>
	 */
	public final void setStatus(int value)
	{
		// A value that l.a rejects for MapiTaskStatus raises InvalidEnumArgumentException and
		// leaves status unchanged. Status 2 also sets bit 0x01; other values never clear that bit,
		// so going from 2 back to another status keeps it.
		if (l.a(b.typeOf(MapiTaskStatus.class), value))
		{
			this.status = value;
			
			if (value == 2)
					this.flags |= 0x01;
		}
		else
		{
			throw new InvalidEnumArgumentException(zbla.a(new byte[]{}));
		}
	}		
		
	/**
	 * Sets the task flags.
	 */
	final void setFlags(int value)
	{
		// Replaces all bits at once, whereas setStatus and setRecurrencePattern only OR single
		// bits in.
		this.flags = value;
	}
	
	void setStatusDate(i date)
	{
		date.X(this.statusDate);
	}

	/**
	 * Saves the task to the stream in the given format (0: MSG).
	 */
	public final void save(java.io.OutputStream stream, int format)
	{
		// The writer keeps the stream, this task and the format; its write forwards them to
		// saveTo.
		com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ht.StreamBridge.runWriteAction(new MapiTaskWriter(stream, this, format));
	}

	/**
	 * Saves the current message to the stream in specified message format.
	 * @param stream The output stream. Cannot be null and must be writable.
	 * @param format A value of the <see cref="MapiMessageFormat"/>enumeration. 
	 */
	void saveTo(com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e stream, int format)
	{
		if (stream == null)
		{
			throw new Q(zbla.a(new byte[]{}));
		}
		
		// The stream must be writable
		if (!stream.canWrite())
		{
			throw new j(zbla.a(new byte[]{}));
		}
		
		// Only format 0 is handled, by building the MapiMessage and writing it as MSG; any other
		// value falls through to the exception below.
		switch (format)
		{
			case 0:
				this.createMapiMessage().writeAsMsg(stream);
			return;
		}
		
		throw new j(zbla.a(new byte[]{}));
	}

	/**
	 * Converts the current MapiTask object to <see cref="MapiMessage"/>object.
	 * @return <see cref="MapiMessage"/>object
	 */
	@Override
	MapiMessage createMapiMessage()
	{
		// Starts from the base-class message, then adds the task properties. Most go under the
		// TASK property set, while history, the reminder flag, the status dates, 34049 and the
		// owner properties go under COMMON.
		MapiMessage mapiMsg = super.createMapiMessage();
		// Percent is written as a fraction, the inverse of the read in the message constructor;
		// for example, 75 becomes the double 0.75.
		mapiMsg.putNamedProperty(5
				, LittleEndianConverter.getDoubleBytes((double)this.percentComplete / (double)100)
				, 33026L, KnownPropertySets.TASK.getGuid().nzK());
		
		mapiMsg.setNamedLongProperty(this.totalWork, 33040
				, KnownPropertySets.TASK.getGuid().nzK());
		mapiMsg.setNamedLongProperty(this.actualWork, 33041
				, KnownPropertySets.TASK.getGuid().nzK());
		// The due, start and reminder dates are written only when i.h holds against i.Ila;
		// otherwise the property is left out.
		if (i.h(this.dueDate, i.Ila))
		{
			mapiMsg.setNamedDateTime(this.dueDate.rOl()
					, 33029, KnownPropertySets.TASK.getGuid().nzK());
		}
		
		if (i.h(this.startDate, i.Ila))
		{
			mapiMsg.setNamedDateTime(this.startDate.rOl()
					, 33028, KnownPropertySets.TASK.getGuid().nzK());
		}
		
		if (i.h(this.reminderDate, i.Ila))
		{
			mapiMsg.setNamedDateTime(this.reminderDate.rOl()
					, 33039, KnownPropertySets.TASK.getGuid().nzK());
		}
		
		// Unlike the dates above, the completion date is always written; it falls back to the
		// fixed UTC value when i.g holds for it and i.Ila.
		mapiMsg.setNamedDateTime(i.g(this.dateCompleted, i.Ila) ? new i(1601, 1, 1, 0, 0, 0, i.KIND_UTC) : this.dateCompleted.rOl()
				, 33045, KnownPropertySets.TASK.getGuid().nzK());
		mapiMsg.setNamedLongProperty(this.taskMode, 33050
				, KnownPropertySets.TASK.getGuid().nzK());
		
		mapiMsg.setNamedLongProperty(this.status
				, 33025, KnownPropertySets.TASK.getGuid().nzK());
		mapiMsg.setNamedLongProperty(this.taskHistory
				, 34072, KnownPropertySets.COMMON.getGuid().nzK());
		
		mapiMsg.setNamedLongProperty(this.importance
				, 33043, KnownPropertySets.TASK.getGuid().nzK());
		
		mapiMsg.setNamedLongProperty(this.acceptanceState
				, 33066, KnownPropertySets.TASK.getGuid().nzK());
		
		mapiMsg.setNamedBooleanProperty(this.reminderSet, 34051
				, KnownPropertySets.COMMON.getGuid().nzK());
		
		i val;
		// Same fallback as the completion date; the chosen value goes to both status date
		// properties.
		if (i.g(this.statusDate, i.Ila))
		{
			val = new i(1601, 1, 1, 0, 0, 0, i.KIND_UTC);
		}
		else
		{
			val = this.statusDate.rOl();
		}
		
		mapiMsg.setNamedDateTime(val.rOl(), 34050
				, KnownPropertySets.COMMON.getGuid().nzK());
		
		mapiMsg.setNamedDateTime(val.rOl(), 34144
				, KnownPropertySets.COMMON.getGuid().nzK());
		
		// Written as 0 every time, whatever the task holds.
		mapiMsg.setNamedLongProperty(0L, 34049
				, KnownPropertySets.COMMON.getGuid().nzK());
		
		// When T.a is false for taskOwner, the owner text and two boolean properties set to true
		// are written together; otherwise none of the three is written.
		if (!T.a(this.taskOwner))
		{
			mapiMsg.setNamedBooleanProperty(true, 34078
					, KnownPropertySets.COMMON.getGuid().nzK());
			mapiMsg.setNamedBooleanProperty(true, 34076
					, KnownPropertySets.COMMON.getGuid().nzK());
			mapiMsg.setNamedText(this.taskOwner, 34079
					, KnownPropertySets.COMMON.getGuid().nzK());
		}
		
		if (!mapiMsg.getPropertyCollection().containsKey(pidSenderItemId))
		{
			mapiMsg.a(pidSenderItemId, 1L);
		}
		
		// Value built from the subject and the start date
		if (!mapiMsg.getPropertyCollection().containsKey(806027522L))
		{
			// The value is two little-endian longs: the subject's crc32 masked to 32 bits, then
			// the start date's beX value. The mask turns a negative checksum such as -1 into
			// 4294967295. When T.a holds for the subject, the first long is 0.
			mapiMsg.setBinaryValue(806027522L,
					ByteUtils.concat(LittleEndianConverter.getLongBytes((!T.a(this.getSubject()) ? ByteUtils.crc32(this.getSubject()) : 0L) & 0xffffffffL),
							LittleEndianConverter.getLongBytes(this.getStartDate().beX())));
		}
		
		// Both timestamp properties come from i.rOg() and are set only when missing, so a value
		// the base message already holds is kept.
		if (!mapiMsg.getPropertyCollection().containsKey(805765184L))
		{
			mapiMsg.setDateTimeValue(805765184L, i.rOg().rOl());
		}
		
		if (!mapiMsg.getPropertyCollection().containsKey(805830720L))
		{
			mapiMsg.setDateTimeValue(805830720L, i.rOg().rOl());
		}
		
		// Flags are written after the header defaults and before task users, recurrence and
		// attachments; writeFlags writes every bit, including clear ones.
		this.writeFlags(mapiMsg);
		
		if (this.taskUsers != null)
		{
			this.taskUsers.applyTo(mapiMsg);
		}
		
		if (this.recurrencePattern != null)
		{
			// The pattern's own start and end are used when i.h holds against i.Ila; otherwise the
			// task's start and due dates bound the recurrence bytes.
			i fb = i.h(this.recurrencePattern.getStartDate(), i.Ila)
					? this.recurrencePattern.getStartDate()
					: this.getStartDate().rOl();
			
			i sb = i.h(this.recurrencePattern.getEndDate(), i.Ila)
					? this.recurrencePattern.getEndDate()
					: this.getDueDate().rOl();
			
			byte[] recurrence = MapiCalendarRecurrencePatternFactory.writePatternBytes(this.recurrencePattern, fb.rOl(), sb.rOl(), i.Ila.rOl(), i.Ila.rOl(), i.Ila.rOl(), i.Ila.rOl(), null, false);

            // A null result from writePatternBytes leaves property 33046 unset.
            if (recurrence != null)
            {
                mapiMsg.setNamedBinaryProperty(recurrence, 33046, KnownPropertySets.TASK.getGuid().nzK());
            }
		}
		
		// add attachments
		for (MapiAttachment attachment : this.attachments)
		{
			mapiMsg.getAttachmentCollection().add(attachment.deepCopy());
		}
		
		// When any attachment is present, property 236650507 is set to 1 and 0x10 is ORed into the
		// value passed to oq.
		if (mapiMsg.getAttachmentCollection().size() != 0)
		{
			mapiMsg.a(236650507L, 1L);
			mapiMsg.oq(mapiMsg.getFlags() | 0x10L);
		}		
		
		mapiMsg.a(236912651L, 1L);
		return mapiMsg;
	}	
		
	/**
	 * Each of seven boolean named properties maps to one bit, in the same tag-to-bit pairing that
	 * writeFlags uses, so a read followed by a write keeps the bits. For example, 33052 and 33062
	 * true with the rest false gives 0x01 | 0x08 = 9. A null msg is rejected by ArgumentGuard.
	 */
	final int extractFlags(MapiMessage msg)
	{
		ArgumentGuard.checkNotNull(msg, zbla.a(new byte[]{}));
		int flags = 0x00;
		
		if (b.coalesce(msg.getBoolean(msg.findNamedPropertyTag(33052)), false))
		{
			flags |= 0x01;
		}
		
		if (b.coalesce(msg.getBoolean(msg.findNamedPropertyTag(33032)), false))
		{
			flags |= 0x02;
		}
		
		if (b.coalesce(msg.getBoolean(msg.findNamedPropertyTag(33051)), false))
		{
			flags |= 0x04;
		}
		
		if (b.coalesce(msg.getBoolean(msg.findNamedPropertyTag(33062)), false))
		{
			flags |= 0x08;
		}
		
		if (b.coalesce(msg.getBoolean(msg.findNamedPropertyTag(33049)), false))
		{
			flags |= 0x10;
		}
		
		if (b.coalesce(msg.getBoolean(msg.findNamedPropertyTag(33033)), false))
		{
			flags |= 0x20;
		}
		
		if (b.coalesce(msg.getBoolean(msg.findNamedPropertyTag(33031)), false))
		{
			flags |= 0x40;
		}
		
		return flags;
	}	
		
	/**
	 * All seven properties are written whether the bit is set or clear; for flags 9, 33052 and
	 * 33062 are true and the other five false. All seven use the property set built from w.
	 */
	private void writeFlags(MapiMessage msg)
	{
		w flagWriter = new w(zbla.a(new byte[]{}));
		
		msg.setNamedBooleanProperty((this.flags & 0x01) == 0x01
				, 33052, flagWriter.nzK());
		
		msg.setNamedBooleanProperty((this.flags & 0x02) == 0x02
				, 33032, flagWriter.nzK());
		
		msg.setNamedBooleanProperty((this.flags & 0x04) == 0x04
				, 33051, flagWriter.nzK());
		
		msg.setNamedBooleanProperty((this.flags & 0x08) == 0x08
				, 33062, flagWriter.nzK());
		
		msg.setNamedBooleanProperty((this.flags & 0x10) == 0x10
				, 33049, flagWriter.nzK());
		
		msg.setNamedBooleanProperty((this.flags & 0x20) == 0x20
				, 33033, flagWriter.nzK());
		
		msg.setNamedBooleanProperty((this.flags & 0x40) == 0x40
				, 33031, flagWriter.nzK());
	}	
		
	/**
	 * Validation runs first, so an invalid pattern throws before any date changes. The duration is
	 * taken from the due and start dates before either moves, and each branch that moves the start
	 * reapplies it to get the new due date. Only the first matching branch runs: the pattern's own
	 * start date, then the yearly or monthly day, then weekly occurrences. Other pattern types
	 * change nothing.
	 */
	private void updateRecurrence()
	{
		this.validateRecurrence();
		
		TimeSpan duration = i.i(this.getDueDate(), this.getStartDate()).copy();
		
		if (this.recurrencePattern == null)
		{
			return;
		}
		
		if (i.h(this.recurrencePattern.getStartDate(), i.Ila))
		{
			i date = this.recurrencePattern.getStartDate().rOl();
			
			if (!this.isReminderDate(date.rOl()))
			{
				this.setStartDate(date.rOl());
				this.setDueDate(this.getStartDate().d(duration.copy()).rOl());
			}
			
			return;
		}
		
		MapiCalendarYearlyAndMonthlyRecurrencePattern yearAndMonthly = b.a(this.recurrencePattern, MapiCalendarYearlyAndMonthlyRecurrencePattern.class);
		if (yearAndMonthly != null)
		{
			// Only days 1 to 30 are applied. For day 15, the start keeps its year, month and time
			// of day but moves to day 15; day 0 or 31 leaves both dates unchanged.
			if (yearAndMonthly.getDayOfMonth() > 0 && yearAndMonthly.getDayOfMonth() < 31)
			{
				i newDate = new i(this.getStartDate().getYear(), this.getStartDate().getMonth(), (int)yearAndMonthly.getDayOfMonth(), this.getStartDate().getHour(), this.getStartDate().getMinute(), this.getStartDate().getSecond(), 1L);
				
				if (!this.isReminderDate(newDate.rOl()))
				{
					this.setStartDate(newDate.rOl());
					this.setDueDate(this.getStartDate().d(duration.copy()).rOl());
				}
			}
			
			return;
		}
		
		MapiCalendarWeeklyRecurrencePattern weekly = b.a(this.recurrencePattern, MapiCalendarWeeklyRecurrencePattern.class);
		
		if (weekly == null)
		{
			return;
		}
		
		RecurrenceRule2 ruleRecord = weekly.createRecord();
		RecurrenceRule rule = RecurrenceRule.parse(T.a(zbla.a(new byte[]{}), new Object[] { ruleRecord }));
		CalendarRecurrence recurrence = new CalendarRecurrence();
		recurrence.getRules().addRule(rule);
		
		recurrence.setStart(this.getStartDate().rOl());
		
		DateCollection occures;
		
		// Only the first occurrence is used below, so these cases differ only in which set that
		// first element is taken from and whether the set is empty.
		switch (weekly.getEndType())
		{
			case MapiCalendarRecurrencePatternFactory.END_AFTER_DATE:
				occures = recurrence.getOccurrencesBefore(weekly.getEndDate().rOl());
				break;
			case MapiCalendarRecurrencePatternFactory.END_AFTER_COUNT:
				occures = recurrence.getOccurrences((int)weekly.getPeriodLength());
				break;
			case MapiCalendarRecurrencePatternFactory.END_NEVER:
				occures = recurrence.getOccurrences(1);
			break;
			default:
				occures = recurrence.getAllOccurrences();
			break;
		}
		
		if (occures != null && occures.size() > 0)
		{
			// The first occurrence is shifted by the default time zone's UTC offset from
			// TimeZoneOffsets.getUtcOffset, then becomes the start unless isReminderDate rejects
			// it.
			TimeSpan offset = TimeZoneOffsets.getUtcOffset(TimeZone.getDefault(), i.rOg().rOl()).copy();
			
			i newDate = occures.get_Item(0).add(offset.copy()).rOl();
			
			if (!this.isReminderDate(newDate.rOl()))
			{
				this.setStartDate(newDate.rOl());
				this.setDueDate(this.getStartDate().add(duration.copy()).rOl());
			}
			
			return;
		}
	}		
		
	/**
	 * False whenever reminderDate fails the i.h test against i.Ila. Every date move in
	 * updateRecurrence is skipped when this returns true.
	 */
	private boolean isReminderDate(i date)
	{
		return i.h(this.reminderDate, i.Ila)
				&& i.a(date, this.reminderDate);
	}
		
	/**
	 * Throws f for a count-ended pattern whose period length is 0 or less, and for a date-ended
	 * pattern whose end date i.g pairs with i.Ila. Other end types and a null pattern pass.
	 */
	private void validateRecurrence()
	{
		if (this.recurrencePattern != null)
		{
			if (this.recurrencePattern.getEndType() == MapiCalendarRecurrencePatternFactory.END_AFTER_COUNT
					&& this.recurrencePattern.getPeriodLength() <= 0)
			{
				throw new f(zbla.a(new byte[]{}));
			}
			
			if (this.recurrencePattern.getEndType() == MapiCalendarRecurrencePatternFactory.END_AFTER_DATE
					&& i.g(this.recurrencePattern.getEndDate(), i.Ila))
			{
				throw new f(zbla.a(new byte[]{}));
			}
		}
	}	
}
