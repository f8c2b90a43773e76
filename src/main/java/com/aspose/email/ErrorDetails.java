/*
 * Holds a domain and a reason, both null after the no-argument constructor; toString passes the
 * two, domain first, together with a decoded template to T.a.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T;

/**
 Represents the details of an error type.
 
*/
public class ErrorDetails
{
    private String domain;
    private String reason;
    
    public ErrorDetails()
    {}

    public ErrorDetails(String domain, String reason)
    {
        this.domain = domain;
        this.reason = reason;
    }
    
    @Override
    public String toString()
    {
        return T.a(StringDecoder.decode(new byte[]{}), new Object[]{domain, reason});
    }
}
