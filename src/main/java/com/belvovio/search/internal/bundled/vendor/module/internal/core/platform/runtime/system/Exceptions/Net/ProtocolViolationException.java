/*
 * InvalidOperationException for a protocol violation, with a default form and a form that takes a
 * message.
 */
package com.belvovio.search.internal.bundled.vendor.module.internal.core.platform.runtime.system.Exceptions.Net;

import com.belvovio.search.internal.bundled.vendor.module.internal.core.platform.runtime.system.Exceptions.InvalidOperationException;
import com.belvovio.search.internal.bundled.vendor.module.internal.core.platform.runtime.support.Ported;

@Ported
public class ProtocolViolationException extends InvalidOperationException
{
    /**
     * Relies on InvalidOperationException's no-argument constructor for its message.
     */
    public ProtocolViolationException() {}

    public ProtocolViolationException(String message)
    {
        super(message);
    }
}
