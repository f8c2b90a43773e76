package com.aspose.email;

/**
 *  Comparison field for double fields.
*/
public final class DoubleComparisonField extends ComparisonField {
	DoubleComparisonField(String name, MailQueryBuilder builder)
	{
		super(name, builder);
	}
}
