/*
 * Collects a highlighted document in memory through the HighlightOutput that createOutput returns,
 * and writes it as UTF-8 to filePath when that output is disposed. In the Html format, text and
 * terms go through escapeHtml, terms are wrapped in the highlight start and end tags, and the
 * whole is wrapped in html and body tags; any other format writes text and terms as given.
 */
package com.belvovio.search;

import com.belvovio.search.options.HighlightOptions;
import com.belvovio.search.options.OutputFormat;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The working part of an output adapter: renders a highlighted document in the adapter's format
 * and writes it to the adapter's file.
 */
public final class OutputAdapterCore {
	/**
	 * Descriptor of an adapter that writes a file.
	 */
	private static final int FILE_DESCRIPTOR = 0;

	private final OutputFormat outputFormat;
	private final String filePath;

	public OutputAdapterCore(OutputFormat outputFormat, String filePath) {
		this.outputFormat = outputFormat;
		this.filePath = filePath;
	}

	/**
	 * Creates the output of one document; null options give the default highlight tags.
	 */
	public final HighlightOutput createOutput(HighlightOptions options) {
		// Tags are read from the options each time a term is written, not copied here.
		final HighlightOptions highlightOptions = options != null ? options : new HighlightOptions();
		final boolean html = outputFormat == OutputFormat.Html;
		final StringBuilder document = new StringBuilder();
		if (html) {
			document.append("<html><body>");
		}
		// Each output has its own buffer, so nothing reaches the file until dispose.
		return new HighlightOutput() {
			@Override
			public void writeText(String text) {
				document.append(html ? escapeHtml(text) : text);
			}

			@Override
			public void writeTerm(String term) {
				if (html) {
					document.append(highlightOptions.getTermHighlightStartTag()).append(escapeHtml(term))
						.append(highlightOptions.getTermHighlightEndTag());
				} else {
					document.append(term);
				}
			}

			@Override
			public void dispose() {
				if (html) {
					document.append("</body></html>");
				}
				// Files.write replaces the file's contents, so each disposed output overwrites
				// what an earlier one wrote.
				applyResult(document.toString().getBytes(StandardCharsets.UTF_8));
			}
		};
	}

	/**
	 * Tells the node that renders the document what kind of adapter receives it.
	 */
	final int getDescriptor() {
		return FILE_DESCRIPTOR;
	}

	/**
	 * Writes a rendered document to the adapter's file.
	 */
	final void applyResult(byte[] data) {
		try {
			Files.write(Paths.get(filePath), data);
		} catch (IOException e) {
			// I/O failures surface as UncheckedIOException, so dispose needs no checked exception
			// handling.
			throw new UncheckedIOException(e);
		}
	}
}
