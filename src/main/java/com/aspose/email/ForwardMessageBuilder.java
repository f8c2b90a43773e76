/*
 * Declares a forward-message builder that adds no members to ResponseMessageBuilder.
 */
package com.aspose.email;

public class ForwardMessageBuilder extends ResponseMessageBuilder
{
}
