/*
 * Read-only view over an array of fragment strings.
 */
package com.belvovio.search.common;

/**
 * The fragments of a highlighted document: short pieces of its text around the found terms.
 */
public class FragmentContainer {
	private final String[] fragments;

	/**
	 * The array is stored without a copy, so later changes by the caller show through;
	 * getFragments returns a copy.
	 */
	public FragmentContainer(String[] fragments) {
		this.fragments = fragments;
	}

	/**
	 * Gets the number of fragments.
	 */
	public final int getCount() {
		return fragments.length;
	}

	/**
	 * Gets the fragments, in the order they stand in the document.
	 */
	public final String[] getFragments() {
		return fragments.clone();
	}
}
