package com.aspose.email;

/**
* Represents error occurred during EML document validation.
* 
**/
public final class EmlValidationError
{
    private int lineNumber;
    private int errorType;
    private  String errorMessage;

    EmlValidationError()
    {        
    }

    EmlValidationError(int errorType, int lineNumber, String errorMessage)
    {
        this.errorType = errorType;
        this.lineNumber = lineNumber;
        this.errorMessage = errorMessage;
    }

    /**
     Gets line number for error.
    */
    public final int getLineNumber()
    {
        return lineNumber;
    }

    
    
}
