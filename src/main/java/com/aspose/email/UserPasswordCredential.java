/*
 * Passes the user name and password unchanged to its superclass constructor.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.w;

/** A user name and password credential for logging in to a mail server. */
class UserPasswordCredential extends w
{
	UserPasswordCredential(String userName, String password)
	{
		super(userName, password);
	}
}
