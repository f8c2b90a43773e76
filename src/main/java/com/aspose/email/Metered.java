package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.Stream;

/**
 * Class containing metering features.
 */
public class Metered
{
	/**
	 * Records the usage (in bytes) for license of type metered. The usage is passed on in megabytes.
	 * @param bytes The usage for a document in bytes to be recorded.
	 */
	static void recordBytes(long bytes)
	{
		MeteringCounter.getInstance().addMegabytes(((double)bytes / 1.048576E06), true);
	}

	/**
	 * Records the usage (in bytes) for license of type metered.
	 * @param stream The stream of document for which the usage is to be recorded.
	 */
	static void recordStream(Stream stream)
	{
		recordBytes(stream.getLength());
	}

	/**
	 * Records a call for license of type metered.
	 */
	static void recordCall()
	{
		MeteringCounter.getInstance().addCalls(1L);
	}
}
