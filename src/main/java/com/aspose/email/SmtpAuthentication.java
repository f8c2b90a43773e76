/*
 * Models SMTP authentication choices as eight shared instances, each wrapping an
 * AuthenticationMechanismId made from a bbd.a string. The only constructor is private, so code
 * outside the class cannot create more. equals and hashCode rest on the wrapped id, while toString
 * picks each instance's name by reference.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.StringFunctions;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.AuthenticationMechanismId;

/**
 * Represents authentication methods used by {@link Smtp} client.
 */
@Deprecated
public final class SmtpAuthentication
{
	/**
	 * Built before the constructor body runs, so the constructor always has a non-null id to pass
	 * to n.
	 */
	private final AuthenticationMechanismId guid = new AuthenticationMechanismId();
	private static SmtpAuthentication AUTH_METHOD_1;
	private static SmtpAuthentication AUTH_METHOD_2 = new SmtpAuthentication(new AuthenticationMechanismId(bbd.a(new byte[] {})));
	private static SmtpAuthentication AUTH_METHOD_3 = new SmtpAuthentication(new AuthenticationMechanismId(bbd.a(new byte[] {})));
	private static SmtpAuthentication AUTH_METHOD_4;
	private static SmtpAuthentication AUTH_METHOD_5 = new SmtpAuthentication(new AuthenticationMechanismId(bbd.a(new byte[] {})));
	private static SmtpAuthentication AUTH_METHOD_6;
	private static SmtpAuthentication AUTH_METHOD_7;
	private static SmtpAuthentication AUTH_METHOD_8;

	/**
	 * Field initializers and this block run in source order, so AUTH_METHOD_2, 3 and 5 exist
	 * first; all eight are set once initialization ends.
	 */
	static
	{
		AUTH_METHOD_4 = new SmtpAuthentication(new AuthenticationMechanismId(bbd.a(new byte[] {})));
		AUTH_METHOD_1 = new SmtpAuthentication(new AuthenticationMechanismId(bbd.a(new byte[] {})));
		AUTH_METHOD_6 = new SmtpAuthentication(new AuthenticationMechanismId(bbd.a(new byte[] {})));
		AUTH_METHOD_7 = new SmtpAuthentication(new AuthenticationMechanismId(bbd.a(new byte[] {})));
		AUTH_METHOD_8 = new SmtpAuthentication(new AuthenticationMechanismId(bbd.a(new byte[] {})));
	}

	private SmtpAuthentication(AuthenticationMechanismId guid)
	{
		// The parameter shadows the field: guid is the argument and this.guid is this instance's
		// own id.
		guid.n(this.guid);
	}

	@Override
	public boolean equals(Object obj)
	{
		// A null from asType makes equals false; otherwise equality follows isEqual on the ids,
		// not object identity.
		SmtpAuthentication authentication = com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.eh.TypeCasts.asType(obj, SmtpAuthentication.class);
		if (authentication == null)
		{
			return false;
		}
		return AuthenticationMechanismId.isEqual(guid, authentication.guid);
	}

	@Override
	public int hashCode()
	{
		return guid.hashCode();
	}

	@Override
	public String toString()
	{
		// These checks compare references, so only the eight shared instances get their fixed
		// names.
		if (this == AUTH_METHOD_5)
		{
			return bbd.a(new byte[] {});
		}

		if (this == AUTH_METHOD_4)
		{
			return bbd.a(new byte[] {});
		}

		if (this == AUTH_METHOD_2)
		{
			return bbd.a(new byte[] {});
		}

		if (this == AUTH_METHOD_3)
		{
			return bbd.a(new byte[] {});
		}

		if (this == AUTH_METHOD_1)
		{
			return bbd.a(new byte[] {});
		}

		if (this == AUTH_METHOD_6)
		{
			return bbd.a(new byte[] {});
		}

		if (this == AUTH_METHOD_7)
		{
			return bbd.a(new byte[] {});
		}

		if (this == AUTH_METHOD_8)
		{
			// This name alone comes from SmtpAuthenticationNames rather than bbd.a.
			return SmtpAuthenticationNames.b;
		}

		// Fallback joins a bbd.a prefix, the id as an object, and a closing bracket.
		return StringFunctions.concat(new Object[] { bbd.a(new byte[] {}), com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.eh.TypeCasts.toObject(guid), "]" });
	}

}
