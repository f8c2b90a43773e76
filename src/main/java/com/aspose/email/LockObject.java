/*
 * Holds the licence state taken when it was created, and readState hands that state back together
 * with its text bytes through a one-element array. A null lock reads as the evaluation state.
 */
package com.aspose.email;

/**
 * Licence state captured when a message or reader is created: 0 evaluation, 1 licensed with a
 * subject text, 2 licensed. Callers append the evaluation text to subjects while the state is 0 or 1.
 */
final class LockObject {
	private final int state;
	private final byte[] data;

	LockObject() {
		// Taken once here, so a licence set later does not change an existing object; this
		// constructor gives only 2 or 0.
		this.state = LicenseChecker.isLicensed() ? 2 : 0;
		this.data = null;
	}

	/** Returns the state of {@code lock}; {@code dataRef[0]} receives its subject text bytes. */
	static int readState(LockObject lock, byte[][] dataRef) {
		// Null reads as state 0 with no text bytes.
		if (lock == null) {
			dataRef[0] = null;
			return 0;
		}
		dataRef[0] = lock.data;
		return lock.state;
	}

	/**
	 * The same as readState.
	 */
	static int a(LockObject lock, byte[][] dataRef) {
		return readState(lock, dataRef);
	}
}
