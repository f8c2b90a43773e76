/*
 * Recurrence pattern that adds a regeneration type; the constructor sets the type, then the
 * inherited interval.
 */
package com.aspose.email;

public final class TaskRegeneratingPattern extends RecurrencePattern
{
	private int type;
	
	public TaskRegeneratingPattern(int type, int interval)
	{
		setType(type);
		setInterval(interval);
	}
	
	public final void setType(int value)
	{
		type = value;
	}
}
