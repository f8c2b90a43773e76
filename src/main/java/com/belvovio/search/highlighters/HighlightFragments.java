/*
 * Turns highlighted output into text fragments around found terms. createBuilder returns a
 * FragmentBuilder behind Object. writeText splits incoming text into word and separator tokens,
 * and writeTerm adds each found term whole. getFragments takes a window of words around each term,
 * joins windows that touch within the size limit, renders each window and returns them all in one
 * FragmentContainer.
 */
package com.belvovio.search.highlighters;

import com.belvovio.search.HighlightOutput;
import com.belvovio.search.common.FragmentContainer;
import com.belvovio.search.options.OutputFormat;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the fragments of a highlighted document: c creates the builder that receives the text,
 * A gives its fragments. Each fragment holds the words around found terms, at most termsTotal
 * words; fragments whose words touch are joined.
 */
final class HighlightFragments {
	private HighlightFragments() {
	}

	static Object createBuilder(int termsBefore, int termsAfter, int termsTotal, OutputFormat format, String startTag, String endTag) {
		return new FragmentBuilder(termsBefore, termsAfter, termsTotal, format == OutputFormat.Html, startTag, endTag);
	}

	/**
	 * The fragments of the builder; none before anything was highlighted.
	 */
	static FragmentContainer[] getFragments(Object resultBuilder) {
		// A null builder, like a builder that saw no found term, gives an empty array and never a
		// container without fragments.
		if (resultBuilder == null) {
			return new FragmentContainer[0];
		}
		String[] fragments = ((FragmentBuilder) resultBuilder).getFragments();
		if (fragments.length == 0) {
			return new FragmentContainer[0];
		}
		return new FragmentContainer[] {new FragmentContainer(fragments)};
	}

	private static final class FragmentBuilder extends HighlightOutput {
		private final int termsBefore;
		private final int termsAfter;
		private final int termsTotal;
		private final boolean html;
		private final String startTag;
		private final String endTag;
		/** Words and the separators between them, in document order. */
		private final List<String> tokens = new ArrayList<String>();
		/** Per token: 0 separator, 1 word, 2 found term. */
		private final List<Integer> kinds = new ArrayList<Integer>();

		FragmentBuilder(int termsBefore, int termsAfter, int termsTotal, boolean html, String startTag, String endTag) {
			// Negative context counts become 0 and a total below 1 becomes 1.
			this.termsBefore = Math.max(0, termsBefore);
			this.termsAfter = Math.max(0, termsAfter);
			this.termsTotal = Math.max(1, termsTotal);
			this.html = html;
			this.startTag = startTag;
			this.endTag = endTag;
		}

		@Override
		public void writeText(String text) {
			int start = 0;
			while (start < text.length()) {
				// A token is a maximal run of letters or digits, or a maximal run of anything
				// else. For example, "a, b" gives a, ", " and b.
				boolean word = Character.isLetterOrDigit(text.charAt(start));
				int end = start + 1;
				while (end < text.length() && Character.isLetterOrDigit(text.charAt(end)) == word) {
					end++;
				}
				tokens.add(text.substring(start, end));
				kinds.add(word ? 1 : 0);
				start = end;
			}
		}

		@Override
		public void writeTerm(String term) {
			tokens.add(term);
			kinds.add(2);
		}

		String[] getFragments() {
			// Token index of each word, and which words are found terms.
			List<Integer> words = new ArrayList<Integer>();
			for (int i = 0; i < tokens.size(); i++) {
				if (kinds.get(i) != 0) {
					words.add(i);
				}
			}
			List<String> fragments = new ArrayList<String>();
			int first = -1;
			int last = -1;
			for (int w = 0; w < words.size(); w++) {
				if (kinds.get(words.get(w)) != 2) {
					continue;
				}
				// With termsBefore 2 and termsAfter 1, a term at word 5 gives the window 3 to 6,
				// clipped to the first and last word.
				int from = Math.max(0, w - termsBefore);
				int to = Math.min(words.size() - 1, w + termsAfter);
				// Joins the open fragment when the window starts no later than one past its end
				// and the joined span stays within termsTotal. For example, open 3..6, window 5..8
				// and total 10 give 3..8.
				if (first >= 0 && from <= last + 1 && to - first + 1 <= termsTotal) {
					last = Math.max(last, to);
					continue;
				}
				if (first >= 0) {
					fragments.add(render(words, first, last));
				}
				first = from;
				// A new fragment keeps its start and is cut to termsTotal words. For example, from
				// 3, to 9 and total 5 give 3..7.
				last = Math.min(to, from + termsTotal - 1);
			}
			if (first >= 0) {
				fragments.add(render(words, first, last));
			}
			return fragments.toArray(new String[0]);
		}

		private String render(List<Integer> words, int firstWord, int lastWord) {
			StringBuilder sb = new StringBuilder();
			// Runs from the first word's token to the last word's token, so separators inside are
			// kept and none appear at either end.
			for (int i = words.get(firstWord); i <= words.get(lastWord); i++) {
				// Only HTML output escapes tokens and wraps terms in the tags; other formats copy
				// tokens unchanged.
				String token = html ? escapeHtml(tokens.get(i)) : tokens.get(i);
				if (kinds.get(i) == 2 && html) {
					sb.append(startTag).append(token).append(endTag);
				} else {
					sb.append(token);
				}
			}
			return sb.toString();
		}
	}
}
