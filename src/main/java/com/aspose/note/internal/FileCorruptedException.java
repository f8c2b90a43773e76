package com.aspose.note.internal;

import com.aspose.note.a.c.i;

/**
 * Exception class to signal, that source file is corrupted.
 */

public class FileCorruptedException extends i{
    FileCorruptedException(String message) {
        super(message);
    }
    FileCorruptedException() {
        super();
    }
}
