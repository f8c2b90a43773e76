package com.aspose.note.internal;

import com.aspose.note.a.c.i;

/**
 * Exception class to signal, that document structure is incorrect
 */

public class IncorrectDocumentStructureException extends i{
    IncorrectDocumentStructureException() {
        super();
    }
}
