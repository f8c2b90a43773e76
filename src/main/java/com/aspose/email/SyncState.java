/*
 * Holds a sync version, starting at 3, and a per-instance collection of pending item strings.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.i;

/**
 * Represents a mail server synchronization state.
 */
public class SyncState
{
	private int syncVersion;
	private final i<String> pendingItems;
	
	public SyncState()
	{
		syncVersion = 3;
		this.pendingItems = new i<String>();
	}
}
