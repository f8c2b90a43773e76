/*
 * A runtime exception whose no-argument form supplies a fixed default message.
 */
package com.belvovio.search.legacy;

public class PleaseReportException extends RuntimeException
{
    public PleaseReportException(String message)
    {
        super(message);
    }

    public PleaseReportException()
    {
        // Used when no message is given, so getMessage never returns null for this form.
        super("error, please report");
    }
}
