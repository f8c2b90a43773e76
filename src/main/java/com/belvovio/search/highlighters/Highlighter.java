/*
 * Base of the highlighters. It stores the output format and builds a HighlighterCore that is
 * handed this::createResultBuilder, so each subclass supplies the builder the core receives
 * through that reference. Subclasses can call the two-argument overload to get a builder from an
 * OutputAdapter's core.
 */
package com.belvovio.search.highlighters;

import com.belvovio.search.HighlighterCore;
import com.belvovio.search.OutputAdapterCore;
import com.belvovio.search.common.OutputAdapter;
import com.belvovio.search.options.HighlightOptions;
import com.belvovio.search.options.OutputFormat;
import com.belvovio.search.options.TextOptions;

/**
 * Base of the highlighters: each creates a result builder that receives the highlighted text of a
 * found document.
 */
public abstract class Highlighter {
	private final OutputFormat outputFormat;
	private final HighlighterCore core;

	protected Highlighter(OutputFormat outputFormat) {
		this.outputFormat = outputFormat;
		this.core = new HighlighterCore(this::createResultBuilder);
	}

	/**
	 * Gets the output format.
	 */
	public final OutputFormat getOutputFormat() {
		return outputFormat;
	}

	/**
	 * Gets the working part of the highlighter.
	 */
	public final Object getCore() {
		return core;
	}

	/**
	 * Creates the result builder of one highlighting.
	 */
	protected abstract Object createResultBuilder(TextOptions options);

	/**
	 * Creates a result builder that writes to the output adapter.
	 */
	protected final Object createResultBuilder(OutputAdapter adapter, TextOptions options) {
		// Options that are not HighlightOptions, null included, reach the adapter's core as null.
		HighlightOptions highlightOptions = options instanceof HighlightOptions ? (HighlightOptions) options : null;
		// The adapter's core must be an OutputAdapterCore; any other type throws
		// ClassCastException here.
		return ((OutputAdapterCore) adapter.getCore()).createOutput(highlightOptions);
	}
}
