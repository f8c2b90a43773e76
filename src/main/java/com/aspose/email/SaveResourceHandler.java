/*
 * Deprecated abstract callback; subclasses implement handleResource to process one attachment
 * together with a paths array.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.v;

@Deprecated
public abstract class SaveResourceHandler extends v
{
	public abstract void handleResource(com.aspose.email.AttachmentBase attachment, String[] paths);
}
