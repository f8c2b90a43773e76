package com.aspose.email;

/**
 * The user an Exchange folder permission or delegate entry is for.
 */
public final class ExchangeFolderUserInfo
{
}
