/*
 * Holds one time-zone entry (flags, year, three bias values, and standard and daylight transition
 * rules) in two binary forms and as a calendar component. fromBytes and toHeaderBytes use a
 * 48-byte block of the three biases and two rules, each rule preceded by a 16-bit year. readFrom
 * and toBytes use a record of a 4-byte prefix, flags, year, 14 zero bytes, the biases and both
 * rules. isInDaylight compares a value with both rules' transition dates for its year.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.n.LittleEndianReader;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.n.BinaryWriter;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.P;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.Q;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.i;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.d;

public final class MapiCalendarTimeZoneInfo {
    private int flags;
    private int year;
    private int bias;
    private int daylightBias;
    private int standardBias;
    private MapiCalendarTimeZoneRule standardRule;
    private MapiCalendarTimeZoneRule daylightRule;

    public final int getFlags() {
        return this.flags;
    }

    /** The same as setFlags. */
    public final void setTimeZoneFlags(int value) {
        setFlags(value);
    }

    public final void setFlags(int value) {
        this.flags = value;
    }

    public final int getYear() {
        return this.year;
    }

    public final void setYear(int value) {
        this.year = value;
    }

    public final int getBias() {
        return this.bias;
    }

    public final void setBias(int value) {
        this.bias = value;
    }

    public final int getDaylightBias() {
        return this.daylightBias;
    }

    public final void setDaylightBias(int value) {
        this.daylightBias = value;
    }

    public final int getStandardBias() {
        return this.standardBias;
    }

    public final void setStandardBias(int value) {
        this.standardBias = value;
    }

    public final MapiCalendarTimeZoneRule getStandardRule() {
        return this.standardRule;
    }

    public final void setStandardRule(MapiCalendarTimeZoneRule value) {
        this.standardRule = value;
    }

    public final MapiCalendarTimeZoneRule getDaylightRule() {
        return this.daylightRule;
    }

    public final void setDaylightRule(MapiCalendarTimeZoneRule value) {
        this.daylightRule = value;
    }

    /**
     * Reads the block toHeaderBytes writes; the 16-bit year before each rule is read and
     * discarded, so flags and year stay 0.
     */
    static MapiCalendarTimeZoneInfo fromBytes(byte[] value) {
        if (value == null) {
            throw new Q(zbla.a(new byte[]{}));
        }
        // 12 * 4 = 48, that is three 4-byte biases, two 2-byte years and two 16-byte rules.
        if (value.length < 12 * 4) {
            throw new P(zbla.a(new byte[]{}),
                    zbla.a(new byte[]{}));
        }

        MapiCalendarTimeZoneInfo info = new MapiCalendarTimeZoneInfo();
        LittleEndianReader reader = new LittleEndianReader(new d(value));
        try {
            info.bias = reader.readInt();
            info.daylightBias = reader.readInt();
            info.standardBias = reader.readInt();
            reader.readShort();
            info.standardRule = MapiCalendarTimeZoneRule.readFrom(reader);
            reader.readShort();
            info.daylightRule = MapiCalendarTimeZoneRule.readFrom(reader);
            return info;
        } finally {
            if (reader != null) {
                reader.dispose();
                reader = null;
            }
        }
    }

    /**
     * Reads one record of the layout toBytes writes, advancing the shared reader so the caller can
     * read the next one.
     */
    static MapiCalendarTimeZoneInfo readFrom(LittleEndianReader reader) {
        if (reader == null) {
            throw new Q(zbla.a(new byte[]{}));
        }

        // 66 is the 4-byte prefix, 2 for flags, 2 for year, 14 skipped bytes, 12 bias bytes and
        // two 16-byte rules.
        if (reader.getStream().getLength() - reader.getStream().getPosition() < 66) {
            throw new P(zbla.a(new byte[]{}),
                    zbla.a(new byte[]{}));
        }

        MapiCalendarTimeZoneInfo info = new MapiCalendarTimeZoneInfo();
        // Skips the bytes 2 and 1 and the 16-bit 62 that toBytes writes first.
        reader.readBytesUpTo(4);
        // flags is masked to unsigned 16 bits, while year keeps the sign of readShort.
        info.flags = reader.readShort() & 0xffff;
        info.year = reader.readShort();
        reader.readBytesUpTo(14);
        info.bias = reader.readInt();
        info.daylightBias = reader.readInt();
        info.standardBias = reader.readInt();

        info.standardRule = MapiCalendarTimeZoneRule.readFrom(reader);
        info.daylightRule = MapiCalendarTimeZoneRule.readFrom(reader);
        return info;
    }

    /**
     * Needs both rules set. The standard part runs from -(bias + standardBias) to -(bias +
     * daylightBias), and the daylight part runs the reverse way, each scaled by 60000: bias 300
     * with standardBias 0 and daylightBias -60 gives -18,000,000 and -14,400,000.
     */
    final TimeZoneComponent toTimeZoneComponent() {
        AlarmBuilder standardbuilder = new AlarmBuilder();
        standardbuilder.add(new StartDateProperty(standardRule.getStartDate().toString(zbla.a(new byte[]{}))));
        standardbuilder.add(new TextProperty(zbla.a(new byte[]{})));
        standardbuilder.add(new OffsetFromProperty(new UtcOffset(-60000 * (this.bias + this.standardBias))));
        standardbuilder.add(new OffsetToProperty(new UtcOffset(-60000 * (this.bias + this.daylightBias))));
        standardbuilder.add(this.standardRule.toRecurrenceProperty());

        StandardComponent standardcomp = new StandardComponent(standardbuilder);

        AlarmBuilder daylightbuilder = new AlarmBuilder();
        daylightbuilder.add(new StartDateProperty(daylightRule.getStartDate().toString(zbla.a(new byte[]{}))));
        daylightbuilder.add(new TextProperty(zbla.a(new byte[]{})));
        daylightbuilder.add(new OffsetFromProperty(new UtcOffset(-60000 * (this.bias + this.daylightBias))));
        daylightbuilder.add(new OffsetToProperty(new UtcOffset(-60000 * (this.bias + this.standardBias))));
        daylightbuilder.add(this.daylightRule.toRecurrenceProperty());

        DaylightComponent daylightcomp = new DaylightComponent(daylightbuilder);

        // The daylight component is added before the standard one.
        ComponentList components = new ComponentList();
        components.add(daylightcomp);
        components.add(standardcomp);
        return new TimeZoneComponent(components);
    }

    /**
     * Needs both rules set; the transition dates are computed for the year of value.
     */
    final boolean isInDaylight(i value) {
        i stdtransdate = (this.getStandardRule().getTransitionDate(value.getYear())).rOl();
        i daytransdate = (this.getDaylightRule().getTransitionDate(value.getYear())).rOl();

        boolean dstbegin = i.b(stdtransdate, daytransdate);
        boolean gtdst = i.a(value, daytransdate);
        boolean geststd = i.a(value, stdtransdate);

        // When both comparisons agree, value lies on the same side of both transitions and the
        // answer is !dstbegin; when they differ, it lies between them and the answer is dstbegin.
        if ((gtdst && geststd) || (!gtdst && !geststd)) {
            return !dstbegin;
        }

        return dstbegin;
    }

    final byte[] toBytes() {
        d result = new d();
        try {
            BinaryWriter writer = new BinaryWriter(result);
            {
                writer.writeByte((byte) 2);
                writer.writeByte((byte) 1);
                // 62 is the byte count after this field: 2 for flags, 2 for year, 14 zeros, 12
                // bias bytes and two 16-byte rules.
                writer.writeInt16(62);
                writer.writeInt16(this.getFlags());
                writer.writeInt16(this.getYear());
                writer.writeBytes(new byte[14]);
                writer.writeInt32(this.getBias());
                writer.writeInt32(this.getDaylightBias());
                writer.writeInt32(this.getStandardBias());
                // A missing rule is written as 16 zero bytes, so the record keeps its length.
                writer.writeBytes(this.getStandardRule() != null
                        ? this.getStandardRule().toBytes()
                        : new byte[16]);
                writer.writeBytes(this.getDaylightRule() != null
                        ? this.getDaylightRule().toBytes()
                        : new byte[16]);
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
     * Writes the 48-byte block fromBytes reads into a fixed array; both rules must be set, and
     * each rule's year goes before its bytes.
     */
    final byte[] toHeaderBytes() {
        byte[] result = new byte[12 * 4];
        d stream = new d(result);
        try {
            BinaryWriter writer = new BinaryWriter(stream);
            try {
                writer.writeInt32(this.getBias());
                writer.writeInt32(this.getDaylightBias());
                writer.writeInt32(this.getStandardBias());
                writer.writeInt16(this.getStandardRule().getYear());
                writer.writeBytes(this.getStandardRule().toBytes());
                writer.writeInt16(this.getDaylightRule().getYear());
                writer.writeBytes(this.getDaylightRule().toBytes());
                return result;
            } finally {
                if (writer != null) {
                    writer.dispose();
                    writer = null;
                }
            }
        } finally {
            if (stream != null) {
                stream.dispose();
                stream = null;
            }
        }
    }
}
