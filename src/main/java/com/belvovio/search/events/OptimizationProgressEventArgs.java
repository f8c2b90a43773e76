/*
 * Event data for optimization progress. It holds the counts of merged and total segments, passes a
 * null message to the base, and derives a percentage from the two counts.
 */
package com.belvovio.search.events;

import com.belvovio.search.common.IndexStatus;
import com.belvovio.search.internal.compat.runtime.ms.System.Guid;

/**
 * Provides data for the optimization progress changed event.
 */
public class OptimizationProgressEventArgs extends BaseIndexEventArgs {
	private final int processedSegments;
	private final int totalSegments;

	/**
	 * Initializes a new instance of the {@link OptimizationProgressEventArgs} class.
	 *
	 * @param processedSegments The number of segments merged so far.
	 * @param totalSegments     The number of segments to merge.
	 */
	public OptimizationProgressEventArgs(Guid indexId, String indexFolder, IndexStatus status, int processedSegments,
			int totalSegments) {
		// This event never carries a message.
		super(indexId, indexFolder, status, null);
		this.processedSegments = processedSegments;
		this.totalSegments = totalSegments;
	}

	/**
	 * Gets the number of segments merged so far.
	 */
	public final int getProcessedSegments() {
		return processedSegments;
	}

	/**
	 * Gets the number of segments to merge.
	 */
	public final int getTotalSegments() {
		return totalSegments;
	}

	/**
	 * Gets the progress in percent.
	 */
	public final double getProgressPercentage() {
		// A zero total counts as finished and returns 100 instead of dividing by zero. For
		// example, 3 of 12 gives 3 * 100.0 / 12 = 25.0. Nothing clamps the result, so processed
		// above total gives more than 100.
		return totalSegments == 0 ? 100.0 : processedSegments * 100.0 / totalSegments;
	}
}
