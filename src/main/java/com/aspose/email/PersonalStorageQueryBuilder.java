/*
 * Extends MailQueryBuilder with nine comparison fields: four string, four integer and one boolean.
 * Each is created with a decoded field name and with this builder as its owner.
 */
package com.aspose.email;

public final class PersonalStorageQueryBuilder extends MailQueryBuilder {
    /**
     * Field initializers like this one run before the constructor body. These three fields
     * therefore exist first, and each receives this builder before the other six fields are
     * assigned.
     */
    private final StringComparisonField firstStringField = new StringComparisonField(ByteStringDecoder.decode(new byte[] {}),
            this);

    private final StringComparisonField secondStringField;

    private final StringComparisonField thirdStringField;

    private final IntComparisonField firstIntField;

    private final IntComparisonField secondIntField;

    private final IntComparisonField thirdIntField = new IntComparisonField(
            ByteStringDecoder.decode(new byte[] {}), this);

    private final IntComparisonField fourthIntField = new IntComparisonField(
            ByteStringDecoder.decode(new byte[] {}), this);

    private final StringComparisonField bodyField;

    private final BoolComparisonField boolField;

    /**
     * Initializes a new instance of the {@link PersonalStorageQueryBuilder} class.
     */
    public PersonalStorageQueryBuilder() {
        // The remaining six fields are assigned here in turn. Each constructor call again receives
        // this builder while some of its final fields are still unset.
        secondStringField = new StringComparisonField(
                ByteStringDecoder.decode(new byte[] {}), this);
        thirdStringField = new StringComparisonField(
                ByteStringDecoder.decode(new byte[] {}), this);
        firstIntField = new IntComparisonField(
                ByteStringDecoder.decode(new byte[] {}), this);
        secondIntField = new IntComparisonField(
                ByteStringDecoder.decode(new byte[] {}), this);
        bodyField = new StringComparisonField(
                ByteStringDecoder.decode(new byte[] {}), this);
        boolField = new BoolComparisonField(ByteStringDecoder.decode(new byte[] {}),
                this);
    }
}
