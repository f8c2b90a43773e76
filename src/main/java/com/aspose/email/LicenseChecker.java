/*
 * Reads the licence state from MeterState: any nonzero state counts as licensed, and only state 1
 * counts as metered.
 */
package com.aspose.email;

/**
 * Tells whether a licence (plain or metered) is in force, from {@link MeterState}.
 */
final class LicenseChecker {
	private LicenseChecker() {
	}

	static boolean isLicensed() {
		return MeterState.getState() != 0;
	}

	/** Whether a metered licence is in force. */
	static boolean isMeteredEnabled() {
		return MeterState.getState() == 1;
	}
}
