package com.aspose.email;

/**
 *  Comparison field for DateTime fields.
*/
public final class DateComparisonField extends ComparisonField {
    DateComparisonField(String name, MailQueryBuilder builder) {
        super(name, builder);
    } 
}
