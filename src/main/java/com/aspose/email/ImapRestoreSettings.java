/*
 * Settings for restoring to an IMAP server: a bit set of options, target folders, a retry count
 * and delay, and a per-item callback. Reads of options, folders and retry values go through
 * optionsLock. The callback is guarded by its own callbackLock.
 */
package com.aspose.email;

public class ImapRestoreSettings
{
	public final int getOptions()
	{
		synchronized (optionsLock)
		{
			return options;
		}
	}

	private int options;

	public final ImapFolderInfoCollection getFolders()
	{
		synchronized (optionsLock)
		{
			return folders;
		}
	}

	private ImapFolderInfoCollection folders;

	private BeforeItemCallback itemCallback;

	private final Object callbackLock = new Object();

	/**
	 * The argument object is built outside the lock. Any RuntimeException from the callback is
	 * swallowed, so one failing item does not stop the caller.
	 */
	final void invokeCallback(Object item)
	{
		ItemCallbackArgs e = new ItemCallbackArgs(item);

		synchronized (callbackLock)
		{
			if (itemCallback != null)
			{
				try
				{
					itemCallback.onBeforeItem(e);
				}
				catch (RuntimeException ignored)
				{
					// Ignore
				}
			}
		}
	}

	public final int getRetryCount()
	{
		synchronized (optionsLock)
		{
			// A negative stored value reads as zero; the same holds for the retry delay.
			return retryCount < 0 ? 0 : retryCount;
		}
	}

	private int retryCount;

	public final int getRetryDelay()
	{
		synchronized (optionsLock)
		{
			return retryDelay < 0 ? 0 : retryDelay;
		}
	}

	private int retryDelay;

	public final boolean isCreatingMissingFolders()
	{
		// Option bits are 1 for recursive, 2 for creating missing folders and 4 for deleting
		// originals. For example, options 5 gives recursive and delete, but not create.
		return (getOptions() & 2) == 2;
	}

	public final boolean isDeletingOriginals()
	{
		return (getOptions() & 4) == 4;
	}

	public final boolean getRecursive()
	{
		return (getOptions() & 1) == 1;
	}

	private boolean recursive;

	private final Object optionsLock = new Object();

	public ImapRestoreSettings()
	{
		recursive = true;
		retryCount = 3;
		retryDelay = 1000;

	}
}
