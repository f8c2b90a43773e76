/*
 * InvalidOperationException for a failed web request. It carries an int status drawn from
 * WebExceptionStatus and, in its fullest constructor, the response that was received.
 */
package com.belvovio.search.internal.bundled.vendor.module.internal.core.platform.runtime.system.Exceptions.Net;

import com.belvovio.search.internal.bundled.vendor.module.internal.core.platform.runtime.system.Exceptions.InvalidOperationException;
import com.belvovio.search.internal.bundled.vendor.module.internal.core.platform.runtime.system.net.WebResponse;
import com.belvovio.search.internal.bundled.vendor.module.internal.core.platform.runtime.support.Ported;

@Ported
public class WebException extends InvalidOperationException
{
    /**
     * Null unless the four-argument constructor supplied it.
     */
    private WebResponse response;
    /**
     * Constructors without a status leave UnknownError (16). Because that field is a compile-time
     * constant, reading it here does not initialize WebExceptionStatus.
     */
    private int status = WebExceptionStatus.UnknownError;

    public WebException() {}

    public WebException(String message)
    {
        super(message);
    }

    /**
     * Only a java.lang.RuntimeException is accepted as the inner exception here, while the
     * response-taking form accepts the package's own Exception type.
     */
    public WebException(String message, java.lang.RuntimeException innerException)
    {
        super(message, innerException);
    }

    public WebException(String message, int status)
    {
        super(message);
        this.status = status;
    }

    public WebException(String message, java.lang.RuntimeException innerException, int status)
    {
        super(message, innerException);
        this.status = status;
    }

    public WebException(String message,
            com.belvovio.search.internal.bundled.vendor.module.internal.core.platform.runtime.system.Exceptions.Exception innerException,
            int status, WebResponse response)
    {
        super(message, innerException);
        this.status = status;
        this.response = response;
    }

    public WebResponse getResponse()
    {
        return this.response;
    }

    public int getStatus()
    {
        return this.status;
    }
}
