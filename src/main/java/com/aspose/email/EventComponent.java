package com.aspose.email;

/** A VEVENT built from a MAPI calendar item to be written as iCalendar. */
public class EventComponent extends MessagePart
{
}
