/*
 * Holds the attributes of one IMAP folder, such as its name, path, message and unread counts, UID
 * values, size and flag lists. The setters are package-private, so code in this package fills in
 * the values and callers read them back through the public getters. The two flag lists are created
 * with the object and handed out by reference, so callers add to them in place.
 */
package com.aspose.email;

import com.belvovio.search.internal.shaded.lib.port.internal.compat.core.base.platform.collections.specialized.StringList;

public final class ImapFolderInfo
{
	public static final String delimiter = ByteStringDecoder.decode(new byte[] {});
	private boolean enabled = true;
	private boolean hasChildren;
	private boolean noInferiors;
	private boolean marked;
	private boolean unmarked;
	private boolean noSelect;
	private int messageCount = 0;
	private int unreadCount;
	private int uidValidity;
	private String path;
	private String name;
	private long size;
	private long lastModified;
	private boolean subscribed;
	private boolean selectable;
	private long highestModSeq;
	private int uidNext;
	private StringList userFlags = new StringList();
	private StringList flags = new StringList();
	private boolean readOnly;

	/**
	 * Only the name is set here. The path stays null, enabled stays true and the counts stay zero
	 * until a setter is called.
	 */
	ImapFolderInfo(String folder)
	{
		this.name = folder;
	}

	public final boolean isEnabled()
	{
		return enabled;
	}

	final void setEnabled(boolean value)
	{
		enabled = value;
	}

	final void setHasChildren(boolean value)
	{
		hasChildren = value;
	}

	final void setNoInferiors(boolean value)
	{
		noInferiors = value;
	}

	public final int getMessageCount()
	{
		return messageCount;
	}

	final void setMessageCount(int value)
	{
		messageCount = value;
	}

	final void setMarked(boolean value)
	{
		marked = value;
	}

	final void setUnmarked(boolean value)
	{
		unmarked = value;
	}

	final void setNoSelect(boolean value)
	{
		noSelect = value;
	}

	final void setReadOnly(boolean value)
	{
		readOnly = value;
	}

	public final String getName()
	{
		return name;
	}

	final void setName(String value)
	{
		name = value;
	}

	final void setUidNext(int value)
	{
		uidNext = value;
	}

	final void setUidValidity(int value)
	{
		uidValidity = value;
	}

	public final int getUnreadCount()
	{
		return unreadCount;
	}

	final void setUnreadCount(int value)
	{
		unreadCount = value;
	}

	final void setLastModified(long value)
	{
		lastModified = value;
	}

	final void setSubscribed(boolean value)
	{
		subscribed = value;
	}

	public final boolean isSelectable()
	{
		return selectable;
	}

	final void setSelectable(boolean value)
	{
		selectable = value;
	}

	final void setHighestModSeq(long value)
	{
		highestModSeq = value;
	}

	final void setSize(long value)
	{
		size = value;
	}

	final String getPath()
	{
		return path;
	}

	final void setPath(String value)
	{
		path = value;
	}

	/**
	 * Returns the list itself, not a copy, so changes the caller makes are seen by every later
	 * reader.
	 */
	final StringList getUserFlags()
	{
		return userFlags;
	}

	final StringList getFlags()
	{
		return flags;
	}

	/**
	 * Returns the folder name unchanged, which is null when the folder was built with a null name.
	 */
	@Override
	public String toString()
	{
		return getName();
	}
}
