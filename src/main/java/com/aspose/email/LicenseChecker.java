package com.aspose.email;

/**
 * Tells whether a licence (plain or metered) is in force. No licence is ever applied here, so both answer false.
 */
final class LicenseChecker {
	private LicenseChecker() {
	}

	static boolean isLicensed() {
		return false;
	}

	/** Whether a metered licence is in force; none is ever applied here. */
	static boolean isMeteredEnabled() {
		return false;
	}
}
