package com.aspose.email;

/**
 * Marks a mail message of the mail package (implemented by {@link MailMessage}).
 */
public interface IMessage {
}
