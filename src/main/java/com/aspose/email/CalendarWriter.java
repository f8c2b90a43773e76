/*
 * Writes Appointment objects as iCalendar text to a stream. The constructor checks the stream and
 * options. Each write builds a message tree through ObjectDescriber, may rewrite some event
 * properties, and then either writes the whole tree or appends only the event part. The CreateNew
 * flag on the options is shared state: the first full write clears it, so later writes through the
 * same options take the append path. Appending relies on hasTrailer, which leaves the stream
 * positioned so the new event overwrites the old trailer before the trailer is written again.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ae.l;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.IntHelper;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.Q;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.f;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.s;

import java.io.Closeable;

/**
 Writes iCalendar item
*/
public class CalendarWriter implements s, Closeable {
    private static final String trailer = StringDecoder.decode(new byte[]{});
    private final IcsSaveOptions options;
    private e stream;

    /**
     Constructor
     
     @param stream output stream.
     @param options save options; defaults are used when null.
     @throws Q Stream is null.
     @throws f Tried to overwrite existing content.
    */
    public CalendarWriter(e stream, IcsSaveOptions options) {
        // Null options are replaced before anything else, so every later use of options can assume
        // they are non-null.
        if (options == null) {
            options = IcsSaveOptions.createDefault();
        }

        this.options = options;
        if (stream == null) {
            throw new Q(StringDecoder.decode(new byte[]{}));
        }
        // A new calendar may only go into an empty stream; any existing bytes cause an error
        // rather than being overwritten.
        if (this.options.getCreateNew() && stream.getLength() > 0) {
            throw new f(StringDecoder.decode(new byte[]{}));
        }
        this.stream = stream;
    }

    /**
     Writes a calendar item to the stream.
     
     @param value Calendar item.
    */
    public final void write(Appointment value) {
        ArgumentGuard.notNull(value, StringDecoder.decode(new byte[]{}));
        // The options' sequence id wins when it is 0 or more. Otherwise the appointment's UID is
        // parsed as an integer, and an empty UID gives 0. For example, a sequence id of -1 with
        // UID "42" gives 42.
        int uid = options.getSequenceId() >= 0 //
                ? options.getSequenceId() //
                : T.a(value.getUid())//
                ? 0:IntHelper.parse(value.getUid());
        // This call and applyTimeZones change the caller's appointment itself, not a copy.
        value.setVersion(options.getAction());
        applyTimeZones(value, options);
        // A method type of 0 in the options means the appointment's own method type is used.
        // Action 2 then forces type 5 in every case.
        int type = (options.getMethodType() == 0)//
                ? value.getMethodType()//
                : options.getMethodType();
        if (options.getAction() == 2)
            type = 5;
        CalendarMethod method = CalendarMethod.fromValue(type);
        // A type with no matching CalendarMethod falls back to the default method.
        if (method == null) {
            method = CalendarMethod.DEFAULT;
        }

        MessageContent tree =
                new ObjectDescriber(value, CalendarMethod.toValue(method), uid, options.getProductId()).build();
        // The event part may be absent; fillCalendarProperties tolerates null, but the append
        // branch rejects it.
        MessagePart note = (MessagePart) tree.findPart(PartTypes.EVENT);

        if (options.getAction() == 2 ||
        		StringDecoder.decode(new byte[]{}).equals(method.getName())
                )
            fillCalendarProperties(note, value);

        // The full tree is written once and then CreateNew is cleared on the options object, so
        // the next write appends.
        if (options.getCreateNew()) {
            byte[] data = l.rtN().c(tree.toString());
            stream.write(data, 0, data.length);
            stream.flush();
            options.setCreateNew(false);
        } else {
            // Appending needs the stream to end with the trailer. hasTrailer has already moved the
            // position to where the trailer starts.
            if (!hasTrailer())
                throw new f(StringDecoder.decode(new byte[]{}));
            ArgumentGuard.notNull(note, StringDecoder.decode(new byte[]{}));
            byte[] data = l.rtN().c(note.toString());
            stream.write(data, 0, data.length);
            // The event overwrote the old trailer, so the trailer and its suffix are written again
            // to close the calendar.
            data = l.rtN().c(T.a(new String[] {trailer, StringDecoder.decode(new byte[]{})}));
            stream.write(data, 0, data.length);
            stream.flush();
        }
    }

    /**
     Closes the stream
    */
    @Override
    public final void dispose() {
    	// Nulling the field makes a second dispose or close do nothing.
    	if(stream!=null)
    	{
	        stream.close();
	        stream = null;
    	}
    }
    @Override
    public void close()
    {
    	dispose();
    }
    private boolean hasTrailer() {
        try {
            // seek back from the end of the stream to where the trailer should start
            int length = trailer.length() + StringDecoder.decode(new byte[]{}).length();
            // The read below moves the position forward, so a successful match seeks back to the
            // same spot.
            stream.setPosition(stream.seek(-length, e.SEEK_END));
            byte[] tag = new byte[trailer.length()];
            stream.read(tag, 0, tag.length);
            String filler = l.rtN().a(tag);
            if (!T.a(filler) && T.h(filler, trailer, (short) (5))) {
                stream.setPosition(stream.seek(-length, e.SEEK_END));
                return true;
            }
            return false;
        } catch (RuntimeException ignore) {
        }
        return false;
    }

    private static void fillCalendarProperties(MessagePart note, Appointment value) {
        if (note != null) {
            AlarmBuilder calendarProperties = note.getProperties();
            calendarProperties.remove(PartKeys.STATUS);
            calendarProperties.add(StatusProperty.DEFAULT);

            SummaryValue summary = (SummaryValue) calendarProperties.get(PartKeys.SUMMARY);
            String summaryValue = summary.getValue();
            if (summaryValue == null)
                summaryValue = StringDecoder.decode(new byte[]{});
            else if (!T.b(T.trim(summaryValue), StringDecoder.decode(new byte[]{})))
                summaryValue = T.a(new String[] {});

            value.setSummary(summaryValue);
            summary.setValue(summaryValue);

            // When the appointment has a UID, the removed sequence value is incremented, for
            // example 3 becomes 4. Otherwise it restarts at 1.
            SequenceProperty sequence = (SequenceProperty) calendarProperties.remove(PartKeys.SEQUENCE);
            if (value.getUid() != null) {
                int seq = IntHelper.parse(sequence.getValue());
                seq++;
                calendarProperties.add(new SequenceProperty(seq));
            } else {
                calendarProperties.add(new SequenceProperty(1));
            }
            if (value.getUniqueId() != null) {
                calendarProperties.remove(PartKeys.UID);
                calendarProperties.add(new UidProperty(value.getUniqueId()));
            }

            // Every attendee's status parameter is reset to the default, and the event's child
            // parts are then dropped.
            for (PartKeys pkey : note.findProperties(PartKeys.ATTENDEE)) {
                pkey.getParameters().remove(ParameterNames.STATUS);
                pkey.getParameters().add(StatusParameter.DEFAULT);

            }
            note.getChildren().clear();
        }
    }

    /**
     * Time zones from the options override the appointment's own only when they are non-empty.
     */
    private static void applyTimeZones(Appointment value, IcsSaveOptions options) {
        if (!T.a(options.getStartTimeZone()))
            value.setStartTimeZone(options.getStartTimeZone());
        if (!T.a(options.getEndTimeZone()))
            value.setEndTimeZone(options.getEndTimeZone());
    }
}
