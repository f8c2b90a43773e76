/*
 * Keeps one static flag for the whole process: the protected setters of any instance change it,
 * and the package reads it through isLicenseSet.
 */
package com.belvovio.search;

/**
 * Base of the public licence class: records whether setting a licence has completed. Whether the
 * product is licensed is decided by {@link LicenseCheck}, which also asks the licence handler.
 */
public abstract class eI {
	/**
	 * volatile, so a change made on one thread is seen by readers on other threads.
	 */
	private static volatile boolean licenseSet;

	/**
	 * Records that a licence has been set. Called after the licence was loaded.
	 */
	protected final void setLicenseProtected() {
		licenseSet = true;
	}

	/**
	 * Records that the licence was reset.
	 */
	protected final void resetLicensedProtected() {
		licenseSet = false;
	}

	static boolean isLicenseSet() {
		return licenseSet;
	}
}
