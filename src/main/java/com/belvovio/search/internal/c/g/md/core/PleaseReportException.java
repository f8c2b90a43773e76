/*
 * Unchecked exception carrying a message; the no-argument form uses a fixed default message.
 */
package com.belvovio.search.internal.c.g.md.core;

public class PleaseReportException extends RuntimeException 
{
    public PleaseReportException(String msg)
    {
        super(msg);            
    }

    public PleaseReportException()
    {
        this("error, please report");            
    }
}
