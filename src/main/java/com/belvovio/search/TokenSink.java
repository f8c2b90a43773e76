/*
 * Callback that a token buffer calls once for each token it completes.
 */
package com.belvovio.search;

/**
 * Receives the tokens a TokenBuffer completes: the first length characters of buffer, found at
 * startPosition of the text.
 */
interface TokenSink
{
	void acceptToken(int startPosition, char[] buffer, int length, boolean captured);
}
