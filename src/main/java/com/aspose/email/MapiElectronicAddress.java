/*
 * Holds an electronic address: display name, address type, email address and fax number.
 * Constructors store their arguments directly. setEmailAddress instead checks a new address
 * against a rule chosen by addressType and throws P when it fails, leaving the old value in place.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.af.RegularExpression;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.P;

public final class MapiElectronicAddress {
    private String displayName;
    private String addressType;
    private String emailAddress;
    private String faxNumber;

    public MapiElectronicAddress() {
    }

    /**
     * The only place addressType is set, as it has no setter. It skips both the T.a check and the
     * setEmailAddress rules.
     */
    public MapiElectronicAddress(String displayName, String addressType, String emailAddress) {
        this.displayName = displayName;
        this.emailAddress = emailAddress;
        this.addressType = addressType;
    }

    /**
     * Delegates with an empty fax number, so the T.a check on emailAddress in the two-argument
     * constructor also applies.
     */
    public MapiElectronicAddress(String emailAddress) {
        this("", emailAddress);
    }

    /**
     * Leaves displayName and addressType null.
     */
    public MapiElectronicAddress(String faxNumber, String emailAddress) {
        if (T.a(emailAddress)) {
            throw new P(ByteStringDecoder.decode(new byte[]{}));
        }

        this.faxNumber = faxNumber;
        this.emailAddress = emailAddress;
    }

    public final String getDisplayName() {
        return displayName;
    }

    public final void setDisplayName(String value) {
        displayName = value;
    }

    public final String getAddressType() {
        return addressType;
    }

    public final String getEmailAddress() {
        return emailAddress;
    }

    public final void setEmailAddress(String value) {
        // When T.a(value) is true the value is stored unchecked. Otherwise exactly one branch
        // runs, chosen by comparing addressType with each expected type in turn.
        if (!T.a(value)) {
            if (T.compare(addressType, ByteStringDecoder.decode(new byte[]{}), true) == 0) {
                // Here the pattern is tested against value after it passes through T.a with a
                // space and then a dot, not against the raw value.
                if (!RegularExpression.hasMatch(T.a(T.a(value, " ", T.a), ".", T.a), ByteStringDecoder.decode(new byte[]{}))) {
                    throw new P(ByteStringDecoder.decode(new byte[]{}));
                }
            } else if (T.compare(addressType, ByteStringDecoder.decode(new byte[]{}), true) == 0) {
                if (!AddressValidator.isValid(value)) {
                    throw new P(ByteStringDecoder.decode(new byte[]{}));
                }
            } else if (T.compare(addressType, "", true) == 0) {
                if (!RegularExpression.hasMatch(value, ByteStringDecoder.decode(new byte[]{}))) {
                    throw new P(ByteStringDecoder.decode(new byte[]{}));
                }
            } else {
                if (!AddressValidator.isValid(value)) {
                    throw new P(ByteStringDecoder.decode(new byte[]{}));
                }
            }
        }
        emailAddress = value;
    }
}
