/*
 * FormatException for cookie errors. The no-argument form relies on FormatException's own
 * defaults, and the others pass the message and inner exception up.
 */
package com.belvovio.search.internal.bundled.vendor.module.internal.core.platform.runtime.system.Exceptions.Net;

import com.belvovio.search.internal.bundled.vendor.module.internal.core.platform.runtime.system.Exceptions.FormatException;
import com.belvovio.search.internal.bundled.vendor.module.internal.core.platform.runtime.support.Ported;

@Ported
public class CookieException extends FormatException
{
    public CookieException() {}

    public CookieException(String msg)
    {
        super(msg);
    }

    /**
     * The inner exception must be of the package's own Exception type rather than any Throwable.
     */
    public CookieException(String msg, com.belvovio.search.internal.bundled.vendor.module.internal.core.platform.runtime.system.Exceptions.Exception e)
    {
        super(msg, e);
    }
}
