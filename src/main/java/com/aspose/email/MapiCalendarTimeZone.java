/*
 * Holds a key name and an ordered list of MapiCalendarTimeZoneInfo entries. fromBytes reads the
 * little-endian layout that toBytes writes: two leading bytes, a 16-bit header size, a fixed 2,
 * the name length, the name bytes, a 16-bit entry count and that many entry records.
 * attachTimeZone, toLocalTime and toUtcTime use only the first entry, and they change nothing when
 * the list is empty.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ae.l;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.hu.b;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.n.LittleEndianReader;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.Q;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.i;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.d;

public final class MapiCalendarTimeZone {
    private String keyName;
    private MapiCalendarTimeZoneInfoCollection infos = new MapiCalendarTimeZoneInfoCollection();

    public final String getKeyName() {
        return this.keyName;
    }

    public final void setKeyName(String value) {
        this.keyName = value;
    }

    public final MapiCalendarTimeZoneInfoCollection getInfos() {
        return this.infos;
    }

    /**
     * Wraps one 48-byte block, as read by MapiCalendarTimeZoneInfo.fromBytes, in a zone whose key
     * name stays null.
     */
    static MapiCalendarTimeZone fromInfoBytes(byte[] value) {
        MapiCalendarTimeZone tz = new MapiCalendarTimeZone();
        tz.infos.addItem(MapiCalendarTimeZoneInfo.fromBytes(value));
        return tz;
    }

    static MapiCalendarTimeZone fromBytes(byte[] value) {
        if (value == null) {
            throw new Q(zbla.a(new byte[]{}));
        }

        MapiCalendarTimeZone tz = new MapiCalendarTimeZone();
        LittleEndianReader reader = new LittleEndianReader(new d(value));

        try {
            reader.readBytesUpTo(2);

            int infosOffs = 4;
            // The stored header size is counted from offset 4, so the entry count sits two bytes
            // before this sum.
            infosOffs += reader.readShort() & 0xFFFF;

            reader.readBytesUpTo(2);
            int namelen = reader.readShort() & 0xFFFF;
            tz.keyName = l.rtO().a(reader.readBytesUpTo(namelen * 2));

            tz.keyName = T.a(tz.keyName)
                    ? zbla.a(new byte[]{})
                    : tz.keyName;

            // With a 10-byte name, toBytes stores a header size of 16, infosOffs becomes 20, and
            // the count is read at offset 18, right after the name that ends at offset 17.
            reader.getStream().setPosition(infosOffs - 2);
            int infocnt = reader.readShort() & 0xFFFF;
            while (infocnt > 0) {
                // Each pass reads one entry, and MapiCalendarTimeZoneInfo.readFrom throws P once
                // fewer than 66 bytes remain.
                tz.infos.addItem(MapiCalendarTimeZoneInfo.readFrom(reader));
                infocnt--;
            }
            return tz;
        } finally {
            if (reader != null) {
                reader.dispose();
                reader = null;
            }
        }
    }

    /**
     * Adds a component built from the first entry unless the calendar already holds a time-zone
     * component whose id matches keyName under T.h.
     */
    final void attachTimeZone(CalendarDocument calendar) {
        if (this.infos == null || this.infos.size() < 1) {
            return;
        }

        boolean timezoneExist = false;
        ComponentList components = calendar.getComponentsOfType(PartTypes.TIME_ZONE);
        if (components != null && components.size() > 0) {
            for (Object component : components) {
                TimeZoneComponent tz = b.a((PartTypes) component, TimeZoneComponent.class);
                if (tz != null && T.h(tz.getTimeZoneId().getValue(), this.keyName, (short) 5)) {
                    timezoneExist = true;
                    break;
                }
            }
        }

        if (timezoneExist) {
            return;
        }

        MapiCalendarTimeZoneInfo info = this.infos.get_Item(0);
        TimeZoneComponent cmp = info.toTimeZoneComponent();
        String keyname = T.a(this.keyName)
                ? zbla.a(new byte[]{})
                : this.keyName;

        cmp.getProperties().add(new TimeZoneIdProperty(keyname));
        calendar.getComponents().add(cmp);
    }

    /** The same as toBytes. */
    final byte[] toByteArray() {
        return toBytes();
    }

    /**
     * Writes the layout fromBytes reads. The key name must be set, since its length() is called,
     * so a zone from fromInfoBytes fails here until setKeyName is used.
     */
    final byte[] toBytes() {
        d result = new d();
        try {
            com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.n.BinaryWriter writer =
                    new com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.n.BinaryWriter(result);
            {
                writer.writeByte((byte) 2);
                writer.writeByte((byte) 1);
                byte[] keynameBytes = l.rtO().c(this.getKeyName());
                // The stored size covers everything from offset 4 through the entry count: the
                // fixed 2, the length field, the name bytes and the count field, hence name bytes
                // plus 6.
                writer.writeInt16(keynameBytes.length + 6);
                writer.writeInt16(2);
                writer.writeInt16(this.getKeyName().length());
                writer.writeBytes(keynameBytes);
                writer.writeInt16(this.getInfos().size());
                for (MapiCalendarTimeZoneInfo info : this.getInfos()) {
                    byte[] bytes = info.toBytes();
                    writer.writeBytes(bytes);
                }

                writer.flush();
                return result.toArray();
            }
        } finally {
            if (result != null) {
                result.dispose();
                result = null;
            }
        }
    }

    /**
     * Shifts by the negated sum of the first entry's bias and standardBias when isInDaylight
     * holds, or by bias plus daylightBias when i.h holds against i.Ila, and otherwise returns
     * dateTime as given. For example, bias 300 with standardBias 0 gives pG(-300).
     */
    final i toLocalTime(i dateTime) {
        if (this.infos == null || this.infos.size() < 1) {
            return dateTime;
        }

        MapiCalendarTimeZoneInfo info = this.infos.get_Item(0);
        i utcdate = (dateTime.rOk()).rOl();
        i result = new i(utcdate.beX(), 2);

        if (info.isInDaylight((result.rOl()))) {
            result = result.pG(-(info.getBias() + info.getStandardBias()));
        } else if (i.h(dateTime, i.Ila)) {
            result = result.pG(-(info.getBias() + info.getDaylightBias()));
        } else {
            return dateTime;
        }

        return result;
    }

    /** The same as toUtcTime. */
    final i toUtc(i dateTime) {
        return toUtcTime(dateTime);
    }

    /**
     * Returns dateTime as is when its kind is KIND_UTC or no entry exists. Otherwise it applies
     * the same bias sums as toLocalTime with a positive sign, then builds a KIND_UTC value through
     * i.a.
     */
    final i toUtcTime(i dateTime) {
        if (dateTime.beU() == i.KIND_UTC || this.infos == null || this.infos.size() < 1) {
            return dateTime;
        }

        i result = dateTime;

        MapiCalendarTimeZoneInfo info = this.infos.get_Item(0);
        if (info.isInDaylight(result.rOl())) {
            (result.pG(info.getBias() + info.getStandardBias())).X(result);
        } else if (i.h(result, i.Ila)) {
            (result.pG(info.getBias() + info.getDaylightBias())).X(result);
        }

        i.a(result.rOl(), i.KIND_UTC).X(result);

        return result;
    }
}
