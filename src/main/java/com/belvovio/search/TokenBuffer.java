/*
 * Accumulates the characters of one token in a fixed 80-char buffer and hands each finished token,
 * with its start position, to a TokenSink; tokens that overflow the buffer are dropped.
 */
package com.belvovio.search;

class TokenBuffer
{
	// 0: characters are captured, 1: the current token is skipped
	private int state;
	private TokenSink sink;
	private char[] buffer = new char[80];
	private int length;
	private int startPosition;

	public TokenBuffer(TokenSink sink)
	{
		this.sink = sink;
	}

	public final void startToken(int startPosition)
	{
		this.startPosition = startPosition;
		this.length = 0;
	}

	/**
	 * length must not exceed 80, or the copy throws ArrayIndexOutOfBoundsException. The capture
	 * state is left unchanged.
	 */
	public final void loadToken(int startPosition, char[] text, int length)
	{
		this.startPosition = startPosition;
        
		for (int i = 0; i < length; i++)
		{
			buffer[i] = text[i];
		}
        
		this.length = length;
	}

	public final void startCapturing()
	{
		state = 0;
	}

	public final void stopCapturing()
	{
		state = 1;
	}

	public final void appendChar(char c)
	{
		if (state == 0)
		{
			// A token longer than the buffer is dropped
			if (length >= buffer.length)
			{
				state = 1;
				length = 0;
			}
			else
			{
				buffer[length] = c;
				length++;
			}
		}
	}

	/**
	 * If the token was being skipped, nothing is emitted and capturing resumes for the next token.
	 */
	public final void flushToken()
	{
		if (state == 0)
		{
			if (length > 0)
			{
				sink.acceptToken(startPosition, buffer, length, true);
				length = 0;
			}
		}
		else
		{
			state = 0;
		}
	}

	/**
	 * Unlike flushToken, this does not reset length, so a second call emits the same token again.
	 */
	public final void flushPending()
	{
		if (state == 0)
		{
			if (length > 0)
			{
				sink.acceptToken(startPosition, buffer, length, true);
			}
		}
	}
}
