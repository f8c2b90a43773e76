package com.aspose.email;

/**
 * Marks a mail address (implemented by {@link MailAddress}).
 */
public interface IMailAddress {
}
