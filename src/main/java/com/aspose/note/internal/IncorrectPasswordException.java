package com.aspose.note.internal;

import com.aspose.note.a.c.i;

/**
 * Exception class for case when specified password doesn't match open password.
 */

public class IncorrectPasswordException extends i{

    IncorrectPasswordException(String message) {
        super(message);
    }

    IncorrectPasswordException() {
        super();
    }
}
