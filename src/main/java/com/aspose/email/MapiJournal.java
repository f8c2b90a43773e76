/*
 * Models a journal item over MapiMessageItemBase and converts it to and from MapiMessage. The
 * package constructor reads a message's named properties into description, log type, start and end
 * times, duration, log category and a four-bit flags value, and copies its attachments. The public
 * constructor seeds default properties and the message class instead. toMapiMessage writes the
 * fields back as named properties, and save writes that message as MSG. readFlags and writeFlags
 * use the same id for each bit, so flags survive a round trip.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.hu.b;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.P;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.LittleEndianConverter;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.i;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.TimeSpan;

public final class MapiJournal extends MapiMessageItemBase {

    private static final String messageClass = ByteStringDecoder.decode(new byte[]{});

    private String logType;
    private String description;
    private i startTime = new i();
    private i endTime = new i();
    private TimeSpan duration = new TimeSpan();
    private int flags;
    private int logCategory;

    // Creates a journal from the properties of an existing message

    MapiJournal(MapiMessage msg) {
        // super runs before the null check and receives null when msg is null, so ArgumentGuard
        // only checks after the base class is built.
        super(msg == null ? null : msg.getProperties());
        ArgumentGuard.checkNotNull(msg, ByteStringDecoder.decode(new byte[]{}));

        this.setNamedPropertyStorage(msg.getNamedPropertyMapping());

        // Construction stops with P unless getLocation2 passes either the T.h or the T.startsWith
        // test against the decoded string.
        if (!T.h(msg.getLocation2(), ByteStringDecoder.decode(new byte[]{}), (short)5) && !T.startsWith(msg.getLocation2(), ByteStringDecoder.decode(new byte[]{}), (short)5)) {
            throw new P(ByteStringDecoder.decode(new byte[]{}), ByteStringDecoder.decode(new byte[]{}));
        }

        setDescription(msg.getRawString(msg.findNamedPropertyId(34578)));

        setLogType(msg.getRawString(msg.findNamedPropertyId(34560)));

        {
            // setStream gets a one-element array so it can hand back a value. What ends up in the
            // holder is then applied to the field through X; the endTime block does the same.
            i[] startTimeHolder = new i[] { startTime };
            msg.setStream(msg.findNamedPropertyId(34566), startTimeHolder);
            startTimeHolder[0].X(startTime);
        }
        {
            i[] endTimeHolder = new i[] { endTime };
            msg.setStream(msg.findNamedPropertyId(34568), endTimeHolder);
            endTimeHolder[0].X(endTime);
        }
        int unusedCounter = 0;
        int[] durationHolder = new int[] { unusedCounter };
        msg.tryGetInt(msg.findNamedPropertyId(34567), durationHolder);
        // The holder starts at 0. If tryGetInt leaves it untouched or it is not positive, duration
        // comes from the end and start times; a stored 90 becomes a 90-minute span.
        int durationValue = durationHolder[0];
        (durationValue > 0 ? TimeSpan.fromMinutes(durationValue) : getEndTime().V(getStartTime().rOl())).copyTo(duration);

        int logCategoryDefault = 0;
        int[] logCategoryHolder = new int[] { logCategoryDefault };
        msg.tryGetInt(msg.findNamedPropertyId(34572), logCategoryHolder);
        logCategory = logCategoryHolder[0];

        flags = readFlags(msg);

        // Adds a deepCopy of each attachment rather than msg's own instance.
        for (MapiAttachment attachment : msg.getAttachments()) {
            attachment = attachment.deepCopy();
            attachments.addAttachment(attachment);
        }
    }

    /**
     * Seeds two integer and two time properties and sets the message class through initMessage. A
     * metered call is recorded only when metering is enabled.
     */
    public MapiJournal() {
        addProperty(MapiProperty.createInt(873267203L, 265849L));
        addProperty(MapiProperty.createInt(235339779L, 9L));
        addProperty(MapiProperty.createTime(805765184L, i.rOg().rOl()));
        addProperty(MapiProperty.createTime(805830720L, i.rOg().rOl()));
        initMessage(messageClass, T.a, T.a);
        if (LicenseChecker.isMeteredEnabled()) {
            Metered.recordCall();
        }
    }

    /**
     * Sets the type of the journal.
     */
    public final void setLogType(String logType) {
        this.logType = logType;
    }


    /**
     * Sets the description of the journal.
     */
    public final void setDescription(String value) {
        description = value;
    }

    /**
     * Start time.
     */
    i getStartTime() {
        return startTime;
    }

    /**
     * End time.
     */
    i getEndTime() {
        return endTime;
    }

    /**
     * Used by MapiJournal$1. Builds a fresh message from the current fields on every call and
     * writes it as MSG.
     */
    void save(e stream) {
        toMapiMessage().writeMsg(stream);
    }

    /**
     * Saves the journal to the stream as MSG.
     */
    public final void save(java.io.OutputStream stream) {
        // MapiJournal$1 calls back into save(e) with the e stream passed to its write.
        com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ht.StreamBridge.runWriteAction(new MapiJournal$1(stream, this));
    }

    @Override
    MapiMessage toMapiMessage() {
        MapiMessage message = super.toMapiMessage();

        setStringValue(description, 34578, message);
        setStringValue(logType, 34560, message);

        // A minimum time is written as 1 January 1601 instead
        i start = i.g(startTime, i.Ila) ? new i(1601, 1, 1, 0, 0, 0, i.KIND_UTC) : startTime.rOl();
        i end = i.g(endTime, i.Ila) ? new i(1601, 1, 1, 0, 0, 0, i.KIND_UTC) : endTime.rOl();
        // Each time is written twice: once in the journal set, and once under long ids 34070 and
        // 34071 in the common set.
        message.setDateTimeProperty(start.rOl(), 34566, KnownPropertySets.journal.getId());
        message.setDateTimePropertyWithLongId(start.rOl(), 34070L, KnownPropertySets.common.getId());
        message.setDateTimeProperty(end.rOl(), 34568, KnownPropertySets.journal.getId());
        message.setDateTimePropertyWithLongId(end.rOl(), 34071L, KnownPropertySets.common.getId());
        // Total minutes pass through b.truncateToInt before storing, so a 90-minute duration is
        // stored as 90.
        message.setIntegerPropertyByLong(b.truncateToInt(duration.getTotalMinutes(), 14), 34567, KnownPropertySets.journal.getId());
        message.setIntegerPropertyByLong(logCategory, 34572, KnownPropertySets.journal.getId());

        // Four boolean flag properties are written, then deepCopies of the journal's attachments
        // are added.
        writeFlags(message);

        for (MapiAttachment att : attachments) {
            att = att.deepCopy();
            message.getAttachments().addAttachment(att);
        }
        return message;
    }

    private void setStringValue(String value, int propertyId, MapiMessage message) {
        message.setStringProperty(value, propertyId, KnownPropertySets.journal.getId());
    }

    /**
     * Each true boolean sets one bit, with false given to b.coalesce as fallback: 34574 gives 1,
     * 34575 gives 2, 34576 gives 4, 34577 gives 8. If only 34575 and 34577 are true, the result is
     * 2 | 8 = 10.
     */
    private int readFlags(MapiMessage message) {
        int result = 0;
        if (b.coalesce(message.getBooleanValue(message.findNamedPropertyId(34575)), false)) {
            result |= 2;
        }

        if (b.coalesce(message.getBooleanValue(message.findNamedPropertyId(34576)), false)) {
            result |= 4;
        }

        if (b.coalesce(message.getBooleanValue(message.findNamedPropertyId(34574)), false)) {
            result |= 1;
        }

        if (b.coalesce(message.getBooleanValue(message.findNamedPropertyId(34577)), false)) {
            result |= 8;
        }
        return result;
    }

    /**
     * All four are written whether set or not, as type 0x000B holding 1 or 0 as long bytes. Flags
     * 10 writes 1 to 34575 and 34577, and 0 to 34574 and 34576.
     */
    private void writeFlags(MapiMessage message) {
        message.setTypedProperty(0x000B, (flags & 1) == 1 ? LittleEndianConverter.getLongBytes(1L) : LittleEndianConverter.getLongBytes(0L), 34574L, KnownPropertySets.journal.getId());
        message.setTypedProperty(0x000B, (flags & 2) == 2 ? LittleEndianConverter.getLongBytes(1L) : LittleEndianConverter.getLongBytes(0L), 34575L, KnownPropertySets.journal.getId());
        message.setTypedProperty(0x000B, (flags & 4) == 4 ? LittleEndianConverter.getLongBytes(1L) : LittleEndianConverter.getLongBytes(0L), 34576L, KnownPropertySets.journal.getId());
        message.setTypedProperty(0x000B, (flags & 8) == 8 ? LittleEndianConverter.getLongBytes(1L) : LittleEndianConverter.getLongBytes(0L), 34577L, KnownPropertySets.journal.getId());
    }
}
