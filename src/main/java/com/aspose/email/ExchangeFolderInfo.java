/*
 * A folder record whose setters are package-private, so only this package fills it in. Outside
 * code can read only hidden, displayName, uri and parentUri. The counts, id and class have no
 * getters here. Every field keeps its Java default (0, false or null) until its setter runs.
 */
package com.aspose.email;

public class ExchangeFolderInfo
{
	private int folderId;
	final void setFolderId(int value)
	{
		folderId = value;
	}

	private boolean hidden;
	public final boolean getHidden()
	{
		return hidden;
	}
	final void setHidden(boolean value)
	{
		hidden = value;
	}

	private int unreadItemCount;
	final void setUnreadItemCount(int value)
	{
		unreadItemCount = value;
	}

	private String folderClass;
	final void setFolderClass(String value)
	{
		folderClass = value;
	}

	private String displayName;
	public final String getDisplayName()
	{
		return displayName;
	}

	final void setDisplayName(String value)
	{
		displayName = value;
	}

	private int childCount;
	final void setChildCount(int value)
	{
		childCount = value;
	}

	private int unreadCount;
	final void setUnreadCount(int value)
	{
		unreadCount = value;
	}

	private int totalItemCount;
	final void setTotalItemCount(int value)
	{
		totalItemCount = value;
	}

	private String uri;
	public final String getUri()
	{
		return uri;
	}
	final void setUri(String value)
	{
		uri = value;
	}

	private String parentUri;
	public final String getParentUri()
	{
		return parentUri;
	}
	final void setParentUri(String value)
	{
		parentUri = value;
	}

	@Override
	public String toString()
	{
		// Returns the display name as stored, which is null until setDisplayName has been called.
		return getDisplayName();
	}
}
