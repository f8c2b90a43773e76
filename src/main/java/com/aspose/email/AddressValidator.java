/*
 * Accepts a value that passes either the SMTP check of AddressUtils.isValidAddress or the '/o='
 * prefix check; null fails both.
 */
package com.aspose.email;

/** Checks an electronic address value: an SMTP address (bare or "Name <address>") or an X.500 name. */
final class AddressValidator
{
	private AddressValidator()
	{
	}

	static boolean isValid(String value)
	{
		return AddressUtils.isValidAddress(value) || AddressUtils.isValidAlternateAddress(value);
	}
}
