/*
 * Settings whose getters all read under one lock. Retry count 3 and max items 1000 are fixed at
 * construction, and a negative count is reported as 0.
 */
package com.aspose.email;

public class BackupSettings
{
	private final Object lock = new Object();
	private boolean flagEnabled = true;
	private boolean flagDefault = true;
	private int retryCount = 3;
	private int maxItems = 1000;

	public BackupSettings()
	{
	}

	public BackupSettings(int options)
	{
		// Only bit 0 counts here: options 3 enables and options 2 disables, while flagDefault
		// stays true either way.
		flagEnabled = (options & 1) == 1;
	}

	public static BackupSettings fromOptions(int options)
	{
		return new BackupSettings(options);
	}

	public final boolean isEnabled()
	{
		synchronized (lock)
		{
			return this.flagEnabled;
		}
	}

	public final int getRetryCount()
	{
		synchronized (lock)
		{
			return retryCount < 0 ? 0 : retryCount;
		}
	}

	public final int getMaxItems()
	{
		synchronized (lock)
		{
			return maxItems < 0 ? 0 : maxItems;
		}
	}
}
