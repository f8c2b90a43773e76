package com.aspose.email;

/**
 * Provides data for domain name syntax validating event.
 */
public class DomainValidatingEventArgs extends SyntaxValidatingEventArgs {

    private final MailAddress address;

    /**
     * Init DomainValidatingEventArgs
     * @param toValidate string which should be validated
     * @param address instance of MailAddress
     */
    public DomainValidatingEventArgs(String toValidate, MailAddress address) {
        super(toValidate);
        this.address = address;
    }

}
