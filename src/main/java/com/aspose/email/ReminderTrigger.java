/*
 * Holds a reminder trigger as either a relative duration anchored to start or end, or as an
 * absolute time. The constructor reads it from TriggerData, and toTrigger writes it back.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.f;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.i;

/// <summary>
/// Represents when the reminder should be triggered.
/// </summary>
public class ReminderTrigger {
    private ReminderTrigger() {
    }

    ReminderTrigger(TriggerData trigger) {
        ArgumentGuard.checkNotNull(trigger, StringDecoder.decode(new byte[] {}));
        if(trigger.getDuration() != null) {
            durationTrigger = new ReminderDuration(trigger.getDuration());
            CalendarParameter related = trigger.getParameter(ParameterNames.RELATED);
            // relatedType is 1 only when the RELATED parameter is present and equals relatedEnd
            // ignoring case; a missing or different value gives 0, which toTrigger writes back as
            // relatedStart.
            relatedType = related != null && ReminderTypeValues.relatedEnd.equalsIgnoreCase(related.getValue()) ? 1 : 0;
        }
        else {
            // Field initializers run before this constructor body, so triggerTime already holds
            // its initial value when it is passed to X here.
            trigger.getDateTime().getValue().X(triggerTime);
        }
    }

    private ReminderDuration durationTrigger;

    private i triggerTime = i.Ila.rOl();
    private int relatedType = 0;

    final TriggerData toTrigger() {
        TriggerData result = new TriggerData();
        if(durationTrigger != null) {
            result.setDuration(durationTrigger.toTimeSpan());
            if(relatedType == 0) {
                result.getRelated().setValue(ReminderTypeValues.relatedStart);
            }
            else {
                result.getRelated().setValue(ReminderTypeValues.relatedEnd);
            }
        }
        else if(i.h(triggerTime, i.Ila)) {
            RecurrenceDate recurrenceDate = new RecurrenceDate(triggerTime.rOk().rOl(), true);
            return new TriggerData(recurrenceDate);
        }
        else {
            throw new f(StringDecoder.decode(new byte[] {}));
        }

        return result;
    }
}
