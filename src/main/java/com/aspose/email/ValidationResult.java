/*
 * Immutable pair of a validation code and the error behind it, both set once at construction.
 */
package com.aspose.email;

/** Result of an email address validation: a ValidationResponseCode value (0 valid, -1 syntax, -2 domain, -3 mail server) and the error, if any. */
public final class ValidationResult
{
	private final int code;
	private final RuntimeException error;

	ValidationResult(int code)
	{
		// The one-argument form stores a null error.
		this(code, null);
	}

	ValidationResult(int code, RuntimeException error)
	{
		this.code = code;
		this.error = error;
	}

	/** The ValidationResponseCode value. */
	public final int getCode()
	{
		return code;
	}
}
