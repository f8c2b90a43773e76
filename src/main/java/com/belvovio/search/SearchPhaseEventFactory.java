/*
 * Builds the arguments of a completed search phase event, passing every value unchanged to the
 * constructor; the private constructor leaves only the static method.
 */
package com.belvovio.search;

/**
 * Creates the event data of the search phase completed event.
 */
final class SearchPhaseEventFactory {
	private SearchPhaseEventFactory() {
	}

	static com.belvovio.search.events.SearchPhaseEventArgs create(com.belvovio.search.internal.compat.runtime.ms.System.Guid indexId, String indexFolder, com.belvovio.search.common.IndexStatus status, com.belvovio.search.events.SearchPhase searchPhase, String[] words, String query) {
		return new com.belvovio.search.events.SearchPhaseEventArgs(indexId, indexFolder, status, searchPhase, words, query);
	}
}
