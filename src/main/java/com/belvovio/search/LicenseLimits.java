/*
 * Applies the 100-document cap to merges and additions, and no cap at all once licensed.
 */
package com.belvovio.search;

/**
 * The evaluation limits: without a licence an index, or all indexes of a repository together,
 * hold at most {@link #MAX_DOCUMENTS} documents.
 */
final class LicenseLimits {
	/**
	 * The number of documents that can be indexed without a licence.
	 */
	static final int MAX_DOCUMENTS = 100;

	private LicenseLimits() {
	}

	/**
	 * Whether indexes can be merged: the documents of the index and the documents already in the
	 * repository together stay within the limit, or the product is licensed.
	 */
	static boolean canMerge(int documentCount, int documentsTotal) {
		// The long sum avoids int overflow, where Integer.MAX_VALUE plus 1 would wrap negative and
		// pass. Exactly 100 is allowed here and does not count as exceeded below.
		return LicenseCheck.isLicensed() || (long) documentCount + documentsTotal <= MAX_DOCUMENTS;
	}

	/**
	 * Whether adding the documents would pass the limit.
	 *
	 * @param addedCount   The number of documents to add.
	 * @param currentCount The number of documents already indexed.
	 */
	static boolean isLimitExceeded(int addedCount, int currentCount) {
		return !LicenseCheck.isLicensed() && (long) currentCount + addedCount > MAX_DOCUMENTS;
	}

	/**
	 * The number of the documents to add that stay within the limit.
	 */
	static int getAllowedCount(int addedCount, int currentCount) {
		if (LicenseCheck.isLicensed())
			return addedCount;
		// With 95 indexed and 10 to add, min(10, 5) allows 5; with 120 indexed the -20 becomes 0.
		return Math.max(0, Math.min(addedCount, MAX_DOCUMENTS - currentCount));
	}
}
