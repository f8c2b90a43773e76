package com.belvovio.search.options;

/**
 * Number of threads.
 */
public enum NumberOfThreads {
	/**
	 * The default number of threads.
	 */
	Default,

	/**
	 * The number of threads is equal to one.
	 */
	One,

	/**
	 * The number of threads is equal to two.
	 */
	Two,

	/**
	 * The number of threads is equal to three.
	 */
	Three,

	/**
	 * The number of threads is equal to four.
	 */
	Four,

	/**
	 * The number of threads is equal to five.
	 */
	Five,

	/**
	 * The number of threads is equal to six.
	 */
	Six,

	/**
	 * The number of threads is equal to seven.
	 */
	Seven,

	/**
	 * The number of threads is equal to eight.
	 */
	Eight
}
