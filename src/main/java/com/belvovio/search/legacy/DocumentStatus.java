package com.belvovio.search.legacy;

import com.belvovio.search.internal.c.a.ms.d.C;

// Status of document processing.
@Deprecated
public final class DocumentStatus extends C
{
	private DocumentStatus() { }

	static
	{
		// Each registered name and value must equal the matching int constant below, or the
		// name-to-value mapping drifts.
		C.register(new C.e(DocumentStatus.class, Integer.class)
		{{
			addConstant("SuccessfullyProcessed", 0L);
			addConstant("Skipped", 1L);
			addConstant("ProcessedWithError", 2L);
		}});
	}

	// The value of this constant is 0.
	public final static int SuccessfullyProcessed = 0;
	// The value of this constant is 1.
	public final static int Skipped = 1;
	// The value of this constant is 2.
	public final static int ProcessedWithError = 2;
}
