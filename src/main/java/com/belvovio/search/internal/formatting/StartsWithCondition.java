package com.belvovio.search.internal.formatting;

import com.belvovio.search.internal.border.internal.StringChecks;
import com.belvovio.search.internal.border.internal.StringUtils2;

/**
 * Condition for the "^=" operator. It matches when the named attribute value begins with the
 * expected value.
 */
final class StartsWithCondition extends PropertyKey
{
	StartsWithCondition(ConditionContext context, String key, String value)
	{
		super(context, key, "^=", value);
	}

	@Override
	final boolean matches(AttributeSource attributeSource, int offset)
	{
		// A negated, non-empty owner never matches
		if (getOwner().isNegated() && !getOwner().isEmpty())
			return false;

		// An empty value never matches
		if (getValue().length() == 0)
			return false;

		// Get attribute value
		String attributeValue;
		if ((attributeValue = attributeSource.getAttribute(getName())) == null)
			return false;

		// An attribute value shorter than the expected prefix cannot match
		if (attributeValue.length() < getValue().length())
			return false;

		// Use case-sensitive or case-insensitive comparison
		String substring = attributeValue.substring(0, getValue().length());
		// Only the first getValue().length() characters are compared. With the value "ab", the
		// attribute "abcd" is compared as "ab".
		if (isCaseSensitive(getName()))
			return StringChecks.startsWith(substring, getValue());
		else
			return StringUtils2.startsWithIgnoreCase(substring, getValue());
	}
}
