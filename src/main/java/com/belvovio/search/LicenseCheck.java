/*
 * Combines two licence checks into one flag and hands out the embedded licence step at most once.
 */
package com.belvovio.search;

/**
 * Tells whether the product runs licensed: a licence must have been set through the public licence
 * class and verified by the licence handler. Without one the evaluation limits apply.
 */
final class LicenseCheck {
	private static volatile boolean embeddedLicenseApplied;

	private LicenseCheck() {
	}

	/**
	 * Whether a verified licence is in force.
	 */
	static boolean isLicensed() {
		return eI.isLicenseSet() && com.belvovio.search.internal.c.g.f.handler.a_2.isLicensed();
	}

	/**
	 * Whether the embedded licence of the bundled libraries still has to be applied: only once, and
	 * only when the product itself is licensed.
	 */
	static synchronized boolean needsEmbeddedLicense() {
		// The flag is set only when licensed, so calls made before licensing return false without
		// using up the single true.
		if (embeddedLicenseApplied || !isLicensed())
			return false;
		embeddedLicenseApplied = true;
		return true;
	}
}
