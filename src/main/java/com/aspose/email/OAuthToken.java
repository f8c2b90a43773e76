package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.hu.b;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.i;

/**
 * Class for keeping authentication token.
 */
public class OAuthToken
{
	private final int tokenType;
	private final String token;
	private final i expirationDate = new i();


	/**
	 * Constructor.
	 * Uses token type 0.
	 * @param token Value of authentication token.
	 * @param expirationDate Token expiration date.
	 */
	OAuthToken( String token, i expirationDate )
	{
		this(token, 0, expirationDate.rOl());
	}

	/**
	 * Constructor.
	 * @param token Value of authentication token.
	 * @param tokenType Type of authentication token.
	 * @param expirationDate Token expiration date.
	 */
	OAuthToken( String token, int tokenType, i expirationDate )
	{
		if( T.a( token ) )
		{
			throw new AsposeArgumentException( StringDecoder.a(new byte[]{}) );
		}
		this.tokenType = tokenType;
		this.token = token;
		expirationDate.X(this.expirationDate);
	}

	/**
	 * Returns the token type.
	 */
	public final int getTokenType( )
	{
		return this.tokenType;
	}

	/**
	 * Returns value of authentication token.
	 */
	public final String getToken( )
	{
		return this.token;
	}

	/**
	 * Returns expiration date of authentication token.
	 */
	i getExpirationDate( )
	{
		return this.expirationDate;
	}

	/**
	 * Checks if the current authentication token is the same as the other one specified in the input parameter.
	 * @param obj The other token to compare with the current instance.
	 * @return True if the tokens are the same; False otherwise.
	 */
	@Override
	public boolean equals( Object obj )
	{
		OAuthToken other = b.a( obj,OAuthToken.class );
		if( other == null )
		{
			return false;
		}
		return T.e( getToken(), other.getToken() ) && getTokenType() == other.getTokenType();
	}

	/**
	 * Gets the hash code of current token instance.
	 */
	@Override
	public int hashCode( )
	{
		return toString().hashCode();
	}

	/**
	 * Constructs string presentation of current instance.
	 */
	@Override
	public String toString( )
	{
		return T.a( StringDecoder.a(new byte[]{}), new Object[] { b.enumToLong(this.tokenType), this.token, b.toObject(this.expirationDate) });
	}
}
