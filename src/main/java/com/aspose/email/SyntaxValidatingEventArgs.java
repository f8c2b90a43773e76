package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.o;

/**
 * Provides data for SyntaxValidating event.
 */
public class SyntaxValidatingEventArgs extends o
{
	private final String mail;
	private boolean valid;
	private String[] errors;
	private ValidationResult validationResult;
	
	public SyntaxValidatingEventArgs(String mail)
	{
		this.mail = mail;
	}
	
	/**
	 * Returns a value indicating whether the item is valid.
	 */
	public final boolean getValid()
	{
		return valid;
	}
	
	/**
	 * Returns the list of errors occurred during validation.
	 */
	String[] getErrors()
	{
		return errors;
	}
	
	/**
	 * Returns the level of the validation result
	 */
	public final ValidationResult getValidationResult()
	{
		return validationResult;
	}
}
