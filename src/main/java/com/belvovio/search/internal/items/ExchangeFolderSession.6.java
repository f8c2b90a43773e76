package com.belvovio.search.internal.items;

import com.belvovio.external.email.api.net.runtime.lang.numbers.NumberFormatter;
import com.belvovio.a.c.a.a.e.a.conversion.StringHelper;
import com.belvovio.external.email.api.net.runtime.services.exchange.web.schema.model.types.AndCondition;
import com.belvovio.external.email.api.net.runtime.services.exchange.web.schema.model.types.ComparisonCondition;
import com.belvovio.external.email.api.net.runtime.services.exchange.web.schema.model.types.ConstantValue;
import com.belvovio.external.email.api.net.runtime.services.exchange.web.schema.model.types.ContainmentComparison;
import com.belvovio.external.email.api.net.runtime.services.exchange.web.schema.model.types.ContainmentMode;
import com.belvovio.external.email.api.net.runtime.services.exchange.web.schema.model.types.ContainsCondition;
import com.belvovio.external.email.api.net.runtime.services.exchange.web.schema.model.types.EqualToCondition;
import com.belvovio.external.email.api.net.runtime.services.exchange.web.schema.model.types.ExistsCondition;
import com.belvovio.external.email.api.net.runtime.services.exchange.web.schema.model.types.FieldOrConstant;
import com.belvovio.external.email.api.net.runtime.services.exchange.web.schema.model.types.GreaterThanCondition;
import com.belvovio.external.email.api.net.runtime.services.exchange.web.schema.model.types.GreaterThanOrEqualCondition;
import com.belvovio.external.email.api.net.runtime.services.exchange.web.schema.model.types.ItemContext;
import com.belvovio.external.email.api.net.runtime.services.exchange.web.schema.model.types.LessThanCondition;
import com.belvovio.external.email.api.net.runtime.services.exchange.web.schema.model.types.LessThanOrEqualCondition;
import com.belvovio.external.email.api.net.runtime.services.exchange.web.schema.model.types.NotCondition;
import com.belvovio.external.email.api.net.runtime.services.exchange.web.schema.model.types.NotEqualToCondition;
import com.belvovio.external.email.api.net.runtime.services.exchange.web.schema.model.types.PathChoice;
import com.belvovio.external.email.api.net.runtime.services.exchange.web.schema.model.types.PropertyPath;
import com.belvovio.external.email.api.net.runtime.services.exchange.web.schema.model.types.SearchExpression;
import com.belvovio.external.email.api.net.runtime.types.DateTime;
import com.belvovio.external.email.api.net.runtime.types.errors.ArgumentOutOfRangeException;

abstract class ExchangeFolderSession extends ExchangeConnectionBase
{
    protected String label;
    protected Object lock = new Object();

    private static class Binding
    {
        public final PropertyDefinition getProperty()
        {
            return property;
        }

        private void setProperty(PropertyDefinition value)
        {
            property = value;
        }

        private PropertyDefinition property;

        private void setContext(ItemContext value)
        {
            context = value;
        }

        private ItemContext context;

        public Binding(PropertyDefinition property, ItemContext context)
        {
            setProperty(property);
            setContext(context);
        }
    }

    private SearchExpression buildSimpleCondition(PropertyPath field, PropertyDescriptor descriptor)
    {
        ExistsCondition exists = new ExistsCondition();
        exists.setPath(PathChoice.from(field));
        if (StringDecoder.decode(new byte[]{}).equals(descriptor.getValue()))
            return exists;
        NotCondition not = new NotCondition();
        not.setOperand(exists);
        return not;
    }

    // Pass 0 formats the first three date parts; any other pass adds the last two.
    private SearchExpression buildComparison(PropertyPath field, PropertyDescriptor descriptor, DateTime values, int pass)
    {
        switch (OperatorCodes.codeOf(descriptor.getOperator()))
        {
            case 39:
            {
                ConstantValue value = new ConstantValue();
                if (pass == 0)
                    value.setValue(StringHelper.format(StringDecoder.decode(new byte[]{}), new Object[]{NumberFormatter.format(values.getYear()), NumberFormatter.format(values.getMonth()), NumberFormatter.format(values.getDay())}));
                else
                    value.setValue(StringHelper.format(StringDecoder.decode(new byte[]{}), new Object[]{NumberFormatter.format(values.getYear()), NumberFormatter.format(values.getMonth()), NumberFormatter.format(values.getDay()), NumberFormatter.format(values.getHour()), NumberFormatter.format(values.getMinute())}));
                FieldOrConstant operand = new FieldOrConstant();
                operand.setConstant(value);
                GreaterThanCondition comparison = new GreaterThanCondition();
                comparison.setFieldPath(field);
                comparison.setOperand(operand);
                return comparison;
            }
            case 40:
            {
                ConstantValue value = new ConstantValue();
                if (pass == 0)
                    value.setValue(StringHelper.format(StringDecoder.decode(new byte[]{}), new Object[]{NumberFormatter.format(values.getYear()), NumberFormatter.format(values.getMonth()), NumberFormatter.format(values.getDay())}));
                else
                    value.setValue(StringHelper.format(StringDecoder.decode(new byte[]{}), new Object[]{NumberFormatter.format(values.getYear()), NumberFormatter.format(values.getMonth()), NumberFormatter.format(values.getDay()), NumberFormatter.format(values.getHour()), NumberFormatter.format(values.getMinute())}));
                FieldOrConstant operand = new FieldOrConstant();
                operand.setConstant(value);
                GreaterThanOrEqualCondition comparison = new GreaterThanOrEqualCondition();
                comparison.setFieldPath(field);
                comparison.setOperand(operand);
                return comparison;
            }
            case 41:
            {
                ConstantValue value = new ConstantValue();
                if (pass == 0)
                    value.setValue(StringHelper.format(StringDecoder.decode(new byte[]{}), new Object[]{NumberFormatter.format(values.getYear()), NumberFormatter.format(values.getMonth()), NumberFormatter.format(values.getDay())}));
                else
                    value.setValue(StringHelper.format(StringDecoder.decode(new byte[]{}), new Object[]{NumberFormatter.format(values.getYear()), NumberFormatter.format(values.getMonth()), NumberFormatter.format(values.getDay()), NumberFormatter.format(values.getHour()), NumberFormatter.format(values.getMinute())}));
                FieldOrConstant operand = new FieldOrConstant();
                operand.setConstant(value);
                LessThanCondition comparison = new LessThanCondition();
                comparison.setFieldPath(field);
                comparison.setOperand(operand);
                return comparison;
            }
            case 42:
            {
                ConstantValue value = new ConstantValue();
                if (pass == 0)
                    value.setValue(StringHelper.format(StringDecoder.decode(new byte[]{}), new Object[]{NumberFormatter.format(values.getYear()), NumberFormatter.format(values.getMonth()), NumberFormatter.format(values.getDay())}));
                else
                    value.setValue(StringHelper.format(StringDecoder.decode(new byte[]{}), new Object[]{NumberFormatter.format(values.getYear()), NumberFormatter.format(values.getMonth()), NumberFormatter.format(values.getDay()), NumberFormatter.format(values.getHour()), NumberFormatter.format(values.getMinute())}));
                FieldOrConstant operand = new FieldOrConstant();
                operand.setConstant(value);
                LessThanOrEqualCondition comparison = new LessThanOrEqualCondition();
                comparison.setFieldPath(field);
                comparison.setOperand(operand);
                return comparison;
            }
            case 43:
            case 44:
            {
                ConstantValue value = new ConstantValue();
                if (pass == 0)
                    value.setValue(StringHelper.format(StringDecoder.decode(new byte[]{}), new Object[]{NumberFormatter.format(values.getYear()), NumberFormatter.format(values.getMonth()), NumberFormatter.format(values.getDay())}));
                else
                    value.setValue(StringHelper.format(StringDecoder.decode(new byte[]{}), new Object[]{NumberFormatter.format(values.getYear()), NumberFormatter.format(values.getMonth()), NumberFormatter.format(values.getDay()), NumberFormatter.format(values.getHour()), NumberFormatter.format(values.getMinute())}));
                FieldOrConstant operand = new FieldOrConstant();
                operand.setItem(value);
                LessThanOrEqualCondition lessOrEqual = new LessThanOrEqualCondition();
                lessOrEqual.setFieldPath(field);
                lessOrEqual.setOperand(operand);
                ConstantValue secondValue = new ConstantValue();
                if (pass == 0)
                    secondValue.setValue(StringHelper.format(StringDecoder.decode(new byte[]{}), new Object[]{NumberFormatter.format(values.getYear()), NumberFormatter.format(values.getMonth()), NumberFormatter.format(values.getDay())}));
                else
                    secondValue.setValue(StringHelper.format(StringDecoder.decode(new byte[]{}), new Object[]{NumberFormatter.format(values.getYear()), NumberFormatter.format(values.getMonth()), NumberFormatter.format(values.getDay()), NumberFormatter.format(values.getHour()), NumberFormatter.format(values.getMinute())}));
                FieldOrConstant secondOperand = new FieldOrConstant();
                secondOperand.setItem(secondValue);
                GreaterThanOrEqualCondition greaterOrEqual = new GreaterThanOrEqualCondition();
                greaterOrEqual.setFieldPath(field);
                greaterOrEqual.setOperand(secondOperand);
                AndCondition pair = new AndCondition();
                pair.getItems().add(lessOrEqual);
                pair.getItems().add(greaterOrEqual);
                AndCondition result = pair;
                if ("=".equals(descriptor.getOperator()))
                    return result;

                NotCondition not = new NotCondition();
                not.getItems().add(result);
                return not;
            }
            default:
                throw new ArgumentOutOfRangeException(StringHelper.format(StringDecoder.decode(new byte[]{}), new Object[]{descriptor.getOperator()}));
        }
    }

    private SearchExpression buildLiteral(PropertyPath field, PropertyDescriptor descriptor)
    {
        ComparisonCondition comparison;
        switch (OperatorCodes.codeOf(descriptor.getOperator()))
        {
            case 39:
            {
                comparison = new GreaterThanCondition();
                break;
            }
            case 40:
            {
                comparison = new GreaterThanOrEqualCondition();
                break;
            }
            case 41:
            {
                comparison = new LessThanCondition();
                break;
            }
            case 42:
            {
                comparison = new LessThanOrEqualCondition();
                break;
            }
            case 43:
            {
                comparison = new EqualToCondition();
                break;
            }
            case 44:
            {
                comparison = new NotEqualToCondition();
                break;
            }
            default:
            {
                throw new FilterException(StringHelper.format(StringDecoder.decode(new byte[]{}), new Object[]{descriptor.getOperator()}));
            }

        }

        comparison.setFieldPath(field);
        ConstantValue value = new ConstantValue();
        value.setValue(descriptor.getValue());
        FieldOrConstant operand = new FieldOrConstant();
        operand.setConstant(value);
        comparison.setOperand(operand);
        return comparison;
    }

    private SearchExpression buildStringMatch(PropertyPath field, PropertyDescriptor descriptor)
    {
        ContainsCondition match = new ContainsCondition();
        match.setPath(PathChoice.from(field));
        match.setConstant(new ConstantValue());
        match.getConstant().setValue(descriptor.getValue());
        match.setComparison(descriptor.isNegated() ? ContainmentComparison.IGNORE_CASE_AND_NON_SPACING_CHARACTERS : ContainmentComparison.EXACT);
        switch (OperatorCodes.codeOf(descriptor.getOperator()))
        {
            case 43:
            case 47:
            {
                match.setMode(ContainmentMode.FULL_STRING);
                return match;
            }
            case 44:
            case 48:
            {
                match.setMode(ContainmentMode.FULL_STRING);
                NotCondition not = new NotCondition();
                not.setOperand(match);
                return not;
            }
            case 45:
            {
                match.setMode(ContainmentMode.SUBSTRING);
                return match;
            }
            case 46:
            {
                match.setMode(ContainmentMode.SUBSTRING);
                NotCondition not = new NotCondition();
                not.setOperand(match);
                return not;
            }
            default:
                throw new ArgumentOutOfRangeException(StringHelper.format(StringDecoder.decode(new byte[]{}), new Object[]{descriptor.getOperator()}));
        }
    }

    public QueryResult parse(String filter)
    {
        return parseWithDefaults(filter, 0, null, false, null);
    }

    private QueryResult parseWithDefaults(String filter, int pushMode, ItemSet items, boolean asyncRequest, Iterable<PropertySelector> propertySelectors)
    {
        return parseField(null, filter, pushMode, items, asyncRequest, propertySelectors);
    }

    private QueryResult parseField(String field, String filter, int pushMode, ItemSet items, boolean asyncRequest, Iterable<PropertySelector> propertySelectors)
    {
        if (StringHelper.isNullOrEmpty(filter))
            throw new ArgumentException(StringDecoder.decode(new byte[]{}));

        return executeFind(createFindRequest(field, filter, pushMode, items, asyncRequest), propertySelectors);
    }
}
