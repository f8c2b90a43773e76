/*
 * A single shared counter adds up megabytes and calls under one lock. Each add first asks
 * LicenseChecker whether metering is on.
 */
package com.aspose.email;

/** Counts the usage a metered licence would report: processed megabytes and API calls. */
final class MeteringCounter
{
	private static final MeteringCounter instance = new MeteringCounter();

	private final Object lock = new Object();
	private double megabytes;
	private long calls;

	private MeteringCounter()
	{
	}

	static MeteringCounter getInstance()
	{
		return instance;
	}

	/** Adds processed megabytes; when {@code meteredOnly}, only while a metered licence is in force. */
	void addMegabytes(double value, boolean meteredOnly)
	{
		// With meteredOnly false, the megabytes are counted whatever the licence; calls have no
		// such switch.
		if (meteredOnly && !LicenseChecker.isMeteredEnabled())
			return;
		// The lock makes the read, add and write of the total one step, so concurrent adds are not
		// lost.
		synchronized (lock)
		{
			megabytes += value;
		}
	}

	/** Adds API calls while a metered licence is in force. */
	void addCalls(long value)
	{
		if (!LicenseChecker.isMeteredEnabled())
			return;
		synchronized (lock)
		{
			calls += value;
		}
	}
}
