/*
 * Exception for POP3 failures. It carries a status code that selects the message when the
 * exception is built from a code alone.
 */
package com.aspose.email;

public class Pop3Exception extends AsposeException
{
    /**
     * Stays 2 under the string constructors, because they never set it.
     */
    private int statusCode = 2;

    /**
     * Status 2 selects one fixed message, and any other code, such as 5, gets the fallback
     * message.
     */
    static String getErrorMessage(int statusCode)
    {
        switch (statusCode)
        {
            case 2:
                return StringDecoder.decode(new byte[]{});
            default:
                return StringDecoder.decode(new byte[]{});
        }
    }

    Pop3Exception(int statusCode)
    {
        super(Pop3Exception.getErrorMessage(statusCode));
        this.statusCode = statusCode;
    }

    public Pop3Exception()
    {
        this(2);
    }

    public Pop3Exception(String message)
    {
        super(message);
    }

    public Pop3Exception(String message, RuntimeException e)
    {
        super(message, e);
    }
}
