/*
 * Holds one group's free/busy data: a group name set through setGroupName, plus final
 * error-details and member lists that package code fills in place through the getters.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.i;

public class FreebusyGroupInfo
{
	private final i<ErrorDetails> errorDetails = new i<ErrorDetails>();

	private final i<String> members = new i<String>();

	private String groupName;

	public final void setGroupName(String value)
	{
		groupName = value;
	}

	i<ErrorDetails> getErrorDetails()
	{
		return errorDetails;
	}

	i<String> getMembers()
	{
		return members;
	}
}
