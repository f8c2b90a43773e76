package com.aspose.email;

import com.belvovio.search.internal.shaded.common.port.internal.core.api.engine.impl.helpers.StringHelper;
import com.belvovio.search.internal.shaded.common.port.internal.core.api.engine.impl.operators.Operators;

/** Represents the address of an electronic mail sender or recipient with fields. */
public class EmailAddress
        extends MailAddress
        implements Comparable {
    /**
     *         Initializes a new empty instance of the EmailAddress.
     *
    */
    public EmailAddress() {
        super();
    }

    /**
     *         Initializes a new instance of the EmailAddress class
     *         using the specified email address.
     *
     * @param address A string that contains an email address.
    */
    public EmailAddress(String address) {
        super(address);
    }

    EmailAddress(String address, String displayName) {
        super(address, displayName, true);
    }

    /**
     *         Gets/Sets a bool value indicating if the address is hidden and  should not be listed in the list of addresses. Default value is false.
     *
    */
    public final boolean isHidden() {
        return hidden;
    }

    public final void setHidden(boolean value) {
        hidden = value;
    }

    private boolean hidden;

    /**
     *         Gets/Sets the email address category.
     *
    */
    public final EmailAddressCategory getCategory() {
        return category;
    }

    public final void setCategory(EmailAddressCategory value) {
        category = value;
    }

    private EmailAddressCategory category;

    /**
     *         Gets/Sets email address routing type.
     *
    */
    public final String getRoutingType() {
        return routingType;
    }

    public final void setRoutingType(String value) {
        routingType = value;
    }

    private String routingType;

    @Override
    public String toString() {
        String s = super.toString();
        return StringHelper.format(StringDecoder.decode(new byte[] { }), new Object[] { getCategory(), s });
    }

    @Override
    public int hashCode() {
        return getAddress() == null ? super.hashCode() : getAddress().hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null)
            return false;
        if (!Operators.is(obj, EmailAddress.class))
            return false;
        EmailAddress another = (EmailAddress) obj;
        return equalsAddress(another);
    }

    public final boolean equalsAddress(EmailAddress that) {
        if (that == null)
            return false;

        return StringHelper.areEqual(toString(), that.toString());
    }

    public int compareByAddress(EmailAddress other) {
        if (other == null)
            return 1;
        return StringHelper.compare(getAddress(), other.getAddress(), (short) 3);

    }

    @Override
    public int compareTo(Object object) {
        return this.compareByAddress((EmailAddress) object);
    }
}
