package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.n.a_2;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.n.b;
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

    static MapiCalendarTimeZoneInfo fromBytes(byte[] value) {
        if (value == null) {
            throw new Q(zbla.a(new byte[]{}));
        }
        if (value.length < 12 * 4) {
            throw new P(zbla.a(new byte[]{}),
                    zbla.a(new byte[]{}));
        }

        MapiCalendarTimeZoneInfo info = new MapiCalendarTimeZoneInfo();
        a_2 reader = new a_2(new d(value));
        try {
            info.bias = reader.h();
            info.daylightBias = reader.h();
            info.standardBias = reader.h();
            reader.k();
            info.standardRule = MapiCalendarTimeZoneRule.readFrom(reader);
            reader.k();
            info.daylightRule = MapiCalendarTimeZoneRule.readFrom(reader);
            return info;
        } finally {
            if (reader != null) {
                reader.dispose();
                reader = null;
            }
        }
    }

    static MapiCalendarTimeZoneInfo readFrom(a_2 reader) {
        if (reader == null) {
            throw new Q(zbla.a(new byte[]{}));
        }

        if (reader.nzm().getLength() - reader.nzm().getPosition() < 66) {
            throw new P(zbla.a(new byte[]{}),
                    zbla.a(new byte[]{}));
        }

        MapiCalendarTimeZoneInfo info = new MapiCalendarTimeZoneInfo();
        reader.b(4);
        info.flags = reader.k() & 0xffff;
        info.year = reader.k();
        reader.b(14);
        info.bias = reader.h();
        info.daylightBias = reader.h();
        info.standardBias = reader.h();

        info.standardRule = MapiCalendarTimeZoneRule.readFrom(reader);
        info.daylightRule = MapiCalendarTimeZoneRule.readFrom(reader);
        return info;
    }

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

        ComponentList components = new ComponentList();
        components.add(daylightcomp);
        components.add(standardcomp);
        return new TimeZoneComponent(components);
    }

    final boolean isInDaylight(i value) {
        i stdtransdate = (this.getStandardRule().getTransitionDate(value.getYear())).rOl();
        i daytransdate = (this.getDaylightRule().getTransitionDate(value.getYear())).rOl();

        boolean dstbegin = i.b(stdtransdate, daytransdate);
        boolean gtdst = i.a(value, daytransdate);
        boolean geststd = i.a(value, stdtransdate);

        if ((gtdst && geststd) || (!gtdst && !geststd)) {
            return !dstbegin;
        }

        return dstbegin;
    }

    final byte[] toBytes() {
        d result = new d();
        try {
            b writer = new b(result);
            {
                writer.a((byte) 2);
                writer.a((byte) 1);
                writer.a(62);
                writer.a(this.getFlags());
                writer.a(this.getYear());
                writer.a(new byte[14]);
                writer.b(this.getBias());
                writer.b(this.getDaylightBias());
                writer.b(this.getStandardBias());
                writer.a(this.getStandardRule() != null
                        ? this.getStandardRule().toBytes()
                        : new byte[16]);
                writer.a(this.getDaylightRule() != null
                        ? this.getDaylightRule().toBytes()
                        : new byte[16]);
                writer.c();
                return result.toArray();
            }
        } finally {
            if (result != null) {
                result.dispose();
                result = null;
            }
        }
    }

    final byte[] toHeaderBytes() {
        byte[] result = new byte[12 * 4];
        d stream = new d(result);
        try {
            b writer = new b(stream);
            try {
                writer.b(this.getBias());
                writer.b(this.getDaylightBias());
                writer.b(this.getStandardBias());
                writer.a(this.getStandardRule().getYear());
                writer.a(this.getStandardRule().toBytes());
                writer.a(this.getDaylightRule().getYear());
                writer.a(this.getDaylightRule().toBytes());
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
