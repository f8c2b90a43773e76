/*
 * Abstract callback whose single invoke method receives a Stream of this package's type;
 * subclasses supply the work.
 */
package com.belvovio.search.internal.shaded.vendor.bundle.internal.core.common.lang.util.callbacks;

import com.belvovio.search.internal.shaded.vendor.bundle.internal.core.common.lang.platform.io.Stream;

/** Callback that is handed a stream to work on (the IMAP client's backup and upload steps). */
public abstract class StreamCallback
{
	public abstract void invoke(Stream stream);
}
