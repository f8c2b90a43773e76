/*
 * Groups the calendar-related vCard properties FBURL, CALADRURI and CALURI. Each is offered both
 * as full text records, with their parameters, and as bare text values.
 */
package com.belvovio.search.internal.c.g.md.core;

public class VCardCalendarRecordset extends VCardRecordset
{
	VCardCalendarRecordset()
	{		
	}
	
	public final VCardTextRecord[] getBusyTimeRecords()
	{
		return getTextRecords("FBURL");
	}
	
	public final String[] getBusyTimeEntries()
	{
		return getTexts("FBURL");
	}

	public final VCardTextRecord[] getCalendarAddressRecords()
	{
		return getTextRecords("CALADRURI");
	}
	
	public final String[] getCalendarAddresses()
	{
		return getTexts("CALADRURI");
	}

	public final VCardTextRecord[] getCalendarUriRecords()
	{
		return getTextRecords("CALURI");
	}
	
	public final String[] getUriCalendarEntries()
	{
		return getTexts("CALURI");
	}
}
