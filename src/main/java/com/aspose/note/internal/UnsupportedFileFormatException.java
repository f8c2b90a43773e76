package com.aspose.note.internal;

import com.aspose.note.a.c.i;

/**
 * Exception class to signal, that source file format is not supported
 */

public class UnsupportedFileFormatException extends i {
    UnsupportedFileFormatException(String msg) {
        super(msg);
    }
    UnsupportedFileFormatException() {
        super();
    }
}
