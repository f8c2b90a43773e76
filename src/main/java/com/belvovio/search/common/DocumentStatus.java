package com.belvovio.search.common;

import com.belvovio.search.internal.c.a.ms.d.C;

/**
 * Contains a document processing statuses
 */
public enum DocumentStatus {
	SuccessfullyProcessed,

	Skipped,

	ProcessedWithError
}
