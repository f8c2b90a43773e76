/*
 * Comparison field named and tied to a MailQueryBuilder, adding nothing to ComparisonField.
 */
package com.aspose.email;

public final class BoolComparisonField extends ComparisonField
{
	BoolComparisonField(String name, MailQueryBuilder builder)
	{
		super(name, builder);
	}
}
