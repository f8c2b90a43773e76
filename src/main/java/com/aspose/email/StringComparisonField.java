package com.aspose.email;

/**
 * Represents string comparison field for building mail query
 */
public final class StringComparisonField extends ComparisonField
{

	/**
	 * Initializes new instance of string comparison field
	 * 
	 * @param fieldName
	 *            Field name
	 * @param owner
	 *            Query builder which owns comparison field
	 */
	StringComparisonField(String fieldName, MailQueryBuilder owner)
	{
		super(fieldName, owner);
	}

	/**
	 * For internal use
	 */
	@Override
	public int hashCode()
	{
		return super.hashCode();
	}
}
