/*
 * Represents a calendar appointment held as message properties. The message-based constructor
 * reads numbered named properties into fields, and toMapiMessage with writeRecurrence and
 * writeOrganizer writes the same ids back out. writeTo serializes in one of two ways: format 0 is
 * calendar text built by buildCalendarData, then buildMainEvent, then recurrence output and
 * addExceptionComponents; format 1 is a saved message from toMapiMessage. The recurrence,
 * attendees, organizer address and start/end fields are shared by both output paths, so a change
 * to one field shows up in both.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ae.l;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.aa;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.w;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.hu.b;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.hu.StringSwitch;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.P;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.Q;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.f;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.j;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.i;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.o;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.p;

import java.util.Iterator;

public final class MapiCalendar extends MapiMessageItemBase {
    private MapiElectronicAddress electronicAddress;
    /**
     * Decoded once for the class; only the default constructor passes it to initMessage.
     */
    private static final String calendarKey = StringDecoder.decode(new byte[]{});
    private int busyStatus;
    private String location;
    private int reminderDelay;
    private int appointmentFlags;
    /**
     * Kept as long-lived objects: setStartTime and setEndTime call X on the argument with these
     * objects and never reassign the fields. The constructor does reassign them when no zone bytes
     * are stored.
     */
    private i startTime = new i();
    private MapiCalendarTimeZone startTimeZone;
    private i endTime = new i();
    private MapiCalendarTimeZone endTimeZone;
    private String notes;
    private boolean allDay;
    private int attendeeFlags;
    private MapiCalendarEventRecurrence recurrence;
    private MapiCalendarAttendees attendees;
    /**
     * Raw bytes behind getUid. The constructor reads them from named id 3, and toMapiMessage
     * writes them to ids 3 and 35.
     */
    private byte[] uidData;
    /**
     * Final, so both the constructor and toMapiMessage work only on this one object.
     */
    private final i reminderTime = new i();
    private int sensitivity;
    private boolean confidential;
    private boolean reminderSet;
    private int reminderOffset;
    private String reminderSound;
    /**
     * Five keys whose positions 0 to 4 select the METHOD branch in buildCalendarData. Any other
     * lookup result falls to that switch's default.
     */
    private static final StringSwitch busyStatusLookup = new StringSwitch(StringDecoder.decode(new byte[]{}),
            StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}),
            StringDecoder.decode(new byte[]{}),
            StringDecoder.decode(new byte[]{}));

    /**
     * A new item gets property 873267203 set to 265849 and named id 33303 (attendeeFlags) set to 0
     * before any field is touched. It records a metered call only when metered licensing is on.
     */
    public MapiCalendar() {
        setProperty(873267203L, 265849L);
        initMessage(calendarKey, com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.a,
                com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.a);
        setNamedValue(0L, 33303, KnownPropertySets.APPOINTMENT.getGuid());
        if (LicenseChecker.isMeteredEnabled()) {
            Metered.recordCall();
        }
    }

    /**
     * Same as the two-argument form with the class check enabled, so a message with any other
     * class raises P.
     */
    MapiCalendar(MapiMessage msg) {
        this(msg, true);
    }

    /**
     * Copies the message's properties through the base class, then reads each appointment field
     * from its named tag. A null msg gives the base a null property set before checkNotNull fails.
     * Passing false for checkMessageClass skips the P check and allows any message.
     */
    MapiCalendar(MapiMessageItemBase msg, boolean checkMessageClass) {
        super(msg == null ? null : msg.getProperties());
        ArgumentGuard.checkNotNull(msg, StringDecoder.decode(new byte[]{}));
        codePage = msg.getCodePage();
        // only calendar item message classes are accepted
        if (checkMessageClass && !com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.h(msg.getLocation2(), StringDecoder.decode(new byte[]{}), (short) 5)
            && !com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.startsWith(msg.getLocation2(), StringDecoder.decode(new byte[]{}), (short) 5)
                && !com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.startsWith(msg.getLocation2(),
                                StringDecoder.decode(new byte[]{}),
                                (short) 5) && !com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.h(msg.getLocation2(),
                                        StringDecoder.decode(new byte[]{}),
                        (short) 5)) {
            throw new P(StringDecoder.decode(new byte[]{}),
                    StringDecoder.decode(new byte[]{}));
        }
        setNamedPropertyStorage(msg.getNamedPropertyMapping());
        String address = msg.getString2(203358238L);
        String displayName = msg.getString2(203030558L);
        // The organizer is built from the address when T.a rejects the address. Otherwise it is
        // built from the display name alone, and stays null when T.a holds for both.
        if (!com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.a(address)) {
            electronicAddress = new MapiElectronicAddress(address);
            electronicAddress.setDisplayName(displayName);
        } else if (!com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.a(displayName)) {
            electronicAddress = new MapiElectronicAddress();
            electronicAddress.setDisplayName(displayName);
        }

        // tryGetInt writes into a one-element array. The field is assigned only when the tag
        // exists, so a missing busy status keeps its default of 0.
        int value = 0;
        long busyStatusTag = msg.getNamedPropertyTag(33285);
        int[] holder = new int[] {0};
        boolean exists = msg.tryGetInt(busyStatusTag, holder);
        value = holder[0];
        if (exists) {
            busyStatus = value;
        }

        location = msg.getString2(msg.getNamedPropertyTag(33288));
        long sequenceTag = msg.getNamedPropertyTag(33281);
        // The holder is seeded with the current field, so a missing tag leaves reminderDelay
        // unchanged. The value read from id 33281 is later written as the SEQUENCE property.
        int[] intHolder = new int[] {reminderDelay};
        msg.tryGetInt(sequenceTag, intHolder);
        reminderDelay = intHolder[0];
        long flagsTag = msg.getNamedPropertyTag(33287);
        // value still holds the previous read, and it survives only if the tag is absent. In that
        // case exists1 is false and the field is not assigned.
        holder[0] = value;
        boolean exists1 = msg.tryGetInt(flagsTag, holder);
        value = holder[0];
        if (exists1) {
            appointmentFlags = value;
        }

        long tag;
        // A tag above 1 is treated as present. The single start value at id 33293 wins, and the
        // split date/time ids 13 and 14 are used only when 33293 is not mapped. If neither is
        // mapped, startTime keeps its initial value.
        if ((tag = msg.getNamedPropertyTag(33293)) > 1L) {
            i[] dateHolder = new i[] {startTime};
            msg.setStream(tag, dateHolder);
            dateHolder[0].X(startTime);
        } else if ((tag = msg.getNamedPropertyTag(13)) > 1L) {
            // start is stored as separate date and time values
            MapiProperty property = msg.getProperties().getProperty(tag);
            // A missing date or time property is read as 0 before combineDateAndTime merges the
            // two parts.
            int datePart = property != null ? property.getIntValue() : 0;
            long timeTag = msg.getNamedPropertyTag(14);
            property = msg.getProperties().getProperty(timeTag);
            int timePart = property != null ? property.getIntValue() : 0;
            CalendarHelper.combineDateAndTime(datePart, timePart).X(startTime);
        }

        // The end time mirrors the start logic: id 33294 first, then ids 15 and 16 as date and
        // time parts.
        if ((tag = msg.getNamedPropertyTag(33294)) > 1L) {
            i[] dateHolder = new i[] {endTime};
            msg.setStream(tag, dateHolder);
            dateHolder[0].X(endTime);
        } else if ((tag = msg.getNamedPropertyTag(15)) > 1L) {
            MapiProperty property = msg.getProperties().getProperty(tag);
            int datePart = property != null ? property.getIntValue() : 0;
            long timeTag = msg.getNamedPropertyTag(16);
            property = msg.getProperties().getProperty(timeTag);
            int timePart = property != null ? property.getIntValue() : 0;
            CalendarHelper.combineDateAndTime(datePart, timePart).X(endTime);
        }

        notes = msg.getRawString(msg.getNamedPropertyTag(StringDecoder.decode(new byte[]{})));
        Boolean flag;
        // A missing boolean reads as false for allDay, reminderSet and the recurrence flag.
        if ((flag = msg.getBooleanValue(msg.getNamedPropertyTag(33301))) == null) {
            flag = false;
        }

        allDay = flag;
        if ((flag = msg.getBooleanValue(msg.getNamedPropertyTag(34051))) == null) {
            flag = false;
        }

        reminderSet = flag;
        // The offset is read into a holder seeded with the field's current value, so an absent tag
        // keeps the earlier value.
        long reminderOffsetTag = msg.getNamedPropertyTag(34049);
        intHolder = new int[] {reminderOffset};
        msg.tryGetInt(reminderOffsetTag, intHolder);
        reminderOffset = intHolder[0];
        // the "not set" marker falls back to 15 minutes
        if (reminderOffset == 1525252321) {
            reminderOffset = 15;
        }

        reminderSound = msg.getString2(msg.getNamedPropertyTag(34079));
        long stateFlagsTag = msg.getNamedPropertyTag(33303);
        // Uses the same value-reuse pattern as the flags read; attendeeFlags changes only when id
        // 33303 exists.
        holder[0] = value;
        exists = msg.tryGetInt(stateFlagsTag, holder);
        value = holder[0];
        if (exists) {
            attendeeFlags = value;
        }

        if ((flag = msg.getBooleanValue(msg.getNamedPropertyTag(33315))) == null) {
            flag = false;
        }

        // The recurrence object is built only when id 33315 is true, and toMapiMessage writes that
        // same flag back.
        if (flag) {
            recurrence = new MapiCalendarEventRecurrence(msg);

            // When i.g holds against i.Ila for start or end, the missing time is filled from the
            // pattern's start or end date.
            if (recurrence.getRecurrencePattern() != null) {
                if (i.g(getStartTime(), i.Ila)) {
                    setStartTime(recurrence.getRecurrencePattern().getStartDate().rOl());
                }

                if (i.g(getEndTime(), i.Ila)) {
                    setEndTime(recurrence.getRecurrencePattern().getEndDate().rOl());
                }
            }
        }

        // Attendees are always created, even for a message with no recipients.
        attendees = new MapiCalendarAttendees(msg);
        uidData = msg.getBinary(msg.getNamedPropertyTag(3));
        long reminderTimeTag = msg.getNamedPropertyTag(26);
        // Unlike the start and end reads, this runs without a tag check, so a tag of 1 or below is
        // still passed to setStream.
        i[] reminderHolder = new i[] {reminderTime};
        msg.setStream(reminderTimeTag, reminderHolder);
        reminderHolder[0].X(reminderTime);
        byte[] binary;
        // Zone bytes at id 33374 (start) and 33375 (end) become MapiCalendarTimeZone objects.
        // Without them the time is rebuilt with KIND_LOCAL, and buildMainEvent marks a start or
        // end as floating only when there is no zone and its kind is KIND_UTC.
        if ((binary = msg.getBinary(msg.getNamedPropertyTag(33374))) != null) {
            startTimeZone = MapiCalendarTimeZone.fromBytes(binary);
        } else {
            startTime = i.a(startTime, i.KIND_LOCAL);
        }

        byte[] binary_1;
        if ((binary_1 = msg.getBinary(msg.getNamedPropertyTag(33375))) != null) {
            endTimeZone = MapiCalendarTimeZone.fromBytes(binary_1);
        } else {
            endTime = i.a(endTime, i.KIND_LOCAL);
        }

        long sensitivityTag = msg.getNamedPropertyTag(21);
        holder[0] = value;
        exists1 = msg.tryGetInt(sensitivityTag, holder);
        value = holder[0];
        if (exists1) {
            sensitivity = value;
        }

        // Attachments are deep-copied, so later edits to them do not reach the source message.
        for (MapiAttachment attachment : msg.getAttachments()) {
            attachments.add(attachment.deepCopy());
        }

    }

    /**
     * Sets only property 873267203 to the given mask. It skips initMessage and the named value
     * that the public constructor writes.
     */
    MapiCalendar(long storeSupportMask) {
        setProperty(873267203L, storeSupportMask);
    }

    /**
     * Only getRecurrence's lazy path calls this, so a recurrence built by the message constructor
     * gets no patternChanged handler here.
     */
    private void initRecipientsAndAttachments() {
        if (recurrence != null) {
            recurrence.patternChanged.addHandler(new p() {
                @Override
                public void d(Object sender, o e) {
                    MapiCalendar.this.validateRecurrenceChange(sender, e);
                }
            });
        }
    }

    /**
     * Runs on each patternChanged event. It throws f when the minutes from computeDuration exceed
     * the pattern's getMaxDuration; for example, 90 against a maximum of 60 throws.
     */
    private void validateRecurrenceChange(Object sender, o e) {
        // an occurrence may not last longer than the recurrence allows
        if (recurrence != null && recurrence.getRecurrencePattern() != null
                && computeDuration() > recurrence.getRecurrencePattern().getMaxDuration()) {
                throw new f(StringDecoder.decode(new byte[]{}));
        }

    }

    /**
     * Called from dispose before the base class disposes.
     */
    private void detachRecurrenceListener() {
        if (recurrence != null) {
            recurrence.patternChanged.removeHandler(new p() {
                @Override
                public void d(Object sender, o e) {
                    MapiCalendar.this.validateRecurrenceChange(sender, e);
                }
            });
        }

    }

    /**
     * Starts from the base message and adds deep copies of the attachments, then writes every
     * appointment field under its named id. writeRecurrence runs after the global object id so
     * exception infos are added last, followed by the zone bytes.
     */
    @Override
    MapiMessage toMapiMessage() {
        MapiMessage mapiMessage = super.toMapiMessage();
        int messageFlags = mapiMessage.isUnicode() ? 1 : 0;

        for (MapiAttachment attachment : attachments) {
            mapiMessage.getAttachments().add(attachment.deepCopy());
        }

        // Flags start at 1, and 16 is OR-ed in when any attachment exists, giving 17. Property
        // 236650507 is set to 1 in the same case.
        long messageFlag = 1L;
        if (mapiMessage.getAttachments().size() != 0) {
            mapiMessage.setProperty(236650507L, 1L);
            messageFlag |= 16L;
        }

        mapiMessage.setMessageFlags(messageFlag);
        mapiMessage.setProperty(235143198L, "");
        writeOrganizer(mapiMessage);
        // Existing recipients are cleared, so the attendee list fully replaces them. If attendees
        // is null, the message ends with no recipients.
        mapiMessage.getRecipients().clear();
        if (attendees != null && attendees.getRecipients() != null) {
            for (MapiRecipient recipient : attendees.getRecipients()) {
                mapiMessage.getRecipients().add(recipient);
            }

            mapiMessage.setProperty(6488075L, attendees.isResponseRequested() ? 1 : 0);
        }

        // busyStatus, reminderDelay and appointmentFlags are always written, and location only
        // when T.a rejects it. These are the same named ids the constructor reads.
        mapiMessage.setNamedValue(busyStatus, 33285, KnownPropertySets.APPOINTMENT.getGuid());
        if (!com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.a(location)) {
            mapiMessage.setNamedValue(location, 33288, KnownPropertySets.APPOINTMENT.getGuid());
        }

        mapiMessage.setNamedValue(reminderDelay, 33281, KnownPropertySets.APPOINTMENT.getGuid());
        mapiMessage.setNamedValue(appointmentFlags, 33287, KnownPropertySets.APPOINTMENT.getGuid());
        // Start and end are written only when i.h holds against i.Ila. Each is first rebuilt from
        // its rOl() value and beU() kind.
        if (i.h(startTime, i.Ila)) {
            mapiMessage.setNamedProperty(i.a(startTime.rOl(), startTime.beU()).rOl(), 33293, KnownPropertySets.APPOINTMENT.getGuid());
        }

        if (i.h(endTime, i.Ila)) {
            mapiMessage.setNamedProperty(i.a(endTime.rOl(), endTime.beU()).rOl(), 33294, KnownPropertySets.APPOINTMENT.getGuid());
        }

        mapiMessage.setNamedProperty(isAllDay(), 33301, KnownPropertySets.APPOINTMENT.getGuid());
        mapiMessage.setNamedProperty(reminderSet, 34051, KnownPropertySets.COMMON.getGuid());
        mapiMessage.setNamedValue(reminderOffset, 34049, KnownPropertySets.COMMON.getGuid());
        // A reminder sound sets named ids 34078 and 34076 to true. It also stores the sound string
        // encoded by l.rtO() with type 31 at id 34079, which the constructor reads back.
        if (!com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.a(reminderSound)) {
            mapiMessage.setNamedProperty(true, 34078, KnownPropertySets.COMMON.getGuid());
            mapiMessage.setNamedProperty(true, 34076, KnownPropertySets.COMMON.getGuid());
            mapiMessage.setNamedProperty(31, l.rtO().c(reminderSound), 34079L, KnownPropertySets.COMMON.getGuid());
        }

        // A 33303 value already on the base message overrides the field before it is written back.
        // An all-day item always writes 0 there.
        int value = 0;
        long stateFlagsTag = mapiMessage.getNamedPropertyTag(33303);
        int[] holder = new int[] {0};
        boolean exists = mapiMessage.tryGetInt(stateFlagsTag, holder);
        value = holder[0];
        if (exists) {
            attendeeFlags = value;
        }

        mapiMessage.setNamedValue(isAllDay() ? 0L : attendeeFlags, 33303, KnownPropertySets.APPOINTMENT.getGuid());
        // Without stored uid bytes, fresh bytes from CalendarHelper.newUidData are written to ids
        // 35 and 3. They are not stored back in uidData.
        byte[] globalObjectId = uidData != null ? uidData : CalendarHelper.newUidData();
        mapiMessage.setNamedProperty(globalObjectId, 35, KnownPropertySets.MEETING.getGuid());
        mapiMessage.setNamedProperty(globalObjectId, 3, KnownPropertySets.MEETING.getGuid());
        if (i.h(reminderTime, i.Ila)) {
            mapiMessage.setNamedProperty(reminderTime.rOl(), 26, KnownPropertySets.MEETING.getGuid());
        }

        mapiMessage.setNamedValue(sensitivity, 21, KnownPropertySets.CALENDAR_ASSISTANT.getGuid());
        // Recurrence output needs the start and end times already set on this item, because
        // writeRecurrence reads them.
        writeRecurrence(mapiMessage);
        if (getStartTimeZone() != null) {
            mapiMessage.setNamedProperty(getStartTimeZone().toBytes(), 33374, KnownPropertySets.APPOINTMENT.getGuid());
        }

        if (getEndTimeZone() != null) {
            mapiMessage.setNamedProperty(getEndTimeZone().toBytes(), 33375, KnownPropertySets.APPOINTMENT.getGuid());
        }

        return mapiMessage;
    }

    /**
     * Writes nothing unless both the recurrence and its pattern exist. Otherwise it sets id 33315
     * to true, which is the flag the constructor uses to rebuild the recurrence.
     */
    private void writeRecurrence(MapiMessage message) {
        if (recurrence == null)
            return;
        if (recurrence.getRecurrencePattern() == null)
            return;
        message.setNamedProperty(true, 33315, KnownPropertySets.COMMON.getGuid());
        RecurrenceRuleValue ruleValue = recurrence.getRecurrencePattern().getRule();
        // The rule value is formatted and reparsed. Its rule string goes to id 33330 only if
        // parsing returns a rule and T.a rejects the string.
        RecurrenceRule rule = RecurrenceRule.parse(com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.a(StringDecoder.decode(new byte[]{}), new Object[]{ruleValue}));
        if (rule != null)
            if (!com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.a(rule.getRuleString()))
                message.setNamedValue(rule.getRuleString(), 33330, KnownPropertySets.APPOINTMENT.getGuid());
        MapiCalendarRecurrencePattern pattern = recurrence.getRecurrencePattern();
        i utcValue1 = getStartTime().rOl();
        if (i.h(pattern.getStartDate(), i.Ila))
            pattern.getStartDate().X(utcValue1);
        i utcValue2 = getEndTime().rOl();
        if (i.h(pattern.getEndDate(), i.Ila))
            pattern.getEndDate().X(utcValue2);
        // The recurrence's own zone is preferred and the start zone is the fallback. A null zone
        // is still passed on to createPatternBytes.
        MapiCalendarTimeZone zone = recurrence.getTimeZone();
        if (zone == null) {
            zone = getStartTimeZone();
        }
        // The pattern bytes go to id 33302 only when the factory returns non-null.
        byte[] bytes = MapiCalendarRecurrencePatternFactory.createPatternBytes(pattern, utcValue1.rOl(), utcValue2.rOl(), getStartTime().rOl(), getEndTime().rOl(), recurrence.getStartDate().rOl(), recurrence.getEndDate().rOl(), zone, allDay);
        if (bytes != null) {
            message.setNamedProperty(bytes, 33302, KnownPropertySets.APPOINTMENT.getGuid());
        }
        // Each exception writes its own properties into the message through addToMessage, with
        // this item passed as context.
        for (MapiCalendarExceptionInfo exceptionInfo : pattern.getExceptions()) {
            exceptionInfo.addToMessage(this, message);
        }
        // Id 33331 gets the header bytes of the first zone info only when the list is non-empty.
        // Id 33376 gets the whole zone.
        if (recurrence.getTimeZone() != null && recurrence.getTimeZone().getInfos().size() > 0) {
            message.setNamedProperty(recurrence.getTimeZone().getInfos().get_Item(0).toHeaderBytes(), 33331, KnownPropertySets.APPOINTMENT.getGuid());
        }
        if (recurrence.getTimeZone() != null) {
            message.setNamedProperty(recurrence.getTimeZone().toBytes(), 33376, KnownPropertySets.APPOINTMENT.getGuid());
        }
    }

    public final int getReminderOffset() {
        return reminderOffset;
    }

    /**
     * The sign is dropped, so -30 is stored as 30. buildMainEvent later negates it to place the
     * alarm before the start.
     */
    public final void setReminderOffset(int value) {
        reminderOffset = com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.IntegerMath.abs(value);
    }

    public final boolean isReminderSet() {
        return reminderSet;
    }

    public final void setReminderSet(boolean value) {
        reminderSet = value;
    }

    public final MapiCalendarTimeZone getStartTimeZone() {
        return startTimeZone;
    }

    public final MapiCalendarTimeZone getEndTimeZone() {
        return endTimeZone;
    }

    /**
     * Creates an empty recurrence on first use and registers the patternChanged handler. That is
     * why callers never see null here.
     */
    public final MapiCalendarEventRecurrence getRecurrence() {
        if (recurrence == null) {
            recurrence = new MapiCalendarEventRecurrence();
            initRecipientsAndAttachments();
        }

        return recurrence;
    }

    public final boolean isAllDay() {
        return allDay;
    }

    i getStartTime() {
        return startTime;
    }

    void setStartTime(i value) {
        value.X(startTime);
    }

    i getEndTime() {
        return endTime;
    }

    void setEndTime(i value) {
        value.X(endTime);
    }

    public final int getBusyStatus() {
        return busyStatus;
    }

    public final void setBusyStatus(int value) {
        busyStatus = value;
    }

    public final String getLocation() {
        return location;
    }

    public final void setLocation(String value) {
        location = value;
    }

    public final String getUid() {
        return CalendarHelper.toUid(uidData);
    }

    /**
     * Updates both the field and the globalObjectId property of this item, so toMapiMessage and
     * getUid see the same bytes.
     */
    public final void setUid(String value) {
        uidData = CalendarHelper.fromUid(value);
        setProperty(KnownPropertyList.globalObjectId, uidData);
    }

    /**
     * Returns attendeeFlags. Bit 1 decides whether buildMainEvent writes the attendees.
     */
    final int getMessageFlags() {
        return attendeeFlags;
    }

    final void setAttendeeFlags(int value) {
        attendeeFlags = value;
    }

    /**
     * The total minutes of i.i(endTime, startTime), converted to int by b.toInt with argument 14.
     */
    private int computeDuration() {
        return b.toInt(Double.valueOf(i.i(endTime, startTime).getTotalMinutes()), 14);
    }

    /**
     * Uses format 0, the calendar text path.
     */
    void writeTo(com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e stream) {
        writeTo(stream, 0);
    }

    /**
     * The encoding is l.rtN() for a Unicode item, the code page's encoding when the code page is
     * above 0, and l.nEi() otherwise.
     */
    void writeTo(com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e stream, int format) {
        l encoding = l.nEi();
        if (isUnicode()) {
            encoding = l.rtN();
        } else if (getCodePage() > 0) {
            encoding = EncodingHelper.getEncoding(getCodePage());
        }

        writeTo(stream, format, encoding);
    }

    /**
     * Rejects a null stream with Q and an unwritable one with j before any output.
     */
    final void writeTo(com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e stream, int format, l encoding) {
        if (stream == null) {
            throw new Q(StringDecoder.decode(new byte[]{}));
        }

        if (!stream.canWrite()) {
            throw new j(StringDecoder.decode(new byte[]{}));
        }

        // Format 0 writes calendar text encoded by l.rtN(), and format 1 writes the saved message.
        // Any other number throws j with that number in its message.
        switch (format) {
            case 0:
                String calendarText = buildCalendarData().toString();
                byte[] buffer = l.rtN().c(calendarText);
                stream.write(buffer, 0, buffer.length);
                // Rewinds to the start so the caller can read the text it just received.
                stream.seek(0L, com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e.SEEK_BEGIN);
                return;
            case 1:
                toMapiMessage().saveAsMsg(stream);
                return;
            default:
                throw new j(com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.a(StringDecoder.decode(new byte[]{}), new Object[]{Integer.valueOf(format)}));
        }
    }

    /**
     * Builds calendar-level properties first. The main event follows, then the recurrence rules,
     * and exception events come last. addExceptionComponents needs the rules already in the
     * calendar because it parses the calendar text.
     */
    final CalendarObject buildCalendarData() {
        CalendarObject calendar = new CalendarObject();
        PropertyList properties = calendar.getCalendarProperties();
        properties.add(VersionProperty.DEFAULT);
        String overrideColor = null;
        // Cases 1, 2 and 4 also set overrideColor, which makes buildMainEvent write the body as an
        // alternate description and tag attachments. Case 4 picks one of two methods by the
        // confidential field.
        switch (busyStatusLookup.a(com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.toLowerInvariant(getLocation2()))) {
            case 0:
                properties.add(new MethodProperty(StringDecoder.decode(new byte[]{})));
                break;
            case 1:
                properties.add(new MethodProperty(StringDecoder.decode(new byte[]{})));
                overrideColor = StringDecoder.decode(new byte[]{});
                break;
            case 2:
                properties.add(new MethodProperty(StringDecoder.decode(new byte[]{})));
                overrideColor = StringDecoder.decode(new byte[]{});
                break;
            case 3:
                properties.add(new MethodProperty(StringDecoder.decode(new byte[]{})));
                break;
            case 4:
                if (confidential) {
                    properties.add(new MethodProperty(StringDecoder.decode(new byte[]{})));
                } else {
                    properties.add(new MethodProperty(StringDecoder.decode(new byte[]{})));
                }

                overrideColor = StringDecoder.decode(new byte[]{});
                break;
            default:
                properties.add(new MethodProperty(StringDecoder.decode(new byte[]{})));
        }

        properties.add(new ProductIdProperty(StringDecoder.decode(new byte[]{})));
        EventComponent event = buildMainEvent(calendar, overrideColor);
        if (recurrence != null) {
            recurrence.writeRecurrence(calendar);
            // Exception events are added only when the pattern has at least one exception.
            if (recurrence.getRecurrencePattern() != null && recurrence.getRecurrencePattern().getExceptions().size() != 0) {
                addExceptionComponents(calendar, event);
            }
        }

        return calendar;
    }

    /**
     * Emits one event per pattern exception, each carrying the series UID, SEQUENCE and a
     * RECURRENCE-ID. It is placed after the main event in the calendar's components.
     */
    private void addExceptionComponents(CalendarObject calendar, EventComponent parent) {
        // Builds the recurrence from the calendar's current text. That text must already hold the
        // rule written by recurrence.writeRecurrence.
        CalendarRecurrence calendarRecurrence = new CalendarRecurrence(calendar.toString());
        Iterator<MapiCalendarExceptionInfo> iterator = getRecurrence().getRecurrencePattern().getExceptions().iterator();

        while (iterator.hasNext()) {
            MapiCalendarExceptionInfo exception = iterator.next();
            EventComponent component = new EventComponent();
            PropertyList properties = component.getPropertyList();
            // Flag 512 adds the exception's body as its description.
            if (exception.hasFlagSet(512)) {
                properties.add(new DescriptionProperty(exception.getBody()));
            }

            // When occurrences exist before the original start, the RECURRENCE-ID is based on the
            // last of them. Otherwise it is the original start itself.
            DateCollection dateCollection = calendarRecurrence.getOccurrencesBefore(exception.getOriginalStart().rOl());
            if (dateCollection.size() > 0) {
                i lastDate = dateCollection.get_Item(dateCollection.size() - 1).rOl();
                // keep the occurrence time but take the date of the original start
                i startDate = i.c(lastDate, exception.getOriginalStart())
                        ? new i(exception.getOriginalStart().getYear(),
                            exception.getOriginalStart().getMonth(), exception.getOriginalStart().getDay(),
                            lastDate.getHour(), lastDate.getMinute(), lastDate.getSecond(),
                            lastDate.getMillisecond(), lastDate.beU()) : lastDate.rOl();

                properties.add(new RecurrenceIdProperty(new DateTimeValue(startDate.rOl(), false)));
            } else {
                properties.add(new RecurrenceIdProperty(new DateTimeValue(exception.getOriginalStart().rOl(), false)));
            }

            // Reuses reminderDelay, so each exception carries the same SEQUENCE value as the main
            // event.
            properties.add(new SequenceProperty(reminderDelay));
            // All-day exceptions write date-only values, converted through the start and end zones
            // when present. Timed exceptions write date-times without conversion.
            if (allDay) {
                i startDate = startTimeZone != null ? startTimeZone.toLocalTime(exception.getOriginalStart().rOl())
                        : exception.getOriginalStart().rOl();
                properties.add(new StartProperty(new DateValue(startDate.rOl())));
                startDate = endTimeZone != null ? endTimeZone.toLocalTime(exception.getStartDate().rOl())
                        : exception.getStartDate().rOl();
                properties.add(new EndProperty(new DateValue(startDate.rOl())));
            } else {
                StartProperty startProperty = new StartProperty();
                startProperty.setDateTime(exception.getOriginalStart().rOl(), false);
                properties.add(startProperty);
                EndProperty endProperty = new EndProperty();
                endProperty.setDateTime(exception.getStartDate().rOl(), false);
                properties.add(endProperty);
            }

            if (!com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.a(exception.getLocation())) {
                properties.add(new LocationProperty(exception.getLocation()));
            }

            if (exception.getAttachments() != null) {
                for (MapiAttachment attachment : exception.getAttachments()) {
                    // An attachment that throws f is skipped silently, and the remaining
                    // attachments are still written.
                    try {
                        byte[] data = attachment.getDataStream().toArray();
                        AttachProperty attach = new AttachProperty(new ParameterList(), data);
                        attach.addParameter(new CustomParameter(StringDecoder.decode(new byte[]{}),
                                attachment.getFileName()));
                        attach.addParameter(new EncodingParameter(StringDecoder.decode(new byte[]{})));
                        attach.addParameter(new ValueTypeParameter(StringDecoder.decode(new byte[]{})));
                        properties.add(attach);
                    } catch (f ignored) {
                    }
                }
            }

            if (!com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.a(exception.getSubject())) {
                properties.add(new SummaryProperty(exception.getSubject()));
            }

            // Flag 32 selects transparency from getReminder. Value 0 gives one transparency value
            // and 1 to 3 another, while any other value adds none.
            if (exception.hasFlagSet(32)) {
                switch (exception.getReminder()) {
                case 0:
                    properties.add(new TransparencyProperty(StringDecoder.decode(new byte[]{})));
                    break;
                case 1:
                case 2:
                case 3:
                    properties.add(new TransparencyProperty(StringDecoder.decode(new byte[]{})));
                }
            }

            // Falls back to the main event's UID property when T.a holds for this item's uid, so
            // exceptions match their series.
            String uid = getUid();
            if (com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.a(uid)) {
                uid = parent.getUidProperty().getValue();
            }

            properties.add(new UidProperty(uid));
            // The alarm splits the duration in minutes into days, hours and minutes. For example,
            // 1500 gives 1 day, 25 % 24 = 1 hour and 0 minutes.
            if (exception.isAllDay()) {
                int days = exception.getDuration() / 1440;
                int hours = exception.getDuration() / 60 % 24;
                int minutes = exception.getDuration() % 60;
                AlarmComponent alarm = new AlarmComponent(new TimeSpanData(days, hours, minutes, 0));
                component.getAlarms().add(alarm);
            }

            calendar.getComponents().add(component);
        }

    }

    /**
     * Fills a new event with recipients, attachments, body, organizer, times, exception dates,
     * status, UID and alarm. It adds the event to the calendar and returns it so
     * addExceptionComponents can copy its UID.
     */
    private EventComponent buildMainEvent(CalendarObject calendar, String color) {
        EventComponent event = new EventComponent();
        // Attendees are written only when bit 1 of attendeeFlags is set.
        if ((attendeeFlags & 1) == 1 && attendees != null)
            attendees.writeRecipients(event);

        PropertyList components = event.getPropertyList();
        // Each attachment becomes a base64 binary ATTACH property carrying a parameter with its
        // file name.
        for(MapiAttachment attachment : attachments) {
            ParameterList attachParameters = new ParameterList();
            attachParameters.add(EncodingParameter.BASE64);
            attachParameters.add(ValueTypeParameter.BINARY);
            attachParameters.add(ParameterFactory.getInstance().create(StringDecoder.decode(new byte[]{}),
                    attachment.getFileName()));
            components.add(new AttachProperty(attachParameters, attachment.getBinaryData()));
        }

        // With a color, every ATTACH property's FORMAT_TYPE parameter is replaced by that color.
        // The body then goes out as an alternate description instead of a plain description.
        if (!com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.a(color)) {
            PropertyList attachProperties = event.getPropertiesByName(CalendarProperty.ATTACH);
            if (attachProperties != null && attachProperties.count() > 0) {
                Iterator iterator = attachProperties.iterator();
                while (iterator.hasNext()) {
                    CalendarProperty element = (CalendarProperty) iterator.next();
                    ParameterizedProperty property = (ParameterizedProperty) element;
                    if (property != null) {
                        property.getParameters().remove(ParameterNames.FORMAT_TYPE);
                        property.getParameters().add(new FormatTypeParameter(color));
                    }
                }
            }

            components.add(new AltDescriptionProperty(getBody()));
        } else {
            components.add(new DescriptionProperty(getBody()));
        }

        // An organizer is written only when T.a rejects the email or the display name. A null
        // email becomes T.a, so formatting never gets null.
        if (electronicAddress != null
                && (!com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.a(electronicAddress.getEmailAddress())
                        || !com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.a(electronicAddress.getDisplayName()))) {
            String emailAddress = electronicAddress.getEmailAddress();
            if(emailAddress == null)
                emailAddress = com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.a;

            String address = emailAddress;
            OrganizerProperty mailTo = new OrganizerProperty();
            String displayNameString = !com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T
                    .a(electronicAddress.getDisplayName()) ? electronicAddress.getDisplayName() : electronicAddress.getEmailAddress();
            // The name is cut before the first '<'. The email keeps the text from '<' onward,
            // passed through trim with an empty character set, and without '<' the whole address
            // is used.
            int index = com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.indexOf(displayNameString, '<');
            String name = (index >= 0 && index < displayNameString.length())
                    ? com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.substring(electronicAddress.getDisplayName(), 0,
                            index)
                    : displayNameString;
            index = com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.indexOf(address, '<');
            String email = (index >= 0 && index < address.length()) ? com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T
                    .trim(com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.substring(address, index), new char[] {})
                    : address;
            mailTo.getParameters().add(new CommonNameParameter(name));
            mailTo.setValue(com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.a(StringDecoder.decode(new byte[] {}),
                    new Object[] { email }));
            components.add(mailTo);
        }

        if (!com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.a(notes))
            components.add(new NotesProperty(notes));

        // Both branches convert through the zones when present. All-day items get date-only
        // values, while timed items get date-times with a TZID parameter when the registry knows
        // the zone key name.
        if (allDay) {
            i startDateTime = startTimeZone != null ? startTimeZone.toLocalTime(startTime.rOl()) : startTime.rOl();
            components.add(new StartProperty(new DateValue(startDateTime.rOl())));
            i endDateTime = endTimeZone != null ? endTimeZone.toLocalTime(endTime.rOl()) : endTime.rOl();
            components.add(new EndProperty(new DateValue(endDateTime.rOl())));
        } else {
            i startDateTime = startTimeZone != null ? startTimeZone.toLocalTime(startTime.rOl()) : startTime.rOl();
            StartProperty startProperty = new StartProperty();
            // Floating only when there is no zone and the value's kind is KIND_UTC.
            boolean isFloating = (startTimeZone == null && startDateTime.beU() == i.KIND_UTC);
            startProperty.setDateTime(startDateTime.rOl(), isFloating);
            if (startTimeZone != null) {
                TimeZoneInfo startZoneInfo = TimeZoneRegistry.findByKeyName(startTimeZone.getKeyName());
                if (startZoneInfo != null) {
                    startProperty.setTimeZoneParameter(new TimeZoneIdParameter(startZoneInfo));
                }
            }
            components.add(startProperty);
            i endDateTime = endTimeZone != null ? endTimeZone.toLocalTime(endTime.rOl()) : endTime.rOl();
            EndProperty endProperty = new EndProperty();
            isFloating = (endTimeZone == null && endDateTime.beU() == i.KIND_UTC);
            endProperty.setDateTime(endDateTime.rOl(), isFloating);
            if (endTimeZone != null) {
                TimeZoneInfo endZoneInfo = TimeZoneRegistry.findByKeyName(endTimeZone.getKeyName());
                if (endZoneInfo != null) {
                    endProperty.setTimeZoneParameter(new TimeZoneIdParameter(endZoneInfo));
                }
            }
            components.add(endProperty);
        }

        // Each exception date becomes its own exception-dates property holding a single date.
        if (recurrence != null && recurrence.getRecurrencePattern() != null) {
            Iterator iterator = getRecurrence().getRecurrencePattern().getExceptionDateData().iterator();

            while (iterator.hasNext()) {
                i date = (i) iterator.next();
                DateList dates = new DateList();
                dates.addDate(new DateValue(date.rOl()));
                components.add(new ExceptionDatesProperty(dates));
            }
        }

        if (!com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.a(location))
            components.add(new LocationProperty(location));

        // reminderDelay, read from named id 33281, is emitted as SEQUENCE.
        components.add(new SequenceProperty(reminderDelay));
        String summary = getSubject();
        if(summary == null)
            summary = com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.a;
        components.add(new SummaryProperty(summary));

        // Busy status values 0 to 3 each add a transparency and a busy-status pair. Any other
        // value adds neither.
        switch (busyStatus) {
        case 0:
            components.add(new TransparencyProperty(StringDecoder.decode(new byte[] {})));
            components.add(new BusyStatusProperty(StringDecoder.decode(new byte[] {})));
            break;
        case 1:
            components.add(new TransparencyProperty(StringDecoder.decode(new byte[] {})));
            components.add(new BusyStatusProperty(StringDecoder.decode(new byte[] {})));
            break;
        case 2:
            components.add(new TransparencyProperty(StringDecoder.decode(new byte[] {})));
            components.add(new BusyStatusProperty(StringDecoder.decode(new byte[] {})));
            break;
        case 3:
            components.add(new TransparencyProperty(StringDecoder.decode(new byte[] {})));
            components.add(new BusyStatusProperty(StringDecoder.decode(new byte[] {})));
            break;
        }

        if (isAllDay())
            components.add(new AllDayEventProperty(StringDecoder.decode(new byte[] {})));

        // When T.a holds for getUid, a new value from w.ryT() is used for this output only and is
        // not stored.
        String uid = getUid();
        if (com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.a(uid)) {
            uid = w.ryT().toString();
        }

        components.add(new UidProperty(uid));
        // The alarm trigger is negative. For an offset of 90 the days are -90/1440 = 0, the hours
        // are -(90/60) % 24 = -1 and the minutes are -90 % 60 = -30, so the alarm fires 1 h 30 min
        // before the start.
        if (reminderSet) {
            int days = -reminderOffset / 1440;
            int hours = -(reminderOffset / 60) % 24;
            int minutes = -reminderOffset % 60;
            AlarmComponent alarm = new AlarmComponent(new TimeSpanData(days, hours, minutes, 0));
            // A reminder sound gives an AUDIO alarm with the sound attached. Without one the alarm
            // is DISPLAY.
            if (!com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.a(reminderSound)) {
                alarm.getPropertyList().add(ActionProperty.AUDIO);
                alarm.getPropertyList().add(new AttachProperty(new aa(reminderSound, 0)));
            } else {
                alarm.getPropertyList().add(ActionProperty.DISPLAY);
            }

            event.getAlarms().add(alarm);
        }

        calendar.getComponents().add(event);
        return event;
    }

    /**
     * The email goes to ids 203358238 and 6619166, and the display name to 203030558 and the
     * sender name. The constructor reads the organizer back from 203358238 and 203030558.
     */
    private void writeOrganizer(MapiMessage message) {
        if (electronicAddress != null) {
            if (!com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.a(electronicAddress.getEmailAddress())) {
                message.setProperty(203358238L, electronicAddress.getEmailAddress(), getStringFormat());
                message.setProperty(6619166L, electronicAddress.getEmailAddress(), getStringFormat());
            }

            if (!com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T.a(electronicAddress.getDisplayName())) {
                message.setProperty(203030558L, electronicAddress.getDisplayName(), getStringFormat());
                message.setSenderName(electronicAddress.getDisplayName());
            }
        }

    }

    /**
     * Detaches the recurrence listener before the base class disposes.
     */
    @Override
    public void dispose() {
        detachRecurrenceListener();
        super.dispose();
    }
}
