package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.f_2;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.g_2;

import java.util.Date;
import java.util.Iterator;

/**
 * Represents a date.
 */
public final class XmpDate extends XmpValueBase {

    /**
     * ISO8601 date format: {{yyyy-MM-ddTHH:mm:ss}}
     */
    public static final String Iso8601Format = "yyyy-MM-ddTHH:mm:ss";

    private final String dateFormat;

    /**
     * Initializes a new instance of the {@link XmpDate} class.
     *
     * @param dateTime The date and time value.
     */
    public XmpDate(Date dateTime) {
        this(dateTime, null);
    }

    /*internal*/
    XmpDate(com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.v dateTime) {
        this(com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.v.C(dateTime));
    }

    /**
     * Initializes a new instance of the {@link XmpDate} class on the basis
     * of string value.
     *
     * @param dateString A string that contains date and time.
     */
    public XmpDate(String dateString) {
        this(new DateParser(dateString));
    }

    /*internal*/
    XmpDate(Date dateTime, String format) {
        super(dateTime);
        // A null format falls back to the ISO 8601 format, so a Date passed without a format is
        // written with its time of day.
        dateFormat = format != null ? format : Iso8601Format;
    }

    private XmpDate(DateParser parser) {
        // The format that matched during parsing is kept, so the value is written back at the same
        // precision it was read. For example, a year-month string stays "yyyy-MM".
        this(com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.v.C(parser.getParsedValue()), parser.getFormat());
    }

    /**
     * Gets the date and time.
     */
    public final Date getValue() {
        // getValueOrDefault supplies the Date form of v.hsB when no value is held.
        return getValueOrDefault(
                com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.v.C(
                        com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.v.hsB));
    }

    /*internal*/
    final com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.v getInternalDate() {
        return com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.v.t(getValue());
    }

    /**
     * Gets the string format of date value.
     */
    public final String getFormat() {
        return dateFormat;
    }

    /**
     * Returns the XmpRepresentation of the value.
     */
    @Override
    public String getXmpRepresentation() {
        // The constructors never leave the format null, so the formatted path with the stored
        // pattern is the one taken.
        return getFormat() == null ?
                getInternalDate().b(com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.f.b.dDC()) :
                getInternalDate().p(getFormat(),
                        com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.f.b.dDC());
    }

    private static class DateParser {
        private static final com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.a.a.n<String> formats = new
                com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.a.a.n<String>();

        static {
            // The order matters: the first format that parses wins, from the shortest form up to a
            // full timestamp with fractional seconds and zone.
            formats.addItem("yyyy");
            formats.addItem("yyyy-MM");
            formats.addItem("yyyy-MM-dd");
            formats.addItem("yyyy-MM-ddTHH:mmK");
            formats.addItem("yyyy-MM-ddTHH:mm:ss.FFFFFFFK");
        }

        private com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.v parsedValue =
                new com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.v();
        private String format;

        public DateParser(String dateString) {
            // Input that au.wc rejects throws g_2 before any format is tried.
            if (com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.au.wc(dateString)) {
                throw new g_2("dateString");
            }

            com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.v candidate =
                    new com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.v();
            // Tries the known formats in order and keeps the first one that parses.
            Iterator iterator = formats.dCn();
            try {
                while (iterator.hasNext()) {
                    String format = (String) iterator.next();
                    // tempValue is a one-element array that serves as the out parameter for the
                    // parse result.
                    com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.v[] tempValue =
                            new com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.v[]{candidate};
                    boolean parsed = com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.v.a(dateString, format, null, 0, tempValue);
                    tempValue[0].D(candidate);
                    if (parsed) {
                        setParsedValue(candidate.dAx());
                        setFormat(format);
                        break;
                    }
                }
            } finally {
                if (com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.c.l(iterator,
                        com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.R.class)) {
                    ((com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.R) iterator).dispose();
                }
            }

            // A null format means none of the candidates parsed, so the input is rejected with
            // f_2.
            if (getFormat() == null) {
                throw new f_2("Invalid date format");
            }
        }

        /*internal*/
        public final com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.v getParsedValue() {
            return parsedValue.dAx();
        }

        private void setParsedValue(com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.v value) {
            parsedValue = value.dAx();
        }

        /*internal*/
        public final String getFormat() {
            return format;
        }

        private void setFormat(String value) {
            format = value;
        }
    }
}
