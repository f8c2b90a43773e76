package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T;

/// <summary>
/// Provide exceptions information for SSPI protocol.
/// </summary>
public class SSPIException extends AsposeException {
    private int errorCode;

    /// <summary>
    /// Initializes a new instance with the specified message.
    /// </summary>
    /// <param name="message"/>
    public SSPIException(String message) {
        this(0, message);
    }

    public SSPIException(String format, Object... parameters) {
        super(T.a(format, parameters));
    }

    SSPIException(int errorCode, String message) {
        super(errorCode != 0 ? T.a(StringDecoder.decode(new byte[] {}), new Object[] { Integer.valueOf(errorCode), message }) : T.a(StringDecoder.decode(new byte[] {}), new Object[] { message }));
        this.errorCode = errorCode;
    }

    public SSPIException() {

    }
}
