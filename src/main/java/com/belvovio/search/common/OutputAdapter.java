/*
 * Pairs an output format with an OutputAdapterCore built from the same format and file path; the
 * core is handed out untyped through getCore.
 */
package com.belvovio.search.common;

import com.belvovio.search.OutputAdapterCore;
import com.belvovio.search.options.OutputFormat;

/**
 * Where highlighted or exported text goes: a file, written in the given output format.
 */
public class OutputAdapter {
	private final OutputFormat outputFormat;
	private final OutputAdapterCore core;

	/**
	 * @param outputFormat the format of the output
	 * @param filePath     the file the output is written to
	 */
	public OutputAdapter(OutputFormat outputFormat, String filePath) {
		this.outputFormat = outputFormat;
		// The core is created once here, so its format and path cannot change later.
		this.core = new OutputAdapterCore(outputFormat, filePath);
	}

	/**
	 * Gets the output format.
	 */
	public final OutputFormat getOutputFormat() {
		return outputFormat;
	}

	/**
	 * Gets the working part of the adapter.
	 */
	public final Object getCore() {
		return core;
	}
}
