/*
 * Allocates a fresh 65536-char buffer on every getReporter call; nothing is pooled or reused.
 */
package com.belvovio.search;

/**
 * Hands out the character buffers that text is read into while documents are indexed or
 * highlighted: each operation gets a buffer of its own, so operations running at the same time
 * never share one.
 */
class ReportRegistry
{
	static final int bufferSize = 64 * 1024;

	public final char[] getReporter()
	{
		return new char[bufferSize];
	}
}
