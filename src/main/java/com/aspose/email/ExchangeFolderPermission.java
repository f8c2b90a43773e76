package com.aspose.email;

/**
 * A permission on an Exchange folder, held by {@link ExchangeFolderPermissionCollection}.
 */
public class ExchangeFolderPermission extends ExchangeBasePermission
{
}
