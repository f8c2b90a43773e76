package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.i;

/// <summary>
/// Represents list of <see cref="ReminderAttachment"/>
/// </summary>
public class ReminderAttachmentCollection extends i<ReminderAttachment>
{
}
