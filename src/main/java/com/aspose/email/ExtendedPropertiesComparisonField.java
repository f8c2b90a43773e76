/*
 * A ComparisonField built through a package-level constructor from an ExchangeQueryBuilder. It
 * carries a map from PropertyDescriptor to ComparisonField that starts empty.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.a_2;

@SuppressWarnings("ALL")
public class ExtendedPropertiesComparisonField extends ComparisonField 
{
	static final String fieldName2 = StringDecoder.decode(new byte[]{});
	private final a_2<PropertyDescriptor, ComparisonField> propertyComparisons = new a_2<PropertyDescriptor, ComparisonField>();

	ExtendedPropertiesComparisonField( ExchangeQueryBuilder queryBuilder)
	{
		super(StringDecoder.decode(new byte[]{}), queryBuilder);
	}
}
