/*
 * Abstract QueryField subtype that passes its field name and owning MailQueryBuilder straight to
 * the parent constructor.
 */
package com.aspose.email;

public abstract class ComparisonField extends QueryField
{
	protected ComparisonField(String fieldName, MailQueryBuilder owner)
	{
		super(fieldName, owner);
	}
}
