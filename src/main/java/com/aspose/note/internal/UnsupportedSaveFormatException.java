package com.aspose.note.internal;

import com.aspose.note.a.c.i;

/**
 * Exception class to signal, that save format is not supported
 */

public class UnsupportedSaveFormatException extends i{
    UnsupportedSaveFormatException() {
        super();
    }
}
