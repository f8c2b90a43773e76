package com.aspose.email;

/** A calendar being built from a MAPI calendar item, written with toString. */
public class CalendarObject extends CalendarDocument
{
}
