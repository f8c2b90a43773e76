/*
 * An attendee ROLE parameter; the three shared constants map the To, CC and Bcc recipient kinds to
 * the required, optional and non-participant role values.
 */
package com.aspose.email;

/** The role (ROLE) of an attendee: required, optional or not participating. */
public class RoleParameter extends RecordParameter
{
	public static final RoleParameter TO = new RoleParameter("REQ-PARTICIPANT");
	public static final RoleParameter CC = new RoleParameter("OPT-PARTICIPANT");
	public static final RoleParameter BCC = new RoleParameter("NON-PARTICIPANT");

	public RoleParameter(String value)
	{
		super(ParameterNames.ROLE, value);
	}
}
