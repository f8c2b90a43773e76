/*
 * Holds one set of properties, keyed by numeric ids and read from packed headers, and tests that
 * set against XML filter expressions. The package-private constructor copies each header that has
 * a payload into the PropertyMap, trims leading bytes from the two subject ids, and records a
 * cache key and a checksum built from the raw buffer. Depending on the filter element's name, it
 * can add up to two more headers. Text getters prefer an odd Unicode-decoded id and fall back to
 * its even ASCII-decoded partner. matches walks an expression tree: combinator elements recurse
 * into their children as AND or OR, and kind elements are leaf rules dispatched by keyword index
 * to string, date, numeric or flag checks in ConditionEvaluator.
 */
package com.belvovio.search.internal.items;

import com.belvovio.a.c.a.a.e.a.conversion.Converter;
import com.belvovio.runtime.core.platform.base.system.lang.conversion.LongParser;
import com.belvovio.runtime.core.platform.base.system.lang.conversion.RecordHelper;
import com.belvovio.a.c.a.a.e.a.conversion.StringHelper;
import com.belvovio.runtime.core.platform.base.system.lang.encoding.TextEncoding;
import com.belvovio.runtime.core.platform.base.system.lang.globalization.CultureInfo;
import com.belvovio.runtime.core.platform.base.system.lang.util.KeywordTable;
import com.belvovio.runtime.core.platform.base.system.lang.xml.XmlElement;
import com.belvovio.runtime.core.platform.base.system.types.DateTime;
import com.belvovio.runtime.core.platform.base.system.types.exceptions.InvalidArgumentException;
import com.belvovio.runtime.core.platform.base.system.types.exceptions.InvalidOperationException;
import java.util.Iterator;

public final class PropertySet2
{
    /**
     * Filled only by the constructor; getProperties hands out this same instance.
     */
    private final PropertyMap properties = new PropertyMap();

    /**
     * Built by ConditionEvaluator.buildHeader from the derived cache key and the raw buffer. It is
     * null for instances made by the public no-argument constructor, which getChecksumText turns
     * into StringHelperConst.
     */
    private byte[] checksum;

    /**
     * A new CacheKey built over the set's raw key, distinct from owner, which is the caller's key
     * stored as given.
     */
    private CacheKey cacheKey;

    private CacheKey owner;

    /**
     * Null until setName is called; getName reports null as empty text.
     */
    private String name;

    // Combinator and rule kind keywords; the index selects the branch in matches and matchesRule.
    private static final KeywordTable ruleKinds;

    /**
     * Leaves checksum, keys and name null and the property map empty. Every text getter then falls
     * back, and each rule helper that first checks its own property id returns false.
     */
    public PropertySet2()
    {
    }

    PropertySet2(final PackedHeaderCollection set, final CacheKey cacheKey, final byte[] rawBuffer, final XmlElement propertyFilter)
    {
        // Only set is checked here. rawBuffer goes straight into buildHeader, and the cacheKey
        // argument is merely stored as owner.
        Preconditions.checkNotNull(set, StringDecoder.decode(new byte[]{}));
        this.owner = cacheKey;
        this.cacheKey = new CacheKey(set.getRawKey());
        // The checksum uses this.cacheKey, the key derived from set, not the caller's cacheKey
        // argument.
        this.checksum = ConditionEvaluator.buildHeader(this.cacheKey, rawBuffer);
        final Iterator<PackedHeader> iterator = set.iterator();
        while (iterator.hasNext())
        {
            final PackedHeader header = iterator.next();
            // Headers without a payload are skipped entirely, so hasProperty is false for their
            // ids unless the filter steps below add them.
            if (header.getPayload() == null)
            {
                continue;
            }
            // Each value is normalized before it is stored, so the data kept for 3604511 and
            // 3604510 already has its leading bytes removed.
            final PropertyValue propertyValue = header.createDefault();
            this.normalizeNumeric(propertyValue);
            this.properties.putProperty(header.getPackedValue(), propertyValue);
        }
        // Without a filter element the constructor ends here; the extra headers below are added
        // only when a filter is given.
        if (propertyFilter == null)
        {
            return;
        }
        // Adds 3735616, the id matchesText reads, when the loop did not already store it and the
        // filter's name equals the first decoded keyword. This path takes the header straight from
        // the set, bypassing both the payload check and normalizeNumeric.
        if (!this.properties.hasProperty(3735616L) && StringHelper.areEqual(propertyFilter.getName(), StringDecoder.decode(new byte[]{})))
        {
            PackedHeader header = set.findHeader(3735616L);
            if (header != null)
            {
                this.properties.putProperty(header.getPackedValue(), header.createDefault());
            }
        }
        if (StringHelper.areEqual(propertyFilter.getName(), StringDecoder.decode(new byte[]{})))
        {
            // Prefers 268435486 and falls back to 268435487. If the set has neither, the
            // constructor returns without adding anything.
            PackedHeader header = set.findHeader(268435486L);
            if (header == null)
            {
                header = set.findHeader(268435487L);
            }
            final PackedHeader resolvedHeader = header;
            if (resolvedHeader == null)
            {
                return;
            }
            this.properties.putProperty(resolvedHeader.getPackedValue(), resolvedHeader.createDefault());
        }
    }

    // Strips the leading header bytes from the two subject property variants.
    private void normalizeNumeric(final PropertyValue value)
    {
        // 3604511 is stripped with a second argument of 0 and 3604510 with 1; any other id passes
        // through untouched. These are the Unicode and ASCII ids that getSubject decodes.
        if (value.getId() == 3604511L)
        {
            value.setData(ConditionEvaluator.stripHeader(value.getData(), 0));
        }
        else if (value.getId() == 3604510L)
        {
            value.setData(ConditionEvaluator.stripHeader(value.getData(), 1));
        }
    }

    public final String getAuthor()
    {
        // Unicode id 1703967 wins when present, then ASCII id 1703966, then StringHelperConst.
        // getSubject, getCompany, getManager and getCategory use the same odd-Unicode, even-ASCII
        // pairing.
        return this.getProperties().hasProperty(1703967L) ? TextEncoding.getUnicode().getString(this.getProperties().getProperty(1703967L).getData()) : (this.getProperties().hasProperty(1703966L) ? TextEncoding.getAscii().getString(this.getProperties().getProperty(1703966L).getData()) : StringHelper.StringHelperConst);
    }

    public final String getChecksumText()
    {
        // Base64 text of the raw checksum bytes.
        return (this.checksum == null) ? StringHelper.StringHelperConst : Converter.encodeBase64(this.checksum);
    }

    public final String getSubject()
    {
        // Because the constructor normalized both ids, the decoded subject excludes the stripped
        // leading bytes.
        return this.getProperties().hasProperty(3604511L) ? TextEncoding.getUnicode().getString(this.getProperties().getProperty(3604511L).getData()) : (this.getProperties().hasProperty(3604510L) ? TextEncoding.getAscii().getString(this.getProperties().getProperty(3604510L).getData()) : StringHelper.StringHelperConst);
    }

    public final String getCompany()
    {
        return this.getProperties().hasProperty(4325407L) ? TextEncoding.getUnicode().getString(this.getProperties().getProperty(4325407L).getData()) : (this.getProperties().hasProperty(4325406L) ? TextEncoding.getAscii().getString(this.getProperties().getProperty(4325406L).getData()) : StringHelper.StringHelperConst);
    }

    public final String getManager()
    {
        return this.getProperties().hasProperty(235077663L) ? TextEncoding.getUnicode().getString(this.getProperties().getProperty(235077663L).getData()) : (this.getProperties().hasProperty(235077662L) ? TextEncoding.getAscii().getString(this.getProperties().getProperty(235077662L).getData()) : StringHelper.StringHelperConst);
    }

    public final String getCategory()
    {
        return this.getProperties().hasProperty(235143199L) ? TextEncoding.getUnicode().getString(this.getProperties().getProperty(235143199L).getData()) : (this.getProperties().hasProperty(235143198L) ? TextEncoding.getAscii().getString(this.getProperties().getProperty(235143198L).getData()) : StringHelper.StringHelperConst);
    }

    public final PropertyMap getProperties()
    {
        return this.properties;
    }

    final CacheKey getCacheKey()
    {
        return this.cacheKey;
    }

    final String getName()
    {
        // Maps null to "", so a rule with kind index 3 compares against empty text instead of
        // null.
        String result = this.name;
        if (result == null)
        {
            result = "";
        }
        return result;
    }

    final void setName(final String value)
    {
        this.name = value;
    }

    final boolean matches(final XmlElement expression)
    {
        // A null element, or one without attributes, matches nothing.
        if (expression == null || expression.getAttributes() == null)
        {
            return false;
        }
        // A combinator attribute takes precedence over kind. Index 0 requires every child to match
        // and index 1 requires any child; any other index falls out of the switch and returns
        // false.
        if (expression.getAttributes().getNamedItem(KeyNames.COMBINATOR) != null)
        {
            final String operator = expression.getAttributes().getNamedItem(KeyNames.COMBINATOR).getValue();
            switch (ruleKinds.indexOf(operator))
            {
                case 0:
                {
                    return this.matchesAll(expression);
                }
                case 1:
                {
                    return this.matchesAny(expression);
                }
            }
        }
        else if (expression.getAttributes().getNamedItem(KeyNames.KIND) != null)
        {
            // Leaf rule. matchesRule can throw for an unknown kind or for missing attributes
            // instead of returning false.
            return this.matchesRule(expression);
        }
        return false;
    }

    private boolean matchesAny(final XmlElement expression)
    {
        // Stops at the first matching child, so an element with no children gives false. Each
        // child is cast to XmlElement, so a child node of any other type throws
        // ClassCastException.
        final Iterator iterator = expression.getChildNodes().iterator();
        while (iterator.hasNext())
        {
            final XmlElement nestedExpression = (XmlElement) iterator.next();
            if (this.matches(nestedExpression))
            {
                return true;
            }
        }
        return false;
    }

    private boolean matchesAll(final XmlElement expression)
    {
        // Stops at the first child that fails. An element with no children matches, because the
        // loop never runs.
        final Iterator iterator = expression.getChildNodes().iterator();
        while (iterator.hasNext())
        {
            final XmlElement nestedExpression = (XmlElement) iterator.next();
            if (!this.matches(nestedExpression))
            {
                return false;
            }
        }
        return true;
    }

    private boolean matchesRule(final XmlElement expression)
    {
        if (expression.getAttributes() == null)
        {
            return false;
        }
        // All three attributes are required: a missing kind, field or value throws
        // InvalidOperationException from getRequiredValue before the empty checks below run.
        String targetPropertyType = getRequiredValue(expression, KeyNames.KIND);
        String criterionName = getRequiredValue(expression, KeyNames.FIELD);
        String criterionValue = getRequiredValue(expression, KeyNames.VALUE);
        boolean negation = false;
        // The optional flag attribute is parsed as a boolean and passed as negation; without it,
        // negation stays false.
        if (expression.getAttributes().getNamedItem(KeyNames.FLAG) != null)
        {
            negation = RecordHelper.parseBoolean(expression.getAttributes().getNamedItem(KeyNames.FLAG).getValue());
        }
        // An empty kind or field returns false, but an empty value still goes on to be compared.
        if (StringHelper.isNullOrEmpty(targetPropertyType) || StringHelper.isNullOrEmpty(criterionName))
        {
            return false;
        }
        // Indexes 2 to 7 compare the result of a text getter, 8 to 11 each read a single stored id
        // through a helper, and 12 compares text extracted from the whole map. Indexes 13 to 22
        // each test one bit of the flags value, and any other index throws
        // InvalidArgumentException naming the kind.
        switch (ruleKinds.indexOf(targetPropertyType))
        {
            case 2:
            {
                return ConditionEvaluator.evaluateStringCondition(this.getSubject(), criterionName, criterionValue, negation);
            }
            case 3:
            {
                return ConditionEvaluator.evaluateStringCondition(this.getName(), criterionName, criterionValue, negation);
            }
            case 4:
            {
                return ConditionEvaluator.evaluateStringCondition(this.getCategory(), criterionName, criterionValue, negation);
            }
            case 5:
            {
                return ConditionEvaluator.evaluateStringCondition(this.getManager(), criterionName, criterionValue, negation);
            }
            case 6:
            {
                return ConditionEvaluator.evaluateStringCondition(this.getCompany(), criterionName, criterionValue, negation);
            }
            case 7:
            {
                return ConditionEvaluator.evaluateStringCondition(this.getAuthor(), criterionName, criterionValue, negation);
            }
            case 8:
            {
                return this.matchesString(criterionName, criterionValue, negation);
            }
            // The date, numeric and flag helpers take no negation argument, so the flag attribute
            // has no effect for indexes 9 to 11 and 13 to 22.
            case 9:
            {
                return this.matchesLongValue(criterionName, criterionValue);
            }
            case 10:
            {
                return this.matchesIntValue(criterionName, criterionValue);
            }
            case 11:
            {
                return this.matchesText(criterionName, criterionValue);
            }
            case 12:
            {
                final String propertyContent = PropertyUtil.extractString(this.getProperties());
                // The call passes false rather than negation, and a null extraction result fails
                // the rule.
                return propertyContent != null && ConditionEvaluator.evaluateStringCondition(propertyContent, criterionName, criterionValue, false);
            }
            case 13:
            {
                // Bit tested by index: 13 uses 1, 14 uses 16, 15 uses 8, 16 uses 2, 17 uses 32, 18
                // uses 64, 19 uses 128, 20 uses 256, 21 uses 512, 22 uses 1024.
                return this.matchesWithKey(1L, criterionName, criterionValue);
            }
            case 14:
            {
                return this.matchesWithKey(16L, criterionName, criterionValue);
            }
            case 15:
            {
                return this.matchesWithKey(8L, criterionName, criterionValue);
            }
            case 16:
            {
                return this.matchesWithKey(2L, criterionName, criterionValue);
            }
            case 17:
            {
                return this.matchesWithKey(32L, criterionName, criterionValue);
            }
            case 18:
            {
                return this.matchesWithKey(64L, criterionName, criterionValue);
            }
            case 19:
            {
                return this.matchesWithKey(128L, criterionName, criterionValue);
            }
            case 20:
            {
                return this.matchesWithKey(256L, criterionName, criterionValue);
            }
            case 21:
            {
                return this.matchesWithKey(512L, criterionName, criterionValue);
            }
            case 22:
            {
                return this.matchesWithKey(1024L, criterionName, criterionValue);
            }
            default:
            {
                throw new InvalidArgumentException(StringHelper.format(StringDecoder.decode(new byte[]{}), new Object[]{targetPropertyType}));
            }
        }
    }

    private static String getRequiredValue(final XmlElement expression, final String attributeName)
    {
        // Throws rather than returning null when the attribute is absent; an attribute that is
        // present with empty text is returned as is.
        if (expression.getAttributes() != null && expression.getAttributes().getNamedItem(attributeName) != null)
        {
            return expression.getAttributes().getNamedItem(attributeName).getValue();
        }
        throw new InvalidOperationException(StringDecoder.decode(new byte[]{}));
    }

    private boolean matchesText(final String valueName, final String criterionValue)
    {
        if (!this.properties.hasProperty(3735616L))
        {
            return false;
        }
        // The stored date under 3735616 is compared with the criterion, which is parsed using the
        // invariant culture.
        final DateTime existingValue = this.properties.getProperty(3735616L).getDate().copy();
        final DateTime text = DateTime.parse(criterionValue, CultureInfo.getInvariantCulture()).copy();
        // Criteria longer than a bare date also carry a time part.
        final int includeTime = criterionValue.length() > 12 ? 1 : 0;
        // Example: a 10-character criterion gives includeTime 0 and a 19-character one gives 1,
        // since the cutoff is more than 12 characters.
        return ConditionEvaluator.compareValues(existingValue.copy(), valueName, text.copy(), includeTime);
    }

    private boolean matchesLongValue(final String valueName, final String criterionValue)
    {
        if (!this.properties.hasProperty(235405315L))
        {
            return false;
        }
        final long left = this.properties.getProperty(235405315L).getLong();
        // A one-element array serves as tryParse's output slot. It starts at 0, and tryParse's
        // return value is ignored.
        final long[] parsed = { 0L };
        LongParser.tryParse(criterionValue, parsed);
        final long right = parsed[0];
        // Both sides must be strictly positive. For example, stored 5 with criterion "3" is
        // evaluated, while stored 0, or a slot left at 0 or below, gives false.
        if (left > 0L && right > 0L)
        {
            return ConditionEvaluator.evaluateNumericCondition(left, valueName, right);
        }
        return false;
    }

    private boolean matchesIntValue(final String valueName, final String criterionValue)
    {
        if (!this.properties.hasProperty(1507331L))
        {
            return false;
        }
        final int left = this.properties.getProperty(1507331L).getInt();
        final long[] parsed = { 0L };
        LongParser.tryParse(criterionValue, parsed);
        final long right = parsed[0];
        // Both sides must lie in 0 to 2 inclusive. For example, stored 1 with criterion "2" is
        // evaluated, while stored 3 returns false without any comparison.
        if (left < 0 || left > 2 || right < 0L || right > 2L)
        {
            return false;
        }
        return ConditionEvaluator.evaluateNumericCondition(left, valueName, right);
    }

    private boolean matchesString(final String valueName, final String criterionValue, final boolean negation)
    {
        String existingText;
        // Prefers 271908895 and falls back to 271908894, reading both through getString rather
        // than a TextEncoding. If neither is stored, the rule fails.
        if (this.properties.hasProperty(271908895L))
        {
            existingText = this.properties.getProperty(271908895L).getString();
        }
        else {
            if (!this.properties.hasProperty(271908894L))
            {
                return false;
            }
            existingText = this.properties.getProperty(271908894L).getString();
        }
        // Stored text and criterion pass through the same trimStart and trimEnd calls, so both
        // sides are trimmed alike before the comparison, which does receive negation.
        final String leftText = StringHelper.trimEnd(StringHelper.trimStart(existingText, new char[]{}), new char[]{});
        final String rightText = StringHelper.trimEnd(StringHelper.trimStart(criterionValue, new char[]{}), new char[]{});
        return ConditionEvaluator.evaluateStringCondition(leftText, valueName, rightText, negation);
    }

    private boolean matchesWithKey(final long requiredFlags, final String valueName, final String criterionValue)
    {
        if (this.properties.hasProperty(235339779L))
        {
            final long existingFlags = this.properties.getProperty(235339779L).getLong();
            // A negative stored flags value fails the rule. Otherwise evaluateFlagCondition
            // receives the stored flags, the field name, the bit chosen by matchesRule and the
            // criterion text.
            if (existingFlags >= 0L)
            {
                return ConditionEvaluator.evaluateFlagCondition(existingFlags, valueName, requiredFlags, criterionValue);
            }
        }
        return false;
    }

    static
    {
        // Order matters: a keyword's position in this 23-entry table is the index that matches and
        // matchesRule switch on, with 0 and 1 for combinators and 2 to 22 for rule kinds.
        ruleKinds = new KeywordTable(StringDecoder.decode(new byte[]{}), "", StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}), "", "", StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}));
    }
}
