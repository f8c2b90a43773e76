package com.aspose.email;

/**
 * Represents a detailed availability information for a specified Exchange user
*/
@SuppressWarnings("ALL")
public final class ExchangeUserAvailability 
{
	private final ExchangeCalendarEventCollection calendarEvents;
	private final ExchangeUserWorkingHoursCollection workingHours;

	public ExchangeUserAvailability()
	{
		this.calendarEvents = new ExchangeCalendarEventCollection();
		this.workingHours = new ExchangeUserWorkingHoursCollection();
	}
}
