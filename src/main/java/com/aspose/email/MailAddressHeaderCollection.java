package com.aspose.email;

/**
 * The custom headers attached to a mail address.
 */
final class MailAddressHeaderCollection extends HeaderCollection {
}
