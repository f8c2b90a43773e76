/*
 * Adds a date comparison field and a string comparison field to MailQueryBuilder, each given a
 * StringDecoder name and this builder.
 */
package com.aspose.email;

/// <summary>
/// Builds queries on contact properties.
/// </summary>
public final class ContactQueryBuilder extends MailQueryBuilder
{
	private final DateComparisonField dateComparisonField = new DateComparisonField(StringDecoder.decode(new byte[] {}), this);
	
	private final StringComparisonField stringComparisonField = new StringComparisonField(StringDecoder.decode(new byte[] {}), this);
}
