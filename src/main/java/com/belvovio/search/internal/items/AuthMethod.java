/*
 * Defines two authentication methods as bit flags, bit 29 (0x20000000) and bit 28 (0x10000000),
 * and adds both to ALL_OPTIONS when the class loads.
 */
package com.belvovio.search.internal.items;

class AuthMethod extends ServerOption
{
	public static final AuthMethod AUTH_SASL = new AuthMethod(1L << 29, StringDecoder.decode(new byte[]{}));
	public static final AuthMethod AUTH_USER_PASS = new AuthMethod(1L << 28, StringDecoder.decode(new byte[]{}));
	
	static
	{
		ALL_OPTIONS.addItem(AUTH_SASL);
		ALL_OPTIONS.addItem(AUTH_USER_PASS);
	}
	
	public static String getName(AuthMethod level)
	{
		return level.getLabel();
	}
	
	private AuthMethod(long code, String text)
	{
		super(code, text);
	}
}
