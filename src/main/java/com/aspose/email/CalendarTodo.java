package com.aspose.email;

/** A VTODO component. */
public class CalendarTodo extends CalendarComponent
{
	public CalendarTodo()
	{
		super(TODO);
	}
}
