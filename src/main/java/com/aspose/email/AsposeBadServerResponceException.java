package com.aspose.email;

import com.belvovio.search.internal.core.lib.port.internal.common.api.runtime.util.text.StringHelper;

/** 
 An exception that is thrown when the server returns a bad response.
*/
public class AsposeBadServerResponceException extends AsposeException {
    private int errorCode;
    
    /** 
     Initializes a new instance of the BadServerResponceException class with a specified error message.
     
     @param message The error message that explains the reason for the exception.
    */
    public AsposeBadServerResponceException(String message) {
        this(0, message);
    }

    AsposeBadServerResponceException(int errorCode, String message) {
        super(errorCode != 0 ? StringHelper.format(StringDecoder.decode(new byte[]{}), new Object[]{errorCode,
                        message}) : StringHelper.format(StringDecoder.decode(new byte[]{}), new Object[]{message}));
        this.errorCode = errorCode;
    }

    /** 
     Initializes a new instance of the BadServerResponceException class.
    */
    public AsposeBadServerResponceException() {
    }
}
