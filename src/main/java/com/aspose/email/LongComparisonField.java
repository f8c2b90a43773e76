package com.aspose.email;

/** 
 Represents a comparison field for 64-bit integer data.
*/
public final class LongComparisonField extends ComparisonField
{
	LongComparisonField(String name, MailQueryBuilder builder)
	{
		super(name, builder);
	}
}
