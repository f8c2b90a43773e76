package com.aspose.email;

/**
 * Marks an item that carries its own preferred text encoding (messages, attachments, contacts).
 */
public interface IPreferredTextEncodingProvider {
}
