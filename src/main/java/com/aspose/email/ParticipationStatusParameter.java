/*
 * A PARTSTAT parameter, with shared instances ready for the three common statuses.
 */
package com.aspose.email;

/** The participation status (PARTSTAT) of an attendee. */
public class ParticipationStatusParameter extends RecordParameter
{
	public static final ParticipationStatusParameter TENTATIVE = new ParticipationStatusParameter("TENTATIVE");
	public static final ParticipationStatusParameter ACCEPTED = new ParticipationStatusParameter("ACCEPTED");
	public static final ParticipationStatusParameter DECLINED = new ParticipationStatusParameter("DECLINED");

	/**
	 * Any value is accepted; the shared constants only spare a caller from creating new objects.
	 */
	public ParticipationStatusParameter(String value)
	{
		super(ParameterNames.PARTSTAT, value);
	}
}
