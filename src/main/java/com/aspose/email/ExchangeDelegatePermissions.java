package com.aspose.email;

/**
 * The folder permissions an Exchange delegate user has.
 */
public final class ExchangeDelegatePermissions
{
}
