package com.aspose.email;

/**
 *  
 *  Specifies the Daily recurrence pattern for a calendar item.
 *  Represents the Daily Calendar recurrence.
 *  
*/
public class DailyRecurrencePattern extends RecurrencePattern {
    private int dayInterval = 1;

    public DailyRecurrencePattern(int occurs) {
        super(occurs);
    }

    DailyRecurrencePattern() {
    }

}
