/*
 * Each new delegate user starts with fresh folder-info and permission objects, so neither field is
 * null.
 */
package com.aspose.email;

public final class ExchangeDelegateUser
{
	private ExchangeFolderUserInfo folderUserInfo;
	private ExchangeDelegatePermissions permissions;

	public ExchangeDelegateUser()
	{
		this.folderUserInfo = new ExchangeFolderUserInfo();
		this.permissions = new ExchangeDelegatePermissions();
	}
}
