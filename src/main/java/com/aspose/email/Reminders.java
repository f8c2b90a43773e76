package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.h;

/// <summary>
/// The collection of reminders
/// </summary>
public class Reminders {
    private boolean enabled;
    private h<java.lang.Integer, java.lang.Integer>[] entries = new h[0];

    /// <summary>
    /// Indicates whether the reminder is activated at the item's defined time or not.
    /// </summary>
    public final void setEnabled(boolean value) {
        enabled = value;
    }
}
