package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.v;

/// <summary>
/// Represents the method that handles the storage processed event.
/// </summary>
/// <param name="sender">The object raising the event.</param>
/// <param name="e">Contains the data for the event.</param>
public abstract class StorageProcessedEventHandler extends v
{
	public abstract void invoke(Object sender, StorageProcessedEventArgs e);
}
