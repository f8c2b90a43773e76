/*
 * Matches an attribute against the "|=" operator: true when the attribute equals the stored value
 * or starts with that value plus a hyphen, compared with or without case depending on the
 * attribute name.
 */
package com.belvovio.search.internal.formatting;

import com.belvovio.search.internal.border.internal.StringChecks;
import com.belvovio.search.internal.border.internal.StringUtils2;

final class DashMatchCondition extends PropertyKey
{
    DashMatchCondition(ConditionContext owner, String name, String value)
    {
        super(owner, name, "|=", value);
    }

    @Override
    final boolean matches(AttributeSource sourceBag, int nestedIndex)
    {
        if (getOwner().isUnbounded() && !getOwner().isEmpty())
            return false;

        String actualValue;
        if ((actualValue = sourceBag.getAttribute(getName())) == null)
            return false;

        if (isCaseSensitive(getName()))
        {
            if (StringChecks.equals(actualValue, getValue()))
                return true;
        }
        else if (StringUtils2.equalsIgnoreCase(actualValue, getValue()))
            return true;

        // For value "en", "en-US" is cut to "en-" and matches, while "english" gives "eng" and
        // fails; a value shorter than the prefix returns early, so the substring call stays in
        // range.
        String valuePrefix = getValue() + '-';
        if (actualValue.length() < valuePrefix.length())
            return false;
        actualValue = actualValue.substring(0, 0 + valuePrefix.length());

        if (isCaseSensitive(getName()))
            return StringChecks.equals(actualValue, valuePrefix);
        else
            return StringUtils2.equalsIgnoreCase(actualValue, valuePrefix);
    }
}
