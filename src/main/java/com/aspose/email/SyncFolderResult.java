/*
 * Empty result type whose package-private constructor keeps creation inside com.aspose.email.
 */
package com.aspose.email;

public class SyncFolderResult
{
	SyncFolderResult()
	{
	}
}
