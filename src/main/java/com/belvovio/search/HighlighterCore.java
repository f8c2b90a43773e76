/*
 * Builds highlight outputs from a factory and replays results that were highlighted elsewhere.
 * createOutput remembers the options it was given, and applyResult reuses them, so the latest
 * createOutput call decides how a remote result is rendered.
 */
package com.belvovio.search;

import com.belvovio.search.options.HighlightOptions;
import com.belvovio.search.options.TextOptions;

import java.util.function.Function;

/**
 * The working part of a highlighter: creates the output that found terms are written to, from the
 * result builder of the highlighter, and applies a result that another node highlighted.
 */
public final class HighlighterCore {
	private final Function<TextOptions, Object> resultBuilderFactory;
	private HighlightOptions lastOptions;

	/**
	 * @param resultBuilderFactory creates the highlighter's result builder, a HighlightOutput, for
	 *                             the options of one highlighting
	 */
	public HighlighterCore(Function<TextOptions, Object> resultBuilderFactory) {
		this.resultBuilderFactory = resultBuilderFactory;
	}

	final HighlightOutput createOutput(HighlightOptions options) {
		lastOptions = options;
		// The factory must return a HighlightOutput, and anything else throws ClassCastException
		// here.
		return (HighlightOutput) resultBuilderFactory.apply(options);
	}

	/**
	 * An empty result for a remote node to fill.
	 */
	final HighlightResult getHighlightResult() {
		// A new instance on each call, sharing no state with this core.
		return new HighlightResult();
	}

	/**
	 * Replays a result highlighted elsewhere into a new output of this highlighter, with the
	 * options of the last highlighting or the default ones.
	 */
	final void applyResult(byte[] resultData) {
		HighlightOutput output = createOutput(lastOptions != null ? lastOptions : new HighlightOptions());
		try {
			HighlightResult.fromByteArray(resultData).replay(output);
		} finally {
			// The finally block disposes the output even when decoding the bytes fails.
			output.dispose();
		}
	}
}
