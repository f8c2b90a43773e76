/*
 * Converts TimeSpanData into a TimeSpan on construction and back into TimeSpanData through
 * toTimeSpan.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.TimeSpan;

/// <summary>
/// Represents duration object for his use in Reminder
/// </summary>
public class ReminderDuration {
    ReminderDuration(TimeSpanData dur) {
        ArgumentGuard.checkNotNull(dur, StringDecoder.decode(new byte[] {}));
        // Non-zero weeks override every other unit, so 2 weeks become a 14-day span and any days,
        // hours, minutes or seconds are ignored; toTimeSpan passes no weeks value and returns the
        // span through its days argument.
        if(dur.getWeeks() != 0) {
            duration = new TimeSpan(dur.getWeeks() * 7, 0, 0, 0);
        }
        else {
            duration = new TimeSpan(dur.getDays(), dur.getHours(), dur.getMinutes(), dur.getSeconds());
        }
        if (dur.isNegative())
            duration = duration.negate();
    }

    private TimeSpan duration = new TimeSpan();

    final TimeSpanData toTimeSpan() {
        int days = duration.getDays();
        int hours = duration.getHours();
        int minutes = duration.getMinutes();
        int seconds = duration.getSeconds();
        return new TimeSpanData(days, hours, minutes, seconds);
    }

}
