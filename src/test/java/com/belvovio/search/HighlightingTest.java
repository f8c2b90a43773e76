/*
 * Indexes one text file that contains apple twice, then passes the first found document to
 * Index.highlight twice. The first call uses an HtmlHighlighter that writes a whole HTML file. The
 * second uses an HtmlFragmentHighlighter with options that set the context words and the tags
 * around each hit.
 */
package com.belvovio.search;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.belvovio.search.common.FragmentContainer;
import com.belvovio.search.common.OutputAdapter;
import com.belvovio.search.highlighters.HtmlFragmentHighlighter;
import com.belvovio.search.highlighters.HtmlHighlighter;
import com.belvovio.search.options.HighlightOptions;
import com.belvovio.search.options.OutputFormat;
import com.belvovio.search.results.FoundDocument;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The found words of a search are highlighted in an HTML document and in HTML fragments.
 */
@SuppressWarnings("deprecation")
class HighlightingTest
{
	@TempDir
	Path temp;

	@Test
	void highlightsFoundWordsInDocumentAndFragments() throws Exception
	{
		Path documents = Files.createDirectory(temp.resolve("documents"));
		// The literal <b> shows whether document text is escaped in the HTML output.
		Files.writeString(documents.resolve("a.txt"), "One two apple three four five six seven <b> eight nine apple ten.");
		try (Index index = new Index(temp.resolve("index").toString()))
		{
			index.add(documents.toString());
			FoundDocument found = index.search("apple").getFoundDocument(0);

			Path html = temp.resolve("highlighted.html");
			index.highlight(found, new HtmlHighlighter(new OutputAdapter(OutputFormat.Html, html.toString())));
			// Each hit is wrapped in a highlighted-term span, <b> becomes &lt;b&gt;, and the body
			// ends with a newline.
			assertEquals("<html><body>One two <span class=\"highlighted-term\">apple</span> three four five six seven "
					+ "&lt;b&gt; eight nine <span class=\"highlighted-term\">apple</span> ten.\n</body></html>",
					Files.readString(html));

			HtmlFragmentHighlighter fragments = new HtmlFragmentHighlighter();
			HighlightOptions options = new HighlightOptions();
			// One word before and two after each hit: the first apple gives two apple three four.
			// The second apple has only ten after it, and the full stop is not kept.
			options.setTermsBefore(1);
			options.setTermsAfter(2);
			options.setTermHighlightStartTag("<em>");
			options.setTermHighlightEndTag("</em>");
			index.highlight(found, fragments, options);
			FragmentContainer[] result = fragments.getResult();
			// Both fragments come from the one document, so there is one container.
			assertEquals(1, result.length);
			assertArrayEquals(new String[] { "two <em>apple</em> three four", "nine <em>apple</em> ten" },
					result[0].getFragments());
		}
	}
}
