/*
 * Extends MailQueryBuilder with nine private final comparison fields, each built once per builder
 * from a field name and a reference back to this builder: four string fields, one enum field,
 * three boolean fields and one integer field.
 */
package com.aspose.email;

import com.belvovio.search.internal.shaded.vendor.product.internal.core.runtime.platform.support.helpers.TypeHelper;

/**
 * Query builder holding the comparison fields of the Exchange advanced query syntax.
 * */
public final class ExchangeAdvancedSyntaxQueryBuilder extends MailQueryBuilder {
    private final StringComparisonField subjectField2 = new StringComparisonField(StringDecoder.decode(new byte[]{}),
            this);

    private final StringComparisonField bodyField2 = new StringComparisonField(StringDecoder.decode(new byte[]{}),
            this);

    private final StringComparisonField fromField = new StringComparisonField(StringDecoder.decode(new byte[]{}),
            this);

    private final StringComparisonField toField = new StringComparisonField(StringDecoder.decode(new byte[]{}), this);

    /**
     * Binds this field to the SearchItemType enum by passing the type that TypeHelper.typeOf
     * returns for it.
     */
    private final EnumComparisonField itemTypeField = new EnumComparisonField(TypeHelper.typeOf(SearchItemType.class),
            StringDecoder.decode(new byte[]{}), this);

    /**
     * The three boolean fields start here, covering attachment, read and flagged state.
     */
    private final BoolComparisonField hasAttachmentField = new BoolComparisonField(StringDecoder.decode(new byte[]{}),
            this);

    private final BoolComparisonField isReadField = new BoolComparisonField(StringDecoder.decode(new byte[]{}), this);

    private final BoolComparisonField isFlaggedField = new BoolComparisonField(StringDecoder.decode(new byte[]{}),
            this);

    /**
     * The only integer comparison field.
     */
    private final IntComparisonField sizeField = new IntComparisonField(StringDecoder.decode(new byte[]{}), this);
}
