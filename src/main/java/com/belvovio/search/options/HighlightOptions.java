/*
 * Adds to the text options the size of highlighted fragments and the pair of tags placed around
 * each found term. The defaults keep 5 words on each side of a term, within at most 13 words in
 * one fragment. The setters store whatever int or string they are given; they do not relate
 * before, after and total to each other.
 */
package com.belvovio.search.options;

/**
 * Options of highlighting found terms: the size of the fragments and the tags around each term.
 */
public class HighlightOptions extends TextOptions {
	private int termsBefore = 5;
	private int termsAfter = 5;
	private int termsTotal = 13;
	/**
	 * The start and end tags are set separately but form one pair around each term, so replacing
	 * one usually means replacing the other to keep the HTML balanced.
	 */
	private String termHighlightStartTag = "<span class=\"highlighted-term\">";
	private String termHighlightEndTag = "</span>";

	/**
	 * Gets the number of words kept before a found term in a fragment. The default is 5.
	 */
	public final int getTermsBefore() {
		return termsBefore;
	}

	public final void setTermsBefore(int value) {
		termsBefore = value;
	}

	/**
	 * Gets the number of words kept after a found term in a fragment. The default is 5.
	 */
	public final int getTermsAfter() {
		return termsAfter;
	}

	public final void setTermsAfter(int value) {
		termsAfter = value;
	}

	/**
	 * Gets the largest number of words in one fragment. The default is 13.
	 */
	public final int getTermsTotal() {
		return termsTotal;
	}

	public final void setTermsTotal(int value) {
		termsTotal = value;
	}

	/**
	 * Gets the tag written before each found term in HTML output.
	 */
	public final String getTermHighlightStartTag() {
		return termHighlightStartTag;
	}

	public final void setTermHighlightStartTag(String value) {
		termHighlightStartTag = value;
	}

	/**
	 * Gets the tag written after each found term in HTML output.
	 */
	public final String getTermHighlightEndTag() {
		return termHighlightEndTag;
	}

	public final void setTermHighlightEndTag(String value) {
		termHighlightEndTag = value;
	}
}
