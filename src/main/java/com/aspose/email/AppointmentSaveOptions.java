/*
 * An abstract base that fixes an appointment save format code at construction; subclasses pass the
 * code and callers read it back unchanged.
 */
package com.aspose.email;

/** Base of the appointment save options: the format an appointment is saved in. */
public abstract class AppointmentSaveOptions
{
	private final int saveFormat;

	protected AppointmentSaveOptions(int saveFormat)
	{
		this.saveFormat = saveFormat;
	}

	/** The format code (0 ICS) the options stand for. */
	public final int getSaveFormat()
	{
		return saveFormat;
	}
}
