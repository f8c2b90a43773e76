/*
 * A public class with no members, so it holds no state or behavior.
 */
package com.aspose.email;

public class MailboxConverter
{
}
