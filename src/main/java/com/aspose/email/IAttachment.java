package com.aspose.email;

/**
 * Marks an attachment of a mail message (implemented by {@link Attachment}).
 */
public interface IAttachment {
}
