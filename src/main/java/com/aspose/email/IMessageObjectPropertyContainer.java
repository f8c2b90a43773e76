/*
 * Gives message objects one accessor to their property collection, so shared code can reach
 * properties through it.
 */
package com.aspose.email;

/** An object of a message (the message, a recipient, an attachment) that holds message-object properties. */
public interface IMessageObjectPropertyContainer
{
	MessageObjectPropertiesCollection getPropertiesCollection();
}
