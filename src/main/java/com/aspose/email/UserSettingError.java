package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.hu.StringSwitch;

/** <p> Represents an error returned when setting a user setting. </p> */
public final class UserSettingError 
{
	// Default error.
	private final static StringSwitch defaultError = new StringSwitch(zbla.a(new byte[]{}),
			zbla.a(new byte[]{}),
			zbla.a(new byte[]{}));

	UserSettingError()
	{
	}
}
