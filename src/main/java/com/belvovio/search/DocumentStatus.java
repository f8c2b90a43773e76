package com.belvovio.search;

import com.belvovio.search.internal.c.a.ms.d.C;

/**
 * Contains a document processing statuses
 */
public final class DocumentStatus extends C {

	public static final int SuccessfullyProcessed = 0;

    public static final int Skipped = 1;

    public static final int ProcessedWithError = 2;
    
	static {
        // The registered names and values must match the int constants above, and they are kept in
        // step by hand.
        register(new e(DocumentStatus.class, Integer.class) {
            {
            	addConstant("SuccessfullyProcessed", 0L);
            	addConstant("Skipped", 1L);
            	addConstant("ProcessedWithError", 2L);
            }
        });
    }

    private DocumentStatus() {}
}
